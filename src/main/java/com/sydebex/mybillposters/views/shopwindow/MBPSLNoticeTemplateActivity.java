/*
 * Lists the shop-list templates of the type given by getTemplateType() for the user's stored
 * Facebook id. A free or already bought template opens the input screen, and any other template
 * starts a Google Play purchase first. onCreate calls classAndWidgetInit, which calls
 * getMyDesigns; MyTaskToGetTemplates then fills mySLArrayList and loadValues builds the list with
 * its click handling. A paid tap runs launchPurchaseFlow, then mPurchaseFinishedListener,
 * consumeItem, mReceivedInventoryListener, mConsumeFinishedListener and buyTemplate. After that
 * the list is fetched again with update set to true. The callbacks share myPosition, update and
 * mySLArrayList, and mHelper lives from onStart to onDestroy.
 */
package com.sydebex.mybillposters.views.shopwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.adapters.shopwindow.MBPSLNoticeTemplatesListAdapter;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.inappbilling.util.IabHelper;
import com.sydebex.mybillposters.inappbilling.util.IabResult;
import com.sydebex.mybillposters.inappbilling.util.Inventory;
import com.sydebex.mybillposters.inappbilling.util.Purchase;
import com.sydebex.mybillposters.models.MBPReturnValues;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.sydebex.mybillposters.utils.MBPNetworkManager;
import com.sydebex.mybillposters.utils.MBPSharedPreference;
import com.sydebex.mybillposters.utils.MBPTransparentProgress;
import com.sydebex.mybillposters.utils.MBPWebServices;

import java.util.ArrayList;

/**
 * Purpose: Screen for displaying shoplist templates
 */
public class MBPSLNoticeTemplateActivity extends Activity implements MBPCommonValues {
    /**************
     * Declaration
     **************/
    // Widgets
    private ListView mySLTemplateList;
    /**
     * Index of the row tapped last. The purchase task and goToInputInfoActivity read it after the
     * list has been fetched again, so the same index is applied to the refreshed list.
     */
    protected int myPosition = 0;
    private MBPAlertDialogSingleButton myAlertDialogSingleButton;
    private MBPNetworkManager myNetworkManager;
    // Class objects
    protected ArrayList<MBPReturnValues.MBPSLTemplateModel> mySLArrayList;
    private MBPWebServices myMbpWebServices;
    private MBPSLNoticeTemplatesListAdapter myAdapter;
    private MBPSharedPreference mySettings;
    private MBPHelper myMBPHelper;
    /**
     * Stays false on the first load so that loadValues builds the adapter and click listener. It
     * is set to true only after the server confirms a purchase, so that the next load refreshes
     * the adapter and goes straight to the input screen.
     */
    private boolean update = false;
    /**
     * For In-App Purchase.
     */
    private static final String TAG = "com.sydebex.inappbilling";
    /**
     * Created anew in every onStart and released in onDestroy. The purchase tap and
     * onActivityResult call it without a null check, so they depend on onStart having run.
     */
    private IabHelper mHelper;
    /**
     * One product id serves every paid template. It is consumed after each purchase so that it can
     * be bought again, and the chosen template is sent to the server separately by id.
     */
    static final String SHOPLIST_TEMPLATE_SKU = "au.com.sydebex.mbp.templateshoplist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbp_sl_notice_template);
        // Initialisation ends by starting the network fetch, so the list fills asynchronously
        // after onCreate returns.
        classAndWidgetInit();
    }

    /**
     * Purpose: For creating class objects and widgets
     */
    public void classAndWidgetInit() {
        myNetworkManager = new MBPNetworkManager(getApplicationContext());
        myAlertDialogSingleButton = new MBPAlertDialogSingleButton();
        myMbpWebServices = new MBPWebServices(getApplicationContext());
        mySettings = new MBPSharedPreference(getApplicationContext());
        myMBPHelper = new MBPHelper();
        mySLTemplateList = (ListView) findViewById(R.id.activity_mbp_sl_notice_template_LV);
        mySLArrayList = new ArrayList<>();
        update = false;
        getMyDesigns();
    }

    /**
     * Purpose: To get my designs
     */
    private void getMyDesigns() {
        // When offline, checkInternet shows an alert and returns false, so no task starts and the
        // list stays as it was.
        if (checkInternet()) {
            try {
                // The Facebook id is read from shared preferences when the task is created and
                // stays fixed for that fetch.
                new MyTaskToGetTemplates(mySettings.getFacebookId()).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Purpose: For showing loader
     */
    private class MyTaskToGetTemplates extends AsyncTask<Void, Void, Void> {
        private MBPTransparentProgress myProgressDialog;
        private String myFBId;

        public MyTaskToGetTemplates(String aFBId) {
            myFBId = aFBId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new MBPTransparentProgress(MBPSLNoticeTemplateActivity.this);
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Runs on a background thread and replaces the list reference as a whole. If the
                // call throws, the previous list stays, which on the first load is the empty list
                // from classAndWidgetInit.
                mySLArrayList = myMbpWebServices.getShopListTemplateWithTypeTemplate(getTemplateType(), myFBId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                // An empty result leaves the screen unchanged: no adapter is set and no click
                // listener is attached.
                if (mySLArrayList.size() > 0) {
                    loadValues();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Purpose: The shop template type listed and recorded when bought: "0" notice (the coupon
     * screen gives "1")
     */
    protected String getTemplateType() {
        // Both the fetch and the server purchase record use this value, so overriding it changes
        // the two together.
        return "0";
    }

    /**
     * Purpose: To go to next screen
     */
    protected void goToInputInfoActivity() {
        Intent aInputInfo = new Intent(getApplicationContext(), MBPSLNoticeInputInfoActivity.class);
        // All five extras come from the same row. Tapping the third row, for example, sets
        // myPosition to 2 and sends the background, id and three colours of item 2.
        aInputInfo.putExtra("SLTemplateBg", mySLArrayList.get(myPosition).getMyBackground());
        aInputInfo.putExtra("SLTemplateId", mySLArrayList.get(myPosition).getMyId());
        aInputInfo.putExtra("SLTemplateTitleColor", mySLArrayList.get(myPosition).getMyColorTitle());
        aInputInfo.putExtra("SLTemplateSubTitleColor", mySLArrayList.get(myPosition).getMyColorSubtitle());
        aInputInfo.putExtra("SLTemplateTextColor", mySLArrayList.get(myPosition).getMyColorText());
        // With CLEAR_TOP, if an input screen is already in the task, the activities above it are
        // finished and it receives this intent.
        aInputInfo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        aInputInfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(aInputInfo);
    }

    /**
     * Purpose: For back button click event
     */
    public void onBackBtnClick(View aView) {
        super.onBackPressed();
    }

    /**
     * Purpose: For loading list
     */
    public void loadValues() {
        try {
            if (update == true) {
                // On the refresh after a purchase, the existing adapter gets the new list and the
                // input screen opens for the bought row without a second tap.
                myAdapter.updateAdapter(mySLArrayList);
                goToInputInfoActivity();
            } else {
                myAdapter = new MBPSLNoticeTemplatesListAdapter(getApplicationContext(), mySLArrayList);
                mySLTemplateList.setAdapter(myAdapter);
                // The listener is attached only once, on the first load. It reads the
                // mySLArrayList field at click time, so it sees lists replaced by later fetches.
                mySLTemplateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long aId) {
                        myPosition = aPosition;
                        try {
                            if (mySLArrayList.size() > 0) {
                                // Free or owned rows skip billing; any other row has to go through
                                // a purchase before the input screen can be reached.
                                if (mySLArrayList.get(aPosition).isMyFree() || mySLArrayList.get(aPosition).isMyPurchased()) {
                                    goToInputInfoActivity();
                                } else {
                                    // In-App Billing
                                    if (myMBPHelper.checkGooglePlayServiceAvailability(getBaseContext(), MBPSLNoticeTemplateActivity.this)) {
                                        // 10001 is the request code; the result comes back through
                                        // onActivityResult, which hands it to mHelper, and the
                                        // outcome reaches mPurchaseFinishedListener. The last
                                        // argument is the developer payload string passed with the
                                        // purchase.
                                        mHelper.launchPurchaseFlow(MBPSLNoticeTemplateActivity.this, SHOPLIST_TEMPLATE_SKU, 10001, mPurchaseFinishedListener, "mypurchasetoken");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Purpose: To buy template
     */
    private void buyTemplate() {
        // Runs at the end of the billing chain. If the device is offline at that point, the server
        // is never told about the purchase.
        if (checkInternet()) {
            try {
                new MyTaskForBuyTemplate().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Purpose: For showing loader
     */
    private class MyTaskForBuyTemplate extends AsyncTask<Void, Void, Void> {
        private MBPTransparentProgress myProgressDialog;
        private boolean myResult = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new MBPTransparentProgress(MBPSLNoticeTemplateActivity.this);
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The template id comes from the adapter at myPosition. An empty id skips the
                // server call and leaves myResult false, so no refresh follows.
                String aTemplateIdStr = myAdapter.getTemplateId(myPosition);
                if (aTemplateIdStr.length() > 0) {
                    myResult = myMbpWebServices.buyMyDesignTemplate(aTemplateIdStr, getTemplateType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                // Only a confirmed server purchase sets update and fetches again. That refetch
                // makes loadValues take its refresh path and open the input screen.
                if (myResult == true) {
                    update = true;
                    getMyDesigns();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Purpose: For checking internet connection
     */
    private boolean checkInternet() {
        // Returns true only when the network manager reports a connection. Otherwise it shows the
        // network-failure alert, and callers simply do nothing.
        boolean aStatus = false;
        if (myNetworkManager.isInternetOn()) {
            aStatus = true;
        } else {
            myAlertDialogSingleButton.showAlert(MBPSLNoticeTemplateActivity.this, getResources().getString(R.string.alert_msg_networkfail), getResources().getString(R.string.alert_ok_btn), 0, false);
        }
        return aStatus;
    }

    @Override
    protected void onStart() {
        super.onStart();
        /*********************
         * For in-app billing
         ********************/
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        // A new helper is built on every start. startSetup completes asynchronously, and its
        // result is only logged; nothing else waits for it.
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // If not success in response
                if (result.isSuccess() != true) {
                    Log.e(TAG, "In-app Billing setup failed: " + result);
                } else {
                    // If success in response
                    Log.e(TAG, "In-app Billing is set up OK");
                }
            }
        });
        /*********************
         * For in-app billing
         ********************/
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*************************
         * For in-app billing
         ***********************/
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // Reached only when the helper did not recognise the request code, so unrelated
            // activity results still get the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
        /*************************
         * For in-app billing
         ***********************/
    }

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            /*************************
             * For in-app billing
             ***********************/
            // If not success in response
            if (result.isFailure()) {
                Log.e(TAG, "Failure in purchase finished listener");
            } else {
                // Only a successful purchase of this SKU starts consumption; other SKUs are
                // ignored.
                if(purchase.getSku().equals(SHOPLIST_TEMPLATE_SKU)){
                    consumeItem();
                }
            }
            /*************************
             * For in-app billing
             ***********************/
        }
    };

    IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (!result.isFailure()) {
                // Consumes the owned purchase of the SKU found in the inventory so that the same
                // product can be bought again for the next template.
                mHelper.consumeAsync(inventory.getPurchase(SHOPLIST_TEMPLATE_SKU), mConsumeFinishedListener);
            }
        }
    };

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (result.isSuccess()) {
                // The server record of the template purchase is made only after consumption
                // succeeds; a failed consume is logged and the template stays locked.
                buyTemplate();
            } else {
                Log.e(TAG, "Failure while finishing consuming item");
            }
        }
    };

    /**
     * Purpose: To consume item after purchase is completed
     */
    public void consumeItem() {
        // Starts the consume chain with an inventory query rather than consuming the purchase
        // object from the purchase callback directly.
        mHelper.queryInventoryAsync(mReceivedInventoryListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        /*************************
         * For in-app billing
         ***********************/
        if (mHelper != null) {
            // Unbinds the helper from the billing service; the field is then cleared so that a
            // destroyed screen holds no helper.
            mHelper.dispose();
        }
        mHelper = null;
        /*************************
         * For in-app billing
         ***********************/
    }
}
