/*
 * Sign-in stand-in for tests and the start: not the Parse SDK. Logs in through the stand-in
 * Facebook Session (whose account comes from the stub.facebook.* system properties), asks /me for
 * the account and keeps the Parse user linked to it.
 */
package com.parse;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.Collection;

public final class ParseFacebookUtils {

	private ParseFacebookUtils() {
	}

	/** The callback runs on the main thread, with a null user when the log-in is cancelled. */
	public static void logIn(Collection<String> aPermissions, Activity aActivity,
			final LogInCallback aCallback) {
		// The session opens with no permissions, since aPermissions is never passed on; the
		// library asks Facebook for them.
		Session.openActiveSession(aActivity, true, new Session.StatusCallback() {
			@Override
			public void call(Session aSession, SessionState aState, Exception aException) {
				if (!aSession.isOpened()) {
					aCallback.done(null, null);
					return;
				}
				Request.newMeRequest(aSession, new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser aUser, Response aResponse) {
						if (aUser == null) {
							aCallback.done(null, new ParseException(ParseException.OTHER_CAUSE,
									aResponse.getError()));
						} else {
							aCallback.done(ParseUser.logInWithFacebook(aUser), null);
						}
					}
				}).executeAsync();
			}
		});
	}

	/** The stand-in starts no log-in screen, so there is no result to finish. */
	public static void finishAuthentication(int aRequestCode, int aResultCode, Intent aData) {
	}

	public static boolean isLinked(ParseUser aUser) {
		return aUser != null && aUser.getFacebookId() != null;
	}

	public static Session getSession() {
		return Session.getActiveSession();
	}
}
