/*
 * Runs the Facebook sign-in screen. On start it checks connectivity; if a Parse user already
 * linked to Facebook has an open session, it goes straight to makeMeRequest, and otherwise the
 * button starts a Parse Facebook login that ends in the same method. makeMeRequest loads the Graph
 * "me" user, fills the shared myUserObject, gets a result code from MBPWebServices.authorizeUser,
 * and then opens the main screen or shows an alert. Every step appends a line to myOutWriter, a
 * debug log opened first in onCreate and closed in onDestroy, so the writer must exist before any
 * other method runs.
 */
package com.sydebex.mybillposters.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.constants.MBPWebServiceValues;
import com.sydebex.mybillposters.models.MBPUserObject;
import com.sydebex.mybillposters.utils.MBPAlertDialogSingleButton;
import com.sydebex.mybillposters.utils.MBPHelper;
import com.sydebex.mybillposters.utils.MBPNetworkManager;
import com.sydebex.mybillposters.utils.MBPSharedPreference;
import com.sydebex.mybillposters.utils.MBPTransparentProgress;
import com.sydebex.mybillposters.utils.MBPWebServices;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseUser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class MBPLoginActivity extends Activity implements MBPWebServiceValues {

	public static final String TAG = MBPLoginActivity.class.getSimpleName();

	private Context myContext;
	private MBPNetworkManager myNetworkManager;
	private MBPAlertDialogSingleButton myAlertDialog;
	private MBPWebServices myMbpWebServices;
	private Button myFBLoginBtn;
	/**
	 * Filled in stages: username and email from the Parse user, then email, Facebook id, name,
	 * avatar and password from the Graph reply. It is the single object sent to authorizeUser.
	 */
	private MBPUserObject  myUserObject;
	private MBPTransparentProgress myProgressDialog;
	private MBPSharedPreference mySettings;
	
	//Login debugging
	private File logFile; 
 	/**
 	 * Stays null when the log file cannot be created. It is passed with the writer to
 	 * MBPHelper.goToMainScreen.
 	 */
 	FileOutputStream myFileIOStream; 
 	OutputStreamWriter myOutWriter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbp_login);

		myContext = getApplicationContext();
		
		//Added for Debugging
		logFile = new File(Environment.getExternalStorageDirectory(), "mbplog.txt");

		// A FileOutputStream opened without append mode truncates the file, so each launch starts
		// a fresh log whether or not createNewFile found an existing file.
		try {
            logFile.createNewFile();
            myFileIOStream = new FileOutputStream(logFile);
            myOutWriter=new OutputStreamWriter(myFileIOStream);                       
            Toast.makeText(myContext, "Login Activity: File created in SD Card", Toast.LENGTH_LONG).show();
        } catch (IOException e1) {
            e1.printStackTrace();
            // Without the file the log is kept in memory only, so the login still runs.
            myOutWriter = new OutputStreamWriter(new ByteArrayOutputStream());
            Toast.makeText(myContext, "Login Activity: File Creation Failed", Toast.LENGTH_LONG).show();
        }

		try {
			myOutWriter.append("In Login Activity"+"\n");
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		/* Progress dialog creation */
		myProgressDialog = new MBPTransparentProgress(this);
		// Touching outside the dialog cannot close it, so only showProgressBar(false) hides it.
		myProgressDialog.setCanceledOnTouchOutside(false);

		/* Class , widget intialization */
		classAndWdigetInitialize();


		try {
			myOutWriter.append("Before Checking Internet Connection..."+"\n");
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Must come after classAndWdigetInitialize, which creates myNetworkManager, myUserObject
		// and myFBLoginBtn used here.
		if(myNetworkManager.isInternetOn()){

			try {
				myOutWriter.append("Internet Connection succeeded..."+"\n");
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			try{
				
				myOutWriter.append("Before checking - If user currently logged in and linked to facebook account..."+"\n");
				
				ParseUser currentUser = ParseUser.getCurrentUser();
				myOutWriter.append("Getting current parse user details to check if it is null or not"+"\n");
				// Only a current user who is also linked takes the automatic path. A linked user
				// whose session is not open falls through both inner branches, so the button is
				// not enabled here; it is otherwise enabled only in onActivityResult.
				if ((currentUser != null) && ParseFacebookUtils.isLinked(currentUser)) {
					myOutWriter.append("Current parse user not null and the user linked to facebook..."+"\n");

					Session session = ParseFacebookUtils.getSession();
					myOutWriter.append("Getting parsefacebookutils session value..."+"\n");

					if ((session != null) && session.isOpened()) {
						myOutWriter.append("Session is not null and session is opened...."+"\n");
						showProgressBar(true);
						myOutWriter.append("Progress bar display started..."+"\n");

						myUserObject.setMyUsername(currentUser.getUsername());
						myOutWriter.append("Getting current user name and setting in myUserObject Pojo..."+"\n");

						myUserObject.setMyEmail(currentUser.getEmail());
						myOutWriter.append("Getting current user Email and setting in myUserObject Pojo..."+"\n");

						myOutWriter.append("Before makemerequest call..."+"\n");

						makeMeRequest();

					}
				} else{
					myOutWriter.append("Enabling login button if user has not already logged in..."+"\n");
					myFBLoginBtn.setEnabled(true);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// The click listener below is still attached, and each click checks connectivity
			// again, so the user can retry once the network returns.
			myAlertDialog.showAlert(this, getResources().getString(R.string.alert_msg_networkfail), "OK", 1, false);
		}


		/* Facebook login click listener */
		myFBLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(myNetworkManager.isInternetOn()){
					showProgressBar(true);
					try {
						myOutWriter.append("Progress bar display started..."+"\n");
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Facebook read permissions requested by the logIn call below; they are not
					// used on the open-session shortcut.
					List<String> permissions = Arrays.asList("basic_info", "user_about_me","user_relationships", "user_birthday", "user_location");
					try {
						myOutWriter.append("Setting user permissions..."+"\n");
					} catch (IOException e) {
						e.printStackTrace();
					}
					Session session = ParseFacebookUtils.getSession();
					try {
						myOutWriter.append("Getting ParseFacebookUtils session..."+"\n");
					} catch (IOException e) {
						e.printStackTrace();
					}
					// An already open session skips the Facebook dialog and fetches the profile
					// directly; the return keeps logIn from also running.
					if ((session != null) && session.isOpened()) {
						try {
							myOutWriter.append("Session not null and opened... Before calling makemerequest..."+"\n");
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						try {
							makeMeRequest();
						} catch (IOException e) {
							e.printStackTrace();
						}
						return;
					}
					// logIn opens the Facebook authorization flow. Its result comes back through
					// onActivityResult, and done runs only after finishAuthentication has been
					// given that result.
					ParseFacebookUtils.logIn(permissions, MBPLoginActivity.this, new LogInCallback() {
						@Override
						public void done(ParseUser user, ParseException err) {
							try {
								myOutWriter.append("ParseFacebookUtils -> LogIn callback -> Done"+"\n");
							} catch (IOException e) {
								e.printStackTrace();
							}
							// A null user covers both a cancelled login and a failure; err is not
							// inspected, and only the progress bar is hidden.
							if (user == null) {
								try {
									myOutWriter.append("User null: User cancelled facebook login");
								} catch (IOException e) {
									e.printStackTrace();
								}
								showProgressBar(false);
								Log.e("ParseLogin", "Uh oh. The user cancelled the Facebook login.");
							} else if (user.isNew()) {
								try {
									myOutWriter.append("New User: "+user.getUsername()+"Email: "+user.getEmail());
								} catch (IOException e) {
									e.printStackTrace();
								}

								myUserObject.setMyUsername(user.getUsername());
								myUserObject.setMyEmail(user.getEmail());
								Log.e("ParseLogin", "User signed up and logged in through Facebook!");
								try {
									myOutWriter.append("ParseLogin: User signed up and logged in through Facebook!"+"\n");
								} catch (IOException e) {
									e.printStackTrace();
								}
								Session session = ParseFacebookUtils.getSession();

								// makeMeRequest needs an open session because it builds the Graph
								// request from it and later reads its access token.
								if ((session != null) && session.isOpened()) {
									try {
										myOutWriter.append("Parse user session not null... Calling makemerequest..."+"\n");
										makeMeRequest();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							} else {
								Log.e("ParseLogin", "User logged in through Facebook!");
								try {
									myOutWriter.append("Parse user logged in through facebook..."+" Username: "+user.getUsername()+" Email: "+user.getEmail()+"\n");
								} catch (IOException e) {
									e.printStackTrace();
								}

								myUserObject.setMyUsername(user.getUsername());
								myUserObject.setMyEmail(user.getEmail());
								Session session = ParseFacebookUtils.getSession();

								if ((session != null) && session.isOpened()) {
									try {
										myOutWriter.append("Parse user session not null... Calling makemerequest..."+"\n");
										makeMeRequest();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}
					});	
				}else{
					myAlertDialog.showAlert(MBPLoginActivity.this, getResources().getString(R.string.alert_msg_networkfail), "OK", 1, false);
				}
			}
		});
	}

	/* All the initializations are here */
	private void classAndWdigetInitialize() {
		/* Creating shared preference class */
		mySettings = new MBPSharedPreference(myContext);

		/* Intialize class to network manager */
		myNetworkManager = new MBPNetworkManager(myContext);

		/* Alert dialog initialization */
		myAlertDialog = new MBPAlertDialogSingleButton();

		/* Creating web services instance */
		myMbpWebServices = new MBPWebServices(getApplicationContext());

		myFBLoginBtn = (Button)findViewById(R.id.activity_mbp_login_BTN_fb);

		myUserObject = new MBPUserObject();
	}




	/**
	 * Sends an asynchronous Graph "me" request on the current Parse Facebook session and does all
	 * further work in its callback. The IOException it declares can come only from the first
	 * append; callers catch it.
	 */
	private void makeMeRequest() throws IOException {
		myOutWriter.append("Inside makeme request"+"\n");
		
		Request request = Request.newMeRequest(ParseFacebookUtils.getSession(), new Request.GraphUserCallback() {
			@Override
			public void onCompleted(GraphUser aUser, Response aResponse) {
				// A null user means the Graph request returned no profile. The progress bar is
				// hidden and no alert is shown.
				if (aUser != null) {
					Log.e("aUser Details", aUser.toString());
					try {
						myOutWriter.append("OnCompleteLogin... User not null"+"\nUser: "+aUser+"\n");
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					try {
						// The email field is present only when Facebook returns it. Without it,
						// the email set earlier from the Parse user is kept.
						if (aUser.getInnerJSONObject().has("email")) {
							myUserObject.setMyEmail(aUser.getInnerJSONObject().getString("email"));
						}
						
						try {
							// getString throws JSONException when email is absent. The outer catch
							// then skips only this log line, and the remaining fields are still
							// filled.
							myOutWriter.append("User Email: "+aUser.getInnerJSONObject().getString("email")+"\n");
						} catch (IOException e) {
							e.printStackTrace();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

					myUserObject.setMyFacebookId(aUser.getId());
					
					try {
						myOutWriter.append("User FB Id: "+aUser.getId()+"\n");
					} catch (IOException e) {
						e.printStackTrace();
					}

					// The Facebook id is stored both in shared preferences and in myUserObject.
					mySettings.putFacebookId(aUser.getId());

					myUserObject.setMyName(aUser.getName());
					
					try {
						myOutWriter.append("User name: "+aUser.getName()+"\n");
					} catch (IOException e) {
						e.printStackTrace();
					}

					// The avatar address is built from the Graph picture endpoint for this user
					// id, asking for the large size.
					myUserObject.setMyUrlAvatar("https://graph.facebook.com/" + aUser.getId() + "/picture?type=large");

					// The password field carries the current session's access token, which
					// authorizeUser receives with the rest of myUserObject.
					myUserObject.setMyPassword(ParseFacebookUtils.getSession().getAccessToken());

					try {
						myOutWriter.append("Before calling web service...\n");
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					/* Call web service */
					String aResultCode = myMbpWebServices.authorizeUser(myUserObject);
					
					try {
						myOutWriter.append("After calling web service - Result: "+aResultCode+"\n");
					} catch (IOException e) {
						e.printStackTrace();
					}

					showProgressBar(false);
					// Login OK and registration OK both lead to the main screen, and registration
					// failure and inactive user each get their own alert. Any other code is shown
					// as a network failure.
					if(aResultCode.equals(MBPUserObject.USER_STATUS_LOGIN_OK) || aResultCode.equals(MBPUserObject.USER_REGISTRATION_OK)){
						//Go to the main screen
						
						try {
							myOutWriter.append("Registration / Login OK .......\n");
						} catch (IOException e) {
							e.printStackTrace();
						}
						// The open log stream and writer are passed along with the activity.
						MBPHelper.goToMainScreen(MBPLoginActivity.this, myFileIOStream, myOutWriter);
					}else if(aResultCode.equals(MBPUserObject.USER_REGISTRATION_FAIL)){
						try {
							myOutWriter.append("Registration Fail .......\n");
						} catch (IOException e) {
							e.printStackTrace();
						}
						showAlert(getResources().getString(R.string.alert_msg_reg_fail));
					}else if(aResultCode.equals(MBPUserObject.USER_STATUS_INACTIVE)){
						try {
							myOutWriter.append("Inactive User .......\n");
						} catch (IOException e) {
							e.printStackTrace();
						}
						showAlert(getResources().getString(R.string.alert_msg_inactive_user));
					}else {
						try {
							myOutWriter.append("No answer from the service.......\n");
						} catch (IOException e) {
							e.printStackTrace();
						}
						showAlert(getResources().getString(R.string.alert_msg_networkfail));
					}
				} else {
					showProgressBar(false);
				}
			}
		});
		// The request runs in the background, so makeMeRequest returns at once and the progress
		// bar stays up until the callback hides it.
		request.executeAsync();
	}

	/**
	 * Single-button alert with an "OK" label, used for the web-service outcomes in makeMeRequest.
	 */
	protected void showAlert(String aAlertStr) {
		myAlertDialog.showAlert(this, aAlertStr, "OK", 1, false);
	}


	@Override
	protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
		try {
			myOutWriter.append("OnActivityResult called ..."+"\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		super.onActivityResult(aRequestCode, aResultCode, aData);
		// Any returned activity result re-enables the login button, whether or not authentication
		// succeeded.
		myFBLoginBtn.setEnabled(true);
		try {
			myOutWriter.append("Before calling Parse finish authentication ..."+"\n");
			// The Facebook authorization result has to be passed to Parse here; without it the
			// logIn callback in onCreate never runs.
			ParseFacebookUtils.finishAuthentication(aRequestCode, aResultCode, aData);
			myOutWriter.append("After calling Parse finish authentication ..."+"\n");
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks isShowing before showing or dismissing, so repeated calls from the several login
	 * paths do not show or dismiss the dialog twice.
	 */
	protected void showProgressBar(boolean aStatus) {

		if(aStatus){
			if(myProgressDialog.isShowing() == false){
				myProgressDialog.show();
			}
		}else{
			if(myProgressDialog.isShowing() == true){
				myProgressDialog.dismiss();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Closing flushes text the writer still buffers to the file and also closes the
			// underlying stream; lines appended after this point would throw.
			myOutWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
