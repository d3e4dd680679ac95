/*
 * Carries the values a design view hands back, one mutable object per result, through plain
 * getters and setters with no logic between them. A caller is expected to set the view type string
 * and then fill the fields of the matching group. A reader checks that string before choosing
 * which group's getters to call. Nothing enforces that order or ties the type string to the filled
 * group, so reading another group yields its nulls and false flags. Prices, product ids and font
 * sizes are all kept as text, and nothing here converts them.
 */
package com.sydebex.mybillposters.models;

/**
 * Plain holder with three groups of template values: shop window, community board and telegraph pole.
 * This class does not link the groups. Setting one group leaves the others at their defaults. Only
 * the view type string says which group holds data.
 */
public class MBPMyDesignsReturnValues {

    /**
     * Unlike every other field, this one starts as an empty string rather than null, so it can be
     * compared before any setter runs; passing null to the setter still stores null.
     */
    private String myViewTypeForDesignStr = ""; //This is to set whether the view from which the return values are coming contains ShopWindow, CommunityBoard or TelegraphPole

    public String getMyViewTypeForDesignStr() {
        return myViewTypeForDesignStr;
    }

    /**
     * Any string is accepted; the value is not checked against the three group names, so a
     * misspelled type is stored without complaint.
     */
    public void setMyViewTypeForDesignStr(String myViewTypeForDesignStr) {
        this.myViewTypeForDesignStr = myViewTypeForDesignStr;
    }

    /**
     * return values for shop window view
     */
    private String mySLTemplateId;
    /**
     * Every shop window field starts as null, or false for the booleans. No setter checks its
     * input, so getters return whatever was stored, null included.
     */
    private String mySLTemplateBackground;
    private String mySLTemplateColorTitle;
    private String mySLTemplateColorSubtitle;
    private String mySLTemplateColorText;
    private String mySLTemplateType;
    private String mySLTemplateProductId;
    /**
     * The price is stored as text exactly as passed; no number or currency format is applied or
     * checked, so a caller that computes with it must parse it first.
     */
    private String mySLTemplatePrice;
    /**
     * Free and purchased are separate flags with no link between them: both may be true or both
     * false, and setting one never changes the other.
     */
    private boolean mySLTemplateFree;
    private boolean mySLTemplatePurchased;

    public String getMySLTemplateId() {
        return mySLTemplateId;
    }

    /**
     * No id setter checks for empty or repeated values, so one object may hold the same id in all
     * three groups at once.
     */
    public void setMySLTemplateId(String mySLTemplateId) {
        this.mySLTemplateId = mySLTemplateId;
    }

    public String getMySLTemplateBackground() {
        return mySLTemplateBackground;
    }

    public void setMySLTemplateBackground(String mySLTemplateBackground) {
        this.mySLTemplateBackground = mySLTemplateBackground;
    }

    public String getMySLTemplateColorTitle() {
        return mySLTemplateColorTitle;
    }

    public void setMySLTemplateColorTitle(String mySLTemplateColorTitle) {
        this.mySLTemplateColorTitle = mySLTemplateColorTitle;
    }

    public String getMySLTemplateColorSubtitle() {
        return mySLTemplateColorSubtitle;
    }

    public void setMySLTemplateColorSubtitle(String mySLTemplateColorSubtitle) {
        this.mySLTemplateColorSubtitle = mySLTemplateColorSubtitle;
    }

    public String getMySLTemplateColorText() {
        return mySLTemplateColorText;
    }

    public void setMySLTemplateColorText(String mySLTemplateColorText) {
        this.mySLTemplateColorText = mySLTemplateColorText;
    }

    public String getMySLTemplateType() {
        return mySLTemplateType;
    }

    public void setMySLTemplateType(String mySLTemplateType) {
        this.mySLTemplateType = mySLTemplateType;
    }

    public String getMySLTemplateProductId() {
        return mySLTemplateProductId;
    }

    public void setMySLTemplateProductId(String mySLTemplateProductId) {
        this.mySLTemplateProductId = mySLTemplateProductId;
    }

    public String getMySLTemplatePrice() {
        return mySLTemplatePrice;
    }

    /**
     * A free template may still carry a price, since setting the free flag never clears this
     * field.
     */
    public void setMySLTemplatePrice(String mySLTemplatePrice) {
        this.mySLTemplatePrice = mySLTemplatePrice;
    }

    public boolean isMySLTemplateFree() {
        return mySLTemplateFree;
    }

    public void setMySLTemplateFree(boolean mySLTemplateFree) {
        this.mySLTemplateFree = mySLTemplateFree;
    }

    /**
     * This is the getter for mySLTemplatePurchased, paired with setMySLTemplatePurchased; its name
     * carries no SL marker, so searching for the group prefix will not find it.
     */
    public boolean isMyPurchased() {
        return mySLTemplatePurchased;
    }

    public void setMySLTemplatePurchased(boolean mySLTemplatePurchased) {
        this.mySLTemplatePurchased = mySLTemplatePurchased;
    }

    /**
     * return values for community board view
     */
    private String myCBTemplateId;
    /**
     * Community board has no subtitle colour, unlike the other two groups. Its fields likewise start
     * as null or false.
     */
    private String myCBTemplateBackground;
    private String myCBTemplateType;
    private String myCBTemplateColorTitle;
    private String myCBTemplateColorText;
    private boolean myCBTemplateFree;
    /**
     * Product id and price are strings here as in the other groups, and stay as stored whatever
     * the free and purchased flags say.
     */
    private String myCBTemplateProductId;
    private String myCBTemplatePrice;
    private boolean myCBTemplatePurchased;

    public String getMyCBTemplateId() {
        return myCBTemplateId;
    }

    /**
     * Writes only the community board id; the shop window and telegraph pole ids keep whatever
     * they held, null included.
     */
    public void setMyCBTemplateId(String myCBTemplateId) {
        this.myCBTemplateId = myCBTemplateId;
    }

    public String getMyCBTemplateBackground() {
        return myCBTemplateBackground;
    }

    public void setMyCBTemplateBackground(String myCBTemplateBackground) {
        this.myCBTemplateBackground = myCBTemplateBackground;
    }

    public String getMyCBTemplateType() {
        return myCBTemplateType;
    }

    public void setMyCBTemplateType(String myCBTemplateType) {
        this.myCBTemplateType = myCBTemplateType;
    }

    public String getMyCBTemplateColorTitle() {
        return myCBTemplateColorTitle;
    }

    public void setMyCBTemplateColorTitle(String myCBTemplateColorTitle) {
        this.myCBTemplateColorTitle = myCBTemplateColorTitle;
    }

    public String getMyCBTemplateColorText() {
        return myCBTemplateColorText;
    }

    public void setMyCBTemplateColorText(String myCBTemplateColorText) {
        this.myCBTemplateColorText = myCBTemplateColorText;
    }

    public boolean isMyCBTemplateFree() {
        return myCBTemplateFree;
    }

    /**
     * Setting the free flag touches only this boolean; price and product id are left unchanged.
     */
    public void setMyCBTemplateFree(boolean myCBTemplateFree) {
        this.myCBTemplateFree = myCBTemplateFree;
    }

    public String getMyCBTemplateProductId() {
        return myCBTemplateProductId;
    }

    public void setMyCBTemplateProductId(String myCBTemplateProductId) {
        this.myCBTemplateProductId = myCBTemplateProductId;
    }

    public String getMyCBTemplatePrice() {
        return myCBTemplatePrice;
    }

    public void setMyCBTemplatePrice(String myCBTemplatePrice) {
        this.myCBTemplatePrice = myCBTemplatePrice;
    }

    public boolean isMyCBTemplatePurchased() {
        return myCBTemplatePurchased;
    }

    public void setMyCBTemplatePurchased(boolean myCBTemplatePurchased) {
        this.myCBTemplatePurchased = myCBTemplatePurchased;
    }

    /**
     * return values for telegraph pole view
     */
    private String myTPTemplateId;
    /**
     * Telegraph pole fields default to null or false, as in the other groups.
     */
    private String myTPTemplateBackground;
    private String myTPTemplateColorTitle;
    private String myTPTemplateColorText;
    private String myTPTemplateColorSubtitle;
    /**
     * Only the telegraph pole group carries fonts and font sizes, one of each for title, subtitle
     * and text.
     */
    private String myTPTemplateFontTitle;
    private String myTPTemplateFontSubtitle;
    private String myTPTemplateFontText;
    /**
     * Font sizes are kept as strings rather than numbers, so any text passes through unchanged and
     * any parsing falls to whoever reads them.
     */
    private String myTPTemplateFontSizeTitle;
    private String myTPTemplateFontSizeSubtitle;
    private String myTPTemplateFontSizeText;
    private boolean myTPTemplateFree;
    private String myTPTemplateProductId;
    private String myTPTemplatePrice;
    /**
     * The four Jazzitup fields form a second background and colour set beside the plain ones;
     * nothing here picks between the sets, and each starts null on its own.
     */
    private String myTPTemplateBackgroundJazzitup;
    private String myTPTemplateColorTitleJazzitup;
    private String myTPTemplateColorSubtitleJazzitup;
    private String myTPTemplateColorTextJazzitup;
    private boolean myTPTemplatePurchased;

    public String getMyTPTemplateId() {
        return myTPTemplateId;
    }

    /**
     * Like the other id setters, this stores the value without checking it against the view type
     * string.
     */
    public void setMyTPTemplateId(String myTPTemplateId) {
        this.myTPTemplateId = myTPTemplateId;
    }

    public String getMyTPTemplateBackground() {
        return myTPTemplateBackground;
    }

    public void setMyTPTemplateBackground(String myTPTemplateBackground) {
        this.myTPTemplateBackground = myTPTemplateBackground;
    }

    public String getMyTPTemplateColorTitle() {
        return myTPTemplateColorTitle;
    }

    public void setMyTPTemplateColorTitle(String myTPTemplateColorTitle) {
        this.myTPTemplateColorTitle = myTPTemplateColorTitle;
    }

    public String getMyTPTemplateColorText() {
        return myTPTemplateColorText;
    }

    public void setMyTPTemplateColorText(String myTPTemplateColorText) {
        this.myTPTemplateColorText = myTPTemplateColorText;
    }

    public String getMyTPTemplateColorSubtitle() {
        return myTPTemplateColorSubtitle;
    }

    public void setMyTPTemplateColorSubtitle(String myTPTemplateColorSubtitle) {
        this.myTPTemplateColorSubtitle = myTPTemplateColorSubtitle;
    }

    /**
     * Returns null until its own setter runs, even when the plain background has been set; there
     * is no fallback to myTPTemplateBackground.
     */
    public String getMyTPTemplateBackgroundJazzitup() {
        return myTPTemplateBackgroundJazzitup;
    }

    public void setMyTPTemplateBackgroundJazzitup(String myTPTemplateBackgroundJazzitup) {
        this.myTPTemplateBackgroundJazzitup = myTPTemplateBackgroundJazzitup;
    }

    public String getMyTPTemplateColorTitleJazzitup() {
        return myTPTemplateColorTitleJazzitup;
    }

    public void setMyTPTemplateColorTitleJazzitup(String myTPTemplateColorTitleJazzitup) {
        this.myTPTemplateColorTitleJazzitup = myTPTemplateColorTitleJazzitup;
    }

    public String getMyTPTemplateColorSubtitleJazzitup() {
        return myTPTemplateColorSubtitleJazzitup;
    }

    /**
     * Stores the value in the Jazzitup set only; myTPTemplateColorSubtitle keeps its own value, so
     * the two subtitle colours can differ.
     */
    public void setMyTPTemplateColorSubtitleJazzitup(String myTPTemplateColorSubtitleJazzitup) {
        this.myTPTemplateColorSubtitleJazzitup = myTPTemplateColorSubtitleJazzitup;
    }

    public String getMyTPTemplateColorTextJazzitup() {
        return myTPTemplateColorTextJazzitup;
    }

    public void setMyTPTemplateColorTextJazzitup(String myTPTemplateColorTextJazzitup) {
        this.myTPTemplateColorTextJazzitup = myTPTemplateColorTextJazzitup;
    }

    public boolean isMyTPTemplateFree() {
        return myTPTemplateFree;
    }

    public void setMyTPTemplateFree(boolean myTPTemplateFree) {
        this.myTPTemplateFree = myTPTemplateFree;
    }

    public String getMyTPTemplateProductId() {
        return myTPTemplateProductId;
    }

    public void setMyTPTemplateProductId(String myTPTemplateProductId) {
        this.myTPTemplateProductId = myTPTemplateProductId;
    }

    public String getMyTPTemplatePrice() {
        return myTPTemplatePrice;
    }

    /**
     * Stored as text like the other two groups' prices; a free template can still hold a price
     * here.
     */
    public void setMyTPTemplatePrice(String myTPTemplatePrice) {
        this.myTPTemplatePrice = myTPTemplatePrice;
    }

    public String getMyTPTemplateFontTitle() {
        return myTPTemplateFontTitle;
    }

    public void setMyTPTemplateFontTitle(String myTPTemplateFontTitle) {
        this.myTPTemplateFontTitle = myTPTemplateFontTitle;
    }

    public String getMyTPTemplateFontSubtitle() {
        return myTPTemplateFontSubtitle;
    }

    public void setMyTPTemplateFontSubtitle(String myTPTemplateFontSubtitle) {
        this.myTPTemplateFontSubtitle = myTPTemplateFontSubtitle;
    }

    public String getMyTPTemplateFontText() {
        return myTPTemplateFontText;
    }

    public void setMyTPTemplateFontText(String myTPTemplateFontText) {
        this.myTPTemplateFontText = myTPTemplateFontText;
    }

    public String getMyTPTemplateFontSizeTitle() {
        return myTPTemplateFontSizeTitle;
    }

    /**
     * The text is stored as given; null and empty strings are both kept, and no default size
     * replaces them.
     */
    public void setMyTPTemplateFontSizeTitle(String myTPTemplateFontSizeTitle) {
        this.myTPTemplateFontSizeTitle = myTPTemplateFontSizeTitle;
    }

    public String getMyTPTemplateFontSizeSubtitle() {
        return myTPTemplateFontSizeSubtitle;
    }

    public void setMyTPTemplateFontSizeSubtitle(String myTPTemplateFontSizeSubtitle) {
        this.myTPTemplateFontSizeSubtitle = myTPTemplateFontSizeSubtitle;
    }

    public String getMyTPTemplateFontSizeText() {
        return myTPTemplateFontSizeText;
    }

    public void setMyTPTemplateFontSizeText(String myTPTemplateFontSizeText) {
        this.myTPTemplateFontSizeText = myTPTemplateFontSizeText;
    }

    /**
     * Starts false and changes only through the setter below; the free flag does not affect it.
     */
    public boolean isMyTPTemplatePurchased() {
        return myTPTemplatePurchased;
    }

    /**
     * Sets the last telegraph pole field; as with every setter here, it changes no other field and
     * never updates the view type string.
     */
    public void setMyTPTemplatePurchased(boolean myTPTemplatePurchased) {
        this.myTPTemplatePurchased = myTPTemplatePurchased;
    }
}
