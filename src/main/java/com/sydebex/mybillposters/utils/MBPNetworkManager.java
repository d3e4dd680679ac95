package com.sydebex.mybillposters.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MBPNetworkManager {

	private Context myContext;
	
	/**
	 * This is the constructor to initialize the Context
	 * 
	 * @param aCtx Context
	 * */
	public MBPNetworkManager(Context aCtx){
		myContext = aCtx;
	}
	
	/**
	 * This method - checks for Network connection
	 * 
	 * @return true if there is an active network, otherwise false
	 * 
	 * */
	public boolean isInternetOn(){
		// get Connectivity Manager object to check connection
		ConnectivityManager aConnectionManager = (ConnectivityManager)myContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Needs the ACCESS_NETWORK_STATE permission. Any active network counts, even one that is
		// still connecting; only null means offline.
		NetworkInfo aNetworkInfo = aConnectionManager.getActiveNetworkInfo();

		// Check for network connections
		
		if(aNetworkInfo != null) {
			return true;
		}else{
			return false;
		}
		
	}
}
