/*
 * Inherits the notice duration screen's layout and choice handling and replaces only the Next
 * step, which leads to the coupon preview instead.
 */
package com.sydebex.mybillposters.views.shopwindow;

import android.content.Intent;
import android.view.View;

/**
 * The coupon's post duration: the notice's choice, handed on to the coupon preview.
 */
public class MBPSLCouponPostDurationActivity extends MBPSLNoticePostDurationActivity {

	// Invoked when the user clicks the next button; every extra of the area screen (Radius,
	// Latitude, Longitude, TemplateName, TemplateId, BusinessSite, BusinessName, BusinessTerms)
	// goes on with the chosen duration
	@Override
	public void onNextBtnClick(View aView) {
		Intent aIntent = new Intent(getApplicationContext(), MBPSLCouponPreviewActivity.class);
		// Every extra received is copied first, so keys added by earlier screens reach the preview
		// without changes here. The two puts that follow overwrite any extra of the same name.
		aIntent.putExtras(getIntent());
		// Both values are fields inherited from the notice duration screen.
		aIntent.putExtra("Sponsored", mySponsoredStr);
		aIntent.putExtra("SLCouponDuration", myDurationStr);
		startActivity(aIntent);
	}
}
