package com.sydebex.mybillposters.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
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
 * This class is used for showing scrapbook.
 *
 */
public class MBPScrapbookPagerAdapter extends PagerAdapter implements MBPCommonValues {

    /**
     * The view fields below are shared by all pages and are overwritten each time a page is
     * instantiated. The text-loading methods read these fields, so they must run right after the
     * matching findViewById calls in the same load method, before another page is built.
     */
    private FragmentActivity myContext;
    private ArrayList<MBPScrapBookReturnValues> myScrapBookReturnValues;
    private ImageView myBackgroundIMG, myBgSLTemplate, myTPBackgroundIMG,
            myPhotoIMG, mySelectedImg;
    private TextView myTitleTXT, myTextTXT, mySubTitleTXT, myCommunityTV,
            myNoticeTV, myNoticeAloneTV, mySLTitle, mySLTitle1, mySLTitle2;
    private DisplayImageOptions myOptions;

    public MBPScrapbookPagerAdapter(FragmentActivity aContext,
            ArrayList<MBPScrapBookReturnValues> aScrapBookReturnValues) {
        myContext = aContext;
        myScrapBookReturnValues = aScrapBookReturnValues;
        // The display options are built once and reused for every image this adapter loads.
        myOptions = MBPHelper.initImageLoader(myContext);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This removes the view that instantiateItem added and returned as the page object.
        container.removeView((View) object);
    }

    /**
     * Returning POSITION_NONE makes the pager treat every existing page as gone after
     * notifyDataSetChanged. All pages are then destroyed and rebuilt, so updateAdapter shows the
     * new values instead of keeping the old page views.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * The count follows the list currently held, which updateAdapter may replace.
     */
    @Override
    public int getCount() {
        return myScrapBookReturnValues.size();
    }

    /**
     * This method is used to get particular post id from scrapbook
     * return values.
     * @param position
     *            - current selected page position
     * @return
     *          post id of the page, or empty if the view type is unknown
     */
    public String getTemplateId(int position) {
        MBPScrapBookReturnValues aScrapBookReturnValue = getScrapBookReturnValue(position);
            // The post id comes from the field group that matches the view type, following the
            // same "0"/"1"/"2" mapping as instantiateItem. Any other type returns an empty string.
            return aScrapBookReturnValue.getMyViewTypeForScrapBookStr().equals(
                    "0") ? aScrapBookReturnValue
                    .getMySLPostId()
                    : aScrapBookReturnValue.getMyViewTypeForScrapBookStr()
                            .equals("1") ? aScrapBookReturnValue
                            .getMyCBPostId() : aScrapBookReturnValue
                            .getMyViewTypeForScrapBookStr().equals(
                                    "2") ? aScrapBookReturnValue
                                    .getMyTPPostId() : "";
    }

    /**
     * This method is used to get particular ScrapBookReturnValue
     * object from scrapbook return values
     *
     * @param position
     *            - current selected page position
     * @return scrapbook value object
     */
    private MBPScrapBookReturnValues getScrapBookReturnValue(int position) {
        return myScrapBookReturnValues.get(position);
    }

    /**
     * Each page gets its own freshly inflated layout, chosen by the view type string: "0" is the
     * shop window, "1" the community board and "2" the telegraph pole. This mapping must stay in
     * step with getTemplateId. The view is inflated unattached and then added here at index 0, so
     * the same object can later be removed in destroyItem and matched in isViewFromObject.
     */
    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        LayoutInflater inflater = (LayoutInflater) myContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If the view type is not "0", "1" or "2", nothing is inflated and aView stays null. The
        // addView call then throws, the exception is caught below, and null is returned as the
        // page object.
        View aView = null;
        try {
            MBPScrapBookReturnValues aScrapBookReturnValue = getScrapBookReturnValue(position);
            Log.e("String", "" + aScrapBookReturnValue.getMyViewTypeForScrapBookStr());
            if (aScrapBookReturnValue.getMyViewTypeForScrapBookStr().equals(
                    "0")) {
                aView = inflater.inflate(
                        R.layout.fragment_mbp_scrap_book_page_shop_window,
                        parent, false);
                loadShopWindowValues(aScrapBookReturnValue, aView);
            } else if (aScrapBookReturnValue.getMyViewTypeForScrapBookStr()
                    .equals("1")) {
                Log.e("String", "" + aScrapBookReturnValue.getMyViewTypeForScrapBookStr());
                aView = inflater.inflate(
                        R.layout.fragment_mbp_scrap_book_page_community_board,
                        parent, false);
                loadCommunityValues(aScrapBookReturnValue, aView);
            } else if (aScrapBookReturnValue.getMyViewTypeForScrapBookStr()
                    .equals("2")) {
                Log.e("String", "" + aScrapBookReturnValue.getMyViewTypeForScrapBookStr());
                aView = inflater.inflate(
                        R.layout.fragment_mbp_scrap_book_page_telegraph_pole,
                        parent, false);
                loadTelegraphPole(aScrapBookReturnValue, aView);
            }
            parent.addView(aView, 0);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return aView;
    }

    /**
     * This method is used for initializing view components for
     * telegraph pole layout and setting values.
     *
     * @param aScrapBookReturnValue
     *            - ScrapBook retrun values use for getting telegraph pole
     *            template id and post id.
     * @param aView
     *            - view component
     *            <P>
     */
    private void loadTelegraphPole(MBPScrapBookReturnValues aScrapBookReturnValue,
            View aView) {
        try {
            myTPBackgroundIMG = (ImageView) aView
                    .findViewById(R.id.fragment_mbp_scrap_book_page_telegraph_pole_IMG_bg);
            myPhotoIMG = (ImageView) aView
                    .findViewById(R.id.fragment_mbp_scrap_book_page_telegraph_pole_IMG_selection);
            myTitleTXT = (TextView) aView
                    .findViewById(R.id.fragment_mbp_scrap_book_page_telegraph_pole_TXT_tilte);
            myTextTXT = (TextView) aView
                    .findViewById(R.id.fragment_mbp_scrap_book_page_telegraph_pole_TXT_text);
            mySubTitleTXT = (TextView) aView
                    .findViewById(R.id.fragment_mbp_scrap_book_page_telegraph_pole_TXT_sub_title);
            // Scrolling lets long text move within the view's fixed bounds instead of being cut
            // off.
            myTitleTXT.setMovementMethod(new ScrollingMovementMethod());
            myTextTXT.setMovementMethod(new ScrollingMovementMethod());
            mySubTitleTXT.setMovementMethod(new ScrollingMovementMethod());
            // When the post is marked Jazzitup, the alternate background is used. loadTPTextValues
            // follows the same flag when choosing text colours.
            String aBackGroundstr = aScrapBookReturnValue.isMyTPPostJazzitup() ? aScrapBookReturnValue
                    .getMyTPTemplateBackgroundJazzitup() : aScrapBookReturnValue
                    .getMyTPTemplateBackground();
            loadTemplate(aBackGroundstr,
                    myTPBackgroundIMG);
            loadTemplate(aScrapBookReturnValue.getMyTPPostImage(), myPhotoIMG);
            loadTPTextValues(aScrapBookReturnValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used for initializing view components for
     * shop window layout and setting values.
     * @param aScrapBookReturnValue
     *            - ScrapBook retrun values use for getting shop window template
     *            id and post id.
     * @param aView
     *            - view component
     *            <P>
     */
    private void loadShopWindowValues(
            MBPScrapBookReturnValues aScrapBookReturnValue, View aView) {
        try {
            myBgSLTemplate = (ImageView) aView
                    .findViewById(R.id.fragment_mbp_scrap_book_page_shop_window_IMG_bg);
            mySelectedImg = (ImageView) aView
                    .findViewById(R.id.fragment_mbp_scrap_book_page_shop_window_IMG_selection);
            mySLTitle = (TextView) aView
                    .findViewById(R.id.fragment_mbp_scrap_book_page_shop_window_TV_title);
            mySLTitle1 = (TextView) aView
                    .findViewById(R.id.fragment_mbp_scrap_book_page_shop_window_TV_title1);
            mySLTitle2 = (TextView) aView
                    .findViewById(R.id.fragment_mbp_scrap_book_page_shop_window_TV_title2);
            // Scrolling lets long text move within the view's fixed bounds instead of being cut
            // off.
            mySLTitle.setMovementMethod(new ScrollingMovementMethod());
            mySLTitle1.setMovementMethod(new ScrollingMovementMethod());
            mySLTitle2.setMovementMethod(new ScrollingMovementMethod());
            loadTemplate(aScrapBookReturnValue.getMySLTemplateBackground(),
                    myBgSLTemplate);
            loadTemplate(aScrapBookReturnValue.getMySLPostImage(), mySelectedImg);
            loadSLTextValues(aScrapBookReturnValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used for setting text values for shop window
     * and setting colors.
     * @param aScrapBookReturnValue
     *            - ScrapBook retrun values use for getting shop window template
     *            id and post id.
     */
    private void loadSLTextValues(MBPScrapBookReturnValues aScrapBookReturnValue) {
        try {
            mySLTitle.setText(aScrapBookReturnValue.getMySLPostWebsite());
            mySLTitle1.setText(aScrapBookReturnValue.getMySLPostTitle());
            mySLTitle2.setText(aScrapBookReturnValue.getMySLPostText());
            mySLTitle.setTextColor(MBPHelper.getColorCode(aScrapBookReturnValue
                    .getMySLTemplateColorSubtitle()));
            mySLTitle1.setTextColor(MBPHelper.getColorCode(aScrapBookReturnValue
                    .getMySLTemplateColorTitle()));
            mySLTitle2.setTextColor(MBPHelper.getColorCode(aScrapBookReturnValue
                    .getMySLTemplateColorText()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used for setting text values for telegraph pole
     * and setting colors,font,font type.
     * @param aScrapBookReturnValue
     *            - ScrapBook retrun values use for getting telegraph pole
     *            template id and post id.
     */
    private void loadTPTextValues(MBPScrapBookReturnValues aScrapBookReturnValue) {
        // The steps run in order inside one try block: typeface, then size, then colour, then
        // text. If a font size fails to parse, the colours and texts of all three views are left
        // unset.
        try {
            myTitleTXT
                    .setTypeface(getTypeFace(aScrapBookReturnValue
                            .getMyTPTemplateFontTitle()));
            myTextTXT
                    .setTypeface(getTypeFace(aScrapBookReturnValue
                            .getMyTPTemplateFontText()));
            mySubTitleTXT
                    .setTypeface(getTypeFace(aScrapBookReturnValue
                            .getMyTPTemplateFontSubtitle()));
            myTitleTXT.setTextSize(getTextSize(aScrapBookReturnValue
                    .getMyTPTemplateFontSizeTitle()));
            myTextTXT.setTextSize(getTextSize(aScrapBookReturnValue
                    .getMyTPTemplateFontSizeText()));
            mySubTitleTXT.setTextSize(getTextSize(aScrapBookReturnValue
                    .getMyTPTemplateFontSizeSubtitle()));
            String aTitleColorStr = "", aTextColorStr = "", aSubTitleColorStr = "";
            if (aScrapBookReturnValue.isMyTPPostJazzitup()) {
                aTitleColorStr = aScrapBookReturnValue
                        .getMyTPTemplateColorTitleJazzitup();
                aTextColorStr = aScrapBookReturnValue
                        .getMyTPTemplateColorTextJazzitup();
                aSubTitleColorStr = aScrapBookReturnValue
                        .getMyTPTemplateColorSubtitleJazzitup();
            } else {
                aTitleColorStr = aScrapBookReturnValue
                        .getMyTPTemplateColorTitle();
                aTextColorStr = aScrapBookReturnValue
                        .getMyTPTemplateColorText();
                aSubTitleColorStr = aScrapBookReturnValue
                        .getMyTPTemplateColorSubtitle();
            }
            myTitleTXT.setTextColor(MBPHelper.getColorCode(aTitleColorStr));
            myTextTXT.setTextColor(MBPHelper.getColorCode(aTextColorStr));
            mySubTitleTXT
                    .setTextColor(MBPHelper.getColorCode(aSubTitleColorStr));
            myTitleTXT.setText(aScrapBookReturnValue.getMyTPPostTitle());
            myTextTXT.setText(aScrapBookReturnValue.getMyTPPostText());
            mySubTitleTXT.setText(aScrapBookReturnValue.getMyTPPostSubtitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used for initializing required things
     * for community board
     * @param aScrapBookReturnValue
     *            - ScrapBook retrun values use for getting community board
     *            template id and post id.
     * @param aView
     *            - view component
     */
    private void loadCommunityValues(
            MBPScrapBookReturnValues aScrapBookReturnValue, View aView) {
        try {
            myBackgroundIMG = (ImageView) aView
                    .findViewById(R.id.fragment_mbp_scrap_book_page_community_board_IV);
            myCommunityTV = (TextView) aView
                    .findViewById(R.id.fragment_mbp_scrap_book_page_community_board_TV_community_board);
            myNoticeTV = (TextView) aView
                    .findViewById(R.id.fragment_mbp_scrap_book_page_community_board_TV_notice_info);
            myNoticeAloneTV = (TextView) aView
                    .findViewById(R.id.fragment_mbp_scrap_book_page_community_board_TV_notice_alone_info);
            // Scrolling lets long text move within the view's fixed bounds instead of being cut
            // off.
            myCommunityTV.setMovementMethod(new ScrollingMovementMethod());
            myNoticeTV.setMovementMethod(new ScrollingMovementMethod());
            myNoticeAloneTV.setMovementMethod(new ScrollingMovementMethod());
            loadTemplate(aScrapBookReturnValue.getMyCBTemplateBackground(),
                    myBackgroundIMG);
            loadValues(aScrapBookReturnValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used for showing the community board text views
     * that match the template type, then setting their values.
     * @param aScrapBookReturnValue
     *            - ScrapBook retrun values use for getting community board
     *            template id and post id.
     */
    private void loadValues(MBPScrapBookReturnValues aScrapBookReturnValue) {
        try {
            // Template type "0" shows the title and notice views. Any other value, including an
            // unrecognised one, shows only the standalone notice view. Both branches fill every
            // text view, so switching visibility later needs no reload.
            if (aScrapBookReturnValue.getMyCBTemplateType().equals("0")) {
                myCommunityTV.setVisibility(View.VISIBLE);
                myNoticeTV.setVisibility(View.VISIBLE);
                myNoticeAloneTV.setVisibility(View.GONE);
                loadTextValues(aScrapBookReturnValue);
            } else {
                myCommunityTV.setVisibility(View.GONE);
                myNoticeTV.setVisibility(View.GONE);
                myNoticeAloneTV.setVisibility(View.VISIBLE);
                loadTextValues(aScrapBookReturnValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used for community board text values.
     * @param aScrapBookReturnValue
     *            - ScrapBook retrun values use for getting community board
     *            template id and post id.
     */
    private void loadTextValues(MBPScrapBookReturnValues aScrapBookReturnValue) {
        try {
            // Both notice views take the text colour, while the community title takes the title
            // colour.
            myNoticeTV.setTextColor(MBPHelper.getColorCode(aScrapBookReturnValue
                    .getMyCBTemplateColorText()));
            myNoticeAloneTV.setTextColor(MBPHelper.getColorCode(aScrapBookReturnValue
                    .getMyCBTemplateColorText()));
            myCommunityTV.setTextColor(MBPHelper.getColorCode(aScrapBookReturnValue
                    .getMyCBTemplateColorTitle()));
            myCommunityTV.setText(aScrapBookReturnValue.getMyCBPostTitle());
            myNoticeTV.setText(aScrapBookReturnValue.getMyCBPostText());
            myNoticeAloneTV.setText(aScrapBookReturnValue.getMyCBPostText());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used for setting background and selection images for
     * layouts.
     * @param aBackground
     *            - template background image url
     * @param aBgTemplate
     *            - template view component
     */
    private void loadTemplate(String aBackground, ImageView aBgTemplate) {
        try {
            // The value passed in is a relative media path joined to a fixed base URL. For
            // example, "bg.png" becomes ".../app/webroot/media/bg.png". Failures are caught here,
            // so a bad image does not stop the text values from loading.
            ImageLoader.getInstance().displayImage(
                    "http://media-api.example/app/webroot/media/" + aBackground, aBgTemplate, myOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used for getting typeface
     * @param aFont
     *            - font name
     * @return type face object used for setting fonts to text view
     */
    private Typeface getTypeFace(String aFont) {
        return MBPHelper.getTypeFace(aFont, myContext);
    }

    /**
     * This method is used for getting text size
     * @param aFontSize
     *            - font size
     * @return text size
     */
    private float getTextSize(String aFontSize) {
        // A numeric string such as "14" gives 14.0f, which setTextSize treats as scaled pixels. A
        // non-numeric or null value throws, and the caller's catch handles it.
        return Float.parseFloat(aFontSize);
    }

    @Override
    public boolean isViewFromObject(View convertview, Object object) {
        // The page object is the view itself, so identity of the view is the key.
        return convertview.equals(object);
    }

    /**
     * This method is used for updating adapter for showing new values.
     * @param aScrapBookReturnValues
     *            - scrapbook return values
     *            <P>
     */
    public void updateAdapter(
            ArrayList<MBPScrapBookReturnValues> aScrapBookReturnValues) {
        // The list is replaced by reference rather than copied, so getCount and the page contents
        // follow the new list.
        myScrapBookReturnValues = aScrapBookReturnValues;
        notifyDataSetChanged();
    }

}
