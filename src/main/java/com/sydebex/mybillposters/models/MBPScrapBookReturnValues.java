/*
 * Holds one scrapbook result as a flat set of text fields and flags: a view-type string, then
 * separate template and post field groups for SL, CB and TP entries. Every method is a plain
 * getter or setter over one private field, with no logic, validation or cross-checks between the
 * groups. Nothing ties the groups to the view type, so filling the right group is up to the
 * caller. The class is Serializable, so a filled instance can be written and read back whole
 * through Java serialization.
 */
package com.sydebex.mybillposters.models;

import java.io.Serializable;

/**
 * Every field is a String or a primitive boolean, so serialization succeeds as long as any new
 * field keeps to serializable types. No serialVersionUID is declared, so the runtime derives one
 * from the class's members. Adding, removing or renaming a field here changes that value, and
 * bytes written with the old class shape then fail to read back.
 */
public class MBPScrapBookReturnValues implements Serializable {

    /**
     * This is the only String field with an initial value. It starts as "", so its getter returns
     * an empty string rather than null before any set. Every other String field starts as null and
     * every boolean starts as false.
     */
    private String myViewTypeForScrapBookStr = "";

    public String getMyViewTypeForScrapBookStr() {
        return myViewTypeForScrapBookStr;
    }

    /**
     * Stores the argument as given, null included. Nothing here checks that the groups the caller
     * filled match the view type stored.
     */
    public void setMyViewTypeForScrapBookStr(String myViewTypeForScrapBookStr) {
        this.myViewTypeForScrapBookStr = myViewTypeForScrapBookStr;
    }

    /**
     * These are the SL template fields. The colours, price and product id are all kept as text,
     * and the class neither parses nor validates them. A price such as "1.99" stays a string, so
     * any arithmetic or comparison needs conversion by the caller.
     */
    private String mySLTemplateId, mySLTemplateBackground, mySLTemplateColorTitle, mySLTemplateColorSubtitle, mySLTemplateColorText,
            mySLTemplateType, mySLTemplateProductId, mySLTemplatePrice;
    /**
     * A primitive boolean defaults to false. A template whose flag was never set therefore reads
     * as not free, and an unset flag cannot be told apart from one explicitly set to false.
     */
    private boolean mySLTemplateFree;

    public String getMySLTemplateId() {
        return mySLTemplateId;
    }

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

    public void setMySLTemplatePrice(String mySLTemplatePrice) {
        this.mySLTemplatePrice = mySLTemplatePrice;
    }

    /**
     * Boolean getters use the "is" prefix, so bean-style tools see this as the property
     * mySLTemplateFree rather than a "get" property.
     */
    public boolean isMySLTemplateFree() {
        return mySLTemplateFree;
    }

    public void setMySLTemplateFree(boolean mySLTemplateFree) {
        this.mySLTemplateFree = mySLTemplateFree;
    }

    /**
     * These are the CB template fields, following the SL template pattern but with no subtitle
     * colour. Code that copies values between the two template groups has to skip that one field.
     */
    private String myCBTemplateId, myCBTemplateBackground, myCBTemplateType, myCBTemplateColorTitle, myCBTemplateColorText,
            myCBTemplateProductId, myCBTemplatePrice;
    /**
     * This flag defaults to false, like the SL one, until a setter is called.
     */
    private boolean myCBTemplateFree;

    public String getMyCBTemplateId() {
        return myCBTemplateId;
    }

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

    /**
     * These are the TP template fields. The background and the title, subtitle and text colours
     * each have a Jazzitup twin, and both sets are stored side by side. This class never picks
     * between them. Font names and font sizes are also text, so a size like "14" must be parsed by
     * whoever reads it.
     */
    private String myTPTemplateId, myTPTemplateBackground, myTPTemplateColorTitle, myTPTemplateColorText,
            myTPTemplateColorSubtitle, myTPTemplateBackgroundJazzitup, myTPTemplateColorTitleJazzitup,
            myTPTemplateColorSubtitleJazzitup, myTPTemplateColorTextJazzitup, myTPTemplateProductId, myTPTemplatePrice,
            myTPTemplateFontTitle, myTPTemplateFontSubtitle, myTPTemplateFontText, myTPTemplateFontSizeTitle,
            myTPTemplateFontSizeSubtitle, myTPTemplateFontSizeText;
    /**
     * This flag defaults to false until set.
     */
    private boolean myTPTemplateFree;

    public String getMyTPTemplateId() {
        return myTPTemplateId;
    }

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
     * The Jazzitup twins are independent fields. Setting this one leaves the plain background
     * unchanged, and the reverse holds too, so callers must set each one they need.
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

    /**
     * The size is stored as whatever text the caller passed, with no unit or number format
     * enforced here.
     */
    public String getMyTPTemplateFontSizeTitle() {
        return myTPTemplateFontSizeTitle;
    }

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
     * These are the TP post fields. Their accessors come only after the SL post fields further
     * down. Where a field is declared in a Java class body does not affect access, so the order
     * here is layout only. Latitude, longitude and distance are text, so any distance maths needs
     * conversion first.
     */
    private String myTPPostId, myTPPostTemplateId, myTPPostUserId, myTPPostTitle, myTPPostSubtitle, myTPPostText,
            myTPPostImage, myTPPostDateCreated, myTPPostDateDuration, myTPPostActive, myTPPostLatitude,
            myTPPostLongitude, myTPPostDistance;
    /**
     * Both flags default to false. The post-level Jazzitup flag is separate from the template
     * Jazzitup colour fields, and nothing in this class links the two.
     */
    private boolean myTPPostSponsored, myTPPostJazzitup;

    /**
     * The accessors from here through the SL distance setter read and write the SL post fields.
     * Those fields are declared after these methods, which Java allows because fields are visible
     * anywhere in the class body.
     */
    public String getMySLPostId() {
        return mySLPostId;
    }

    public void setMySLPostId(String mySLPostId) {
        this.mySLPostId = mySLPostId;
    }

    public String getMySLPostTemplateId() {
        return mySLPostTemplateId;
    }

    public void setMySLPostTemplateId(String mySLPostTemplateId) {
        this.mySLPostTemplateId = mySLPostTemplateId;
    }

    public String getMySLPostUserId() {
        return mySLPostUserId;
    }

    public void setMySLPostUserId(String mySLPostUserId) {
        this.mySLPostUserId = mySLPostUserId;
    }

    public String getMySLPostTitle() {
        return mySLPostTitle;
    }

    public void setMySLPostTitle(String mySLPostTitle) {
        this.mySLPostTitle = mySLPostTitle;
    }

    /**
     * The SL accessor spells "SubTitle" while the TP one spells "Subtitle". Bean-style or
     * reflective mappings therefore see differently cased property names for the two groups, and a
     * mapping written for one will not match the other.
     */
    public String getMySLPostSubTitle() {
        return mySLPostSubTitle;
    }

    public void setMySLPostSubTitle(String mySLPostSubTitle) {
        this.mySLPostSubTitle = mySLPostSubTitle;
    }

    public String getMySLPostText() {
        return mySLPostText;
    }

    public void setMySLPostText(String mySLPostText) {
        this.mySLPostText = mySLPostText;
    }

    public String getMySLPostImage() {
        return mySLPostImage;
    }

    public void setMySLPostImage(String mySLPostImage) {
        this.mySLPostImage = mySLPostImage;
    }

    public String getMySLPostWebsite() {
        return mySLPostWebsite;
    }

    public void setMySLPostWebsite(String mySLPostWebsite) {
        this.mySLPostWebsite = mySLPostWebsite;
    }

    public String getMySLPostDateCreated() {
        return mySLPostDateCreated;
    }

    public void setMySLPostDateCreated(String mySLPostDateCreated) {
        this.mySLPostDateCreated = mySLPostDateCreated;
    }

    public String getMySLPostDateDuration() {
        return mySLPostDateDuration;
    }

    public void setMySLPostDateDuration(String mySLPostDateDuration) {
        this.mySLPostDateDuration = mySLPostDateDuration;
    }

    /**
     * Active is a String here, while Sponsored below is a boolean. Checking the active state
     * therefore means comparing text with equals rather than testing a flag.
     */
    public String getMySLPostActive() {
        return mySLPostActive;
    }

    public void setMySLPostActive(String mySLPostActive) {
        this.mySLPostActive = mySLPostActive;
    }

    public boolean isMySLPostSponsored() {
        return mySLPostSponsored;
    }

    public void setMySLPostSponsored(boolean mySLPostSponsored) {
        this.mySLPostSponsored = mySLPostSponsored;
    }

    public String getMySLPostType() {
        return mySLPostType;
    }

    public void setMySLPostType(String mySLPostType) {
        this.mySLPostType = mySLPostType;
    }

    public String getMySLPostLatitude() {
        return mySLPostLatitude;
    }

    public void setMySLPostLatitude(String mySLPostLatitude) {
        this.mySLPostLatitude = mySLPostLatitude;
    }

    public String getMySLPostLongitude() {
        return mySLPostLongitude;
    }

    public void setMySLPostLongitude(String mySLPostLongitude) {
        this.mySLPostLongitude = mySLPostLongitude;
    }

    public String getMySLPostDistance() {
        return mySLPostDistance;
    }

    public void setMySLPostDistance(String mySLPostDistance) {
        this.mySLPostDistance = mySLPostDistance;
    }

    /**
     * These are the SL post fields. Of the three post groups, only SL has a type field, and its
     * website is declared here with the rest of the group.
     */
    private String mySLPostId, mySLPostTemplateId, mySLPostUserId, mySLPostTitle, mySLPostSubTitle, mySLPostText,
            mySLPostImage, mySLPostWebsite, mySLPostDateCreated, mySLPostDateDuration, mySLPostActive,
            mySLPostType, mySLPostLatitude, mySLPostLongitude, mySLPostDistance;
    /**
     * Sponsored defaults to false until set. It is the only boolean in the SL post group.
     */
    private boolean mySLPostSponsored;

    /**
     * The TP post accessors start here, for fields declared further up, above the SL post
     * accessors.
     */
    public String getMyTPPostId() {
        return myTPPostId;
    }

    public void setMyTPPostId(String myTPPostId) {
        this.myTPPostId = myTPPostId;
    }

    public String getMyTPPostTemplateId() {
        return myTPPostTemplateId;
    }

    public void setMyTPPostTemplateId(String myTPPostTemplateId) {
        this.myTPPostTemplateId = myTPPostTemplateId;
    }

    public String getMyTPPostUserId() {
        return myTPPostUserId;
    }

    public void setMyTPPostUserId(String myTPPostUserId) {
        this.myTPPostUserId = myTPPostUserId;
    }

    public String getMyTPPostTitle() {
        return myTPPostTitle;
    }

    public void setMyTPPostTitle(String myTPPostTitle) {
        this.myTPPostTitle = myTPPostTitle;
    }

    public String getMyTPPostSubtitle() {
        return myTPPostSubtitle;
    }

    public void setMyTPPostSubtitle(String myTPPostSubtitle) {
        this.myTPPostSubtitle = myTPPostSubtitle;
    }

    public String getMyTPPostText() {
        return myTPPostText;
    }

    public void setMyTPPostText(String myTPPostText) {
        this.myTPPostText = myTPPostText;
    }

    public String getMyTPPostImage() {
        return myTPPostImage;
    }

    public void setMyTPPostImage(String myTPPostImage) {
        this.myTPPostImage = myTPPostImage;
    }

    public String getMyTPPostDateCreated() {
        return myTPPostDateCreated;
    }

    public void setMyTPPostDateCreated(String myTPPostDateCreated) {
        this.myTPPostDateCreated = myTPPostDateCreated;
    }

    public String getMyTPPostDateDuration() {
        return myTPPostDateDuration;
    }

    public void setMyTPPostDateDuration(String myTPPostDateDuration) {
        this.myTPPostDateDuration = myTPPostDateDuration;
    }

    public String getMyTPPostActive() {
        return myTPPostActive;
    }

    public void setMyTPPostActive(String myTPPostActive) {
        this.myTPPostActive = myTPPostActive;
    }

    public boolean isMyTPPostSponsored() {
        return myTPPostSponsored;
    }

    public void setMyTPPostSponsored(boolean myTPPostSponsored) {
        this.myTPPostSponsored = myTPPostSponsored;
    }

    /**
     * This reads the per-post Jazzitup flag, which is false unless a setter was called.
     */
    public boolean isMyTPPostJazzitup() {
        return myTPPostJazzitup;
    }

    public void setMyTPPostJazzitup(boolean myTPPostJazzitup) {
        this.myTPPostJazzitup = myTPPostJazzitup;
    }

    public String getMyTPPostLatitude() {
        return myTPPostLatitude;
    }

    public void setMyTPPostLatitude(String myTPPostLatitude) {
        this.myTPPostLatitude = myTPPostLatitude;
    }

    public String getMyTPPostLongitude() {
        return myTPPostLongitude;
    }

    public void setMyTPPostLongitude(String myTPPostLongitude) {
        this.myTPPostLongitude = myTPPostLongitude;
    }

    public String getMyTPPostDistance() {
        return myTPPostDistance;
    }

    public void setMyTPPostDistance(String myTPPostDistance) {
        this.myTPPostDistance = myTPPostDistance;
    }

    /**
     * Email and website read fields declared just below this block, not with the other TP post
     * fields. Of the three post groups, only TP has an email field.
     */
    public String getMyTPPostEmail() {
        return myTPPostEmail;
    }

    public void setMyTPPostEmail(String myTPPostEmail) {
        this.myTPPostEmail = myTPPostEmail;
    }

    public String getMyTPPostWebsite() {
        return myTPPostWebsite;
    }

    public void setMyTPPostWebsite(String myTPPostWebsite) {
        this.myTPPostWebsite = myTPPostWebsite;
    }

    /**
     * These are declared apart from the rest of the TP post group but belong to it. They still
     * count toward the class shape used for serialization.
     */
    private String myTPPostEmail, myTPPostWebsite;

    /**
     * These are the CB post fields, all text with no booleans. Unlike the SL and TP posts, the
     * group has no image, subtitle, website or sponsored flag, so code treating the post groups
     * alike must allow for those gaps.
     */
    private String myCBPostId, myCBPostTemplateId, myCBPostUserId, myCBPostTitle, myCBPostText,
            myCBPostDateCreated, myCBPostDateDuration, myCBPostActive, myCBPostLatitude, myCBPostLongitude,
            myCBPostDistance;

    public String getMyCBPostId() {
        return myCBPostId;
    }

    public void setMyCBPostId(String myCBPostId) {
        this.myCBPostId = myCBPostId;
    }

    public String getMyCBPostTemplateId() {
        return myCBPostTemplateId;
    }

    public void setMyCBPostTemplateId(String myCBPostTemplateId) {
        this.myCBPostTemplateId = myCBPostTemplateId;
    }

    public String getMyCBPostUserId() {
        return myCBPostUserId;
    }

    public void setMyCBPostUserId(String myCBPostUserId) {
        this.myCBPostUserId = myCBPostUserId;
    }

    public String getMyCBPostTitle() {
        return myCBPostTitle;
    }

    public void setMyCBPostTitle(String myCBPostTitle) {
        this.myCBPostTitle = myCBPostTitle;
    }

    public String getMyCBPostText() {
        return myCBPostText;
    }

    public void setMyCBPostText(String myCBPostText) {
        this.myCBPostText = myCBPostText;
    }

    /**
     * Dates are kept as text in whatever format the caller supplied, and no parsing or ordering
     * happens here.
     */
    public String getMyCBPostDateCreated() {
        return myCBPostDateCreated;
    }

    public void setMyCBPostDateCreated(String myCBPostDateCreated) {
        this.myCBPostDateCreated = myCBPostDateCreated;
    }

    public String getMyCBPostActive() {
        return myCBPostActive;
    }

    public void setMyCBPostActive(String myCBPostActive) {
        this.myCBPostActive = myCBPostActive;
    }

    public String getMyCBPostLatitude() {
        return myCBPostLatitude;
    }

    public void setMyCBPostLatitude(String myCBPostLatitude) {
        this.myCBPostLatitude = myCBPostLatitude;
    }

    public String getMyCBPostLongitude() {
        return myCBPostLongitude;
    }

    public void setMyCBPostLongitude(String myCBPostLongitude) {
        this.myCBPostLongitude = myCBPostLongitude;
    }

    public String getMyCBPostDistance() {
        return myCBPostDistance;
    }

    public void setMyCBPostDistance(String myCBPostDistance) {
        this.myCBPostDistance = myCBPostDistance;
    }

    /**
     * The duration accessors come last, though the field is declared with the rest of the CB post
     * group. They work the same as the others, storing and returning the reference unchanged.
     */
    public String getMyCBPostDateDuration() {
        return myCBPostDateDuration;
    }

    public void setMyCBPostDateDuration(String myCBPostDateDuration) {
        this.myCBPostDateDuration = myCBPostDateDuration;
    }
}
