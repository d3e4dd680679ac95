/*
 * Sign-in stand-in for tests and the start: not the Facebook SDK. The states a stand-in
 * Session goes through.
 */
package com.facebook;

/**
 * Fewer states than the Facebook SDK's SessionState, which also has CREATED and CLOSED.
 */
public enum SessionState {
	OPENING,
	OPENED,
	CLOSED_LOGIN_FAILED
}
