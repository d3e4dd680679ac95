package com.sydebex.mybillposters.views;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.sydebex.mybillposters.R;

/**
 * <h1>com.sydebex.mybillposters.views.MBPSavedActivity</h1>
 * <p>
 * com.sydebex.mybillposters.views.MBPSavedActivity extends the Activity
 * (android.app.Activity) class.
 * </p>
 * <p>
 * Displays the saved screen; the Scrapbook button opens the scrapbook view.
 * </p>
 * 
 * @see android.app.Activity
 */

public class MBPSavedActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_saved);
		classAndWidgetInit();
	}

	/**
	 * <h1>classAndWidgetInit</h1>
	 * <p>
	 * Initializes the classes and widgets; currently there is nothing to
	 * initialize.
	 * <p/>
	 */
	public void classAndWidgetInit() {

	}

	/**
	 * On Click method for back button
	 * 
	 * @param v
	 */
	public void onBackBtnClick(View v) {
		// Behaves the same as the back key.
		super.onBackPressed();

	}

	/**
	 * On Click method for Scrapbook button
	 * 
	 * @param v
	 */
	public void onScrapbookClick(View v) {
		// Execute myScrapbookTask, which opens the scrapbook view.
		new myScrapbookTask().execute();
	}

	/**
	 * <h1>myScrapbookTask</h1>
	 * <p>
	 * This class does no background work and opens the scrapbook view once it
	 * has finished.
	 * </p>
	 */
	private class myScrapbookTask extends AsyncTask<Void, Void, Void> {

		/**
		 * There is no background work. Executing the task only defers the screen change to
		 * onPostExecute, a later step on the UI thread.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Intent is used for view transition from MBPSavedActivity
			// to MBPScrapbookActivity.
			Intent aScrapbookScreen = new Intent(MBPSavedActivity.this
					.getApplicationContext(), MBPScrapbookActivity.class);
			// CLEAR_TOP closes the activities above an existing scrapbook screen in the task
			// instead of adding another copy.
			aScrapbookScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Needed because the intent is started from the application context rather than from
			// this activity.
			aScrapbookScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(aScrapbookScreen);
		}
	}

}
