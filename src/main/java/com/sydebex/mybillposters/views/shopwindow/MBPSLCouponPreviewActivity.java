/*
 * Reuses the notice preview whole and switches it to coupon mode through the isCoupon hook.
 */
package com.sydebex.mybillposters.views.shopwindow;

/**
 * The coupon's preview: the notice's preview, saving the coupon through ShopPosts/save.
 */
public class MBPSLCouponPreviewActivity extends MBPSLNoticePreviewActivity {

	@Override
	protected boolean isCoupon() {
		return true;
	}
}
