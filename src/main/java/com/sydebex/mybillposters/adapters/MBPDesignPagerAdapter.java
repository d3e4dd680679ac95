/*
 * Backs a ViewPager with a list of saved designs and inflates one of four page layouts for each
 * item, chosen by the design's view type string ("0", "1" or "2") and, for type "0", by its
 * template type. instantiateItem records the page position and then calls a loader for that
 * layout. The loader binds views into shared fields, loads the background image, and then styles
 * the text and decides whether to show a price. The public getters let the host map a pager
 * position to template id, type, purchase type and buy state. updateAdapter swaps the list, and
 * because getItemPosition returns POSITION_NONE, the pager rebuilds every page.
 */
package com.sydebex.mybillposters.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.models.MBPMyDesignsReturnValues;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class MBPDesignPagerAdapter extends PagerAdapter implements MBPCommonValues{

	private FragmentActivity myContext;
	private ArrayList<MBPMyDesignsReturnValues> myDesignsReturnValues;
	private DisplayImageOptions myOptions;
	private ProgressBar myProgressBar;
	/**
	 * The view fields hold the views of the most recently instantiated page only, because each
	 * loader overwrites them, so they are meaningful only during the instantiateItem call that set
	 * them.
	 */
	private TextView myTitleTXT,myTextTXT,mySubTitleTXT;
	private TextView myCommunityTV,myNoticeTV,myNoticeAloneTV,mySLNoticeTitle,mySLNoticeTitle1,mySLNoticeTitle2,mySLNoticeTitle3,mySLCouponTitle,mySLCouponTitle1,mySLCouponTitle2,myCBPriceTV,mySLNoticePrice,mySLCouponPrice,myTPPrice;
	private ImageView myTPBackgroundIMG,myBgSLNoticeTemplateIMG,myBgSLCouponTemplateIMG,myBackgroundIMG;
	/**
	 * Set by instantiateItem before any loader runs, so the isAbleToBuy(myPosition) checks in the
	 * text loaders refer to the page being built.
	 */
	private int myPosition=0;

	public MBPDesignPagerAdapter(FragmentActivity aContext, ArrayList<MBPMyDesignsReturnValues> aDesignsReturnValues) {
		myContext=aContext;
		myDesignsReturnValues=aDesignsReturnValues;
		// The progress bar is looked up in the activity, not in a page, so the activity's layout
		// must contain it; one bar is then shared by every background image load.
		myProgressBar =(ProgressBar) aContext.findViewById(R.id.activity_mbp_my_designs_PB);
		myOptions=MBPHelper.initImageLoader(myContext);
	}

	/**
	 * The object key is the page view itself (see instantiateItem), so it can be removed from the
	 * container directly.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * POSITION_NONE tells ViewPager that no existing page keeps its position, so
	 * notifyDataSetChanged destroys and re-instantiates every page instead of keeping stale views.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return myDesignsReturnValues.size();
	}

	/**
	 * Picks the template id matching the view type: "0" gives the shop-window id, "1" the
	 * community-board id, "2" the telegraph-pole id, and anything else an empty string.
	 */
	public String getTemplateId(int position){
		MBPMyDesignsReturnValues aDesignsReturnValue=getMyDesignReturnValue(position);

		return aDesignsReturnValue.getMyViewTypeForDesignStr().equals("0")?aDesignsReturnValue.getMySLTemplateId():
			(aDesignsReturnValue.getMyViewTypeForDesignStr().equals("1")?aDesignsReturnValue.getMyCBTemplateId():
				(aDesignsReturnValue.getMyViewTypeForDesignStr().equals("2")?aDesignsReturnValue.getMyTPTemplateId():""));
	}

	/**
	 * Echoes the view type when it is "0", "1" or "2" and returns an empty string for any other
	 * value.
	 */
	public String getTemplateType(int position){
		MBPMyDesignsReturnValues aDesignsReturnValue=getMyDesignReturnValue(position);

		return aDesignsReturnValue.getMyViewTypeForDesignStr().equals("0")?"0":
			(aDesignsReturnValue.getMyViewTypeForDesignStr().equals("1")?"1":
				(aDesignsReturnValue.getMyViewTypeForDesignStr().equals("2")?"2":""));
	}

	/**
	 * Combines view type and template type into one code. For view "0", template type "0" gives
	 * "0" and any other gives "1". For view "1", template type "0" gives "3" and any other gives
	 * "2". View "2" gives "4", and an unknown view type gives "".
	 */
	public String getTemplateTypeForPurchase(int position){
		MBPMyDesignsReturnValues aDesignsReturnValue=getMyDesignReturnValue(position);

		return aDesignsReturnValue.getMyViewTypeForDesignStr().equals("0")?aDesignsReturnValue.getMySLTemplateType().equals("0")?"0":"1":
			(aDesignsReturnValue.getMyViewTypeForDesignStr().equals("1")?aDesignsReturnValue.getMyCBTemplateType().equals("0")?"3":"2":
				(aDesignsReturnValue.getMyViewTypeForDesignStr().equals("2")?"4":""));
	}

	/**
	 * Throws IndexOutOfBoundsException when aPosition is outside the current list.
	 */
	public MBPMyDesignsReturnValues getMyDesignReturnValue(int aPosition){
		return myDesignsReturnValues.get(aPosition);
	}

	/**
	 * Returns true when the template for the item's view type is free or already purchased, and
	 * false for an unknown view type.
	 */
	public boolean isAbleToBuy(int position){
		boolean aResult=false;
		MBPMyDesignsReturnValues aDesignsReturnValue=getMyDesignReturnValue(position);

		if(aDesignsReturnValue.getMyViewTypeForDesignStr().equals("0")){

			// The condition reduces to free || purchased. For example, a non-free design with
			// isMyPurchased true gives true. The shop-window case reads the design-level purchased
			// flag, while the other two read template-specific flags.
			if(aDesignsReturnValue.isMySLTemplateFree()||(!aDesignsReturnValue.isMySLTemplateFree()&&aDesignsReturnValue.isMyPurchased()))
				aResult=true;
		} else if(aDesignsReturnValue.getMyViewTypeForDesignStr().equals("1")){

			if(aDesignsReturnValue.isMyCBTemplateFree()||(!aDesignsReturnValue.isMyCBTemplateFree()&&aDesignsReturnValue.isMyCBTemplatePurchased()))
				aResult=true;
		} else if(aDesignsReturnValue.getMyViewTypeForDesignStr().equals("2")){

			if(aDesignsReturnValue.isMyTPTemplateFree()||(!aDesignsReturnValue.isMyTPTemplateFree()&&aDesignsReturnValue.isMyTPTemplatePurchased()))
				aResult=true;
		}

		return aResult;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Stored before inflating so the loaders below can pass it to isAbleToBuy.
		myPosition=position;

		LayoutInflater inflater = (LayoutInflater) myContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = null;

		try {
			MBPMyDesignsReturnValues aDesignsReturnValue=getMyDesignReturnValue(position);

			// View type "0" splits again on the shop-window template type: "0" inflates the notice
			// layout and any other value inflates the coupon layout. Any view type other than "0",
			// "1" or "2" inflates nothing.
			if(aDesignsReturnValue.getMyViewTypeForDesignStr().equals("0")){

				if(aDesignsReturnValue.getMySLTemplateType().equals("0")){
					itemView = inflater.inflate(R.layout.fragment_mbp_design_page_shop_window_notice_template, container, false);
					loadShopWindowNoticeTemplateValues(aDesignsReturnValue, itemView);
				}else{
					itemView = inflater.inflate(R.layout.fragment_mbp_design_page_shop_window_coupon_template, container, false);
					loadShopWindowCouponTemplateValues(aDesignsReturnValue, itemView);
				}
			} else if(aDesignsReturnValue.getMyViewTypeForDesignStr().equals("1")){
				itemView = inflater.inflate(R.layout.fragment_mbp_design_page_community_board, container, false);

				loadCommunityValues(aDesignsReturnValue, itemView);
			} else if(aDesignsReturnValue.getMyViewTypeForDesignStr().equals("2")){
				itemView = inflater.inflate(R.layout.fragment_mbp_design_page_telegraph_pole, container, false);

				loadTelegraphPole(aDesignsReturnValue, itemView);
			}

			// The inflated view is also returned as the page key, which is why isViewFromObject
			// can compare the view with the object directly.
			container.addView(itemView, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemView;
	}

	/**
	 * Binds the telegraph-pole views, makes the three text views scrollable, loads the background,
	 * and then applies fonts, sizes, colours and price through loadTPTextValues. An exception here
	 * is printed and stops the remaining steps.
	 */
	private void loadTelegraphPole(MBPMyDesignsReturnValues aDesignsReturnValue,View aView){

		try {

			myTPBackgroundIMG=(ImageView) aView.findViewById(R.id.fragment_mbp_design_page_telegraph_pole_IMG_bg);
			myTitleTXT=(TextView) aView.findViewById(R.id.fragment_mbp_design_page_telegraph_pole_TXT_tilte);
			myTextTXT=(TextView) aView.findViewById(R.id.fragment_mbp_design_page_telegraph_pole_TXT_text);
			mySubTitleTXT=(TextView) aView.findViewById(R.id.fragment_mbp_design_page_telegraph_pole_TXT_sub_title);
			myTPPrice=(TextView) aView.findViewById(R.id.fragment_mbp_design_page_telegraph_pole_TXT_price);

			// ScrollingMovementMethod lets each text view scroll content that is longer than its
			// box.
			myTitleTXT.setMovementMethod(new ScrollingMovementMethod());
			myTextTXT.setMovementMethod(new ScrollingMovementMethod());
			mySubTitleTXT.setMovementMethod(new ScrollingMovementMethod());

			//Load template
			loadTemplate(aDesignsReturnValue.getMyTPTemplateBackground(),myTPBackgroundIMG);
			//Load Values
			loadTPTextValues(aDesignsReturnValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same sequence as loadTelegraphPole, but for the shop-window notice layout, with four
	 * scrollable titles and the shop-window background.
	 */
	private void loadShopWindowNoticeTemplateValues(MBPMyDesignsReturnValues aDesignsReturnValue,View aView){
		try {
			myBgSLNoticeTemplateIMG=(ImageView) aView.findViewById(R.id.fragment_mbp_design_page_shop_window_IMG_bg);
			mySLNoticeTitle=(TextView) aView.findViewById(R.id.fragment_mbp_design_page_shop_window_TV_title);
			mySLNoticeTitle1=(TextView) aView.findViewById(R.id.fragment_mbp_design_page_shop_window_TV_title1);
			mySLNoticeTitle2=(TextView) aView.findViewById(R.id.fragment_mbp_design_page_shop_window_TV_title2);
			mySLNoticeTitle3=(TextView) aView.findViewById(R.id.fragment_mbp_design_page_shop_window_TV_title3);
			mySLNoticePrice=(TextView) aView.findViewById(R.id.fragment_mbp_design_page_shop_window_TV_price);

			mySLNoticeTitle.setMovementMethod(new ScrollingMovementMethod());
			mySLNoticeTitle1.setMovementMethod(new ScrollingMovementMethod());
			mySLNoticeTitle2.setMovementMethod(new ScrollingMovementMethod());
			mySLNoticeTitle3.setMovementMethod(new ScrollingMovementMethod());

			//Load template
			loadTemplate(aDesignsReturnValue.getMySLTemplateBackground(),myBgSLNoticeTemplateIMG);
			//Load Values
			loadSLNoticeTextValues(aDesignsReturnValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Coupon variant of the shop-window page, with three scrollable titles. It loads the same
	 * shop-window background field that the notice variant uses.
	 */
	private void loadShopWindowCouponTemplateValues(MBPMyDesignsReturnValues aDesignsReturnValue,View aView){
		try {
			myBgSLCouponTemplateIMG=(ImageView) aView.findViewById(R.id.fragment_mbp_design_page_shop_window_coupon_template_IMG_bg);
			mySLCouponTitle=(TextView) aView.findViewById(R.id.fragment_mbp_design_page_shop_window_coupon_template_TXT_title);
			mySLCouponTitle1=(TextView) aView.findViewById(R.id.fragment_mbp_design_page_shop_window_coupon_template_TXT_title1);
			mySLCouponTitle2=(TextView) aView.findViewById(R.id.fragment_mbp_design_page_shop_window_coupon_template_TXT_title2);
			mySLCouponPrice=(TextView) aView.findViewById(R.id.fragment_mbp_design_page_shop_window_coupon_template_TXT_price);

			mySLCouponTitle.setMovementMethod(new ScrollingMovementMethod());
			mySLCouponTitle1.setMovementMethod(new ScrollingMovementMethod());
			mySLCouponTitle2.setMovementMethod(new ScrollingMovementMethod());

			//Load template
			loadTemplate(aDesignsReturnValue.getMySLTemplateBackground(),myBgSLCouponTemplateIMG);
			//Load Values
			loadSLCouponTextValues(aDesignsReturnValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds both the combined community and notice views and the standalone notice view.
	 * loadValues then decides which of them are visible from the community-board template type.
	 */
	private void loadCommunityValues(MBPMyDesignsReturnValues aDesignsReturnValue,View aView){
		try {


			myBackgroundIMG=(ImageView) aView.findViewById(R.id.fragment_mbp_design_page_community_board_IV);
			myCommunityTV=(TextView) aView.findViewById(R.id.fragment_mbp_design_page_community_board_TV_community_board);
			myNoticeTV=(TextView) aView.findViewById(R.id.fragment_mbp_design_page_community_board_TV_notice_info);
			myCBPriceTV=(TextView) aView.findViewById(R.id.fragment_mbp_design_page_community_board_TV_price);
			myNoticeAloneTV=(TextView) aView.findViewById(R.id.fragment_mbp_design_page_community_board_TV_notice_alone_info);

			myCommunityTV.setMovementMethod(new ScrollingMovementMethod());
			myNoticeTV.setMovementMethod(new ScrollingMovementMethod());
			myNoticeAloneTV.setMovementMethod(new ScrollingMovementMethod());
			//Load template
			loadTemplate(aDesignsReturnValue.getMyCBTemplateBackground(),myBackgroundIMG);

			//Load Values
			loadValues(aDesignsReturnValue);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadSLCouponTextValues(MBPMyDesignsReturnValues aDesignsReturnValue){
		try {

			mySLCouponTitle.setTextColor(MBPHelper.getColorCode(aDesignsReturnValue.getMySLTemplateColorTitle()));
			mySLCouponTitle1.setTextColor(MBPHelper.getColorCode(aDesignsReturnValue.getMySLTemplateColorSubtitle()));
			mySLCouponTitle2.setTextColor(MBPHelper.getColorCode(aDesignsReturnValue.getMySLTemplateColorText()));
			// A free or purchased template hides the price. Otherwise the price string from the
			// design is shown as it is.
			if(isAbleToBuy(myPosition)){
				mySLCouponPrice.setVisibility(View.GONE);

			}else{
				mySLCouponPrice.setVisibility(View.VISIBLE);
				mySLCouponPrice.setText(aDesignsReturnValue.getMySLTemplatePrice());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadSLNoticeTextValues(MBPMyDesignsReturnValues aDesignsReturnValue){
		try {

			// Only the first title takes the title colour; the other three notice titles all take
			// the text colour, and no subtitle colour is used.
			mySLNoticeTitle.setTextColor(MBPHelper.getColorCode(aDesignsReturnValue.getMySLTemplateColorTitle()));
			mySLNoticeTitle1.setTextColor(MBPHelper.getColorCode(aDesignsReturnValue.getMySLTemplateColorText()));
			mySLNoticeTitle2.setTextColor(MBPHelper.getColorCode(aDesignsReturnValue.getMySLTemplateColorText()));
			mySLNoticeTitle3.setTextColor(MBPHelper.getColorCode(aDesignsReturnValue.getMySLTemplateColorText()));

			if(isAbleToBuy(myPosition)){
				mySLNoticePrice.setVisibility(View.GONE);

			}else{
				mySLNoticePrice.setVisibility(View.VISIBLE);
				mySLNoticePrice.setText(aDesignsReturnValue.getMySLTemplatePrice());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An invalid font size makes getTextSize throw, and the catch then skips the colour and price
	 * steps for this page.
	 */
	private void loadTPTextValues(MBPMyDesignsReturnValues aDesignsReturnValue){
		try {
			myTitleTXT.setTypeface(getTypeFace(aDesignsReturnValue.getMyTPTemplateFontTitle()));
			myTextTXT.setTypeface(getTypeFace(aDesignsReturnValue.getMyTPTemplateFontText()));
			mySubTitleTXT.setTypeface(getTypeFace(aDesignsReturnValue.getMyTPTemplateFontSubtitle()));

			// TextView.setTextSize(float) reads the value in scaled pixels, so a stored size of
			// "18" gives 18sp.
			myTitleTXT.setTextSize(getTextSize(aDesignsReturnValue.getMyTPTemplateFontSizeTitle()));
			myTextTXT.setTextSize(getTextSize(aDesignsReturnValue.getMyTPTemplateFontSizeText()));
			mySubTitleTXT.setTextSize(getTextSize(aDesignsReturnValue.getMyTPTemplateFontSizeSubtitle()));


			myTitleTXT.setTextColor(MBPHelper.getColorCode(aDesignsReturnValue.getMyTPTemplateColorTitle()));
			myTextTXT.setTextColor(MBPHelper.getColorCode(aDesignsReturnValue.getMyTPTemplateColorText()));
			mySubTitleTXT.setTextColor(MBPHelper.getColorCode(aDesignsReturnValue.getMyTPTemplateColorSubtitle()));

			if(isAbleToBuy(myPosition)){
				myTPPrice.setVisibility(View.GONE);

			}else{
				myTPPrice.setVisibility(View.VISIBLE);
				myTPPrice.setText(aDesignsReturnValue.getMyTPTemplatePrice());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Community-board template type "0" shows the community and notice views and hides the
	 * standalone notice; any other value does the reverse. Text colours are applied in both cases.
	 */
	private void loadValues(MBPMyDesignsReturnValues aDesignsReturnValue){
		try {

			if(aDesignsReturnValue.getMyCBTemplateType().equals("0")){

				myCommunityTV.setVisibility(View.VISIBLE);
				myNoticeTV.setVisibility(View.VISIBLE);
				myNoticeAloneTV.setVisibility(View.GONE);
				loadTextValues(aDesignsReturnValue);
			}else{

				myCommunityTV.setVisibility(View.GONE);
				myNoticeTV.setVisibility(View.GONE);
				myNoticeAloneTV.setVisibility(View.VISIBLE);
				loadTextValues(aDesignsReturnValue);
			}
			if(isAbleToBuy(myPosition)){
				myCBPriceTV.setVisibility(View.GONE);

			}else{
				myCBPriceTV.setVisibility(View.VISIBLE);
				myCBPriceTV.setText(aDesignsReturnValue.getMyCBTemplatePrice());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Colours all three text views whatever their visibility, so switching visibility later needs
	 * no recolouring.
	 */
	private void loadTextValues(MBPMyDesignsReturnValues aDesignsReturnValue){
		try {
			myNoticeTV.setTextColor(MBPHelper.getColorCode(aDesignsReturnValue.getMyCBTemplateColorText()));
			myCommunityTV.setTextColor(MBPHelper.getColorCode(aDesignsReturnValue.getMyCBTemplateColorTitle()));
			myNoticeAloneTV.setTextColor(MBPHelper.getColorCode(aDesignsReturnValue.getMyCBTemplateColorText()));	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the background file name to a fixed media base address and hands it to
	 * MBPHelper.loadImage together with the shared progress bar.
	 */
	private void loadTemplate(String aBackground,ImageView aBgTemplate){
		try {
			MBPHelper.loadImage("http://media-api.example/app/webroot/media/"+aBackground, myProgressBar, aBgTemplate, myContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Font resolution is delegated entirely to MBPHelper.getTypeFace with this adapter's activity.
	 */
	private Typeface getTypeFace(String aFont){
		return MBPHelper.getTypeFace(aFont, myContext);
	}

	/**
	 * Float.parseFloat throws NumberFormatException on text that is not a number and
	 * NullPointerException on null, so callers must catch.
	 */
	private float getTextSize(String aFontSize){
		return Float.parseFloat(aFontSize);
	}

	@Override
	public boolean isViewFromObject(View convertview, Object object) {
		return convertview.equals(object);
	}

	/**
	 * Replaces the list reference rather than copying it, then triggers a full page rebuild
	 * through getItemPosition.
	 */
	public void updateAdapter(ArrayList<MBPMyDesignsReturnValues> aDesignsReturnValues){

		myDesignsReturnValues=aDesignsReturnValues;
		notifyDataSetChanged();
	}

}
