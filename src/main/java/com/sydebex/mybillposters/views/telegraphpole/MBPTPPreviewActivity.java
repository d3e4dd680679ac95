/*
 * Shows a preview of a telegraph pole post built from a template model and the user's text passed
 * in the launching Intent, and uploads it to the server as a multipart request when the user
 * saves. onCreate runs widget setup, reads the intent extras into string fields, then styles the
 * text views from the template and loads the background and photo images. When the chosen photo is
 * remote, a background task downloads it and stores the local path in myFilePathStr, which is the
 * same field the save task reads to decide whether to attach a file. Saving waits for that
 * download through the isSaveClicked flag. The save task retries itself on an unrecognised server
 * answer, counting attempts in myTryCount.
 */
package com.sydebex.mybillposters.views.telegraphpole;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.listener.MBPAlertSingleButton;
import com.sydebex.mybillposters.models.MBPReturnValues;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPDownloadImage;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.sydebex.mybillposters.utils.MBPMultipartUtility;
import com.sydebex.mybillposters.utils.MBPNetworkManager;
import com.sydebex.mybillposters.utils.MBPSharedPreference;
import com.sydebex.mybillposters.utils.MBPTransparentProgress;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * This class is the preview activity for telegraph pole.This activity contains template and user
 * selections like background image, photos, title, sub title, text content. These are save to
 * server after selecting proper events.
 * <p>
 *
 */

@SuppressWarnings("deprecation")
public class MBPTPPreviewActivity extends Activity implements MBPCommonValues
{
    private ImageView myBackgroundIMG, myPhotoIMG;
    private TextView myTitleTXT, myTextTXT, mySubTitleTXT;

    /**
     * The defaults are empty strings, but getStringExtra returns null for an absent extra, so
     * after getIntentValues any of these can be null.
     */
    private String myTitleStr = "", myTextStr = "", mySubTitleStr = "";
    /**
     * myFilePathStr holds the local image to attach, and empty means posting without a file. It is
     * set by setImageFromFilePath, overwritten by the download task and cleared after a download
     * that did not produce the expected path.
     */
    private String myRadiusStr = "", myLatitudeStr = "", myLongitudeStr = "", myFilePathStr = "";
    private String myTemplateIdStr = "", myDurationStr = "0", myFaceBookIdStr = "";
    private String myEmailIdStr = "", myWebSiteStr = "", myJazzItUpStr = "";
    private String mySelectedImgStr = "", myTemplateBgStr = "", mySponsoredStr = "";

    /**
     * Supplies the template id, the background names, and the fonts, sizes and colours that
     * setValues applies.
     */
    private MBPReturnValues.MBPTPTemplateModel myTPTemplateModels;

    private MBPTransparentProgress myProgressDialog;
    private MBPAlertDialogSingleButton myAlertDialog;
    private MBPNetworkManager myNetworkManager;
    private MBPSharedPreference mySettings;
    /**
     * Counts retries made by MyTaskToSavePost after an answer that is neither "0" nor "-1". It is
     * never reset in this class, so it counts across saves.
     */
    private int myTryCount = 0;
    /**
     * Stays null when no download was started, and onSaveClick checks it to decide whether the
     * save must wait.
     */
    private AsyncTaskToSaveImage mySaveImgAsyncTask = null;
    /**
     * Set when save is pressed during a running download; the download's onPostExecute clears it
     * and starts the save.
     */
    private boolean isSaveClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbp_tp_preview_activity);
        try
        {
            // On API levels above Gingerbread the thread policy is set to permit everything, which
            // lifts StrictMode's checks for this thread.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD)
            {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            // Order matters: mySettings must exist before getIntentValues reads the Facebook id,
            // and the fields must be filled before setValues styles the views. Any exception
            // aborts the remaining steps and is only printed.
            classAndWidgetInitialize();
            getIntentValues();
            setValues();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Helper method to initialize the basic requirements of class and helper widgets.
     * <p>
     */

    private void classAndWidgetInitialize()
    {
        try
        {
            myAlertDialog = new MBPAlertDialogSingleButton();
            myNetworkManager = new MBPNetworkManager(getApplicationContext());
            mySettings = new MBPSharedPreference(getApplicationContext());
            myBackgroundIMG = (ImageView) findViewById(R.id.activity_mbp_tp_preview_activity_IMG_bg);
            myPhotoIMG = (ImageView) findViewById(R.id.activity_mbp_tp_preview_activity_IMG_selection);
            myTitleTXT = (TextView) findViewById(R.id.activity_mbp_tp_preview_activity_TXT_tilte);
            myTextTXT = (TextView) findViewById(R.id.activity_mbp_tp_preview_activity_TXT_text);
            mySubTitleTXT = (TextView) findViewById(R.id.activity_mbp_tp_preview_activity_TXT_sub_title);

            // Scrolling lets long text be read inside the fixed-size preview views.
            myTitleTXT.setMovementMethod(new ScrollingMovementMethod());
            myTextTXT.setMovementMethod(new ScrollingMovementMethod());
            mySubTitleTXT.setMovementMethod(new ScrollingMovementMethod());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Helper method to get values from the previous activity and hold them.
     * <p>
     */

    private void getIntentValues()
    {
        try
        {
            // A missing model extra makes getMyId throw. The catch prints the error, and every
            // later field keeps its default.
            myTPTemplateModels = (MBPReturnValues.MBPTPTemplateModel) getIntent().getSerializableExtra("TPTemplateModels");
            myTemplateIdStr = myTPTemplateModels.getMyId();
            mySelectedImgStr = getIntent().getStringExtra("SelectedImage");
            myTitleStr = getIntent().getStringExtra("Title");
            myTextStr = getIntent().getStringExtra("Text");
            mySubTitleStr = getIntent().getStringExtra("SubTitle");
            myEmailIdStr = getIntent().getStringExtra("EmailId");
            myWebSiteStr = getIntent().getStringExtra("Website");
            myRadiusStr = getIntent().getStringExtra("Radius");
            myLatitudeStr = getIntent().getStringExtra("Latitude");
            myLongitudeStr = getIntent().getStringExtra("Longitude");
            myDurationStr = getIntent().getStringExtra("TPDuration");
            myJazzItUpStr = getIntent().getStringExtra("JazzItUp");
            mySponsoredStr = getIntent().getExtras().getString("Sponsored");
            myFaceBookIdStr = mySettings.getFacebookId();
            // Only "0" and "1" pick a background, and any other value leaves myTemplateBgStr
            // empty. A null value throws here after the other fields are set, with the same empty
            // result.
            if (myJazzItUpStr.equals("0"))
            {
                myTemplateBgStr = myTPTemplateModels.getMyBackground();
            } else if (myJazzItUpStr.equals("1"))
            {
                myTemplateBgStr = myTPTemplateModels.getMyBackgroundJazzitup();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Helper method for set values sent from the previous activity.
     * <p>
     */

    private void setValues()
    {
        try
        {
            myTitleTXT.setText(myTitleStr);
            myTextTXT.setText(myTextStr);
            mySubTitleTXT.setText(mySubTitleStr);
            // getTextSize parses each size string, so a non-numeric size throws
            // NumberFormatException. This method's catch does not handle that exception, so
            // onCreate's catch stops the remaining setup.
            myTitleTXT.setTypeface(getTypeFace(myTPTemplateModels.getMyFontTitle()));
            myTextTXT.setTypeface(getTypeFace(myTPTemplateModels.getMyFontText()));
            mySubTitleTXT.setTypeface(getTypeFace(myTPTemplateModels.getMyFontSubtitle()));
            myTitleTXT.setTextSize(getTextSize(myTPTemplateModels.getMyFontSizeTitle()));
            myTextTXT.setTextSize(getTextSize(myTPTemplateModels.getMyFontSizeText()));
            mySubTitleTXT.setTextSize(getTextSize(myTPTemplateModels.getMyFontSizeSubtitle()));
            myTitleTXT.setTextColor(MBPHelper.getColorCode(myTPTemplateModels.getMyColorTitle()));
            myTextTXT.setTextColor(MBPHelper.getColorCode(myTPTemplateModels.getMyColorText()));
            mySubTitleTXT.setTextColor(MBPHelper.getColorCode(myTPTemplateModels.getMyColorSubtitle()));
            // Without a connection an alert is shown and neither image is loaded, so myFilePathStr
            // stays empty.
            if (checkInternet())
            {
                try
                {
                    // The template's background name is appended to the media base URL.
                    loadImage("http://api.noticeboard.example/app/webroot/media/" + myTemplateBgStr, myBackgroundIMG);
                    // The literal text "null" counts as no photo, just like an empty string.
                    if (mySelectedImgStr.length() > 0 && !mySelectedImgStr.equals("null"))
                    {
                        // There are three cases. A full media URL is shown and downloaded in the
                        // background. An existing local path is shown from disk and used directly
                        // for upload. Anything else is treated as a media file name, prefixed with
                        // the base URL, then shown and downloaded like the first case.
                        if (mySelectedImgStr.contains("http://api.noticeboard.example/app/webroot/media/"))
                        {
                            loadImage(mySelectedImgStr, myPhotoIMG);
                            mySaveImgAsyncTask = new AsyncTaskToSaveImage(mySelectedImgStr);
                            mySaveImgAsyncTask.execute();
                        } else
                        {
                            File imgFile = new File(mySelectedImgStr);
                            if (imgFile.exists())
                            {
                                setImageFromFilePath(mySelectedImgStr);
                                myFilePathStr = mySelectedImgStr;
                            } else
                            {
                                loadImage("http://api.noticeboard.example/app/webroot/media/" + mySelectedImgStr, myPhotoIMG);
                                mySaveImgAsyncTask = new AsyncTaskToSaveImage("http://api.noticeboard.example/app/webroot/media/" + mySelectedImgStr);
                                mySaveImgAsyncTask.execute();
                            }
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        } catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Helper method to load the given image string into the desired view.
     * <p>
     *
     * @param aImageUrlStr Image name or path.
     * @param aImageView   Destinatin view to load the image.
     */

    private void loadImage(String aImageUrlStr, ImageView aImageView)
    {
        MBPHelper.loadImage(aImageUrlStr, aImageView, MBPTPPreviewActivity.this);
    }

    /**
     * Helper method to check internet connectivity.
     * <p>
     *
     * @return boolean return true for server connectivity otherwise false can be returned.
     * @see MBPNetworkManager
     */

    private boolean checkInternet()
    {
        boolean isReturn = false;
        // On failure it also shows the network-fail alert, so callers only branch on the result.
        if (myNetworkManager.isInternetOn())
        {
            isReturn = true;
        } else
        {
            myAlertDialog.showAlert(this, getResources().getString(R.string.alert_msg_networkfail),
                    getResources().getString(R.string.alert_ok_btn), 0, false);
        }
        return isReturn;
    }

    /**
     * Helper method for set typeface for controls.
     * <p>
     *
     * @param aFont Typeface for controls to be set.
     * @return return the typeface of current model class.
     */

    private Typeface getTypeFace(String aFont)
    {
        return MBPHelper.getTypeFace(aFont, getApplicationContext());
    }

    /**
     * Helper method for set font size for controls.
     * <p>
     *
     * @param aFontSize Font size for controls to be set.
     * @return return the font size of current model class.
     */

    private float getTextSize(String aFontSize)
    {
        // Parses the template's size string, so "14" gives 14f. setTextSize(float) treats that
        // value as scaled pixels.
        return Float.parseFloat(aFontSize);
    }

    /**
     * Helper method to set image from string instance.
     * <p>
     *
     * @param aFilePathStr Image path or file name.
     */


    private void setImageFromFilePath(String aFilePathStr)
    {
        try
        {
            // The path is recorded only when the file exists, so this method never points
            // myFilePathStr at a missing file.
            File imgFile = new File(aFilePathStr);
            if (imgFile.exists())
            {
                Bitmap myBitmap = MBPHelper.decodeSampledFile(imgFile.getAbsolutePath());
                myPhotoIMG.setImageBitmap(myBitmap);
                myFilePathStr = aFilePathStr;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Method for click event for back button.
     * <p>
     *
     * @param aView return the UI button.
     */

    public void onBackBtnClick(View aView)
    {
        onBackPressed();
    }

    /**
     * Method for click event for save button. This event uploads the post to the server.
     * <p>
     *
     * @param aView return the UI button.
     */

    public void onSaveClick(View aView)
    {
        try
        {
            if (checkInternet())
            {
                try
                {
                    // Each click creates a new progress dialog, and only
                    // MyTaskToSavePost.onPostExecute dismisses it.
                    myProgressDialog = new MBPTransparentProgress(this);
                    myProgressDialog.setCanceledOnTouchOutside(false);
                    myProgressDialog.show();
                    // The save starts at once when no download was started or it is no longer
                    // running. For example, tapping save while the photo is still downloading
                    // finds status RUNNING, sets the flag, and leaves the progress dialog up until
                    // the download finishes and starts the save.
                    if (mySaveImgAsyncTask == null)
                    {
                        new MyTaskToSavePost().execute();
                    } else if (mySaveImgAsyncTask.getStatus() != AsyncTask.Status.RUNNING)
                    {
                        new MyTaskToSavePost().execute();
                    } else
                    {
                        isSaveClicked = true;
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        } catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Method for click event for cancel button. This event leads to basic home page from current
     * activity.
     * <p>
     *
     * @param aView return the UI button.
     */

    public void onCancelClick(View aView)
    {
        MBPHelper.goToMainScreen(this);
    }

    /**
     * Uploads the post values, and the image file if available, to the server.
     *
     * @param isFileAvailable whether the image file at the stored path is attached.
     * @return the server response, or "-1" on failure.
     */

    public String uploadDataAndFile(boolean isFileAvailable)
    {
        // An IOException leaves "-1", which onPostExecute reads as failure.
        String myResponseStr = "-1";
        try
        {
            String charset = "UTF-8";
            String requestURL = "https://api.noticeboard.example/index.php/TelegraphPole/save";
            MBPMultipartUtility multipart = new MBPMultipartUtility(this, requestURL, charset);
            multipart.addHeaderField("Connection", "Keep-Alive");
            multipart.addHeaderField("Content-Type", "text/html");
            // Locale.US keeps the day and month names in English whatever the device locale, and
            // the pattern writes no time zone.
            DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.US);
            multipart.addHeaderField("Date", dateFormat.format(Calendar.getInstance().getTime()));
            multipart.addHeaderField("Keep-Alive", "timeout=1, max=100");
            multipart.addHeaderField("Server", "Apache");
            multipart.addHeaderField("Transfer-Encoding", "Identity");
            multipart.addFormField("facebook_id", myFaceBookIdStr);
            multipart.addFormField("template_telegraph_pole_id", myTemplateIdStr);
            multipart.addFormField("title", myTitleStr);
            multipart.addFormField("subtitle", mySubTitleStr);
            multipart.addFormField("email", myEmailIdStr);
            multipart.addFormField("website", myWebSiteStr);
            multipart.addFormField("text", myTextStr);
            multipart.addFormField("sponsored", mySponsoredStr);
            multipart.addFormField("jazzitup", myJazzItUpStr);
            multipart.addFormField("date_duration", myDurationStr);
            multipart.addFormField("latitude", myLatitudeStr);
            multipart.addFormField("longitude", myLongitudeStr);
            multipart.addFormField("distance", myRadiusStr);
            // When isFileAvailable is false, null is passed to addFilePart, whose return value is
            // used as the server response.
            File uploadFile = null;
            if (isFileAvailable)
            {
                uploadFile = new File(myFilePathStr);
            }
            myResponseStr = multipart.addFilePart(uploadFile);
        } catch (IOException e)
        {
            e.printStackTrace();
            myResponseStr = "-1";
        }
        return myResponseStr;
    }

    /**
     * Runs the upload off the UI thread and interprets the answer on it: "0" means saved, "-1"
     * means failed, and anything else starts another attempt.
     */
    private class MyTaskToSavePost extends AsyncTask<Void, Void, Void>
    {
        private String myResponseStr = "-1";

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                // A non-empty path whose file is missing causes no upload, so the response stays
                // "-1" and the user sees the not-saved alert.
                if (myFilePathStr.length() > 0)
                {
                    File f = new File(myFilePathStr);
                    if (f.exists())
                    {
                        myResponseStr = uploadDataAndFile(true);
                    }
                } else
                {
                    myResponseStr = uploadDataAndFile(false);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result)
        {
            try
            {
                // On success, pressing OK deletes files through deleteFilesFromSdCard before
                // returning to the main screen.
                if (myResponseStr.equals("0"))
                {
                    if (myProgressDialog.isShowing())
                    {
                        myProgressDialog.dismiss();
                    }
                    myAlertDialog.showAlertWithListener(MBPTPPreviewActivity.this,
                            getResources().getString(R.string.screeen_preview_post_saved),
                            getResources().getString(R.string.alert_ok_btn), 0, new MBPAlertSingleButton()
                            {
                                @Override
                                public void onCenterButtonClick()
                                {
                                    try
                                    {
                                        MBPHelper.deleteFilesFromSdCard();
                                    } catch (FileNotFoundException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    MBPHelper.goToMainScreen(MBPTPPreviewActivity.this);
                                }
                            });
                } else if (myResponseStr.equals("-1") || myTryCount >= 10)
                {
                    // Failed, or still no clear answer after the last retry: not saved.
                    if (myProgressDialog.isShowing())
                    {
                        myProgressDialog.dismiss();
                    }
                    myAlertDialog.showAlert(MBPTPPreviewActivity.this, getResources().getString(R.string.screeen_preview_post_not_saved),
                            getResources().getString(R.string.alert_ok_btn), 0, false);
                } else
                {
                    // Trace: each answer other than "0" or "-1" raises myTryCount from 0 towards
                    // 10 and starts a new task. The eleventh such answer in a row meets myTryCount
                    // >= 10 and is reported as not saved, so one save sends at most eleven
                    // requests. This condition always holds here, because counts of 10 or more
                    // took the previous branch.
                    if (myTryCount < 10)
                    {
                        myTryCount++;
                        new MyTaskToSavePost().execute();
                    }
                }
            } catch (Resources.NotFoundException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the remote photo to local storage so it can be attached. It writes the shared
     * myFilePathStr from the background thread.
     */
    private class AsyncTaskToSaveImage extends AsyncTask<Void, Void, Void>
    {
        String myImageUrl = "";

        public AsyncTaskToSaveImage(String aImageUrlStr)
        {
            myImageUrl = aImageUrlStr;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            MBPDownloadImage aDownloadImage = new MBPDownloadImage();
            // The returned path replaces whatever myFilePathStr held before.
            myFilePathStr = aDownloadImage.downloadImage(myImageUrl);
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            try
            {
                // Only a path equal to TEMP_FILE_PATH from MBPCommonValues is kept. Any other
                // result clears the path, so the post is saved without an image.
                if (myFilePathStr.equals(TEMP_FILE_PATH))
                {
                } else
                {
                    myFilePathStr = "";
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // Save was pressed while the image was still downloading
            if (isSaveClicked)
            {
                isSaveClicked = false;
                new MyTaskToSavePost().execute();
            }
        }
    }
}
