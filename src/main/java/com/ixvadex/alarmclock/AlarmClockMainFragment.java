/*
 * Builds a page's view from whichever bought clock design belongs to its page number, then keeps
 * it current from a one-second timer. The timer runs between onResume and onPause, and each tick
 * runs Timer_Tick on the UI thread. A tick first handles the swipe-arrow hint, then refreshes
 * weather, then draws the clock. Weather comes first because setWeather refreshes geoPoint and
 * weatherInfo, and getTimeZoneOfPage and setClock read those fields to choose the zone and
 * location text. The fetch flags carry state between ticks so that at most one weather fetch runs
 * at a time.
 */
package com.ixvadex.alarmclock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvadex.alarmclock.weather.imp.HelperWeatherClockLibrary;
import com.ixvadex.marketlibrary.MarketInformationClass;
import com.ixvadex.weatherlibrary.weatherapi.FetchWeatherTask;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.TaskFinishedListener;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One page of the main screen. The "num" argument is its page number, which ties it to the bought
 * main clock (Constants.ITEMS_MAIN_FRAGMENT) whose fragment page number matches; the page shows
 * that clock's layout and redraws time, AM/PM and date once per second. The time is the device's,
 * or that of the zone the world-clock picker stored for this page ("string_local_time_zone" +
 * page), or, on the weather designs, that of the weather location stored under the item's id.
 */
public class AlarmClockMainFragment extends Fragment {
	/**
	 * Font of the time for each main clock, by its index in Constants.ITEMS_MAIN_FRAGMENT.
	 */
	static final String[] TIME_FONTS = { "ixvadex_digital.ttf", "digitalcube.ttf", "pixel.ttf", "cubik.ttf", "cubism.ttf", "fatcube.ttf", "wwDigital.ttf",
			"ixvadex_digital.ttf", "digitalcube.ttf", "pixel_thin.ttf" };

	/**
	 * Page index taken from the "num" argument, 0 when the fragment has no arguments. It also keys
	 * the world-clock zone stored for this page.
	 */
	int fragmentPageNumber;
	/**
	 * Id of the bought main clock shown on this page, 0 when none is bought for it.
	 */
	int itemId;
	/**
	 * Application context, static and so shared by every page, and set again by each onCreate.
	 */
	static Context mContext;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	HelperWeatherLibrary helper;
	View viewClock;
	GeoPoint geoPoint;
	WeatherInfo weatherInfo;
	/**
	 * True from the start of a fetch until either callback runs, so ticks during a fetch do not
	 * start another one.
	 */
	boolean isWeatherFetchRunning = false;
	/**
	 * Set by a failed fetch so that the next ticks do not fetch again; cleared on resume.
	 */
	boolean isWeatherFetchFailed = false;
	/**
	 * Guards the 5 s arrow display, so that ticks during it neither restart it nor hide the
	 * arrows.
	 */
	boolean isArrowAnimationRunning = false;
	/**
	 * Made anew in each onResume and cancelled in onPause, since a cancelled Timer cannot take new
	 * tasks.
	 */
	private Timer myTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentPageNumber = getArguments() != null ? getArguments().getInt("num") : 0;
		mContext = getActivity().getApplicationContext();
		sharedPreferences = mContext.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		helper = new HelperWeatherLibrary();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layoutId = R.layout.main_clock;
		String timeFont = TIME_FONTS[0];
		itemId = 0;
		Hashtable<Integer, MarketInformationClass> hashtableMarketInformationClass = InAppPaymentShopScreenActivity.getHashtableMarketInformationClass(mContext);
		// Takes the first bought main-clock item assigned to this page, in array order. With none,
		// the page keeps the plain main_clock layout, the first font and itemId 0.
		for (int i = 0; i < Constants.ITEMS_MAIN_FRAGMENT.length; i++) {
			MarketInformationClass item = hashtableMarketInformationClass.get(Constants.ITEMS_MAIN_FRAGMENT[i]);
			if (item != null && item.isItemPurchased() && item.getFragmentPageNumber() == fragmentPageNumber) {
				itemId = Constants.ITEMS_MAIN_FRAGMENT[i];
				layoutId = item.getLayoutId();
				// TIME_FONTS is indexed like Constants.ITEMS_MAIN_FRAGMENT, so it needs an entry
				// for every item index.
				timeFont = TIME_FONTS[i];
				break;
			}
		}
		Log.d("Digital_ALarm_Clock", "AlarmClockMainFragment onCreateView page=" + fragmentPageNumber + " itemId=" + itemId);

		viewClock = inflater.inflate(layoutId, container, false);
		AlarmList.fixBackgroundRepeat(viewClock);

		TypefaceFactory typefaceFactory = TypefaceFactory.getInstance();
		// Time, seconds and AM/PM share the design's font, while date, location and weather texts
		// use fixed fonts.
		setFont(R.id.textViewMainClockTime, typefaceFactory.getFont(mContext, timeFont));
		setFont(R.id.textViewMainClockSeconds, typefaceFactory.getFont(mContext, timeFont));
		setFont(R.id.textViewMainClockAm, typefaceFactory.getFont(mContext, timeFont));
		setFont(R.id.textViewMainClockPm, typefaceFactory.getFont(mContext, timeFont));
		setFont(R.id.textViewMainClockDate, typefaceFactory.getFont(mContext, "wwDigital.ttf"));
		setFont(R.id.textViewMainClockLocation, typefaceFactory.getFont(mContext, "wwDigital.ttf"));
		setFont(R.id.textViewMainClockWeatherCondition, typefaceFactory.getFont(mContext, "wwDigital.ttf"));
		setFont(R.id.textViewMainClockWeatherLoading, typefaceFactory.getFont(mContext, "wwDigital.ttf"));
		setFont(R.id.textViewMainClockTemperature, typefaceFactory.getFont(mContext, "ixvadex_digital.ttf"));
		setFont(R.id.textViewMainClockWeatherIcon, typefaceFactory.getFont(mContext, "WeatherFont.ttf"));
		return viewClock;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fetch that failed while the page was last shown is tried again once the page comes
		// back.
		isWeatherFetchFailed = false;
		// Draws at once, then once a second on the UI thread until onPause.
		Timer_Tick.run();
		myTimer = new Timer();
		myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The timer fires on its own thread, where views must not be touched, and the
				// activity may already be gone by then.
				if (getActivity() != null) {
					getActivity().runOnUiThread(Timer_Tick);
				}
			}
		}, 1000, 1000);
	}

	@Override
	public void onPause() {
		// Stops further ticks. A tick already posted to the UI thread can still run, and
		// Timer_Tick's isAdded check returns early for it.
		myTimer.cancel();
		super.onPause();
	}

	private Runnable Timer_Tick = new Runnable() {
		public void run() {
			if (!isAdded() || getActivity() == null) {
				return;
			}
			manageArrowAnimation();
			setWeather();
			setClock(getTimeZoneOfPage());
		}
	};

	/**
	 * The zone whose time this page shows: the weather location's offset on a weather design once
	 * its weather is known (unless the location follows the device), else the zone stored for this
	 * page by the world-clock picker, else the device's zone.
	 */
	TimeZone getTimeZoneOfPage() {
		// Skipped while the location follows the device. An unparsable offset also falls through
		// to the stored or device zone.
		if (weatherInfo != null && geoPoint != null && !geoPoint.isUseMyLocationEnabled()) {
			TimeZone weatherTimeZone = getTimeZoneFromOffset(weatherInfo.getTimeZoneOffset());
			if (weatherTimeZone != null) {
				return weatherTimeZone;
			}
		}
		String timeZoneId = sharedPreferences.getString("string_local_time_zone" + fragmentPageNumber, null);
		if (timeZoneId != null) {
			// An unknown id makes TimeZone.getTimeZone return GMT, so a bad stored id shows GMT
			// time rather than failing.
			return TimeZone.getTimeZone(timeZoneId);
		}
		return TimeZone.getDefault();
	}

	/**
	 * A zone for an offset in decimal hours: "5.5" is GMT+05:30, "-3.75" GMT-03:45. Null for an
	 * offset that is missing or not a number.
	 */
	static TimeZone getTimeZoneFromOffset(String offset) {
		if (offset == null) {
			return null;
		}
		try {
			// Only NumberFormatException from the helper becomes null; any other exception reaches
			// the caller.
			return HelperWeatherClockLibrary.getTimeZoneByOffset(offset, "GMT");
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * {time, seconds} as the clock shows them: "H:mm" on a 12-hour clock (hour 0 shows as 12),
	 * "HH:mm" on a 24-hour clock.
	 */
	static String[] getClockText(Calendar now, boolean is24Hour) {
		String time;
		// Examples: on a 24-hour clock 07:05 shows "07:05". On a 12-hour clock 19:05 gives HOUR 7,
		// showing "7:05", and 00:05 gives HOUR 0, showing "12:05".
		if (is24Hour) {
			time = String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		} else {
			int hour = now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR);
			time = String.format(Locale.US, "%d:%02d", hour, now.get(Calendar.MINUTE));
		}
		// Seconds always take two digits, so 4 s shows as "04". Locale.US keeps the digits ASCII
		// whatever the device locale is.
		return new String[] { time, String.format(Locale.US, "%02d", now.get(Calendar.SECOND)) };
	}

	private void setClock(TimeZone timeZone) {
		Calendar now = Calendar.getInstance(timeZone);
		// Follows the device's 12/24-hour setting whichever zone is shown.
		boolean is24Hour = DateFormat.is24HourFormat(mContext);
		String[] clockText = getClockText(now, is24Hour);
		setText(R.id.textViewMainClockTime, clockText[0]);
		setText(R.id.textViewMainClockSeconds, clockText[1]);

		// AM and PM are separate views: both are hidden on a 24-hour clock, and exactly one shows
		// on a 12-hour clock.
		boolean isPm = now.get(Calendar.AM_PM) == Calendar.PM;
		setVisibility(R.id.textViewMainClockAm, !is24Hour && !isPm);
		setVisibility(R.id.textViewMainClockPm, !is24Hour && isPm);

		// The formatter gets the page's zone too. Otherwise the date would be the device's and
		// could differ by a day from the time shown.
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEE d MMM yyyy", Locale.getDefault());
		dateFormat.setTimeZone(timeZone);
		setText(R.id.textViewMainClockDate, dateFormat.format(now.getTime()));

		// The weather designs name their location; the world clocks the city of their zone.
		if (weatherInfo != null) {
			setText(R.id.textViewMainClockLocation, weatherInfo.getLocationName());
		} else {
			// Read again every tick, so a zone picked in the meantime shows by the next second.
			String timeZoneId = sharedPreferences.getString("string_local_time_zone" + fragmentPageNumber, null);
			setText(R.id.textViewMainClockLocation, timeZoneId == null ? "" : TimeZonePicker.getLocationName(timeZoneId));
		}
	}

	/**
	 * On a weather design: reads the location and weather stored under the item's id, fetches the
	 * weather when there is none, it has expired or a refresh was asked for, and shows what there
	 * is.
	 */
	private void setWeather() {
		// Only weather designs have this container. Other pages return here, so geoPoint and
		// weatherInfo stay null and the clock keeps the stored or device zone.
		if (viewClock.findViewById(R.id.linearLayoutMainClockWeatherContainer) == null) {
			return;
		}
		// Read from preferences on every tick, so weather or a location saved elsewhere appears
		// within a second without a fetch.
		geoPoint = helper.readGeoPointFromSharedPreferences(mContext, itemId);
		weatherInfo = helper.readWeatherInfoFromSharedPreferences(mContext, geoPoint);
		// A fetch starts only when there is a location, no fetch is running, none has failed since
		// resume, and the weather is missing, expired or marked for manual refresh.
		if (geoPoint != null && !isWeatherFetchRunning && !isWeatherFetchFailed
				&& (weatherInfo == null || weatherInfo.isRefreshRequestedManually() || FetchWeatherTask.isWeatherInfoExpired(weatherInfo, mContext))) {
			isWeatherFetchRunning = true;
			setVisibility(R.id.textViewMainClockWeatherLoading, true);
			// Both callbacks check isAdded because the page may have been detached by the time the
			// fetch ends.
			new FetchWeatherTask(getActivity(), new TaskFinishedListener() {
				@Override
				public void taskFinished(WeatherInfo weatherInfoParam) {
					isWeatherFetchRunning = false;
					if (isAdded()) {
						setVisibility(R.id.textViewMainClockWeatherLoading, false);
						weatherInfo = weatherInfoParam;
						showWeather();
					}
				}

				@Override
				public void taskFinishedWithError(String error) {
					isWeatherFetchRunning = false;
					// Blocks further fetches until the next onResume, so a failing fetch is not
					// retried every second.
					isWeatherFetchFailed = true;
					if (isAdded()) {
						setVisibility(R.id.textViewMainClockWeatherLoading, false);
					}
				}
			}, itemId, geoPoint);
		}
		// Shows whatever weather is already stored, even while a fetch runs. The success callback
		// shows the new result again.
		showWeather();
	}

	private void showWeather() {
		// Without weather the whole container is hidden and the condition text is cleared.
		if (weatherInfo == null) {
			setVisibility(R.id.linearLayoutMainClockWeatherContainer, false);
			setText(R.id.textViewMainClockWeatherCondition, "");
			return;
		}
		setVisibility(R.id.linearLayoutMainClockWeatherContainer, true);
		// The icon comes from the first forecast day, while temperature and condition come from
		// the current readings.
		setText(R.id.textViewMainClockWeatherIcon, weatherInfo.getDays()[0].getIconFontId());
		// The unit is chosen per location, and the degree sign goes on without a C or F.
		if (Constants.isUseMetricEnabled(mContext, geoPoint)) {
			setText(R.id.textViewMainClockTemperature, weatherInfo.getCurrent().getTempatureCelcius() + "\u00b0");
		} else {
			setText(R.id.textViewMainClockTemperature, weatherInfo.getCurrent().getTempatureFahrenheit() + "\u00b0");
		}
		setText(R.id.textViewMainClockWeatherCondition, weatherInfo.getCurrent().getCondition());
	}

	/**
	 * After an item is bought the main screen moves to its new last page and sets
	 * is_arrow_animation_needed_main_clock: the swipe arrows then show for 5 s when there is more
	 * than one page, and the flag is cleared.
	 */
	private void manageArrowAnimation() {
		// The tutorial arrows belong to the activity, not to this page's layout, so every page's
		// tick drives the same views.
		LinearLayout linearLayoutFragmentTutorialContainer = (LinearLayout) getActivity().findViewById(R.id.linearLayoutFragmentTutorialContainer);
		if (linearLayoutFragmentTutorialContainer == null) {
			return;
		}
		boolean isArrowAnimationNeeded = sharedPreferences.getBoolean("is_arrow_animation_needed_main_clock", false);
		// A single page gets no arrows, and the flag stays set until there is more than one page.
		if (isArrowAnimationNeeded && FragmentPagerSupport.mPager.getAdapter().getCount() > 1) {
			if (!isArrowAnimationRunning) {
				isArrowAnimationRunning = true;
				linearLayoutFragmentTutorialContainer.setVisibility(View.VISIBLE);
				ImageView imageViewFragmentTutorialLeft = (ImageView) getActivity().findViewById(R.id.imageViewFragmentTutorialLeft);
				ImageView imageViewFragmentTutorialRight = (ImageView) getActivity().findViewById(R.id.imageViewFragmentTutorialRight);
				FragmentPagerSupport.startAnimationForRecognizeFragment(getActivity(), imageViewFragmentTutorialRight, imageViewFragmentTutorialLeft);
				// Ticks run on the UI thread, so this Handler posts there. After the flag and
				// isArrowAnimationRunning are cleared, the next tick's else branch hides the
				// container.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						editor.putBoolean("is_arrow_animation_needed_main_clock", false);
						editor.commit();
						isArrowAnimationRunning = false;
					}
				}, 5000);
			}
		} else if (!isArrowAnimationRunning) {
			linearLayoutFragmentTutorialContainer.setVisibility(View.GONE);
		}
	}

	// The designs differ in which views they have, so each setter skips a view the layout lacks.
	private void setText(int id, String text) {
		TextView textView = (TextView) viewClock.findViewById(id);
		if (textView != null) {
			textView.setText(text);
		}
	}

	private void setFont(int id, android.graphics.Typeface typeface) {
		TextView textView = (TextView) viewClock.findViewById(id);
		if (textView != null) {
			textView.setTypeface(typeface);
		}
	}

	private void setVisibility(int id, boolean isVisible) {
		View view = viewClock.findViewById(id);
		if (view != null) {
			view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}
}
