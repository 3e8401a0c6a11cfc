/*
 * Shows WeatherPoint cities as list rows. The constructor first renders each point's current
 * weather icon into a drawable and a bitmap on the point. The icon is day or night, judged from
 * the first day's sunrise and sunset against the clock in the point's time-zone offset. getView
 * binds an inflated or recycled row through a ViewHolder, reading name, temperature, condition and
 * selection from each point's WeatherInfo. Widget mode hides the fetching indicator and the delete
 * box.
 */
package com.ixvadex.alarmclock.weather.imp;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvadex.alarmclock.Constants;
import com.ixvadex.alarmclock.R;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.FetchWeatherTask;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.HelperWWO;

import java.util.ArrayList;

public class ListViewAdapter extends ArrayAdapter<WeatherPoint> {
	private final Activity activity;
	private ArrayList<WeatherPoint> arrayListWeatherPoint;
	private OnItemDeletedListener onItemDeletedListener;
	/**
	 * When true, rows never show the fetching indicator or the delete box, only the location icon.
	 */
	private boolean isFromWidget;

	public ListViewAdapter(Activity activity, int textViewResourceId, ArrayList<WeatherPoint> arrayListWeatherPoint,
			OnItemDeletedListener onItemDeletedListener, boolean isFromWidget) {
		super(activity, textViewResourceId, arrayListWeatherPoint);
		this.activity = activity;
		this.arrayListWeatherPoint = arrayListWeatherPoint;
		this.onItemDeletedListener = onItemDeletedListener;
		this.isFromWidget = isFromWidget;
		// Icons are rendered once, before any row is bound; getView reads only the stored
		// drawable, so a point must pass through this method before it is shown.
		setPictureDrawablesToArrayListWeatherPoint(activity, arrayListWeatherPoint);
	}

	/**
	 * Drawable and bitmap come from one icon resource id, so both show the same day or night icon.
	 * Each point needs a current condition and at least one day entry, since the day/night choice
	 * reads sunrise and sunset of days[0].
	 */
	public static void setPictureDrawablesToArrayListWeatherPoint(Context context,
			ArrayList<WeatherPoint> arrayListWeatherPoint) {
		for (WeatherPoint weatherPoint : arrayListWeatherPoint) {
			int calculatedCurrentWeatherIconResId = HelperWeatherClockLibrary.getCurrentIconResId(context,
					weatherPoint.getWeatherInfo());
			weatherPoint.setPictureDrawable(HelperWeatherLibrary.getSvgPictureDrawable(context.getResources(),
					calculatedCurrentWeatherIconResId));
			weatherPoint.setBitmap(HelperWeatherClockLibrary.getBitmapFromSvg(context.getResources(),
					calculatedCurrentWeatherIconResId));
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A null convertView means no row to recycle: inflate one and cache its children in a
		// ViewHolder tag so reused rows skip the lookups.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.list_view_city_element, parent, false);

			holder = new ViewHolder();
			holder.cityNameAndCountry = (TextView) convertView.findViewById(R.id.textViewCityName);
			holder.currentTemperature = (TextView) convertView.findViewById(R.id.textViewCurrentTemperature);
			holder.currentWeatherCondition = (TextView) convertView.findViewById(R.id.textViewCurrentWeatherCondition);
			holder.currentWeatherConditionIcon = (ImageView) convertView
					.findViewById(R.id.imageViewCityListWeatherConditionIcon);
			holder.checkBoxDeleteCity = (CheckBox) convertView.findViewById(R.id.checkBoxDeleteCurrentCity);
			holder.linearLayoutFetchingWeather = (LinearLayout) convertView
					.findViewById(R.id.linearLayoutFetchingWeather);
			holder.useMyLocationIcon = (CheckBox) convertView.findViewById(R.id.checkBoxUseMyLocationIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The indicator shows only for expired weather, outside widget mode, with a network
		// available; every other case hides it, which also clears state left on a recycled row.
		if ((FetchWeatherTask.isWeatherInfoExpired(arrayListWeatherPoint.get(position).getWeatherInfo(), activity))
				&& (!isFromWidget)) {

			if (new HelperWeatherLibrary().isNetworkAvailable(activity)) {
				holder.linearLayoutFetchingWeather.setVisibility(LinearLayout.VISIBLE);
			} else {
				holder.linearLayoutFetchingWeather.setVisibility(LinearLayout.GONE);
			}
		} else {
			holder.linearLayoutFetchingWeather.setVisibility(LinearLayout.GONE);
		}

		// Rows for the device's own location, and all rows in widget mode, swap the delete box for
		// the location icon.
		if ((arrayListWeatherPoint.get(position).getWeatherInfo().getGeoPoint().isUseMyLocationEnabled())
				|| (isFromWidget)) {
			holder.checkBoxDeleteCity.setVisibility(CheckBox.GONE);
			holder.useMyLocationIcon.setVisibility(CheckBox.VISIBLE);
		} else {
			holder.checkBoxDeleteCity.setVisibility(CheckBox.VISIBLE);
			holder.useMyLocationIcon.setVisibility(CheckBox.GONE);

		}

		// Replaced on each bind so a recycled row reports its current position. Checking and
		// unchecking both fire it with -(position + 1): position 0 sends -1, position 4 sends -5,
		// so the value is always negative.
		holder.checkBoxDeleteCity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onItemDeletedListener.onItemDeleted(getContext(), -(position + 1));
			}
		});
		// Selected either for a widget or in the app; both cases get the same highlight on all
		// three text views.
		boolean isSelected = (arrayListWeatherPoint.get(position).getWeatherInfo()
				.isSelectedWeatherForWidget())
				|| (arrayListWeatherPoint.get(position).getWeatherInfo().isSelectedWeather());
		if (isSelected) {

			setSelectedColorToTextViews(holder.cityNameAndCountry, holder.currentTemperature,
					holder.currentWeatherCondition);

		} else {
			setUnselectedColorToTextViews(holder.cityNameAndCountry, holder.currentTemperature,
					holder.currentWeatherCondition);

		}

		holder.cityNameAndCountry.setText(arrayListWeatherPoint.get(position).getWeatherInfo().getLocationName());

		if (Constants.isUseMetricEnabled(activity)) {
			holder.currentTemperature.setText(
					arrayListWeatherPoint.get(position).getWeatherInfo().getCurrent().getTempatureCelcius() + "°" + ", ");
		} else {
			holder.currentTemperature.setText(arrayListWeatherPoint.get(position).getWeatherInfo().getCurrent()
					.getTempatureFahrenheit() + "°" + ", ");
		}
		String currentWeatherCondition = arrayListWeatherPoint.get(position).getWeatherInfo().getCurrent().getCondition();
		// A null current condition falls back to the first forecast day's condition.
		if (currentWeatherCondition == null) {
			currentWeatherCondition = arrayListWeatherPoint.get(position).getWeatherInfo().getDays()[0].getCondition();
		}
		long time = System.currentTimeMillis();
		String weatherConditionText = HelperWWO.getWeatherIconObject(activity, currentWeatherCondition)
				.getWeatherConditionText();
		Log.d("Digital_ALarm_Clock", "ListViewAdapter operation 1 time" + (System.currentTimeMillis() - time));
		holder.currentWeatherCondition.setText(weatherConditionText);
		holder.currentWeatherConditionIcon.setImageDrawable(arrayListWeatherPoint.get(position).getPictureDrawable());
		// The icon is a PictureDrawable, drawn through Canvas.drawPicture, which older
		// hardware-accelerated canvases did not support, so this view renders in software.
		holder.currentWeatherConditionIcon.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		return convertView;
	}

	public void setSelectedColorToTextViews(TextView cityNameAndCountry, TextView currentTemperature,
			TextView mainCurrentWeatherCondition) {
		cityNameAndCountry.setTextColor(0xFF27C4F3);
		currentTemperature.setTextColor(0xFF27C4F3);
		mainCurrentWeatherCondition.setTextColor(0xFF27C4F3);
	}

	public void setUnselectedColorToTextViews(TextView cityNameAndCountry, TextView currentTemperature,
			TextView mainCurrentWeatherCondition) {
		cityNameAndCountry.setTextColor(0xFF375862);
		currentTemperature.setTextColor(0xFF375862);
		mainCurrentWeatherCondition.setTextColor(0xFF375862);
	}

	private class ViewHolder {
		TextView cityNameAndCountry;
		TextView currentTemperature;
		TextView currentWeatherCondition;
		ImageView currentWeatherConditionIcon;
		CheckBox checkBoxDeleteCity;
		LinearLayout linearLayoutFetchingWeather;
		CheckBox useMyLocationIcon;
	}

	@Override
	public int getCount() {
		// Counts the list held in the field, the same one given to the superclass constructor.
		return arrayListWeatherPoint.size();
	}
}
