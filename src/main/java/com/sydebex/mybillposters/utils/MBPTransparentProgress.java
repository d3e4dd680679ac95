/*
 * A Dialog subclass configured entirely in its constructor; callers only show and dismiss it.
 */
package com.sydebex.mybillposters.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A busy indicator: a spinning ProgressBar on a transparent dialog with no title.
 */
public class MBPTransparentProgress extends Dialog {

	public MBPTransparentProgress(Activity aActivity) {
		super(aActivity);
		// The window feature must be requested before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(new ProgressBar(aActivity));
	}
}
