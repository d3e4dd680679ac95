/*
 * Sign-in stand-in for tests and the start: not the Parse SDK. The user signed in through
 * ParseFacebookUtils is kept in the app's files directory, so it is current until the app's data
 * is cleared. A Facebook account is new the first time it signs in to this app's instance.
 */
package com.parse;

import android.app.ActivityThread;
import android.app.Application;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ParseUser {

	private static final String CURRENT_USER_FILE = "stub_parse_user.json";

	/** Facebook ids already signed up, per app instance: the Parse service's side. */
	private static final Map<Application, Set<String>> ourSignedUp = new WeakHashMap<Application, Set<String>>();

	private final String myUsername;
	private final String myEmail;
	private final String myFacebookId;
	private final boolean myNew;

	private ParseUser(JSONObject aJson, boolean aNew) {
		myUsername = aJson.optString("username", null);
		myEmail = aJson.optString("email", null);
		myFacebookId = aJson.optString("facebook_id", null);
		myNew = aNew;
	}

	public static ParseUser getCurrentUser() {
		File aFile = currentUserFile();
		if (aFile == null || !aFile.isFile()) {
			return null;
		}
		try {
			String aJson = new String(Files.readAllBytes(aFile.toPath()), StandardCharsets.UTF_8);
			// Re-read on each call, so each call gives a new object with isNew false; the library
			// keeps one cached current user.
			return new ParseUser(new JSONObject(aJson), false);
		} catch (IOException | JSONException e) {
			return null;
		}
	}

	/** Signs up or logs in the user linked to this Facebook account and makes it current. */
	static synchronized ParseUser logInWithFacebook(GraphUser aAccount) {
		Application aApp = ActivityThread.currentApplication();
		Set<String> aKnown = ourSignedUp.get(aApp);
		if (aKnown == null) {
			aKnown = new HashSet<String>();
			ourSignedUp.put(aApp, aKnown);
		}
		// Ids live only in memory, so after a process restart an account counts as new again; the
		// Parse service keeps them.
		boolean aNew = aKnown.add(aAccount.getId());
		JSONObject aJson = new JSONObject();
		try {
			aJson.put("username", "fb_" + aAccount.getId());
			aJson.put("email", aAccount.getInnerJSONObject().opt("email"));
			aJson.put("facebook_id", aAccount.getId());
			File aFile = currentUserFile();
			if (aFile != null) {
				aFile.getParentFile().mkdirs();
				Files.write(aFile.toPath(), aJson.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (JSONException | IOException e) {
			e.printStackTrace();
		}
		return new ParseUser(aJson, aNew);
	}

	String getFacebookId() {
		return myFacebookId;
	}

	public String getUsername() {
		return myUsername;
	}

	public String getEmail() {
		return myEmail;
	}

	public boolean isNew() {
		return myNew;
	}

	private static File currentUserFile() {
		Application aApp = ActivityThread.currentApplication();
		return aApp == null ? null : new File(aApp.getFilesDir(), CURRENT_USER_FILE);
	}
}
