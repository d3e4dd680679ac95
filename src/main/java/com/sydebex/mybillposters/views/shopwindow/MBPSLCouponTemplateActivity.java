/*
 * Reuses the notice template screen and changes only the type code it reports and which screen a
 * chosen template opens.
 */
package com.sydebex.mybillposters.views.shopwindow;

import android.content.Intent;

/**
 * Purpose: Screen for displaying shoplist coupon templates: the notice template screen listing,
 * buying and recording type "1"
 */
public class MBPSLCouponTemplateActivity extends MBPSLNoticeTemplateActivity {

    @Override
    protected String getTemplateType() {
        return "1";
    }

    /**
     * Purpose: To go to next screen, with the extras a duplicated coupon brings too
     */
    @Override
    protected void goToInputInfoActivity() {
        Intent aInputInfo = new Intent(getApplicationContext(), MBPSLCouponInputInfoActivity.class);
        // mySLArrayList and myPosition are inherited. The chosen row's background file name and id
        // go under the extra names the coupon input screen reads.
        aInputInfo.putExtra("SLCouponTemplateBG", mySLArrayList.get(myPosition).getMyBackground());
        aInputInfo.putExtra("SLCouponTemplateId", mySLArrayList.get(myPosition).getMyId());
        // CLEAR_TOP closes any activities above an existing instance of the input screen instead
        // of stacking another copy.
        aInputInfo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        aInputInfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(aInputInfo);
    }
}
