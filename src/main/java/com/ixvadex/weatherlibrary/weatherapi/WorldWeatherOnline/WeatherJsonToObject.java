/*
 * Builds a request URL for a weather cache server from a latitude and longitude, downloads its
 * JSON body over HTTP with optional gzip decoding, and turns that JSON into WorldWeatherOnline
 * objects using Gson. getJsonStringFromUrl calls setLocation first, so rootUrl and requestUrl
 * always hold the values from the latest fetch. Each parse method also stores its result in the
 * matching field. A search request sends the raw coordinates, while a normal request encodes them
 * as a geocell.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline;

import android.content.Context;
import android.content.res.Configuration;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvadex.geocoderlibrary.ConstantsGeoCoderLibrary;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Weather;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.WorldWeatherOnline;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.WorldWeatherOnlineResultList;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class WeatherJsonToObject implements Serializable {
	private String rootUrl;
	private Weather weather = null;

	public static final int sizeOfDayWorldWeatherOnline = 5;

	WorldWeatherOnlineResultList worldWeatherOnlineResultList;
	WorldWeatherOnline worldWeatherOnline;
	
	public String requestUrl = "";

	public Weather getWeather() {
		return weather;
	}

	public void setWeather(Weather weather) {
		this.weather = weather;
	}

	/**
	 * With isSearch true, latitude "1.5" and longitude "2.5" give the query
	 * "1.5,2.5&lat=1.5&lng=2.5" after the search.php path. Both branches end with lat and lng
	 * parameters, and the values are joined without escaping.
	 */
	public void setLocation(String latitude, String longitude, boolean isSearch) {
		String domain = ConstantsGeoCoderLibrary.getWeatherCacheDomain();
		if (isSearch) {
			String queryTerm = latitude + "," + longitude + "&lat=" + latitude + "&lng=" + longitude;
			rootUrl = "http://" + domain + "/weather/v3/search.php?q=";
			requestUrl = rootUrl + queryTerm;
		} else {
			rootUrl = "http://" + domain + "/weather/v3/weatherlong.php?geocell=";
			Point centerPoint = new Point();
			centerPoint.setLatitude(latitude);
			centerPoint.setLongitude(longitude);

			requestUrl = rootUrl + GeocellGenerator.compute(centerPoint) + "&lat=" + latitude + "&lng=" + longitude;
		}
	}

	/**
	 * Gson exceptions are printed and swallowed, so malformed JSON yields null instead of a thrown
	 * error, and callers cast the result to classType.
	 */
	public static Object jSonToObject(String answer, Class<?> classType) {
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.create();
		Object object = null;
		try {
			object = gson.fromJson(answer, classType);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return object;
	}

	public WorldWeatherOnline getWorldWeatherOnline(String jSonString) {
		worldWeatherOnline = (WorldWeatherOnline) jSonToObject(jSonString, WorldWeatherOnline.class);

		return worldWeatherOnline;
	}

	public WorldWeatherOnlineResultList getWorldWeatherOnlineResultList(String jSonString) {
		worldWeatherOnlineResultList = (WorldWeatherOnlineResultList) jSonToObject(jSonString, WorldWeatherOnlineResultList.class);

		return worldWeatherOnlineResultList;
	}

	public String getJsonStringFromUrl(String latitude, String longitude, boolean isSearch) {
		String jSonString = "";
		setLocation(latitude, longitude, isSearch);
		URL url;
		HttpURLConnection conn = null;
		try {
			url = new URL(requestUrl);
			conn = (HttpURLConnection) url.openConnection();
			// Errors from opening or setting up the connection are ignored here; getResponseCode
			// below still attempts the request.
			try {
				conn.setRequestProperty("User-Agent", "gzip");
				conn.setRequestProperty("Accept-Encoding", "gzip");
				conn.setDoInput(true);
				conn.setDoOutput(false);
				conn.connect();
			} catch (IOException e) {
			}
		} catch (IOException e) {
		}
		try {
			// Any status other than 200 leaves the result as the empty string.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				String encoding = conn.getHeaderField("Content-Encoding");
				InputStream is = conn.getInputStream();
				// The stream is unzipped only when the server declares gzip Content-Encoding;
				// otherwise it is read as is.
				if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
					Log.d("GeoCoder_Library", "getJsonStringFromUrl gzip encoded");
					is = new GZIPInputStream(is);
				}
				DataInputStream dis = new DataInputStream(is);

				String info;
				// readLine drops line terminators, so the body's lines are joined with no
				// separator between them.
				while ((info = dis.readLine()) != null) {
					jSonString += info;
				}
				dis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		conn.disconnect();

		return jSonString;
	}

	public boolean isTablet(Context context) {
		// The size bits of screenLayout are masked out, so only large and xlarge count as a
		// tablet; normal and small screens return false.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}
}
