/*
 * A menu screen for choosing between notice and coupon shop-list templates; each click handler
 * opens the matching template list activity, and back returns to the previous screen.
 */
package com.sydebex.mybillposters.views.shopwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sydebex.mybillposters.R;

/**
 * Purpose: For showing type of post template (Shoplist + Coupons)
 */
public class MBPSLTypeOfPostActivity extends Activity {
    /***********************
     * Activity life cycle
     ***********************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbp_type_of_post);
    }

    /**
     * Purpose: For back button click
     */
    public void onBackBtnClick(View aView) {
        super.onBackPressed();
    }

    /**
     * Purpose: For going to next screen - shoplist notices
     */
    public void onSLNoticeClick(View aView) {
        Intent aIntent = new Intent(getApplicationContext(), MBPSLNoticeTemplateActivity.class);
        // CLEAR_TOP reuses an existing template screen in the task and finishes anything above it,
        // instead of stacking a second copy.
        aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(aIntent);
    }

    /**
     * Purpose: For going to next screen - shoplist coupons
     */
    public void onSLCouponClick(View aView) {
        Intent aIntent = new Intent(getApplicationContext(), MBPSLCouponTemplateActivity.class);
        aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(aIntent);
    }
}
