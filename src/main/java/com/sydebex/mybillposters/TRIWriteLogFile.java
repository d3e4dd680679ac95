/*
 * Appends a text line to a log file at the root of external storage, creating the file first if it
 * is missing. Every failure is reported to logcat or the stack trace and then swallowed, so
 * callers never see an exception.
 */
package com.sydebex.mybillposters;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class TRIWriteLogFile {

	public static void writeLog(String aLogTxt){

		try {

			String aLogLine = aLogTxt+"\n";
			File aRootPath = Environment.getExternalStorageDirectory();
			// The file sits directly under the external storage root, so each call reuses the same
			// file.
			File aLogFile = new File(aRootPath.getAbsolutePath() + "/mbplog2.txt");
			if (!aLogFile.exists()) {
				try {
					aLogFile.createNewFile();
				} catch (IOException aError) {
					aError.printStackTrace();
				}
			} 
			try 
			{ 
				// The second FileWriter argument opens in append mode, so earlier entries are
				// kept. Writing "abc" puts "abc", then "\n", then a line separator, which leaves a
				// blank line after each entry.
				BufferedWriter aBuffer = new BufferedWriter(new FileWriter(aLogFile, true));    // Adds a line to the trace file
				aBuffer.append(aLogLine);
				aBuffer.newLine(); 
				aBuffer.close();
			} 
			catch (IOException aError) 
			{ 
				Log.e("***TRINETRA WRITE FILE**** FILE WRITE Log EXCEPTION  ", aError.toString() );
				aError.printStackTrace();
			}

		} catch(Exception aError) {
			Log.e("***TRINETRA WRITE FILE**** FILE WRITE Log EXCEPTION", aError.toString() );
			aError.printStackTrace();
		}
	}
}
