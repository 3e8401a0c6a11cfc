/*
 * Starts a worker thread as soon as it is constructed: search fetches the weather host's answer,
 * toGeoCoderPoints turns its results into GeoCoderPoint objects, and the outcome is posted to the
 * UI thread. The listener is read only at delivery, so one set right after construction, in the
 * same UI-thread task, is heard; if none is set by then, the outcome is dropped. A null list means
 * the search failed, while an empty one means it worked and found nothing.
 */
package com.ixvadex.geocoderlibrary;

import android.app.Activity;

import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.WeatherJsonToObject;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.AreaName;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Country;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Region;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Result;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Timezone;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.WorldWeatherOnlineResultList;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks a typed place name up on the weather host's search as soon as it is made, off the UI
 * thread. The listener, set after construction, hears the places found (an empty list for none)
 * or the network failure on the UI thread.
 */
public class GeoCoderIxvaDex {

	public interface OnResultReceivedListener {
		void onResultReceived(ArrayList<GeoCoderPoint> results);

		void onNetworkFailed(String threadName);
	}

	private OnResultReceivedListener onResultReceivedListener;

	public GeoCoderIxvaDex(final Activity activity, final String query) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays null only when search throws IOException, and that null is what selects
				// onNetworkFailed.
				ArrayList<GeoCoderPoint> found = null;
				try {
					found = toGeoCoderPoints(search(query));
				} catch (IOException e) {
					Log.e("GeoCoder_Library", "GeoCoderIxvaDex search failed: " + e);
				}
				final ArrayList<GeoCoderPoint> results = found;
				// This is the name the thread was given at start, "GeoCoderIxvaDex".
				final String threadName = Thread.currentThread().getName();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (onResultReceivedListener == null) {
							return;
						}
						if (results == null) {
							onResultReceivedListener.onNetworkFailed(threadName);
						} else {
							onResultReceivedListener.onResultReceived(results);
						}
					}
				});
			}
		}, "GeoCoderIxvaDex").start();
	}

	public void setOnResultReceivedListener(OnResultReceivedListener onResultReceivedListener) {
		this.onResultReceivedListener = onResultReceivedListener;
	}

	/**
	 * The weather host's answer to a search by name or "lat,lng", through WeatherJsonToObject's own
	 * search request; IOException when it can't be had.
	 */
	static WorldWeatherOnlineResultList search(String query) throws IOException {
		WeatherJsonToObject weatherJsonToObject = new WeatherJsonToObject();
		WorldWeatherOnlineResultList resultList = weatherJsonToObject.getWorldWeatherOnlineResultList(
				weatherJsonToObject.getJsonStringFromUrl(URLEncoder.encode(query, "UTF-8"), "", true));
		// An answer that can't be parsed counts as a failure, so the listener hears
		// onNetworkFailed rather than an empty result.
		if (resultList == null) {
			throw new IOException("no readable answer from " + weatherJsonToObject.requestUrl);
		}
		return resultList;
	}

	static ArrayList<GeoCoderPoint> toGeoCoderPoints(WorldWeatherOnlineResultList resultList) {
		ArrayList<GeoCoderPoint> points = new ArrayList<GeoCoderPoint>();
		// An answer with no search section or no result list gives an empty list, which is
		// delivered as no places found.
		if (resultList.getSearch_api() == null || resultList.getSearch_api().getResult() == null) {
			return points;
		}
		for (Result result : resultList.getSearch_api().getResult()) {
			GeoCoderPoint point = toGeoCoderPoint(result);
			if (point != null) {
				points.add(point);
			}
		}
		return points;
	}

	/** The place of a search result; null when its coordinates are not numbers. */
	static GeoCoderPoint toGeoCoderPoint(Result result) {
		GeoCoderPoint point = new GeoCoderPoint();
		try {
			// A missing coordinate makes parseDouble throw NullPointerException, and text that is
			// not a number throws NumberFormatException; either one drops this result.
			point.setLatitude(Double.parseDouble(result.getLatitude()));
			point.setLongitude(Double.parseDouble(result.getLongitude()));
		} catch (NumberFormatException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
		// Each field comes as a list, and only its first element is used; a missing or empty list
		// gives null.
		AreaName areaName = first(result.getAreaName());
		Region region = first(result.getRegion());
		Country country = first(result.getCountry());
		Timezone timezone = first(result.getTimezone());
		String name = areaName == null ? "" : areaName.getValue();
		String countryName = country == null ? "" : country.getValue();

		point.setId(name);
		point.setLocationName(name);
		point.setCountryName(countryName);
		// join skips empty parts, so name "Paris", region "" and country "France" give "Paris,
		// France".
		point.setAddress(join(name, region == null ? "" : region.getValue(), countryName));
		point.setAddressShort(join(name, countryName));
		// The offset is stored as the text the host sent, or "" when no timezone came.
		point.setTimeZoneOffset(timezone == null ? "" : timezone.getOffset());
		point.setFetchTime(System.currentTimeMillis());
		return point;
	}

	private static String join(String... parts) {
		StringBuilder joined = new StringBuilder();
		for (String part : parts) {
			if (part == null || part.length() == 0) {
				continue;
			}
			// The separator goes only between non-empty parts, so no leading or doubled comma
			// appears.
			if (joined.length() > 0) {
				joined.append(", ");
			}
			joined.append(part);
		}
		return joined.toString();
	}

	private static <T> T first(List<T> list) {
		return list == null || list.isEmpty() ? null : list.get(0);
	}
}
