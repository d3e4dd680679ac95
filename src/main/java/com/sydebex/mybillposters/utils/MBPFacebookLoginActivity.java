/*
 * Logs a user in through the Facebook SDK session and opens the main screen once the profile
 * arrives. The caller builds it with the login activity and a context, then calls authorizeUser,
 * which creates the preference, network and alert helpers that the later callbacks share. With a
 * connection, a session is opened; when it reports opened, the login status is saved as true and a
 * "me" request fetches the profile. A profile for the still-active session stores the Facebook id,
 * downloads the square picture and starts the main activity; a response error sets the login
 * status back to false and shows the network-failure alert.
 */
package com.sydebex.mybillposters.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphLocation;
import com.facebook.model.GraphUser;
import com.sydebex.mybillposters.BuildConfig;
import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.views.MBPLoginActivity;
import com.sydebex.mybillposters.views.MBPMainActivity;

import java.io.InputStream;
import java.net.URL;

/**
 * class Name	: MBPFacebookLoginActivity
 * Description	: Logs the user in with Facebook, stores the login status and Facebook id
 *                and then opens the main screen.
 */
public class MBPFacebookLoginActivity extends Activity {

    public static final String TAG = MBPLoginActivity.class.getSimpleName();
	
	private Context myContext ;
	private Activity myLoginActivity ;
	private MBPSharedPreference mySettings ;
	private Bitmap myProfileBitmapImg= null;
	private MBPNetworkManager myNetworkManager ;
	private MBPAlertDialogSingleButton myAlertDialog ;
	
       
  /**
   * Only stores the two references; the helpers stay null until authorizeUser runs, so the session
   * callbacks depend on that call coming first.
   */
  public MBPFacebookLoginActivity(Activity aLoginActivity, Context aContext){
	     this.myLoginActivity = aLoginActivity;
	     this.myContext = aContext;
    }
  
  public void authorizeUser() {
	  classAndWidgetInitialize();
	  if(myNetworkManager.isInternetOn()){
			try{
				// Passing true lets the SDK show its login UI; the callback acts only when the
				// session reports it is opened, and other states are ignored.
				Session.openActiveSession(myLoginActivity, true, new Session.StatusCallback() {
					@Override
					public void call(Session session, SessionState state, Exception exception) {
						if(session.isOpened()){
							mySettings.putLoginStatus(true);
							makeMeRequest(session);
						}					}
					});
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}else{
			// Without a connection no session is opened, and the stored login status is left as it
			// was.
			myAlertDialog.showAlert(myLoginActivity, myContext.getResources().getString(R.string.alert_msg_networkfail), "OK", 1,false);
		}
  }
  
  /**
	 * This method initializes classes and widgets of this class.
	 */
	private void classAndWidgetInitialize(){
		this.mySettings = new MBPSharedPreference(myContext);
		this.myNetworkManager 	= new MBPNetworkManager(myContext);
		this.myAlertDialog      = new MBPAlertDialogSingleButton();
	}
  
  private void makeMeRequest(final Session aSession) {
		Request aRequest   = Request.newMeRequest(aSession, new Request.GraphUserCallback() {
			@Override
			public void onCompleted(GraphUser aUser, Response aResponse) {
				// A reply for a session that is no longer the active one is ignored, so it never
				// stores an id or starts the main screen.
				if (aSession == Session.getActiveSession()) {
					if (aUser != null) {
						try {
							String aUsername         = aUser.getName();
							// Gender, relationship status and email are often hidden by the
							// account's privacy: each is then empty.
							String aGender           = aUser.getInnerJSONObject().optString("gender");
							String aRelationshipStatus = aUser.getInnerJSONObject().optString("relationship_status");
							String aBirthday          = aUser.getBirthday();
							String aEmail            = aUser.getInnerJSONObject().optString("email");
							String aFacebookId        = aUser.getId();
							mySettings.putFacebookId(aFacebookId);
							myProfileBitmapImg       = getUserPic(aFacebookId);
							GraphLocation aLocation = aUser.getLocation();
							
							// The profile goes to the log in debug builds only.
							if (BuildConfig.DEBUG) {
								Log.i(TAG,"Username: " + aUsername + " Gender: " + aGender+ 
										  " Relationship Status: " + aRelationshipStatus+
										  " Birthday: " + aBirthday+ 
										  " Email: " + aEmail  +
										  " Facebook Id: " + aFacebookId  + 
										  " Location: " + String.valueOf(aLocation));
							}
							Intent aMainScreen = new Intent(myContext, MBPMainActivity.class);
							// NEW_TASK lets a context that is not an activity start the screen;
							// CLEAR_TOP removes activities above an existing main screen.
							aMainScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							aMainScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							myContext.startActivity(aMainScreen);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Checked apart from the profile branch, so an error reply resets the status that
				// was set to true when the session opened.
				if (aResponse.getError() != null) {
					// No profile came: the user is not logged in after all.
					mySettings.putLoginStatus(false);
					myAlertDialog.showAlert(myLoginActivity, myContext.getResources().getString(R.string.alert_msg_networkfail), "OK", 1,false);
				}
			}
		});
		aRequest.executeAsync();
  }
  
  /**
   * Returns null when the download or decoding fails; the download runs on the calling thread.
   */
  private Bitmap getUserPic(String userID)
  {
      String imageURL;
      Bitmap bitmap = null;
      imageURL = "https://graph.facebook.com/"+userID+"/picture?type=square";
      try {
          bitmap = BitmapFactory.decodeStream((InputStream)new URL(imageURL).getContent());
      } catch (Exception e) {
     	 Log.d("TAG", "Loading Picture FAILED");	
          e.printStackTrace();
      }
      return bitmap;
  }
  
  @Override
  protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
      super.onActivityResult(aRequestCode, aResultCode, aData);
      // Forwards the login result so the active session can finish opening and fire its status
      // callback.
      Session.getActiveSession().onActivityResult(this, aRequestCode, aResultCode, aData);
  }
}
