/*
 * Runs the home screen, which hosts MBPHomeViewFragment, a side drawer and a distance seekbar. The
 * seekbar's progress plus 500 is the distance in metres. That distance is shown in a label, and
 * the progress and a view-area string are written to MBPSharedPreference; the next onCreate reads
 * the progress back. Public handlers that take a View each start a small AsyncTask. Its
 * onPostExecute runs on the main thread, may close the drawer, and then starts another screen with
 * the CLEAR_TOP and NEW_TASK flags. onResume sends the user to MBPSplashScreenActivity when the
 * mbp.db database cannot be opened. The back key shows an exit dialog that can delete the app's
 * data directory and end the process.
 */
package com.sydebex.mybillposters.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.TRIWriteLogFile;
import com.sydebex.mybillposters.listener.MBPAlertDoubleButton;
import com.sydebex.mybillposters.utils.MBPAlertDialogDoubleButton;
import com.sydebex.mybillposters.utils.MBPSharedPreference;
import com.sydebex.mybillposters.views.communityboard.MBPCommunityBoardActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPShopWindowActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPTelegraphPoleActivity;

import java.io.File;

/**
 * This is the main activity. It hosts the home fragment, the side drawer
 * and the distance seekbar.
 */
public class MBPMainActivity extends ActionBarActivity {

    /**
     * Label for the seekbar; setDefaultSeekbar and onProgressChanged both rewrite it as the
     * distance string, the rounded metres and the unit string.
     */
    private TextView mySeekbarTv;
    /**
     * Its progress is the distance above 500 metres; it gets the touch listener from onCreate and
     * the change listener from setSeekbarOnChangeListener.
     */
    private SeekBar mySeekBar;
    /**
     * The drawer views of this instance of the activity.
     */
    private DrawerLayout myDrawerLayout;
    /**
     * The drawer panel that openDrawer and closeDrawer pass to myDrawerLayout, and whose state
     * isDrawerOpen checks.
     */
    private LinearLayout myDrawerLL;
    /**
     * Built in classAndWidgetInit from myContext, so it is null before that; it holds the saved
     * progress, the view-area string and the login flag.
     */
    private MBPSharedPreference mySettings;
    /**
     * Always progress plus 500: progress 0 gives 500.0 and progress 250 gives 750.0. The initial
     * value matches progress 0 until setDefaultSeekbar overwrites it.
     */
    private float myDistanceInMtrs = 500;
    /**
     * One helper instance, reused by showExitAlert on each back press.
     */
    private MBPAlertDialogDoubleButton myAlertDialogDblBtn;
    /**
     * Application context, assigned in onCreate before classAndWidgetInit because
     * MBPSharedPreference is built from it; onResume uses it to locate the database file.
     */
    private Context myContext;

    /**
     * Builds the screen. classAndWidgetInit must run after setContentView, because it looks views
     * up by id, and before setDrawerLayout, which uses myDrawerLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbp_main);
        Log.e("create","oncreate");
        TRIWriteLogFile.writeLog("\n\n\n------------MBPMainactivity Oncreate()------------\n");
        TRIWriteLogFile.writeLog("\n\n\n------------MBPMainactivity Oncreate()------------\n");
        TRIWriteLogFile.writeLog("Line 84\n");

        // Must be set before classAndWidgetInit on the next lines, which passes it to
        // MBPSharedPreference.
        myContext = getApplicationContext();

        TRIWriteLogFile.writeLog("Line 87\n");
        classAndWidgetInit();

        TRIWriteLogFile.writeLog("Line 90\n");
        /** Adding the home fragment. */
        if (savedInstanceState == null) {
            // On a recreation savedInstanceState is non-null and the FragmentManager restores the
            // earlier fragment itself, so this transaction runs only on the first creation.
            TRIWriteLogFile.writeLog("Line 93\n");
            FragmentManager aFragmentManager = getSupportFragmentManager();
            TRIWriteLogFile.writeLog("Line 95\n");
            // replace removes whatever sits in frame_container and adds the home fragment with no
            // tag; commit schedules the change instead of running it at once.
            aFragmentManager.beginTransaction()
                    .replace(R.id.frame_container, new MBPHomeViewFragment(), null).commit();

            TRIWriteLogFile.writeLog("Line 100\n");
        }

        TRIWriteLogFile.writeLog("Line 102\n");
        // Runs after classAndWidgetInit, which assigned myDrawerLayout.
        setDrawerLayout();

        TRIWriteLogFile.writeLog("Line 105\n");
        // Lets the seekbar keep a drag even when a parent view would otherwise intercept
        // horizontal movement.
        mySeekBar.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside the parent view
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                TRIWriteLogFile.writeLog("Line 111\n");
                int action = event.getAction();
                TRIWriteLogFile.writeLog("Line 113\n");
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        TRIWriteLogFile.writeLog("Line 116\n");
                        // On press, the seekbar asks its ancestors not to intercept the rest of
                        // this gesture, so moves keep reaching it.
                        v.getParent().requestDisallowInterceptTouchEvent(
                                true);
                        TRIWriteLogFile.writeLog("Line 120\n");
                        break;

                    // On release, parents may intercept again for later gestures; other actions
                    // such as ACTION_MOVE leave the earlier request in place.
                    case MotionEvent.ACTION_UP:
                        TRIWriteLogFile.writeLog("Line 124\n");
                        // Allow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(
                                false);
                        TRIWriteLogFile.writeLog("Line 128\n");
                        break;
                }

                // Because this listener returns true, normal dispatch skips the view's
                // onTouchEvent; the explicit call below lets the seekbar still move its thumb and
                // fire its change listener.
                TRIWriteLogFile.writeLog("Line 131\n");
                // Handle seekbar touch events.
                v.onTouchEvent(event);
                TRIWriteLogFile.writeLog("Line 132\n");
                return true;
            }
        });
    }

    /**
     * Finds the drawer, the label and the seekbar, creates the dialog helper and the preference
     * wrapper, clears the login flag, and then restores the seekbar. It needs setContentView and
     * myContext to be set first.
     */
    public void classAndWidgetInit()
    {
        TRIWriteLogFile.writeLog("\n\nInside Class and Widger...\n");
        TRIWriteLogFile.writeLog("Line 156\n");
        myDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        TRIWriteLogFile.writeLog("Line 158\n");
        myDrawerLL = (LinearLayout) findViewById(R.id.left_drawer);

        TRIWriteLogFile.writeLog("Line 160\n");
        mySeekbarTv = (TextView) findViewById(R.id.activity_mbp_main_TV_distance);
        TRIWriteLogFile.writeLog("Line 162\n");
        mySeekBar = (SeekBar) findViewById(R.id.activity_mbp_main_SB_seekbar);
        TRIWriteLogFile.writeLog("Line 164\n");
        myAlertDialogDblBtn = new MBPAlertDialogDoubleButton();
        TRIWriteLogFile.writeLog("Line 166\n");
        /*shared preference */
        mySettings = new MBPSharedPreference(myContext);

        TRIWriteLogFile.writeLog("Line 168\n");
        // Reset on each creation of this activity; the exit dialog sets it to true before clearing
        // app data.
        mySettings.putLoginStatus(false);
        TRIWriteLogFile.writeLog("Line 170\n");
        // Called last, because it reads mySettings and writes to mySeekBar and mySeekbarTv, all
        // assigned above.
        setDefaultSeekbar();
        TRIWriteLogFile.writeLog("Line 172\n");
    }

    /**
     * This method is to set the default seekbar position
     */
    private void setDefaultSeekbar() {
        // Restores the previous distance. Example: a stored progress of 300 puts the thumb at 300,
        // sets myDistanceInMtrs to 800.0 and shows 800 in the label.
        try{
            TRIWriteLogFile.writeLog("\n\nInside SetDefaultSeekbar()\n");
            TRIWriteLogFile.writeLog("Line 186\n");
            int aProgressValue = mySettings.getProgressValue();
            TRIWriteLogFile.writeLog("Line 188\n");
            // setProgress runs before setSeekbarOnChangeListener attaches the listener, so
            // restoring the thumb does not call onProgressChanged and does not write the same
            // values back.
            mySeekBar.setProgress(aProgressValue);
            TRIWriteLogFile.writeLog("Line 190\n");
            myDistanceInMtrs = aProgressValue + 500;
            TRIWriteLogFile.writeLog("Line 192\n");
            // Math.round turns the float into a whole number for display, so 800.0 shows as 800.
            mySeekbarTv.setText(getResources().getString(R.string.tv_main_distance) + " " + Math.round(myDistanceInMtrs) + " " + getResources().getString(R.string.tv_main_distance_unit));
            TRIWriteLogFile.writeLog("Line 200\n");
            // From here on, any progress change, from the user or from code, goes through this
            // listener.
            setSeekbarOnChangeListener();
            TRIWriteLogFile.writeLog("Line 202\n");
        } catch(Resources.NotFoundException e){
            e.printStackTrace();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * on set Drawer Layout, hide the action bar.
     */
    public void setDrawerLayout() {
        // Hides the support action bar and turns off focus-in-touch-mode on the drawer layout.
        TRIWriteLogFile.writeLog("\n\nInside setDrawerlayout()...\n");
        getSupportActionBar().hide();
        TRIWriteLogFile.writeLog("Line 225\n");
        myDrawerLayout.setFocusableInTouchMode(false);
        TRIWriteLogFile.writeLog("Line 227\n");
    }

    /**
     * This method is used to set the seek bar listener and perform
     * actions with the seekbar
     */
    private void setSeekbarOnChangeListener() {

        // Keeps the distance, the label and the two stored values in step with the thumb.
        mySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Start and stop of a drag need no action, because all the work happens on each
            // progress change.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Runs for user drags and for programmatic changes alike, since fromUser is not
            // checked. Example: progress 120 stores 120, sets the distance to 620.0, shows 620 and
            // stores the text 620.0 as the view-area value.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                try{
                    TRIWriteLogFile.writeLog("\n\nInside setSeekbarOnChangeListenet()...\nLine 244\n");
                    // The raw progress is stored, not the distance, because setDefaultSeekbar adds
                    // the 500 again on the next start.
                    mySettings.putProgressValue(progresValue);
                    TRIWriteLogFile.writeLog("Line 246\n");
                    myDistanceInMtrs = progresValue + 500;
                    TRIWriteLogFile.writeLog("Line 248\n");
                    mySeekbarTv.setText(getResources().getString(R.string.tv_main_distance) + " " +
                            Math.round(myDistanceInMtrs) + " " + getResources().getString(R.string.tv_main_distance_unit));

                    TRIWriteLogFile.writeLog("Line 257\n");
                    // saveDistance uses Float.toString, so the stored text keeps a decimal part,
                    // as in 620.0.
                    String aDistance = saveDistance(myDistanceInMtrs);
                    TRIWriteLogFile.writeLog("Line 259\n");
                    mySettings.putViewAreaValue(aDistance);
                    TRIWriteLogFile.writeLog("Line 262\n");
                } catch(Resources.NotFoundException e){
                    e.printStackTrace();
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    // On Click function for info button, performing AsyncTask in it.
    public void onInfoClick(View v) {
        // execute must be called on the main thread, which holds for a click handler, and an
        // AsyncTask instance can run only once, so each click creates a new task.
        try{
            TRIWriteLogFile.writeLog("\n\nInside onInfoClick\n");
            TRIWriteLogFile.writeLog("Line 294\n");
            (new myInfoTask()).execute();
            TRIWriteLogFile.writeLog("Line 296\n");
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    // On Click function for 'NewPost Button'
    public void onNewPostClick(View v) {
        // Same pattern as onInfoClick: a new myNewPostTask per click.
        try{
            TRIWriteLogFile.writeLog("\n\nInside onNewPostClick()\n");
            TRIWriteLogFile.writeLog("Line 311\n");
            (new myNewPostTask()).execute();
            TRIWriteLogFile.writeLog("Line 313\n");
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    // On Click function for 'ShopWindow'
    public void onShopWindowClick(View v) {
        // mySLTask opens MBPShopWindowActivity without closing the drawer.
        try{
            TRIWriteLogFile.writeLog("\n\nInside onShopWindowClick()\n");
            TRIWriteLogFile.writeLog("Line 328\n");
            (new mySLTask()).execute();
            TRIWriteLogFile.writeLog("Line 330\n");
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This method is to execute the task when the CommunityBoard button is clicked
     */
    public void onCommunityBoardClick(View aView) {
        // myCBTask opens MBPCommunityBoardActivity without closing the drawer.
        try{
            TRIWriteLogFile.writeLog("\n\nInside onCommunityBoardClick()\n");
            TRIWriteLogFile.writeLog("Line 344\n");
            (new myCBTask()).execute();
            TRIWriteLogFile.writeLog("Line 346\n");
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This method is to execute the task when the TelegraphPole button is clicked
     */
    public void onTelegraphPoleClick(View aView) {
        // myTPTask opens MBPTelegraphPoleActivity without closing the drawer.
        try{
            TRIWriteLogFile.writeLog("\n\nInside onTelegraphPoleClick()\n");
            TRIWriteLogFile.writeLog("Line 361\n");
            (new myTPTask()).execute();
            TRIWriteLogFile.writeLog("Line 363\n");
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    // On Click function for 'My Designs Button'
    public void onMyDesginsClick(View v) {
        // myDesignsTask closes the drawer and then opens MBPMyDesignsActivity.
        try{
            TRIWriteLogFile.writeLog("\n\nInside onMyDesignsClick()\n");
            TRIWriteLogFile.writeLog("Line 379\n");
            (new myDesignsTask()).execute();
            TRIWriteLogFile.writeLog("Line 381\n");
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    // On Click function for 'Saved Button'
    public void onSavedClick(View v) {
        // mySavedTask closes the drawer and then opens MBPSavedActivity.
        try{
            TRIWriteLogFile.writeLog("\n\nInside onSavedClick()\n");
            TRIWriteLogFile.writeLog("Line 396\n");
            (new mySavedTask()).execute();
            TRIWriteLogFile.writeLog("Line 398\n");
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to open the mypost screen
     */
    public void onMyPostsClick(View v) {
        // myPostTask closes the drawer and then opens MBPMyPostsActivity.
        try{
            TRIWriteLogFile.writeLog("\n\nInside onMyPostClick()\n");
            TRIWriteLogFile.writeLog("Line 413\n");
            (new myPostTask()).execute();
            TRIWriteLogFile.writeLog("Line 415\n");
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This method is to close the drawer when the object is clicked
     */
    public void onClickSideMenuClose(View v) {
        // Takes a View so it can serve as a click handler; the view itself is not read.
        TRIWriteLogFile.writeLog("\n\nInside onClickSideMenuClose()\n");
        closeDrawer();
        TRIWriteLogFile.writeLog("Line 431\n");
    }

    /**
     * This method is to open the drawer when user clicks on the object
     */
    public void onClickSideMenuOpen(View v) {
        // As in onClickSideMenuClose, the View argument is ignored.
        TRIWriteLogFile.writeLog("\n\n Inside onClickSideMenuOpen()\n");
        openDrawer();
        TRIWriteLogFile.writeLog("Line 447\n");
    }

    /**
     * This method opens the side navigation drawer
     */
    public void openDrawer() {
        // The isDrawerOpen check only decides whether a log line is written; openDrawer is called
        // in either case.
        try{
            TRIWriteLogFile.writeLog("\n\nInside openDrawer()\nLine 458\n");
            if (!myDrawerLayout.isDrawerOpen(myDrawerLL)) {
                TRIWriteLogFile.writeLog("Line 460\n");
            }

            myDrawerLayout.openDrawer(myDrawerLL);
            TRIWriteLogFile.writeLog("Line 462\n");
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * This method closes the side navigation drawer
     */
    public void closeDrawer() {
        // Mirror of openDrawer: the check only controls logging, and closeDrawer is called in
        // either case. The tasks call this from onPostExecute on the main thread, and any
        // exception is printed rather than passed on.
        try{
            TRIWriteLogFile.writeLog("\n\nInside closeDrawer()\n");
            if (myDrawerLayout.isDrawerOpen(myDrawerLL)) {
                TRIWriteLogFile.writeLog("Line 475\n");
            }

            myDrawerLayout.closeDrawer(myDrawerLL);
            TRIWriteLogFile.writeLog("Line 477\n");
        } catch(Exception e){
            e.printStackTrace();
        }
    }


    //------------------------------------------------------------------------------------------------------------------------------

    /**
     * This method is to display the alert msg when user tries to exit the application.
     * Onclicking ok btn exits the application otherwise takes no action.
     */
    private void showExitAlert() {
        // Shows a two-button dialog with the app name as title, the exit message, the OK and
        // Cancel labels and the app icon; the anonymous listener gives each button's action.
        myAlertDialogDblBtn.showAlert(MBPMainActivity.this, getResources().getString(R.string.app_name),
                getResources().getString(R.string.alert_exit_msg), getResources().getString(R.string.alert_ok_btn),
                getResources().getString(R.string.alert_cancel_btn), R.drawable.icon_app, new MBPAlertDoubleButton() {
                    @Override
                    public void onRightButtonClick() {
                        // Sets the login flag and clears the app's data directory. Only when
                        // clearApplicationData returns true does it end the process; on false the
                        // dialog stays open.
                        try{
                            TRIWriteLogFile.writeLog("\n\nInside showExitAlert()\nLine 502\n");
                            mySettings.putLoginStatus(true);
                            TRIWriteLogFile.writeLog("Line 504\n");
                            // The value reflects only the last directory entry deleted; see
                            // clearApplicationData.
                            boolean aCacheDeleted = clearApplicationData();
                            TRIWriteLogFile.writeLog("Line 507\n");
                            if (aCacheDeleted)
                            {
                                // killProcess with this process's own pid ends the app at once,
                                // without the usual lifecycle callbacks.
                                android.os.Process.killProcess(android.os.Process.myPid());
                                TRIWriteLogFile.writeLog("Line 511\n");
                                ((Activity) myContext).finish();
                                TRIWriteLogFile.writeLog("Line 513\n");
                                MBPAlertDialogDoubleButton.closeDialogWindow();
                                TRIWriteLogFile.writeLog("Line 515\n");
                            }
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLeftButtonClick() {
                        // Only closes the dialog through the static closeDialogWindow; the app
                        // keeps running.
                        try {
                            TRIWriteLogFile.writeLog("\n\nInside onLeftBUttonClick\nLine 526\n");
                            MBPAlertDialogDoubleButton.closeDialogWindow();
                            TRIWriteLogFile.writeLog("Line 528\n");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * This method is to convert the distance in meters into a string
     */
    private String saveDistance(float aDistanceInMtrs) {
        // Example: 620.0f becomes the string 620.0 and 500.0f becomes 500.0.
        TRIWriteLogFile.writeLog("\n\nInside saveDistance()\nLine 546\n");
        return Float.toString(aDistanceInMtrs);
    }

    //------------------------------------------------------------------------------------------------------------------------------

    public boolean clearApplicationData() {
        // Deletes each entry in the parent of the cache directory, which is the app's own data
        // directory, except an entry named lib.
        boolean aResult = false;
        try {
            TRIWriteLogFile.writeLog("\n\nInside clearApplicationData\nLine 561\n");
            File cache = getCacheDir();

            TRIWriteLogFile.writeLog("Line 563\n");
            // getParent gives the folder that holds the cache directory, so the cache itself is
            // among the entries deleted below.
            File appDir = new File(cache.getParent());

            TRIWriteLogFile.writeLog("Line 565\n");
            if (appDir.exists()) {
                TRIWriteLogFile.writeLog("Line 567\n");
                // list returns null when the directory cannot be read; the loop then throws, the
                // exception is caught below, and the result stays false.
                String[] children = appDir.list();

                TRIWriteLogFile.writeLog("Line 569\n");
                // aResult is overwritten for each entry, so the return value is that of the last
                // entry other than lib, and false when there is none. Example: for the entries
                // cache, files and lib, the result is that of deleteDir for files.
                for (String s : children) {
                    TRIWriteLogFile.writeLog("Line 571\n");
                    if (!s.equals("lib")) {
                        TRIWriteLogFile.writeLog("Line 573\n");
                        aResult = deleteDir(new File(appDir, s));

                        TRIWriteLogFile.writeLog("Line 575\n");
                        // Logged whether or not deleteDir succeeded for this entry.
                        Log.i("TAG", "**************** File /data/data/APP_PACKAGE/" + s + " DELETED *******************");
                        TRIWriteLogFile.writeLog("Line 579\n");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aResult;
    }

    /**
     * Deletes a file, or a directory tree depth first, because File.delete only removes empty
     * directories. It stops at the first child that cannot be deleted and returns false, leaving
     * the rest in place; otherwise it returns the result of deleting dir itself.
     */
    public static boolean deleteDir(File dir) {
        try {
            if (dir != null && dir.isDirectory()) {
                // If list returns null, the loop throws, the exception is printed, and the delete
                // of dir is still tried.
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached for plain files, which skip the block above.
        return dir.delete();
    }

    /**
     * This method is used to check whether DB exist or not.
     */
    private boolean isDBExist(String aDBFileName) {
        // Counts the database as present when it opens read-only. Any exception, including the
        // SQLiteException for a missing or unreadable file, gives false.
        boolean aStatus = false;

        try {
            TRIWriteLogFile.writeLog("\n\nInside isBDExist()...\nLine 890\n");

            // OPEN_READONLY keeps the check from creating the file. NO_LOCALIZED_COLLATORS skips
            // locale setup, which needs the android_metadata table, so a plain database file still
            // opens.
            SQLiteDatabase aCheck = SQLiteDatabase.openDatabase(aDBFileName, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            TRIWriteLogFile.writeLog("Line 894\n");
            if (aCheck != null) {
                aStatus = true;
            } else {
                aStatus = false;
            }
            TRIWriteLogFile.writeLog("Line 896\n");
            if (aStatus == true) {
                TRIWriteLogFile.writeLog("Line 898\n");
                // The handle is closed as soon as it has been opened, so the check leaves no
                // connection behind.
                aCheck.close();

                TRIWriteLogFile.writeLog("Line 900\n");
            }
        } catch (SQLiteException e) {
            // A missing database is reported as not existing
        } catch (Exception e) {
        }

        return aStatus;
    }

    /**
     * The back key does not leave this screen directly: it only shows the exit dialog, and
     * super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        try{
            TRIWriteLogFile.writeLog("\n\nInside onBackPressed...\nLine 911\n");
            showExitAlert();
            TRIWriteLogFile.writeLog("Line 913\n");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs after onCreate and on every return to this screen, so the database check repeats each
     * time.
     */
    @Override
    protected void onResume() {
        try{
            TRIWriteLogFile.writeLog("\n\nInside onResume\nLine 922\n");
            super.onResume();
            TRIWriteLogFile.writeLog("Line 924\n");
            Log.e("RESUME","onResume called");
            TRIWriteLogFile.writeLog("Line 926\n");
            // mbp.db is located through getDatabasePath on the application context. If it cannot
            // be opened, the splash screen is started and this activity is finished.
            if (isDBExist(myContext.getDatabasePath("mbp.db").toString()))
            {
                TRIWriteLogFile.writeLog("Line 928\n");
                Log.e("RESUME","dbnotpresent");
                TRIWriteLogFile.writeLog("Line 930\n");
            } else{
                TRIWriteLogFile.writeLog("Line 933\n");
                Intent aSplashScreen = new Intent(getApplicationContext(), MBPSplashScreenActivity.class);
                TRIWriteLogFile.writeLog("Line 936\n");
                startActivity(aSplashScreen);
                TRIWriteLogFile.writeLog("Line 938\n");
                // Removes this activity, so back from the splash screen does not return to it.
                finish();
                TRIWriteLogFile.writeLog("Line 941\n");
                Log.e("RESUME","dbpresent");
                TRIWriteLogFile.writeLog("Line 943\n");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy(){
        try{
            TRIWriteLogFile.writeLog("\n\nInside onDestroy\nLine 954\n");
            super.onDestroy();
            TRIWriteLogFile.writeLog("Line 956\n");
            Log.e("des","ondestroy called");
            TRIWriteLogFile.writeLog("Line 957\n");
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    //------------------------------------- Classes ----------------------------------

    private class myDesignsTask extends AsyncTask<Void, Void, Void> {

        /**
         * The drawer is closed, and the screen started, in onPostExecute, which runs on the main
         * thread after doInBackground returns: the drawer's views can only be touched there.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try{
                TRIWriteLogFile.writeLog("\n\nInside myDesignTask...\nLine 728\n");
                TRIWriteLogFile.writeLog("Line 730\n");
            }catch(Exception e){
                e.printStackTrace();
            }
            // doInBackground only logs on the worker thread; the real work waits for
            // onPostExecute.
            return null;
        }

        /**
         * Closes the drawer, then starts MBPMyDesignsActivity. CLEAR_TOP brings an instance
         * already in the task to the front and removes the activities above it.
         */
        @Override
        protected void onPostExecute(Void result) {
            try{
                TRIWriteLogFile.writeLog("\n\nInside onPostExecute...\nLine 740\n");
                closeDrawer();
                Intent aMyDesignsScreen = new Intent(getApplicationContext(), MBPMyDesignsActivity.class);
                TRIWriteLogFile.writeLog("Line 743\n");
                aMyDesignsScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                TRIWriteLogFile.writeLog("Line 745\n");
                aMyDesignsScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TRIWriteLogFile.writeLog("Line 747\n");
                startActivity(aMyDesignsScreen);
                TRIWriteLogFile.writeLog("Line 749\n");
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

//------------------------------------- Classes ----------------------------------

    private class mySavedTask extends AsyncTask<Void, Void, Void> {

        /**
         * Same as myDesignsTask: onPostExecute closes the drawer, then starts the saved screen.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try{
                TRIWriteLogFile.writeLog("\n\nInside mySavedTask...\nLine 764\n");
                TRIWriteLogFile.writeLog("Line 766\n");
            }catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try{
                TRIWriteLogFile.writeLog("\n\nInside onPostExecute...\nLine 776\n");
                closeDrawer();
                Intent aSavedScreen = new Intent(getApplicationContext(), MBPSavedActivity.class);
                TRIWriteLogFile.writeLog("Line 779\n");
                aSavedScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                TRIWriteLogFile.writeLog("Line 781\n");
                aSavedScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TRIWriteLogFile.writeLog("Line 783\n");
                startActivity(aSavedScreen);
                TRIWriteLogFile.writeLog("Line 785\n");
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    //-------------------------------- Classes-------------------------------

    private class mySLTask extends AsyncTask<Void, Void, Void> {

        /**
         * Does nothing off the main thread; all the work is in onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        /**
         * Unlike the drawer tasks, it does not call closeDrawer, so the drawer keeps its state
         * when the shop window screen starts.
         */
        @Override
        protected void onPostExecute(Void result) {
            try {
                TRIWriteLogFile.writeLog("\n\nInside mySlTask... onPostExecute...\nLine 805\n");
                Intent aShopWindowScreen = new Intent(getApplicationContext(), MBPShopWindowActivity.class);
                TRIWriteLogFile.writeLog("Line 808\n");
                aShopWindowScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                TRIWriteLogFile.writeLog("Line 810\n");
                aShopWindowScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TRIWriteLogFile.writeLog("Line 812\n");
                startActivity(aShopWindowScreen);
                TRIWriteLogFile.writeLog("Line 814\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

//-------------------------------- Classes-------------------------------

    private class myCBTask extends AsyncTask<Void, Void, Void> {


        /**
         * Empty background step, as in mySLTask.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        /**
         * Starts MBPCommunityBoardActivity with the same flags as the other tasks, leaving the
         * drawer as it is.
         */
        @Override
        protected void onPostExecute(Void result) {
            try {

                TRIWriteLogFile.writeLog("\n\nInside myCBTask... onPostExecute...\nLine 834\n");
                Intent aCommunityBoardScreen = new Intent(getApplicationContext(), MBPCommunityBoardActivity.class);
                TRIWriteLogFile.writeLog("Line 837\n");
                aCommunityBoardScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                TRIWriteLogFile.writeLog("Line 839\n");
                aCommunityBoardScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TRIWriteLogFile.writeLog("Line 841\n");
                startActivity(aCommunityBoardScreen);
                TRIWriteLogFile.writeLog("Line 843\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

//-------------------------------- Classes-------------------------------

    private class myTPTask extends AsyncTask<Void, Void, Void> {

        /**
         * Empty background step, as in mySLTask.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        /**
         * Starts MBPTelegraphPoleActivity with the same flags, leaving the drawer as it is.
         */
        @Override
        protected void onPostExecute(Void result) {
            try {
                TRIWriteLogFile.writeLog("\n\nInside myTPTask... onPOstExecute...\nLine 863\n");
                Intent aTelegraphPoleScreen = new Intent(getApplicationContext(), MBPTelegraphPoleActivity.class);
                TRIWriteLogFile.writeLog("Line 866\n");
                aTelegraphPoleScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                TRIWriteLogFile.writeLog("Line 868\n");
                aTelegraphPoleScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TRIWriteLogFile.writeLog("Line 870\n");
                startActivity(aTelegraphPoleScreen);
                TRIWriteLogFile.writeLog("Line 872\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This class is for performing info button click action in async task
     * It closes the drawer layout and opens a new window
     */
    private class myInfoTask extends AsyncTask<Void, Void, Void> {

        /**
         * Writes two log lines on the worker thread and returns null, with no try block here.
         */
        @Override
        protected Void doInBackground(Void... params) {

            TRIWriteLogFile.writeLog("\n\nInside myInfoTask...\nLine 619\n");

            TRIWriteLogFile.writeLog("Line 621\n");
            return null;
        }

        /**
         * Closes the drawer, then starts MBPInfoActivity with the CLEAR_TOP and NEW_TASK flags.
         */
        @Override
        protected void onPostExecute(Void result) {

            try {
                TRIWriteLogFile.writeLog("\n\nInside onPostExecute...\nLine 632\n");
                closeDrawer();
                Intent aInfoScreen = new Intent(getApplicationContext(), MBPInfoActivity.class);
                TRIWriteLogFile.writeLog("Line 635\n");
                aInfoScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                TRIWriteLogFile.writeLog("Line 637\n");
                aInfoScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TRIWriteLogFile.writeLog("Line 639\n");
                startActivity(aInfoScreen);
                TRIWriteLogFile.writeLog("Line 641\n");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This class is for performing newpost action in async task
     * It closes the drawer layout and opens a new window
     */
    private class myNewPostTask extends AsyncTask<Void, Void, Void> {

        /**
         * onPostExecute closes the drawer before the new post screen starts.
         */
        @Override
        protected Void doInBackground(Void... params) {

            try {
                TRIWriteLogFile.writeLog("\n\nInside myNewPostTask...\nLine 692\n");

                TRIWriteLogFile.writeLog("Line 694\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        /**
         * closeDrawer catches its own exceptions, so the new post screen still starts if closing
         * fails; a failure in startActivity is only printed.
         */
        @Override
        protected void onPostExecute(Void result) {

            try {
                TRIWriteLogFile.writeLog("\n\nInside onPOstExecute...\nLine 704\n");
                closeDrawer();
                Intent aNewPostScreen = new Intent(getApplicationContext(), MBPNewPostActivity.class);
                TRIWriteLogFile.writeLog("Line 707\n");
                aNewPostScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                TRIWriteLogFile.writeLog("Line 709\n");
                aNewPostScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TRIWriteLogFile.writeLog("Line 711\n");
                startActivity(aNewPostScreen);
                TRIWriteLogFile.writeLog("Line 713\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This class is for performing mypost click action in async task
     * It closes the drawer layout and opens a new window
     */
    private class myPostTask extends AsyncTask<Void, Void, Void> {

        /**
         * onPostExecute closes the drawer before the my posts screen starts.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                TRIWriteLogFile.writeLog("\n\nInside myPostTask...\nLine 656\n");
                TRIWriteLogFile.writeLog("Line 658\n");
            }catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        /**
         * Same flow as myNewPostTask, ending in MBPMyPostsActivity.
         */
        @Override
        protected void onPostExecute(Void result) {

            try {
                TRIWriteLogFile.writeLog("\n\nInside onPostExecute...\nLine 668\n");
                closeDrawer();
                Intent aMyPostsScreen = new Intent(getApplicationContext(), MBPMyPostsActivity.class);
                TRIWriteLogFile.writeLog("Line 671\n");
                aMyPostsScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                TRIWriteLogFile.writeLog("Line 673\n");
                aMyPostsScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TRIWriteLogFile.writeLog("Line 675\n");
                startActivity(aMyPostsScreen);
                TRIWriteLogFile.writeLog("Line 677\n");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
