/*
 * Holds one user's profile and login details as plain strings, along with shared status-code
 * strings.
 */
package com.sydebex.mybillposters.models;

public class MBPUserObject {

    /**
     * These codes are public static but not final, so any code can reassign them at runtime for
     * every caller. Since they are Strings, compare them with equals.
     */
    public static String USER_STATUS_LOGIN_OK = "0";
    public static String USER_REGISTRATION_OK = "1";
    public static String USER_REGISTRATION_FAIL = "2";
    public static String USER_STATUS_INACTIVE = "3";

    /**
     * All six fields start as null. Unlike MBPScrapBookReturnValues, this class is not
     * Serializable.
     */
    private String myFacebookId, myName, myUrlAvatar, myEmail, myUsername, myPassword;

    public String getMyFacebookId() {
        return myFacebookId;
    }

    public void setMyFacebookId(String myFacebookId) {
        this.myFacebookId = myFacebookId;
    }

    public String getMyName() {
        return myName;
    }

    public void setMyName(String myName) {
        this.myName = myName;
    }

    public String getMyUrlAvatar() {
        return myUrlAvatar;
    }

    public void setMyUrlAvatar(String myUrlAvatar) {
        this.myUrlAvatar = myUrlAvatar;
    }

    public String getMyEmail() {
        return myEmail;
    }

    public void setMyEmail(String myEmail) {
        this.myEmail = myEmail;
    }

    public String getMyUsername() {
        return myUsername;
    }

    public void setMyUsername(String myUsername) {
        this.myUsername = myUsername;
    }

    public String getMyPassword() {
        return myPassword;
    }

    public void setMyPassword(String myPassword) {
        this.myPassword = myPassword;
    }
}
