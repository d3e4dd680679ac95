/*
 * Fetches a URL with HttpURLConnection and streams the body into the shared temporary file,
 * overwriting what was there. The returned path therefore always names the latest download only.
 * Callers tell success from failure by the empty string.
 */
package com.sydebex.mybillposters.utils;

import com.sydebex.mybillposters.constants.MBPCommonValues;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image to TEMP_FILE_PATH. Call it off the main thread.
 */
public class MBPDownloadImage implements MBPCommonValues {

	/**
	 * Returns TEMP_FILE_PATH once the image is saved there, or "" when the download failed.
	 */
	public String downloadImage(String aImageUrlStr) {
		HttpURLConnection aConnection = null;
		try {
			aConnection = (HttpURLConnection) new URL(aImageUrlStr).openConnection();
			// Any status other than 200 counts as failure and leaves the file as it was.
			if (aConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream aInput = aConnection.getInputStream();
			OutputStream aOutput = new FileOutputStream(TEMP_FILE_PATH);
			// Copies in 4096-byte chunks. read returns -1 at the end of the stream, and only
			// aLength bytes of each chunk are written because a read can come back short.
			byte[] aBuffer = new byte[4096];
			int aLength;
			while ((aLength = aInput.read(aBuffer)) != -1) {
				aOutput.write(aBuffer, 0, aLength);
			}
			aOutput.close();
			aInput.close();
			return TEMP_FILE_PATH;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			// Runs on every path, including the early return and the exception.
			if (aConnection != null) {
				aConnection.disconnect();
			}
		}
	}
}
