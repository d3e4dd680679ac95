/*
 * Sign-in stand-in for tests and the start: not the Facebook SDK. It holds only the members the
 * app calls. The Facebook account that signs in comes from the system properties
 * stub.facebook.id (required), stub.facebook.name, stub.facebook.email, stub.facebook.gender,
 * stub.facebook.relationship_status, stub.facebook.birthday and stub.facebook.location. With no
 * stub.facebook.id set, a log-in ends as a cancelled one. An opened session is kept in the app's
 * files directory, so it outlives the screen and goes when the app's data is cleared. Each log-in
 * gets a new random access token, as the SDK's would.
 */
package com.facebook;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static final String CACHE_FILE = "stub_facebook_session.json";
	private static final String ACCOUNT = "account", TOKEN = "access_token";
	private static final String[] ACCOUNT_FIELDS = { "id", "name", "email", "gender",
			"relationship_status", "birthday" };

	private static Session ourActiveSession;

	private SessionState myState;
	private JSONObject myAccount;
	private String myAccessToken;

	private Session(SessionState aState, JSONObject aAccount, String aAccessToken) {
		myState = aState;
		myAccount = aAccount;
		myAccessToken = aAccessToken;
	}

	/** The token this log-in was given; null when not opened. */
	public String getAccessToken() {
		return myAccessToken;
	}

	public boolean isOpened() {
		return myState == SessionState.OPENED;
	}

	/** The account this session was opened for, as /me answers it; null when not opened. */
	JSONObject getAccount() {
		return myAccount;
	}

	/**
	 * The session last opened, or the one kept from an earlier run; null when there is none. An
	 * opened session whose kept copy is gone (the app's data cleared) is no longer active.
	 */
	public static Session getActiveSession() {
		// Unlike the SDK, whose getActiveSession only returns the session last set active, this
		// reads the kept file on every call and builds, replaces or drops the active session from
		// it.
		JSONObject aCached = readCache();
		if (aCached == null) {
			if (ourActiveSession != null && ourActiveSession.isOpened()) {
				ourActiveSession = null;
			}
		} else if (ourActiveSession == null || !ourActiveSession.isOpened()
				|| !aCached.optString(TOKEN).equals(ourActiveSession.myAccessToken)) {
			ourActiveSession = new Session(SessionState.OPENED, aCached.optJSONObject(ACCOUNT), aCached.optString(TOKEN));
		}
		return ourActiveSession;
	}

	/**
	 * Opens a session from the kept one, else (with aAllowLoginUi) for the account in the
	 * settings. The callback runs on the main thread.
	 */
	public static Session openActiveSession(Activity aActivity, final boolean aAllowLoginUi,
			final StatusCallback aCallback) {
		// Unlike the SDK, this always makes, sets active and returns a new session, even with
		// aAllowLoginUi false and nothing kept, where the SDK returns null.
		final Session aSession = new Session(SessionState.OPENING, null, null);
		ourActiveSession = aSession;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject aCached = readCache();
				JSONObject aAccount = aCached == null ? null : aCached.optJSONObject(ACCOUNT);
				if (aAccount == null && aAllowLoginUi) {
					aAccount = accountFromSettings();
				}
				Exception aError = null;
				if (aAccount != null) {
					aSession.myAccount = aAccount;
					aSession.myAccessToken = aCached == null ? UUID.randomUUID().toString() : aCached.optString(TOKEN);
					aSession.myState = SessionState.OPENED;
					writeCache(aAccount, aSession.myAccessToken);
				} else {
					aSession.myState = SessionState.CLOSED_LOGIN_FAILED;
					aError = new Exception("Log-in cancelled: no Facebook account is set");
				}
				if (aCallback != null) {
					aCallback.call(aSession, aSession.myState, aError);
				}
			}
		});
		return aSession;
	}

	/** No log-in screen is ever started by this stand-in, so no result is its own. */
	public boolean onActivityResult(Activity aActivity, int aRequestCode, int aResultCode,
			Intent aData) {
		// Always false, unlike the SDK, which handles the result of its own log-in activity and
		// returns true when the request code is its own.
		return false;
	}

	private static JSONObject accountFromSettings() {
		String aId = System.getProperty("stub.facebook.id", "");
		if (aId.isEmpty()) {
			return null;
		}
		try {
			JSONObject aAccount = new JSONObject();
			for (String aField : ACCOUNT_FIELDS) {
				String aValue = System.getProperty("stub.facebook." + aField);
				if (aValue != null) {
					aAccount.put(aField, aValue);
				}
			}
			String aLocation = System.getProperty("stub.facebook.location");
			if (aLocation != null) {
				aAccount.put("location", new JSONObject().put("name", aLocation));
			}
			return aAccount;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static File cacheFile() {
		Application aApp = ActivityThread.currentApplication();
		return aApp == null ? null : new File(aApp.getFilesDir(), CACHE_FILE);
	}

	private static JSONObject readCache() {
		File aFile = cacheFile();
		if (aFile == null || !aFile.isFile()) {
			return null;
		}
		try {
			return new JSONObject(new String(Files.readAllBytes(aFile.toPath()), StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			return null;
		}
	}

	private static void writeCache(JSONObject aAccount, String aAccessToken) {
		File aFile = cacheFile();
		if (aFile == null) {
			return;
		}
		try {
			aFile.getParentFile().mkdirs();
			String aJson = new JSONObject().put(ACCOUNT, aAccount).put(TOKEN, aAccessToken).toString();
			Files.write(aFile.toPath(), aJson.getBytes(StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
	}
}
