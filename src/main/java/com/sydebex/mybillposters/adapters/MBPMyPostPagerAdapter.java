/*
 * Builds the pages of a swipeable pager, one page per scrapbook post, choosing a layout from each
 * post's view-type string and filling it with the post's images, text, colours, fonts and price.
 * instantiateItem inflates the layout and passes it to a matching load method. That method looks
 * up the child views into fields, loads the images, then calls a text method that reads those same
 * fields, so each text method works only after its lookup has run. The view fields are shared by
 * all pages and overwritten on every page creation, so they point at the most recently built page
 * of each kind. Each load method catches and prints its own exceptions, so a failure leaves a page
 * partly filled rather than stopping the pager.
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
import android.widget.TextView;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.models.MBPScrapBookReturnValues;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * This is my posts pager adapter class
 */
public class MBPMyPostPagerAdapter extends PagerAdapter implements MBPCommonValues {
    
    /**
     * Activity used to reach the layout inflater, to build the image-loader options and to resolve
     * typefaces.
     */
    private FragmentActivity myContext;
    
    /**
     * Backing list that getCount, getPostId and page creation all index into, so a position is
     * valid only from zero to size minus one.
     */
    private ArrayList<MBPScrapBookReturnValues> myScrapBookReturnValues;
    
    // Shopglos
    private ImageView myBgSLNoticeTemplateIMG;
    /**
     * Views of the most recently built notice-style shop page, set by
     * loadShopWindowNoticeTemplateValues and then read by loadSLNoticeTextValues.
     */
    private TextView  mySLNoticeTitle1;
    private TextView  mySLNoticeTitle;
    private TextView  mySLNoticeTitle2;
    private TextView  mySLNoticePrice;
    private ImageView mySLNoticeSelectionIMG;
    
    // Shop Glos Coupon
    private ImageView myBgSLCouponTemplateIMG;
    /**
     * Same pattern for the coupon-style shop page: filled by loadShopWindowCouponTemplateValues
     * before loadSLCouponTextValues reads them.
     */
    private TextView  mySLCouponTitle1;
    private TextView  mySLCouponTitle;
    private TextView  mySLCouponTitle2;
    private TextView  mySLCouponPrice;
    
    // For Community Board
    private ImageView myBackgroundIMG;
    /**
     * Community board views; loadValues decides whether the title-and-text pair or the stand-alone
     * text view is visible, based on the board's template type.
     */
    private TextView  myCommunityTV;
    private TextView  myNoticeTV;
    private TextView  myCBPriceTV;
    private TextView  myNoticeAloneTV;
    
    // For Telegraph Pole
    private ImageView myTPBackgroundIMG;
    /**
     * Telegraph pole views, found by loadTelegraphPole and then styled and filled by
     * loadTPTextValues.
     */
    private ImageView myTPSelectionIMG;
    private TextView  myTextTXT;
    private TextView  myTitleTXT;
    private TextView  mySubTitleTXT;
    private TextView  myTPPrice;
    
    /**
     * Display options shared by every image request made through loadTemplate.
     */
    private DisplayImageOptions myOptions;
    
    /**
     * The list is stored by reference rather than copied. The image-loader options are built once
     * here and reused by every later page creation.
     */
    public MBPMyPostPagerAdapter(final FragmentActivity aContext, final ArrayList<MBPScrapBookReturnValues> aScrapBookReturnValues) {
        this.myContext = aContext;
        this.myScrapBookReturnValues = aScrapBookReturnValues;
        myOptions = MBPHelper.initImageLoader(myContext);
    }
    
    /**
     * Swaps in a new list and notifies the pager. Because getItemPosition answers POSITION_NONE,
     * this rebuilds every page the pager currently holds, not only the ones whose data changed.
     */
    public void updateAdapter(final ArrayList<MBPScrapBookReturnValues> aScrapBookReturnValues) {
        this.myScrapBookReturnValues = aScrapBookReturnValues;
        notifyDataSetChanged();
    }
    
    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // The key object is the page view itself, as returned by instantiateItem, so removing it
        // detaches that page from the pager.
        container.removeView((View) object);
    }
    
    @Override
    public int getCount() {
        // The list must be non-null here, since size() is called on it directly.
        return myScrapBookReturnValues.size();
    }
    
    @Override
    public int getItemPosition(final Object object) {
        // Reporting that no page keeps its position makes every notifyDataSetChanged destroy and
        // re-instantiate all live pages. This is what lets updateAdapter show new data in pages
        // that are already on screen.
        return POSITION_NONE;
    }
    
    /**
     * Returns the id field that matches the post's kind. View type "0" reads the shop-window id,
     * "1" the community board id, "2" the telegraph pole id, and any other value gives an empty
     * string. For example, a post whose view type is "1" returns getMyCBPostId() even if its other
     * id fields are filled.
     */
    public String getPostId(final int position) {
        final MBPScrapBookReturnValues aScrapBookReturnValue = getScrapBookReturnValue(position);
        return aScrapBookReturnValue.getMyViewTypeForScrapBookStr().equals("0") ? aScrapBookReturnValue
                .getMySLPostId() : aScrapBookReturnValue.getMyViewTypeForScrapBookStr().equals("1") ? aScrapBookReturnValue
                .getMyCBPostId() : aScrapBookReturnValue.getMyViewTypeForScrapBookStr().equals("2") ? aScrapBookReturnValue
                .getMyTPPostId() : "";
    }
    
    public MBPScrapBookReturnValues getScrapBookReturnValue(final int position) {
        // Plain indexed lookup; a position outside the list throws IndexOutOfBoundsException.
        return myScrapBookReturnValues.get(position);
    }
    
    @Override
    public Object instantiateItem(final ViewGroup parent, final int position) {
        final LayoutInflater inflater = (LayoutInflater) myContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Returned as the page key; it is still null when the post lookup below throws or when the
        // view type matches none of the branches.
        View aView = null;
        try {
            final MBPScrapBookReturnValues aScrapBookReturnValue = getScrapBookReturnValue(position);
            // The view-type string picks the layout family: "0" shop window, "1" community board,
            // "2" telegraph pole.
            if (aScrapBookReturnValue.getMyViewTypeForScrapBookStr().equals("0")) {// Shop Glos
                // Within the shop-window family, template type "0" selects the notice layout and
                // every other value selects the coupon layout.
                if (aScrapBookReturnValue.getMySLTemplateType().equals("0")) {// Shop Glos
                    aView = inflater
                            .inflate(
                                    R.layout.fragment_mbp_myposts_shop_window_notice_template,
                                    parent, false);
                    loadShopWindowNoticeTemplateValues(aScrapBookReturnValue, aView);
                } else {// Shop Glos Coupon
                    aView = inflater
                            .inflate(
                                    R.layout.fragment_mbp_design_page_shop_window_coupon_template,
                                    parent, false);
                    loadShopWindowCouponTemplateValues(aScrapBookReturnValue, aView);
                }
            } else if (aScrapBookReturnValue.getMyViewTypeForScrapBookStr().equals("1")) {// Community Board
                aView = inflater.inflate(R.layout.fragment_mbp_design_page_community_board, parent,
                        false);
                loadCommunityValues(aScrapBookReturnValue, aView);
            } else if (aScrapBookReturnValue.getMyViewTypeForScrapBookStr().equals("2")) {// Telegraph
                                                                                          // Pole
                aView = inflater.inflate(R.layout.fragment_mbp_design_page_telegraph_pole, parent,
                        false);
                loadTelegraphPole(aScrapBookReturnValue, aView);
            }
            // The page is inserted as the parent's first child. The pager later matches it through
            // isViewFromObject using the view returned below.
            parent.addView(aView, 0);
        } catch (final Exception e) {
            // Errors are only printed; the pager still receives whatever view was built before the
            // failure.
            e.printStackTrace();
        }
        return aView;
    }
    
    /**
     * This method to load the template values
     * @param aScrapBookReturnValue
     * @param aView 
     */
    private void loadTelegraphPole(final MBPScrapBookReturnValues aScrapBookReturnValue, final View aView) {
        try {
            // All child views are looked up before any image or text is loaded, because
            // loadTPTextValues reads these fields rather than the view passed in.
            myTPBackgroundIMG = (ImageView) aView
                    .findViewById(R.id.fragment_mbp_design_page_telegraph_pole_IMG_bg);
            myTPSelectionIMG = (ImageView) aView
                    .findViewById(R.id.fragment_mbp_design_page_telegraph_pole_IMG_selection);
            myTitleTXT = (TextView) aView
                    .findViewById(R.id.fragment_mbp_design_page_telegraph_pole_TXT_tilte);
            myTextTXT = (TextView) aView
                    .findViewById(R.id.fragment_mbp_design_page_telegraph_pole_TXT_text);
            mySubTitleTXT = (TextView) aView
                    .findViewById(R.id.fragment_mbp_design_page_telegraph_pole_TXT_sub_title);
            myTPPrice = (TextView) aView
                    .findViewById(R.id.fragment_mbp_design_page_telegraph_pole_TXT_price);
            // To scroll the text insinde the textview
            myTitleTXT.setMovementMethod(new ScrollingMovementMethod());
            myTextTXT.setMovementMethod(new ScrollingMovementMethod());
            mySubTitleTXT.setMovementMethod(new ScrollingMovementMethod());
            
            // To load the backgorund based on jazzetup
            String aBackGroundstr;
            // When isMyTPPostJazzitup() is true, the Jazzitup background name is used instead of
            // the normal one. The same flag also selects the Jazzitup colour set in
            // loadTPTextValues.
            if (aScrapBookReturnValue.isMyTPPostJazzitup()) {
                aBackGroundstr = aScrapBookReturnValue.getMyTPTemplateBackgroundJazzitup();
            } else {
                aBackGroundstr = aScrapBookReturnValue.getMyTPTemplateBackground();
            }
            loadTemplate(aBackGroundstr, myTPBackgroundIMG);
            
            // An empty post image name skips the request, leaving the selection image as the
            // layout defines it.
            if (aScrapBookReturnValue.getMyTPPostImage().length() > 0) {
                loadTemplate(aScrapBookReturnValue.getMyTPPostImage(), myTPSelectionIMG);
            }
            
            // Runs last so that the text views found above are already stored in the fields.
            loadTPTextValues(aScrapBookReturnValue);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * This method will load the shopglos notice template
     * @param aScrapBookReturnValue
     * @param aView
     */
    private void loadShopWindowNoticeTemplateValues(final MBPScrapBookReturnValues aScrapBookReturnValue,
            final View aView) {
        try {
            myBgSLNoticeTemplateIMG = (ImageView) aView.findViewById(R.id.fragment_mbp_myposts_shop_window_IMG_bg);
            mySLNoticeSelectionIMG = (ImageView) aView
                    .findViewById(R.id.fragment_mbp_myposts_shop_window_IMG_selection);
            mySLNoticeTitle = (TextView) aView.findViewById(R.id.fragment_mbp_myposts_shop_window_TV_title);
            mySLNoticeTitle1 = (TextView) aView.findViewById(R.id.fragment_mbp_myposts_shop_window_TV_title1);
            mySLNoticeTitle2 = (TextView) aView.findViewById(R.id.fragment_mbp_myposts_shop_window_TV_title2);
            mySLNoticePrice = (TextView) aView.findViewById(R.id.fragment_mbp_myposts_shop_window_TV_price);
            // To scroll the text insinde the textview
            mySLNoticeTitle.setMovementMethod(new ScrollingMovementMethod());
            mySLNoticeTitle1.setMovementMethod(new ScrollingMovementMethod());
            mySLNoticeTitle2.setMovementMethod(new ScrollingMovementMethod());
            // The template background is always requested. The post image below is requested only
            // when its name is non-empty.
            loadTemplate(aScrapBookReturnValue.getMySLTemplateBackground(), myBgSLNoticeTemplateIMG);
            if (aScrapBookReturnValue.getMySLPostImage().length() > 0) {
                loadTemplate(aScrapBookReturnValue.getMySLPostImage(), mySLNoticeSelectionIMG);
            }
            
            // Must follow the lookups above, since it writes to the notice fields they set.
            loadSLNoticeTextValues(aScrapBookReturnValue);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * This method will load the shopglos coupon template
     * @param aScrapBookReturnValue
     * @param aView
     */
    private void loadShopWindowCouponTemplateValues(final MBPScrapBookReturnValues aScrapBookReturnValue,
            final View aView) {
        try {
            // The coupon layout has no selection image, so only the template background is loaded
            // for it.
            myBgSLCouponTemplateIMG = (ImageView) aView
                    .findViewById(R.id.fragment_mbp_design_page_shop_window_coupon_template_IMG_bg);
            mySLCouponTitle = (TextView) aView
                    .findViewById(R.id.fragment_mbp_design_page_shop_window_coupon_template_TXT_title);
            mySLCouponTitle1 = (TextView) aView
                    .findViewById(R.id.fragment_mbp_design_page_shop_window_coupon_template_TXT_title1);
            mySLCouponTitle2 = (TextView) aView
                    .findViewById(R.id.fragment_mbp_design_page_shop_window_coupon_template_TXT_title2);
            mySLCouponPrice = (TextView) aView
                    .findViewById(R.id.fragment_mbp_design_page_shop_window_coupon_template_TXT_price);
            // To scroll the text insinde the textview
            mySLCouponTitle.setMovementMethod(new ScrollingMovementMethod());
            mySLCouponTitle1.setMovementMethod(new ScrollingMovementMethod());
            mySLCouponTitle2.setMovementMethod(new ScrollingMovementMethod());
            loadTemplate(aScrapBookReturnValue.getMySLTemplateBackground(), myBgSLCouponTemplateIMG);
            // Fills the coupon fields that were assigned just above.
            loadSLCouponTextValues(aScrapBookReturnValue);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * This method will load the community board template
     * @param aScrapBookReturnValue
     * @param aView
     */
    private void loadCommunityValues(final MBPScrapBookReturnValues aScrapBookReturnValue, final View aView) {
        try {
            myBackgroundIMG = (ImageView) aView.findViewById(R.id.fragment_mbp_design_page_community_board_IV);
            myCommunityTV = (TextView) aView
                    .findViewById(R.id.fragment_mbp_design_page_community_board_TV_community_board);
            myNoticeTV = (TextView) aView
                    .findViewById(R.id.fragment_mbp_design_page_community_board_TV_notice_info);
            myCBPriceTV = (TextView) aView
                    .findViewById(R.id.fragment_mbp_design_page_community_board_TV_price);
            myNoticeAloneTV = (TextView) aView
                    .findViewById(R.id.fragment_mbp_design_page_community_board_TV_notice_alone_info);
            // To scroll the text insinde the textview
            myCommunityTV.setMovementMethod(new ScrollingMovementMethod());
            myNoticeTV.setMovementMethod(new ScrollingMovementMethod());
            myNoticeAloneTV.setMovementMethod(new ScrollingMovementMethod());
            
            // The board's background image is loaded here. Visibility, text and price are handed
            // to loadValues, which relies on the fields just assigned.
            loadTemplate(aScrapBookReturnValue.getMyCBTemplateBackground(), myBackgroundIMG);
            loadValues(aScrapBookReturnValue);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * This method will set text values for shopglos coupon type
     * @param aScrapBookReturnValue
     */
    private void loadSLCouponTextValues(final MBPScrapBookReturnValues aScrapBookReturnValue) {
        try {
            // The title, subtitle and text colour strings go to the title, title1 and title2 views
            // in that order, each converted by MBPHelper.getColorCode.
            mySLCouponTitle.setTextColor(MBPHelper
                    .getColorCode(aScrapBookReturnValue.getMySLTemplateColorTitle()));
            mySLCouponTitle1.setTextColor(MBPHelper.getColorCode(aScrapBookReturnValue
                    .getMySLTemplateColorSubtitle()));
            mySLCouponTitle2.setTextColor(MBPHelper.getColorCode(aScrapBookReturnValue
                    .getMySLTemplateColorText()));
            // The post title, subtitle and text fill the same three views in the same order as the
            // colours.
            mySLCouponTitle.setText(aScrapBookReturnValue.getMySLPostTitle());
            mySLCouponTitle1.setText(aScrapBookReturnValue.getMySLPostSubTitle());
            mySLCouponTitle2.setText(aScrapBookReturnValue.getMySLPostText());
            // A free template hides the price view. Otherwise the view is shown with the
            // template's price string as given.
            if (aScrapBookReturnValue.isMySLTemplateFree()) {
                mySLCouponPrice.setVisibility(View.GONE);
            } else {
                mySLCouponPrice.setVisibility(View.VISIBLE);
                mySLCouponPrice.setText(aScrapBookReturnValue.getMySLTemplatePrice());
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * This method will load the text values for shopglos
     * @param aScrapBookReturnValue
     */
    private void loadSLNoticeTextValues(final MBPScrapBookReturnValues aScrapBookReturnValue) {
        try {
            // Unlike the coupon, this mapping is crossed. The title view takes the subtitle colour
            // and shows the website, while title1 takes the title colour and shows the post title.
            mySLNoticeTitle.setTextColor(MBPHelper.getColorCode(aScrapBookReturnValue
                    .getMySLTemplateColorSubtitle()));
            mySLNoticeTitle1.setTextColor(MBPHelper.getColorCode(aScrapBookReturnValue
                    .getMySLTemplateColorTitle()));
            mySLNoticeTitle2.setTextColor(MBPHelper.getColorCode(aScrapBookReturnValue
                    .getMySLTemplateColorText()));
            // The website view is hidden on every notice page, although its text and colour are
            // still set below.
            mySLNoticeTitle.setVisibility(View.GONE);
            mySLNoticeTitle.setText(aScrapBookReturnValue.getMySLPostWebsite());
            mySLNoticeTitle1.setText(aScrapBookReturnValue.getMySLPostTitle());
            mySLNoticeTitle2.setText(aScrapBookReturnValue.getMySLPostText());
            // Same free-or-priced rule as the coupon page, applied to the notice price view.
            if (aScrapBookReturnValue.isMySLTemplateFree()) {
                mySLNoticePrice.setVisibility(View.GONE);
            } else {
                mySLNoticePrice.setVisibility(View.VISIBLE);
                mySLNoticePrice.setText(aScrapBookReturnValue.getMySLTemplatePrice());
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * This method will set the values for telegraph pole
     * @param aScrapBookReturnValue
     */
    private void loadTPTextValues(final MBPScrapBookReturnValues aScrapBookReturnValue) {
        try {
            // Font names and sizes come from the template. Each size string is parsed as a float,
            // so a non-numeric size throws. The catch below then prints it, and the colours, texts
            // and price that follow are left unset. setTextSize with one argument treats the value
            // as scaled pixels.
            myTitleTXT.setTypeface(getTypeFace(aScrapBookReturnValue.getMyTPTemplateFontTitle()));
            myTextTXT.setTypeface(getTypeFace(aScrapBookReturnValue.getMyTPTemplateFontText()));
            mySubTitleTXT.setTypeface(getTypeFace(aScrapBookReturnValue.getMyTPTemplateFontSubtitle()));
            myTitleTXT.setTextSize(getTextSize(aScrapBookReturnValue.getMyTPTemplateFontSizeTitle()));
            myTextTXT.setTextSize(getTextSize(aScrapBookReturnValue.getMyTPTemplateFontSizeText()));
            mySubTitleTXT.setTextSize(getTextSize(aScrapBookReturnValue.getMyTPTemplateFontSizeSubtitle()));
            
            
            String aTitleColorStr = "";
            String aTextColorStr = "";
            String aSubTitleColorStr = "";
            // The flag chooses between the Jazzitup and normal colour strings for title, text and
            // subtitle. Each branch assigns all three, and getColorCode then converts them.
            if (aScrapBookReturnValue.isMyTPPostJazzitup()) {
                aTitleColorStr = aScrapBookReturnValue.getMyTPTemplateColorTitleJazzitup();
                aTextColorStr = aScrapBookReturnValue.getMyTPTemplateColorTextJazzitup();
                aSubTitleColorStr = aScrapBookReturnValue.getMyTPTemplateColorSubtitleJazzitup();
            } else {
                aTitleColorStr = aScrapBookReturnValue.getMyTPTemplateColorTitle();
                aTextColorStr = aScrapBookReturnValue.getMyTPTemplateColorText();
                aSubTitleColorStr = aScrapBookReturnValue.getMyTPTemplateColorSubtitle();
            }
            
            myTitleTXT.setTextColor(MBPHelper.getColorCode(aTitleColorStr));
            myTextTXT.setTextColor(MBPHelper.getColorCode(aTextColorStr));
            mySubTitleTXT.setTextColor(MBPHelper.getColorCode(aSubTitleColorStr));
            
            // The texts are set after typeface, size and colour, and do not depend on the flag.
            myTitleTXT.setText(aScrapBookReturnValue.getMyTPPostTitle());
            myTextTXT.setText(aScrapBookReturnValue.getMyTPPostText());
            mySubTitleTXT.setText(aScrapBookReturnValue.getMyTPPostSubtitle());
            // A free template hides the price view. Otherwise the view is shown with the
            // template's price string.
            if (aScrapBookReturnValue.isMyTPTemplateFree()) {
                myTPPrice.setVisibility(View.GONE);
            } else {
                myTPPrice.setVisibility(View.VISIBLE);
                myTPPrice.setText(aScrapBookReturnValue.getMyTPTemplatePrice());
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * This method to load the community board values
     * @param aScrapBookReturnValue
     */
    private void loadValues(final MBPScrapBookReturnValues aScrapBookReturnValue) {
        try {
            // Template type "0" shows the title and text views and hides the stand-alone text
            // view, while any other value shows only the stand-alone view. Both branches then fill
            // all three views through loadTextValues.
            if (aScrapBookReturnValue.getMyCBTemplateType().equals("0")) {// Community(Green)
                                                                          // Board
                myCommunityTV.setVisibility(View.VISIBLE);
                myNoticeTV.setVisibility(View.VISIBLE);
                myNoticeAloneTV.setVisibility(View.GONE);
                loadTextValues(aScrapBookReturnValue);
            } else {// Notice Board(Pink)
                myCommunityTV.setVisibility(View.GONE);
                myNoticeTV.setVisibility(View.GONE);
                myNoticeAloneTV.setVisibility(View.VISIBLE);
                loadTextValues(aScrapBookReturnValue);
            }
            // The price is handled the same way for both board types: hidden when the template is
            // free, otherwise shown with its price string.
            if (aScrapBookReturnValue.isMyCBTemplateFree()) {
                myCBPriceTV.setVisibility(View.GONE);
            } else {
                myCBPriceTV.setVisibility(View.VISIBLE);
                myCBPriceTV.setText(aScrapBookReturnValue.getMyCBTemplatePrice());
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * This method will load the text values for the community board
     * @param aScrapBookReturnValue
     */
    private void loadTextValues(final MBPScrapBookReturnValues aScrapBookReturnValue) {
        try {
            // The post text goes into both text views, and both take the same text colour.
            // Whichever one loadValues leaves visible therefore shows the same content.
            myCommunityTV.setText(aScrapBookReturnValue.getMyCBPostTitle());
            myNoticeTV.setText(aScrapBookReturnValue.getMyCBPostText());
            myNoticeAloneTV.setText(aScrapBookReturnValue.getMyCBPostText());
            myNoticeTV.setTextColor(MBPHelper.getColorCode(aScrapBookReturnValue
                    .getMyCBTemplateColorText()));
            myCommunityTV.setTextColor(MBPHelper.getColorCode(aScrapBookReturnValue
                    .getMyCBTemplateColorTitle()));
            myNoticeAloneTV.setTextColor(MBPHelper.getColorCode(aScrapBookReturnValue
                    .getMyCBTemplateColorText()));
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * This method will load template from url
     * @param aBackground
     * @param aBgTemplate
     */
    private void loadTemplate(final String aBackground, final ImageView aBgTemplate) {
        try {
            // The background string is appended to a fixed media base address, so callers pass a
            // file name or relative path rather than a full address. A failure to start the
            // request is printed and the image view keeps its current content.
            ImageLoader.getInstance().displayImage("http://media-api.example/app/webroot/media/" + aBackground, aBgTemplate,
                    myOptions);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * This method will change from String to Typeface
     * @param aFont
     * @return
     */
    private Typeface getTypeFace(final String aFont) {
        // Resolving the font name is left to MBPHelper, with the activity as context.
        return MBPHelper.getTypeFace(aFont, myContext);
    }
    
    /**
     * This method will return the text size for the provided string
     * @param aFontSize
     * @return
     */
    private float getTextSize(final String aFontSize) {
        // For example, "18" gives 18.0f. A non-numeric string throws NumberFormatException, which
        // is caught in loadTPTextValues.
        return Float.parseFloat(aFontSize);
    }
    
    @Override
    public boolean isViewFromObject(final View convertview, final Object object) {
        // True only when the view is the same object that instantiateItem returned, since that
        // method uses the page view itself as the key.
        return convertview.equals(object);
    }
    
}
