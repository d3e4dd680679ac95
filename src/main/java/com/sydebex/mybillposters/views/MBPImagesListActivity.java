/*
 * Fetches an image list from the web service on a background task, shows it in a ListView, and
 * returns the tapped row's image URL to the calling activity as the "result" extra with RESULT_OK.
 * Startup wires the helpers and views, then starts the load only if the network manager reports a
 * connection; otherwise an alert is shown and the list stays empty. The AsyncTask keeps the
 * service response in its own field and, back on the UI thread, hands the model list to
 * loadValues, which builds the adapter and only then attaches the click listener.
 */
package com.sydebex.mybillposters.views;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.adapters.MBPImagesListAdapter;
import com.sydebex.mybillposters.models.MBPReturnValues;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPNetworkManager;
import com.sydebex.mybillposters.utils.MBPTransparentProgress;
import com.sydebex.mybillposters.utils.MBPWebServices;

import java.util.ArrayList;

public class MBPImagesListActivity extends Activity
{
    private MBPWebServices myMbpWebServices;
    private MBPNetworkManager myNetworkManager;
    private MBPAlertDialogSingleButton myAlertDialog;
    private ProgressBar myProgressBar;
    private ListView myImageLV;
    private MBPImagesListAdapter myListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbp_images_list);
        // On SDK levels above Gingerbread the thread policy is replaced by one that permits
        // everything, so StrictMode does not flag network or disk work on the main thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Must run after setContentView, because it looks up views from that layout and
        // immediately starts the image load.
        classAndWidgetInit();
    }

    private void classAndWidgetInit() {
        myMbpWebServices = new MBPWebServices(getApplicationContext());
        myNetworkManager = new MBPNetworkManager(getApplicationContext());
        myAlertDialog = new MBPAlertDialogSingleButton();
        myProgressBar = (ProgressBar) findViewById(R.id.activity_mbp_image_list_PB);
        myImageLV = (ListView) findViewById(R.id.activity_mbp_image_list_LVW);
        loadImageFromServer();
    }

    private void loadImageFromServer() {
        // When offline no task starts, so loadValues never runs and no item click listener is set.
        if(myNetworkManager.isInternetOn()) {
            try {
                new MyTaskToGetImages().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            myAlertDialog.showAlert(MBPImagesListActivity.this,getResources().getString(R.string.alert_msg_networkfail),getResources().getString(R.string.alert_ok_btn),0,false);
        }
    }
    public void loadValues(ArrayList<MBPReturnValues.MBPImageListModel> imageModels) {
        myListAdapter = new MBPImagesListAdapter(getApplicationContext(),imageModels);
        myImageLV.setAdapter(myListAdapter);
        // Attached only once an adapter exists, since the click handler reads URLs from
        // myListAdapter.
        clickListener();
    }

    private void clickListener() {
        myImageLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int aPosition, long id) {
                Intent returnIntent = new Intent();
                // aPosition indexes the adapter's items, so tapping the third row asks the adapter
                // for the URL at index 2.
                returnIntent.putExtra("result", myListAdapter.getImageUrlStr(aPosition));
                setResult(Activity.RESULT_OK, returnIntent);
                // finish hands the result intent back to the activity that started this one for a
                // result.
                finish();
            }
        });
    }

    public void onBackBtnClick(View aView)
    {
        // Leaves without calling setResult, so the caller receives the default RESULT_CANCELED.
        super.onBackPressed();
    }
    /**
     * Runs getImagesList off the main thread, carrying the response in myReturnValues from
     * doInBackground to onPostExecute; the progress dialog is created per task and dismissed when
     * the task ends.
     */
    private class MyTaskToGetImages extends AsyncTask<Void,Void,Void> {

        private MBPReturnValues myReturnValues;
        private MBPTransparentProgress myProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new MBPTransparentProgress(MBPImagesListActivity.this);
            // Taps outside the dialog do not close it; it stays up until onPostExecute dismisses
            // it.
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // If the call throws, the exception is only printed and myReturnValues stays null.
                myReturnValues = myMbpWebServices.getImagesList();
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
                // With a null myReturnValues this throws NullPointerException, which the catch
                // below prints; the dialog is already dismissed, so the screen is left with an
                // empty list.
                loadValues(myReturnValues.getMyImageListModels());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
