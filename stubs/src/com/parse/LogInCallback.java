/*
 * Sign-in stand-in for tests and the start: not the Parse SDK. Told how a log-in ended: a null
 * user with no error when it was cancelled.
 */
package com.parse;

public interface LogInCallback {
	void done(ParseUser user, ParseException e);
}
