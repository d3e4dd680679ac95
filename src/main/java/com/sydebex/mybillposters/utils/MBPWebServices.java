/*
 * Wraps every call the app makes to its posting web service: user authorization, creating and
 * editing shop list, community board and telegraph pole posts, buying and listing templates,
 * loading nearby posts, the user's own posts, deleting a post and rebuilding the saved scrapbook.
 * Each public method builds a fresh HTTP client and sends one blocking request. It reads the whole
 * body as a string and, when that string is not empty, either parses JSON into the model classes
 * or pulls out a single "result" value. Write calls add a Basic Authorization header built from
 * the web_service_credentials string resource, while most read calls put their inputs only in the
 * URL path and send no header. The Facebook id and the view area come from MBPSharedPreference
 * wherever the caller does not pass them in. Network and JSON failures are printed and swallowed,
 * so callers see a default value ("", "-1", false, or an empty or partly filled result) instead of
 * an exception.
 */
package com.sydebex.mybillposters.utils;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.constants.MBPWebServiceValues;
import com.sydebex.mybillposters.models.MBPMyDesignsReturnValues;
import com.sydebex.mybillposters.models.MBPReturnValues;
import com.sydebex.mybillposters.models.MBPScrapBookReturnValues;
import com.sydebex.mybillposters.models.MBPUserObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state apart from the context and preference helper below, and every request creates and
 * discards its own HttpClient, so nothing is shared between calls. Each public method blocks its
 * thread until the response body has been read, and Android rejects network calls made on the main
 * thread, so callers must run these from a worker thread.
 */
public class MBPWebServices implements MBPWebServiceValues,MBPCommonValues {
    /**
     * Used on every authenticated request to look up the credentials string resource, and by the
     * nearby-post getters to rebuild the preference helper.
     */
    private final Context myContext;
    /**
     * Supplies the stored Facebook id and view area. It is not final because getShopPostList,
     * getCommunityPostList and getTelegraphPostList each replace it with a new instance, so later
     * calls on this object use the latest helper.
     */
    private MBPSharedPreference mySettings;


    /**
     * Needs a live Context for as long as the object is used, because the credentials are read
     * from it on each request rather than cached here.
     */
    public MBPWebServices(Context aContext) {
        myContext = aContext;
        mySettings = new MBPSharedPreference(aContext);
    }

    //Login Data Retrieval
    public String authorizeUser(MBPUserObject aUserObject) {
        // Posts the user's profile fields to the authorization endpoint and returns the server's
        // "result" value as text. It stays "" when the body is empty, is not a JSON object or
        // lacks "result", and also when any exception occurs, because the single catch at the end
        // covers everything from form encoding to JSON parsing.
        HttpClient aHttpClient = new DefaultHttpClient();
        String aResultString = "";
        // The resource string is Base64-encoded as a whole below, so it must already hold the
        // user:password pair that Basic authentication expects. deleteMyPost splits the same
        // string at its colon.
        String aUserAuth = myContext.getString(R.string.web_service_credentials);
        HttpPost aHttpPost = new HttpPost("https://api.noticeboard.example/index.php/users/authorization");

        System.out.println(aHttpPost.toString());

        try{
        // Six form fields are sent in a fixed order, and each value comes straight from the user
        // object's getters. The 6 is only the list's initial capacity.
        List<NameValuePair> aNameValuePairs = new ArrayList<NameValuePair>(6);
        aNameValuePairs.add(new BasicNameValuePair("username", aUserObject.getMyUsername()));
        aNameValuePairs.add(new BasicNameValuePair("password", aUserObject.getMyPassword()));
        aNameValuePairs.add(new BasicNameValuePair("email", aUserObject.getMyEmail()));
        aNameValuePairs.add(new BasicNameValuePair("name", aUserObject.getMyName()));
        aNameValuePairs.add(new BasicNameValuePair("url_avatar", aUserObject.getMyUrlAvatar()));
        aNameValuePairs.add(new BasicNameValuePair("facebook_id", aUserObject.getMyFacebookId()));

            // Form-encodes the pairs as UTF-8, so a name of "Ann Lee&Co" is sent as
            // name=Ann+Lee%26Co. The UnsupportedEncodingException this constructor can declare
            // falls to the generic catch below.
            aHttpPost.setEntity(new UrlEncodedFormEntity(aNameValuePairs, "UTF-8"));
        // NO_WRAP keeps the Base64 output on one line, as a header value needs. For example,
        // credentials "u:p" encode to "dTpw", and the header becomes "Basic dTpw". getBytes() uses
        // the platform default charset, which is UTF-8 on Android.
        String encoded_login = Base64.encodeToString(
                aUserAuth.getBytes(),
                Base64.NO_WRAP);
            aHttpPost.setHeader(new BasicHeader("Authorization", "Basic "
                    + encoded_login));
            System.out.println("URL=" + aHttpPost.toString());
            // Blocks until the server answers. The status code is never checked, so the body of an
            // error response is parsed the same way as a success body.
            HttpResponse aHttpResponse = aHttpClient.execute(aHttpPost);
            HttpEntity aHttpEntity= aHttpResponse.getEntity();
            // Read the contents of an entity and return it as a String.
            String aResponse= EntityUtils.toString(aHttpEntity);
            // An empty body keeps the default "" rather than being parsed, because new
            // JSONObject("") would throw.
            if(!aResponse.equals("")){
                JSONObject aJsonObject = new JSONObject(aResponse);
                // getString also accepts a number or a boolean and returns its text, so a numeric
                // result of 1 comes back as "1" and a boolean true comes back as "true".
                aResultString = aJsonObject.getString("result");
                System.out.println("aResultString: "+aResultString);
            }
        } catch (Exception e) {
            // Catches every exception, including runtime ones from a malformed body, so the caller
            // only ever sees the returned string and must treat "" as failure.
            e.printStackTrace();
        }
        return aResultString;
    }

    //Save Community Board POST Data Retrieval
    public String saveCommunityPost(String aTemplateCBId, String aCBTitle, String aCBType, String aCBText, String aLatitude, String aLongitude, String aDateDuration, String aRadius) {
        // Creates a community board post for the Facebook id stored in preferences, not one passed
        // in, and returns the server's "result" as text. It returns "" when the request fails or
        // the body is empty. It returns "0" when the body cannot be read as a JSON object with a
        // result but still contains ":0}".
        HttpClient aHttpClient = new DefaultHttpClient();
        String aResultString = "";
        String aUserAuth = myContext.getString(R.string.web_service_credentials);
        String aUrl = "https://api.noticeboard.example/index.php/CommunityBoard/save";
        HttpPost aHttpPost = new HttpPost(aUrl);

        try{
            // Nine fields are added to a list sized for eight. The number only sets the starting
            // capacity, and the list grows as needed.
            List<NameValuePair> aNameValuePairs = new ArrayList<NameValuePair>(8);
            // The id is read from MBPSharedPreference at call time, so a post saved before the id
            // has been stored sends whatever value the helper holds at that moment.
            aNameValuePairs.add(new BasicNameValuePair("facebook_id", mySettings.getFacebookId()));
            aNameValuePairs.add(new BasicNameValuePair("template_community_board_id", aTemplateCBId));
            aNameValuePairs.add(new BasicNameValuePair("title", aCBTitle));
            aNameValuePairs.add(new BasicNameValuePair("type", aCBType));
            aNameValuePairs.add(new BasicNameValuePair("text", aCBText));
            // Latitude, longitude, duration and radius arrive as strings and are sent untouched,
            // with no number parsing here. The radius is posted under the key "distance".
            aNameValuePairs.add(new BasicNameValuePair("latitude", aLatitude));
            aNameValuePairs.add(new BasicNameValuePair("longitude", aLongitude));
            aNameValuePairs.add(new BasicNameValuePair("date_duration", aDateDuration));
            aNameValuePairs.add(new BasicNameValuePair("distance", aRadius));

            aHttpPost.setEntity(new UrlEncodedFormEntity(aNameValuePairs, "UTF-8"));
            // Same Basic header construction as authorizeUser. The encoded value is rebuilt from
            // the resource on every call rather than kept in a field.
            String encoded_login = Base64.encodeToString(
                    aUserAuth.getBytes(),
                    Base64.NO_WRAP);
            aHttpPost.setHeader(new BasicHeader("Authorization", "Basic "
                    + encoded_login));

            HttpResponse aHttpResponse = aHttpClient.execute(aHttpPost);
            HttpEntity aHttpEntity= aHttpResponse.getEntity();
            // Read the contents of an entity and return it as a String.
            String aResponse= EntityUtils.toString(aHttpEntity);
            // Logs the raw body at error level on every call, whatever it contains, before any
            // parsing is attempted.
            Log.e("Response", aResponse);
            if(!aResponse.equals("")){
                // This inner try lets a body that is not a JSON object with "result" still reach
                // the text check in its catch, instead of jumping to the outer catch with the
                // result left as "".
                try{
                JSONObject aJsonObject = new JSONObject(aResponse);
                aResultString = aJsonObject.getString("result");
                System.out.println("aResultString: "+aResultString);
                }catch(Exception e){
                    e.printStackTrace();
                    // Text fallback: any body containing ":0}" yields "0". For example, a body
                    // that starts with non-JSON text and ends with {"result":0} fails to parse but
                    // still matches, so the caller sees "0". Bodies without that text keep the ""
                    // default.
                    if(aResponse.contains(":0}") || aResponse.endsWith(":0}")){
                        aResultString = "0";
                    }
                }
            }
        } catch (Exception e) {
            // Network, encoding and entity errors raised before parsing land here and leave the
            // result as "".
            e.printStackTrace();
        }
        return aResultString;
    }

    //Edit Community Board POST Data Retrieval
    public String editMyCommunityPost(String aFaceBookIdStr, String aCommunityPostIdStr, String aTitleStr, String aTextStr) {
        // Edits the title and text of one community board post, addressed by appending the post id
        // to the edit path. Returns the server's "result" as text, or the initial "-1" when the
        // body is empty, the JSON lacks "result", or anything else fails.
        HttpClient aHttpClient = new DefaultHttpClient();
        String aResultString = "-1";
        String aUserAuth = myContext.getString(R.string.web_service_credentials);
        // The post id is appended exactly as given, so "42" targets edit/42, and an empty id
        // leaves the path ending in a slash.
        String aUrl = "https://api.noticeboard.example/index.php/CommunityBoard/edit/"+aCommunityPostIdStr;
        HttpPost aHttpPost = new HttpPost(aUrl);
        try{
            // Three pairs are added to a list given a capacity of 2. The number only sizes the
            // initial array.
            List<NameValuePair> aNameValuePairs = new ArrayList<NameValuePair>(2);
            // The Facebook id comes from the caller here, whereas saveCommunityPost reads it from
            // preferences, so the two calls can identify the user differently if the stored id
            // changes.
            aNameValuePairs.add(new BasicNameValuePair("facebook_id", aFaceBookIdStr));
            aNameValuePairs.add(new BasicNameValuePair("title", aTitleStr));
            aNameValuePairs.add(new BasicNameValuePair("text", aTextStr));
            aHttpPost.setEntity(new UrlEncodedFormEntity(aNameValuePairs, "UTF-8"));
            String encoded_login = Base64.encodeToString(
                    aUserAuth.getBytes(),
                    Base64.NO_WRAP);
            aHttpPost.setHeader(new BasicHeader("Authorization", "Basic "
                    + encoded_login));

            HttpResponse aHttpResponse = aHttpClient.execute(aHttpPost);
            HttpEntity aHttpEntity= aHttpResponse.getEntity();
            // Read the contents of an entity and return it as a String.
            String aResponse= EntityUtils.toString(aHttpEntity);
            // Only a non-empty body is parsed. A missing "result" key throws JSONException, which
            // the catch swallows, so "-1" is returned.
            if(!aResponse.equals("")){
                JSONObject aJsonObject = new JSONObject(aResponse);
                aResultString = aJsonObject.getString("result");
                System.out.println("aResultString: "+aResultString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aResultString;
    }

    //Edit shop List POST Data Retrieval
    public String editShopListPost(String aFaceBookIdStr, String aShopPostIdStr, String aTitleStr, String aTextStr, String aSubTitleStr, String aWebsiteStr, boolean isCoupon) {
        // Edits a shop list post addressed by the id appended to the edit path. Returns the
        // server's "result" text, or "-1" on an empty body or any failure, the same way the
        // community edit does.
        HttpClient aHttpClient = new DefaultHttpClient();
        String aResultString = "-1";
        String aUserAuth = myContext.getString(R.string.web_service_credentials);
        String aUrl = "https://api.noticeboard.example/index.php/ShopPosts/edit/"+aShopPostIdStr;
        HttpPost aHttpPost = new HttpPost(aUrl);
        try{
            List<NameValuePair> aNameValuePairs = new ArrayList<NameValuePair>(3);
            aNameValuePairs.add(new BasicNameValuePair("facebook_id", aFaceBookIdStr));
            aNameValuePairs.add(new BasicNameValuePair("title", aTitleStr));
            aNameValuePairs.add(new BasicNameValuePair("text", aTextStr));
            // isCoupon decides which optional field is sent. A coupon sends subtitle and drops the
            // website, and any other post sends website and drops the subtitle. For example,
            // isCoupon=true with a website of "x" sends only facebook_id, title, text and
            // subtitle, and the "x" is never sent.
            if(isCoupon){
                aNameValuePairs.add(new BasicNameValuePair("subtitle", aSubTitleStr));
            }else{
                aNameValuePairs.add(new BasicNameValuePair("website", aWebsiteStr));
            }
            // UTF-8 form encoding keeps non-ASCII text intact. A title of "café" goes out as
            // caf%C3%A9.
            aHttpPost.setEntity(new UrlEncodedFormEntity(aNameValuePairs, "UTF-8"));
            String encoded_login = Base64.encodeToString(
                    aUserAuth.getBytes(),
                    Base64.NO_WRAP);
            aHttpPost.setHeader(new BasicHeader("Authorization", "Basic "
                    + encoded_login));

            HttpResponse aHttpResponse = aHttpClient.execute(aHttpPost);
            HttpEntity aHttpEntity= aHttpResponse.getEntity();
            // Read the contents of an entity and return it as a String.
            String aResponse= EntityUtils.toString(aHttpEntity);
            if(!aResponse.equals("")){
                JSONObject aJsonObject = new JSONObject(aResponse);
                aResultString = aJsonObject.getString("result");
                System.out.println("aResultString: "+aResultString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aResultString;
    }

    //Buy MyDesign Template Data Retrieval
    public boolean buyMyDesignTemplate(String aTemplateIdStr, String aTemplateTypeStr) {
        // Registers a template purchase for the Facebook id stored in preferences and returns the
        // server's boolean "result". Returns false on an empty body or any of the exception types
        // caught below.
        HttpClient aHttpClient = new DefaultHttpClient();
        boolean aResult = false;
        String aUserAuth = myContext.getString(R.string.web_service_credentials);
        // The stored Facebook id becomes the last path segment, so it must be in preferences
        // before this is called. The user is identified only by the path, not by a form field.
        String aUrl = "https://api.noticeboard.example/index.php/users/register_buy_template/"+mySettings.getFacebookId();
        HttpPost aHttpPost = new HttpPost(aUrl);
        try{
            // Only the template id and template type travel in the form body.
            List<NameValuePair> aNameValuePairs = new ArrayList<NameValuePair>(2);
            aNameValuePairs.add(new BasicNameValuePair("template_id", aTemplateIdStr));
            aNameValuePairs.add(new BasicNameValuePair("template_type", aTemplateTypeStr));
            aHttpPost.setEntity(new UrlEncodedFormEntity(aNameValuePairs, "UTF-8"));
            String encoded_login = Base64.encodeToString(
                    aUserAuth.getBytes(),
                    Base64.NO_WRAP);
            aHttpPost.setHeader(new BasicHeader("Authorization", "Basic "
                    + encoded_login));

            HttpResponse aHttpResponse = aHttpClient.execute(aHttpPost);
            HttpEntity aHttpEntity= aHttpResponse.getEntity();
            // Read the contents of an entity and return it as a String.
            String aResponse = EntityUtils.toString(aHttpEntity);
            if(!aResponse.equals("")){
                JSONObject aJsonObject = new JSONObject(aResponse);
                // getBoolean accepts a JSON boolean or the text "true" or "false" in any case. A
                // numeric 1 throws JSONException, and the method then returns false.
                aResult = aJsonObject.getBoolean("result");
                System.out.println("aResultString: "+aResult);
            }
        } catch (UnsupportedEncodingException e) {
            // Only the listed checked exceptions and ParseException are caught here. Any other
            // runtime exception reaches the caller, unlike the edit methods, which catch
            // Exception.
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return aResult;
    }

    //Edit Telegraph Pole POST Data Retrieval
    public String editTelegraphPolePost(String aFaceBookIdStr, String aTelegraphPostIdStr, String aTitleStr, String aTextStr, String aSubTitleStr, String aWebsiteStr, String aEmailStr) {
        // Edits a telegraph pole post identified by the id appended to the edit path, sending six
        // form fields. Returns the "result" text, or "-1" on an empty body or any failure.
        HttpClient aHttpClient = new DefaultHttpClient();
        String aResultString = "-1";
        String aUserAuth = myContext.getString(R.string.web_service_credentials);
        String aUrl = "https://api.noticeboard.example/index.php/TelegraphPole/edit/"+aTelegraphPostIdStr;
        HttpPost aHttpPost = new HttpPost(aUrl);
        try{
            // All six fields are always sent, whatever their values, unlike editShopListPost,
            // which picks one optional field. The capacity of 5 only sizes the initial array.
            List<NameValuePair> aNameValuePairs = new ArrayList<NameValuePair>(5);
            aNameValuePairs.add(new BasicNameValuePair("facebook_id", aFaceBookIdStr));
            aNameValuePairs.add(new BasicNameValuePair("title", aTitleStr));
            aNameValuePairs.add(new BasicNameValuePair("text", aTextStr));
            aNameValuePairs.add(new BasicNameValuePair("subtitle", aSubTitleStr));
            aNameValuePairs.add(new BasicNameValuePair("website", aWebsiteStr));
            aNameValuePairs.add(new BasicNameValuePair("email", aEmailStr));
            aHttpPost.setEntity(new UrlEncodedFormEntity(aNameValuePairs, "UTF-8"));
            String encoded_login = Base64.encodeToString(
                    aUserAuth.getBytes(),
                    Base64.NO_WRAP);
            aHttpPost.setHeader(new BasicHeader("Authorization", "Basic "
                    + encoded_login));

            HttpResponse aHttpResponse = aHttpClient.execute(aHttpPost);
            HttpEntity aHttpEntity= aHttpResponse.getEntity();
            // Read the contents of an entity and return it as a String.
            String aResponse= EntityUtils.toString(aHttpEntity);
            if(!aResponse.equals("")){
                JSONObject aJsonObject = new JSONObject(aResponse);
                aResultString = aJsonObject.getString("result");
                System.out.println("aResultString: "+aResultString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aResultString;
    }

    //ShopListTemplate Data Retrieval
    public ArrayList<MBPReturnValues.MBPSLTemplateModel> getShopListTemplateWithTypeTemplate(String aType, String aFacebookId){
        // Fetches the shop list templates of one type for a user and returns them in server order.
        // The MBPReturnValues instance exists only because the template model is an inner class
        // and needs an enclosing instance to be created.
        MBPReturnValues myModelClass = new MBPReturnValues();
        ArrayList<MBPReturnValues.MBPSLTemplateModel> mySLTemplateList = new  ArrayList<MBPReturnValues.MBPSLTemplateModel>();
        HttpClient aHttpClient = new DefaultHttpClient();
        // The type and Facebook id become path segments, so type "A" and id "7" end the path in
        // get_shoplist/A/7. No form body or Authorization header is sent.
        String url = "https://api.noticeboard.example/index.php/templates/get_shoplist/"+aType+"/"+aFacebookId;
        HttpPost aHttpPost = new HttpPost(url);
        Log.e("url",url);
        try {
            // A POST with no entity, which blocks until the full body is read.
            HttpResponse aHttpResponse = aHttpClient.execute(aHttpPost);
            HttpEntity aHttpEntity= aHttpResponse.getEntity();
            // Read the contents of an entity and return it as a String.
            String aResponse= EntityUtils.toString(aHttpEntity);
            System.out.println(aResponse);
            // An empty body returns the empty list.
            if(!aResponse.equals("")){
                try {
                    // Expects a top-level JSON array. An object or plain text throws
                    // JSONException, and the method returns an empty list.
                    JSONArray aJsonArray = new JSONArray(aResponse);
                    for (int i = 0; i < aJsonArray.length(); i++) {
                        JSONObject aJsonObject = aJsonArray.getJSONObject(i);
                        // Each element wraps its fields in a "TemplateShopList" object. If that
                        // object or any listed field is missing, the catch outside the loop ends
                        // parsing there, so the list holds only the templates before the failing
                        // one.
                        JSONObject aShopJsonObject = aJsonObject.getJSONObject("TemplateShopList");
                        MBPReturnValues.MBPSLTemplateModel aMBPSLTemplateModel = myModelClass.new MBPSLTemplateModel();

                        String aTemplateId = aShopJsonObject.getString("id");
                        aMBPSLTemplateModel.setMyId(aTemplateId);
                        String aBackground = aShopJsonObject.getString("background");
                        aMBPSLTemplateModel.setMyBackground(aBackground);
                        String aSLType =  aShopJsonObject.getString("type");
                        aMBPSLTemplateModel.setMyType(aSLType);
                        String aColorTitle = aShopJsonObject.getString("color_title");
                        aMBPSLTemplateModel.setMyColorTitle(aColorTitle);
                        String aColorText = aShopJsonObject.getString("color_text");
                        aMBPSLTemplateModel.setMyColorText(aColorText);
                        String aColorSubtitle = aShopJsonObject.getString("color_subtitle");
                        aMBPSLTemplateModel.setMyColorSubtitle(aColorSubtitle);
                        // free and purchased must be booleans or their text forms. Any other value
                        // aborts the loop in the same way as a missing key.
                        boolean aFree = aShopJsonObject.getBoolean("free");
                        aMBPSLTemplateModel.setMyFree(aFree);
                        String aProduct_Id = aShopJsonObject.getString("product_id");
                        aMBPSLTemplateModel.setMyProductId(aProduct_Id);
                        String aPrice = aShopJsonObject.getString("price");
                        aMBPSLTemplateModel.setMyPrice(aPrice);
                        boolean aPurchased = aShopJsonObject.getBoolean("purchased");
                        aMBPSLTemplateModel.setMyPurchased(aPurchased);
                        // Joins all fields with no separator, so the log line is only a rough
                        // trace and cannot be split back into fields.
                        Log.i("SLTemplateValues", aTemplateId+""+aBackground+""+aSLType+""+aColorTitle+""+aColorText+""+aColorSubtitle+""+aFree+""+aProduct_Id+""+aPrice+""+aPurchased);
                        mySLTemplateList.add(aMBPSLTemplateModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (ClientProtocolException e) {
            // Only these two exception types are handled at this level. JSON errors are handled
            // inside, and other runtime exceptions propagate to the caller.
            e.printStackTrace();
            Log.e("Data retrieval error", e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Data retrieval error", e.toString());
        }
        return mySLTemplateList;
     }

    //CommunityBoard Template Data Retrieval
    public ArrayList<MBPReturnValues.MBPCBTemplateModel> getCommunityTemplate(String aFacebookId) {
        // Fetches the community board templates available to a user, read from each element's
        // "TemplateCommunityBoard" object, and returns them in server order. The first element
        // that fails to parse ends the loop, and the templates built before it are kept.
        MBPReturnValues myModelClass = new MBPReturnValues();
        ArrayList<MBPReturnValues.MBPCBTemplateModel> myCBTemplateList = new  ArrayList<MBPReturnValues.MBPCBTemplateModel>();
        HttpClient aHttpClient = new DefaultHttpClient();
        // Only the Facebook id forms the path. There is no type segment here, unlike the shop list
        // template call.
        String url = "https://api.noticeboard.example/index.php/templates/get_communityboard/"+aFacebookId;
        HttpPost aHttpPost = new HttpPost(url);
        Log.e("url", url);
        try {
            HttpResponse aHttpResponse = aHttpClient.execute(aHttpPost);
            HttpEntity aHttpEntity= aHttpResponse.getEntity();
            // Read the contents of an entity and return it as a String.
            String aResponse= EntityUtils.toString(aHttpEntity);
            System.out.println(aResponse);
            if(!aResponse.equals("")){
                try {
                    JSONArray aJsonArray = new JSONArray(aResponse);
                    for (int i = 0; i < aJsonArray.length(); i++) {
                        JSONObject aJsonObject = aJsonArray.getJSONObject(i);
                        JSONObject aCBJsonObject = aJsonObject.getJSONObject("TemplateCommunityBoard");
                        MBPReturnValues.MBPCBTemplateModel aMBPCBTemplateModel = myModelClass.new MBPCBTemplateModel();

                        String aTemplateId = aCBJsonObject.getString("id");
                        aMBPCBTemplateModel.setMyId(aTemplateId);
                        String aBackground = aCBJsonObject.getString("background");
                        aMBPCBTemplateModel.setMyBackground(aBackground);
                        String aCBType =  aCBJsonObject.getString("type");
                        aMBPCBTemplateModel.setMyType(aCBType);
                        String aColorTitle = aCBJsonObject.getString("color_title");
                        aMBPCBTemplateModel.setMyColorTitle(aColorTitle);
                        String aColorText = aCBJsonObject.getString("color_text");
                        aMBPCBTemplateModel.setMyColorText(aColorText);
                        boolean aFree = aCBJsonObject.getBoolean("free");
                        aMBPCBTemplateModel.setFree(aFree);
                        String aProduct_Id = aCBJsonObject.getString("product_id");
                        aMBPCBTemplateModel.setMyProductId(aProduct_Id);
                        String aPrice = aCBJsonObject.getString("price");
                        aMBPCBTemplateModel.setMyPrice(aPrice);
                        boolean aPurchased = aCBJsonObject.getBoolean("purchased");
                        aMBPCBTemplateModel.setPurchase(aPurchased);
                        // Logged under the same tag as the shop list values, so both appear
                        // together when the log is filtered by that tag.
                        Log.i("SLTemplateValues", aTemplateId+""+aBackground+""+aCBType+""+aColorTitle+""+aColorText+""+aFree+""+aProduct_Id+""+aPrice+""+aPurchased);
                        myCBTemplateList.add(aMBPCBTemplateModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Log.e("Data retrieval error", e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Data retrieval error", e.toString());
        }
        return myCBTemplateList;
    }

    //Telegraph Pole Template Data Retrieval
    public ArrayList<MBPReturnValues.MBPTPTemplateModel> getTelegraphPoleTemplate(String aFacebookId) {
        // Fetches the telegraph pole templates for a user from each element's
        // "TemplateTelegraphPole" object and returns them in server order. Parsing stops at the
        // first element that lacks any of the twenty fields read below.
        MBPReturnValues myModelClass = new MBPReturnValues();
        ArrayList<MBPReturnValues.MBPTPTemplateModel> myTPTemplateList = new  ArrayList<MBPReturnValues.MBPTPTemplateModel>();
        HttpClient aHttpClient = new DefaultHttpClient();
        String url = "https://api.noticeboard.example/index.php/templates/get_telegraphpole/"+aFacebookId;
        HttpPost aHttpPost = new HttpPost(url);

        Log.e("url",url);
        try {
            HttpResponse aHttpResponse = aHttpClient.execute(aHttpPost);
            HttpEntity aHttpEntity= aHttpResponse.getEntity();
            // Read the contents of an entity and return it as a String.
            String aResponse= EntityUtils.toString(aHttpEntity);
            System.out.println(aResponse);
            if(!aResponse.equals("")){
                try {
                    JSONArray aJsonArray = new JSONArray(aResponse);
                    for (int i = 0; i < aJsonArray.length(); i++) {
                        JSONObject aJsonObject = aJsonArray.getJSONObject(i);
                        JSONObject aTPJsonObject = aJsonObject.getJSONObject("TemplateTelegraphPole");
                        MBPReturnValues.MBPTPTemplateModel aMBPTPTemplateModel = myModelClass.new MBPTPTemplateModel();

                        String aTemplateId = aTPJsonObject.getString("id");
                        aMBPTPTemplateModel.setMyId(aTemplateId);
                        String aBackground = aTPJsonObject.getString("background");
                        aMBPTPTemplateModel.setMyBackground(aBackground);
                        String aColorTitle = aTPJsonObject.getString("color_title");
                        aMBPTPTemplateModel.setMyColorTitle(aColorTitle);
                        String aColorText = aTPJsonObject.getString("color_text");
                        aMBPTPTemplateModel.setMyColorText(aColorText);
                        String aColorSubtitle = aTPJsonObject.getString("color_subtitle");
                        aMBPTPTemplateModel.setMyColorSubtitle(aColorSubtitle);
                        // Each template carries a second background and colour set with the
                        // _jazzitup suffix. It is stored alongside the plain set on the same
                        // model.
                        String aBgJazzitup = aTPJsonObject.getString("background_jazzitup");
                        aMBPTPTemplateModel.setMyBackgroundJazzitup(aBgJazzitup);
                        String aColorTitleJazzitup = aTPJsonObject.getString("color_title_jazzitup");
                        aMBPTPTemplateModel.setMyColorTitleJazzitup(aColorTitleJazzitup);
                        String aColorTextJazzitup = aTPJsonObject.getString("color_text_jazzitup");
                        aMBPTPTemplateModel.setMyColorTextJazzitup(aColorTextJazzitup);
                        String aColorSubtitleJazzitup = aTPJsonObject.getString("color_subtitle_jazzitup");
                        aMBPTPTemplateModel.setMyColorSubtitleJazzitup(aColorSubtitleJazzitup);
                        boolean aFree = aTPJsonObject.getBoolean("free");
                        aMBPTPTemplateModel.setFree(aFree);
                        String aProduct_Id = aTPJsonObject.getString("product_id");
                        aMBPTPTemplateModel.setMyProductId(aProduct_Id);
                        String aPrice = aTPJsonObject.getString("price");
                        aMBPTPTemplateModel.setMyPrice(aPrice);
                        // Font names and sizes are kept as the text the server sends. Nothing is
                        // converted to a number here, so a size of 14 is stored as "14".
                        String aFontTitle = aTPJsonObject.getString("font_title");
                        aMBPTPTemplateModel.setMyFontTitle(aFontTitle);
                        String aFontSubtitle = aTPJsonObject.getString("font_subtitle");
                        aMBPTPTemplateModel.setMyFontSubtitle(aFontSubtitle);
                        String aFontText = aTPJsonObject.getString("font_text");
                        aMBPTPTemplateModel.setMyFontText(aFontText);
                        String aFontSizeTitle = aTPJsonObject.getString("font_size_title");
                        aMBPTPTemplateModel.setMyFontSizeTitle(aFontSizeTitle);
                        String aFontSizeSubtitle = aTPJsonObject.getString("font_size_subtitle");
                        aMBPTPTemplateModel.setMyFontSizeSubtitle(aFontSizeSubtitle);
                        String aFontSizeText = aTPJsonObject.getString("font_size_text");
                        aMBPTPTemplateModel.setMyFontSizeText(aFontSizeText);
                        boolean aPurchased = aTPJsonObject.getBoolean("purchased");
                        aMBPTPTemplateModel.setPurchased(aPurchased);

                        // Logs only a subset of the fields, under the same tag as the other
                        // template getters.
                        Log.i("SLTemplateValues", aTemplateId+""+aBackground+""+aColorTitle+""+aColorText+""+aFree+""+aProduct_Id+""+aPrice+""+aPurchased);
                        myTPTemplateList.add(aMBPTPTemplateModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Log.e("Data retrieval error", e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Data retrieval error", e.toString());
        }
        return myTPTemplateList;
    }

    //All Templates Data Retrieval
    public ArrayList<MBPMyDesignsReturnValues> getAllTemplates(String aFacebookId) {
        // Fetches every template kind for a user in one request and flattens them into one list:
        // all shop list templates first, then community board, then telegraph pole. Each entry
        // fills only the setters for its own kind. It is tagged with a view type string, "0", "1"
        // or "2", which tells the caller which set of fields is filled.
        ArrayList<MBPMyDesignsReturnValues> myTemplateList = new  ArrayList<MBPMyDesignsReturnValues>();
        HttpClient aHttpClient = new DefaultHttpClient();
        String url = "https://api.noticeboard.example/index.php/templates/get_all/"+aFacebookId;
        HttpPost aHttpPost = new HttpPost(url);
        Log.e("url",url);
        try {
            HttpResponse aHttpResponse = aHttpClient.execute(aHttpPost);
            HttpEntity aHttpEntity= aHttpResponse.getEntity();
            // Read the contents of an entity and return it as a String.
            String aResponse= EntityUtils.toString(aHttpEntity);
            System.out.println(aResponse);
            if(!aResponse.equals("")){
                try {
                    // The body must be an object with all three keys. If one is missing, getString
                    // throws before any loop runs, and the list stays empty.
                    JSONObject aJsonObject = new JSONObject(aResponse);
                    // getString returns the nested array as JSON text, which is then parsed again
                    // into a JSONArray. So {"shop_list":[...]} gives the array's text, then the
                    // array.
                    JSONArray aSLJsonArray = new JSONArray(aJsonObject.getString("shop_list"));
                    JSONArray aCBJsonArray = new JSONArray(aJsonObject.getString("community_board"));
                    JSONArray aTPJsonArray = new JSONArray(aJsonObject.getString("telegraph_pole"));
                    //Shop List
                    for (int i = 0; i < aSLJsonArray.length(); i++) {
                        // The three loops share one catch outside them, so a bad element ends
                        // parsing for its own section and for every later one. A failure in the
                        // second shop template leaves only the first shop template in the result
                        // and no community or telegraph entries.
                        JSONObject aSLJsonObject = aSLJsonArray.getJSONObject(i);
                        JSONObject aSLTemplateList = aSLJsonObject.getJSONObject("TemplateShopList");
                        MBPMyDesignsReturnValues myReturnValues = new MBPMyDesignsReturnValues();
                        myReturnValues.setMySLTemplateId(aSLTemplateList.getString("id"));
                        myReturnValues.setMySLTemplateBackground(aSLTemplateList.getString("background"));
                        myReturnValues.setMySLTemplateType(aSLTemplateList.getString("type"));
                        myReturnValues.setMySLTemplateColorTitle(aSLTemplateList.getString("color_title"));
                        myReturnValues.setMySLTemplateColorText(aSLTemplateList.getString("color_text"));
                        myReturnValues.setMySLTemplateColorSubtitle(aSLTemplateList.getString("color_subtitle"));
                        myReturnValues.setMySLTemplateFree(aSLTemplateList.getBoolean("free"));
                        myReturnValues.setMySLTemplateProductId(aSLTemplateList.getString("product_id"));
                        myReturnValues.setMySLTemplatePrice(aSLTemplateList.getString("price"));
                        myReturnValues.setMySLTemplatePurchased(aSLTemplateList.getBoolean("purchased"));
                        // View type "0" marks an entry whose shop list fields are filled.
                        myReturnValues.setMyViewTypeForDesignStr("0");
                        myTemplateList.add(myReturnValues);
                    }
                    //Community Board
                    for (int i = 0; i < aCBJsonArray.length(); i++) {
                        JSONObject aCBJsonObject = aCBJsonArray.getJSONObject(i);
                        JSONObject aCBTemplateList = aCBJsonObject.getJSONObject("TemplateCommunityBoard");
                        MBPMyDesignsReturnValues myReturnValues = new MBPMyDesignsReturnValues();
                        myReturnValues.setMyCBTemplateId(aCBTemplateList.getString("id"));
                        myReturnValues.setMyCBTemplateBackground(aCBTemplateList.getString("background"));
                        myReturnValues.setMyCBTemplateType(aCBTemplateList.getString("type"));
                        myReturnValues.setMyCBTemplateColorTitle(aCBTemplateList.getString("color_title"));
                        myReturnValues.setMyCBTemplateColorText(aCBTemplateList.getString("color_text"));
                        myReturnValues.setMyCBTemplateFree(aCBTemplateList.getBoolean("free"));
                        myReturnValues.setMyCBTemplateProductId(aCBTemplateList.getString("product_id"));
                        myReturnValues.setMyCBTemplatePrice(aCBTemplateList.getString("price"));
                        myReturnValues.setMyCBTemplatePurchased(aCBTemplateList.getBoolean("purchased"));
                        // View type "1" marks an entry whose community board fields are filled.
                        myReturnValues.setMyViewTypeForDesignStr("1");
                        myTemplateList.add(myReturnValues);
                    }
                    //Telegraph Pole
                    for (int i = 0; i < aTPJsonArray.length(); i++) {
                        JSONObject aTPJsonObject = aTPJsonArray.getJSONObject(i);
                        JSONObject aTPTemplateList = aTPJsonObject.getJSONObject("TemplateTelegraphPole");
                        MBPMyDesignsReturnValues myReturnValues = new MBPMyDesignsReturnValues();
                        myReturnValues.setMyTPTemplateId(aTPTemplateList.getString("id"));
                        myReturnValues.setMyTPTemplateBackground(aTPTemplateList.getString("background"));
                        myReturnValues.setMyTPTemplateColorTitle(aTPTemplateList.getString("color_title"));
                        myReturnValues.setMyTPTemplateColorText(aTPTemplateList.getString("color_text"));
                        myReturnValues.setMyTPTemplateColorSubtitle(aTPTemplateList.getString("color_subtitle"));
                        myReturnValues.setMyTPTemplateBackgroundJazzitup(aTPTemplateList.getString("background_jazzitup"));
                        myReturnValues.setMyTPTemplateColorTitleJazzitup(aTPTemplateList.getString("color_title_jazzitup"));
                        myReturnValues.setMyTPTemplateColorSubtitleJazzitup(aTPTemplateList.getString("color_subtitle_jazzitup"));
                        myReturnValues.setMyTPTemplateColorTextJazzitup(aTPTemplateList.getString("color_text_jazzitup"));
                        myReturnValues.setMyTPTemplateFree(aTPTemplateList.getBoolean("free"));
                        myReturnValues.setMyTPTemplateProductId(aTPTemplateList.getString("product_id"));
                        myReturnValues.setMyTPTemplatePrice(aTPTemplateList.getString("price"));
                        myReturnValues.setMyTPTemplateFontTitle(aTPTemplateList.getString("font_title"));
                        myReturnValues.setMyTPTemplateFontSubtitle(aTPTemplateList.getString("font_subtitle"));
                        myReturnValues.setMyTPTemplateFontText(aTPTemplateList.getString("font_text"));
                        myReturnValues.setMyTPTemplateFontSizeTitle(aTPTemplateList.getString("font_size_title"));
                        myReturnValues.setMyTPTemplateFontSizeSubtitle(aTPTemplateList.getString("font_size_subtitle"));
                        myReturnValues.setMyTPTemplateFontSizeText(aTPTemplateList.getString("font_size_text"));
                        myReturnValues.setMyTPTemplatePurchased(aTPTemplateList.getBoolean("purchased"));
                        // View type "2" marks an entry whose telegraph pole fields are filled.
                        myReturnValues.setMyViewTypeForDesignStr("2");
                        myTemplateList.add(myReturnValues);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Log.e("Data retrieval error", e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Data retrieval error", e.toString());
        }
        return myTemplateList;
    }

    //Image List Data Retrieval
    public MBPReturnValues getImagesList() {
        // Fetches the image list and returns it inside an MBPReturnValues. On an empty body or any
        // JSON failure, the holder comes back without setMyImageListModels having been called.
        MBPReturnValues myReturnValues = new MBPReturnValues();
        ArrayList<MBPReturnValues.MBPImageListModel> myImageList = new  ArrayList<MBPReturnValues.MBPImageListModel>();
        HttpClient aHttpClient = new DefaultHttpClient();
        String url = "https://api.noticeboard.example/index.php/images/get_list/";
        HttpPost aHttpPost = new HttpPost(url);
        Log.e("url",url);
        try {
            HttpResponse aHttpResponse = aHttpClient.execute(aHttpPost);
            HttpEntity aHttpEntity= aHttpResponse.getEntity();
            // Read the contents of an entity and return it as a String.
            String aResponse= EntityUtils.toString(aHttpEntity);
            System.out.println(aResponse);
            if(!aResponse.equals("")){
                try {
                    JSONArray aJsonArray = new JSONArray(aResponse);
                    for (int i = 0; i < aJsonArray.length(); i++) {
                        JSONObject aJsonObject = aJsonArray.getJSONObject(i);
                        // Each element's fields sit under "Images", and id, name and filename are
                        // all required, so a missing one stops the loop.
                        JSONObject aImageObject =  aJsonObject.getJSONObject("Images");
                        MBPReturnValues.MBPImageListModel aImageListModel
                                = myReturnValues.new MBPImageListModel();
                        String aImageId = aImageObject.getString("id");
                        aImageListModel.setMyId(aImageId);
                        String aImageName = aImageObject.getString("name");
                        aImageListModel.setMyName(aImageName);
                        String aFileName = aImageObject.getString("filename");
                        aImageListModel.setMyFilename(aFileName);
                        Log.i("Images Details", aImageId+""+aImageName+""+aFileName);
                        myImageList.add(aImageListModel);
                    }
                    // Set once after the loop, so a partly parsed list is never attached to the
                    // returned holder.
                    myReturnValues.setMyImageListModels(myImageList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Log.e("Data retrieval error", e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Data retrieval error", e.toString());
        }
        return myReturnValues;
    }

    //Shop Post List Data Retrieval
    public MBPReturnValues getShopPostList(String aLatitude, String aLongitude) {
        // Loads the shop posts near a position and returns them in an MBPReturnValues holding two
        // lists of equal length, where post i is shown with template i. The preference helper is
        // rebuilt here, and that also replaces the field, so the view area read next reflects the
        // current stored value.
        mySettings = new MBPSharedPreference(myContext);
        // The view area is the last path segment after latitude and longitude. For example,
        // latitude 51.5, longitude -0.12 and area 10 give get_list/51.5/-0.12/10.
        String aViewArea = mySettings.getViewAreaValue();
        MBPReturnValues myReturnValues = new MBPReturnValues();
        ArrayList<MBPReturnValues.MBPSLTemplateModel> aSLTemplateList = new  ArrayList<MBPReturnValues.MBPSLTemplateModel>();
        ArrayList<MBPReturnValues.MBPShopPostModel> aShopPostList = new  ArrayList<MBPReturnValues.MBPShopPostModel>();
        HttpClient aHttpClient = new DefaultHttpClient();
        String url = "https://api.noticeboard.example/index.php/ShopPosts/get_list/"+aLatitude+"/"+aLongitude+"/"+aViewArea;
        HttpPost aHttpPost = new HttpPost(url);
        Log.e("url",url);
        try {
            HttpResponse aHttpResponse = aHttpClient.execute(aHttpPost);
            HttpEntity aHttpEntity= aHttpResponse.getEntity();
            // Read the contents of an entity and return it as a String.
            String aResponse= EntityUtils.toString(aHttpEntity);
            System.out.println(aResponse);
            if(!aResponse.equals("")){
                try {
                    JSONArray aShopPostJsonArray = new JSONArray(aResponse);
                    for (int i = 0; i < aShopPostJsonArray.length(); i++) {
                        JSONObject aJSONObject = aShopPostJsonArray.getJSONObject(i);
                        // Each element must hold both the post and its template. If either key is
                        // missing, the loop ends and neither list is attached to the result, so
                        // the holder comes back without posts.
                        JSONObject aShopPostObject = aJSONObject.getJSONObject("ShopPost");
                        JSONObject aShopTemplateObject = aJSONObject.getJSONObject("TemplateShopList");
                        MBPReturnValues.MBPShopPostModel aMBPShopPostModel
                                = myReturnValues.new MBPShopPostModel();
                        MBPReturnValues.MBPSLTemplateModel aMBPSLTemplateModel
                                = myReturnValues.new MBPSLTemplateModel();
                        // The two helpers swallow their own JSON errors and return partly filled
                        // models, so a missing field inside a post does not stop the loop. Only a
                        // missing wrapper object does.
                        aMBPShopPostModel = getShopPostValuesFromJson(aShopPostObject,aMBPShopPostModel);
                        aMBPSLTemplateModel = getShopPostTemplateValuesFromJson(aShopTemplateObject,aMBPSLTemplateModel);
                        // Both models are added in the same iteration, which keeps the two lists
                        // aligned by index. Changing one add without the other would pair posts
                        // with the wrong templates.
                        aShopPostList.add(aMBPShopPostModel);
                        aSLTemplateList.add(aMBPSLTemplateModel);
                    }
                    Log.e("ShopPostList", aShopPostList.toString());
                    Log.e("ShopTemplateList", aSLTemplateList.toString());
                    // The lists are attached only after the loop completes, so on a JSON failure
                    // the returned holder carries neither list.
                    myReturnValues.setMyShopPostModels(aShopPostList);
                    myReturnValues.setMySLTemplateModels(aSLTemplateList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Log.e("Data retrieval error", e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Data retrieval error", e.toString());
        }
        return myReturnValues;
    }

    //Community Post List Data Retrieval
    public MBPReturnValues getCommunityPostList(String aLatitude,String aLongitude) {
        // Same flow as getShopPostList, for community board posts. The post and template lists
        // come back aligned by index and are attached only if every element has both
        // "CommunityBoardPost" and "TemplateCommunityBoard".
        mySettings = new MBPSharedPreference(myContext);
        String aViewArea = mySettings.getViewAreaValue();
        MBPReturnValues myReturnValues = new MBPReturnValues();
        ArrayList<MBPReturnValues.MBPCBTemplateModel> aCBTemplateList = new  ArrayList<MBPReturnValues.MBPCBTemplateModel>();
        ArrayList<MBPReturnValues.MBPCommunityPostModel> aCommunityPostList = new  ArrayList<MBPReturnValues.MBPCommunityPostModel>();
        HttpClient aHttpClient = new DefaultHttpClient();
        String url = "https://api.noticeboard.example/index.php/CommunityBoard/get_list/"+aLatitude+"/"+aLongitude+"/"+aViewArea;
        HttpPost aHttpPost = new HttpPost(url);
        Log.e("url",url);
        try {
            HttpResponse aHttpResponse = aHttpClient.execute(aHttpPost);
            HttpEntity aHttpEntity= aHttpResponse.getEntity();
            // Read the contents of an entity and return it as a String.
            String aResponse= EntityUtils.toString(aHttpEntity);
            System.out.println(aResponse);
            if(!aResponse.equals("")){
                try {
                    JSONArray aCommunityPostJsonArray = new JSONArray(aResponse);
                    for (int i = 0; i < aCommunityPostJsonArray.length(); i++) {
                        JSONObject aJSONObject = aCommunityPostJsonArray.getJSONObject(i);
                        JSONObject aCommunityPostObject = aJSONObject.getJSONObject("CommunityBoardPost");
                        JSONObject aCommunityTemplateObject = aJSONObject.getJSONObject("TemplateCommunityBoard");
                        MBPReturnValues.MBPCommunityPostModel aMBPCommunityPostModel
                                = myReturnValues.new MBPCommunityPostModel();
                        MBPReturnValues.MBPCBTemplateModel aMBPCBTemplateModel
                                = myReturnValues.new MBPCBTemplateModel();
                        aMBPCommunityPostModel = getCommunityPostValuesFromJson(aCommunityPostObject,aMBPCommunityPostModel);
                        aMBPCBTemplateModel = getCommunityPostTemplateValuesFromJson(aCommunityTemplateObject,aMBPCBTemplateModel);
                        // Logs each model's toString at error level. What it prints depends on the
                        // model classes.
                        Log.e("CommunityList", aMBPCBTemplateModel.toString());
                        Log.e("CommunityList", aMBPCommunityPostModel.toString());

                        aCommunityPostList.add(aMBPCommunityPostModel);
                        aCBTemplateList.add(aMBPCBTemplateModel);
                    }
                    myReturnValues.setMyCommunityPostModels(aCommunityPostList);
                    myReturnValues.setMyCBTemplateModels(aCBTemplateList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Log.e("Data retrieval error", e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Data retrieval error", e.toString());
        }
        return myReturnValues;
    }

    //Telegraph Post List Data Retrieval
    public MBPReturnValues getTelegraphPostList(String aLatitude,String aLongitude) {
        // Same flow as the other nearby-post getters, for telegraph pole posts. It returns post
        // and template lists aligned by index and takes the view area from the rebuilt
        // preferences. Nothing is attached if any element lacks "TelegraphPolePost" or
        // "TemplateTelegraphPole".
        mySettings = new MBPSharedPreference(myContext);
        String aViewArea = mySettings.getViewAreaValue();
        MBPReturnValues myReturnValues = new MBPReturnValues();
        ArrayList<MBPReturnValues.MBPTPTemplateModel> aTPTemplateList = new  ArrayList<MBPReturnValues.MBPTPTemplateModel>();
        ArrayList<MBPReturnValues.MBPTelegraphPostModel> aTelegraphPostList = new  ArrayList<MBPReturnValues.MBPTelegraphPostModel>();
        HttpClient aHttpClient = new DefaultHttpClient();
        String url = "https://api.noticeboard.example/index.php/TelegraphPole/get_list/"+aLatitude+"/"+aLongitude+"/"+aViewArea;
        HttpPost aHttpPost = new HttpPost(url);
        Log.e("url",url);
        try {
            HttpResponse aHttpResponse = aHttpClient.execute(aHttpPost);
            HttpEntity aHttpEntity= aHttpResponse.getEntity();
            // Read the contents of an entity and return it as a String.
            String aResponse= EntityUtils.toString(aHttpEntity);
            System.out.println(aResponse);
            if(!aResponse.equals("")){
                try {
                    JSONArray aTelegraphPostJsonArray = new JSONArray(aResponse);
                    for (int i = 0; i < aTelegraphPostJsonArray.length(); i++) {
                        JSONObject aJSONObject = aTelegraphPostJsonArray.getJSONObject(i);
                        JSONObject aTelegraphPostObject = aJSONObject.getJSONObject("TelegraphPolePost");
                        JSONObject aTelegraphTemplateObject = aJSONObject.getJSONObject("TemplateTelegraphPole");
                        MBPReturnValues.MBPTelegraphPostModel aMBPTelegraphPostModel
                                = myReturnValues.new MBPTelegraphPostModel();
                        MBPReturnValues.MBPTPTemplateModel aMBPTPTemplateModel
                                = myReturnValues.new MBPTPTemplateModel();

                        aMBPTelegraphPostModel = getTelegraphPostValuesFromJson(aTelegraphPostObject,aMBPTelegraphPostModel);
                        aMBPTPTemplateModel = getTelegraphPostTemplateValuesFromJson(aTelegraphTemplateObject,aMBPTPTemplateModel);

                        aTelegraphPostList.add(aMBPTelegraphPostModel);
                        aTPTemplateList.add(aMBPTPTemplateModel);
                    }
                    myReturnValues.setMyTelegraphPostModels(aTelegraphPostList);
                    myReturnValues.setMyTPTemplateModels(aTPTemplateList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Log.e("Data retrieval error", e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Data retrieval error", e.toString());
        }
        return myReturnValues;
    }

    //Get Method for ShopPostList Model Class
    private MBPReturnValues.MBPShopPostModel getShopPostValuesFromJson(JSONObject aShopPostObject,MBPReturnValues.MBPShopPostModel aMBPShopPostModel){
        // Copies the shop post fields into the given model and returns that same instance. Fields
        // are read in order, and the first missing or mistyped key stops the copy, so later
        // setters are never called. The error is printed, not rethrown, so the caller still adds
        // the partly filled model.
        try {
            String aSLId = aShopPostObject.getString("id");
            aMBPShopPostModel.setMySLId(aSLId);
            String aSLTemplateShopListId = aShopPostObject.getString("template_shop_list_id");
            aMBPShopPostModel.setMySLTemplateId(aSLTemplateShopListId);
            String aSLUserId = aShopPostObject.getString("user_id");
            aMBPShopPostModel.setMySLUserId(aSLUserId);
            String aSLTitle = aShopPostObject.getString("title");
            aMBPShopPostModel.setMySLTitle(aSLTitle);
            String aSLSubTitle = aShopPostObject.getString("subtitle");
            aMBPShopPostModel.setMySLSubTitle(aSLSubTitle);
            String aSLText = aShopPostObject.getString("text");
            aMBPShopPostModel.setMySLText(aSLText);
            String aSLImage = aShopPostObject.getString("image");
            aMBPShopPostModel.setMySLImage(aSLImage);
            String aSLWebsite = aShopPostObject.getString("website");
            aMBPShopPostModel.setMySLWebsite(aSLWebsite);
            String aSLDateCreated = aShopPostObject.getString("date_created");
            aMBPShopPostModel.setMySLDateCreated(aSLDateCreated);
            String aSLDateDuration = aShopPostObject.getString("date_duration");
            aMBPShopPostModel.setMySLDateDuration(aSLDateDuration);
            String aSLActive = aShopPostObject.getString("active");
            aMBPShopPostModel.setMySLActive(aSLActive);
            // sponsored is the only boolean here. A value such as 1 throws and leaves type,
            // latitude, longitude and distance unset.
            boolean aSLSponsored = aShopPostObject.getBoolean("sponsored");
            aMBPShopPostModel.setMySLSponsored(aSLSponsored);
            String aSLType = aShopPostObject.getString("type");
            aMBPShopPostModel.setMySLType(aSLType);
            String aSLLatitude = aShopPostObject.getString("latitude");
            aMBPShopPostModel.setMySLLatitude(aSLLatitude);
            String aSLLongitude = aShopPostObject.getString("longitude");
            aMBPShopPostModel.setMySLLongitude(aSLLongitude);
            // distance is stored as the server's text, and nothing is computed on the device.
            String aSLDistance = aShopPostObject.getString("distance");
            aMBPShopPostModel.setMySLDistance(aSLDistance);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return aMBPShopPostModel;
    }

    //Get Method for Template ShopListModel Class
    private MBPReturnValues.MBPSLTemplateModel getShopPostTemplateValuesFromJson(JSONObject aShopTemplateObject,MBPReturnValues.MBPSLTemplateModel aMBPSLTemplateModel) {
        // Copies the shop template fields into the given model and returns it. A failure stops the
        // copy at that field, as in the post helper. purchased is not read here, unlike in
        // getShopListTemplateWithTypeTemplate.
        try {
            String aTemplateId = aShopTemplateObject.getString("id");
            aMBPSLTemplateModel.setMyId(aTemplateId);
            String aBackground = aShopTemplateObject.getString("background");
            aMBPSLTemplateModel.setMyBackground(aBackground);
            String aSLTemplateType = aShopTemplateObject.getString("type");
            aMBPSLTemplateModel.setMyType(aSLTemplateType);
            String aColorTitle = aShopTemplateObject.getString("color_title");
            aMBPSLTemplateModel.setMyColorTitle(aColorTitle);
            String aColorText = aShopTemplateObject.getString("color_text");
            aMBPSLTemplateModel.setMyColorText(aColorText);
            String aColorSubtitle = aShopTemplateObject.getString("color_subtitle");
            aMBPSLTemplateModel.setMyColorSubtitle(aColorSubtitle);
            // free alone has its own try, so a missing or non-boolean free is skipped and
            // product_id and price are still read. This inner catch takes any Exception, not only
            // JSONException.
            try {
                boolean aFree = aShopTemplateObject.getBoolean("free");
                aMBPSLTemplateModel.setMyFree(aFree);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String aProduct_Id = aShopTemplateObject.getString("product_id");
            aMBPSLTemplateModel.setMyProductId(aProduct_Id);
            String aPrice = aShopTemplateObject.getString("price");
            aMBPSLTemplateModel.setMyPrice(aPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return aMBPSLTemplateModel;
    }

    //Get Method for Community Post List Model Class
    private MBPReturnValues.MBPCommunityPostModel getCommunityPostValuesFromJson(JSONObject aCommunityPostObject,MBPReturnValues.MBPCommunityPostModel aMBPCommunityPostModel){
        // Copies the community post fields into the given model in order. The first missing key
        // ends the copy, and the partly filled model is returned.
        try {
            String aId = aCommunityPostObject.getString("id");
            aMBPCommunityPostModel.setMyCBId(aId);
            String aTemplateId = aCommunityPostObject.getString("template_community_board_id");
            aMBPCommunityPostModel.setMyCBTemplateId(aTemplateId);
            String aUserId = aCommunityPostObject.getString("user_id");
            aMBPCommunityPostModel.setMyCBUserId(aUserId);
            String aTitle = aCommunityPostObject.getString("title");
            aMBPCommunityPostModel.setMyCBTitle(aTitle);
            String aText = aCommunityPostObject.getString("text");
            aMBPCommunityPostModel.setMyCBText(aText);
            String aDateCreated = aCommunityPostObject.getString("date_created");
            aMBPCommunityPostModel.setMyCBDateCreated(aDateCreated);
            String aActive = aCommunityPostObject.getString("active");
            aMBPCommunityPostModel.setMyCBActive(aActive);
            String aCBLatitude = aCommunityPostObject.getString("latitude");
            aMBPCommunityPostModel.setMyCBLatitude(aCBLatitude);
            String aCBLongitude = aCommunityPostObject.getString("longitude");
            aMBPCommunityPostModel.setMyCBLongitude(aCBLongitude);
            String aDistance = aCommunityPostObject.getString("distance");
            aMBPCommunityPostModel.setMyCBDistance(aDistance);
            // date_duration is read last here, so any earlier failure leaves it unset even if the
            // server sent it.
            String aDateDuration = aCommunityPostObject.getString("date_duration");
            aMBPCommunityPostModel.setMyCBDateDuration(aDateDuration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return aMBPCommunityPostModel;
    }

    //Get Method for CommunityPostTemplateValuesFromJson model Class
    private MBPReturnValues.MBPCBTemplateModel getCommunityPostTemplateValuesFromJson(JSONObject aCommunityTemplateObject,MBPReturnValues.MBPCBTemplateModel aMBPCBTemplateModel) {
        // Copies the community template fields into the given model. A non-boolean free stops the
        // copy before product_id and price, unlike the shop template helper, which guards free on
        // its own. purchased is not read.
        try {
            String aCBTemplateId = aCommunityTemplateObject.getString("id");
            aMBPCBTemplateModel.setMyId(aCBTemplateId);
            String aBackground = aCommunityTemplateObject.getString("background");
            aMBPCBTemplateModel.setMyBackground(aBackground);
            String aType = aCommunityTemplateObject.getString("type");
            aMBPCBTemplateModel.setMyType(aType);
            String aColorTitle = aCommunityTemplateObject.getString("color_title");
            aMBPCBTemplateModel.setMyColorTitle(aColorTitle);
            String aColorText = aCommunityTemplateObject.getString("color_text");
            aMBPCBTemplateModel.setMyColorText(aColorText);
            boolean aFree = aCommunityTemplateObject.getBoolean("free");
            aMBPCBTemplateModel.setFree(aFree);
            String aProductId = aCommunityTemplateObject.getString("product_id");
            aMBPCBTemplateModel.setMyProductId(aProductId);
            String aPrice = aCommunityTemplateObject.getString("price");
            aMBPCBTemplateModel.setMyPrice(aPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return aMBPCBTemplateModel;
    }

    //Get Method for Telegraph Post List Model Class
    private MBPReturnValues.MBPTelegraphPostModel getTelegraphPostValuesFromJson(JSONObject aTelegraphPostObject,MBPReturnValues.MBPTelegraphPostModel aMBPTelegraphPostModel) {
        // Copies the telegraph post fields into the given model. The two booleans, sponsored and
        // jazzitup, must be real booleans or their text forms, or the copy stops there and
        // latitude through website stay unset.
        try {
            String aId = aTelegraphPostObject.getString("id");
            aMBPTelegraphPostModel.setMyTPId(aId);
            String aTemplateTelegraphId = aTelegraphPostObject.getString("template_telegraph_pole_id");
            aMBPTelegraphPostModel.setMyTPTemplateId(aTemplateTelegraphId);
            String aTitle = aTelegraphPostObject.getString("title");
            aMBPTelegraphPostModel.setMyTPTitle(aTitle);
            String aSubtitle = aTelegraphPostObject.getString("subtitle");
            aMBPTelegraphPostModel.setMyTPSubtitle(aSubtitle);
            String aText = aTelegraphPostObject.getString("text");
            aMBPTelegraphPostModel.setMyTPText(aText);
            String aImage = aTelegraphPostObject.getString("image");
            aMBPTelegraphPostModel.setMyTPImage(aImage);
            String aDateCreated = aTelegraphPostObject.getString("date_created");
            aMBPTelegraphPostModel.setMyTPDateCreated(aDateCreated);
            String aDateDuration = aTelegraphPostObject.getString("date_duration");
            aMBPTelegraphPostModel.setMyTPDateDuration(aDateDuration);
            String aActive = aTelegraphPostObject.getString("active");
            aMBPTelegraphPostModel.setMyTPActive(aActive);
            boolean aSponsored = aTelegraphPostObject.getBoolean("sponsored");
            aMBPTelegraphPostModel.setMyTPSponsored(aSponsored);
            boolean aJazzitup = aTelegraphPostObject.getBoolean("jazzitup");
            aMBPTelegraphPostModel.setMyTPJazzitup(aJazzitup);
            String aTPLatitude = aTelegraphPostObject.getString("latitude");
            aMBPTelegraphPostModel.setMyTPLatitude(aTPLatitude);
            String aTPLongitude = aTelegraphPostObject.getString("longitude");
            aMBPTelegraphPostModel.setMyTPLongitude(aTPLongitude);
            String aDistance = aTelegraphPostObject.getString("distance");
            aMBPTelegraphPostModel.setMyTPDistance(aDistance);
            String aEmail = aTelegraphPostObject.getString("email");
            aMBPTelegraphPostModel.setMyTPEmail(aEmail);
            String aWebsite = aTelegraphPostObject.getString("website");
            aMBPTelegraphPostModel.setMyTPWebsite(aWebsite);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return aMBPTelegraphPostModel;
    }

    //Get Method for TelegraphPostTemplateValuesFromJson model Class
    private MBPReturnValues.MBPTPTemplateModel getTelegraphPostTemplateValuesFromJson(JSONObject aTelegraphTemplateObject,MBPReturnValues.MBPTPTemplateModel aMBPTPTemplateModel) {
        // Copies the plain and jazzitup style sets, then the fonts and sizes, into the given
        // model. purchased is not read here. As in the other helpers, the first failure ends the
        // copy and the partial model is returned.
        try {
            String aTPId = aTelegraphTemplateObject.getString("id");
            aMBPTPTemplateModel.setMyId(aTPId);
            String aBackground = aTelegraphTemplateObject.getString("background");
            aMBPTPTemplateModel.setMyBackground(aBackground);
            String aColorTitle = aTelegraphTemplateObject.getString("color_title");
            aMBPTPTemplateModel.setMyColorTitle(aColorTitle);
            String aColortext = aTelegraphTemplateObject.getString("color_text");
            aMBPTPTemplateModel.setMyColorText(aColortext);
            String aColorsubtitle = aTelegraphTemplateObject.getString("color_subtitle");
            aMBPTPTemplateModel.setMyColorSubtitle(aColorsubtitle);
            String aBgJazzitup = aTelegraphTemplateObject.getString("background_jazzitup");
            aMBPTPTemplateModel.setMyBackgroundJazzitup(aBgJazzitup);
            String aColorTitleJazzitup = aTelegraphTemplateObject.getString("color_title_jazzitup");
            aMBPTPTemplateModel.setMyColorTitleJazzitup(aColorTitleJazzitup);
            String aColorSubtitleJazzitup = aTelegraphTemplateObject.getString("color_subtitle_jazzitup");
            aMBPTPTemplateModel.setMyColorSubtitleJazzitup(aColorSubtitleJazzitup);
            String aColorTextJazzitup = aTelegraphTemplateObject.getString("color_text_jazzitup");
            aMBPTPTemplateModel.setMyColorTextJazzitup(aColorTextJazzitup);
            boolean aFree = aTelegraphTemplateObject.getBoolean("free");
            aMBPTPTemplateModel.setFree(aFree);
            String aProductId = aTelegraphTemplateObject.getString("product_id");
            aMBPTPTemplateModel.setMyProductId(aProductId);
            String aPrice = aTelegraphTemplateObject.getString("price");
            aMBPTPTemplateModel.setMyPrice(aPrice);
            String aFontTitle = aTelegraphTemplateObject.getString("font_title");
            aMBPTPTemplateModel.setMyFontTitle(aFontTitle);
            String aFontsubtitle = aTelegraphTemplateObject.getString("font_subtitle");
            aMBPTPTemplateModel.setMyFontSubtitle(aFontsubtitle);
            String aFontText = aTelegraphTemplateObject.getString("font_text");
            aMBPTPTemplateModel.setMyFontText(aFontText);
            String aFontSizeTitle = aTelegraphTemplateObject.getString("font_size_title");
            aMBPTPTemplateModel.setMyFontSizeTitle(aFontSizeTitle);
            String aFontSizeSubtitle = aTelegraphTemplateObject.getString("font_size_subtitle");
            aMBPTPTemplateModel.setMyFontSizeSubtitle(aFontSizeSubtitle);
            String aFontSizeText = aTelegraphTemplateObject.getString("font_size_text");
            aMBPTPTemplateModel.setMyFontSizeText(aFontSizeText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return aMBPTPTemplateModel;
    }

    //My Post Data Retrieval
    public ArrayList<MBPScrapBookReturnValues> getMyPosts(String aFacebookId) {
        // Lists the user's own posts of every kind. Each array element becomes one
        // MBPScrapBookReturnValues, filled from whichever post and template objects it contains.
        // The view type is set only by the template blocks: "0" for shop, "1" for community and
        // "2" for telegraph.
        ArrayList<MBPScrapBookReturnValues> aMyPostList = new ArrayList<MBPScrapBookReturnValues>();
        HttpClient aHttpClient = new DefaultHttpClient();
        // Only the Facebook id is sent, as the final path segment, with no body or Authorization
        // header.
        String url = "https://api.noticeboard.example/index.php/users/get_list/"+aFacebookId;
        HttpPost aHttpPost = new HttpPost(url);
        Log.e("url",url);
        try {
            HttpResponse aHttpResponse = aHttpClient.execute(aHttpPost);
            HttpEntity aHttpEntity= aHttpResponse.getEntity();
            // Read the contents of an entity and return it as a String.
            String aResponse= EntityUtils.toString(aHttpEntity);
            System.out.println(aResponse);
            if(!aResponse.equals("")){
                try {
                    JSONArray aJsonArray = new JSONArray(aResponse);
                    for (int i = 0; i < aJsonArray.length(); i++) {
                        JSONObject aJsonObject = aJsonArray.getJSONObject(i);
                        MBPScrapBookReturnValues myReturnValues = new MBPScrapBookReturnValues();
                        //ShopList
                        if(aJsonObject.has("ShopPost")){
                            // The has() checks let one element carry any mix of keys, and an
                            // absent key is simply skipped. An object that is present but lacks a
                            // listed field throws and ends the whole loop.
                            JSONObject aShopPostObject = aJsonObject.getJSONObject("ShopPost");
                            myReturnValues.setMySLPostId(aShopPostObject.getString("id"));
                            myReturnValues.setMySLPostTemplateId(aShopPostObject.getString("template_shop_list_id"));
                            myReturnValues.setMySLPostUserId(aShopPostObject.getString("user_id"));
                            myReturnValues.setMySLPostTitle(aShopPostObject.getString("title"));
                            myReturnValues.setMySLPostSubTitle(aShopPostObject.getString("subtitle"));
                            myReturnValues.setMySLPostText(aShopPostObject.getString("text"));
                            myReturnValues.setMySLPostImage(aShopPostObject.getString("image"));
                            myReturnValues.setMySLPostWebsite(aShopPostObject.getString("website"));
                            myReturnValues.setMySLPostDateCreated(aShopPostObject.getString("date_created"));
                            myReturnValues.setMySLPostDateDuration(aShopPostObject.getString("date_duration"));
                            myReturnValues.setMySLPostActive(aShopPostObject.getString("active"));
                            myReturnValues.setMySLPostSponsored(aShopPostObject.getBoolean("sponsored"));
                            myReturnValues.setMySLPostType(aShopPostObject.getString("type"));
                            myReturnValues.setMySLPostLatitude(aShopPostObject.getString("latitude"));
                            myReturnValues.setMySLPostLongitude(aShopPostObject.getString("longitude"));
                            myReturnValues.setMySLPostDistance(aShopPostObject.getString("distance"));
                        }
                        // The view type is set in the template block, not the post block. So an
                        // element with a shop post but no shop template keeps whatever view type
                        // the model starts with.
                        if(aJsonObject.has("TemplateShopList")) {
                            JSONObject aShopTemplateObject = aJsonObject.getJSONObject("TemplateShopList");
                            myReturnValues.setMySLTemplateId(aShopTemplateObject.getString("id"));
                            myReturnValues.setMySLTemplateBackground(aShopTemplateObject.getString("background"));
                            myReturnValues.setMySLTemplateType(aShopTemplateObject.getString("type"));
                            myReturnValues.setMySLTemplateColorTitle(aShopTemplateObject.getString("color_title"));
                            myReturnValues.setMySLTemplateColorText(aShopTemplateObject.getString("color_text"));
                            myReturnValues.setMySLTemplateColorSubtitle(aShopTemplateObject.getString("color_subtitle"));
                            myReturnValues.setMySLTemplateFree(aShopTemplateObject.getBoolean("free"));
                            myReturnValues.setMySLTemplateProductId(aShopTemplateObject.getString("product_id"));
                            myReturnValues.setMySLTemplatePrice(aShopTemplateObject.getString("price"));
                            myReturnValues.setMyViewTypeForScrapBookStr("0");
                        }
                        //CommunityBoard
                        if(aJsonObject.has("CommunityBoardPost")){
                            JSONObject aCommunityPostObject = aJsonObject.getJSONObject("CommunityBoardPost");
                            myReturnValues.setMyCBPostId(aCommunityPostObject.getString("id"));
                            myReturnValues.setMyCBPostTemplateId(aCommunityPostObject.getString("template_community_board_id"));
                            myReturnValues.setMyCBPostUserId(aCommunityPostObject.getString("user_id"));
                            myReturnValues.setMyCBPostTitle(aCommunityPostObject.getString("title"));
                            myReturnValues.setMyCBPostText(aCommunityPostObject.getString("text"));
                            myReturnValues.setMyCBPostDateCreated(aCommunityPostObject.getString("date_created"));
                            myReturnValues.setMyCBPostActive(aCommunityPostObject.getString("active"));
                            myReturnValues.setMyCBPostLatitude(aCommunityPostObject.getString("latitude"));
                            myReturnValues.setMyCBPostLongitude(aCommunityPostObject.getString("longitude"));
                            myReturnValues.setMyCBPostDistance(aCommunityPostObject.getString("distance"));
                            myReturnValues.setMyCBPostDateDuration(aCommunityPostObject.getString("date_duration"));
                        }
                        if(aJsonObject.has("TemplateCommunityBoard")) {
                            JSONObject aCommunityTemplateObject = aJsonObject.getJSONObject("TemplateCommunityBoard");
                            myReturnValues.setMyCBTemplateId(aCommunityTemplateObject.getString("id"));
                            myReturnValues.setMyCBTemplateBackground(aCommunityTemplateObject.getString("background"));
                            myReturnValues.setMyCBTemplateType(aCommunityTemplateObject.getString("type"));
                            myReturnValues.setMyCBTemplateColorTitle(aCommunityTemplateObject.getString("color_title"));
                            myReturnValues.setMyCBTemplateColorText(aCommunityTemplateObject.getString("color_text"));
                            myReturnValues.setMyCBTemplateFree(aCommunityTemplateObject.getBoolean("free"));
                            myReturnValues.setMyCBTemplateProductId(aCommunityTemplateObject.getString("product_id"));
                            myReturnValues.setMyCBTemplatePrice(aCommunityTemplateObject.getString("price"));
                            myReturnValues.setMyViewTypeForScrapBookStr("1");
                        }
                        //TelegraphPole
                        if(aJsonObject.has("TelegraphPolePost")){
                            JSONObject aTelegraphPostObject = aJsonObject.getJSONObject("TelegraphPolePost");
                            myReturnValues.setMyTPPostId(aTelegraphPostObject.getString("id"));
                            myReturnValues.setMyTPPostTemplateId(aTelegraphPostObject.getString("template_telegraph_pole_id"));
                            myReturnValues.setMyTPPostTitle(aTelegraphPostObject.getString("title"));
                            myReturnValues.setMyTPPostSubtitle(aTelegraphPostObject.getString("subtitle"));
                            myReturnValues.setMyTPPostText(aTelegraphPostObject.getString("text"));
                            myReturnValues.setMyTPPostImage(aTelegraphPostObject.getString("image"));
                            myReturnValues.setMyTPPostDateCreated(aTelegraphPostObject.getString("date_created"));
                            myReturnValues.setMyTPPostDateDuration(aTelegraphPostObject.getString("date_duration"));
                            myReturnValues.setMyTPPostActive(aTelegraphPostObject.getString("active"));
                            myReturnValues.setMyTPPostSponsored(aTelegraphPostObject.getBoolean("sponsored"));
                            myReturnValues.setMyTPPostJazzitup(aTelegraphPostObject.getBoolean("jazzitup"));
                            myReturnValues.setMyTPPostLatitude(aTelegraphPostObject.getString("latitude"));
                            myReturnValues.setMyTPPostLongitude(aTelegraphPostObject.getString("longitude"));
                            myReturnValues.setMyTPPostDistance(aTelegraphPostObject.getString("distance"));
                            myReturnValues.setMyTPPostEmail(aTelegraphPostObject.getString("email"));
                            myReturnValues.setMyTPPostWebsite(aTelegraphPostObject.getString("website"));
                        }
                        // The blocks run in the order shop, community, telegraph. If an element
                        // carried more than one template, the later block's view type overwrites
                        // the earlier one.
                        if(aJsonObject.has("TemplateTelegraphPole")) {
                            JSONObject aTelegraphTemplateObject = aJsonObject.getJSONObject("TemplateTelegraphPole");
                            myReturnValues.setMyTPTemplateId(aTelegraphTemplateObject.getString("id"));
                            myReturnValues.setMyTPTemplateBackground(aTelegraphTemplateObject.getString("background"));
                            myReturnValues.setMyTPTemplateColorTitle(aTelegraphTemplateObject.getString("color_title"));
                            myReturnValues.setMyTPTemplateColorText(aTelegraphTemplateObject.getString("color_text"));
                            myReturnValues.setMyTPTemplateColorSubtitle(aTelegraphTemplateObject.getString("color_subtitle"));
                            myReturnValues.setMyTPTemplateBackgroundJazzitup(aTelegraphTemplateObject.getString("background_jazzitup"));
                            myReturnValues.setMyTPTemplateColorTitleJazzitup(aTelegraphTemplateObject.getString("color_title_jazzitup"));
                            myReturnValues.setMyTPTemplateColorSubtitleJazzitup(aTelegraphTemplateObject.getString("color_subtitle_jazzitup"));
                            myReturnValues.setMyTPTemplateColorTextJazzitup(aTelegraphTemplateObject.getString("color_text_jazzitup"));
                            myReturnValues.setMyTPTemplateFree(aTelegraphTemplateObject.getBoolean("free"));
                            myReturnValues.setMyTPTemplateProductId(aTelegraphTemplateObject.getString("product_id"));
                            myReturnValues.setMyTPTemplatePrice(aTelegraphTemplateObject.getString("price"));
                            myReturnValues.setMyTPTemplateFontTitle(aTelegraphTemplateObject.getString("font_title"));
                            myReturnValues.setMyTPTemplateFontSubtitle(aTelegraphTemplateObject.getString("font_subtitle"));
                            myReturnValues.setMyTPTemplateFontText(aTelegraphTemplateObject.getString("font_text"));
                            myReturnValues.setMyTPTemplateFontSizeTitle(aTelegraphTemplateObject.getString("font_size_title"));
                            myReturnValues.setMyTPTemplateFontSizeSubtitle(aTelegraphTemplateObject.getString("font_size_subtitle"));
                            myReturnValues.setMyTPTemplateFontSizeText(aTelegraphTemplateObject.getString("font_size_text"));
                            myReturnValues.setMyViewTypeForScrapBookStr("2");
                        }
                        // Every element that parses is added, even one that contains none of the
                        // six keys.
                        aMyPostList.add(myReturnValues);
                    }
                } catch (JSONException e) {
                    // One catch wraps the loop, so the first bad element ends parsing and the list
                    // keeps only the posts before it.
                    e.printStackTrace();
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Log.e("Data retrieval error", e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Data retrieval error", e.toString());
        }
        return aMyPostList;
    }

    //Delete MyPost Data Retrieval
    public boolean deleteMyPost(String aFacebookId, String aType, String aPostId) {
        // Deletes one post with a GET whose path carries the Facebook id, type and post id, and
        // returns the server's boolean "result". Returns false on an empty body, a network failure
        // or JSON that cannot be parsed.
        boolean aDeleted = false;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            // All three values are joined with slashes as given. For example, id 7, type 1 and
            // post 42 give delete_post/7/1/42.
            HttpGet httpGet = new HttpGet("https://api.noticeboard.example/index.php/users/delete_post/"+aFacebookId+"/"+aType+"/"+aPostId);
            // Unlike the POST writers, this builds the Basic header through BasicScheme.
            // UsernamePasswordCredentials splits the resource string at its first colon into a
            // user and a password. The header is encoded with UTF-8 and marked as a non-proxy
            // header.
            httpGet.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(myContext.getString(R.string.web_service_credentials)),"UTF-8", false));

            System.out.println("executing request " + httpGet.getRequestLine());
            HttpResponse aHttpResponse = httpClient.execute(httpGet);
            // Only printed. The status code does not affect the returned value.
            System.out.println(aHttpResponse.getStatusLine());
            HttpEntity aHttpEntity= aHttpResponse.getEntity();
            // Read the contents of an entity and return it as a String.
            String aResponse= EntityUtils.toString(aHttpEntity);
            System.out.println(aResponse);
            if(!aResponse.equals("")){
                // This log fires for any non-empty body, before the result flag has been read.
                Log.i("Deleted","post deleted");
                try {
                    JSONObject aJsonObject = new JSONObject(aResponse);
                    // A result given as the text "true" also counts as deleted. A number throws,
                    // and false is returned.
                    aDeleted = aJsonObject.getBoolean("result");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (ClientProtocolException e) {
            // Runtime exceptions other than the handled types reach the caller.
            e.printStackTrace();
            Log.e("Data retrieval error", e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Data retrieval error", e.toString());
        }
        return aDeleted;
    }

    //Scrap Book List Data Retrieval
    public ArrayList<MBPScrapBookReturnValues> getScrapbookList(ArrayList<MBPDBHelper.SavedPostInfo> aSavedPostInfos) {
        // Sends the saved posts as a JSON list and rebuilds full post-and-template entries from
        // the reply. Results come back grouped by kind (shop first, then community, then
        // telegraph), not in the order of the saved list. Each entry is tagged "0", "1" or "2" for
        // its kind.
        ArrayList<MBPScrapBookReturnValues> myScrapBookReturnValues = new ArrayList<MBPScrapBookReturnValues>();
        MBPScrapBookReturnValues myReturnValues = new MBPScrapBookReturnValues();
        HttpClient aHttpClient = new DefaultHttpClient();
        MBPDBHelper.SavedPostInfo aSavedPostInfo;
        String url = "https://api.noticeboard.example/index.php/content/get_list";
        HttpPost aHttpPost = new HttpPost(url);
        JSONObject aJsonObject;
        try {
            // Builds the request data. For example, two saved items become
            // [{"id":"12","type":"0"},{"id":"5","type":"2"}], with the id taken from each item's
            // template id string.
            JSONArray aPostArray = new JSONArray();
            for (int i = 0; i < aSavedPostInfos.size(); i++) {
                aJsonObject = new JSONObject();
                aSavedPostInfo = aSavedPostInfos.get(i);
                // A put failure skips only that item, and the others are still sent.
                try {
                    aJsonObject.put("id",aSavedPostInfo.getTemplateIdStr());
                    aJsonObject.put("type",aSavedPostInfo.getTypeStr());
                    aPostArray.put(aJsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // The whole array travels as one form field named data. It is form-encoded in UTF-8,
            // so brackets, braces and quotes arrive percent-escaped; "[" becomes %5B.
            nvps.add(new BasicNameValuePair("data", aPostArray.toString()));

            aHttpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
            // No Authorization header is added to this request.
            HttpResponse aHttpResponse = aHttpClient.execute(aHttpPost);
            HttpEntity aHttpEntity= aHttpResponse.getEntity();
            // Read the contents of an entity and return it as a String.
            String aResponse = EntityUtils.toString(aHttpEntity);
                System.out.println(aResponse);
                if(!aResponse.equals("")){
                    try {
                        JSONObject aJsonObj = new JSONObject(aResponse);
                        // Each array stays null when its key is absent. The loops below check the
                        // same key again, so a null array is never read.
                        JSONArray aSLJsonArray = null,aCBJsonArray = null,aTPJsonArray = null;

                        if(aJsonObj.has("ShopPosts")){
                            // Each section is optional. A reply with only TelegraphPolePosts gives
                            // a list of telegraph entries only.
                            aSLJsonArray = new JSONArray(aJsonObj.getString("ShopPosts"));
                        }
                        if(aJsonObj.has("CommunityBoardPosts")){
                            aCBJsonArray = new JSONArray(aJsonObj.getString("CommunityBoardPosts"));
                        }
                        if(aJsonObj.has("TelegraphPolePosts")){
                            aTPJsonArray = new JSONArray(aJsonObj.getString("TelegraphPolePosts"));
                        }
                        // ShopList Template
                        if(aJsonObj.has("ShopPosts")) {
                            for (int i = 0; i < aSLJsonArray.length(); i++) {
                                // A try for each item means a bad element is skipped and the loop
                                // goes on, unlike the single outer catch in getMyPosts. The catch
                                // takes any Exception.
                                try {
                                    JSONObject aSLJSONObject = aSLJsonArray.getJSONObject(i);
                                    // A fresh model for each element, so entries in the returned
                                    // list never share state.
                                    myReturnValues = new MBPScrapBookReturnValues();
                                    JSONObject aShopPostObject = aSLJSONObject.getJSONObject("ShopPost");
                                    JSONObject aShopTemplateObject = aSLJSONObject.getJSONObject("TemplateShopList");
                                    myReturnValues.setMySLPostId(aShopPostObject.getString("id"));
                                    myReturnValues.setMySLPostTemplateId(aShopPostObject.getString("template_shop_list_id"));
                                    myReturnValues.setMySLPostUserId(aShopPostObject.getString("user_id"));
                                    myReturnValues.setMySLPostTitle(aShopPostObject.getString("title"));
                                    myReturnValues.setMySLPostSubTitle(aShopPostObject.getString("subtitle"));
                                    myReturnValues.setMySLPostText(aShopPostObject.getString("text"));
                                    myReturnValues.setMySLPostImage(aShopPostObject.getString("image"));
                                    myReturnValues.setMySLPostWebsite(aShopPostObject.getString("website"));
                                    myReturnValues.setMySLPostDateCreated(aShopPostObject.getString("date_created"));
                                    myReturnValues.setMySLPostDateDuration(aShopPostObject.getString("date_duration"));
                                    myReturnValues.setMySLPostActive(aShopPostObject.getString("active"));
                                    myReturnValues.setMySLPostSponsored(aShopPostObject.getBoolean("sponsored"));
                                    myReturnValues.setMySLPostType(aShopPostObject.getString("type"));
                                    myReturnValues.setMySLPostLatitude(aShopPostObject.getString("latitude"));
                                    myReturnValues.setMySLPostLongitude(aShopPostObject.getString("longitude"));
                                    myReturnValues.setMySLPostDistance(aShopPostObject.getString("distance"));

                                    myReturnValues.setMySLTemplateId(aShopTemplateObject.getString("id"));
                                    myReturnValues.setMySLTemplateBackground(aShopTemplateObject.getString("background"));
                                    myReturnValues.setMySLTemplateType(aShopTemplateObject.getString("type"));
                                    myReturnValues.setMySLTemplateColorTitle(aShopTemplateObject.getString("color_title"));
                                    myReturnValues.setMySLTemplateColorText(aShopTemplateObject.getString("color_text"));
                                    myReturnValues.setMySLTemplateColorSubtitle(aShopTemplateObject.getString("color_subtitle"));
                                    myReturnValues.setMySLTemplateFree(aShopTemplateObject.getBoolean("free"));
                                    myReturnValues.setMySLTemplateProductId(aShopTemplateObject.getString("product_id"));
                                    myReturnValues.setMySLTemplatePrice(aShopTemplateObject.getString("price"));
                                    // View type "0" is set just before the add, and a throw
                                    // anywhere above skips both. So only complete entries reach
                                    // the list.
                                    myReturnValues.setMyViewTypeForScrapBookStr("0");
                                    myScrapBookReturnValues.add(myReturnValues);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        //Community Board Template
                        if(aJsonObj.has("CommunityBoardPosts")) {
                            for (int i = 0; i < aCBJsonArray.length(); i++) {
                                try {
                                    JSONObject aCBJSONObject = aCBJsonArray.getJSONObject(i);
                                    myReturnValues = new MBPScrapBookReturnValues();
                                    JSONObject aCommunityPostObject = aCBJSONObject.getJSONObject("CommunityBoardPost");
                                    JSONObject aCommunityTemplateObject = aCBJSONObject.getJSONObject("TemplateCommunityBoard");

                                    myReturnValues.setMyCBPostId(aCommunityPostObject.getString("id"));
                                    myReturnValues.setMyCBPostTemplateId(aCommunityPostObject.getString("template_community_board_id"));
                                    myReturnValues.setMyCBPostUserId(aCommunityPostObject.getString("user_id"));
                                    myReturnValues.setMyCBPostTitle(aCommunityPostObject.getString("title"));
                                    myReturnValues.setMyCBPostText(aCommunityPostObject.getString("text"));
                                    myReturnValues.setMyCBPostDateCreated(aCommunityPostObject.getString("date_created"));
                                    myReturnValues.setMyCBPostActive(aCommunityPostObject.getString("active"));
                                    myReturnValues.setMyCBPostLatitude(aCommunityPostObject.getString("latitude"));
                                    myReturnValues.setMyCBPostLongitude(aCommunityPostObject.getString("longitude"));
                                    myReturnValues.setMyCBPostDistance(aCommunityPostObject.getString("distance"));
                                    myReturnValues.setMyCBPostDateDuration(aCommunityPostObject.getString("date_duration"));

                                    myReturnValues.setMyCBTemplateId(aCommunityTemplateObject.getString("id"));
                                    myReturnValues.setMyCBTemplateBackground(aCommunityTemplateObject.getString("background"));
                                    myReturnValues.setMyCBTemplateType(aCommunityTemplateObject.getString("type"));
                                    myReturnValues.setMyCBTemplateColorTitle(aCommunityTemplateObject.getString("color_title"));
                                    myReturnValues.setMyCBTemplateColorText(aCommunityTemplateObject.getString("color_text"));
                                    myReturnValues.setMyCBTemplateFree(aCommunityTemplateObject.getBoolean("free"));
                                    myReturnValues.setMyCBTemplateProductId(aCommunityTemplateObject.getString("product_id"));
                                    myReturnValues.setMyCBTemplatePrice(aCommunityTemplateObject.getString("price"));
                                    myReturnValues.setMyViewTypeForScrapBookStr("1");
                                    myScrapBookReturnValues.add(myReturnValues);
                                    // Logs the whole list built so far after each community entry
                                    // is added.
                                    Log.e("value", myScrapBookReturnValues+"");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        //TelegraphPole Template
                        if(aJsonObj.has("TelegraphPolePosts")) {
                            for (int i = 0; i < aTPJsonArray.length(); i++) {
                                try {
                                    JSONObject aTPJSONObject = aTPJsonArray.getJSONObject(i);
                                    myReturnValues = new MBPScrapBookReturnValues();
                                    JSONObject aTelegraphPostObject = aTPJSONObject.getJSONObject("TelegraphPolePost");
                                    JSONObject aTelegraphTemplateObject = aTPJSONObject.getJSONObject("TemplateTelegraphPole");

                                    myReturnValues.setMyTPPostId(aTelegraphPostObject.getString("id"));
                                    myReturnValues.setMyTPPostTemplateId(aTelegraphPostObject.getString("template_telegraph_pole_id"));
                                    myReturnValues.setMyTPPostTitle(aTelegraphPostObject.getString("title"));
                                    myReturnValues.setMyTPPostSubtitle(aTelegraphPostObject.getString("subtitle"));
                                    myReturnValues.setMyTPPostText(aTelegraphPostObject.getString("text"));
                                    myReturnValues.setMyTPPostImage(aTelegraphPostObject.getString("image"));
                                    myReturnValues.setMyTPPostDateCreated(aTelegraphPostObject.getString("date_created"));
                                    myReturnValues.setMyTPPostDateDuration(aTelegraphPostObject.getString("date_duration"));
                                    myReturnValues.setMyTPPostActive(aTelegraphPostObject.getString("active"));
                                    myReturnValues.setMyTPPostSponsored(aTelegraphPostObject.getBoolean("sponsored"));
                                    myReturnValues.setMyTPPostJazzitup(aTelegraphPostObject.getBoolean("jazzitup"));
                                    myReturnValues.setMyTPPostLatitude(aTelegraphPostObject.getString("latitude"));
                                    myReturnValues.setMyTPPostLongitude(aTelegraphPostObject.getString("longitude"));
                                    myReturnValues.setMyTPPostDistance(aTelegraphPostObject.getString("distance"));
                                    myReturnValues.setMyTPPostEmail(aTelegraphPostObject.getString("email"));
                                    myReturnValues.setMyTPPostWebsite(aTelegraphPostObject.getString("website"));

                                    myReturnValues.setMyTPTemplateId(aTelegraphTemplateObject.getString("id"));
                                    myReturnValues.setMyTPTemplateBackground(aTelegraphTemplateObject.getString("background"));
                                    myReturnValues.setMyTPTemplateColorTitle(aTelegraphTemplateObject.getString("color_title"));
                                    myReturnValues.setMyTPTemplateColorText(aTelegraphTemplateObject.getString("color_text"));
                                    myReturnValues.setMyTPTemplateColorSubtitle(aTelegraphTemplateObject.getString("color_subtitle"));
                                    myReturnValues.setMyTPTemplateBackgroundJazzitup(aTelegraphTemplateObject.getString("background_jazzitup"));
                                    myReturnValues.setMyTPTemplateColorTitleJazzitup(aTelegraphTemplateObject.getString("color_title_jazzitup"));
                                    myReturnValues.setMyTPTemplateColorSubtitleJazzitup(aTelegraphTemplateObject.getString("color_subtitle_jazzitup"));
                                    myReturnValues.setMyTPTemplateColorTextJazzitup(aTelegraphTemplateObject.getString("color_text_jazzitup"));
                                    myReturnValues.setMyTPTemplateFree(aTelegraphTemplateObject.getBoolean("free"));
                                    myReturnValues.setMyTPTemplateProductId(aTelegraphTemplateObject.getString("product_id"));
                                    myReturnValues.setMyTPTemplatePrice(aTelegraphTemplateObject.getString("price"));
                                    myReturnValues.setMyTPTemplateFontTitle(aTelegraphTemplateObject.getString("font_title"));
                                    myReturnValues.setMyTPTemplateFontSubtitle(aTelegraphTemplateObject.getString("font_subtitle"));
                                    myReturnValues.setMyTPTemplateFontText(aTelegraphTemplateObject.getString("font_text"));
                                    myReturnValues.setMyTPTemplateFontSizeTitle(aTelegraphTemplateObject.getString("font_size_title"));
                                    myReturnValues.setMyTPTemplateFontSizeSubtitle(aTelegraphTemplateObject.getString("font_size_subtitle"));
                                    myReturnValues.setMyTPTemplateFontSizeText(aTelegraphTemplateObject.getString("font_size_text"));
                                    // Telegraph entries get view type "2", and a missing post or
                                    // template field skips only that entry.
                                    myReturnValues.setMyViewTypeForScrapBookStr("2");
                                    myScrapBookReturnValues.add(myReturnValues);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Reached only if the top-level reply or a section's array text fails to
                        // parse. Entries built before that point stay in the list.
                        e.printStackTrace();
                    }
                }
        } catch (ClientProtocolException e) {
            // Network errors leave the list empty, because nothing has been parsed yet.
            e.printStackTrace();
            Log.e("Data retrieval error", e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Data retrieval error", e.toString());
        }
        // Empty when the reply is empty, the request fails, or no element parses in full.
        return myScrapBookReturnValues;
    }

}
