package com.sydebex.mybillposters.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.listener.MBPAlertDoubleButton;

/**
 * 
 * class Name	: MBPAlertDialogDoubleButton
 * Description	: This class is responsible for show double button alert dialog and it contain listener for positive button and negative button.
 *
 */
public class MBPAlertDialogDoubleButton {

	/**
	 * Holds only the dialog from the latest showAlert call, so closeDialogWindow can dismiss that
	 * one and no earlier one.
	 */
	private static AlertDialog myAlertBox ;
	public static Context myContext ;

	/**
	 * This function is responsible for show alert message to user.
	 * 
	 * @param aCtx
	 * @param aTitle
	 * @param aMessage
	 * @param aPositiveButtonTitle
	 * @param aNegativeButtonTitle
	 * @param aIcon
	 * @param aAlertDoubleButton
	 */
	public void showAlert (Context aCtx ,String aTitle  , String aMessage , String aPositiveButtonTitle , String aNegativeButtonTitle , int aIcon , final MBPAlertDoubleButton aAlertDoubleButton)
	{
		// Overwritten on every call, so it always refers to the context of the most recently shown
		// dialog.
		myContext = aCtx ;
		myAlertBox = new AlertDialog.Builder(aCtx).create() ;
		// An icon id of 0 means no icon was given, and the app icon is used instead.
		if(aIcon != 0)
		{
			myAlertBox.setIcon(aIcon);
		}
		else
		{
		myAlertBox.setIcon(R.drawable.icon_app);
		}
		myAlertBox.setMessage(aMessage);
		myAlertBox.setTitle(aTitle);

		// The positive button maps to onRightButtonClick. An exception thrown by the listener is
		// caught and printed here.
		myAlertBox.setButton(AlertDialog.BUTTON_POSITIVE, aPositiveButtonTitle, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface aInterface, int aWhich)
			{

				try
				{
					aAlertDoubleButton.onRightButtonClick();
				}

				catch (Exception aError)
				{
					aError.printStackTrace();
				}
			}
		});


		// The negative button maps to onLeftButtonClick. An exception from this listener is not
		// caught.
		myAlertBox.setButton(AlertDialog.BUTTON_NEGATIVE, aNegativeButtonTitle, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface aInterface, int aValue)
			{
				aAlertDoubleButton.onLeftButtonClick();

			}
		});

		myAlertBox.show();
	}


	/**
	 * This function will close dialog window.
	 * 
	 **/	
	public static void closeDialogWindow ()
	{
		// Does nothing if no dialog has been shown yet or the last one is already closed.
		try
		{
			if(myAlertBox != null && myAlertBox.isShowing()){
				myAlertBox.dismiss() ;

			}
		}

		catch (Exception aError)
		{
			aError.printStackTrace();
		}
	}

}
