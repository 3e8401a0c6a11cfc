/*
 * Pairs one location's WeatherInfo and GeoPoint with a widget id and its rendered weather icon.
 * The getters and setters only store and return values, without checks.
 */
package com.ixvadex.alarmclock.weather.imp;

import android.graphics.Bitmap;
import android.graphics.drawable.PictureDrawable;

import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;

public class WeatherPoint {
	private WeatherInfo weatherInfo;
	private GeoPoint geoPoint;
	private int appWidgetId;
	/**
	 * Drawable and bitmap are set together from one resource id by
	 * ListViewAdapter.setPictureDrawablesToArrayListWeatherPoint; rows there show only the
	 * drawable.
	 */
	private PictureDrawable pictureDrawable;
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getAppWidgetId() {
		return appWidgetId;
	}

	public void setAppWidgetId(int appWidgetId) {
		this.appWidgetId = appWidgetId;
	}

	public GeoPoint getGeoPoint() {
		return geoPoint;
	}

	public void setGeoPoint(GeoPoint geoPoint) {
		this.geoPoint = geoPoint;
	}

	public WeatherInfo getWeatherInfo() {
		return weatherInfo;
	}

	public void setWeatherInfo(WeatherInfo weatherInfo) {
		this.weatherInfo = weatherInfo;
	}

	public PictureDrawable getPictureDrawable() {
		return pictureDrawable;
	}

	public void setPictureDrawable(PictureDrawable pictureDrawable) {
		this.pictureDrawable = pictureDrawable;
	}

}
