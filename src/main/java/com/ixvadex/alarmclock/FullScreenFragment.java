/*
 * Runs one page of a full-screen digital clock pager. While that page is visible it redraws a
 * purchased watch face as text bitmaps every second, can move the clock for burn-in protection,
 * hides the navigation bar after idle ticks, and shows cached or freshly fetched weather. onCreate
 * reads the page number and preferences, and onResume loads the stored location and weather, wires
 * the weather icon and starts a one-second Timer that onPause cancels. Each tick posts Timer_Tick
 * to the UI thread, which ends in setLayouts: it picks the face style by the matching item's
 * index, draws it, then calls fetchAndSetWeatherOperations, which reuses valid weather or starts a
 * fetch whose listener draws it. The weather fields (weatherInfo, geoPoint, weatherInfoOffset,
 * isWeatherSetted) are shared by these methods, and once weather is set the clock shows the time
 * at the weather location's offset through getLocalTimeForWeather.
 */
package com.ixvadex.alarmclock;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvadex.alarmclock.weather.imp.HelperWeatherClockLibrary;
import com.ixvadex.alarmclock.weather.imp.WidgetLocationConfigureActivity;
import com.ixvadex.alarmclock.widget.WidgetLayoutOrganizer;
import com.ixvadex.marketlibrary.MarketInformationClass;
import com.ixvadex.weatherlibrary.weatherapi.FetchWeatherTask;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.TaskFinishedListener;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment for one pager page; its page number, read from the "num" argument, decides which
 * purchased face it draws. All view work happens on the UI thread, while the repeating Timer and
 * the tutorial timer run their tasks on their own threads.
 */
public class FullScreenFragment extends Fragment
{
	/**
	 * Main hour:minute bitmap now shown; it is kept so that the next render can recycle it after
	 * the ImageView has been given its replacement.
	 */
	Bitmap bitmapGlobal = null;
	/**
	 * One-second repeating Timer, created anew in each onResume and cancelled in onPause; a
	 * cancelled java.util.Timer cannot schedule again, which is why every resume builds a new one.
	 */
	private Timer myTimer;
	/**
	 * Root view inflated in onCreateView; every findViewById in the tick, face and weather code
	 * searches under it, so none of that code can run before onCreateView has returned.
	 */
	private View viewPaint;
	/**
	 * Weather for this page's location. onResume and setLayouts load it from preferences, the
	 * fetch listener replaces it, and it stays null until one of them finds data.
	 */
	private WeatherInfo weatherInfo;
	/**
	 * Location of the purchased item mapped to this page; a fetch starts only when it is non-null,
	 * and getLocalTimeForWeather reads it before anything else.
	 */
	GeoPoint geoPoint = null;
	SharedPreferences sharedPreferences;
	/**
	 * Editor shared by this fragment's preference writes; onPause commits through it on the UI
	 * thread and the tutorial timer commits through it from its own thread.
	 */
	SharedPreferences.Editor editor;
	/**
	 * Time-zone offset string copied from weatherInfo; getLocalTimeForWeather receives it once
	 * isWeatherSetted is true.
	 */
	String weatherInfoOffset;
	/**
	 * Listener handed to the latest FetchWeatherTask; it is replaced each time
	 * fetchWeatherOperations runs.
	 */
	TaskFinishedListener taskFinishedListener;
	TypefaceFactory typefaceFactory;
	HelperWeatherLibrary helper;
	/**
	 * Page index this fragment shows. It is compared with each purchased item's fragment page
	 * number and with the pager's current item, so a tick does work only for the visible page.
	 */
	int fragmentPageNumberFullScreen;
	/**
	 * Application context, stored statically in onCreate so that it outlives any one Activity;
	 * used for preferences, tablet checks and fonts.
	 */
	static Context mContext;
	/**
	 * Supplies tablet detection, the device hour and minute, text-to-bitmap rendering, and the
	 * weekday, am/pm and next-alarm views.
	 */
	WidgetLayoutOrganizer widgetLayoutOrganizer;
	/**
	 * Set true once the face has weather, fetched or stored, and never cleared in this class.
	 */
	boolean isWeatherSetted = false;
	/**
	 * Milliseconds counted toward the next burn-in move. It grows by 1000 on every tick whether or
	 * not protection is on, and resets only when a move happens, so turning protection on after
	 * more than a minute makes the next tick move at once.
	 */
	int minuteTimer = 0;
	/**
	 * Top margin last given to the time container; onPause saves it under "last_layout_margin". It
	 * stays 0 until the first move.
	 */
	int timeContainerTopMargin = 0;
	/**
	 * Default face colours as ARGB ints; each face branch in setLayouts overwrites both, and the
	 * weather icon's text colour and touch glow use whatever values are current.
	 */
	int mainColor = -1507329;
	int glowColor = -15614740;
	/**
	 * Glow radii list passed to every bitmap renderer call; each face clears it and refills all
	 * five slots, so it always holds five entries after a face has drawn.
	 */
	ArrayList<Integer> glowRadiusArray = new ArrayList<Integer>(5);
	/**
	 * Milliseconds since the navigation bar was last hidden, counted in steps of 1000 per tick.
	 */
	int timerForNavigationBar = 0;

	/**
	 * Reads the page number, falling back to 1 when no arguments were set (newInstance always sets
	 * them), and prepares the preference editor used by onPause and the tutorial timer.
	 */
	@Override public void onCreate ( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		helper = new HelperWeatherLibrary();
		fragmentPageNumberFullScreen = getArguments() != null ? getArguments().getInt("num") : 1;
		// Opens the same preferences file that onResume and Timer_Tick read; the handle and editor
		// stay valid for the whole life of the fragment.
		sharedPreferences = getActivity().getApplicationContext().getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		mContext = getActivity().getApplicationContext();
		widgetLayoutOrganizer = new WidgetLayoutOrganizer(mContext);
	}

	/**
	 * Stores the page number under "num", the key onCreate reads. Keeping it in the arguments
	 * Bundle lets the value survive when the system recreates the fragment.
	 */
	static FullScreenFragment newInstance ( int num )
	{
		FullScreenFragment fragment = new FullScreenFragment();
		Bundle args = new Bundle();
		args.putInt("num", num);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Inflates with attachToRoot false because the fragment framework adds the returned view to
	 * the container itself; the view is kept in viewPaint for all later lookups.
	 */
	@Override public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		viewPaint = inflater.inflate(R.layout.fullscreendigitalclock, container, false);
		return viewPaint;
	}

	//======================================
	//
	// Functions that are triggered by system
	//
	//======================================
	@Override public void onResume ()
	{
		// Counts full-screen launches in the preferences. A local editor is used here rather than
		// the field, and commit writes synchronously before the method goes on.
		SharedPreferences prefs = mContext.getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		long launchCount = prefs.getLong("full_screen_launch_count", 0L);
		launchCount = launchCount + 1;
		editor.putLong("full_screen_launch_count", launchCount);
		editor.commit();
		// Finds the purchased item whose page number equals this page and loads its stored
		// location and cached weather. The hashtable must contain an entry for every id in
		// ITEMS_FULLSCREEN_FRAGMENT, because each lookup result is dereferenced; if several items
		// match, the last one's data is kept.
		Hashtable<Integer, MarketInformationClass> hashtableMarketInformationClass = InAppPaymentShopScreenActivity.getHashtableMarketInformationClass(mContext);
		for (int i = 0; i < Constants.ITEMS_FULLSCREEN_FRAGMENT.length; i++)
		{
			MarketInformationClass item = hashtableMarketInformationClass.get(Constants.ITEMS_FULLSCREEN_FRAGMENT[i]);
			if (item.isItemPurchased())
			{
				if (fragmentPageNumberFullScreen == item.getFragmentPageNumber())
				{
					geoPoint = helper.readGeoPointFromSharedPreferences(getActivity(), Constants.ITEMS_FULLSCREEN_FRAGMENT[i]);
					weatherInfo = helper.readWeatherInfoFromSharedPreferences(getActivity(), geoPoint);
				}
			}
		}
		typefaceFactory = TypefaceFactory.getInstance();
		// The weather icon view shows a glyph in WeatherFont.ttf at 65 sp on tablets and 45 sp on
		// phones.
		final Typeface iconFontface = typefaceFactory.getFont(getActivity(), "WeatherFont.ttf");
		final TextView textViewForIconWeather = (TextView) viewPaint.findViewById(R.id.textViewForIconWeather);
		textViewForIconWeather.setText("8");
		textViewForIconWeather.setTypeface(iconFontface);
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			textViewForIconWeather.setTextSize(65.0F);
		}
		else
		{
			textViewForIconWeather.setTextSize(45.0F);
		}
		// Gives touch feedback by adding a 10 px glow while pressed and removing it on release.
		// Returning false leaves the event unconsumed, so the click listener set below still
		// fires.
		textViewForIconWeather.setOnTouchListener(new View.OnTouchListener()
		{
			@Override public boolean onTouch ( View view, MotionEvent motionEvent )
			{
				Log.d("Digital_ALarm_Clock", "textViewForIconWeather onTouch");
				switch (motionEvent.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					textViewForIconWeather.setShadowLayer(10.0F, 0, 0, glowColor);
					break;
				case MotionEvent.ACTION_UP:
					textViewForIconWeather.setShadowLayer(0, 0, 0, glowColor);
					break;
				default:
					break;
				}
				return false;
			}
		});

		// Draws once right away: runOnUiThread runs the runnable immediately when called on the UI
		// thread, as here, so the face's mainColor is already set when setTextColor below reads
		// it. The Timer then repeats every 1000 ms after a first delay of 1000 ms.
		TimerMethod(getActivity());
		myTimer = new Timer();
		myTimer.schedule(new TimerTask()
		{
			@Override public void run ()
			{
				// Runs on the Timer thread and reads the pager through a static field, which must
				// be set before the first tick; only the page the pager currently shows is
				// redrawn, so pages off screen stay idle.
				if (FullScreenFragmentPagerSupport.mPager.getCurrentItem() == fragmentPageNumberFullScreen)
				{
					TimerMethod(getActivity());
				}
			}
		}, 1000, 1000);
		textViewForIconWeather.setTextColor(mainColor);
		// Opens the location settings for this page's purchased item, passing the item id as the
		// app-widget id extra so that the settings screen edits that item's stored location.
		textViewForIconWeather.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick ( View view )
			{
				Hashtable<Integer, MarketInformationClass> hashtableMarketInformationClass = InAppPaymentShopScreenActivity.getHashtableMarketInformationClass(mContext);
				for (int i = 0; i < Constants.ITEMS_FULLSCREEN_FRAGMENT.length; i++)
				{
					MarketInformationClass item = hashtableMarketInformationClass.get(Constants.ITEMS_FULLSCREEN_FRAGMENT[i]);
					if (item.isItemPurchased())
					{
						if (fragmentPageNumberFullScreen == item.getFragmentPageNumber())
						{
							// One settings screen is started for each purchased item mapped to
							// this page; with a single matching item exactly one opens.
							final Intent fullScreenweatherWidgetSettingsActivityIntent = new Intent(getActivity(), WidgetLocationConfigureActivity.class);
							fullScreenweatherWidgetSettingsActivityIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, Constants.ITEMS_FULLSCREEN_FRAGMENT[i]);
							startActivity(fullScreenweatherWidgetSettingsActivityIntent);
						}
					}
				}
			}
		});
		super.onResume();
	}

	@Override public void onPause ()
	{
		// Saves the last burn-in margin and stops the Timer so no new ticks are posted while
		// paused; a Timer_Tick that was already posted still runs and is stopped only by its own
		// checks.
		editor.putInt("last_layout_margin", timeContainerTopMargin);
		editor.commit();
		myTimer.cancel();
		super.onPause();
	}

	/**
	 * Hands Timer_Tick to the UI thread, because the Timer thread must not touch views.
	 */
	private void TimerMethod ( FragmentActivity activity )
	{
		activity.runOnUiThread(Timer_Tick);
	}
	//===============================================================
	//
	// Functions that are utilized and used by their triggered by system functions to perform required actions. 
	//
	//===============================================================

	private Runnable Timer_Tick = new Runnable()
	{
		// One tick: hides the navigation bar after idle time, moves the clock for burn-in
		// protection once a minute, shows or hides the swipe tutorial, then redraws the whole face
		// through setLayouts. The steps run in this order on every tick of the visible page.
		public void run ()
		{
			// We check activity status before doing anything in timer
			if (!isAdded())
			{
				return;
			}
			if (getActivity() == null)
			{
				return;
			}
			// ---allow auto hide of navigation bar in idle times when in full screen digital watch view ----
			timerForNavigationBar = timerForNavigationBar + 1000;
			// SYSTEM_UI_FLAG_HIDE_NAVIGATION needs API level 14. After five ticks (5000 ms) the
			// bar is hidden if the visibility differs from exactly that flag, and the count
			// restarts; a touch brings the bar back and five ticks later it is hidden again. If
			// the visibility already equals the flag, the count keeps growing without a reset.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				if (timerForNavigationBar >= 5000)
				{
					if (getActivity().getWindow().getDecorView().getSystemUiVisibility() != View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
					{
						getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
						timerForNavigationBar = 0;
					}
				}
			}
			// -----------------------------------End-----------
			boolean isAmoledProtectionEnabled = sharedPreferences.getBoolean("full_screen_amoled_protection", false);
			minuteTimer = minuteTimer + 1000;
			// Burn-in move, only when protection is on and at least 60000 ms have been counted: it
			// picks a random horizontal gravity for the weather row and a random top margin for
			// the time container.
			if (isAmoledProtectionEnabled == true && minuteTimer >= 60000)
			{
				//now change the margin randomly.
				Random generator = new Random();
				// gravityIndex is 0, 1 or 2, an index into the three gravities below.
				int gravityIndex = generator.nextInt(3);
				// Gravity places the weather row's children inside the row, so the weather content
				// jumps left, right or to the centre.
				LinearLayout linearLayoutForWeatherContainer = (LinearLayout) viewPaint.findViewById(R.id.linearLayoutForWeatherContainer);
				int[] gravityArrayIds = { Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL };
				// Example: gravityIndex 1 picks Gravity.RIGHT.
				int gravityValue = gravityArrayIds[gravityIndex];
				linearLayoutForWeatherContainer.setGravity(gravityValue);
				// Height of the weather row, used as the smallest allowed top margin so the clock
				// always starts below it.
				int distanceTowardsBottom1 = linearLayoutForWeatherContainer.getHeight();
				TextView textViewForIconWeather = (TextView) viewPaint.findViewById(R.id.textViewForIconWeather);
				ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textViewForIconWeather.getLayoutParams();
				int bottom = marginLayoutParams.bottomMargin;
				int textViewForIconWeatherHeight = textViewForIconWeather.getHeight();
				// Space kept free at the bottom: the weather icon view's bottom margin plus its
				// height.
				int distanceTowardsBottom2 = bottom + textViewForIconWeatherHeight;
				LinearLayout linearLayoutForTimeContainer = (LinearLayout) viewPaint.findViewById(R.id.linearLayoutForTimeContainer);
				int clockHeight = linearLayoutForTimeContainer.getHeight();
				// Uses the full display height, not the height of the fragment's view.
				Display display = getActivity().getWindowManager().getDefaultDisplay();
				int screenHeight = display.getHeight();
				Random rand = new Random();
				// The top margin is uniform over [d1, screenHeight - d2 - clockHeight], with d1
				// and d2 the two distances above, so nextInt's bound is the range size plus one.
				// Example: screen 1280, d1 200, d2 100 and clock 300 give nextInt(681) + 200, so
				// 200 to 880. If that bound is 0 or less, nextInt throws IllegalArgumentException.
				timeContainerTopMargin = rand.nextInt(screenHeight - (distanceTowardsBottom2 + clockHeight) - distanceTowardsBottom1 + 1) + distanceTowardsBottom1;
				// Reset so that the next move comes sixty ticks later.
				minuteTimer = 0;
				changeLayoutRandomly(linearLayoutForTimeContainer);
			}
			// Swipe tutorial: while this preference is true and the pager has more than one page,
			// every tick shows the container and starts the arrow animation; with one page the
			// container's visibility is left as it is.
			boolean isArrowAnimationNeeded = sharedPreferences.getBoolean("is_arrow_animation_needed_full_screen", false);
			LinearLayout linearLayoutFragmentTutorialContainer = (LinearLayout) getActivity().findViewById(R.id.linearLayoutFragmentTutorialContainer);
			if (isArrowAnimationNeeded)
			{
				if (FullScreenFragmentPagerSupport.mPager.getAdapter().getCount() > 1) // means only if the number is more than 1 then show the recognizer tutorial.
				{
					linearLayoutFragmentTutorialContainer.setVisibility(View.VISIBLE);
					ImageView imageViewFragmentTutorialLeft = (ImageView) getActivity().findViewById(R.id.imageViewFragmentTutorialLeft);
					ImageView imageViewFragmentTutorialRight = (ImageView) getActivity().findViewById(R.id.imageViewFragmentTutorialRight);
					FragmentPagerSupport.startAnimationForRecognizeFragment(getActivity(), imageViewFragmentTutorialLeft, imageViewFragmentTutorialRight);
					Log.d("Digital_ALarm_Clock", "FragmentPagerSupport startAnimationForRecognizeFragment");
					// A one-shot timer clears the flag after 5 s on its own thread. Until it
					// fires, each tick starts the animation again and schedules another such
					// timer; the first tick after the flag is cleared hides the container through
					// the else branch.
					final Timer t = new Timer();
					t.schedule(new TimerTask()
					{
						public void run ()
						{
							editor.putBoolean("is_arrow_animation_needed_full_screen", false);
							editor.commit();
							// Cancelling after the single run lets this timer's thread end.
							t.cancel();
						}
					}, 5000L);
				}
			}
			else
			{
				// Hidden on every tick while the flag is false.
				linearLayoutFragmentTutorialContainer.setVisibility(View.GONE);
			}
			// Redraws every element of the face on each tick, seconds included.
			setLayouts();
		}
	};

	private void changeLayoutRandomly ( LinearLayout linearLayoutForTimeContainer )
	{
		// Applies timeContainerTopMargin as the top margin only and sets the other margins to 0.
		// setLayoutParams requests a new layout pass.
		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) linearLayoutForTimeContainer.getLayoutParams();
		marginLayoutParams.setMargins(0, timeContainerTopMargin, 0, 0);
		linearLayoutForTimeContainer.setLayoutParams(marginLayoutParams);
	}

	/**
	 * Redraws the face for this page. It first picks default sizes and offsets for the device
	 * class (tablet or not) and the orientation, then, for each purchased item mapped to this
	 * page, runs the branch for that item's index in ITEMS_FULLSCREEN_FRAGMENT; indexes above 9
	 * draw nothing. Each branch overrides some defaults, sets mainColor, glowColor and
	 * glowRadiusArray, draws the clock and seconds as bitmaps along with the weekdays and next
	 * alarm, and ends with the weather step.
	 */
	private void setLayouts ()
	{
		ImageView imageViewForHourMinuteSecond = (ImageView) viewPaint.findViewById(R.id.imageViewForHourMinuteSecond);
		ImageView imageViewForSmallSeconds = (ImageView) viewPaint.findViewById(R.id.imageViewForSmallSeconds);
		typefaceFactory = TypefaceFactory.getInstance();
		// wwDigital.ttf is used for the weekday row in every face.
		Typeface tf = typefaceFactory.getFont(getActivity(), "wwDigital.ttf");
		RelativeLayout containerLayout = (RelativeLayout) viewPaint.findViewById(R.id.relativeLayoutForAllView);
		// Seconds always come from the device clock, even when the hours and minutes follow the
		// weather location's zone.
		final Calendar rightNow = Calendar.getInstance();
		int second;
		second = rightNow.get(Calendar.SECOND);
		String secondsString = "";
		secondsString = second + "";
		// Pads 0 to 9 to two digits, so 7 becomes "07" and fits the "##" template.
		if (second < 10 && second >= 0)
		{
			secondsString = "0" + second;
		}
		// Next-alarm text size defaults to 25 on tablets and 18 on phones; faces 1, 3, 4 and 5 set
		// their own values further down.
		int nextAlarmTextSize;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			nextAlarmTextSize = 25;
		}
		else
		{
			nextAlarmTextSize = 18;
		}
		// Next-alarm padding defaults are right 50, top 50, bottom 60, left 10 with bottom margin
		// 50 on tablets, and 30, 35, 35, 5 with margin 30 on phones.
		int paddingRightForAlarm = widgetLayoutOrganizer.isTablet(mContext) ? 50 : 30;
		int paddingTopForAlarm = widgetLayoutOrganizer.isTablet(mContext) ? 50 : 35;
		int paddingBottomForAlarm = widgetLayoutOrganizer.isTablet(mContext) ? 60 : 35;
		int paddingLeftForAlarm = widgetLayoutOrganizer.isTablet(mContext) ? 10 : 5;
		int defaultBottomMargin = widgetLayoutOrganizer.isTablet(mContext) ? 50 : 30;
		// Seconds bitmap defaults: a square of 55 (phone) or 110 (tablet) with the text placed at
		// 55/42 or 110/85 and drawn at 50 or 100. Faces 3 and 4 keep all of these, while the other
		// faces change the margins and text size but keep the square.
		int bitmap_2_width;
		int bitmap_2_Height;
		int bitmap_2_marginLeft;
		int bitmap_2_marginTop;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			bitmap_2_width = 110;
		}
		else
		{
			bitmap_2_width = 55;
		}
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			bitmap_2_Height = 110;
		}
		else
		{
			bitmap_2_Height = 55;
		}
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			bitmap_2_marginLeft = 110;
		}
		else
		{
			bitmap_2_marginLeft = 55;
		}
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			bitmap_2_marginTop = 85;
		}
		else
		{
			bitmap_2_marginTop = 42;
		}
		int bitmapTextSizeSmallSeconds;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			bitmapTextSizeSmallSeconds = 100;
		}
		else
		{
			bitmapTextSizeSmallSeconds = 50;
		}
		int amPmTextSize;
		int leftSideBitmapTextSize;
		int startBitmapWidth;
		int startBitmapHeight;
		int bitmapMargin_LeftBottom;
		int bitmapMargin_MiddleTop;
		// Main-clock bitmap geometry depends on orientation. In landscape a phone uses 300x90 with
		// text 72 and margins 297 and 65; in portrait 225x90 with text 60 and margins 220 and 70;
		// tablet values are about double.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			amPmTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 40 : 20;
			leftSideBitmapTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 145 : 72;
			startBitmapWidth = widgetLayoutOrganizer.isTablet(mContext) ? 600 : 300;
			startBitmapHeight = widgetLayoutOrganizer.isTablet(mContext) ? 180 : 90;
			bitmapMargin_LeftBottom = widgetLayoutOrganizer.isTablet(mContext) ? 595 : 297;
			bitmapMargin_MiddleTop = widgetLayoutOrganizer.isTablet(mContext) ? 130 : 65;
		}
		else
		{
			amPmTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 30 : 15;
			leftSideBitmapTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 120 : 60;
			startBitmapWidth = widgetLayoutOrganizer.isTablet(mContext) ? 450 : 225;
			startBitmapHeight = widgetLayoutOrganizer.isTablet(mContext) ? 180 : 90;
			bitmapMargin_LeftBottom = widgetLayoutOrganizer.isTablet(mContext) ? 440 : 220;
			bitmapMargin_MiddleTop = widgetLayoutOrganizer.isTablet(mContext) ? 140 : 70;
		}

		//====================================================
		// Now layout setups depends on watch faces purchased.
		//====================================================
		Hashtable<Integer, MarketInformationClass> hashtableMarketInformationClass = InAppPaymentShopScreenActivity.getHashtableMarketInformationClass(mContext);
		// Looks up each full-screen item. Only a purchased item whose page number equals this page
		// is drawn, and its index i picks the face style; if two purchased items share this page
		// both branches run and the later one's bitmaps stay on screen.
		for (int i = 0; i < Constants.ITEMS_FULLSCREEN_FRAGMENT.length; i++)
		{
			MarketInformationClass item = hashtableMarketInformationClass.get(Constants.ITEMS_FULLSCREEN_FRAGMENT[i]);
			if (item.isItemPurchased())
			{
				if (fragmentPageNumberFullScreen == item.getFragmentPageNumber())
				{
					// Reloads the location and stored weather on every tick, so the in-memory
					// weatherInfo, including one set by the fetch listener, is replaced by
					// whatever the store returns before the weather step runs.
					geoPoint = helper.readGeoPointFromSharedPreferences(getActivity(), Constants.ITEMS_FULLSCREEN_FRAGMENT[i]);
					weatherInfo = helper.readWeatherInfoFromSharedPreferences(getActivity(), geoPoint);
					// Face 0 hides the separate weather icon view and draws with
					// ixvadex_digital.ttf. In landscape only the bitmap height grows (100 on a
					// phone); in portrait the text shrinks to 55 and the middle-top margin to 62
					// on a phone.
					if (i == 0)
					{
						TextView textViewForIconWeather = (TextView) viewPaint.findViewById(R.id.textViewForIconWeather);
						textViewForIconWeather.setVisibility(View.GONE);
						mainColor = -65536;
						glowColor = -53457;
						// All four handles load the same file, so the hours, minutes, seconds and
						// next alarm share one typeface in this face, as they do in every face.
						Typeface fontHours = typefaceFactory.getFont(getActivity(), "ixvadex_digital.ttf");
						Typeface fontMinutes = typefaceFactory.getFont(getActivity(), "ixvadex_digital.ttf");
						Typeface fontSeconds = typefaceFactory.getFont(getActivity(), "ixvadex_digital.ttf");
						Typeface fontNextAlarm = typefaceFactory.getFont(getActivity(), "ixvadex_digital.ttf");
						// Five glow radii, refilled in slot order right after clear, so add(index,
						// value) acts like an append.
						glowRadiusArray.clear();
						glowRadiusArray.add(0, 2);
						glowRadiusArray.add(1, 3);
						glowRadiusArray.add(2, 0);
						glowRadiusArray.add(3, 0);
						glowRadiusArray.add(4, 0);
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
						{
							startBitmapHeight = widgetLayoutOrganizer.isTablet(mContext) ? 200 : 100;
						}
						else
						{
							leftSideBitmapTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 110 : 55;
							bitmapMargin_MiddleTop = widgetLayoutOrganizer.isTablet(mContext) ? 115 : 62;
						}
						String mainClockValue;
						// Once the face has weather, the clock shows the time at the weather
						// location's offset instead of the device time.
						if (isWeatherSetted)
						{
							String selectionAm = "am";
							String selectionPm = "pm";
							// getLocalTimeForWeather also styles and shows the am/pm labels, so
							// this path skips setAmPmForFullScreen; only the hour and minute of
							// its result are used.
							String[] parts = getLocalTimeForWeather(viewPaint, weatherInfoOffset, selectionAm, selectionPm, amPmTextSize, fontHours, mainColor);
							// Example: parts {"9", "05", "30"} give "9:05".
							mainClockValue = parts[0] + ":" + parts[1];
						}
						else
						{
							String selectionAm = "am";
							String selectionPm = "pm";
							// Without weather the device clock supplies the time and the organizer
							// styles the am/pm labels.
							widgetLayoutOrganizer.setAmPmForFullScreen(getActivity(), containerLayout, mainColor, fontHours, selectionAm, selectionPm, amPmTextSize);
							mainClockValue = widgetLayoutOrganizer.getCurrentHour(getActivity()) + ":" + widgetLayoutOrganizer.getCurrentMinute() + "";
						}
						// Keeps the previous bitmap, installs the new one, then recycles the old
						// one; recycling it before setImageBitmap could let the view draw a
						// recycled bitmap, which throws.
						Bitmap oldBitmap = bitmapGlobal;
						// Renders the hour:minute text against the "##:##" template with the face
						// colours and glow radii; the third colour argument differs per face and
						// is passed to the renderer unchanged.
						bitmapGlobal = widgetLayoutOrganizer.getBitmapFromTextForFullScreenFragment(getActivity(), mainClockValue, "##:##", fontMinutes, mainColor, glowColor, -11652815,
								leftSideBitmapTextSize, glowRadiusArray, startBitmapWidth, startBitmapHeight, bitmapMargin_LeftBottom, bitmapMargin_MiddleTop);
						imageViewForHourMinuteSecond.setImageBitmap(bitmapGlobal);
						if (oldBitmap != null)
						{
							oldBitmap.recycle();
						}
						// now the seconds area
						bitmap_2_marginLeft = widgetLayoutOrganizer.isTablet(mContext) ? 105 : 52;
						bitmap_2_marginTop = widgetLayoutOrganizer.isTablet(mContext) ? 80 : 40;
						bitmapTextSizeSmallSeconds = widgetLayoutOrganizer.isTablet(mContext) ? 65 : 32;
						// The seconds use the "##" template with the same colours and glow radii
						// as the main clock.
						Bitmap bitmap_2 = widgetLayoutOrganizer.getBitmapFromTextForFullScreenFragment(getActivity(), secondsString, "##", fontSeconds, mainColor, glowColor, -11652815,
								bitmapTextSizeSmallSeconds, glowRadiusArray, bitmap_2_width, bitmap_2_Height, bitmap_2_marginLeft, bitmap_2_marginTop);
						imageViewForSmallSeconds.setImageBitmap(bitmap_2);
						int weekField = widgetLayoutOrganizer.isTablet(mContext) ? 40 : 30;
						// The weekday row and the next-alarm line are redrawn into containerLayout
						// on every tick in the face's colours.
						widgetLayoutOrganizer.setWeekDaysForFullScreen(getActivity(), containerLayout, mainColor, glowColor, -11652815, tf, weekField);
						widgetLayoutOrganizer.setNextAlarmTimeForFullScreen(getActivity(), containerLayout, fontNextAlarm, nextAlarmTextSize, mainColor, paddingRightForAlarm, paddingTopForAlarm,
								paddingBottomForAlarm, paddingLeftForAlarm, defaultBottomMargin);
						// The weather step runs on every tick, so whether the weather is still
						// valid is checked again each second.
						fetchAndSetWeatherOperations(0, Constants.ITEMS_FULLSCREEN_FRAGMENT[i]);
					}
					else if (i == 1)
					{
						// Face 1 hides the weather icon view and uses digitalcube.ttf with am text
						// "A" and pm text "pm". Phone text is 65 with middle-top 60 in landscape,
						// and 50 with 52 in portrait.
						TextView textViewForIconWeather = (TextView) viewPaint.findViewById(R.id.textViewForIconWeather);
						textViewForIconWeather.setVisibility(View.GONE);
						mainColor = -15360;
						glowColor = -11194;
						Typeface fontHours = typefaceFactory.getFont(getActivity(), "digitalcube.ttf");
						Typeface fontMinutes = typefaceFactory.getFont(getActivity(), "digitalcube.ttf");
						Typeface fontSeconds = typefaceFactory.getFont(getActivity(), "digitalcube.ttf");
						Typeface fontNextAlarm = typefaceFactory.getFont(getActivity(), "digitalcube.ttf");
						glowRadiusArray.clear();
						glowRadiusArray.add(0, 2);
						glowRadiusArray.add(1, 3);
						glowRadiusArray.add(2, 0);
						glowRadiusArray.add(3, 0);
						glowRadiusArray.add(4, 0);
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
						{
							leftSideBitmapTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 130 : 65;
							bitmapMargin_MiddleTop = widgetLayoutOrganizer.isTablet(mContext) ? 120 : 60;
						}
						else
						{
							leftSideBitmapTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 100 : 50;
							bitmapMargin_MiddleTop = widgetLayoutOrganizer.isTablet(mContext) ? 105 : 52;
						}
						String mainClockValue;
						if (isWeatherSetted)
						{
							String selectionAm = "A";
							String selectionPm = "pm";
							String[] parts = getLocalTimeForWeather(viewPaint, weatherInfoOffset, selectionAm, selectionPm, amPmTextSize, fontHours, mainColor);
							mainClockValue = parts[0] + ":" + parts[1];
						}
						else
						{
							String selectionAm = "A";
							String selectionPm = "pm";
							widgetLayoutOrganizer.setAmPmForFullScreen(getActivity(), containerLayout, mainColor, fontHours, selectionAm, selectionPm, amPmTextSize);
							mainClockValue = widgetLayoutOrganizer.getCurrentHour(getActivity()) + ":" + widgetLayoutOrganizer.getCurrentMinute() + "";
						}
						Bitmap oldBitmap = bitmapGlobal;
						bitmapGlobal = widgetLayoutOrganizer.getBitmapFromTextForFullScreenFragment(getActivity(), mainClockValue, "##:##", fontMinutes, mainColor, glowColor, -12304854,
								leftSideBitmapTextSize, glowRadiusArray, startBitmapWidth, startBitmapHeight, bitmapMargin_LeftBottom, bitmapMargin_MiddleTop);
						imageViewForHourMinuteSecond.setImageBitmap(bitmapGlobal);
						if (oldBitmap != null)
						{
							oldBitmap.recycle();
						}
						// now the seconds area
						bitmap_2_marginLeft = widgetLayoutOrganizer.isTablet(mContext) ? 105 : 52;
						// Phone seconds sit at 52/32 with text 30; the next-alarm text below
						// becomes 18 on a phone and 23 on a tablet.
						bitmap_2_marginTop = widgetLayoutOrganizer.isTablet(mContext) ? 65 : 32;
						bitmapTextSizeSmallSeconds = widgetLayoutOrganizer.isTablet(mContext) ? 60 : 30;
						Bitmap bitmap_2 = widgetLayoutOrganizer.getBitmapFromTextForFullScreenFragment(getActivity(), secondsString, "##", fontSeconds, mainColor, glowColor, -12304854,
								bitmapTextSizeSmallSeconds, glowRadiusArray, bitmap_2_width, bitmap_2_Height, bitmap_2_marginLeft, bitmap_2_marginTop);
						imageViewForSmallSeconds.setImageBitmap(bitmap_2);
						int weekField = widgetLayoutOrganizer.isTablet(mContext) ? 40 : 30;
						widgetLayoutOrganizer.setWeekDaysForFullScreen(getActivity(), containerLayout, mainColor, glowColor, -12304854, tf, weekField);
						nextAlarmTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 23 : 18;
						widgetLayoutOrganizer.setNextAlarmTimeForFullScreen(getActivity(), containerLayout, fontNextAlarm, nextAlarmTextSize, mainColor, paddingRightForAlarm, paddingTopForAlarm,
								paddingBottomForAlarm, paddingLeftForAlarm, defaultBottomMargin);
						fetchAndSetWeatherOperations(1, Constants.ITEMS_FULLSCREEN_FRAGMENT[i]);
					}
					else if (i == 2)
					{
						// Face 2 hides the weather icon view and uses pixel.ttf. Landscape only
						// enlarges the text (80 on a phone); portrait only lowers the middle-top
						// margin (57 on a phone).
						TextView textViewForIconWeather = (TextView) viewPaint.findViewById(R.id.textViewForIconWeather);
						textViewForIconWeather.setVisibility(View.GONE);
						mainColor = -5046273;
						glowColor = -15614740;
						Typeface fontHours = typefaceFactory.getFont(getActivity(), "pixel.ttf");
						Typeface fontMinutes = typefaceFactory.getFont(getActivity(), "pixel.ttf");
						Typeface fontSeconds = typefaceFactory.getFont(getActivity(), "pixel.ttf");
						Typeface fontNextAlarm = typefaceFactory.getFont(getActivity(), "pixel.ttf");
						glowRadiusArray.clear();
						glowRadiusArray.add(0, 2);
						glowRadiusArray.add(1, 3);
						glowRadiusArray.add(2, 0);
						glowRadiusArray.add(3, 0);
						glowRadiusArray.add(4, 0);
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
						{
							leftSideBitmapTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 160 : 80;
						}
						else
						{
							bitmapMargin_MiddleTop = widgetLayoutOrganizer.isTablet(mContext) ? 115 : 57;
						}
						String mainClockValue;
						if (isWeatherSetted)
						{
							String selectionAm = "am";
							String selectionPm = "pm";
							String[] parts = getLocalTimeForWeather(viewPaint, weatherInfoOffset, selectionAm, selectionPm, amPmTextSize, fontHours, mainColor);
							mainClockValue = parts[0] + ":" + parts[1];
						}
						else
						{
							String selectionAm = "am";
							String selectionPm = "pm";
							widgetLayoutOrganizer.setAmPmForFullScreen(getActivity(), containerLayout, mainColor, fontHours, selectionAm, selectionPm, amPmTextSize);
							mainClockValue = widgetLayoutOrganizer.getCurrentHour(getActivity()) + ":" + widgetLayoutOrganizer.getCurrentMinute() + "";
						}
						Bitmap oldBitmap = bitmapGlobal;
						bitmapGlobal = widgetLayoutOrganizer.getBitmapFromTextForFullScreenFragment(getActivity(), mainClockValue, "##:##", fontMinutes, mainColor, glowColor, -15786965,
								leftSideBitmapTextSize, glowRadiusArray, startBitmapWidth, startBitmapHeight, bitmapMargin_LeftBottom, bitmapMargin_MiddleTop);
						imageViewForHourMinuteSecond.setImageBitmap(bitmapGlobal);
						if (oldBitmap != null)
						{
							oldBitmap.recycle();
						}
						// now the seconds area
						bitmap_2_marginLeft = widgetLayoutOrganizer.isTablet(mContext) ? 105 : 52;
						bitmap_2_marginTop = widgetLayoutOrganizer.isTablet(mContext) ? 80 : 40;
						bitmapTextSizeSmallSeconds = widgetLayoutOrganizer.isTablet(mContext) ? 65 : 32;
						Bitmap bitmap_2 = widgetLayoutOrganizer.getBitmapFromTextForFullScreenFragment(getActivity(), secondsString, "##", fontSeconds, mainColor, glowColor, -15786965,
								bitmapTextSizeSmallSeconds, glowRadiusArray, bitmap_2_width, bitmap_2_Height, bitmap_2_marginLeft, bitmap_2_marginTop);
						imageViewForSmallSeconds.setImageBitmap(bitmap_2);
						int weekField = widgetLayoutOrganizer.isTablet(mContext) ? 40 : 30;
						widgetLayoutOrganizer.setWeekDaysForFullScreen(getActivity(), containerLayout, mainColor, glowColor, -15786965, tf, weekField);
						widgetLayoutOrganizer.setNextAlarmTimeForFullScreen(getActivity(), containerLayout, fontNextAlarm, nextAlarmTextSize, mainColor, paddingRightForAlarm, paddingTopForAlarm,
								paddingBottomForAlarm, paddingLeftForAlarm, defaultBottomMargin);
						fetchAndSetWeatherOperations(2, Constants.ITEMS_FULLSCREEN_FRAGMENT[i]);
					}
					else if (i == 3)
					{
						//RED
						mainColor = -65536;
						glowColor = -53457;
						// Face 3 leaves the weather icon view's visibility unchanged and uses
						// cubik.ttf with am/pm texts "A" and "P". Portrait raises the am/pm size
						// to 20 and the clock text to 85 on a phone; landscape sets the text to
						// 100 and middle-top to 77. Its seconds keep the default geometry.
						Typeface fontHours = typefaceFactory.getFont(getActivity(), "cubik.ttf");
						Typeface fontMinutes = typefaceFactory.getFont(getActivity(), "cubik.ttf");
						Typeface fontSeconds = typefaceFactory.getFont(getActivity(), "cubik.ttf");
						Typeface fontNextAlarm = typefaceFactory.getFont(getActivity(), "cubik.ttf");
						glowRadiusArray.clear();
						glowRadiusArray.add(0, 2);
						glowRadiusArray.add(1, 3);
						glowRadiusArray.add(2, 0);
						glowRadiusArray.add(3, 0);
						glowRadiusArray.add(4, 0);
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
						{
							leftSideBitmapTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 200 : 100;
							bitmapMargin_MiddleTop = widgetLayoutOrganizer.isTablet(mContext) ? 155 : 77;
						}
						else
						{
							amPmTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 40 : 20;
							leftSideBitmapTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 170 : 85;
						}
						String mainClockValue;
						if (isWeatherSetted)
						{
							String selectionAm = "A";
							String selectionPm = "P";
							String[] parts = getLocalTimeForWeather(viewPaint, weatherInfoOffset, selectionAm, selectionPm, amPmTextSize, fontHours, mainColor);
							mainClockValue = parts[0] + ":" + parts[1];
						}
						else
						{
							String selectionAm = "A";
							String selectionPm = "P";
							widgetLayoutOrganizer.setAmPmForFullScreen(getActivity(), containerLayout, mainColor, fontHours, selectionAm, selectionPm, amPmTextSize);
							mainClockValue = widgetLayoutOrganizer.getCurrentHour(getActivity()) + ":" + widgetLayoutOrganizer.getCurrentMinute() + "";
						}
						Bitmap oldBitmap = bitmapGlobal;
						bitmapGlobal = widgetLayoutOrganizer.getBitmapFromTextForFullScreenFragment(getActivity(), mainClockValue, "##:##", fontMinutes, mainColor, glowColor, -11652815,
								leftSideBitmapTextSize, glowRadiusArray, startBitmapWidth, startBitmapHeight, bitmapMargin_LeftBottom, bitmapMargin_MiddleTop);
						imageViewForHourMinuteSecond.setImageBitmap(bitmapGlobal);
						if (oldBitmap != null)
						{
							oldBitmap.recycle();
						}
						// now the seconds area
						Bitmap bitmap_2 = widgetLayoutOrganizer.getBitmapFromTextForFullScreenFragment(getActivity(), secondsString, "##", fontSeconds, mainColor, glowColor, -11652815,
								bitmapTextSizeSmallSeconds, glowRadiusArray, bitmap_2_width, bitmap_2_Height, bitmap_2_marginLeft, bitmap_2_marginTop);
						imageViewForSmallSeconds.setImageBitmap(bitmap_2);
						int weekField = widgetLayoutOrganizer.isTablet(mContext) ? 40 : 30;
						widgetLayoutOrganizer.setWeekDaysForFullScreen(getActivity(), containerLayout, mainColor, glowColor, -11652815, tf, weekField);
						// Face 3 uses a larger next-alarm line: on a phone text 30, right, top and
						// bottom padding 25 and bottom margin 20; the left padding keeps its
						// default.
						nextAlarmTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 40 : 30;
						paddingRightForAlarm = widgetLayoutOrganizer.isTablet(mContext) ? 50 : 25;
						paddingTopForAlarm = widgetLayoutOrganizer.isTablet(mContext) ? 50 : 25;
						paddingBottomForAlarm = widgetLayoutOrganizer.isTablet(mContext) ? 50 : 25;
						defaultBottomMargin = widgetLayoutOrganizer.isTablet(mContext) ? 40 : 20;
						widgetLayoutOrganizer.setNextAlarmTimeForFullScreen(getActivity(), containerLayout, fontNextAlarm, nextAlarmTextSize, mainColor, paddingRightForAlarm, paddingTopForAlarm,
								paddingBottomForAlarm, paddingLeftForAlarm, defaultBottomMargin);
						fetchAndSetWeatherOperations(3, Constants.ITEMS_FULLSCREEN_FRAGMENT[i]);
					}
					else if (i == 4)
					{
						// Face 4 uses cubism.ttf with face 3's size overrides, the default seconds
						// geometry and am/pm texts "am" and "pm"; it leaves the weather icon
						// view's visibility unchanged.
						mainColor = -12124672;
						glowColor = -12124416;
						Typeface fontHours = typefaceFactory.getFont(getActivity(), "cubism.ttf");
						Typeface fontMinutes = typefaceFactory.getFont(getActivity(), "cubism.ttf");
						Typeface fontSeconds = typefaceFactory.getFont(getActivity(), "cubism.ttf");
						Typeface fontNextAlarm = typefaceFactory.getFont(getActivity(), "cubism.ttf");
						glowRadiusArray.clear();
						glowRadiusArray.add(0, 2);
						glowRadiusArray.add(1, 3);
						glowRadiusArray.add(2, 0);
						glowRadiusArray.add(3, 0);
						glowRadiusArray.add(4, 0);
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
						{
							leftSideBitmapTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 200 : 100;
							bitmapMargin_MiddleTop = widgetLayoutOrganizer.isTablet(mContext) ? 155 : 77;
						}
						else
						{
							amPmTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 40 : 20;
							leftSideBitmapTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 170 : 85;
						}
						String mainClockValue;
						if (isWeatherSetted)
						{
							String selectionAm = "am";
							String selectionPm = "pm";
							String[] parts = getLocalTimeForWeather(viewPaint, weatherInfoOffset, selectionAm, selectionPm, amPmTextSize, fontHours, mainColor);
							mainClockValue = parts[0] + ":" + parts[1];
						}
						else
						{
							String selectionAm = "am";
							String selectionPm = "pm";
							widgetLayoutOrganizer.setAmPmForFullScreen(getActivity(), containerLayout, mainColor, fontHours, selectionAm, selectionPm, amPmTextSize);
							mainClockValue = widgetLayoutOrganizer.getCurrentHour(getActivity()) + ":" + widgetLayoutOrganizer.getCurrentMinute() + "";
						}
						Bitmap oldBitmap = bitmapGlobal;
						bitmapGlobal = widgetLayoutOrganizer.getBitmapFromTextForFullScreenFragment(getActivity(), mainClockValue, "##:##", fontMinutes, mainColor, glowColor, -13482966,
								leftSideBitmapTextSize, glowRadiusArray, startBitmapWidth, startBitmapHeight, bitmapMargin_LeftBottom, bitmapMargin_MiddleTop);
						imageViewForHourMinuteSecond.setImageBitmap(bitmapGlobal);
						if (oldBitmap != null)
						{
							oldBitmap.recycle();
						}
						// now the seconds area
						Bitmap bitmap_2 = widgetLayoutOrganizer.getBitmapFromTextForFullScreenFragment(getActivity(), secondsString, "##", fontSeconds, mainColor, glowColor, -13482966,
								bitmapTextSizeSmallSeconds, glowRadiusArray, bitmap_2_width, bitmap_2_Height, bitmap_2_marginLeft, bitmap_2_marginTop);
						imageViewForSmallSeconds.setImageBitmap(bitmap_2);
						int weekField = widgetLayoutOrganizer.isTablet(mContext) ? 40 : 30;
						widgetLayoutOrganizer.setWeekDaysForFullScreen(getActivity(), containerLayout, mainColor, glowColor, -13482966, tf, weekField);
						// On a phone the next-alarm text becomes 27, bottom padding 35 and bottom
						// margin 25; right, top and left padding keep their defaults.
						nextAlarmTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 40 : 27;
						paddingBottomForAlarm = widgetLayoutOrganizer.isTablet(mContext) ? 50 : 35;
						defaultBottomMargin = widgetLayoutOrganizer.isTablet(mContext) ? 40 : 25;
						widgetLayoutOrganizer.setNextAlarmTimeForFullScreen(getActivity(), containerLayout, fontNextAlarm, nextAlarmTextSize, mainColor, paddingRightForAlarm, paddingTopForAlarm,
								paddingBottomForAlarm, paddingLeftForAlarm, defaultBottomMargin);
						fetchAndSetWeatherOperations(4, Constants.ITEMS_FULLSCREEN_FRAGMENT[i]);
					}
					else if (i == 5)
					{
						// Face 5 uses face 1's font, sizes, seconds geometry and am/pm texts, with
						// the glow colour equal to the main colour.
						mainColor = -43008;
						glowColor = -43008;
						Typeface fontHours = typefaceFactory.getFont(getActivity(), "digitalcube.ttf");
						Typeface fontMinutes = typefaceFactory.getFont(getActivity(), "digitalcube.ttf");
						Typeface fontSeconds = typefaceFactory.getFont(getActivity(), "digitalcube.ttf");
						Typeface fontNextAlarm = typefaceFactory.getFont(getActivity(), "digitalcube.ttf");
						glowRadiusArray.clear();
						glowRadiusArray.add(0, 2);
						glowRadiusArray.add(1, 3);
						glowRadiusArray.add(2, 0);
						glowRadiusArray.add(3, 0);
						glowRadiusArray.add(4, 0);
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
						{
							leftSideBitmapTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 130 : 65;
							bitmapMargin_MiddleTop = widgetLayoutOrganizer.isTablet(mContext) ? 120 : 60;
						}
						else
						{
							leftSideBitmapTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 100 : 50;
							bitmapMargin_MiddleTop = widgetLayoutOrganizer.isTablet(mContext) ? 105 : 52;
						}
						String mainClockValue;
						if (isWeatherSetted)
						{
							String selectionAm = "A";
							String selectionPm = "pm";
							String[] parts = getLocalTimeForWeather(viewPaint, weatherInfoOffset, selectionAm, selectionPm, amPmTextSize, fontHours, mainColor);
							mainClockValue = parts[0] + ":" + parts[1];
						}
						else
						{
							String selectionAm = "A";
							String selectionPm = "pm";
							widgetLayoutOrganizer.setAmPmForFullScreen(getActivity(), containerLayout, mainColor, fontHours, selectionAm, selectionPm, amPmTextSize);
							mainClockValue = widgetLayoutOrganizer.getCurrentHour(getActivity()) + ":" + widgetLayoutOrganizer.getCurrentMinute() + "";
						}
						Bitmap oldBitmap = bitmapGlobal;
						bitmapGlobal = widgetLayoutOrganizer.getBitmapFromTextForFullScreenFragment(getActivity(), mainClockValue, "##:##", fontMinutes, mainColor, glowColor, -12307670,
								leftSideBitmapTextSize, glowRadiusArray, startBitmapWidth, startBitmapHeight, bitmapMargin_LeftBottom, bitmapMargin_MiddleTop);
						imageViewForHourMinuteSecond.setImageBitmap(bitmapGlobal);
						if (oldBitmap != null)
						{
							oldBitmap.recycle();
						}
						// now the seconds area
						bitmap_2_marginLeft = widgetLayoutOrganizer.isTablet(mContext) ? 105 : 52;
						bitmap_2_marginTop = widgetLayoutOrganizer.isTablet(mContext) ? 65 : 32;
						bitmapTextSizeSmallSeconds = widgetLayoutOrganizer.isTablet(mContext) ? 60 : 30;
						Bitmap bitmap_2 = widgetLayoutOrganizer.getBitmapFromTextForFullScreenFragment(getActivity(), secondsString, "##", fontSeconds, mainColor, glowColor, -12307670,
								bitmapTextSizeSmallSeconds, glowRadiusArray, bitmap_2_width, bitmap_2_Height, bitmap_2_marginLeft, bitmap_2_marginTop);
						imageViewForSmallSeconds.setImageBitmap(bitmap_2);
						int weekField = widgetLayoutOrganizer.isTablet(mContext) ? 40 : 30;
						widgetLayoutOrganizer.setWeekDaysForFullScreen(getActivity(), containerLayout, mainColor, glowColor, -12307670, tf, weekField);
						nextAlarmTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 23 : 18;
						widgetLayoutOrganizer.setNextAlarmTimeForFullScreen(getActivity(), containerLayout, fontNextAlarm, nextAlarmTextSize, mainColor, paddingRightForAlarm, paddingTopForAlarm,
								paddingBottomForAlarm, paddingLeftForAlarm, defaultBottomMargin);
						fetchAndSetWeatherOperations(5, Constants.ITEMS_FULLSCREEN_FRAGMENT[i]);
					}
					else if (i == 6)
					{
						// Face 6 restores the field defaults for both colours and uses
						// fatcube.ttf; only landscape changes the sizes (text 80 and middle-top 80
						// on a phone), and the seconds sit at 47/35 on a phone.
						mainColor = -1507329;
						glowColor = -15614740;
						Typeface fontHours = typefaceFactory.getFont(getActivity(), "fatcube.ttf");
						Typeface fontMinutes = typefaceFactory.getFont(getActivity(), "fatcube.ttf");
						Typeface fontSeconds = typefaceFactory.getFont(getActivity(), "fatcube.ttf");
						Typeface fontNextAlarm = typefaceFactory.getFont(getActivity(), "fatcube.ttf");
						glowRadiusArray.clear();
						glowRadiusArray.add(0, 2);
						glowRadiusArray.add(1, 3);
						glowRadiusArray.add(2, 0);
						glowRadiusArray.add(3, 0);
						glowRadiusArray.add(4, 0);
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
						{
							leftSideBitmapTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 160 : 80;
							bitmapMargin_MiddleTop = widgetLayoutOrganizer.isTablet(mContext) ? 160 : 80;
						}
						String mainClockValue;
						if (isWeatherSetted)
						{
							String selectionAm = "am";
							String selectionPm = "pm";
							String[] parts = getLocalTimeForWeather(viewPaint, weatherInfoOffset, selectionAm, selectionPm, amPmTextSize, fontHours, mainColor);
							mainClockValue = parts[0] + ":" + parts[1];
						}
						else
						{
							String selectionAm = "am";
							String selectionPm = "pm";
							widgetLayoutOrganizer.setAmPmForFullScreen(getActivity(), containerLayout, mainColor, fontHours, selectionAm, selectionPm, amPmTextSize);
							mainClockValue = widgetLayoutOrganizer.getCurrentHour(getActivity()) + ":" + widgetLayoutOrganizer.getCurrentMinute() + "";
						}
						Bitmap oldBitmap = bitmapGlobal;
						bitmapGlobal = widgetLayoutOrganizer.getBitmapFromTextForFullScreenFragment(getActivity(), mainClockValue, "##:##", fontMinutes, mainColor, glowColor, -14664868,
								leftSideBitmapTextSize, glowRadiusArray, startBitmapWidth, startBitmapHeight, bitmapMargin_LeftBottom, bitmapMargin_MiddleTop);
						imageViewForHourMinuteSecond.setImageBitmap(bitmapGlobal);
						if (oldBitmap != null)
						{
							oldBitmap.recycle();
						}
						// now the seconds area
						bitmap_2_marginLeft = widgetLayoutOrganizer.isTablet(mContext) ? 95 : 47;
						bitmap_2_marginTop = widgetLayoutOrganizer.isTablet(mContext) ? 90 : 35;
						bitmapTextSizeSmallSeconds = widgetLayoutOrganizer.isTablet(mContext) ? 65 : 32;
						Bitmap bitmap_2 = widgetLayoutOrganizer.getBitmapFromTextForFullScreenFragment(getActivity(), secondsString, "##", fontSeconds, mainColor, glowColor, -14664868,
								bitmapTextSizeSmallSeconds, glowRadiusArray, bitmap_2_width, bitmap_2_Height, bitmap_2_marginLeft, bitmap_2_marginTop);
						imageViewForSmallSeconds.setImageBitmap(bitmap_2);
						int weekField = widgetLayoutOrganizer.isTablet(mContext) ? 40 : 30;
						widgetLayoutOrganizer.setWeekDaysForFullScreen(getActivity(), containerLayout, mainColor, glowColor, -14664868, tf, weekField);
						widgetLayoutOrganizer.setNextAlarmTimeForFullScreen(getActivity(), containerLayout, fontNextAlarm, nextAlarmTextSize, mainColor, paddingRightForAlarm, paddingTopForAlarm,
								paddingBottomForAlarm, paddingLeftForAlarm, defaultBottomMargin);
						fetchAndSetWeatherOperations(6, Constants.ITEMS_FULLSCREEN_FRAGMENT[i]);
					}
					else if (i == 7)
					{
						// Face 7 uses pixel_thin.ttf with face 2's orientation overrides and
						// seconds geometry.
						mainColor = -65428;
						glowColor = -58500;
						Typeface fontHours = typefaceFactory.getFont(getActivity(), "pixel_thin.ttf");
						Typeface fontMinutes = typefaceFactory.getFont(getActivity(), "pixel_thin.ttf");
						Typeface fontSeconds = typefaceFactory.getFont(getActivity(), "pixel_thin.ttf");
						Typeface fontNextAlarm = typefaceFactory.getFont(getActivity(), "pixel_thin.ttf");
						glowRadiusArray.clear();
						glowRadiusArray.add(0, 2);
						glowRadiusArray.add(1, 3);
						glowRadiusArray.add(2, 0);
						glowRadiusArray.add(3, 0);
						glowRadiusArray.add(4, 0);
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
						{
							leftSideBitmapTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 160 : 80;
						}
						else
						{
							bitmapMargin_MiddleTop = widgetLayoutOrganizer.isTablet(mContext) ? 115 : 57;
						}
						String mainClockValue;
						if (isWeatherSetted)
						{
							String selectionAm = "am";
							String selectionPm = "pm";
							String[] parts = getLocalTimeForWeather(viewPaint, weatherInfoOffset, selectionAm, selectionPm, amPmTextSize, fontHours, mainColor);
							mainClockValue = parts[0] + ":" + parts[1];
						}
						else
						{
							String selectionAm = "am";
							String selectionPm = "pm";
							widgetLayoutOrganizer.setAmPmForFullScreen(getActivity(), containerLayout, mainColor, fontHours, selectionAm, selectionPm, amPmTextSize);
							mainClockValue = widgetLayoutOrganizer.getCurrentHour(getActivity()) + ":" + widgetLayoutOrganizer.getCurrentMinute() + "";
						}
						Bitmap oldBitmap = bitmapGlobal;
						bitmapGlobal = widgetLayoutOrganizer.getBitmapFromTextForFullScreenFragment(getActivity(), mainClockValue, "##:##", fontMinutes, mainColor, glowColor, -12309963,
								leftSideBitmapTextSize, glowRadiusArray, startBitmapWidth, startBitmapHeight, bitmapMargin_LeftBottom, bitmapMargin_MiddleTop);
						imageViewForHourMinuteSecond.setImageBitmap(bitmapGlobal);
						if (oldBitmap != null)
						{
							oldBitmap.recycle();
						}
						// now the seconds area
						bitmap_2_marginLeft = widgetLayoutOrganizer.isTablet(mContext) ? 105 : 52;
						bitmap_2_marginTop = widgetLayoutOrganizer.isTablet(mContext) ? 80 : 40;
						bitmapTextSizeSmallSeconds = widgetLayoutOrganizer.isTablet(mContext) ? 65 : 32;
						Bitmap bitmap_2 = widgetLayoutOrganizer.getBitmapFromTextForFullScreenFragment(getActivity(), secondsString, "##", fontSeconds, mainColor, glowColor, -12309963,
								bitmapTextSizeSmallSeconds, glowRadiusArray, bitmap_2_width, bitmap_2_Height, bitmap_2_marginLeft, bitmap_2_marginTop);
						imageViewForSmallSeconds.setImageBitmap(bitmap_2);
						int weekField = widgetLayoutOrganizer.isTablet(mContext) ? 40 : 30;
						widgetLayoutOrganizer.setWeekDaysForFullScreen(getActivity(), containerLayout, mainColor, glowColor, -12309963, tf, weekField);
						widgetLayoutOrganizer.setNextAlarmTimeForFullScreen(getActivity(), containerLayout, fontNextAlarm, nextAlarmTextSize, mainColor, paddingRightForAlarm, paddingTopForAlarm,
								paddingBottomForAlarm, paddingLeftForAlarm, defaultBottomMargin);
						fetchAndSetWeatherOperations(7, Constants.ITEMS_FULLSCREEN_FRAGMENT[i]);
					}
					else if (i == 8)
					{
						// Face 8 uses pixel.ttf with face 1's colours and face 2's sizes and
						// seconds geometry.
						mainColor = -15360;
						glowColor = -11194;
						Typeface fontHours = typefaceFactory.getFont(getActivity(), "pixel.ttf");
						Typeface fontMinutes = typefaceFactory.getFont(getActivity(), "pixel.ttf");
						Typeface fontSeconds = typefaceFactory.getFont(getActivity(), "pixel.ttf");
						Typeface fontNextAlarm = typefaceFactory.getFont(getActivity(), "pixel.ttf");
						glowRadiusArray.clear();
						glowRadiusArray.add(0, 2);
						glowRadiusArray.add(1, 3);
						glowRadiusArray.add(2, 0);
						glowRadiusArray.add(3, 0);
						glowRadiusArray.add(4, 0);
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
						{
							leftSideBitmapTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 160 : 80;
						}
						else
						{
							bitmapMargin_MiddleTop = widgetLayoutOrganizer.isTablet(mContext) ? 115 : 57;
						}
						String mainClockValue;
						if (isWeatherSetted)
						{
							String selectionAm = "am";
							String selectionPm = "pm";
							String[] parts = getLocalTimeForWeather(viewPaint, weatherInfoOffset, selectionAm, selectionPm, amPmTextSize, fontHours, mainColor);
							mainClockValue = parts[0] + ":" + parts[1];
						}
						else
						{
							String selectionAm = "am";
							String selectionPm = "pm";
							widgetLayoutOrganizer.setAmPmForFullScreen(getActivity(), containerLayout, mainColor, fontHours, selectionAm, selectionPm, amPmTextSize);
							mainClockValue = widgetLayoutOrganizer.getCurrentHour(getActivity()) + ":" + widgetLayoutOrganizer.getCurrentMinute() + "";
						}
						Bitmap oldBitmap = bitmapGlobal;
						bitmapGlobal = widgetLayoutOrganizer.getBitmapFromTextForFullScreenFragment(getActivity(), mainClockValue, "##:##", fontMinutes, mainColor, glowColor, -12304854,
								leftSideBitmapTextSize, glowRadiusArray, startBitmapWidth, startBitmapHeight, bitmapMargin_LeftBottom, bitmapMargin_MiddleTop);
						imageViewForHourMinuteSecond.setImageBitmap(bitmapGlobal);
						if (oldBitmap != null)
						{
							oldBitmap.recycle();
						}
						// now the seconds area
						bitmap_2_marginLeft = widgetLayoutOrganizer.isTablet(mContext) ? 105 : 52;
						bitmap_2_marginTop = widgetLayoutOrganizer.isTablet(mContext) ? 80 : 40;
						bitmapTextSizeSmallSeconds = widgetLayoutOrganizer.isTablet(mContext) ? 65 : 32;
						Bitmap bitmap_2 = widgetLayoutOrganizer.getBitmapFromTextForFullScreenFragment(getActivity(), secondsString, "##", fontSeconds, mainColor, glowColor, -12304854,
								bitmapTextSizeSmallSeconds, glowRadiusArray, bitmap_2_width, bitmap_2_Height, bitmap_2_marginLeft, bitmap_2_marginTop);
						imageViewForSmallSeconds.setImageBitmap(bitmap_2);
						int weekField = widgetLayoutOrganizer.isTablet(mContext) ? 40 : 30;
						widgetLayoutOrganizer.setWeekDaysForFullScreen(getActivity(), containerLayout, mainColor, glowColor, -12304854, tf, weekField);
						widgetLayoutOrganizer.setNextAlarmTimeForFullScreen(getActivity(), containerLayout, fontNextAlarm, nextAlarmTextSize, mainColor, paddingRightForAlarm, paddingTopForAlarm,
								paddingBottomForAlarm, paddingLeftForAlarm, defaultBottomMargin);
						fetchAndSetWeatherOperations(8, Constants.ITEMS_FULLSCREEN_FRAGMENT[i]);
					}
					else if (i == 9)
					{
						// Face 9 uses face 0's font and size overrides with face 2's colours;
						// unlike face 0 it leaves the weather icon view's visibility unchanged.
						mainColor = -5046273;
						glowColor = -15614740;
						Typeface fontHours = typefaceFactory.getFont(getActivity(), "ixvadex_digital.ttf");
						Typeface fontMinutes = typefaceFactory.getFont(getActivity(), "ixvadex_digital.ttf");
						Typeface fontSeconds = typefaceFactory.getFont(getActivity(), "ixvadex_digital.ttf");
						Typeface fontNextAlarm = typefaceFactory.getFont(getActivity(), "ixvadex_digital.ttf");
						glowRadiusArray.clear();
						glowRadiusArray.add(0, 2);
						glowRadiusArray.add(1, 3);
						glowRadiusArray.add(2, 0);
						glowRadiusArray.add(3, 0);
						glowRadiusArray.add(4, 0);
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
						{
							startBitmapHeight = widgetLayoutOrganizer.isTablet(mContext) ? 200 : 100;
						}
						else
						{
							leftSideBitmapTextSize = widgetLayoutOrganizer.isTablet(mContext) ? 110 : 55;
							bitmapMargin_MiddleTop = widgetLayoutOrganizer.isTablet(mContext) ? 115 : 62;
						}
						String mainClockValue;
						if (isWeatherSetted)
						{
							String selectionAm = "am";
							String selectionPm = "pm";
							String[] parts = getLocalTimeForWeather(viewPaint, weatherInfoOffset, selectionAm, selectionPm, amPmTextSize, fontHours, mainColor);
							mainClockValue = parts[0] + ":" + parts[1];
						}
						else
						{
							String selectionAm = "am";
							String selectionPm = "pm";
							widgetLayoutOrganizer.setAmPmForFullScreen(getActivity(), containerLayout, mainColor, fontHours, selectionAm, selectionPm, amPmTextSize);
							mainClockValue = widgetLayoutOrganizer.getCurrentHour(getActivity()) + ":" + widgetLayoutOrganizer.getCurrentMinute() + "";
						}
						Bitmap oldBitmap = bitmapGlobal;
						bitmapGlobal = widgetLayoutOrganizer.getBitmapFromTextForFullScreenFragment(getActivity(), mainClockValue, "##:##", fontMinutes, mainColor, glowColor, -15786965,
								leftSideBitmapTextSize, glowRadiusArray, startBitmapWidth, startBitmapHeight, bitmapMargin_LeftBottom, bitmapMargin_MiddleTop);
						imageViewForHourMinuteSecond.setImageBitmap(bitmapGlobal);
						if (oldBitmap != null)
						{
							oldBitmap.recycle();
						}
						// now the seconds area
						bitmap_2_marginLeft = widgetLayoutOrganizer.isTablet(mContext) ? 105 : 52;
						bitmap_2_marginTop = widgetLayoutOrganizer.isTablet(mContext) ? 80 : 40;
						bitmapTextSizeSmallSeconds = widgetLayoutOrganizer.isTablet(mContext) ? 65 : 32;
						Bitmap bitmap_2 = widgetLayoutOrganizer.getBitmapFromTextForFullScreenFragment(getActivity(), secondsString, "##", fontSeconds, mainColor, glowColor, -15786965,
								bitmapTextSizeSmallSeconds, glowRadiusArray, bitmap_2_width, bitmap_2_Height, bitmap_2_marginLeft, bitmap_2_marginTop);
						imageViewForSmallSeconds.setImageBitmap(bitmap_2);
						int weekField = widgetLayoutOrganizer.isTablet(mContext) ? 40 : 30;
						widgetLayoutOrganizer.setWeekDaysForFullScreen(getActivity(), containerLayout, mainColor, glowColor, -15786965, tf, weekField);
						widgetLayoutOrganizer.setNextAlarmTimeForFullScreen(getActivity(), containerLayout, fontNextAlarm, nextAlarmTextSize, mainColor, paddingRightForAlarm, paddingTopForAlarm,
								paddingBottomForAlarm, paddingLeftForAlarm, defaultBottomMargin);
						fetchAndSetWeatherOperations(9, Constants.ITEMS_FULLSCREEN_FRAGMENT[i]);
					}
				}
			}
		}
	}

	/**
	 * Uses the in-memory weather when it exists, is not flagged for a manual refresh and has not
	 * expired by FetchWeatherTask's rule: it then adopts its zone offset, sets isWeatherSetted and
	 * draws the weather views at once. Otherwise it starts a fetch, which draws later through its
	 * listener. Because setLayouts calls this on every tick, the decision is made again each
	 * second.
	 */
	public void fetchAndSetWeatherOperations ( int faceIndex, int itemId )
	{
		if (weatherInfo == null || weatherInfo.isRefreshRequestedManually() || FetchWeatherTask.isWeatherInfoExpired(weatherInfo, getActivity()))
		{
			fetchWeatherOperations(faceIndex, itemId);
		}
		else
		{
			weatherInfoOffset = weatherInfo.getTimeZoneOffset();
			isWeatherSetted = true;
			setAllTextViewsForWeatherClocks(weatherInfo, mainColor, glowColor, glowRadiusArray);
		}
	}

	/**
	 * Builds a listener and, only when geoPoint is set, swaps the weather row for the loading view
	 * and creates a FetchWeatherTask for this item and location. With no location nothing is
	 * fetched and both rows keep their current visibility.
	 */
	public void fetchWeatherOperations ( int faceIndex, int itemId )
	{
		final LinearLayout linearLayoutForWeatherContainer = (LinearLayout) viewPaint.findViewById(R.id.linearLayoutForWeatherContainer);
		final LinearLayout linearLayoutForLoadingBeforeWeather = (LinearLayout) viewPaint.findViewById(R.id.linearLayoutForLoadingBeforeWeather);
		taskFinishedListener = new TaskFinishedListener()
		{
			// On a non-null result it shows the weather row again, hides the loading view, adopts
			// the new offset so later ticks show the weather zone's time, and draws the weather; a
			// null result leaves the loading view showing.
			@Override public void taskFinished ( WeatherInfo weatherInfoParam )
			{
				weatherInfo = weatherInfoParam;
				if (weatherInfo != null)
				{
					linearLayoutForWeatherContainer.setVisibility(View.VISIBLE);
					linearLayoutForLoadingBeforeWeather.setVisibility(View.GONE);
					weatherInfoOffset = weatherInfo.getTimeZoneOffset();
					isWeatherSetted = true;
					setAllTextViewsForWeatherClocks(weatherInfo, mainColor, glowColor, glowRadiusArray);
				}
			}

			@Override public void taskFinishedWithError ( String error )
			{

			}
		};
		if (geoPoint != null)
		{
			linearLayoutForWeatherContainer.setVisibility(View.GONE);
			linearLayoutForLoadingBeforeWeather.setVisibility(View.VISIBLE);
			TextView textViewLoading = (TextView) linearLayoutForLoadingBeforeWeather.findViewById(R.id.textViewLoading);
			// The loading text takes the current face colour, which the setLayouts branch that led
			// here has just set.
			Typeface typeFace = typefaceFactory.getFont(mContext, "wwDigital.ttf");
			textViewLoading.setTypeface(typeFace);
			textViewLoading.setTextColor(mainColor);
			new FetchWeatherTask(getActivity(), taskFinishedListener, itemId, geoPoint);
		}
	}

	/**
	 * Draws the weather area from weatherInfo: the icon, temperature, min/max line and condition
	 * as glowing bitmaps, and the location name as styled text. Callers pass the colour fields and
	 * glow list as the parameters. It reads days[0], so the forecast must hold at least one day,
	 * and it needs the view from onCreateView.
	 */
	protected void setAllTextViewsForWeatherClocks ( WeatherInfo weatherInfo, int mainColor, int glowColor, ArrayList<Integer> glowRadiusArray )
	{
		if (getActivity() == null)
		{
			// Fragment is already removed.
			return;
		}
		// Fills geoPoint from the stored location of this page's item only while it is still null,
		// because the unit choice below is made per location.
		Hashtable<Integer, MarketInformationClass> hashtableMarketInformationClass = InAppPaymentShopScreenActivity.getHashtableMarketInformationClass(mContext);
		for (int i = 0; i < Constants.ITEMS_FULLSCREEN_FRAGMENT.length; i++)
		{
			MarketInformationClass item = hashtableMarketInformationClass.get(Constants.ITEMS_FULLSCREEN_FRAGMENT[i]);
			if (item.isItemPurchased())
			{
				if (fragmentPageNumberFullScreen == item.getFragmentPageNumber())
				{
					if (geoPoint == null)
					{
						geoPoint = helper.readGeoPointFromSharedPreferences(getActivity(), Constants.ITEMS_FULLSCREEN_FRAGMENT[i]);
					}
				}
			}
		}
		// The sizes below come in phone/tablet pairs, such as an icon of 100x100 on a phone and
		// 150x150 on a tablet, and are passed to the renderer as text sizes, margins and bitmap
		// sizes.
		int locationTextSize;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			locationTextSize = 40;
		}
		else
		{
			locationTextSize = 30;
		}
		Typeface iconFontface = typefaceFactory.getFont(getActivity(), "WeatherFont.ttf");
		Typeface fontLocationName = typefaceFactory.getFont(mContext, "wwDigital.ttf");
		Typeface fontCurrentTemperature = typefaceFactory.getFont(mContext, "ixvadex_digital.ttf");
		int iconAndTemperatureTextSize_LargePart;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			iconAndTemperatureTextSize_LargePart = 150;
		}
		else
		{
			iconAndTemperatureTextSize_LargePart = 100;
		}
		int iconAndTemperatureTextSize_SmallPart;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			iconAndTemperatureTextSize_SmallPart = 50;
		}
		else
		{
			iconAndTemperatureTextSize_SmallPart = 35;
		}
		int currentMinimumAndMaximumValueTextSize;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			currentMinimumAndMaximumValueTextSize = 17;
		}
		else
		{
			currentMinimumAndMaximumValueTextSize = 8;
		}
		int currentWeatherConditionTextSize;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			currentWeatherConditionTextSize = 25;
		}
		else
		{
			currentWeatherConditionTextSize = 12;
		}
		int leftMarginOfIcon;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			leftMarginOfIcon = 10;
		}
		else
		{
			leftMarginOfIcon = 5;
		}
		int topMarginForIcon;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			topMarginForIcon = 110;
		}
		else
		{
			topMarginForIcon = 70;
		}
		int leftMarginForTemperature;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			leftMarginForTemperature = 10;
		}
		else
		{
			leftMarginForTemperature = 5;
		}
		int topMarginForTemperature;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			topMarginForTemperature = 50;
		}
		else
		{
			topMarginForTemperature = 35;
		}
		int startMinimumAndMaximumValueMarginLeft;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			startMinimumAndMaximumValueMarginLeft = 10;
		}
		else
		{
			startMinimumAndMaximumValueMarginLeft = 5;
		}
		int startMinimumAndMaximumValueMarginTop;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			startMinimumAndMaximumValueMarginTop = 25;
		}
		else
		{
			startMinimumAndMaximumValueMarginTop = 12;
		}
		int startCurrentWeatherConditionMarginLeft;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			startCurrentWeatherConditionMarginLeft = 10;
		}
		else
		{
			startCurrentWeatherConditionMarginLeft = 5;
		}
		int startCurrentWeatherConditionMarginTop;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			startCurrentWeatherConditionMarginTop = 30;
		}
		else
		{
			startCurrentWeatherConditionMarginTop = 15;
		}
		int iconWidth;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			iconWidth = 150;
		}
		else
		{
			iconWidth = 100;
		}
		int iconHeight;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			iconHeight = 150;
		}
		else
		{
			iconHeight = 100;
		}
		int temperatureWidth;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			temperatureWidth = 120;
		}
		else
		{
			temperatureWidth = 90;
		}
		int temperatureHeight;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			temperatureHeight = 80;
		}
		else
		{
			temperatureHeight = 60;
		}
		int minimumAndMaximumValueWidth;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			minimumAndMaximumValueWidth = 210;
		}
		else
		{
			minimumAndMaximumValueWidth = 130;
		}
		int minimumAndMaximumValueHeight;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			minimumAndMaximumValueHeight = 40;
		}
		else
		{
			minimumAndMaximumValueHeight = 20;
		}
		int currentWeatherConditionWidth;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			currentWeatherConditionWidth = 400;
		}
		else
		{
			currentWeatherConditionWidth = 200;
		}
		int currentWeatherConditionHeight;
		if (widgetLayoutOrganizer.isTablet(mContext))
		{
			currentWeatherConditionHeight = 50;
		}
		else
		{
			currentWeatherConditionHeight = 25;
		}
		// The icon is drawn as text: the first day's icon font id rendered in WeatherFont.ttf at
		// the large size.
		Bitmap bitmapIcon = widgetLayoutOrganizer.getBitmapFromTextForFullScreenWeatherClocks(getActivity(), weatherInfo.getDays()[0].getIconFontId(), iconFontface, mainColor, glowColor,
				iconAndTemperatureTextSize_LargePart, glowRadiusArray, leftMarginOfIcon, topMarginForIcon, iconWidth, iconHeight);
		ImageView imageViewForFullScreenWeatherIcon = (ImageView) viewPaint.findViewById(R.id.imageViewForFullScreenWeatherIcon);
		imageViewForFullScreenWeatherIcon.setImageBitmap(bitmapIcon);
		TextView textViewForLocationName = (TextView) viewPaint.findViewById(R.id.textViewForLocationName);
		textViewForLocationName.setText(weatherInfo.getLocationName());
		textViewForLocationName.setText(weatherInfo.getLocationName());
		textViewForLocationName.setTypeface(fontLocationName);
		textViewForLocationName.setTextColor(mainColor);
		textViewForLocationName.setTextSize(locationTextSize);
		// The location name glows with a fixed 2 px radius rather than with the glow list.
		textViewForLocationName.setShadowLayer(2.0F, 0, 0, glowColor);
		String temperatureString;
		// Celsius or Fahrenheit is chosen per location through Constants.isUseMetricEnabled, and
		// the value gets a degree sign, so 21 becomes "21°".
		if (Constants.isUseMetricEnabled(getActivity(), geoPoint))
		{
			temperatureString = weatherInfo.getCurrent().getTempatureCelcius() + "\u00b0";
		}
		else
		{
			temperatureString = weatherInfo.getCurrent().getTempatureFahrenheit() + "\u00b0";
		}
		// On a phone the temperature bitmap is 90x60, drawn in ixvadex_digital.ttf at size 35 from
		// margins 5 and 35.
		Bitmap bitmapCurrentTemperature = widgetLayoutOrganizer.getBitmapFromTextForFullScreenWeatherClocks(getActivity(), temperatureString, fontCurrentTemperature, mainColor, glowColor,
				iconAndTemperatureTextSize_SmallPart, glowRadiusArray, leftMarginForTemperature, topMarginForTemperature, temperatureWidth, temperatureHeight);
		ImageView imageViewForCurrentTemperature = (ImageView) viewPaint.findViewById(R.id.imageViewForCurrentTemperature);
		imageViewForCurrentTemperature.setImageBitmap(bitmapCurrentTemperature);
		String currentMinimumAndMaximumValueString;
		if (Constants.isUseMetricEnabled(getActivity(), geoPoint))
		{
			// Example: a low of 12 and a high of 20 give "min:12° max:20°".
			currentMinimumAndMaximumValueString = "min:" + weatherInfo.getDays()[0].getLowCelcius() + "\u00b0 max:"
					+ weatherInfo.getDays()[0].getHighCelcius() + "\u00b0";
		}
		else
		{
			currentMinimumAndMaximumValueString = "min:" + weatherInfo.getDays()[0].getLowFahrenheit() + "\u00b0 max:"
					+ weatherInfo.getDays()[0].getHighFahrenheit() + "\u00b0";
		}
		// On a phone the min/max bitmap is 130x20 with text size 8; on a tablet it is 210x40 with
		// text size 17.
		Bitmap bitmapCurrentMinimumAndMaximumValue = widgetLayoutOrganizer.getBitmapFromTextForFullScreenWeatherClocks(getActivity(), currentMinimumAndMaximumValueString, fontCurrentTemperature, mainColor,
				glowColor, currentMinimumAndMaximumValueTextSize, glowRadiusArray, startMinimumAndMaximumValueMarginLeft, startMinimumAndMaximumValueMarginTop, minimumAndMaximumValueWidth,
				minimumAndMaximumValueHeight);
		ImageView imageViewForCurrentMinimumAndMaximumValue = (ImageView) viewPaint.findViewById(R.id.imageViewForCurrentMinimumAndMaximumValue);
		imageViewForCurrentMinimumAndMaximumValue.setImageBitmap(bitmapCurrentMinimumAndMaximumValue);
		String currentWeatherConditionString = weatherInfo.getDays()[0].getCondition();
		Bitmap bitmapCurrentWeatherCondition = widgetLayoutOrganizer.getBitmapFromTextForFullScreenWeatherClocks(getActivity(), currentWeatherConditionString, fontLocationName, mainColor, glowColor,
				currentWeatherConditionTextSize, glowRadiusArray, startCurrentWeatherConditionMarginLeft, startCurrentWeatherConditionMarginTop, currentWeatherConditionWidth, currentWeatherConditionHeight);
		ImageView imageViewForCurrentWeatherCondition = (ImageView) viewPaint.findViewById(R.id.imageViewForCurrentWeatherCondition);
		imageViewForCurrentWeatherCondition.setImageBitmap(bitmapCurrentWeatherCondition);
	}

	/**
	 * Returns {hour, two-digit minute, two-digit second} and styles the am/pm labels to match. The
	 * zone comes from the offset only when the location does not use the device's own position and
	 * the offset is not null; otherwise the device's default zone is used. geoPoint must be set,
	 * since it is read first.
	 */
	public String[] getLocalTimeForWeather ( View fragmentView, String offset, String amText, String pmText, int textSize, Typeface font, int textColor )
	{
		String[] clockText = new String[3];
		Calendar now = null;
		if (!geoPoint.isUseMyLocationEnabled() && offset != null)
		{
			// Trimming lets an offset with surrounding spaces still parse.
			String offsetValue = offset.trim();
			// The whole-hour part before the dot names the zone ("5.5" gives "GMT+5", "-3.0"
			// "GMT-3"); the zone's offset keeps the fraction, so "5.5" is 5 h 30 min. The offset
			// must be a number, or parseInt throws NumberFormatException.
			String[] offsetParts = offsetValue.split("\\.");
			String timeZoneStringValue = "GMT";
			int offsetTime = Integer.parseInt(offsetParts[0]);
			// Only a positive hour part gets an explicit plus: "5" gives "GMT+5", "0" gives
			// "GMT0", and a negative part already carries its minus sign.
			if (offsetTime > 0)
			{
				timeZoneStringValue = timeZoneStringValue + "+" + offsetParts[0];
			}
			else
			{
				timeZoneStringValue = timeZoneStringValue + offsetParts[0];
			}
			// HelperWeatherClockLibrary builds the zone from the full trimmed offset and the name
			// built above.
			TimeZone timezone = HelperWeatherClockLibrary.getTimeZoneByOffset(offsetValue, timeZoneStringValue);
			// A GregorianCalendar in that zone reads its fields at the zone's local time; at 12:00
			// UTC a +5:30 zone gives hour 17 and minute 30.
			now = new GregorianCalendar(timezone);
		}
		else
		{
			// Normal values from real environment/world
			now = Calendar.getInstance();
		}
		String hour;
		int minute;
		String secondsString = "";
		WidgetLayoutOrganizer.getCurrentMonthNameByMonthId();
		String.valueOf(now.get(Calendar.DAY_OF_MONTH));
		String.valueOf(now.get(Calendar.YEAR));
		minute = now.get(Calendar.MINUTE);
		int second;
		second = now.get(Calendar.SECOND);
		// The am/pm labels are restyled on every call with the face's texts, size, font and
		// colour.
		TextView textViewMainClockAm = (TextView) fragmentView.findViewById(R.id.textViewMainClockAm);
		TextView textViewMainClockPm = (TextView) fragmentView.findViewById(R.id.textViewMainClockPm);
		textViewMainClockAm.setText(amText);
		textViewMainClockPm.setText(pmText);
		textViewMainClockAm.setTextSize(textSize);
		textViewMainClockPm.setTextSize(textSize);
		textViewMainClockAm.setTypeface(font);
		textViewMainClockPm.setTypeface(font);
		textViewMainClockAm.setTextColor(textColor);
		textViewMainClockPm.setTextColor(textColor);
		// In 12-hour mode Calendar.HOUR runs 0 to 11, so 0 shows as "12" and hours are not padded:
		// 00:15 gives "12" and 13:05 gives "1".
		if (DateFormat.is24HourFormat(mContext) == false)
		{
			textViewMainClockAm.setVisibility(View.VISIBLE);
			textViewMainClockPm.setVisibility(View.VISIBLE);
			int hourOfHalfDay = now.get(Calendar.HOUR);
			if (hourOfHalfDay == 0)
			{
				hour = "12";
			}
			else
			{
				hour = "" + hourOfHalfDay;
			}
			// AM_PM decides which of the two labels stays visible.
			int amPm = now.get(Calendar.AM_PM);
			if (amPm == Calendar.PM)
			{
				textViewMainClockPm.setVisibility(View.VISIBLE);
				textViewMainClockAm.setVisibility(View.GONE);
			}
			else
			{
				textViewMainClockPm.setVisibility(View.GONE);
				textViewMainClockAm.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// 24-hour mode hides both labels and pads the hour, so 7 gives "07" while 18 stays
			// "18".
			textViewMainClockAm.setVisibility(View.GONE);
			textViewMainClockPm.setVisibility(View.GONE);
			if (now.get(Calendar.HOUR_OF_DAY) >= 0 && now.get(Calendar.HOUR_OF_DAY) < 10)
			{
				hour = "0" + now.get(Calendar.HOUR_OF_DAY);
			}
			else
			{
				hour = "" + now.get(Calendar.HOUR_OF_DAY);
			}
		}
		// Seconds, like minutes below, are padded to two digits, so 5 gives "05".
		if (second >= 0 && second < 10)
		{
			secondsString = (second) + "";
			secondsString = "0" + secondsString;
		}
		else
		{
			secondsString = (second) + "";
		}
		// Index 2 holds the seconds; the callers in this class use only indexes 0 and 1.
		clockText[0] = hour;
		if (minute >= 0 && minute < 10)
		{
			clockText[1] = (minute) + "";
			clockText[1] = "0" + clockText[1];
		}
		else
		{
			clockText[1] = (minute) + "";
		}
		clockText[2] = secondsString;
		return clockText;
	}

}
