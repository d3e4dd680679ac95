package com.sydebex.mybillposters.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.views.MBPMainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Locale;

/**
 * This class contains all the common methods which can be used at anywhere 
 * in the project. This is a helper class.
 */
public class MBPHelper
			implements MBPCommonValues {

	/**
	 * This method returns the color code
	 * 
	 * @param aColorCodeStr
	 *            String
	 * @return color code
	 */
	public static int getColorCode(String aColorCodeStr) {

		// Callers pass the hex digits without "#", e.g. "FF0000" gives opaque red. A null or
		// malformed code falls back to black, so callers always get a usable color.
		int aColorCodeInt = 0;
		try {
			aColorCodeInt = Color.parseColor("#" + aColorCodeStr);
		} catch (Exception e) {
			e.printStackTrace();
			aColorCodeInt = Color.parseColor("#000000");
		}
		return aColorCodeInt;
	}
	
	/**
	 * To set the TextTypeface style
	 * 
	 * @param aTypeface
	 *            String
	 * @param aContext
	 *            Context
	 * 
	 */
	public static Typeface getTypeFace(String aTypeface, Context aContext){
		
		// Returns null for an empty or null name, or when the asset cannot be loaded, so callers
		// must handle a null typeface.
		Typeface aFontTypeface = null;
		try {

			if (aTypeface.length() > 0 && !aTypeface.equals(null)) {
				// Matching is by substring and in this order. "RockwellBold" must be tested before
				// "Rockwell", because any name containing the first also contains the second. A
				// non-empty name that matches none of the keys gets ImpressBT.
				if (aTypeface.contains("Bradley")) {
					aFontTypeface = Typeface.createFromAsset(
							aContext.getAssets(), 
							"Fonts/Bradley Hand ITC TT Bold.ttf");
				} else if (aTypeface.contains("Chalk")) {
					aFontTypeface = Typeface.createFromAsset(
							aContext.getAssets(), 
							"Fonts/Chalkduster.ttf");
				} else if (aTypeface.contains("Party")) {
					aFontTypeface = Typeface.createFromAsset(
							aContext.getAssets(), 
							"Fonts/PartyLET.ttf");
				} else if (aTypeface.contains("RockwellBold")) {
					aFontTypeface = Typeface.createFromAsset(
							aContext.getAssets(), 
							"Fonts/RockwellBold.TTF");
				} else if (aTypeface.contains("Rockwell")) {
					aFontTypeface = Typeface.createFromAsset(
							aContext.getAssets(), 
							"Fonts/Rockwell.TTF");
				} else {
					aFontTypeface = Typeface.createFromAsset(
							aContext.getAssets(), 
							"Fonts/ImpressBT.ttf");
				}
			}
								
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aFontTypeface;
	}
	
	
	/**
	 * This method is to save the Image in the SDCard
	 * 
	 * @param aCacheLAY RelativeLayout
	 *
	 * @return void 
	 * 
	 * */
	public static void saveImageInSdCard(RelativeLayout aCacheLAY){
		 
		// The capture goes to TEMP_FILE_PATH, the same file that the share, send and delete
		// methods use. Each call overwrites the previous capture.
		Log.i("FILE PATH",TEMP_FILE_PATH);
         
	     try 
	     {
	         // Caching must be enabled and built before getDrawingCache, otherwise it can return
	         // null.
	         aCacheLAY.setDrawingCacheEnabled(true);
		     aCacheLAY.buildDrawingCache();
		      // get the View's bitmap
		     Bitmap currentBitmap = aCacheLAY.getDrawingCache();
	         
	         File file = new File(TEMP_FILE_PATH);
	         
	         OutputStream fOut = new FileOutputStream(file);	
	     // 100 means no compression, the lower you go, the stronger the compression
	         currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
	         fOut.flush();
	         fOut.close();
	          
	     } catch (FileNotFoundException e) 
	     {
	         e.printStackTrace();
	     } catch (IOException e) 
	     {
	         e.printStackTrace();
	     }
	 }
	
	
	/**
	 * This method is used to share the screen shot to email
	 * 
	 * @param aActivity Activity
	 * @param aSubject String
	 * 
	 * @return void
	 * 
	 * */
	public static void shareViaEmail(Activity aActivity, String aSubject){
		
		try {		
			// When no mail activity matches, nothing is started and no message is shown, unlike
			// the social share methods.
			Intent aEmailIntent = new Intent(Intent.ACTION_SEND);
			aEmailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			aEmailIntent.setType("image/jpg");
			aEmailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			aEmailIntent.putExtra(Intent.EXTRA_SUBJECT, aSubject);
			aEmailIntent.putExtra(Intent.EXTRA_TEXT, "Shared via Share Hub - http://www.sharehub.example");
			Uri uri = Uri.fromFile(new File(TEMP_FILE_PATH));
			aEmailIntent.putExtra(Intent.EXTRA_STREAM,uri);
			final PackageManager pm = aActivity.getPackageManager();
			// MATCH_DEFAULT_ONLY lists only activities that can be launched implicitly.
			final List<ResolveInfo> matches = pm.queryIntentActivities(aEmailIntent, PackageManager.MATCH_DEFAULT_ONLY);
			ResolveInfo best = null;
			
			// the last activity whose name contains "mail" handles the intent
			for(final ResolveInfo info : matches) {
				// Locale.ENGLISH keeps the lowercase independent of the device language, e.g. the
				// Turkish dotless i.
				if (info.activityInfo.name.toLowerCase(Locale.ENGLISH).contains("mail")) {
					best = info;
				}
			}
			
			if (best != null) {
				// Setting an explicit class skips the chooser and opens that app directly.
				aEmailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
				aActivity.startActivityForResult(aEmailIntent, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	
	/**
	 * This method is used to send the screen shot to email
	 * 
	 * @param aActivity Activity
	 * @param aSubject String
	 * 
	 * @return void
	 * 
	 * */
	public static void sendViaEmail(Activity aActivity, String aSubject, String aMailIdStr){
		
		try {		
			// Same flow as shareViaEmail, but the recipient is prefilled through EXTRA_EMAIL,
			// which expects a String array.
			Intent aEmailIntent = new Intent(Intent.ACTION_SEND);
			aEmailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			aEmailIntent.setType("image/jpg");
			aEmailIntent.putExtra(Intent.EXTRA_EMAIL,new String[] {aMailIdStr});
			aEmailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			aEmailIntent.putExtra(Intent.EXTRA_SUBJECT, aSubject);		
			aEmailIntent.putExtra(Intent.EXTRA_TEXT, "Contact via Share Hub - http://www.sharehub.example");
			Uri uri = Uri.fromFile(new File(TEMP_FILE_PATH));
			aEmailIntent.putExtra(Intent.EXTRA_STREAM,uri);
			final PackageManager pm = aActivity.getPackageManager();
			final List<ResolveInfo> matches = pm.queryIntentActivities(aEmailIntent, PackageManager.MATCH_DEFAULT_ONLY);
			ResolveInfo best = null;
			
			// As in shareViaEmail, the last matching mail activity wins.
			for(final ResolveInfo info : matches) {
				if (info.activityInfo.name.toLowerCase(Locale.ENGLISH).contains("mail")) {
					best = info;
				}
			}
			
			if (best != null) {
				aEmailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
				aActivity.startActivityForResult(aEmailIntent, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	
	/**
	 * This method is used to delete the captured screen shot from the
	 * SD Card 
	 * 
	 * @return void
	 * 
	 * */
	public static void deleteFilesFromSdCard() throws FileNotFoundException{
		
		try {		
			
			File fileFromSdCard = new File(TEMP_FILE_PATH);
			// Deleting a missing file does nothing, and a failed delete is not reported. All
			// exceptions are caught here, so callers never see the declared FileNotFoundException.
			if(fileFromSdCard.exists()){
				fileFromSdCard.delete();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	
	/**
	 * This method is used to share the screen image to Facebook 
	 * 
	 * @param aActivity Activity
	 * @param aSubject String
	 * 
	 * @return void
	 * 
	 * */
	public static void shareViaFacebook(Activity aActivity, String aSubject){		
				
		try {	
			Uri shareableUri = Uri.fromFile(new File(TEMP_FILE_PATH));
			// The MIME type comes from the extension of TEMP_FILE_PATH. For an unknown extension
			// it is null, and the intent then carries no type.
			String extension = MimeTypeMap.getFileExtensionFromUrl(shareableUri.toString());
			String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			boolean facebookAppFound = false;
			StringBuilder sb = new StringBuilder();
			sb.append(aSubject);
			sb.append(" - ");
			sb.append("Shared via Share Hub - http://www.sharehub.example/fb");
			Intent sharer = new Intent(android.content.Intent.ACTION_SEND);
			sharer.setDataAndType(shareableUri, mimetype);
			sharer.putExtra(Intent.EXTRA_STREAM, shareableUri);
			sharer.putExtra(Intent.EXTRA_TEXT, sb.toString());

			// Flags 0 here, unlike the email path, so activities without the default category are
			// listed too.
			List<ResolveInfo> activityList = aActivity.getPackageManager().queryIntentActivities(sharer, 0);
			for (final ResolveInfo app : activityList) {
				// The first package starting with "com.facebook" is taken and the search stops.
				// setPackage still lets the system choose among that package's matching
				// activities.
				if ((app.activityInfo.packageName).toLowerCase().startsWith("com.facebook")) {
					sharer.setPackage(app.activityInfo.packageName);
					facebookAppFound = true;
					break;
				}
			}
			if (facebookAppFound) {
				aActivity.startActivityForResult(sharer, 0);
			} else {
				// Unlike the email methods, a missing app is reported to the user.
				showToast(aActivity, "Facebook app not found");
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	
	/**
	 * This method is used to share the screen image to Twitter
	 * 
	 * @param aActivity Activity 
	 * @param aSubject String
	 * 
	 * @return void
	 * 
	 * */
	public static void shareViaTwitter(Activity aActivity, String aSubject){
		try {						
			boolean twitterAppFound = false;
			Uri shareableUri = Uri.fromFile(new File(TEMP_FILE_PATH));
			String extension = MimeTypeMap.getFileExtensionFromUrl(shareableUri.toString());
			String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			StringBuilder sb = new StringBuilder();
			sb.append(aSubject);
			sb.append(" - ");
			sb.append("Shared via Share Hub - @sharehub http://www.sharehub.example/tw");
			Intent sharer = new Intent(android.content.Intent.ACTION_SEND);
			sharer.setDataAndType(shareableUri, mimetype);
			sharer.putExtra(Intent.EXTRA_STREAM, shareableUri);			
			sharer.putExtra(Intent.EXTRA_TEXT, sb.toString());
			List<ResolveInfo> activityList = aActivity.getPackageManager().queryIntentActivities(sharer, 0);
			for (final ResolveInfo app : activityList) {
				// The startsWith test is already covered by contains, so any package containing
				// that name matches. The first match wins.
				if (((app.activityInfo.packageName).toLowerCase().startsWith("com.twitter.android")) || (app.activityInfo.packageName).toLowerCase().contains("com.twitter.android")) {
					sharer.setPackage(app.activityInfo.packageName);
					twitterAppFound = true;
					break;
				}			
			}
			if(twitterAppFound){
				aActivity.startActivityForResult(sharer, 0);
			}else{
				showToast(aActivity, "Twitter app not found");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
		
	/**
	 * This method displays the toast message
	 * 
	 * @param aContext Context
	 * 
	 * @param aContentStr String
	 * 
	 * @return void
	 * 
	 * */
	public static void showToast(Context aContext, String aContentStr){
		// A toast needs a Looper thread, so call this from the UI thread.
		Toast.makeText(aContext, aContentStr, Toast.LENGTH_LONG).show();
	}
	
	
	/**
	 * This method is used to navigate to the main screen.
	 * 
	 * @param aActivity Activity
	 *
	 * @param aFileOutStream FileOutputStream
	 * 
	 * @param aOutWriter OutputStreamWriter
	 * 
	 * @return void
	 * 
	 * */
	public static void goToMainScreen(Activity aActivity, FileOutputStream aFileOutStream, 
			OutputStreamWriter aOutWriter) {
		
		try {
			Intent aIntent = new Intent(aActivity, MBPMainActivity.class);
			// NEW_TASK with CLEAR_TASK empties the task, so the main screen becomes the only
			// activity. finish() then also ends the caller.
			aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// The log line is written and both streams are closed before navigating, so the caller
			// must not use them afterwards. If append or close throws, navigation is skipped
			// entirely.
			aOutWriter.append("Starting Intent: MBPMainActivity \n");
			aOutWriter.close();
			if (aFileOutStream != null) {
				aFileOutStream.close();
			}
			aActivity.startActivity(aIntent);
			aActivity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * This method is used to navigate to the main screen.
	 * 
	 * @param aActivity Activity
	 *
	 * @return void
	 * 
	 * */
	public static void goToMainScreen(Activity aActivity) {
		
		try {
			Intent aIntent = new Intent(aActivity, MBPMainActivity.class);
			// Same flags as the overload above: the main screen replaces the whole task.
			aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			aActivity.startActivity(aIntent);
			aActivity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	
	/**
	 * Decodes a photo file at most 1024 pixels a side, halving it as often as that takes, so a
	 * camera-sized picture fits in memory. Null when the file can't be read.
	 * 
	 * @param aFilePathStr String
	 * 
	 * @return Bitmap
	 * */
	public static Bitmap decodeSampledFile(String aFilePathStr) {
		BitmapFactory.Options aOptions = new BitmapFactory.Options();
		aOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(aFilePathStr, aOptions);
		aOptions.inSampleSize = 1;
		while (Math.max(aOptions.outWidth, aOptions.outHeight) / aOptions.inSampleSize > 1024) {
			aOptions.inSampleSize *= 2;
		}
		aOptions.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(aFilePathStr, aOptions);
	}
	
	
	/**
	 * This method is used to load the photo into image view.
	 * 
	 * @param aImageUrlStr String
	 * 
	 * @param aImageView ImageView
	 * 
	 * @param aContext - Context
	 * 
	 * @return void
	 * 
	 * */
	public static void loadImage(String aImageUrlStr, ImageView aImageView, Context aContext) {		
		
		try {
			// Options are rebuilt on every call; the first call also initialises ImageLoader.
			DisplayImageOptions myOptions = initImageLoader(aContext);
			ImageLoader.getInstance().displayImage( aImageUrlStr, aImageView, myOptions);		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * This method is used to load the photo into image view.
	 * 
	 * @param aImageUrlStr String 
	 * 
	 * @param aProgressBar ProgressBar 
	 * 
	 * @param aImageView ImageView
	 * 		  
	 * @param aContext Context
	 * 
	 * @return void
	 * 
	 * */
	public static void loadImage(String aImageUrlStr, final ProgressBar aProgressBar, ImageView aImageView, Context aContext) {
		
		try {
			
			DisplayImageOptions myOptions = initImageLoader(aContext);		
			// The bar is shown when loading starts and hidden on every end state: failure,
			// completion and cancellation. The null checks allow callers to pass no bar.
			ImageLoader.getInstance().displayImage( aImageUrlStr, aImageView, myOptions, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
					if (aProgressBar != null) {
						aProgressBar.setVisibility(View.VISIBLE);
					}
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					if(aProgressBar != null) {
						aProgressBar.setVisibility(View.GONE);
					}
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if(aProgressBar != null) {
						aProgressBar.setVisibility(View.GONE);
					}
					
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					if(aProgressBar != null) {
						aProgressBar.setVisibility(View.GONE);
					}
					
				}
			} );
		} catch (Exception e) {
			e.printStackTrace();
		}
				
	}
	
	
	/**
	 * This method initialises the image loader, if not yet done, and builds the display options
	 * used to load images
	 * 
	 * @param aContext - Context
	 * 
	 * @return DisplayImageOptions
	 * 
	 * */
	public static DisplayImageOptions initImageLoader(Context aContext){
	
		DisplayImageOptions options = null;
		try {
			if (!ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(aContext.getApplicationContext()));
			}
			// Disc and memory caching avoid refetching the same URL. RGB_565 uses 2 bytes per
			// pixel instead of 4, e.g. a 1000x1000 image takes about 2 MB instead of 4 MB, with no
			// alpha channel.
			options = new DisplayImageOptions.Builder()
		    .cacheOnDisc(true)
		    .bitmapConfig(Bitmap.Config.RGB_565)
		    .cacheInMemory(true)
		    .build();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return options;
	
	}
	

	/**
	 *  This method is used to check whether the Google play service is up to date
	 *  
	 * @param aContext Context
	 * 
	 * @param activity Activity
	 * 
	 * @return boolean
	 * 
	 * */	
	public boolean checkGooglePlayServiceAvailability(Context aContext, Activity activity){
		
		// Returns true only on SUCCESS. Otherwise it shows the Play services error dialog with
		// request code 10, which comes back to the activity's onActivityResult.
		int aStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(aContext);
		boolean aFlag = false;
		if(aStatus != ConnectionResult.SUCCESS){
			int aRequestCode = 10;
			Dialog aDialog = GooglePlayServicesUtil.getErrorDialog(aStatus, activity, aRequestCode);
			aDialog.show();
		} else {			
			aFlag = true;
			return aFlag;
		}
		return aFlag;
	}
	
	
	/**
	 * This method is used to get the screen size of the device. 
	 * 
	 * @param aContext Context
	 * @return int - 1 for large or bigger screens, otherwise 0
	 * 
	 * */
	public int getScreenSize(Context aContext){
		
		int Result = 0;
		int size = 0;
		 Configuration config = aContext.getResources().getConfiguration();
		     
		 // The mask keeps only the size bits. LARGE and XLARGE give 1; SMALL, NORMAL and UNDEFINED
		 // give 0.
		 size = (config.screenLayout &
		                Configuration.SCREENLAYOUT_SIZE_MASK);
		
		  if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE){
			  Result = 1;
		  } else {
			  Result = 0;
		  }
		return Result;
	}
	
}
