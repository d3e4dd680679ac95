/*
 * Sign-in stand-in for tests and the start: not the Parse SDK. Why a stand-in log-in failed.
 */
package com.parse;

public class ParseException extends Exception {

	public static final int OTHER_CAUSE = -1;

	private final int myCode;

	public ParseException(int aCode, String aMessage) {
		super(aMessage);
		myCode = aCode;
	}

	public int getCode() {
		return myCode;
	}
}
