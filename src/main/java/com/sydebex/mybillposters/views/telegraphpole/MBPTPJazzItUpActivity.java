/*
 * Two click handlers, each public with a single View parameter as layout onClick attributes
 * require, lead to one private method and differ only in the flag string they pass. Back returns
 * to the previous screen.
 */
package com.sydebex.mybillposters.views.telegraphpole;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sydebex.mybillposters.R;

/**
 * The choice to jazz the post up (the template's jazz-it-up background and colours) or not. Every
 * extra the duration screen gave is handed on to the preview, with "JazzItUp" "1" or "0".
 */
public class MBPTPJazzItUpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_tp_jazz_it_up);
	}

	public void onBackBtnClick(View aView) {
		super.onBackPressed();
	}

	public void onJazzItUpClick(View aView) {
		goToPreviewActivity("1");
	}

	public void onNoJazzItUpClick(View aView) {
		goToPreviewActivity("0");
	}

	private void goToPreviewActivity(String aJazzItUpStr) {
		Intent anIntent = new Intent(getApplicationContext(), MBPTPPreviewActivity.class);
		// Extras are copied first, so JazzItUp, put last, wins over any earlier extra of that
		// name.
		anIntent.putExtras(getIntent());
		// The flag is sent as a String, so the preview has to read it with getStringExtra;
		// getBooleanExtra would not find it.
		anIntent.putExtra("JazzItUp", aJazzItUpStr);
		startActivity(anIntent);
	}
}
