/*
 * Shows a splash screen for three seconds while making sure the app's SQLite database exists, then
 * opens MBPLoginActivity and finishes. If the database file cannot be opened, a background task
 * copies it from a raw resource. The login screen is opened either by the timeout, when no copy is
 * running, or by the task's onPostExecute, when the timeout found the copy still running. The
 * signing certificates' digests are logged on start.
 */
package com.sydebex.mybillposters.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.sydebex.mybillposters.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MBPSplashScreenActivity extends Activity {

	/**
	 * Raw resource holding the database file, copied to the app's database path when no readable
	 * database is found.
	 */
	private static int DB_RAW_RESOURCES_ID = R.raw.mbp;
	public static String DATABASE_NAME = "mbp.db";
	/**
	 * Splash duration in milliseconds.
	 */
	public long DELAY_TIME = 3000;
	private Context myContext;

	private String TAG = MBPSplashScreenActivity.class.getSimpleName();

	/**
	 * Set by the timeout when the copy is still running; it tells DBInsert.onPostExecute to open
	 * the login screen itself.
	 */
	private boolean isSplashScreenLoadedTimeOut = false;
	private boolean isDBPresent = false;
	private DBInsert myDBLoadTask = null;
	private String myDBFileName;
	private Handler myHoldScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mbp_splash_screen);

		myContext = getApplicationContext();

		// Reads the package's signatures before anything else; failures are only logged and do not
		// stop the splash.
		getHashKey();

		// Initialize Class and Widget
		classAndWidgetInitialize();

		// Absolute path under the app's database directory, shared by the existence check and the
		// copy task.
		myDBFileName = myContext.getDatabasePath(DATABASE_NAME).toString();

		/* Check the status of DB if not present start async task for DB loading */
		if (!isDBExist(myDBFileName)) {
			Log.d(TAG, "DB NOT PRESENT & Started async task");
			isDBPresent = false;
			// This fresh instance is the one started and the one checkAsynStatus later inspects;
			// when the database exists, the unstarted instance from classAndWidgetInitialize stays
			// in the field.
			myDBLoadTask = new DBInsert();
			myDBLoadTask.execute();
		} else {
			Log.d(TAG, "DB PRESENT");
		}

		/* SPLASH SCREEN HOLD TIME */
		myHoldScreen = new Handler();

		/* SPLASH SCREEN TIME OUT */
		myHoldScreen.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isDBPresent)
					callMainScreen();
				else
					checkAsynStatus();
			}
		}, DELAY_TIME);
	}

	public void classAndWidgetInitialize() {
		myDBLoadTask = new DBInsert();
	}

	private void getHashKey() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					myContext.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				// One SHA digest per signing certificate, Base64-encoded and logged.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String aHashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
				Log.e("hash key ********************", aHashKey);
			}
		} catch (PackageManager.NameNotFoundException e1) {
			Log.e("name not found", e1.toString());
		} catch (NoSuchAlgorithmException e) {
			Log.e("no such an algorithm", e.toString());
		} catch (Exception e) {
			Log.e("exception", e.toString());
		}
	}

	/**
	 * When the database existed, the stored task was never executed, so its status is PENDING and
	 * the login screen opens at once. While a copy runs, the flag is set and opening is left to
	 * onPostExecute. Both this check and onPostExecute run on the main thread, so only one of them
	 * opens it.
	 */
	void checkAsynStatus() {

		if (myDBLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
			Log.d(TAG, "DB LOADING IS IN PROGRESS...");
			isSplashScreenLoadedTimeOut = true;
		} else {
			Log.d(TAG, "DB LOADING FINISHED WHILE SPLASH SCREEN HANDLER CALL");
			callMainScreen();
		}
	}

	void callMainScreen() {
		// Call Main screen
		Intent aLoginScreen = new Intent(getApplicationContext(),
				MBPLoginActivity.class);
		aLoginScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		aLoginScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(aLoginScreen);

		// finish removes the splash from the back stack, so Back from the login screen does not
		// return here.
		finish();
	}

	/**
	 * CHECK DATABASE IS PRESENT OR NOT
	 */
	private boolean isDBExist(String aDBFileName) {

		boolean aStatus = false;
		try {
			// Opening read-only is the existence test: a missing or unreadable file throws
			// SQLiteException and is reported as absent.
			SQLiteDatabase aCheck = SQLiteDatabase.openDatabase(aDBFileName,
					null, SQLiteDatabase.OPEN_READONLY
							| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			if (aCheck != null) {
				aStatus = true;
			} else {
				aStatus = false;
			}
			if (aStatus) {
				aCheck.close();
			}

		} catch (SQLiteException e) {
			aStatus = false;
		}

		return aStatus;
	}

	/* It is used for loading database */
	public void constructNewFileFromResources(String DBFile) {

		try {

			// Creates the databases directory first, because FileOutputStream fails when the
			// parent directory is missing.
			new File(DBFile).getParentFile().mkdirs();
			// Open the empty db as the output stream
			OutputStream dos = new FileOutputStream(DBFile);

			// Open your local db as the input stream
			InputStream dis = getApplicationContext().getResources().openRawResource(
					DB_RAW_RESOURCES_ID);

			// Transfer bytes from the input file to the output file
			byte[] buffer = new byte[1028];
			int aLength;
			// Copies in 1028-byte chunks until read returns -1; a 3000-byte resource is written as
			// 1028, 1028 and 944 bytes.
			while ((aLength = dis.read(buffer)) > 0) {
				dos.write(buffer, 0, aLength);
			}

			// Close the streams
			dos.flush();
			dos.close();
			dis.close();

		} catch (Exception e) {
			e.printStackTrace();
			// A part-copied file would pass for the database on the next start.
			new File(DBFile).delete();
		}

		return;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Left with Back before the time is up: the login screen is not opened after all.
		myHoldScreen.removeCallbacksAndMessages(null);
	}

	class DBInsert extends AsyncTask<Void, Void, Long> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Long doInBackground(Void... params) {
			// Runs the copy off the main thread; the result is null here, so the log in
			// onPostExecute ends in "null".
			constructNewFileFromResources(myDBFileName);
			return null;
		}

		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			Log.d(TAG, "Splash Completed" + result);
			// If the timeout has already passed, it left the opening to this callback; otherwise
			// the pending timeout will open the login screen.
			if (isSplashScreenLoadedTimeOut) {
				Log.d(TAG, "DB LOADED AFTER SPLASH SCREEN TIME OUT");
				callMainScreen();
			} else {
				Log.d(TAG, "DB LOADED BEFORE SPLASH SCREEN TIME OUT");
			}
		}
	}
}
