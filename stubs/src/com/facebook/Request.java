/*
 * Sign-in stand-in for tests and the start: not the Facebook SDK. The /me request answers the
 * account its Session was opened for (see Session for the settings that name it).
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session mySession;
	private final GraphUserCallback myCallback;

	private Request(Session aSession, GraphUserCallback aCallback) {
		mySession = aSession;
		myCallback = aCallback;
	}

	public static Request newMeRequest(Session aSession, GraphUserCallback aCallback) {
		return new Request(aSession, aCallback);
	}

	/** Answers on the main thread, as the SDK's own requests do. */
	public void executeAsync() {
		// Unlike the SDK, which queries the Graph API and returns a task, this sends nothing and
		// returns nothing.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (myCallback == null) {
					return;
				}
				if (mySession == null || !mySession.isOpened()) {
					myCallback.onCompleted(null, new Response("Session is not open"));
				} else {
					myCallback.onCompleted(new GraphUser(mySession.getAccount()), new Response(null));
				}
			}
		});
	}
}
