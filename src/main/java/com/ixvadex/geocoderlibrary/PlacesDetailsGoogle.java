/*
 * Building an instance starts one search for a place reference on a new background thread. The
 * first search result is wrapped in a PlaceDetailsResult and the outcome is posted to the main
 * looper, while an IOException from the search goes to onNetworkFailed instead.
 * getGeoCoderPointFromPlaceDetailsResult later turns such a result into a GeoCoderPoint through
 * GeoCoderIxvaDex.
 */
package com.ixvadex.geocoderlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;
import com.ixvadex.geocoderlibrary.pojo.PlaceDetailsResult;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Result;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.WorldWeatherOnlineResultList;

import java.io.IOException;
import java.util.List;

/**
 * Fetches the details of a suggested place by its reference (the text the suggestion stands for)
 * as soon as it is made, off the UI thread, from the weather host's search. The listener hears
 * the first place found, or null when there is none, on the UI thread.
 */
public class PlacesDetailsGoogle {

	public interface OnResultReceivedListener {
		void onNetworkFailed(String errorString);

		void onResultReceived(PlaceDetailsResult result);
	}

	public PlacesDetailsGoogle(final OnResultReceivedListener onResultReceivedListener, final String reference) {
		// The handler is built on the calling thread but bound to the main looper, so both
		// callbacks run on the UI thread whatever thread constructs the object.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// This is a blocking network call, which is why it runs on its own thread
					// rather than the caller's.
					WorldWeatherOnlineResultList resultList = GeoCoderIxvaDex.search(reference);
					List<Result> results = resultList.getSearch_api() == null ? null
							: resultList.getSearch_api().getResult();
					// An absent or empty result list gives null, which still goes to
					// onResultReceived rather than onNetworkFailed.
					final PlaceDetailsResult placeDetailsResult = results == null || results.isEmpty() ? null
							: new PlaceDetailsResult(results.get(0));
					handler.post(new Runnable() {
						@Override
						public void run() {
							onResultReceivedListener.onResultReceived(placeDetailsResult);
						}
					});
				} catch (final IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							onResultReceivedListener.onNetworkFailed(e.toString());
						}
					});
				}
			}
		}, "PlacesDetailsGoogle").start();
	}

	/** The place of the details; null when they hold none or its coordinates are not numbers. */
	public static GeoCoderPoint getGeoCoderPointFromPlaceDetailsResult(Context context, PlaceDetailsResult result) {
		if (result == null || result.getResult() == null) {
			return null;
		}
		return GeoCoderIxvaDex.toGeoCoderPoint(result.getResult());
	}
}
