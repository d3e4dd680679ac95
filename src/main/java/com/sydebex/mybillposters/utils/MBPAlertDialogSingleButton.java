package com.sydebex.mybillposters.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.listener.MBPAlertSingleButton;

/**
 * 
 * class Name	: MBPAlertDialogSingleButton
 * Description	: This class is responsible for show single button dialog and have with and without listener function.
 *
 */

public class MBPAlertDialogSingleButton {

	/**
	 * This function is responsible for show alert message to user.
	 * 
	 * @param aCtx
	 * @param aContentToShow
	 * @param buttonText
	 * @param aFlag
	 */
	public void showAlert (Context aCtx ,String aContentToShow , String buttonText , int aIcon , boolean aFlag)
	{
		try
		{
			// Title and icon are always the app name and app icon, whatever aIcon is. The button
			// only closes the dialog.
			final AlertDialog aDialog =  new AlertDialog.Builder(aCtx).create();
			aDialog.setMessage(aContentToShow);
			aDialog.setTitle(aCtx.getString(R.string.app_name));
			aDialog.setIcon(R.drawable.icon_app);
			aDialog.setButton(DialogInterface.BUTTON_NEUTRAL, buttonText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface aInterface, int aWhich) {
					aDialog.dismiss();
				}
			});
			aDialog.show();
		} 

		catch (Exception e)
		{
			e.printStackTrace();
		} 
	}

	/**
	 * This function is responsible for show alert message to user with its listener.
	 * 
	 * @param aCtx
	 * @param aContentToShow
	 * @param buttonText
	 * @param aAlertSingleButton
	 */
	public void showAlertWithListener (Context aCtx ,String aContentToShow , String buttonText , int aIcon , final MBPAlertSingleButton aAlertSingleButton)
	{
		try
		{
			final AlertDialog aDialog =  new AlertDialog.Builder(aCtx).create();

			// An icon id of 0 falls back to the app icon.
			if(aIcon != 0)
			{
				aDialog.setIcon(aIcon);

			}
			else
			{
				aDialog.setIcon(R.drawable.icon_app);
			}
			aDialog.setMessage(aContentToShow);
			// Back and outside taps cannot close this dialog, so the only way out is the button,
			// and the listener always gets a chance to run.
			aDialog.setCancelable(false);
			aDialog.setCanceledOnTouchOutside(false);
			aDialog.setTitle(aCtx.getString(R.string.app_name));
			aDialog.setButton(DialogInterface.BUTTON_NEUTRAL, buttonText, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface aInterface, int aWhich)
				{
					// The listener runs before the dismiss. If it throws, the error is printed and
					// the dialog is still dismissed.
					try
					{
						aAlertSingleButton.onCenterButtonClick();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					aDialog.dismiss();
				}
			});
			aDialog.show();
		} 

		catch (Exception e)
		{
			e.printStackTrace();
		} 
	}	

}
