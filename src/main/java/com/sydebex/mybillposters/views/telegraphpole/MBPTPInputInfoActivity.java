/*
 * Collects the title, text, subtitle, optional photo, email and website for a telegraph-pole
 * poster and passes them to the area-of-post screen. On creation the activity binds its three text
 * fields and two image views and reads the incoming extras. These hold a template model and, when
 * a "TPTitle" extra is present, the earlier poster's values to prefill. It then styles the fields
 * with the template's fonts, sizes and colours and loads the template background. A photo can come
 * from the gallery, the camera or a server image list; each source is launched with its own
 * request code, and onActivityResult routes the result into myFilePathStr and the preview image.
 */
package com.sydebex.mybillposters.views.telegraphpole;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.models.MBPReturnValues;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.sydebex.mybillposters.utils.MBPHideSoftKeyboard;
import com.sydebex.mybillposters.utils.MBPNetworkManager;
import com.sydebex.mybillposters.views.MBPImagesListActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;

/**
 * Screen for entering a telegraph-pole poster's content. All state lives in instance fields that
 * are filled during setup, by dialogs and by activity results, and are read together when Next is
 * pressed.
 */
public class MBPTPInputInfoActivity extends Activity implements Serializable, MBPCommonValues {
    /**
     * The three request codes tell onActivityResult and getFilePathAndName which image source
     * answered, so they must stay distinct from each other.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 200;
    private static final int GALLERY_SELECT_IMAGE_REQUEST_CODE = 100;
    private static final int SERVER_IMAGE_SELECT_REQUEST_CODE = 300;
    private ImageView myPhotoIMG;
    private ImageView myBackgroundIMG;
    private MBPAlertDialogSingleButton myAlertDialog;
    private MBPNetworkManager myNetworkManager;
    /**
     * Holds whichever image reference was set last: a media name from the prefill extras, a local
     * file path from the gallery or camera, or the string returned by the server list. It is
     * forwarded unchanged as "SelectedImage".
     */
    private String myFilePathStr = "";
    private String myFileNameStr = "";
    /**
     * Email and website start empty and change only through prefill or the Ok button of their
     * dialogs. They are forwarded as they are, possibly empty.
     */
    private String myEmailIdStr = "";
    private String myWebsiteStr = "";
    private MBPReturnValues.MBPTPTemplateModel myTPTemplateModels;
    private EditText myTitleEdt;
    private EditText myTextEdt;
    private EditText mySubTitleEdt;
    /**
     * Set true only when the prefill extras are present; forwarded as "isDuplicate" so the next
     * screen knows the values were copied.
     */
    private boolean isDuplicate=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbp_telegraph_input_info);
        // A setup failure is printed and swallowed, so the screen still opens with whatever was
        // set before the exception.
        try{
            MBPHideSoftKeyboard.setupUI(this);
            classAndWidgetInit();
        }catch (Exception aE){
            aE.printStackTrace();
        }
    }

    private void classAndWidgetInit() {
        try{
            myAlertDialog=new MBPAlertDialogSingleButton();
            myNetworkManager=new MBPNetworkManager(getApplicationContext());
            myBackgroundIMG=(ImageView)findViewById(R.id.activity_mbp_telegraph_input_info_IMG_bg);
            myPhotoIMG=(ImageView)findViewById(R.id.activity_mbp_telegraph_input_info_IMG_selection);
            myTitleEdt=(EditText)findViewById(R.id.activity_mbp_telegraph_input_info_EDT_tilte);
            myTextEdt=(EditText)findViewById(R.id.activity_mbp_telegraph_input_info_EDT_text);
            mySubTitleEdt=(EditText)findViewById(R.id.activity_mbp_telegraph_input_info_EDT_sub_title);
            // getIntentValue must run before setValues, because setValues reads
            // myTPTemplateModels. Without the model, its first call throws and is caught, and the
            // fields stay unstyled.
            getIntentValue();
            setValues();
        }catch (Exception aE){
            aE.printStackTrace();
        }
    }

    private void getIntentValue() {
        try{
            // The presence of "TPTitle" switches on duplicate mode. If the intent carries no
            // extras at all, getExtras() returns null, and the exception skips the template read
            // below as well.
            if(getIntent().getExtras().containsKey("TPTitle")){
                isDuplicate=true;
                myTitleEdt.setText(getIntent().getStringExtra("TPTitle"));
                myTextEdt.setText(getIntent().getStringExtra("TPText"));
                mySubTitleEdt.setText(getIntent().getStringExtra("TPSubTitle"));
                myFilePathStr=getIntent().getStringExtra("TPSelectedImage");
                myWebsiteStr=getIntent().getStringExtra("TPWebsite");
                myEmailIdStr=getIntent().getStringExtra("TPEmail");
                // Only a non-empty prefilled image name is loaded; it is joined to the media base
                // address to form the full image location.
                if(myFilePathStr.length()>0 ){
                    loadImage("http://media-host.example/app/webroot/media/" + myFilePathStr,myPhotoIMG);
                }
            }
            // Read after the prefill block so that both a new poster and a duplicate get the
            // template model.
            myTPTemplateModels=(MBPReturnValues.MBPTPTemplateModel)getIntent().
                    getSerializableExtra("TPTemplateModels");

        }catch (Exception aE){
            aE.printStackTrace();
        }
    }

    private void setValues() {
        try{
            // Each field gets its own font and size from the template. The sizes arrive as strings
            // and are parsed by getTextSize.
            myTitleEdt.setTypeface(getTypeFace(myTPTemplateModels.getMyFontTitle()));
            myTextEdt.setTypeface(getTypeFace(myTPTemplateModels.getMyFontText()));
            mySubTitleEdt.setTypeface(getTypeFace(myTPTemplateModels.getMyFontSubtitle()));
            myTitleEdt.setTextSize(getTextSize(myTPTemplateModels.getMyFontSizeTitle()));
            myTextEdt.setTextSize(getTextSize(myTPTemplateModels.getMyFontSizeText()));
            mySubTitleEdt.setTextSize(getTextSize(myTPTemplateModels.getMyFontSizeSubtitle()));
            String myTitleColorStr;
            String myTextColorStr;
            String mySubTitleColorStr;
            String aBackGroundstr;
            // The jazzitup flag picks which of two colour and background sets the template
            // provides. Both branches assign all four strings, so the lines after the branch
            // always have values.
            if(myTPTemplateModels.isjazzitup()){
                myTitleColorStr=myTPTemplateModels.getMyColorTitleJazzitup();
                myTextColorStr=myTPTemplateModels.getMyColorTextJazzitup();
                mySubTitleColorStr=myTPTemplateModels.getMyColorSubtitleJazzitup();
                aBackGroundstr=myTPTemplateModels.getMyBackgroundJazzitup();
            }else{
                myTitleColorStr=myTPTemplateModels.getMyColorTitle();
                myTextColorStr=myTPTemplateModels.getMyColorText();;
                mySubTitleColorStr=myTPTemplateModels.getMyColorSubtitle();;
                aBackGroundstr=myTPTemplateModels.getMyBackground();
            }
            // Colour strings from the template are turned into colour ints by
            // MBPHelper.getColorCode before they are applied.
            myTitleEdt.setTextColor(MBPHelper.getColorCode(myTitleColorStr));
            myTextEdt.setTextColor(MBPHelper.getColorCode(myTextColorStr));
            mySubTitleEdt.setTextColor(MBPHelper.getColorCode(mySubTitleColorStr));
            // The background is always fetched from the media base address joined to the
            // template's background name.
            loadImage("http://media-host.example/app/webroot/media/" + aBackGroundstr,myBackgroundIMG);

        }catch (Exception aE){
            aE.printStackTrace();
        }
    }

    /**
     * Parses the template's size string. For example, "18" becomes 18.0f, which setTextSize(float)
     * applies in scaled pixels. A null or non-numeric string throws, and setValues catches it,
     * skipping the remaining styling steps.
     */
    private float getTextSize(String aFontSize) {

        return Float.parseFloat(aFontSize);
    }

    private Typeface getTypeFace(String aFont) {
        return MBPHelper.getTypeFace(aFont,getApplicationContext());
    }

    /**
     * validateFields runs first and && short-circuits, so the network alert appears only after all
     * three fields are filled. Title, text and subtitle are forwarded trimmed, and email and
     * website go as they are stored.
     */
    public void onNextBtnClick(View aView){
        try{
            if(validateFields()&&checkInternet()){
                Intent aIntent=new Intent(getApplicationContext(),MBPTPAreaOfPostActivity.class);
                aIntent.putExtra("TPTemplateModels",myTPTemplateModels);
                aIntent.putExtra("EmailId",myEmailIdStr);
                aIntent.putExtra("Website",myWebsiteStr);
                aIntent.putExtra("SelectedImage",myFilePathStr);
                aIntent.putExtra("isDuplicate",isDuplicate);
                aIntent.putExtra("Title", getEditTextValue(myTitleEdt));
                aIntent.putExtra("Text", getEditTextValue(myTextEdt));
                aIntent.putExtra("SubTitle",getEditTextValue(mySubTitleEdt));
                startActivity(aIntent);
            }
        }catch (Exception aE){
            aE.printStackTrace();
        }
    }
    /**
     * Shows the network-failure alert and reports false when MBPNetworkManager says there is no
     * connection. Otherwise it returns true without showing anything.
     */
    private boolean checkInternet() {
        if (!myNetworkManager.isInternetOn()) {
            myAlertDialog.showAlert(this,
                    getResources().getString(R.string.alert_msg_networkfail),
                    getResources().getString(R.string.alert_ok_btn),
                    1, false);
            return false;
        }
        return true;
    }
    /**
     * Checks the title, then the text, then the subtitle, and alerts only for the first empty one.
     * For example, with both title and text empty, only the title alert shows. Because of
     * trimming, a field holding only spaces counts as empty.
     */
    private boolean validateFields() {
        boolean isValidate=false;
        if (getEditTextValue(myTitleEdt).length() == 0) {
            myAlertDialog.showAlert(this,
                    getResources().getString(R.string.screen_telegraph_pole_input_info_alert_title),
                    getResources().getString(R.string.alert_ok_btn),
                    0, false);
        }
        else if (getEditTextValue(myTextEdt).length()==0){
            myAlertDialog.showAlert(this, getResources().getString(
                    R.string.screen_telegraph_pole_input_info_alert_text),
                    getResources().getString(R.string.alert_ok_btn),
                    0, false);
        }
        else if (getEditTextValue(mySubTitleEdt).length()==0){
            myAlertDialog.showAlert(this, getResources().getString(
                    R.string.screen_telegraph_pole_input_info_alert_subtitle),
                    getResources().getString(R.string.alert_ok_btn),
                    0, false);
        }
        else{
            isValidate=true;
        }
        return isValidate;
    }
    /**
     * Trimmed text is used both for validation and for the values sent on, so surrounding spaces
     * never reach the next screen.
     */
    private String getEditTextValue(EditText aEditText) {
        return aEditText.getText().toString().trim();
    }
    /**
     * Behaves exactly like the system back action and finishes this screen.
     */
    public void onBackBtnClick(View aView){
        super.onBackPressed();
    }

    /**
     * Display alert dialog for upload
     */
    private void alertDialogForUpload() {
        try {
            final Dialog aDlg=new Dialog(this);
            Window window = aDlg.getWindow();
            // The dialog window is pinned to the bottom of the screen with the content behind it
            // dimmed.
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);
            // requestWindowFeature has to come before setContentView; Android rejects window
            // features requested after content is added.
            aDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            aDlg.setTitle("Post Image");
            aDlg.setContentView(R.layout.layout_dlg_upload);
            // A transparent window background lets only the layout's own drawing show.
            aDlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            TextView aGallery=(TextView)aDlg.findViewById(R.id.layout_dlg_upload_gallery_LAY);
            TextView aCamera=(TextView)aDlg.findViewById(R.id.layout_dlg_upload_camera_LAY);
            TextView aFileExplorer=(TextView)aDlg.findViewById(R.id.layout_dlg_upload_file_explorer_LAY);
            TextView aCancel=(TextView)aDlg.findViewById(R.id.layout_dlg_upload_TXT_cancel);
            // Each source option launches its image flow and then dismisses the chooser. The
            // result arrives later in onActivityResult.
            aCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View aView) {
                    takePhoto();
                    aDlg.dismiss();
                }
            });
            aGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View aView) {
                    // Load gallery and pick up an image
                    loadGallery();
                    aDlg.dismiss();
                }

            });
            aDlg.show();
            // The file-explorer entry opens the server image list, not a local file browser.
            aFileExplorer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View aView) {
                    loadImageFromWebservices();
                    aDlg.dismiss();
                }
            });
            aCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View aView) {
                    aDlg.dismiss();
                }
            });
        }  catch (Exception aE) {
            aE.printStackTrace();
        }
    }

    /**
     * Display alert dialog for email
     */
    private void alertDialogForEmail() {
        try {
            // Create dialog instance
            AlertDialog aDlg = new AlertDialog.Builder(this).create();
            // Set title
            aDlg.setTitle("Enter your email");

            // Create edit text instance
            final EditText aEditText = new EditText(this);
            aEditText.setGravity(Gravity.CENTER);
            aEditText.setSingleLine(true);
            aEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // Prefills the input with the current email so that reopening the dialog edits the
            // stored value.
            if (myEmailIdStr.length()>0){
                aEditText.setText(myEmailIdStr);
            }
            aDlg.setView(aEditText);
            // The dialog cannot be cancelled by touching outside it, so only Ok or Cancel closes
            // it. Cancel leaves myEmailIdStr unchanged.
            aDlg.setCancelable(false);
            aDlg.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Stored trimmed. No format check is made here or in validateFields.
                    myEmailIdStr=aEditText.getText().toString().trim();
                    dialog.dismiss();
                }
            });
            // Set "Cancel" button
            aDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            aDlg.show();
        } catch (Exception aE) {
            aE.printStackTrace();
        }
    }

    /**
     * Display alert dialog for website
     */
    private void alertDialogForWebsite() {
        try {
            // Create dialog instance
            AlertDialog aDlg = new AlertDialog.Builder(this).create();
            // Set title
            aDlg.setTitle("Enter your website");
            // Create edit text instance
            final EditText aEditText = new EditText(this);
            aEditText.setGravity(Gravity.CENTER);
            aEditText.setSingleLine(true);
            aEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
            // Same prefill as the email dialog, using the stored website.
            if (myWebsiteStr.length()>0){
                aEditText.setText(myWebsiteStr);
            }
            aDlg.setView(aEditText);
            aDlg.setCancelable(false);
            aDlg.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The website is stored trimmed and is not checked for a valid format here or
                    // in validateFields.
                    myWebsiteStr=aEditText.getText().toString().trim();
                    dialog.dismiss();
                }
            });
            // Set "Cancel" button
            aDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            aDlg.show();
        } catch (Exception aE) {
            aE.printStackTrace();
        }
    }

    /**
     * Load Image From Webservices
     */
    protected void loadImageFromWebservices() {
        try {
            // The image list screen returns its choice in the "result" extra, which the
            // SERVER_IMAGE_SELECT_REQUEST_CODE case in onActivityResult reads.
            Intent aImagesListScreen = new Intent(
                    getApplicationContext(),
                    MBPImagesListActivity.class);
            startActivityForResult(aImagesListScreen,
                    SERVER_IMAGE_SELECT_REQUEST_CODE);
        } catch (Exception aE) {
            aE.printStackTrace();
        }
    }

    /**
     * Capture a photo with the camera
     */
    private void takePhoto() {
        try {
            // Check the device contains the camera hardware
            if (isDeviceSupportCamera()) {
                callCameraIntent();
            }
            else {
                Toast.makeText(
                        getApplicationContext(),
                        "Sorry! Your device doesn't support camera",
                        Toast.LENGTH_LONG).show();
            }

        } catch (Exception aE) {
            aE.printStackTrace();
        }
    }

    private void loadImage(String aImageUrlStr, ImageView aImageView) {
        MBPHelper.loadImage(aImageUrlStr, aImageView, this);
    }

    /**
     * Call Camera Intent
     */
    private void callCameraIntent() {
        try {
            // No output location is passed, so the camera app returns only a small bitmap in the
            // "data" extra. That bitmap is what getFilePathAndName reads for this source.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent,
                    CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        } catch (Exception aE) {
            aE.printStackTrace();
        }
    }

    /**
     * Checking the device supports camera or not
     *
     * @return true if the device has a camera
     */
    private boolean isDeviceSupportCamera() {
        return getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA);
    }

    /**
     * Load Gallery
     */
    protected void loadGallery() {
        try {
            // ACTION_PICK on the external images collection returns a content URI in
            // data.getData(), which getFilePathAndName resolves to a file path.
            Intent aGalleryIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(
                    aGalleryIntent,
                    GALLERY_SELECT_IMAGE_REQUEST_CODE);

        } catch (Exception aE) {
            aE.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case GALLERY_SELECT_IMAGE_REQUEST_CODE:
                try {
                    // The path lookup runs before the result code is checked. On a cancel, the
                    // intent is typically null, and the exception this causes is caught inside
                    // getFilePathAndName, so the user sees only the toast.
                    getFilePathAndName(data,
                            GALLERY_SELECT_IMAGE_REQUEST_CODE);
                    if (resultCode == RESULT_CANCELED) {
                        Toast.makeText(getApplicationContext(),
                                "You are cancelled image selection",
                                Toast.LENGTH_SHORT).show();
                    } else if (resultCode != RESULT_OK) {
                        Toast.makeText(getApplicationContext(),
                                "Sorry! Failed to select image",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception aE) {
                    aE.printStackTrace();
                }
                break;

            case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:
                try {
                    // The camera case branches on whether the result carries extras rather than on
                    // the result code. The cancel and failure toasts appear only when there are no
                    // extras.
                    Bundle aExtras = data != null ? data.getExtras() : null;
                    if (aExtras != null) {
                        getFilePathAndName(data,
                                CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
                    } else {
                        if (resultCode == RESULT_CANCELED) {
                            Toast.makeText(getApplicationContext(),
                                    "You are cancelled image capture",
                                    Toast.LENGTH_SHORT).show();
                        } else if (resultCode != RESULT_OK) {
                            Toast.makeText(getApplicationContext(),
                                    "Sorry! Failed to capture image",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception aE) {
                    aE.printStackTrace();
                }
                break;
            case SERVER_IMAGE_SELECT_REQUEST_CODE:
                // Only a successful pick changes myFilePathStr. The returned string is used
                // directly as the image location, without the media base address used in the
                // prefill path.
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        myFilePathStr=data.getStringExtra("result");
                        loadImage(myFilePathStr,myPhotoIMG);
                        } catch (Exception aE) {
                            aE.printStackTrace();
                        }
                }
                break;
        }
    }

    /**
     * Get file path and name of the selected image and show it
     *
     * @param data result intent
     * @param fileSelectCode request code of the image source
     */
    private void getFilePathAndName(Intent data, int fileSelectCode) {
        // Both sources end the same way: they set myFilePathStr and myFileNameStr, then preview
        // the file only if it exists on disk.
        switch (fileSelectCode) {
            case GALLERY_SELECT_IMAGE_REQUEST_CODE:
                try {
                    Uri aSelectedImage = data.getData();
                    // The MediaStore DATA column holds the file-system path behind the picked
                    // content URI.
                    String[] aFilePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor gal_cursor = getContentResolver().query(
                            aSelectedImage,
                            aFilePathColumn,
                            null, null, null);
                    // Only the first row is read; a single picked URI is expected to yield one
                    // row.
                    gal_cursor.moveToFirst();

                    int columnIndex = gal_cursor
                            .getColumnIndex(aFilePathColumn[0]);
                    myFilePathStr = gal_cursor.getString(columnIndex);
                    myFileNameStr = new File(myFilePathStr)
                            .getName();
                    gal_cursor.close();
                    // A path that the media store lists but that is missing on disk gets a toast
                    // instead of a preview.
                    if (new File(myFilePathStr).exists()) {
                        setImageFromFilePath(myFilePathStr);
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Selected file was not present in SD card",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception aE) {
                    aE.printStackTrace();
                }
                break;

            case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:
                try {
                    // The bitmap here is the camera's thumbnail from the "data" extra, not a
                    // full-size photo.
                    Bitmap aPhoto=(Bitmap) data.getExtras().get("data");
                    // A real file is obtained in two steps: the bitmap is saved into the media
                    // store, and the new entry's DATA path is then queried back.
                    Uri tempUri = getImageUri(getApplicationContext(), aPhoto);
                    File finalFile = new File(getRealPathFromURI(tempUri));
                    myFilePathStr = finalFile.toString();
                    myFileNameStr = new File(myFilePathStr).getName();
                    if (new File(myFilePathStr).exists()) {
                        setImageFromFilePath(myFilePathStr);
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Selected file was not present in SD card",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception aE) {
                    aE.printStackTrace();
                }
                break;
        }
    }

    /**
     * Store the captured bitmap in the media store
     *
     * @param aInContext context
     * @param aInImage captured bitmap
     * @return uri of the stored image
     */
    private Uri getImageUri(Context aInContext, Bitmap aInImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        aInImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage saves the bitmap as a new gallery entry titled "Title" and returns its
        // content URI as a string, so every capture adds one image to the device gallery.
        String path = MediaStore.Images.Media.insertImage(
                aInContext.getContentResolver(), aInImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * get actual path of image for camera source
     *
     * @param uri content uri of the image
     * @return path
     */
    private String getRealPathFromURI(Uri uri) {
        // A null projection returns all columns, and the DATA column is then located by name.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String aPathStr = cursor.getString(idx);
        cursor.close();
        return aPathStr;
    }

    /**
     * set image view from file path
     *
     * @param aFilePathStr path of the image file
     */
    private void setImageFromFilePath(String aFilePathStr) {
        try {
            File imgFile = new File(aFilePathStr);
            // The existence check is repeated here, so this method never tries to decode a missing
            // file.
            if (imgFile.exists()) {
                // The file is decoded through MBPHelper.decodeSampledFile rather than loaded
                // directly, and the result is shown in the photo preview.
                Bitmap myBitmap = MBPHelper.decodeSampledFile(imgFile
                        .getAbsolutePath());
                myPhotoIMG.setImageBitmap(myBitmap);
            }
        } catch (Exception aE) {
            aE.printStackTrace();
        }
    }

    /**
     * Public with a single View parameter, the signature Android requires for a handler named in a
     * layout's onClick attribute. It opens the image-source chooser.
     */
    public void onSelectPhotoClick(View aView){
        alertDialogForUpload();
    }

    /**
     * Opens the email dialog, whose Ok button replaces myEmailIdStr.
     */
    public void onEmailClick(View aView){
        alertDialogForEmail();
    }

    /**
     * Opens the website dialog, whose Ok button replaces myWebsiteStr.
     */
    public void onWebsiteClick(View aView){
        alertDialogForWebsite();
    }
}
