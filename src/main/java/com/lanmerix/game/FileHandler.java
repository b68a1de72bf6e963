package com.lanmerix.game;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

// Wrapper class to bridge C++ with Java
public class FileHandler
{
	// Constructor
    public FileHandler (Activity activity)
    {
		FileHandler.activity = activity;

		// Locate the app's files, save and temp directories.
		File fileDir = activity.getFilesDir();
		File saveDir = activity.getDir("saves", Context.MODE_PRIVATE);
		File tempFileDir = activity.getDir("temp", Context.MODE_PRIVATE);
		tempFilePath = new File(tempFileDir, "temp.tmp").getPath();

		// Native code receives the APK path and the files and save directory paths; the temp path
		// stays in Java.
		nativeInit(activity.getApplicationInfo().sourceDir, fileDir.getPath(), saveDir.getPath());
    }

	// Get the size of a file residing on the network
	public static int NetFileSize (String url)
	{
		Log.d("FILEHANDLER", "NetFileSize: " + url);

		URLConnection ucon;
		int fileSize = 0;

		URL u;

		try {
			u    = new URL(url);
			ucon = u.openConnection();
			// getContentLength gives -1 when the length is unknown, and that is returned as is; an
			// I/O error or malformed URL returns 0.
			fileSize = ucon.getContentLength();

			// The body is never read; the stream is opened only to be closed again.
			ucon.getInputStream().close();
		} catch (IOException e) {
			Log.d("FILEHANDLER", "NetFileSize Error " + e);
			fileSize = 0;
		}	    

		return fileSize;
	}

	// Get the file residing on the network
	public static byte[] NetOpenFile (String url)
	{
		// On any I/O error this one-byte array is returned, so a failed download cannot be told
		// apart by a zero length.
		byte[] buffer = new byte[1];

		URL u;
		URLConnection ucon;

		try {
			u = new URL(url);
			ucon = u.openConnection();

			InputStream is = ucon.getInputStream();

			BufferedInputStream bis = new BufferedInputStream(is);

			// 50 is only the starting capacity; the buffer grows as bytes are appended.
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;

			try {
				while ((current = bis.read()) != -1) { 
					baf.append((byte) current);
				}
			} finally {
				bis.close();
			}

			// Stash it in a temp file.
			File myFile = new File(tempFilePath);
			// The temp file is overwritten on each download, and a write failure here also
			// discards the download, since buffer is assigned after it.
			FileOutputStream fOut = new FileOutputStream(myFile);
			try {
				fOut.write(baf.toByteArray());
			} finally {
				fOut.close();
			}

			buffer = baf.toByteArray();
			Log.d("FILEHANDLER","Download file size = " + baf.length() + "\n");
		} catch (IOException e) {
			Log.d("FILEHANDLER","URL download error " + e);
		}

		return buffer;
	}

	// Initialize Native portion
    public native void nativeInit(String APKPath, String fileDir, String saveDir);

	// Internal static variables
    private static Activity activity = null;
	private static String tempFilePath = null;

} // End of FileHandler Class
