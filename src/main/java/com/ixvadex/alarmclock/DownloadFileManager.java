/*
 * Downloads one named file from a fixed remote folder on a background thread and hands the
 * resulting File, or null on failure, to a listener. The constructor starts a
 * BackgroundSyncAsyncTask at once. onPreExecute shows a toast and sets the running flag,
 * doInBackground calls dowloadFileFromServer, and onPostExecute toasts on failure, calls the
 * listener and clears the flag. The fileDownloaded field carries the result from the worker thread
 * to onPostExecute.
 */
package com.ixvadex.alarmclock;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvadex.marketlibrary.MarketInformationClassList;
import com.ixvadex.mobilerisecommonlibrary.HelperFile;

import java.io.File;

public class DownloadFileManager {

	boolean isBackgroundSyncAsyncTaskRunning = false;
	public interface OnDownloadFileCompleteListener {
		public abstract void onDownloadComplete(File fileResult);
	}

	/**
	 * Read only in onPostExecute, so it must be set before the download finishes; if it is still
	 * null there, the call throws, the catch prints it, and the running flag is still cleared.
	 */
	OnDownloadFileCompleteListener onDownloadFileCompleteListener;
	Context context;

	public void setOnDownloadFileCompleteListener(
			OnDownloadFileCompleteListener onDownloadFileCompleteListener) {
		this.onDownloadFileCompleteListener = onDownloadFileCompleteListener;
	}

	public String fileName ="";
	
	public DownloadFileManager(Context context, String fileName) {
		this.context = context;
		// Must be assigned before execute, because doInBackground builds the URL from it.
		this.fileName=fileName;
		
		if (isBackgroundSyncAsyncTaskRunning == false) {
			new BackgroundSyncAsyncTask().execute();
		}
	}

	
	/**
	 * Written on the worker thread and read in onPostExecute after doInBackground has returned.
	 */
	File fileDownloaded = null;
	private class BackgroundSyncAsyncTask extends
			AsyncTask<Integer, Integer, String> {

		MarketInformationClassList marketInformationClassList;

		@Override
		protected void onPreExecute() {
			isBackgroundSyncAsyncTaskRunning = true;
			try {
				Toast.makeText(context, "wait fetching widgets",
						Toast.LENGTH_LONG).show();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(Integer... params) {

			fileDownloaded = dowloadFileFromServer(context);

			if (fileDownloaded == null) {
				Log.d("Digital_ALarm_Clock", "----------fileDownloaded is null");
				// A string sentinel; onPostExecute compares it case-insensitively with "null" and
				// "true".
				return "null";
			}
			return "true";

		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result.equalsIgnoreCase("null")) {
					Toast.makeText(context, "download failed.",
							Toast.LENGTH_LONG).show();
				} else if (result.equalsIgnoreCase("true")) {
				}

				onDownloadFileCompleteListener
						.onDownloadComplete(fileDownloaded);
			} catch (Exception e) {
				e.printStackTrace();
			}
			isBackgroundSyncAsyncTaskRunning = false;
		}
	}

	private File dowloadFileFromServer(Context context) {
		Log.d("Digital_ALarm_Clock", "Baslangic");
		
		// The file name is appended unencoded to the folder URL, so "a.json" becomes
		// ".../version1/a.json".
		String url = "https://downloads.example/digitalalarmclock/version1/"+fileName;
		
		HelperFile helperFile = new HelperFile();
		File fileDownloaded = helperFile.downloadFileToContext(context, url, fileName);
		Log.d("Digital_ALarm_Clock", "fileDownloaded result="+(fileDownloaded == null ? null : fileDownloaded.getName()));
		if (fileDownloaded==null){
			return null;
		}
		
		Log.d("Digital_ALarm_Clock", "Bitis");
		return fileDownloaded;
	}

	/**
	 * Parses json into an instance of type with a fresh Gson; any parse exception is printed and
	 * turns into a null result, so callers must check for null.
	 */
	public static Object jSonToObject(String json, Class type) {
		Gson gson = new GsonBuilder().create();
		Object object = null;
		try {
			object = gson.fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return object;
	}
}
