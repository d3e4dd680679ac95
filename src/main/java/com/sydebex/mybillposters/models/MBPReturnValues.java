/*
 * Bundles seven lists of plain record types so a caller can pass several result sets around as one
 * Serializable object. Each list starts empty and has a getter that hands back the live list and a
 * setter that swaps in whatever list it is given, so callers either fill the existing list or
 * replace it wholesale. The record types are non-static inner classes, so creating one needs an
 * enclosing MBPReturnValues instance, and each record keeps a reference to that instance. Record
 * fields are Strings or booleans with plain get/set pairs and no validation, parsing or
 * cross-checking between them.
 */
package com.sydebex.mybillposters.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable lets the whole bundle be written as one object graph, for example with
 * ObjectOutputStream; ArrayList is itself Serializable and every element class here is too, with
 * only String and boolean fields, so a filled bundle writes out together with all its lists.
 */
public class MBPReturnValues implements Serializable {

    /**
     * These fields have no access modifier, so code in the same package can read or replace them
     * without the accessors; each starts as a new empty list, so a getter only returns null after
     * a setter has stored null.
     */
    ArrayList<MBPSLTemplateModel> mySLTemplateModels = new ArrayList<MBPSLTemplateModel>();
    ArrayList<MBPCBTemplateModel> myCBTemplateModels = new ArrayList<MBPCBTemplateModel>();
    ArrayList<MBPTPTemplateModel> myTPTemplateModels = new ArrayList<MBPTPTemplateModel>();
    ArrayList<MBPImageListModel> myImageListModels = new ArrayList<MBPImageListModel>();
    ArrayList<MBPShopPostModel> myShopPostModels = new ArrayList<MBPShopPostModel>();
    ArrayList<MBPCommunityPostModel> myCommunityPostModels = new ArrayList<MBPCommunityPostModel>();
    ArrayList<MBPTelegraphPostModel> myTelegraphPostModels = new ArrayList<MBPTelegraphPostModel>();

    /**
     * Returns the list object itself, not a copy: adding to or clearing the returned list changes
     * this bundle's contents directly.
     */
    public ArrayList<MBPSLTemplateModel> getMySLTemplateModels() {
        return mySLTemplateModels;
    }

    /**
     * Keeps the caller's reference rather than copying it, so later changes the caller makes to
     * that list show up here; null is accepted and then returned by the getter.
     */
    public void setMySLTemplateModels(ArrayList<MBPSLTemplateModel> mySLTemplateModels) {
        this.mySLTemplateModels = mySLTemplateModels;
    }

    public ArrayList<MBPCBTemplateModel> getMyCBTemplateModels() {
        return myCBTemplateModels;
    }

    public void setMyCBTemplateModels(ArrayList<MBPCBTemplateModel> myCBTemplateModels) {
        this.myCBTemplateModels = myCBTemplateModels;
    }

    public ArrayList<MBPTPTemplateModel> getMyTPTemplateModels() {
        return myTPTemplateModels;
    }

    public void setMyTPTemplateModels(ArrayList<MBPTPTemplateModel> myTPTemplateModels) {
        this.myTPTemplateModels = myTPTemplateModels;
    }

    /**
     * Like the other list getters, this yields the empty list made at construction unless a setter
     * replaced it.
     */
    public ArrayList<MBPImageListModel> getMyImageListModels() {
        return myImageListModels;
    }

    public void setMyImageListModels(ArrayList<MBPImageListModel> myImageListModels) {
        this.myImageListModels = myImageListModels;
    }

    public ArrayList<MBPShopPostModel> getMyShopPostModels() {
        return myShopPostModels;
    }

    /**
     * Replacing the list does not touch the records in the old list, which still refer to this
     * bundle as their enclosing instance.
     */
    public void setMyShopPostModels(ArrayList<MBPShopPostModel> myShopPostModels) {
        this.myShopPostModels = myShopPostModels;
    }

    public ArrayList<MBPCommunityPostModel> getMyCommunityPostModels() {
        return myCommunityPostModels;
    }

    public void setMyCommunityPostModels(ArrayList<MBPCommunityPostModel> myCommunityPostModels) {
        this.myCommunityPostModels = myCommunityPostModels;
    }

    public ArrayList<MBPTelegraphPostModel> getMyTelegraphPostModels() {
        return myTelegraphPostModels;
    }

    public void setMyTelegraphPostModels(ArrayList<MBPTelegraphPostModel> myTelegraphPostModels) {
        this.myTelegraphPostModels = myTelegraphPostModels;
    }

    /**
     * Holds one post record whose fields carry the SL prefix. As an inner class it has to be
     * created through an outer instance, as in bundle.new MBPShopPostModel(); a plain new from a
     * static context does not compile.
     */
    public class MBPShopPostModel implements Serializable {
        /**
         * Ids are kept as text; the template id is only stored here, and nothing in this class
         * looks it up in mySLTemplateModels.
         */
        private String mySLId, mySLTemplateId, mySLUserId;
        /**
         * Latitude, longitude and distance are Strings, so any numeric use needs parsing by the
         * caller, and a null or non-numeric value passes through the setters unchecked.
         */
        private String mySLTitle, mySLSubTitle, mySLText, mySLImage, mySLWebsite, mySLLatitude, mySLLongitude, mySLDistance, mySLType;
        /**
         * Creation date, duration and the active marker are all text, not Date or boolean values;
         * this class neither compares nor interprets them.
         */
        private String mySLDateCreated, mySLDateDuration, mySLActive;
        /**
         * A primitive boolean defaults to false, so a record whose setter was never called reads
         * as not sponsored, whereas the String fields read as null until set.
         */
        private boolean mySLSponsored;

        public String getMySLId() {
            return mySLId;
        }

        public void setMySLId(String mySLId) {
            this.mySLId = mySLId;
        }

        public String getMySLTemplateId() {
            return mySLTemplateId;
        }

        public void setMySLTemplateId(String mySLTemplateId) {
            this.mySLTemplateId = mySLTemplateId;
        }

        public String getMySLUserId() {
            return mySLUserId;
        }

        public void setMySLUserId(String mySLUserId) {
            this.mySLUserId = mySLUserId;
        }

        public String getMySLTitle() {
            return mySLTitle;
        }

        public void setMySLTitle(String mySLTitle) {
            this.mySLTitle = mySLTitle;
        }

        public String getMySLSubTitle() {
            return mySLSubTitle;
        }

        public void setMySLSubTitle(String mySLSubTitle) {
            this.mySLSubTitle = mySLSubTitle;
        }

        public String getMySLText() {
            return mySLText;
        }

        public void setMySLText(String mySLText) {
            this.mySLText = mySLText;
        }

        public String getMySLImage() {
            return mySLImage;
        }

        public void setMySLImage(String mySLImage) {
            this.mySLImage = mySLImage;
        }

        public String getMySLWebsite() {
            return mySLWebsite;
        }

        public void setMySLWebsite(String mySLWebsite) {
            this.mySLWebsite = mySLWebsite;
        }

        public String getMySLDateCreated() {
            return mySLDateCreated;
        }

        public void setMySLDateCreated(String mySLDateCreated) {
            this.mySLDateCreated = mySLDateCreated;
        }

        public String getMySLDateDuration() {
            return mySLDateDuration;
        }

        public void setMySLDateDuration(String mySLDateDuration) {
            this.mySLDateDuration = mySLDateDuration;
        }

        public String getMySLActive() {
            return mySLActive;
        }

        public void setMySLActive(String mySLActive) {
            this.mySLActive = mySLActive;
        }

        public boolean isMySLSponsored() {
            return mySLSponsored;
        }

        public void setMySLSponsored(boolean mySLSponsored) {
            this.mySLSponsored = mySLSponsored;
        }

        public String getMySLType() {
            return mySLType;
        }

        /**
         * Stores the type text as given; no set of allowed values is enforced here.
         */
        public void setMySLType(String mySLType) {
            this.mySLType = mySLType;
        }
        public String getMySLLatitude() {
            return mySLLatitude;
        }
        public void setMySLLatitude(String mySLLatitude) {
            this.mySLLatitude = mySLLatitude;
        }
        public String getMySLLongitude() {
            return mySLLongitude;
        }
        public void setMySLLongitude(String mySLLongitude) {
            this.mySLLongitude = mySLLongitude;
        }
        public String getMySLDistance() {
            return mySLDistance;
        }
        public void setMySLDistance(String mySLDistance) {
            this.mySLDistance = mySLDistance;
        }

    }

    /**
     * Describes one template with colours, a background, a product id and a price, plus two
     * purchase flags; both flags default to false until set.
     */
    public class MBPSLTemplateModel implements Serializable {

        /**
         * The price is held as a String, so it keeps whatever format it was given in and has no
         * numeric form in this class.
         */
        private String myId, myPrice, myProductId,  myType, myColorTitle, myColorSubtitle, myColorText, myBackground;
        private boolean myFree, myPurchased;
        /**
         * Starts as an empty string rather than null, so the getter is non-null for a fresh
         * instance until the setter is given null.
         */
        private String myViewTypeForScrapBookStr = "";

        public String getViewTypeForScrapBookStr() {
            return myViewTypeForScrapBookStr;
        }

        /**
         * The parameter starts with a capital letter but is still just a local name; the value is
         * stored as given, null included.
         */
        public void setViewTypeForScrapBookStr(String ViewTypeForScrapBookStr) {
            this.myViewTypeForScrapBookStr = ViewTypeForScrapBookStr;
        }

        public String getMyId() {
            return myId;
        }

        public void setMyId(String _myId) {
            this.myId = _myId;
        }

        public String getMyBackground() {
            return myBackground;
        }

        public void setMyBackground(String _myBackground) {
            this.myBackground = _myBackground;
        }

        public String getMyColorTitle() {
            return myColorTitle;
        }

        public void setMyColorTitle(String _myColorTitle) {
            this.myColorTitle = _myColorTitle;
        }

        public String getMyColorSubtitle() {
            return myColorSubtitle;
        }

        public void setMyColorSubtitle(String _myColorSubtitle) {
            this.myColorSubtitle = _myColorSubtitle;
        }

        public String getMyColorText() {
            return myColorText;
        }

        public void setMyColorText(String _myColorText) {
            this.myColorText = _myColorText;
        }
        public String getMyType() {
            return myType;
        }
        public void setMyType(String myType) {
            this.myType = myType;
        }
        public String getMyProductId() {
            return myProductId;
        }
        public void setMyProductId(String myProductId) {
            this.myProductId = myProductId;
        }
        public String getMyPrice() {
            return myPrice;
        }
        public void setMyPrice(String myPrice) {
            this.myPrice = myPrice;
        }
        /**
         * isMyFree and isMyPurchased are separate flags with no rule tying them together here, so
         * a template can read as both free and purchased.
         */
        public boolean isMyFree() { return myFree; }
        public void setMyFree(boolean myFree) {
            this.myFree = myFree;
        }
        public boolean isMyPurchased() {
            return myPurchased;
        }
        public void setMyPurchased(boolean myPurchased) {
            this.myPurchased = myPurchased;
        }
    }

    /**
     * Same pattern as the SL template but with one text colour set that has no subtitle colour;
     * the purchase accessors use a different naming scheme from the other two template classes.
     */
    public class MBPCBTemplateModel implements Serializable {

        /**
         * All colour and background values are text, stored without any format check.
         */
        private String myId, myType, myColorTitle, myColorText, myBackground;
        private String myProductId, myPrice;
        private boolean isFree;
        private boolean isPurchased;
        /**
         * Empty by default, as in the other template classes, so a getter call on a fresh instance
         * never yields null.
         */
        private String myViewTypeForScrapBookStr = "";

        public String getViewTypeForScrapBookStr() {
            return myViewTypeForScrapBookStr;
        }

        public void setViewTypeForScrapBookStr(String ViewTypeForScrapBookStr) {
            this.myViewTypeForScrapBookStr = ViewTypeForScrapBookStr;
        }


        public String getMyId() {
            return myId;
        }
        public void setMyId(String _myId) {
            this.myId = _myId;
        }
        public String getMyBackground() {
            return myBackground;
        }
        public void setMyBackground(String _myBackground) {
            this.myBackground = _myBackground;
        }
        public String getMyType() {
            return myType;
        }
        public void setMyType(String myType) {
            this.myType = myType;
        }
        public String getMyColorTitle() {
            return myColorTitle;
        }
        public void setMyColorTitle(String _myColorTitle) {
            this.myColorTitle = _myColorTitle;
        }
        public String getMyColorText() {
            return myColorText;
        }
        public void setMyColorText(String _myColorText) {
            this.myColorText = _myColorText;
        }
        /**
         * A method named isFree alongside a field named isFree is legal Java, since fields and
         * methods live in separate namespaces; the method simply returns the field.
         */
        public boolean isFree() { return isFree; }
        public void setFree(boolean isFree) {
            this.isFree = isFree;
        }
        public String getMyProductId() { return myProductId; }
        public void setMyProductId(String myProductId) {
            this.myProductId = myProductId;
        }
        public String getMyPrice() {
            return myPrice;
        }
        public void setMyPrice(String myPrice) {
            this.myPrice = myPrice;
        }
        /**
         * The pair is named isPurchase/setPurchase, not after the field isPurchased, and differs
         * from isMyPurchased in the SL template and isPurchased in the TP template, so code
         * handling several template types must call each by its own name.
         */
        public boolean isPurchase() {
            return isPurchased;
        }
        public void setPurchase(boolean isPurchase) {
            this.isPurchased = isPurchase;
        }
    }

    /**
     * Carries the widest template shape: a normal colour set, a second colour set with Jazzitup in
     * its names, font names and font sizes per text role, and the same price and purchase fields
     * as the other templates.
     */
    public class MBPTPTemplateModel implements Serializable {

        /**
         * The normal colour set covers title, subtitle, text and background, each as a String.
         */
        private String myId, myColorTitle, myColorSubtitle, myColorText, myBackground;
        private String myProductId, myPrice;
        private boolean isFree;
        private boolean isPurchased;

        /**
         * Font names are stored as text for title, subtitle and body text, one field each.
         */
        private String myFontTitle, myFontSubtitle, myFontText;
        /**
         * Font sizes are Strings, not numbers, so callers that need a numeric size must parse
         * them, and an unparseable value is not rejected here.
         */
        private String myFontSizeTitle, myFontSizeSubtitle, myFontSizeText;
        /**
         * Defaults to an empty string so its getter is non-null until a null is set.
         */
        private String myViewTypeForScrapBookStr = "";
        /**
         * Defaults to false; this class only stores the flag and both colour sets and never picks
         * one set based on it.
         */
        private boolean isjazzitup;
        /**
         * These alternate colours stay null until set, whatever the flag holds, so reading them
         * while the flag is false yields whatever was last stored or null.
         */
        private String myColorSubtitleJazzitup, myColorTextJazzitup, myBackgroundJazzitup, myColorTitleJazzitup;


        public String getViewTypeForScrapBookStr() {
            return myViewTypeForScrapBookStr;
        }

        public void setViewTypeForScrapBookStr(String ViewTypeForScrapBookStr) {
            this.myViewTypeForScrapBookStr = ViewTypeForScrapBookStr;
        }


        public String getMyId() {
            return myId;
        }
        public void setMyId(String _myId) {
            this.myId = _myId;
        }
        public String getMyBackground() {
            return myBackground;
        }
        public void setMyBackground(String _myBackground) {
            this.myBackground = _myBackground;
        }
        public String getMyColorTitle() {
            return myColorTitle;
        }

        /**
         * The getter is isjazzitup() and the setter setIsjazzitup(), so the two names do not share
         * one suffix.
         */
        public boolean isjazzitup() {
            return isjazzitup;
        }

        public void setIsjazzitup(boolean _isjazzitup) {
            this.isjazzitup = _isjazzitup;
        }
        public void setMyColorTitle(String _myColorTitle) {
            this.myColorTitle = _myColorTitle;
        }
        public String getMyColorText() {
            return myColorText;
        }
        public void setMyColorText(String _myColorText) {
            this.myColorText = _myColorText;
        }
        public String getMyColorSubtitle() {
            return myColorSubtitle;
        }
        /**
         * Stores the normal subtitle colour; the alternate one has its own setter below.
         */
        public void setMyColorSubtitle(String _myColorSubtitle) { this.myColorSubtitle = _myColorSubtitle; }

        /**
         * Returns only the alternate background; the normal one is read through getMyBackground.
         */
        public String getMyBackgroundJazzitup() {
            return myBackgroundJazzitup;
        }
        public void setMyBackgroundJazzitup(String myBackgroundJazzitup) {
            this.myBackgroundJazzitup = myBackgroundJazzitup;
        }
        public String getMyColorTitleJazzitup() {
            return myColorTitleJazzitup;
        }
        public void setMyColorTitleJazzitup(String myColorTitleJazzitup) {
            this.myColorTitleJazzitup = myColorTitleJazzitup;
        }
        public String getMyColorSubtitleJazzitup() {
            return myColorSubtitleJazzitup;
        }
        public void setMyColorSubtitleJazzitup(String myColorSubtitle_Jazzitup) {
            this.myColorSubtitleJazzitup = myColorSubtitle_Jazzitup;
        }
        public String getMyColorTextJazzitup() {
            return myColorTextJazzitup;
        }
        public void setMyColorTextJazzitup(String myColorTextJazzitup) {
            this.myColorTextJazzitup = myColorTextJazzitup;
        }
        /**
         * The free flag and the purchase flag are independent booleans, both false on a new
         * instance.
         */
        public boolean isFree() { return isFree; }
        public void setFree(boolean isFree) {
            this.isFree = isFree;
        }
        public String getMyProductId() { return myProductId; }
        public void setMyProductId(String myProductId) {
            this.myProductId = myProductId;
        }
        public String getMyPrice() {
            return myPrice;
        }
        public void setMyPrice(String myPrice) {
            this.myPrice = myPrice;
        }
        public String getMyFontTitle() {
            return myFontTitle;
        }
        public void setMyFontTitle(String myFontTitle) {
            this.myFontTitle = myFontTitle;
        }
        public String getMyFontSubtitle() {
            return myFontSubtitle;
        }
        public void setMyFontSubtitle(String myFontSubtitle) {
            this.myFontSubtitle = myFontSubtitle;
        }
        public String getMyFontText() {
            return myFontText;
        }
        public void setMyFontText(String myFontText) {
            this.myFontText = myFontText;
        }
        public String getMyFontSizeTitle() {
            return myFontSizeTitle;
        }
        public void setMyFontSizeTitle(String myFontSizeTitle) {
            this.myFontSizeTitle = myFontSizeTitle;
        }
        public String getMyFontSizeSubtitle() {
            return myFontSizeSubtitle;
        }
        public void setMyFontSizeSubtitle(String myFontSizeSubtitle) {
            this.myFontSizeSubtitle = myFontSizeSubtitle;
        }
        public String getMyFontSizeText() {
            return myFontSizeText;
        }
        public void setMyFontSizeText(String myFontSizeText) {
            this.myFontSizeText = myFontSizeText;
        }
        public boolean isPurchased() {
            return isPurchased;
        }
        public void setPurchased(boolean isPurchased) {
            this.isPurchased = isPurchased;
        }
    }

    /**
     * Pairs an id and a display name with a file name; it only holds text and does no file or
     * network access.
     */
    public class MBPImageListModel implements Serializable {
        /**
         * All three values start null, and the setters take any String, including an empty one.
         */
        private String myId, myName, myFilename;
        public String getMyId() {
            return myId;
        }
        public void setMyId(String id) {
            this.myId = id;
        }
        public String getMyName() {
            return myName;
        }
        public void setMyName(String name) {
            this.myName = name;
        }
        public String getMyFilename() {
            return myFilename;
        }
        public void setMyFilename(String filename) {
            this.myFilename = filename;
        }
    }

    /**
     * Holds one community post: ids, title, text, dates, an active marker and a location, with no
     * subtitle, image or sponsored flag, unlike the shop and telegraph posts.
     */
    public class MBPCommunityPostModel implements Serializable {
        /**
         * The template id is stored as text and is not checked against myCBTemplateModels here.
         */
        private String myCBId, myCBTemplateId, myCBUserId;
        /**
         * The duration is declared next to the creation date but its accessors come last in the
         * class.
         */
        private String myCBTitle, myCBText, myCBDateCreated, myCBActive, myCBDateDuration;
        /**
         * Location values are text in the same form as in the other post classes, so the same
         * parsing needs apply.
         */
        private String myCBLatitude, myCBLongitude, myCBDistance;

        public String getMyCBId() {
            return myCBId;
        }
        public void setMyCBId(String myCBId) {
            this.myCBId = myCBId;
        }
        public String getMyCBTemplateId() {
            return myCBTemplateId;
        }
        public void setMyCBTemplateId(String myCBTemplateId) {
            this.myCBTemplateId = myCBTemplateId;
        }
        public String getMyCBUserId() {
            return myCBUserId;
        }
        public void setMyCBUserId(String myCBUserId) { this.myCBUserId = myCBUserId; }

        public String getMyCBTitle() {
            return myCBTitle;
        }
        public void setMyCBTitle(String myCBTitle) {
            this.myCBTitle = myCBTitle;
        }

        public String getMyCBText() {
            return myCBText;
        }
        public void setMyCBText(String myCBText) {
            this.myCBText = myCBText;
        }

        public String getMyCBDateCreated() {
            return myCBDateCreated;
        }
        public void setMyCBDateCreated(String myCBDateCreated) {
            this.myCBDateCreated = myCBDateCreated;
        }

        /**
         * The active marker is a String, so comparing it needs a string comparison rather than a
         * boolean test.
         */
        public String getMyCBActive() {
            return myCBActive;
        }
        public void setMyCBActive(String myCBActive) {
            this.myCBActive = myCBActive;
        }

        public String getMyCBLatitude() {
            return myCBLatitude;
        }
        public void setMyCBLatitude(String myCBLatitude) {
            this.myCBLatitude = myCBLatitude;
        }
        public String getMyCBLongitude() {
            return myCBLongitude;
        }
        public void setMyCBLongitude(String myCBLongitude) { this.myCBLongitude = myCBLongitude; }
        public String getMyCBDistance() { return myCBDistance; }
        public void setMyCBDistance(String myCBDistance) {
            this.myCBDistance = myCBDistance;
        }
        public String getMyCBDateDuration() {
            return myCBDateDuration;
        }
        public void setMyCBDateDuration(String myCBDateDuration) {
            this.myCBDateDuration = myCBDateDuration;
        }

    }

    /**
     * Holds one telegraph post, the broadest post shape here: the shop-post fields plus an e-mail
     * address and a second boolean flag, but without a type field.
     */
    public class MBPTelegraphPostModel implements Serializable {
        /**
         * Ids are text; the template id is kept as given and not resolved against
         * myTPTemplateModels in this class.
         */
        private String myTPId, myTPTemplateId, myTPUserId;
        private String myTPTitle, myTPSubtitle, myTPText, myTPImage, myTPDateCreated, myTPDateDuration, myTPActive;
        /**
         * Both flags are primitive booleans defaulting to false.
         */
        private boolean myTPSponsored, myTPJazzitup;
        /**
         * Latitude, longitude and distance stay Strings, so arithmetic on them needs parsing
         * first.
         */
        private String myTPLatitude, myTPLongitude, myTPDistance;
        /**
         * E-mail and website are plain text with no format check on either setter.
         */
        private String myTPEmail, myTPWebsite;

        public String getMyTPId() {
            return myTPId;
        }
        public void setMyTPId(String myTPId) {
            this.myTPId = myTPId;
        }
        public String getMyTPTemplateId() { return myTPTemplateId; }
        public void setMyTPTemplateId(String myTPTemplateId) {
            this.myTPTemplateId = myTPTemplateId;
        }
        public String getMyTPUserId() {
            return myTPUserId;
        }
        public void setMyTPUserId(String myTPUserId) {
            this.myTPUserId = myTPUserId;
        }

        public String getMyTPTitle() {
            return myTPTitle;
        }
        public void setMyTPTitle(String myTPTitle) {
            this.myTPTitle = myTPTitle;
        }
        public String getMyTPSubtitle() {
            return myTPSubtitle;
        }
        public void setMyTPSubtitle(String myTPSubtitle) {
            this.myTPSubtitle = myTPSubtitle;
        }
        public String getMyTPText() {
            return myTPText;
        }
        public void setMyTPText(String myTPText) {
            this.myTPText = myTPText;
        }

        public String getMyTPImage() {
            return myTPImage;
        }
        public void setMyTPImage(String myTPImage) {
            this.myTPImage = myTPImage;
        }

        public String getMyTPDateCreated() {
            return myTPDateCreated;
        }
        public void setMyTPDateCreated(String myTPDateCreated) {
            this.myTPDateCreated = myTPDateCreated;
        }
        public String getMyTPDateDuration() {
            return myTPDateDuration;
        }
        public void setMyTPDateDuration(String myTPDateDuration) {
            this.myTPDateDuration = myTPDateDuration;
        }
        public String getMyTPActive() {
            return myTPActive;
        }
        public void setMyTPActive(String myTPActive) {
            this.myTPActive = myTPActive;
        }
        public boolean isMyTPSponsored() {
            return myTPSponsored;
        }
        public void setMyTPSponsored(boolean myTPSponsored) {
            this.myTPSponsored = myTPSponsored;
        }
        /**
         * This post-level flag is a separate field from the template's isjazzitup; nothing here
         * copies one into the other, so they can disagree.
         */
        public boolean isMyTPJazzitup() {
            return myTPJazzitup;
        }
        public void setMyTPJazzitup(boolean myTPJazzitup) {
            this.myTPJazzitup = myTPJazzitup;
        }
        public String getMyTPLatitude() {
            return myTPLatitude;
        }
        public void setMyTPLatitude(String myTPLatitude) {
            this.myTPLatitude = myTPLatitude;
        }
        public String getMyTPLongitude() {
            return myTPLongitude;
        }
        public void setMyTPLongitude(String myTPLongitude) {
            this.myTPLongitude = myTPLongitude;
        }
        /**
         * Distance is stored as given; this class does not compute it from latitude and longitude.
         */
        public String getMyTPDistance() { return myTPDistance; }
        public void setMyTPDistance(String myTPDistance) {
            this.myTPDistance = myTPDistance;
        }
        public String getMyTPEmail() {
            return myTPEmail;
        }
        public void setMyTPEmail(String myTPEmail) {
            this.myTPEmail = myTPEmail;
        }
        public String getMyTPWebsite() {
            return myTPWebsite;
        }
        /**
         * Stores the website text unchanged, null and empty values included.
         */
        public void setMyTPWebsite(String myTPWebsite) {
            this.myTPWebsite = myTPWebsite;
        }
    }

}
