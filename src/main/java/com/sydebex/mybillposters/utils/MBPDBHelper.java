package com.sydebex.mybillposters.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sydebex.mybillposters.constants.MBPCommonValues;
import com.sydebex.mybillposters.constants.MBPDatabaseValues;
import com.sydebex.mybillposters.views.MBPSplashScreenActivity;

import java.util.ArrayList;

/**
 * class Name	: MBPDBHelper
 * Description	: this class is responsible for create and maintain Database.            
 */

public class MBPDBHelper implements MBPCommonValues, MBPDatabaseValues {

	private SQLiteDatabase myDataBase ;
	private int DATABASE_VERSION	 = 1 ;
	private DataBaseHelper myDBHelper;
	private String TAG ="";

	/** Constructor which have application context as parameter to do database operation. 
	 * 
	 * @param context
	 */
	public MBPDBHelper(Context context)
	{
		this.TAG = MBPDBHelper.class.getSimpleName() ;
		this.myDBHelper = new DataBaseHelper(context);
		// A readable handle is taken first, so open() only asks for a writable one when this came
		// back null.
		this.myDataBase = this.myDBHelper.getReadableDatabase();
		open();
	}

	/**
	 * Its invoked to open SQLiteDatabase for Writing the data.
	 */
	private  void open() 
	{
		try
		{
			if(myDataBase==null)
			{
				System.out.println("DB WRITE");
				this.myDataBase = this.myDBHelper.getWritableDatabase();
			}
		}

		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void close()
	{
		try {
			Log.d(this.TAG, "mySQLiteDatabase Closed");
			// Closes the handle opened by the helper. Calls made after this need a new
			// MBPDBHelper.
			this.myDBHelper.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}	

	/**
	 * 	This method is used to delete records from  tables
	 * 
	 */
	public void truncateDataBase(String aTableName)
	{
		try
		{
			Log.d(this.TAG, "Delete Data base of " + aTableName);
			// Removes every row of aTableName but keeps the table itself. An SQLiteException is
			// only logged.
			String aQuery = "DELETE "  + " FROM " + aTableName;
			myDataBase.execSQL(aQuery);

		} 
		catch(SQLiteException e)
		{
			Log.e(this.TAG, e.getMessage().toString());
		}
	}

	/**
	 * Should be used to save post in mbp_save_post table.
	 * 
	 * @param aTemplateIDStr
	 * @param aTypeStr
	 */
	public void savePost(String aTemplateIDStr, String aTypeStr)
	{    
		try
		{
			// A duplicate check is not made here. The same template id can be inserted more than
			// once unless callers check isTemplateSaved first. Insert failures are swallowed.
			ContentValues values = new ContentValues();
			values.put("mbp_template_id",  aTemplateIDStr );
			values.put("mbp_type",  aTypeStr );
			myDataBase.insert("mbp_save_post", null, values);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * this return save post list.
	 * 
	 * @return
	 */
	public ArrayList<SavedPostInfo> getSavedPostList()
	{
		// Returns an empty list when the table has no rows or the query throws an SQLException.
		ArrayList<SavedPostInfo> aSavedPostInfos   = new ArrayList<MBPDBHelper.SavedPostInfo>() ;
		try   
		{
			String aQuery   = "SELECT  * FROM mbp_save_post";
			Cursor aCursor = this.myDataBase.rawQuery(aQuery, null);
			aCursor.moveToFirst();
			if (aCursor.getCount() > 0)
			{    
				while(!aCursor.isAfterLast())
				{
					SavedPostInfo aSavedPostInfo = new SavedPostInfo();
					aSavedPostInfo.setTemplateIdStr(aCursor.getString(aCursor.getColumnIndex("mbp_template_id")));
					aSavedPostInfo.setTypeStr(aCursor.getString(aCursor.getColumnIndex("mbp_type")));
					aSavedPostInfos.add(aSavedPostInfo);
					aCursor.moveToNext();
				}

			}
			aCursor.close();
		}   
		catch (SQLException ex)
		{
			ex.printStackTrace();

		}
		return aSavedPostInfos ;
	}

	/**
	 * This method is responsible for checking template is already present in db or not.
	 * 
	 * @param aTemplateIDStr
	 * @return true if the template is found else return false.
	 */

	public boolean isTemplateSaved(String aTemplateIDStr)
	{
		boolean isTemplateSaved = false ;
		try   
		{
			String aQuery   = "SELECT  * FROM mbp_save_post WHERE mbp_template_id = ?";
			// String.valueOf on a null id gives the text "null", so a null id matches only rows
			// holding that literal.
			Cursor aCursor = this.myDataBase.rawQuery(aQuery, new String[] { String.valueOf(aTemplateIDStr) });
			aCursor.moveToFirst();
			if (aCursor.getCount() > 0)
			{  
				isTemplateSaved = true ;
			}
			aCursor.close();
		}   
		catch (Exception ex)
		{
			// Any failure, including a missing table, reads as not saved.
			isTemplateSaved = false ;
			ex.printStackTrace();

		}
		return isTemplateSaved ;
	}

	/**
	 * This method is responsible for delete template from database.
	 * @param aTemplateIDStr
	 */
	public void deleteTemplate(String aTemplateIDStr)
	{
		try
		{
			// Removes every row with this id, including duplicates left by savePost.
			String aQuery   = "DELETE FROM mbp_save_post WHERE mbp_template_id = ?";
			myDataBase.execSQL(aQuery, new Object[] { String.valueOf(aTemplateIDStr) });
		} 
		catch(SQLiteException e)
		{
			e.printStackTrace();
		}
	}



	/**
	 * Used for creation and initialization of database.
	 * 
	 *
	 */
	public class DataBaseHelper extends SQLiteOpenHelper
	{

		public DataBaseHelper(Context context)
		{
			// onCreate and onUpgrade create nothing, so mbp_save_post must already exist in the
			// database file with this name.
			super(context, MBPSplashScreenActivity.DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{


		}
	}
	/**
	 * 
	 * @return SavedPostInfo instance.
	 */
	public SavedPostInfo getSavedInfoInstance()
	{
		// SavedPostInfo is a non-static inner class. It needs an MBPDBHelper instance to be
		// created, and this gives callers one.
		return new SavedPostInfo();
	}

	/**
	 * This class is responsible for have getter and setter function to save post screen.
	 *
	 */
	public class SavedPostInfo
	{
		/**
		 * This is the Id of Saved post template
		 */
		String myTemplateIdStr = "";
		/**
		 * This is the type of Saved post template
		 */
		String myTypeStr = "";

		/**
		 * 
		 * @return myTemplateIdStr value.
		 */
		public String getTemplateIdStr()
		{
			return myTemplateIdStr;
		}
		/**
		 * 
		 * @param aTemplateIdStr
		 */
		public void setTemplateIdStr(String aTemplateIdStr)
		{
			this.myTemplateIdStr = aTemplateIdStr;
		}
		/**
		 * 
		 * @return myTypeStr
		 */
		public String getTypeStr()
		{
			return myTypeStr;
		}

		/**
		 * 
		 * @param aTypeStr
		 */
		public void setTypeStr(String aTypeStr)
		{
			this.myTypeStr = aTypeStr;
		}

	}


}
