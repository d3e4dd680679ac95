/*
 * Shows a web page whose address, and an optional title for the header text view, come from the
 * launching intent's extras. onCreate inflates the layout, then classAndWidgetInitialize finds the
 * views and builds the progress dialog before loadWebView configures the WebView, shows the dialog
 * and starts the load. The WebViewClient hides the dialog when a page finishes, the back key walks
 * the WebView history before the activity handles it, and onDestroy hides a dialog still on
 * screen.
 */
package com.sydebex.mybillposters.views;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.utils.MBPTransparentProgress;

public class MBPWebViewActivity extends Activity implements MBPCommonValues {

	private String TAG=MBPWebViewActivity.class.getSimpleName();
	private WebView myWebView;
	private TextView myTitleTXT;
	private MBPTransparentProgress myProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		classAndWidgetInitialize();
	}

	/**
	 * Initialize the Class and Widgets 
	 */
	private void classAndWidgetInitialize(){
		try{
			myWebView=(WebView)findViewById(R.id.activity_webview_WV);
			myTitleTXT=(TextView)findViewById(R.id.activity_webview_TXT_title);
			myProgressDialog=new MBPTransparentProgress(this);
			myProgressDialog.setCanceledOnTouchOutside(false);

			loadWebView();

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * read the title and url from the intent and display the page in the webView
	 */
	private void loadWebView(){
		try{

			myWebView.getSettings().setSupportZoom(true);
			myWebView.getSettings().setBuiltInZoomControls(true);
			myWebView.getSettings().setLoadWithOverviewMode(true);
			myWebView.getSettings().setJavaScriptEnabled(true);


			// Shown before the client and the URL are set, so it covers the whole first load;
			// onPageFinished is the only place that hides it during browsing.
			myProgressDialog.show();
			myWebView.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageFinished(WebView view, String url) {
					if(myProgressDialog.isShowing()){
						myProgressDialog.dismiss();
					}
				}
			});
			Bundle aBundle=getIntent().getExtras();
			if(aBundle!=null){

				if(aBundle.containsKey("Title")){
					String aTitleStr=aBundle.getString("Title");
					// An empty title leaves the layout's own header text in place.
					if(aTitleStr.length()>0){
						myTitleTXT.setText(aTitleStr);
					}
				}

				String aUrlStr = aBundle.getString("Url");
				if(!aUrlStr.startsWith("http")){
				  aUrlStr = "http://"+aUrlStr;
				}
				
				Log.e(TAG, "WEBSITE URL "+aUrlStr);
				
				
				Log.d(TAG, "URL LOADING :"+aUrlStr);
				myWebView.loadUrl(aUrlStr);
			}

			/**
			 * set KeyListeners on Webview
			 */
			myWebView.setFocusableInTouchMode(true);
			myWebView.requestFocus();
			myWebView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View aView, int keyCode, KeyEvent aKeyEvent) {
					boolean aReturn=false;
					// A key comes as a down and then an up event; only the down goes back a page.
					if(keyCode==KeyEvent.KEYCODE_BACK && aKeyEvent.getAction()==KeyEvent.ACTION_DOWN) {
						if(myWebView.canGoBack()){
							try {
								myWebView.goBack();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Returning true consumes the key so the activity stays open; with no
							// history, false lets the activity handle back and close.
							aReturn=true;
						}
					}
					return aReturn;
				}
			});

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * when back Button is clickable
	 * @param aView
	 */
	public void onBackBtnClick(View aView) {
		onBackPressed();
	}

	/**
	 * destroy the progressBar
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Dismissing here keeps a dialog from outliving the activity's window.
		if(myProgressDialog.isShowing()){
			myProgressDialog.dismiss();
		}
	}
}
