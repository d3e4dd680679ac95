package com.sydebex.mybillposters.views;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.adapters.MBPMyPostPagerAdapter;
import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.listener.MBPAlertDoubleButton;
import com.sydebex.mybillposters.models.MBPReturnValues;
import com.sydebex.mybillposters.models.MBPScrapBookReturnValues;
import com.sydebex.mybillposters.utils.MBPAlertDialogDoubleButton;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPNetworkManager;
import com.sydebex.mybillposters.utils.MBPSharedPreference;
import com.sydebex.mybillposters.utils.MBPTransparentProgress;
import com.sydebex.mybillposters.utils.MBPWebServices;
import com.sydebex.mybillposters.views.communityboard.MBPCBNoticeInputInfoActivity;
import com.sydebex.mybillposters.views.communityboard.MBPMyPostCBEditInfoActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPMyPostSLCouponEditInfoActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPMyPostSLNoticeEditInfoActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPSLCouponInputInfoActivity;
import com.sydebex.mybillposters.views.shopwindow.MBPSLNoticeInputInfoActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPMypostTPEditInfoActivity;
import com.sydebex.mybillposters.views.telegraphpole.MBPTPInputInfoActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * <h1>MBPMyPostsActivity</h1>
 * <P>
 * This activity is used to list posts which is created by end user. It is used
 * display and delete post which is created by end user.
 * </p>
 * 
 */
public class MBPMyPostsActivity extends FragmentActivity implements
		MBPCommonValues {
	private ViewPager myPager;
	private CirclePageIndicator myCirclePageIndicator;
	private LinearLayout myFooterLayout;
	private TextView myNoPostTV;
	/**
	 * Result of the last deleteMyPost call. It is set on the background thread and read in the
	 * delete task's onPostExecute.
	 */
	private boolean myResponse;
	private MBPAlertDialogDoubleButton myAlertDialogDoubleButton;
	private MBPSharedPreference mySettings;
	private MBPWebServices myMbpWebServices;
	private MBPNetworkManager myNetworkManager;
	private MBPAlertDialogSingleButton myAlertDialogSingleButton;

	private MBPMyPostPagerAdapter myAdapter;
	private ArrayList<MBPScrapBookReturnValues> myScrapBookReturnValues;
	/**
	 * When true, loadValues pushes the list into the existing adapter. When false, it builds a new
	 * adapter and rebinds the indicator. Only getMyPostValue sets it false; a delete or a saved
	 * edit sets it true.
	 */
	private boolean update = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_my_posts);
		classAndWidgetInit();
	}

	/**
	 * This method is used to init the classes and widgets which are declared in
	 * the Activity class.
	 */
	public void classAndWidgetInit() {
		// Instantiate the web service client.
		myMbpWebServices = new MBPWebServices(MBPMyPostsActivity.this
				.getApplicationContext());

		// Instantiate the network status checker.
		myNetworkManager = new MBPNetworkManager(MBPMyPostsActivity.this
				.getApplicationContext());

		// Instantiate the instance of MBPAlertDialogSingleButton.
		myAlertDialogSingleButton = new MBPAlertDialogSingleButton();

		// It is used to read values from sharedpreference.
		mySettings = new MBPSharedPreference(MBPMyPostsActivity.this
				.getApplicationContext());

		// It is used to display alert dialog with double button.
		myAlertDialogDoubleButton = new MBPAlertDialogDoubleButton();

		// Get the Id for Viewpager.
		myPager = (ViewPager) findViewById(R.id.activity_mbp_my_posts_VP_pager);

		// Get the Id for linearlayout.
		myFooterLayout = (LinearLayout) findViewById(R.id.activity_mbp_my_posts_LAY_footer);

		// Get the id for myNoPostTV.
		myNoPostTV = (TextView) findViewById(R.id.activity_mbp_my_posts_TV_no_post);

		// Get the CirclePageIndicator.
		myCirclePageIndicator = (CirclePageIndicator) findViewById(R.id.activity_mbp_my_posts_CI_indicator);

		getMyPostValue();
	}

	/**
	 * This method is used to get the user's posts from the webservice.
	 */
	private void getMyPostValue() {
		// If Internet then it will execute the Async task
		if (checkInternet()) {
			try {
				// The first load has no adapter yet, so it must take the create path.
				update = false;
				new MyTaskToGetMyPosts().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This method is used to show the loaded posts in the view pager, either by
	 * updating the existing adapter or by creating a new one.
	 * */
	public void loadValues() {
		try {
			// The update path needs myAdapter from an earlier create-path load. Without one the
			// call throws, the catch below swallows it, and the pager stays as it was.
			if (update) {
				myAdapter.updateAdapter(myScrapBookReturnValues);
			} else {
				myAdapter = new MBPMyPostPagerAdapter(MBPMyPostsActivity.this,
						myScrapBookReturnValues);
				myPager.setAdapter(myAdapter);
				// The indicator reads its pages from the pager, so it is bound after the adapter
				// is set.
				myCirclePageIndicator.setViewPager(myPager);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This method is used to check network connection status.
	 */
	private boolean checkInternet() {
		// Variable Declaration.
		boolean aIsInternetOn = false;

		// If there is an internet connection.
		if (myNetworkManager.isInternetOn()) {
			aIsInternetOn = true;
		} else {
			// Alert when there is no network connection.
			myAlertDialogSingleButton.showAlert(MBPMyPostsActivity.this,
					getResources().getString(R.string.alert_msg_networkfail),
					getResources().getString(R.string.alert_ok_btn), 0, false);
		}
		return aIsInternetOn;
	}

	/**
	 * This method is used to get the scrapbook value at a position.
	 */
	protected MBPScrapBookReturnValues getScrapBookReturnValue(int aPosition) {
		// Throws IndexOutOfBoundsException for a position outside the current list.
		return myScrapBookReturnValues.get(aPosition);
	}

	/**
	 * This method is used to display the alert when user clicks delete button.
	 */
	public void onDeleteBtnClick(View aView) {
		showDeleteAlert();
	}

	/**
	 * This method is used for showing alert dialog with either yes or no option
	 * for deleting the post. Yes (right button) deletes the current post and
	 * no (left button) just closes the dialog.
	 */
	private void showDeleteAlert() {
		// The right button is labelled Yes and deletes the post; the left button is No and only
		// closes the dialog.
		myAlertDialogDoubleButton
				.showAlert(
						MBPMyPostsActivity.this,
						MBPMyPostsActivity.this.getResources().getString(
								R.string.app_name),
						MBPMyPostsActivity.this.getResources().getString(
								R.string.alert_delete_post), "Yes", "No",
						R.drawable.icon_app, new MBPAlertDoubleButton() {

							@Override
							public void onRightButtonClick() {
								try {
									checkDeletePost();

								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onLeftButtonClick() {
								try {
									MBPAlertDialogDoubleButton
											.closeDialogWindow();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
	}

	/**
	 * This method is used to delete the current post based on post type.
	 */
	private void checkDeletePost() {
		try {
			// The current page is used as an index into myScrapBookReturnValues, which assumes the
			// adapter shows that same list in the same order. On an empty list get throws and the
			// catch below turns the tap into a no-op. A type other than "0", "1" or "2" also does
			// nothing.
			int aCurrentPosition = myPager.getCurrentItem();
			MBPScrapBookReturnValues aScrapBookReturnValue = myScrapBookReturnValues
					.get(aCurrentPosition);
			// Type 0 - Shop Window, 1 - Community Board, 2 - Telegraph Pole
			if (aScrapBookReturnValue.getMyViewTypeForScrapBookStr().equals(
					"0")) {
				// Each type keeps its post id in its own field, so the id getter must match the
				// type string sent.
				deletePost("0", aScrapBookReturnValue.getMySLPostId());
			} else if (aScrapBookReturnValue.getMyViewTypeForScrapBookStr()
					.equals("1")) {
				deletePost("1", aScrapBookReturnValue
						.getMyCBPostId());
			} else if (aScrapBookReturnValue.getMyViewTypeForScrapBookStr()
					.equals("2")) {
				deletePost("2", aScrapBookReturnValue.getMyTPPostId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method is used for delete post for particular Facebook ID and it
	 * takes input like type: 0(Shop Window),1(Community Board),2(Telegraph
	 * Pole).
	 * 
	 * @param aTypeStr
	 *            type of the post to delete.
	 * @param aPostIdStr
	 *            id of the post to delete.
	 */
	private void deletePost(String aTypeStr, String aPostIdStr) {
		// If Internet then it will execute the Async task
		if (checkInternet()) {
			try {
				// Only reached when connected. Otherwise checkInternet has already shown the
				// network alert and no request is made.
				new MyTaskToDeletePost(aTypeStr, aPostIdStr).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This method is used to duplicate the selected post. Here intent passed to
	 * activity based on post type.
	 */
	public void onDuplicateBtnClick(View aView) {
		try {
			// Same lookup as checkDeletePost: an empty list or an unknown type does nothing.
			int aCurrentPosition = myPager.getCurrentItem();
			MBPScrapBookReturnValues aScrapBookReturnValue = myScrapBookReturnValues
					.get(aCurrentPosition);
			// Type 0 - Shop Window (template type 0 - Notice, else Coupon),
			// 1 - Community Board, 2 - Telegraph Pole
			if (aScrapBookReturnValue.getMyViewTypeForScrapBookStr().equals(
					"0")) {
				// Template type "0" opens the Notice screen. Any other value, including unexpected
				// ones, opens the Coupon screen.
				if (aScrapBookReturnValue.getMySLTemplateType().equals(
						"0")) {
					startActivity(MBPSLNoticeInputInfoActivity.class.getName(),
							aScrapBookReturnValue);
				} else {
					startActivity(MBPSLCouponInputInfoActivity.class.getName(),
							aScrapBookReturnValue);
				}
			} else if (aScrapBookReturnValue.getMyViewTypeForScrapBookStr()
					.equals("1")) {
				startActivity(MBPCBNoticeInputInfoActivity.class.getName(),
						aScrapBookReturnValue);
			} else if (aScrapBookReturnValue.getMyViewTypeForScrapBookStr()
					.equals("2")) {
				startActivity(MBPTPInputInfoActivity.class.getName(),
						aScrapBookReturnValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method is used to edit the selected post. Here intent passed to
	 * activity based on post type.
	 */
	public void onEditBtnClick(View aView) {
		try {
			int aCurrentPosition = myPager.getCurrentItem();
			MBPScrapBookReturnValues aScrapBookReturnValue = myScrapBookReturnValues
					.get(aCurrentPosition);
			// Type 0 - Shop Window (template type 0 - Notice, else Coupon),
			// 1 - Community Board, 2 - Telegraph Pole
			if (aScrapBookReturnValue.getMyViewTypeForScrapBookStr().equals(
					"0")) {
				if (aScrapBookReturnValue.getMySLTemplateType().equals(
						"0")) {
					startActivity(
							MBPMyPostSLNoticeEditInfoActivity.class.getName(),
							aScrapBookReturnValue);
				} else {
					startActivity(
							MBPMyPostSLCouponEditInfoActivity.class.getName(),
							aScrapBookReturnValue);
				}
			} else if (aScrapBookReturnValue.getMyViewTypeForScrapBookStr()
					.equals("1")) {
				startActivity(MBPMyPostCBEditInfoActivity.class.getName(),
						aScrapBookReturnValue);
			} else if (aScrapBookReturnValue.getMyViewTypeForScrapBookStr()
					.equals("2")) {
				startActivity(MBPMypostTPEditInfoActivity.class.getName(),
						aScrapBookReturnValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This method is used for passing intent to the class based on type.
	 * 
	 * @param aClassNameStr
	 *            fully qualified name of the activity to start
	 * @param aScrapBookReturnValue
	 *            used for setting the intent with values
	 */
	private void startActivity(String aClassNameStr,
			MBPScrapBookReturnValues aScrapBookReturnValue) {
		// Re-checks the same type fields as the caller to choose the extras, so the class name
		// passed in must belong to the same type and template branch. A Class.forName failure is
		// caught here and nothing is started.
		try {
			// Type 0 - Shop Window, 1 - Community Board, 2 - Telegraph Pole
			if (aScrapBookReturnValue.getMyViewTypeForScrapBookStr().equals(
					"0")) {
				// condition for SL Notice or Coupon
				if (aScrapBookReturnValue.getMySLTemplateType().equals(
						"0")) {
					Intent aShopWindowNoticeInfo = new Intent(this,
							Class.forName(aClassNameStr));
					aShopWindowNoticeInfo.putExtra("SLNoticeTemplateBG",
							aScrapBookReturnValue.getMySLTemplateBackground());
					aShopWindowNoticeInfo.putExtra("SLNoticeTemplateID",
							aScrapBookReturnValue.getMySLTemplateId());
					aShopWindowNoticeInfo.putExtra("SLNoticeSelectedIMG",
							aScrapBookReturnValue.getMySLPostImage());
					aShopWindowNoticeInfo.putExtra("SLNoticeWebsite",
							aScrapBookReturnValue.getMySLPostWebsite());
					aShopWindowNoticeInfo.putExtra("SLNoticeTitle",
							aScrapBookReturnValue.getMySLPostTitle());
					aShopWindowNoticeInfo.putExtra("SLNoticeText",
							aScrapBookReturnValue.getMySLPostText());
					aShopWindowNoticeInfo.putExtra("SLNoticeTitleTextcolor",
							aScrapBookReturnValue.getMySLTemplateColorTitle());
					aShopWindowNoticeInfo
							.putExtra("SLNoticeSubTitleTextcolor",
									aScrapBookReturnValue
											.getMySLTemplateColorSubtitle());
					aShopWindowNoticeInfo.putExtra("SLNoticeTextcolor",
							aScrapBookReturnValue.getMySLTemplateColorText());
					aShopWindowNoticeInfo.putExtra("SLNoticePostId",
							aScrapBookReturnValue.getMySLPostId());
					// Every screen started here uses request code 1, which onActivityResult
					// matches.
					startActivityForResult(aShopWindowNoticeInfo, 1);
				} else {
					Intent aShopWindowCouponInfo = new Intent(this,
							Class.forName(aClassNameStr));
					aShopWindowCouponInfo.putExtra("SLCouponTemplateBG",
							aScrapBookReturnValue.getMySLTemplateBackground());
					aShopWindowCouponInfo.putExtra("SLCouponTemplateId",
							aScrapBookReturnValue.getMySLTemplateId());
					aShopWindowCouponInfo.putExtra("SLCouponWebsite",
							aScrapBookReturnValue.getMySLPostSubTitle());
					aShopWindowCouponInfo.putExtra("SLCouponTitle",
							aScrapBookReturnValue.getMySLPostTitle());
					aShopWindowCouponInfo.putExtra("SLCouponText",
							aScrapBookReturnValue.getMySLPostText());
					aShopWindowCouponInfo.putExtra("SLCouponPostId",
							aScrapBookReturnValue.getMySLPostId());
					startActivityForResult(aShopWindowCouponInfo, 1);
				}
			} else if (aScrapBookReturnValue.getMyViewTypeForScrapBookStr()
					.equals("1")) {
				// Intent for CB
				Intent aCommunityBoard = new Intent(this,
						Class.forName(aClassNameStr));
				aCommunityBoard.putExtra("CBTemplateBg",
						aScrapBookReturnValue.getMyCBTemplateBackground());
				aCommunityBoard.putExtra("CBTemplateType",
						aScrapBookReturnValue.getMyCBTemplateType());
				aCommunityBoard.putExtra("CommunityBoard",
						aScrapBookReturnValue.getMyCBPostTitle());
				aCommunityBoard.putExtra("NoticeInformation",
						aScrapBookReturnValue.getMyCBPostText());
				aCommunityBoard.putExtra("CBColorTitle",
						aScrapBookReturnValue.getMyCBTemplateColorTitle());
				aCommunityBoard.putExtra("CBColorText",
						aScrapBookReturnValue.getMyCBTemplateColorText());
				aCommunityBoard.putExtra("CBTemplateId",
						aScrapBookReturnValue.getMyCBTemplateId());
				// Carries the same colours as CBColorTitle and CBColorText under a second pair of
				// keys.
				aCommunityBoard.putExtra("CBTemplateTitleColor",
						aScrapBookReturnValue.getMyCBTemplateColorTitle());
				aCommunityBoard.putExtra("CBTemplateTextColor",
						aScrapBookReturnValue.getMyCBTemplateColorText());
				aCommunityBoard.putExtra("CBPostId",
						aScrapBookReturnValue.getMyCBPostId());
				startActivityForResult(aCommunityBoard, 1);
			} else if (aScrapBookReturnValue.getMyViewTypeForScrapBookStr()
					.equals("2")) {
				// Intent for TP
				Intent aTelegraphPole = new Intent(this,
						Class.forName(aClassNameStr));
				// MBPTPTemplateModel is an inner class, so creating it needs an enclosing
				// MBPReturnValues instance.
				MBPReturnValues.MBPTPTemplateModel aTPTemplateModel = new MBPReturnValues().new MBPTPTemplateModel();
				aTPTemplateModel.setMyBackground(aScrapBookReturnValue.getMyTPTemplateBackground());
				aTPTemplateModel.setMyId(aScrapBookReturnValue.getMyTPTemplateId());
				aTPTemplateModel.setMyFontTitle(aScrapBookReturnValue.getMyTPTemplateFontTitle());
				aTPTemplateModel.setMyFontSubtitle(aScrapBookReturnValue.getMyTPTemplateFontSubtitle());
				aTPTemplateModel.setMyFontText(aScrapBookReturnValue.getMyTPTemplateFontText());
				aTPTemplateModel.setMyFontSizeTitle(aScrapBookReturnValue.getMyTPTemplateFontSizeTitle());
				aTPTemplateModel.setMyFontSizeSubtitle(aScrapBookReturnValue.getMyTPTemplateFontSizeSubtitle());
				aTPTemplateModel.setMyFontSizeText(aScrapBookReturnValue.getMyTPTemplateFontSizeText());
				aTPTemplateModel.setMyColorTitle(aScrapBookReturnValue.getMyTPTemplateColorTitle());
				aTPTemplateModel.setMyColorSubtitle(aScrapBookReturnValue.getMyTPTemplateColorSubtitle());
				aTPTemplateModel.setMyColorText(aScrapBookReturnValue.getMyTPTemplateColorText());
				aTPTemplateModel.setMyBackgroundJazzitup(aScrapBookReturnValue.getMyTPTemplateBackgroundJazzitup());
				aTPTemplateModel.setMyColorTitleJazzitup(aScrapBookReturnValue.getMyTPTemplateColorTitleJazzitup());
				aTPTemplateModel.setMyColorSubtitleJazzitup(aScrapBookReturnValue.getMyTPTemplateColorSubtitleJazzitup());
				aTPTemplateModel.setIsjazzitup(aScrapBookReturnValue.isMyTPPostJazzitup());
				aTPTemplateModel.setMyColorTextJazzitup(aScrapBookReturnValue.getMyTPTemplateColorTextJazzitup());
				
				// The model is sent as a single extra, so its type must stay Parcelable or
				// Serializable for this putExtra overload to compile.
				aTelegraphPole.putExtra("TPTemplateModels",aTPTemplateModel);
				aTelegraphPole.putExtra("TPSubTitle",
						aScrapBookReturnValue.getMyTPPostSubtitle());
				aTelegraphPole.putExtra("TPSelectedImage",
						aScrapBookReturnValue.getMyTPPostImage());
				aTelegraphPole.putExtra("TPTitle",
						aScrapBookReturnValue.getMyTPPostTitle());
				aTelegraphPole.putExtra("TPText",
						aScrapBookReturnValue.getMyTPPostText());
				aTelegraphPole.putExtra("TPWebsite",
						aScrapBookReturnValue.getMyTPPostWebsite());
				aTelegraphPole.putExtra("TPEmail",
						aScrapBookReturnValue.getMyTPPostEmail());
				aTelegraphPole.putExtra("TPPostId",
						aScrapBookReturnValue.getMyTPPostId());
				startActivityForResult(aTelegraphPole, 1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onActivityResult(int, int,
	 *      android.content.Intent)
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK is handled, so a cancelled child screen changes
		// nothing. The child must return a "result" extra, and "-1" there means the save failed.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data.getStringExtra("result").equals("-1")) {
				myAlertDialogSingleButton.showAlert(MBPMyPostsActivity.this,
						"Error. Try again.",
						getResources().getString(R.string.alert_ok_btn), 0,
						false);
			} else {
				// Setting update after execute still works. onPostExecute runs later on the UI
				// thread, after this method returns, so it sees true and updates the existing
				// adapter.
				new MyTaskToGetMyPosts().execute();
				update = true;
				myAlertDialogSingleButton.showAlert(MBPMyPostsActivity.this,
						"Post saved.",
						getResources().getString(R.string.alert_ok_btn), 0,
						false);
			}
		}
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
	 * <h1>MyTaskToDeletePost</h1>
	 * <p>
	 * This class is used to delete a post through the web service and it works
	 * in the background thread. On success the post list is reloaded.
	 */
	private class MyTaskToDeletePost extends AsyncTask<Void, Void, Void> {
		private String myTypeStr = "";
		private String myPostIdStr = "";

		public MyTaskToDeletePost(String aTypeStr, String aPostIdStr) {
			myTypeStr = aTypeStr;
			myPostIdStr = aPostIdStr;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// It is used to delete the post through the web service
				myResponse = myMbpWebServices.deleteMyPost(
						mySettings.getFacebookId(), myTypeStr, myPostIdStr);
				// Logs the cached post list, not the delete response.
				Log.e("Values", myScrapBookReturnValues + "");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				// After a false or thrown delete nothing is reloaded and no message is shown.
				if (myResponse) {
					// Set before the reload starts so that its loadValues reuses the existing
					// adapter.
					update = true;
					new MyTaskToGetMyPosts().execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * <h1>MyTaskToGetMyPosts</h1>
	 * <p>
	 * This class is used to get the posts from the web service and it works in
	 * the background thread.
	 * 
	 */
	private class MyTaskToGetMyPosts extends AsyncTask<Void, Void, Void> {
		private MBPTransparentProgress myProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Instantiate the progressDialog
			myProgressDialog = new MBPTransparentProgress(
					MBPMyPostsActivity.this);
			// Touches outside the progress dialog do not dismiss it while posts load.
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// If getMyPosts throws, the list stays this new empty one, so the screen shows no
				// posts rather than stale ones. If it returns null, size() below throws and is
				// caught, which skips loadValues.
				myScrapBookReturnValues = new ArrayList<MBPScrapBookReturnValues>();
				// It is used to get the post through the web service
				myScrapBookReturnValues = myMbpWebServices.getMyPosts(mySettings
								.getFacebookId());
				Log.e("Values", myScrapBookReturnValues + "");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				// Dismissed first so the dialog closes even if a later step throws.
				if (myProgressDialog.isShowing()) {
					myProgressDialog.dismiss();
				}
				if (myScrapBookReturnValues.size() > 0) {
					myFooterLayout.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE hides the footer but keeps its space in the layout.
					myFooterLayout.setVisibility(View.INVISIBLE);
					myNoPostTV.setVisibility(View.VISIBLE);
				}
				// Runs for an empty list too, leaving the pager with no pages.
				loadValues();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
