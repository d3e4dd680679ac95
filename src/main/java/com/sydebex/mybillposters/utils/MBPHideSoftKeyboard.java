/*
 * Walks the activity's content view tree once and attaches a touch listener to every view that is
 * not an EditText, containers included. The listener hides the keyboard for whichever view holds
 * focus. Views added after setupUI runs get no listener, so call it after the layout is set.
 */
package com.sydebex.mybillposters.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keyboard when the user touches any view of the screen other than an EditText.
 */
public class MBPHideSoftKeyboard {

	public static void setupUI(Activity aActivity) {
		setupUI(aActivity.findViewById(android.R.id.content), aActivity);
	}

	private static void setupUI(View aView, final Activity aActivity) {
		// EditTexts are skipped so that touching a field does not close the keyboard it has just
		// opened.
		if (!(aView instanceof EditText)) {
			// This replaces any touch listener the view already had.
			aView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View aTouchedView, MotionEvent aEvent) {
					hideSoftKeyboard(aActivity);
					// Returning false leaves the touch unconsumed, so the view's own click and
					// scroll handling still runs.
					return false;
				}
			});
		}
		if (aView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
				setupUI(((ViewGroup) aView).getChildAt(i), aActivity);
			}
		}
	}

	private static void hideSoftKeyboard(Activity aActivity) {
		View aFocusView = aActivity.getCurrentFocus();
		// With nothing focused there is no window token to pass, so nothing is done.
		if (aFocusView != null) {
			InputMethodManager aManager = (InputMethodManager) aActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			aManager.hideSoftInputFromWindow(aFocusView.getWindowToken(), 0);
		}
	}
}
