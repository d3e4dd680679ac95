/*
 * Shows web pages in a WebView, picked by a radio group between FAQ and About URLs read from
 * string resources, and loads the FAQ page on start. Each load first needs a non-empty URL and a
 * connection reported by the network manager, showing an alert when offline. One transparent
 * progress dialog, created once during setup, is shown before each load and dismissed by the
 * WebViewClient when the page finishes, or in onDestroy if still showing. Back key presses in the
 * WebView step back through its history before falling through to normal handling.
 */
package com.sydebex.mybillposters.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPNetworkManager;
import com.sydebex.mybillposters.utils.MBPTransparentProgress;

/**
 * The lint warning is suppressed because setWebView turns JavaScript on.
 */
@SuppressLint("SetJavaScriptEnabled")
public class MBPInfoActivity extends Activity implements RadioGroup.OnCheckedChangeListener
{
    private RadioGroup myInfoRadioGrp;
    private WebView myWebView;
    private MBPTransparentProgress myProgressDialog;
    private MBPNetworkManager myNetworkManager;
    private MBPAlertDialogSingleButton myAlertDialog;
    /**
     * Application context, used for the network manager; the dialog is built with the activity
     * instead.
     */
    private Context myContext;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbp_info);
        // Setup already loads the FAQ page before this listener is attached, so that first load
        // does not pass through onCheckedChanged.
        classAndWidgetInit();
        myInfoRadioGrp.setOnCheckedChangeListener(this);
    }

    public void classAndWidgetInit() {
        myContext = getApplicationContext();
        // Built with the activity rather than myContext because a dialog needs an activity window
        // to show in.
        myProgressDialog = new MBPTransparentProgress(MBPInfoActivity.this);
        myProgressDialog.setCanceledOnTouchOutside(false);
        myNetworkManager = new MBPNetworkManager(myContext);
        myAlertDialog = new MBPAlertDialogSingleButton();
        myInfoRadioGrp = (RadioGroup)findViewById(R.id.activity_mbp_info_RG_info);
        myWebView = (WebView)findViewById(R.id.activity_mbp_info_WV);
        // Settings are applied before the first load so the FAQ page opens with JavaScript and
        // zoom already enabled.
        setWebView();
        loadDefaultInfo();
    }

    private void loadDefaultInfo() {loadWebView(getResources().getString(R.string.url_info_faq));}

    private void setWebView()
    {
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setSupportZoom(true);
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.setFocusableInTouchMode(true);
        myWebView.requestFocus();
    }

    private void loadWebView(String aUrlStr)
    {
        try
        {
            // Length is checked first, so an empty URL skips the network check and shows no alert;
            // a null URL throws inside the try and is only printed.
            if((aUrlStr.length()>0) && checkInternet())
            {
                myProgressDialog.show();
                myWebView.loadUrl(aUrlStr);
                // The key listener and WebViewClient are set again on every load, each replacing
                // the previous one, so only one of each is active at a time.
                keyListener();
                myWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        try {
                            // The null and isShowing checks make repeated onPageFinished calls
                            // harmless once the dialog is hidden.
                            if (myProgressDialog != null && myProgressDialog.isShowing()) {
                                myProgressDialog.dismiss();
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    private void keyListener()
    {
        myWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Back is consumed only while the WebView has history; returning false once there
                // is none lets the activity handle the key normally.
                if (keyCode == KeyEvent.KEYCODE_BACK && myWebView.canGoBack()) {
                    try
                    {
                        myWebView.goBack();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    return true;
                }
                return  false;
            }
        });
    }

    /**
     * Returns true when online; when offline it shows the network-failure alert and returns false.
     */
    private boolean checkInternet() {
        boolean avail = true;
        if(!myNetworkManager.isInternetOn()) {
            myAlertDialog.showAlert(MBPInfoActivity.this,getResources().getString(R.string.alert_msg_networkfail),getResources().getString(R.string.alert_ok_btn),1,false);
            avail = false;
        }
        return avail;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
            // Any other checked id, including the -1 sent when the group is cleared, does nothing.
            switch (checkedId) {
                case R.id.activity_mbp_info_RB_faq:
                    loadWebView(getResources().getString(R.string.url_info_faq));
                    break;

                case R.id.activity_mbp_info_RB_about:
                    loadWebView(getResources().getString(R.string.url_info_about));
                    break;
                default:
                    break;
            }
        }
        catch(Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    public void onBackBtnClick(View v)
    {
        // Delegates to the default back handling, which finishes the activity whatever page the
        // WebView shows.
        super.onBackPressed();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Dismisses a dialog still showing, for example while a page is still loading, so it is
        // not left attached to the destroyed activity's window.
        if (myProgressDialog != null && myProgressDialog.isShowing())
        {
            myProgressDialog.dismiss();
        }
    }
}
