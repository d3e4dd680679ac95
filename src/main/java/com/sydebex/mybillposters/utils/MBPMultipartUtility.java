package com.sydebex.mybillposters.utils;

import android.content.Context;
import android.util.Base64;

import com.sydebex.mybillposters.R;
import com.sydebex.mybillposters.constants.MBPWebServiceValues;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Builds one multipart POST on a single connection. Construct it, add fields, then call
 * addFilePart last, because that call ends the body and reads the response.
 */
public class MBPMultipartUtility implements MBPWebServiceValues {

	private String myCharsetStr;
	private HttpURLConnection myHttpURLConnection;	
	private DataOutputStream myDataOutputStream;
	private PrintWriter myPrintWriter;
	/**
	 * The boundary must not appear in any field value or in the file bytes, or the server would
	 * split the body there.
	 */
	private final static String BOUNDARY = "0xKhTmLbOuNdArY";
	private final static String LINE_FEED = "\r\n";
	private final static String TWO_HYPHENS = "--";

	/**
	 * This is the constructor of MBPMultipartUtility
	 * 
	 * @param aContext Context - for the web service's credentials
	 * 
	 * @param aRequestURLStr String
	 * 		
	 * @param aCharsetStr String
	 * 
	 * @throws IOException
	 * 
	 * */

	public MBPMultipartUtility(Context aContext, String aRequestURLStr, String aCharsetStr)
			throws IOException {
		myCharsetStr = aCharsetStr;

		URL aUrl = new URL(aRequestURLStr);

		myHttpURLConnection = (HttpURLConnection) aUrl.openConnection();

		myHttpURLConnection.setUseCaches(false);
		myHttpURLConnection.setDoOutput(true);
		myHttpURLConnection.setDoInput(true);
		String aUserAuth = aContext.getString(R.string.web_service_credentials);
		// Authorization header
		String aBasicAuth = "Basic " + Base64.encodeToString(
				aUserAuth.getBytes(), Base64.NO_WRAP);
		myHttpURLConnection.setRequestProperty("Authorization", aBasicAuth);
		myHttpURLConnection.setRequestMethod("POST");
		myHttpURLConnection.setRequestProperty("Connection", "Keep-Alive");
		myHttpURLConnection.setRequestProperty("ENCTYPE", "multipart/form-data");
		myHttpURLConnection.setRequestProperty("Content-Type",
				"multipart/form-data;" + "boundary=" + BOUNDARY);

		// connect and getOutputStream run in the constructor, so every request property must be
		// set before this point. Network errors surface as IOException from the constructor.
		myHttpURLConnection.connect();

		myDataOutputStream = new DataOutputStream(myHttpURLConnection.getOutputStream());

		// Text parts go through this writer and file bytes through the DataOutputStream, on the
		// same stream. Each writer flushes before the other one writes, so the parts stay in
		// order.
		myPrintWriter = new PrintWriter(new OutputStreamWriter(
				myDataOutputStream, myCharsetStr), true);
	}

	/**
	 * Writes a "name = value" line to the request
	 * 
	 * @param aName String
	 *          
	 * @param aValue String
	 * 
	 * */
	public void addHeaderField(String aName, String aValue) {
		// This line is written into the request body, not sent as an HTTP header.
		myPrintWriter.append(aName + " = " + aValue).append(LINE_FEED);
		myPrintWriter.flush();
	}
	
	
	/**
	 * Adds a form field to the request
	 * 
	 * @param aName String
	 *          
	 * @param aValue String
	 * 
	 * */
	public void addFormField(String aName, String aValue) {
		myPrintWriter.append(TWO_HYPHENS + BOUNDARY).append(LINE_FEED);
		myPrintWriter.append(
				"Content-Disposition: form-data; name=\"" + aName + "\"")
				.append(LINE_FEED);
		myPrintWriter.append(LINE_FEED);
		myPrintWriter.append(aValue).append(LINE_FEED);
		myPrintWriter.flush();
	}

	
	/**
	 * Adds a upload file section to the request and reads the response
	 * 
	 * @param aUploadFile File
	 *  
	 * @return String - the response, "0" on success, "-1" if reading failed 
	 * 
	 * @throws IOException
	 */
	public String addFilePart(File aUploadFile)
			throws IOException {

		if (aUploadFile != null) {

			FileInputStream aFileInputStream = new FileInputStream(aUploadFile);
			String aFileNameStr = aUploadFile.getName();
			int aMaxBufferSizeInt = 1024;

			// writeBytes keeps only the low byte of each char, so the file name should be ASCII.
			myDataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + LINE_FEED);

			myDataOutputStream
					.writeBytes("Content-Disposition: form-data; name=\""
							+ "image" + "\"; filename=\"" + aFileNameStr
							+ "\"" + LINE_FEED);

			myDataOutputStream.writeBytes(LINE_FEED);

			// create a buffer of maximum size
			int aBytesAvailableInt = aFileInputStream.available();

			// Chunks are at most 1024 bytes and are sized by available(). For example, a 2500-byte
			// file goes out as 1024, 1024 and 452 bytes.
			int aBufferSize = Math.min(aBytesAvailableInt, aMaxBufferSizeInt);
			byte[] aBuffer = new byte[aBufferSize];

			// read file and write it into form...
			int aBytesRead = aFileInputStream.read(aBuffer, 0, aBufferSize);

			while (aBytesRead > 0) {
				try {
					myDataOutputStream.write(aBuffer, 0, aBufferSize);
					aBytesAvailableInt = aFileInputStream.available();
					aBufferSize = Math.min(aBytesAvailableInt, aMaxBufferSizeInt);
					aBytesRead = aFileInputStream.read(aBuffer, 0, aBufferSize);
				} catch (Exception e) {
					e.printStackTrace();
					// The upload can't go on: the caller gets the error.
					throw e;
				}
			}
			myDataOutputStream.writeBytes(LINE_FEED);

			// closing boundary
			myDataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS
					+ LINE_FEED);
			aFileInputStream.close();
			myDataOutputStream.flush();
			myDataOutputStream.close();
		}

		// With a null file nothing is written and the response is read straight away.
		// getInputStream throws IOException for HTTP error statuses.
		InputStream responseStream = myHttpURLConnection.getInputStream();
		Reader aResponseReader = new InputStreamReader(responseStream, myCharsetStr);

		int aCharInt;
		StringBuffer aBuffer = new StringBuffer();
		String aResponseStr;
		try {
			while ((aCharInt = aResponseReader.read()) != -1) {
				aBuffer.append((char) aCharInt);
			}

			aResponseStr = aBuffer.toString();
			// Any body containing ":0}" is reduced to "0", e.g. {"status":0} gives "0". Any other
			// body is returned unchanged, and "-1" is returned only when reading fails.
			if (aResponseStr.contains(":0}") || aResponseStr.endsWith(":0}")) {
				aResponseStr = "0";
			}
		} catch (Exception e) {
			e.printStackTrace();
			aResponseStr = "-1";
		}
		responseStream.close();
		myHttpURLConnection.disconnect();

		return aResponseStr;
	}
}
