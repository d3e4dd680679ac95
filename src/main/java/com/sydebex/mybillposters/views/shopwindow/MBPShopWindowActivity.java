/*
 * Shows shop posts near the device's location in a grid. onCreate calls classAndWidgetInit, which
 * calls getShopList; MyTaskToGetPosts fetches by latitude and longitude, and loadPostShop fills
 * the grid. A tap opens the detail screen, and the map button opens the map screen. Both are
 * allowed only when the template list and the post list are non-empty. myReturnValues is written
 * by the background task and read by onMapBtnClick, and it stays null until a fetch finishes. Each
 * resume also deletes files through MBPHelper.
 */
package com.sydebex.mybillposters.views.shopwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.adapters.shopwindow.MBPShopPostGridAdapter;
import com.sydebex.mybillposters.maputilities.MBPGpsTracker;
import com.sydebex.mybillposters.models.MBPReturnValues;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.sydebex.mybillposters.utils.MBPHideSoftKeyboard;
import com.sydebex.mybillposters.utils.MBPNetworkManager;
import com.sydebex.mybillposters.utils.MBPTransparentProgress;
import com.sydebex.mybillposters.utils.MBPWebServices;

import java.io.FileNotFoundException;

/**
 * Purpose: For showing list of nearby shop posts.
 */
public class MBPShopWindowActivity extends Activity {
    /**************
     * Declaration
     **************/
    private MBPGpsTracker myGpsTracker;
    private MBPWebServices myMbpWebServices;
    private Button myMapBtn;
    private GridView myGridView;
    private TextView myNoPostTv;
    private MBPAlertDialogSingleButton myAlertDialog;
    private MBPNetworkManager myNetworkManager;
    /**
     * Stays null until MyTaskToGetPosts completes. A map tap before then throws inside the try and
     * is only logged.
     */
    private MBPReturnValues myReturnValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbp_shop_window);
        try {
            // Permit all operations on the main thread
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy aPolicy = new StrictMode.ThreadPolicy.Builder().permitAll()
                        .build();
                StrictMode.setThreadPolicy(aPolicy);
            }
            /**************************************************************************************************
             * Invoke Hide Soft Keyboard Method - When user clicks outside EditText, then keyboard is hidden.
             *************************************************************************************************/
            MBPHideSoftKeyboard.setupUI(MBPShopWindowActivity.this);
            // Any exception from keyboard setup or initialisation is caught and logged, leaving
            // the screen without data.
            classAndWidgetInit();
        } catch (Exception ae) {
            ae.printStackTrace();
        }
    }

    /**
     * Purpose: Creation of object class and assigning of widgets
     */
    private void classAndWidgetInit() {
        try {
            myGpsTracker = new MBPGpsTracker(MBPShopWindowActivity.this);
            myMbpWebServices = new MBPWebServices(getApplicationContext());
            myNetworkManager = new MBPNetworkManager(getApplicationContext());
            myAlertDialog = new MBPAlertDialogSingleButton();
            myNoPostTv = (TextView) findViewById(R.id.activity_mbp_shop_window_TV_no_post);
            myMapBtn = (Button) findViewById(R.id.activity_mbp_scrapbook_BTN_map);
            myGridView = (GridView) findViewById(R.id.screen_shop_window_GRDV);
            // The fetch starts last because it needs the tracker, network manager and views
            // assigned above.
            getShopList();
        } catch (Exception ae) {
            ae.printStackTrace();
        }
    }

    /**
     * Purpose: For backbutton click
     */
    public void onBackBtnClick(View aView) {
        super.onBackPressed();
    }

    /**
     * Purpose: For map btn click and invoke next screen
     */
    public void onMapBtnClick(View v) {
        try {
            // Uses the same both-non-empty test as loadPostShop, so the map opens only when the
            // grid was actually filled.
            if (myReturnValues.getMySLTemplateModels().size() > 0
                    && myReturnValues.getMyShopPostModels().size() > 0) {
                if (checkInternet() == true) {
                    Intent aIntent = new Intent(getApplicationContext(), MBPShopWindowMapActivity.class);
                    aIntent.putExtra("MySLTemplateModels", myReturnValues.getMySLTemplateModels());
                    aIntent.putExtra("MyShopPostModels", myReturnValues.getMyShopPostModels());
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(aIntent);
                    // This screen is finished after the map starts, so back from the map does not
                    // return here.
                    finish();
                }
            }
        } catch (Exception ae) {
            ae.printStackTrace();
        }
    }

    /**
     * Purpose: For get shop list
     */
    private void getShopList() {
        try {
            // Location availability is checked before connectivity. Without location, the settings
            // alert appears and no fetch runs.
            if (myGpsTracker.canGetLocation()) {
                if (checkInternet() == true) {
                    // The coordinates are taken once, when the task is created, and are not
                    // updated while the fetch runs.
                    new MyTaskToGetPosts(myGpsTracker.getLatLng()).execute();
                }
            } else {
                myGpsTracker.showSettingsAlert();
            }
        } catch (Exception ae) {
            ae.printStackTrace();
        }

    }
    private class MyTaskToGetPosts extends AsyncTask<Void, Void, Void> {
        private LatLng myLatLng;
        private MBPTransparentProgress myProgressDialog;
        /**
         * Purpose: Constructor for class
         */
        public MyTaskToGetPosts(LatLng aLatLng) {
            myLatLng = aLatLng;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new MBPTransparentProgress(MBPShopWindowActivity.this);
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Coordinates are sent as decimal strings, for example a latitude of -33.87 is
                // sent as "-33.87". If the call throws, myReturnValues keeps its previous value.
                myReturnValues = myMbpWebServices.getShopPostList(String.valueOf(myLatLng.latitude), String.valueOf(myLatLng.longitude));
            } catch (Exception ae) {
                ae.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            try {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                // Called even after a failed fetch; if the result is null, the exception is caught
                // inside loadPostShop.
                loadPostShop(myReturnValues);
            } catch (Exception ae) {
                ae.printStackTrace();
            }
        }
    }

    /**
     * Purpose: To check internet connection
     */
    private boolean checkInternet() {
        boolean aStatus = false;
        if (myNetworkManager.isInternetOn()) {
            aStatus = true;
        } else {
            myAlertDialog.showAlert(MBPShopWindowActivity.this,
                    getResources().getString(R.string.alert_msg_networkfail), getResources()
                            .getString(R.string.alert_ok_btn), 0, false);
        }
        return aStatus;
    }

    /**
     * Purpose: For loading listview
     */
    public void loadPostShop(final MBPReturnValues aReturnValues) {
        try {
            // Both lists must be non-empty; otherwise only the "no post" text is shown and the map
            // button stays in its layout state.
            if(aReturnValues.getMySLTemplateModels().size() > 0 
                    && aReturnValues.getMyShopPostModels().size() > 0) {
                myMapBtn.setVisibility(View.VISIBLE);
                myGridView.setAdapter(new MBPShopPostGridAdapter(getApplicationContext(), aReturnValues));
                myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
                        try {
                            if(aReturnValues.getMySLTemplateModels().size() > 0 
                                    && aReturnValues.getMyShopPostModels().size() > 0) {
                                Intent aIntent = new Intent(getApplicationContext(), MBPShopWindowDetailActivity.class);
                                aIntent.putExtra("MySLTemplateModels", aReturnValues.getMySLTemplateModels());
                                aIntent.putExtra("MyShopPostModels", aReturnValues.getMyShopPostModels());
                                // The detail screen gets both whole lists plus the index as a
                                // string; for example, the third cell sends "2".
                                aIntent.putExtra("Position", String.valueOf(position));
                                aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(aIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                myNoPostTv.setVisibility(View.VISIBLE);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume, including the first display. A FileNotFoundException is only
            // logged, and the screen continues.
            MBPHelper.deleteFilesFromSdCard();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
