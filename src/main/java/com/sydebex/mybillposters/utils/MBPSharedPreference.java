package com.sydebex.mybillposters.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Uses the app's default preferences file, so these keys are shared with any other code that reads
 * it. One editor is reused for all writes.
 */
public class MBPSharedPreference {
	
	private SharedPreferences mySharedPreference;
	private SharedPreferences.Editor mySharedEditor;
	
	/**
	 * This is the constructor of MBPSharedPreference
	 * 
	 * @param aCtx Context
	 * */
	public MBPSharedPreference(Context aCtx){
		mySharedPreference = PreferenceManager.getDefaultSharedPreferences(aCtx);
		mySharedEditor = mySharedPreference.edit();
	}
	
	
	/**
	 * This method is used to save the login details
	 * 
	 * @param aLoginStatus boolean
	 * 
	 * @return void 
	 * */
	public void putLoginStatus(boolean aLoginStatus){
		mySharedEditor.putBoolean("loginStatus", aLoginStatus);
		// commit writes synchronously and blocks the calling thread until the value is stored.
		mySharedEditor.commit();
	}
	
	
	/**
	 * This method is used to get Login status
	 * 
	 * @return boolean - will return the Login status
	 * */
	public boolean getLoginStatus(){
		return mySharedPreference.getBoolean("loginStatus", false);
	}
	
	
	/**
	 * This method is used to set the value of the View Area
	 * 
	 * @param aViewArea String
	 * */
	public void putViewAreaValue(String aViewArea){
		mySharedEditor.putString("viewArea", aViewArea);
		mySharedEditor.commit();
		
	}
	
	/**
	 * This method is used to get the view area value set by user
	 * 
	 * @return String
	 * */
	public String getViewAreaValue(){
		
		// With nothing stored, the view area defaults to "500", kept as a string.
		return mySharedPreference.getString("viewArea", "500");
	}
	
		
	/**
	 * This method is used to set the value of the progress
	 * 
	 * @param progresValue int
	 * 
	 * @return void
	 */
	public void putProgressValue(int progresValue){
		// The key spelling "progresValue" must stay as it is, or values already stored are lost.
		mySharedEditor.putInt("progresValue", progresValue);
		mySharedEditor.commit();
	
	}
	
	/**
	 * This method is used to get the progress value 
	 * 
	 * @return int
	 * */
	public int getProgressValue(){
		
		return mySharedPreference.getInt("progresValue", 0);
	}
	
	
	/**
	 * This method is used to set the value of the Facebook Id
	 * 
	 * @param aFBId String
	 * 
	 * @return void
	 */
	public void putFacebookId(String aFBId){
		
		mySharedEditor.putString("FBId", aFBId);
		mySharedEditor.commit();	
	}
	
	/**
	 * This method is used to get the Facebook Id 
	 * 
	 * @return String
	 * */
	public String getFacebookId(){
		
		// An empty string, not null, means no id is stored.
		return mySharedPreference.getString("FBId", "");
	}
	
}
