/*
 * Fetches a JSON document from a fixed URL on a background thread, parses it with Gson into a
 * MarketInformationClassList and hands it to a listener. The constructor starts a
 * BackgroundSyncAsyncTask at once. onPreExecute shows a toast and sets the running flag,
 * doInBackground calls fetchMarketInformationListFromServer and logs what came back, and
 * onPostExecute toasts on failure, then passes the list, or null, to the listener and clears the
 * flag. A parse or fetch failure becomes null rather than an exception.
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

public class ServerWidgetManager {
	
	final String url = "https://downloads.example/digitalalarmclock/version1/MarketInformationClassLists.json";
	boolean isBackgroundSyncAsyncTaskRunning = false;
	public interface OnFetchListCompleteListener {
        public abstract void OnFetchListComplete(
                MarketInformationClassList serverWidgetsList);
    }

    /**
     * Read only in onPostExecute, so it must be set before the fetch finishes; if it is still
     * null, the call throws, the catch prints it, and the flag is still cleared.
     */
    OnFetchListCompleteListener onFetchListCompleteListener;

    public void setOnFetchListCompleteListener(
            OnFetchListCompleteListener onFetchListCompleteListener) {
        this.onFetchListCompleteListener = onFetchListCompleteListener;
    }


	Context context;

	public ServerWidgetManager(Context context) {
		this.context = context;
		if (isBackgroundSyncAsyncTaskRunning == false) {
			new BackgroundSyncAsyncTask().execute();
		}
	}

    private class BackgroundSyncAsyncTask extends
            AsyncTask<Integer, Integer, String> {

        /**
         * Written on the worker thread in doInBackground and read in onPostExecute, which runs
         * after it returns.
         */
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

            // Only a null list counts as failure; a list object whose inner list is null or empty
            // still returns "true".
            marketInformationClassList = fetchMarketInformationListFromServer(context);

            if (marketInformationClassList == null) {
                Log.d("Digital_ALarm_Clock", "----------serverCubesList is null");
                return "null";
            } else {
                if (marketInformationClassList
                        .getMarketInformationClassLists() == null
                        || marketInformationClassList.getMarketInformationClassLists().isEmpty()) {
                    Log.d("Digital_ALarm_Clock",
                            "--------------serverCubesList getServerCubesList is null or empty");
                } else {
                    // Reads the first entry's price for logging.
                    Log.d("Digital_ALarm_Clock",
                            "serverCubesList is not null="
                                    + marketInformationClassList
                                            .getMarketInformationClassLists().get(0)
                                            .getItemPrice());
                }
            }
            return "true";

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // On failure the listener is still called, with a null list, so listeners must
                // handle null.
                if (result.equalsIgnoreCase("null")) {
                    Toast.makeText(context, "fetching widgets failed.",
                            Toast.LENGTH_LONG).show();
                } else if (result.equalsIgnoreCase("true")) {
                }

                onFetchListCompleteListener
                        .OnFetchListComplete(marketInformationClassList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isBackgroundSyncAsyncTaskRunning = false;
        }
    }

	private MarketInformationClassList fetchMarketInformationListFromServer(Context context) {
		Log.d("Digital_ALarm_Clock", "Baslang\u0131c");

		HelperFile helperFile = new HelperFile();
		// A null string, which the code treats as a failed fetch, ends the fetch with null before
		// any parsing.
		String jsonString = helperFile.fetchFileToString(url);
		Log.d("Digital_ALarm_Clock", "jsonString result="+jsonString);
		if (jsonString==null){
			return null;
		}
		MarketInformationClassList marketInformationClassList = (MarketInformationClassList) jSonToObject(
				jsonString, MarketInformationClassList.class);

		
		// jSonToObject returns null when Gson throws, so a malformed document also ends here as a
		// failure.
		if (marketInformationClassList==null){
			return null;
		}
		
		Log.d("Digital_ALarm_Clock", "Bitis");
		return marketInformationClassList;
	}

    /**
     * Same behaviour as the method in DownloadFileManager: a fresh Gson per call, and any
     * exception is printed and returned as null.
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
