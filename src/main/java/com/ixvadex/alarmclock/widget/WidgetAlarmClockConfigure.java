/*
 * Runs the configuration screen for a clock widget. It reads the widget id from the launching
 * intent, shows one pager page per clock design, and lets the user recolor the design on the
 * current page and change its opacity. Each pager page's fragment is recorded in
 * hashtableFragmentsContainer by position, and every color, gallery and seek bar handler looks up
 * the fragment for mPager's current item and asks it to redraw. The widget kind is found at
 * runtime by matching the id against AppWidgetManager's installed ids for each provider class. The
 * add button either saves the style, refreshes the widgets and returns RESULT_OK, or first runs a
 * location screen for weather designs and finishes when that returns.
 */
package com.ixvadex.alarmclock.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.ixvadex.alarmclock.Constants;
import com.ixvadex.alarmclock.FragmentPagerSupport;
import com.ixvadex.alarmclock.Helper;
import com.ixvadex.alarmclock.InAppPaymentShopScreenActivity;
import com.ixvadex.alarmclock.R;
import com.ixvadex.alarmclock.weather.imp.WidgetLocationConfigureActivity;
import com.ixvadex.marketlibrary.MarketInformationClass;
import com.ixvadex.mobilerisecommonlibrary.HelperFile;
import com.ixvadex.mobilerisecommonlibrary.Log;

import de.devmil.common.ui.color.ColorSelectorDialog;

import java.util.ArrayList;
import java.util.Hashtable;

public class WidgetAlarmClockConfigure extends FragmentActivity {
	/**
	 * The value 1 also seeds widgetType and fromWhichSource; it is not one of the 11, 12 and 13
	 * codes that getAppWidgetType returns.
	 */
	protected static final int Source_Widget_Activity = 1; // Source Widget
															// Activity

	RadioButton[] rbArray = new RadioButton[4];
	int widgetType = Source_Widget_Activity;
	int installedWidgetCounter = 0;
	int selectedButtonId = 0;
	/**
	 * Starts at 1 and is replaced in onResume by getAppWidgetType's code (11, 12 or 13). That code
	 * chooses the tutorial key and is logged by the add button.
	 */
	protected int fromWhichSource = 1;
	/**
	 * Set in onCreate and static, so it is shared by every instance; all preference writes in this
	 * class go through the editor below, each followed by commit.
	 */
	static SharedPreferences sharedPreferences;
	/**
	 * Taken from the launching intent's EXTRA_APPWIDGET_ID, or restored from saved state. Every
	 * widget type lookup, page count and per-widget preference key here depends on it.
	 */
	int appWidgetId = -1;
	static SharedPreferences.Editor sharedPreferencesEditor;

	/**
	 * Created in onCreate; onResume calls notifyDataSetChanged on it, so it must exist before the
	 * first resume.
	 */
	MyAdapter mAdapter;
	/**
	 * Static so the listeners can reach it as WidgetAlarmClockConfigure.mPager; it points at the
	 * pager of the most recently created instance.
	 */
	public static ViewPager mPager;

	// Section Widgets Designs---------------------------------------------//

	int selectedNextGenItemTypeFont = -1;

	// Predefined color sets: main, glow and base color of each entry belong together
	int[] textColor = { 0xFFFF0000, 0xFF46FE00, 0xFFFF5800, 0xFFE8FFFF, 0xFFFF006C, 0xFFFFC400, 0xFFB2FFFF};
	/**
	 * The three color arrays are parallel: gallery position i applies textColor[i],
	 * textGlowColor[i] and textBaseColor[i] together. The gallery's item count is
	 * textColor.length, so the glow and base arrays must be at least that long, or a tap throws
	 * ArrayIndexOutOfBoundsException.
	 */
	int[] textGlowColor = { 0xFFFF2F2F, 0xFF46FF00, 0xFFFF5800, 0xFF11BCEC, 0xFFFF1B7C, 0xFFFFD446, 0xFF11BCEC};
	int[] textBaseColor = { 0xFF4E3131, 0xFF32442A, 0xFF44332A, 0xFF203B5C, 0xFF442A35, 0xFF443E2A, 0xFF203B5C};
	String textTypeFace[] = { "cubik.ttf", "cubism.ttf","digitalcube.ttf", "fatcube.ttf", "ixvadex_digital.ttf", "pixel_thin.ttf", "pixel.ttf"};
	/**
	 * Current colors for the preview. The picker dialogs open with these as their starting value,
	 * which is 0 until a dialog or the gallery sets them.
	 */
	int mainColor = 0;
	int glowColor = 0;
	int baseColor = 0;

	/**
	 * Assigned in onCreate before the adapter is created, because getItem uses it to instantiate
	 * the page fragments.
	 */
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// requestWindowFeature has to be called before any content is set, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		sharedPreferences = getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE);
		sharedPreferencesEditor = sharedPreferences.edit();

		// Resolves appWidgetId before the page count, the shop category and the unzip loop below
		// read it.
		processIntent(getIntent());

		// The count defaults to 1, so the first launch stores 2 and each later launch adds one
		// more.
		long widgetLaunchCounter = sharedPreferences.getLong("widget_launch_count", 1);
		widgetLaunchCounter = widgetLaunchCounter + 1;
		sharedPreferencesEditor.putLong("widget_launch_count", widgetLaunchCounter);
		sharedPreferencesEditor.commit();

		// Gives the window a 32-bit RGBA surface.
		getWindow().setFormat(PixelFormat.RGBA_8888);

		FragmentPagerSupport.manageFirstInstallorUpdate(getApplicationContext());

		// The table must exist before the adapter is attached, because the adapter's
		// instantiateItem puts each page's fragment into it.
		hashtableFragmentsContainer = new Hashtable<Integer, WidgetAlarmClockMainFragment>();
		setContentView(R.layout.fragment_pager_for_widget);

		mContext = this;

		// The adapter's getCount reads the page count from preferences for this widget's type, so
		// appWidgetId must already be set here.
		mAdapter = new MyAdapter(getSupportFragmentManager());

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// On each page change, the listener shows or hides the color and opacity controls for that
		// page's design.
		MyPageChangeListener listener = new MyPageChangeListener();
		mPager.setOnPageChangeListener(listener);

		Button buttonMainColor = (Button) findViewById(R.id.buttonMainColor);
		Button buttonGlowColor = (Button) findViewById(R.id.buttonGlowColor);
		Button buttonBaseColor = (Button) findViewById(R.id.buttonBaseColor);

		// Opens a picker seeded with the current mainColor. If no fragment is recorded for the
		// current page, the chosen color is dropped and mainColor keeps its old value.
		buttonMainColor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ColorSelectorDialog.OnColorChangedListener onColorChangedListener = new ColorSelectorDialog.OnColorChangedListener() {
					@Override
					public void colorChanged(int selectedColor) {
						WidgetAlarmClockMainFragment fragmentCurrent = hashtableFragmentsContainer
								.get(getCurrentFragmentPosition());
						if (fragmentCurrent == null)
							return;
						mainColor = selectedColor;
						fragmentCurrent.refreshScreenForMainColor(mContext, appWidgetId, mainColor,
								selectedNextGenItemTypeFont);
					}
				};

				ColorSelectorDialog dialog = new ColorSelectorDialog(WidgetAlarmClockConfigure.this,
						onColorChangedListener, mainColor);
				dialog.show();
			}
		});

		// Same flow as the main color button, but it updates glowColor and asks the fragment to
		// redraw only the glow layer.
		buttonGlowColor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ColorSelectorDialog.OnColorChangedListener onColorChangedListener = new ColorSelectorDialog.OnColorChangedListener() {
					@Override
					public void colorChanged(int selectedColor) {
						WidgetAlarmClockMainFragment fragmentCurrent = hashtableFragmentsContainer
								.get(getCurrentFragmentPosition());
						if (fragmentCurrent == null)
							return;
						glowColor = selectedColor;
						fragmentCurrent.refreshScreenForGlowColor(mContext, appWidgetId, glowColor,
								selectedNextGenItemTypeFont);
					}
				};

				ColorSelectorDialog dialog = new ColorSelectorDialog(WidgetAlarmClockConfigure.this,
						onColorChangedListener, glowColor);
				dialog.show();
			}
		});

		// Same flow again for baseColor, using the fragment's base color refresh.
		buttonBaseColor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ColorSelectorDialog.OnColorChangedListener onColorChangedListener = new ColorSelectorDialog.OnColorChangedListener() {
					@Override
					public void colorChanged(int selectedColor) {
						WidgetAlarmClockMainFragment fragmentCurrent = hashtableFragmentsContainer
								.get(getCurrentFragmentPosition());
						if (fragmentCurrent == null)
							return;
						baseColor = selectedColor;
						fragmentCurrent.refreshScreenForBaseColor(mContext, appWidgetId, baseColor,
								selectedNextGenItemTypeFont);
					}
				};

				ColorSelectorDialog dialog = new ColorSelectorDialog(WidgetAlarmClockConfigure.this,
						onColorChangedListener, baseColor);
				dialog.show();
			}
		});

		// Tapping a swatch applies a whole preset at once. For example, position 1 sets main
		// 0xFF46FE00, glow 0xFF46FF00 and base 0xFF32442A.
		Gallery galleryForColor = (Gallery) findViewById(R.id.galleryForColor);
		galleryForColor.setAdapter(new ImageAdapterForWidgetColor(this));
		galleryForColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				WidgetAlarmClockMainFragment fragmentCurrent = hashtableFragmentsContainer
						.get(getCurrentFragmentPosition());
				if (fragmentCurrent == null)
					return;

				mainColor = textColor[position];
				glowColor = textGlowColor[position];
				baseColor = textBaseColor[position];

				int appWidgetId = WidgetAlarmClockConfigure.this.appWidgetId;
				// The widget type is looked up again on each tap. For code 13 (analog 2x2),
				// neither branch runs: the fields change but the preview is not redrawn.
				int widgetTypeInfo = getAppWidgetType(WidgetAlarmClockConfigure.this, appWidgetId);
				// 1x4 widget
				if (widgetTypeInfo == 11) {
					fragmentCurrent.refreshScreen(mContext, WidgetAlarmClockConfigure.this.appWidgetId, mainColor,
							glowColor, baseColor, selectedNextGenItemTypeFont);
				}
				// 2x4 widget
				if (widgetTypeInfo == 12) {
					fragmentCurrent.refreshScreen(mContext, WidgetAlarmClockConfigure.this.appWidgetId, mainColor,
							glowColor, baseColor, selectedNextGenItemTypeFont);
				}
			}
		});

		// The range is 0 to 255, and the progress is passed to the fragment as the opacity value.
		SeekBar seekBarForOpacity = (SeekBar) findViewById(R.id.seekBarForOpacity);
		seekBarForOpacity.setMax(255);
		// fromUser is not checked, so a progress change made from code redraws the preview too.
		seekBarForOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				WidgetAlarmClockMainFragment fragmentCurrent = hashtableFragmentsContainer
						.get(getCurrentFragmentPosition());
				if (fragmentCurrent == null)
					return;

				int appWidgetId = WidgetAlarmClockConfigure.this.appWidgetId;
				int widgetTypeInfo = getAppWidgetType(WidgetAlarmClockConfigure.this, appWidgetId);
				// Each widget code selects its matching Constants item set. Code 13 gets no
				// refresh.
				if (widgetTypeInfo == 11) {
					fragmentCurrent.refreshForOpacity(mContext, Constants.ITEMS_WIDGETS_1x4, appWidgetId, progress, null);
				}
				if (widgetTypeInfo == 12) {
					fragmentCurrent.refreshForOpacity(mContext, Constants.ITEMS_WIDGETS_2x4, appWidgetId, progress, null);
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		// Played on the shop icon when it is tapped; setFillAfter keeps the final state after the
		// 2500 ms run.
		AlphaAnimation animationAlpha = new AlphaAnimation(0.1f, 15.7f);
		animationAlpha.setDuration(2500);
		animationAlpha.setFillAfter(true);

		ImageView imageViewShopRecognizerRight = (ImageView) findViewById(R.id.imageViewShopRecognizerRight);
		ImageView imageViewShopRecognizerLeft = (ImageView) findViewById(R.id.imageViewShopRecognizerLeft);
		final ImageView imageViewShopFromWidget = (ImageView) findViewById(R.id.imageViewShopFromWidget);
		imageViewShopFromWidget.setVisibility(View.VISIBLE);
		imageViewShopFromWidget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Storing false makes onResume hide the recognizer arrows on every later visit
				// instead of animating them.
				sharedPreferencesEditor.putBoolean("is_recognize_market_needed", false);
				sharedPreferencesEditor.commit();
				
				imageViewShopRecognizerLeft.clearAnimation();
				imageViewShopRecognizerRight.setVisibility(View.GONE);
				imageViewShopRecognizerLeft.setVisibility(View.GONE);
				
				imageViewShopFromWidget.startAnimation(animationAlpha);
				
				Intent intent = new Intent(getApplicationContext(), InAppPaymentShopScreenActivity.class);
				
				int appWidgetId = WidgetAlarmClockConfigure.this.appWidgetId;
				if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
					finish();
				}
				
				// Code 11 opens shop category 1 and code 12 opens category 2. Code 13 sends no
				// category extra.
				int widgetTypeInfo = getAppWidgetType(WidgetAlarmClockConfigure.this, appWidgetId);
				if (widgetTypeInfo == 11) {
					intent.putExtra("shop_category", 1);
				}
				if (widgetTypeInfo == 12) {
					intent.putExtra("shop_category", 2);
				}
					
				// FLAG_ACTIVITY_NO_HISTORY keeps the shop out of the back stack once the user
				// leaves it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

				WidgetAlarmClockConfigure.this.startActivity(intent);
			}
		});
		
		// unzip purchased items that are not bundled in the APK
		ArrayList<MarketInformationClass> marketInformationClassesFromShopCategory2 = WidgetAlarmClockMainFragment.getMarketInformationClassFromShopCategory(InAppPaymentShopScreenActivity.getHashtableMarketInformationClass(getApplicationContext()),getAppWidgetShopCategoryType(getApplicationContext(), appWidgetId));
		for (int i = 0; i < marketInformationClassesFromShopCategory2.size(); i++) {
			MarketInformationClass marketInformationClassCurrent = marketInformationClassesFromShopCategory2.get(i);
			if (marketInformationClassCurrent.isItemPurchased() && (!marketInformationClassCurrent.isItemInApk())) {
				String fileZipPath = getApplicationContext().getFilesDir() + "/"+ marketInformationClassCurrent.getFileName();
				// Drops the last four characters. For example, ".../files/clock.zip" unpacks into
				// ".../files/clock".
				String folderOFZipPath = fileZipPath.substring(0, fileZipPath.length() - 4); // without .zip
				try {
					long unzipStartimeMillis = System.currentTimeMillis();		
					HelperFile.unzip(fileZipPath, folderOFZipPath);
					Log.d("COMMONLIBRARY", "WidgetAlarmClockConfigure onCreate unzip="+ (System.currentTimeMillis() - unzipStartimeMillis));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		Button buttonAdvanced = (Button) findViewById(R.id.buttonAdvanced);
		buttonAdvanced.setText(getString(R.string.widget_colors_advanced));
		// Which panel is shown is decided each time from the advanced container's current
		// visibility, and the button label is switched to name the other panel.
		buttonAdvanced.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				LinearLayout linearLayoutChangeColorContainer = (LinearLayout) findViewById(R.id.linearLayoutChangeColorContainer);
				LinearLayout linearLayoutAdvancedChangeColorContainer = (LinearLayout) findViewById(R.id.linearLayoutAdvancedChangeColorContainer);
				
				if (linearLayoutAdvancedChangeColorContainer.getVisibility() == View.GONE) {
					buttonAdvanced.setText(getString(R.string.widget_colors_pre_defined));
					linearLayoutAdvancedChangeColorContainer.setVisibility(View.VISIBLE);
					linearLayoutChangeColorContainer.setVisibility(View.GONE);
				} else {
					buttonAdvanced.setText(getString(R.string.widget_colors_advanced));
					linearLayoutChangeColorContainer.setVisibility(View.VISIBLE);
					linearLayoutAdvancedChangeColorContainer.setVisibility(View.GONE);
				}

			}
		});

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Updates appWidgetId from the new intent. setIntent is not called, so getIntent() still
		// returns the original launching intent.
		processIntent(intent);
		super.onNewIntent(intent);
	}
	
	/**
	 * Maps a pager position to the fragment shown there. getItem and instantiateItem fill it, and
	 * it is read through getCurrentFragmentPosition. An entry is overwritten when its page is
	 * attached again and is never removed.
	 */
	private Hashtable<Integer, WidgetAlarmClockMainFragment> hashtableFragmentsContainer;
	/**
	 * Boxed into an Integer so it can serve directly as the Hashtable key.
	 */
	private Integer getCurrentFragmentPosition() {
		return mPager.getCurrentItem();
	}

	public void processIntent(Intent intent) {
		// appWidgetId is overwritten only when the intent has extras; if the key is missing, it
		// becomes -1.
		Bundle extras = intent.getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		}
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		// getInt without a default yields 0 if the key is absent. The key must match the exact
		// spelling used in onSaveInstanceState.
		appWidgetId = state.getInt("widgetIdForSEttings");
		// Discards the managed dialog with id 5 so the framework does not recreate it after
		// restore.
		removeDialog(5);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved so a recreated activity keeps configuring the same widget even without the intent
		// extra.
		outState.putInt("widgetIdForSEttings", appWidgetId);

		super.onSaveInstanceState(outState);
	}

	private void showTutorial() {
		// Shows the tutorial only while the flag is unset, then stores true so it appears once per
		// install.
		if (!sharedPreferences.getBoolean("isWidgetTutorialShown", false)) {
			Constants.showTutorial(this, true);
			sharedPreferencesEditor.putBoolean("isWidgetTutorialShown", true);
			sharedPreferencesEditor.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		showTutorial();
		// Makes the pager re-read getCount from preferences, since the page count may have changed
		// while another screen was open.
		mAdapter.notifyDataSetChanged();
		
		ImageView imageViewShopRecognizerRight = (ImageView) findViewById(R.id.imageViewShopRecognizerRight);
		ImageView imageViewShopRecognizerLeft = (ImageView) findViewById(R.id.imageViewShopRecognizerLeft);		
		Animation recognizeBlaAnimation = AnimationUtils.loadAnimation(mContext, R.anim.recognize_market_animation);
		
		// Defaults to true, so the arrows animate until the shop icon has been tapped once.
		boolean isRecognizeMarketNeeded = sharedPreferences.getBoolean("is_recognize_market_needed", true);
		if (isRecognizeMarketNeeded) {
			imageViewShopRecognizerRight.startAnimation(recognizeBlaAnimation);
		} else {
			imageViewShopRecognizerRight.clearAnimation();
			imageViewShopRecognizerRight.setVisibility(View.GONE);
			imageViewShopRecognizerLeft.setVisibility(View.GONE);
		}

		fromWhichSource = getAppWidgetType(this, appWidgetId);
		
		boolean is_widget_1x4_tutorial_needed = sharedPreferences.getBoolean("is_widget_1x4_tutorial_needed", false);
		boolean is_widget_2x4_tutorial_needed = sharedPreferences.getBoolean("is_widget_2x4_tutorial_needed", false);
		
		// Read after notifyDataSetChanged, so it reflects the refreshed page count.
		final int maxFragmentNumber = mPager.getAdapter().getCount();
		
		// 1x4 widget; every other widget type uses the 2x4 tutorial
		if (fromWhichSource == 11) {
			if (is_widget_1x4_tutorial_needed) {
				final String sharedPrefKey = "is_widget_1x4_tutorial_needed";
				manageTutorial(sharedPrefKey, maxFragmentNumber);
			}
		} else if (is_widget_2x4_tutorial_needed) {
			final String sharedPrefKey = "is_widget_2x4_tutorial_needed";
			manageTutorial(sharedPrefKey, maxFragmentNumber);
		}

		Button addToWidgetButton = (Button) findViewById(R.id.addToWidgetButton);
		

		// Set again on every resume, replacing the previous listener.
		addToWidgetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("Digital_ALarm_Clock","WidgetAlarmClockConfigure onResume() addToWidgetButton onClick() fromWhichSource= "+ fromWhichSource);

				//actions for items that are bought and are based on droid alarm skeleton
				ArrayList<MarketInformationClass> marketInformationClassesFromShopCategory2 = WidgetAlarmClockMainFragment.getMarketInformationClassFromShopCategory(InAppPaymentShopScreenActivity.getHashtableMarketInformationClass(getApplicationContext()),getAppWidgetShopCategoryType(getApplicationContext(), appWidgetId));
				for (int i = 0; i < marketInformationClassesFromShopCategory2.size(); i++) {
					MarketInformationClass marketInformationClass = marketInformationClassesFromShopCategory2.get(i);
					if (marketInformationClass.isItemPurchased()) {
						if (WidgetAlarmClockConfigure.mPager.getCurrentItem() == marketInformationClass.getFragmentPageNumber()) {
							boolean isSetWeatherActivityNeeded = false;
							if (marketInformationClass.isItemInApk()) {
								// Stores the chosen page under a per-widget key; for widget id 37
								// the key is "widget_layout_position37".
								sharedPreferencesEditor.putInt("widget_layout_position" + appWidgetId, mPager.getCurrentItem());
								sharedPreferencesEditor.commit();
								
								Log.d("Digital_ALarm_Clock","WidgetAlarmClockConfigure onResume() addToWidgetButton onClick() Source_Widget_2x4");
								// Bundled designs need a location only for the three 2x4 layouts
								// listed here; downloaded designs need one when their content type
								// is itemContainsWeather.
								if (marketInformationClass.getLayoutId() == R.layout.widget_main_clock_7_2x4 || marketInformationClass.getLayoutId() == R.layout.widget_main_clock_8_2x4 || marketInformationClass.getLayoutId() == R.layout.widget_main_clock_9_2x4) {
									isSetWeatherActivityNeeded = true;
								} else {
									isSetWeatherActivityNeeded = false;
								}
							} else {
								Log.d("Digital_ALarm_Clock","WidgetAlarmClockConfigure onResume() addToWidgetButton onClick() marketInformationClass.getItemContentType()=" + marketInformationClass.getItemContentType());
								if (marketInformationClass.getItemContentType() == MarketInformationClass.itemContainsWeather) {
									isSetWeatherActivityNeeded = true;
								} else {
									isSetWeatherActivityNeeded = false;
								}

								
							}
							
							Log.d("Digital_ALarm_Clock","WidgetAlarmClockConfigure onResume() addToWidgetButton onClick() isSetWeatherActivityNeeded=" + isSetWeatherActivityNeeded);

							if (isSetWeatherActivityNeeded) {
								// The widget is finished later in onActivityResult, once the
								// location screen returns RESULT_OK.
								startSetWeatherActivityForResult(marketInformationClass);
							} else {
								finishWithSuitableWidget(WidgetAlarmClockConfigure.this, appWidgetId, marketInformationClass);
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * Request code 4 must match the check in onActivityResult. The item goes out under one extra
	 * key and is expected back under the key ending in "2".
	 */
	private void startSetWeatherActivityForResult(final MarketInformationClass marketInformationClass) {
		Intent intent = new Intent(this, WidgetLocationConfigureActivity.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intent.putExtra("market_information_class_for_on_activity_result", marketInformationClass);
		startActivityForResult(intent, 4);
	}

	private void manageTutorial(final String sharedPrefKey,
			final int maxFragmentNumber) {
		// A Handler created here posts to the main thread, so the pager is touched on the UI
		// thread 500 ms later.
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				// The helper receives the preference key along with the editor, pager and page
				// count.
				Helper.changeToLastFragmentAfterBoughtAnItem(sharedPreferencesEditor, mPager, maxFragmentNumber, sharedPrefKey);
			}
		};
		int delay = 500;
		handler.postDelayed(runnable, delay);
		
	}

	public void finishWithSuitableWidget(Context context, int currentWidgetAppId, MarketInformationClass marketInformationClass) {
		// When the item or the current page's fragment is missing, this only logs and returns, so
		// the screen stays open and no result is set.
		if (marketInformationClass == null) {
			Log.e("Digital_ALarm_Clock", "WidgetAlarmClockConfigure finishWithSuitableWidget() marketInformationClass is null");
			return;
		}
		
		WidgetAlarmClockMainFragment fragmentCurrent = hashtableFragmentsContainer.get(getCurrentFragmentPosition());
		if (fragmentCurrent == null) {	
			Log.e("Digital_ALarm_Clock", "WidgetAlarmClockConfigure finishWithSuitableWidget() fragmentCurrent is null");
			return;
		}
		
		// Only bundled designs have the fragment write their style. Downloaded designs skip that
		// step but still refresh and finish.
		if (marketInformationClass.isItemInApk()) {
			// This saves under the appWidgetId field, not currentWidgetAppId; callers here pass
			// appWidgetId for both.
			fragmentCurrent.saveClockStyleToSharedPreferences(this, appWidgetId);
		} 
	

		WidgetAbstract.refreshAppWidgets(context, currentWidgetAppId);
		
		Intent resultValue = new Intent();
		// The widget host expects RESULT_OK with EXTRA_APPWIDGET_ID from a configuration activity
		// before it keeps the new widget.
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, currentWidgetAppId);
		setResult(RESULT_OK, resultValue);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("Digital_ALarm_Clock", "onActivityResult="+ requestCode + " resultCode=" + resultCode);

		// Only a successful return from request 4 finishes the widget; other results just pass on
		// to super.
		if (resultCode == RESULT_OK && requestCode == 4) {

			// This checks the extras of the original launching intent, while the item itself is
			// read from the returned data.
			Bundle extras = getIntent().getExtras();
			if (extras == null){
				Log.e("Digital_ALarm_Clock", "WidgetAlarmClockConfigure onActivityResult getIntent().getExtras() is null");
				return;

			}
			MarketInformationClass marketInformationClass = (MarketInformationClass) data.getSerializableExtra("market_information_class_for_on_activity_result2");
			if (marketInformationClass == null) {
				Log.e("Digital_ALarm_Clock", "WidgetAlarmClockConfigure onActivityResult marketInformationClass is null");
				return;
			}
			// Cleared before finishing the widget, which was configured through the location
			// screen.
			sharedPreferencesEditor.putBoolean("is_weather_widget_fetched_first_time", false);
			sharedPreferencesEditor.commit();
			
			finishWithSuitableWidget(getApplicationContext(), appWidgetId, marketInformationClass);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Classifies by the runtime class of the object: a 2x4 provider gives 12, a 1x4 provider gives
	 * 11, and anything else gives 13. Calls in this class pass (Context, int), so Java picks the
	 * id-based overload instead.
	 */
	public static int getAppWidgetType(Object context) {
		if (WidgetAlarmClockTwoFour.class.isInstance(context)) {
			Log.d("Digital_ALarm_Clock", "getAppWidgetType=Source_Widget_2x4 ");
			return 12;
		} else if (WidgetAlarmClockOneFour.class.isInstance(context)) {
			Log.d("Digital_ALarm_Clock", "getAppWidgetType=Source_Widget_1x4 ");
			return 11;
		} else {
			Log.d("Digital_ALarm_Clock", "getAppWidgetType= Source_Widget_Analog_2x2");
			return 13;
		}
	}
	
	/**
	 * Checks the 2x4 provider's ids, then the analog 2x2 ids. Any other id, including one not
	 * installed, gives 11; for example, an unknown id 99 is treated as 1x4.
	 */
	public static int getAppWidgetType(Context context, int appWidgetId) {
		AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIdsWidget2x4 = mAppWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetAlarmClockTwoFour.class));
		for (int i = 0; i < appWidgetIdsWidget2x4.length; i++) {
			int installedAppWidgetId = appWidgetIdsWidget2x4[i];
			if (appWidgetId == installedAppWidgetId) {
				return 12;
			}
		}
		
		int[] appWidgetIdsWidgetAnalog2x2 = mAppWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetAnalogDigitalAlarmClockTwoTwo.class));
		for (int i = 0; i < appWidgetIdsWidgetAnalog2x2.length; i++) {
			int installedAppWidgetId = appWidgetIdsWidgetAnalog2x2[i];
			if (appWidgetId == installedAppWidgetId) {
				return 13;
			}
		}
		
		return 11;
	}
	
	/**
	 * Same matching order as getAppWidgetType, but it returns shop categories: 2 for 2x4, 13 for
	 * analog 2x2, and 1 for everything else.
	 */
	public static int getAppWidgetShopCategoryType(Context context, int appWidgetId) {
		AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIdsWidget2x4 = mAppWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetAlarmClockTwoFour.class));
		for (int i = 0; i < appWidgetIdsWidget2x4.length; i++) {
			int installedAppWidgetId = appWidgetIdsWidget2x4[i];
			if (appWidgetId == installedAppWidgetId) {
				return 2;
			}
		}
		
		int[] appWidgetIdsWidgetAnalog2x2 = mAppWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetAnalogDigitalAlarmClockTwoTwo.class));
		for (int i = 0; i < appWidgetIdsWidgetAnalog2x2.length; i++) {
			int installedAppWidgetId = appWidgetIdsWidgetAnalog2x2[i];
			if (appWidgetId == installedAppWidgetId) {
				return 13;
			}
		}
		
		return 1;
	}
	
	/**
	 * Checks 2x4, 1x4 and analog 2x2 in that order, and falls back to the 1x4 class when no
	 * provider owns the id. Each call queries AppWidgetManager afresh.
	 */
	public static Class getAppWidgetClassByAppWidgetId(Context context, int appWidgetId) {
		AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIdsWidget2x4 = mAppWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetAlarmClockTwoFour.class));
		for (int i = 0; i < appWidgetIdsWidget2x4.length; i++) {
			int installedAppWidgetId = appWidgetIdsWidget2x4[i];
			if (appWidgetId == installedAppWidgetId) {
				return WidgetAlarmClockTwoFour.class;
			}
		}
		
		int[] appWidgetIdsWidget1x4 = mAppWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetAlarmClockOneFour.class));
		for (int i = 0; i < appWidgetIdsWidget1x4.length; i++) {
			int installedAppWidgetId = appWidgetIdsWidget1x4[i];
			if (appWidgetId == installedAppWidgetId) {
				return WidgetAlarmClockOneFour.class;
			}
		}
		
		int[] appWidgetIdsWidgetAnalog2x2 = mAppWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetAnalogDigitalAlarmClockTwoTwo.class));
		for (int i = 0; i < appWidgetIdsWidgetAnalog2x2.length; i++) {
			int installedAppWidgetId = appWidgetIdsWidgetAnalog2x2[i];
			if (appWidgetId == installedAppWidgetId) {
				return WidgetAnalogDigitalAlarmClockTwoTwo.class;
			}
		}
		
		return WidgetAlarmClockOneFour.class;
	}

	/**
	 * Compares the pager's current item with each purchased item's page number. When that item is
	 * bundled in the APK, it hides the next-gen gallery and shows the opacity and color panels. In
	 * every other case the visibility is left unchanged.
	 */
	private class MyPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {

			ArrayList<MarketInformationClass> marketInformationClassesFromShopCategory = WidgetAlarmClockMainFragment.getMarketInformationClassFromShopCategory(InAppPaymentShopScreenActivity.getHashtableMarketInformationClass(getApplicationContext()),getAppWidgetShopCategoryType(getApplicationContext(), appWidgetId));
			Gallery galleryForNextGenItems = (Gallery) findViewById(R.id.galleryForNextGenItems);

			for (int i = 0; i < marketInformationClassesFromShopCategory.size(); i++) {
				MarketInformationClass marketInformationClass = marketInformationClassesFromShopCategory.get(i);
				if (marketInformationClass.isItemPurchased()) {
					if (WidgetAlarmClockConfigure.mPager.getCurrentItem() == marketInformationClass.getFragmentPageNumber()) {
						LinearLayout linearLayoutForOpacity = (LinearLayout) findViewById(R.id.linearLayoutForOpacity);
						LinearLayout linearLayoutColor = (LinearLayout) findViewById(R.id.linearLayoutColor);
						if (marketInformationClass.isItemInApk()) {
							galleryForNextGenItems.setVisibility(View.GONE);
							linearLayoutForOpacity.setVisibility(View.VISIBLE);
							linearLayoutColor.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}

	public class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Code 12 reads the 2x4 page count; 11 and 13 both read the 1x4 count. Either defaults
			// to one page.
			int widgetTypeInfo = getAppWidgetType(WidgetAlarmClockConfigure.this, appWidgetId);
			if (widgetTypeInfo == 12) {
				return sharedPreferences.getInt("widget_fragment_2x4_max_page_number", 1);
			}
			return sharedPreferences.getInt("widget_fragment_1x4_max_page_number", 1);
		}

		/**
		 * Using the position as the id keeps each page's fragment tag stable across recreation.
		 */
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Fragment getItem(int position) {
			Log.d("Digital_ALarm_Clock", "getItem= " + position);
			Bundle args = new Bundle();
			// The fragment receives its page number under "num" along with the widget id, then is
			// recorded at its position before being returned.
			args.putInt("num", position);
			args.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			WidgetAlarmClockMainFragment fragment = (WidgetAlarmClockMainFragment) Fragment.instantiate(mContext, WidgetAlarmClockMainFragment.class.getName(), args);

			hashtableFragmentsContainer.put(position, fragment);
			
			return fragment;
		}

		/**
		 * After the activity is recreated, the pager reuses the fragments the FragmentManager
		 * restored without calling getItem, so every page is recorded here as it is attached.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super returns either the restored fragment or one from getItem, and this call
			// records it either way.
			Object fragment = super.instantiateItem(container, position);
			hashtableFragmentsContainer.put(position, (WidgetAlarmClockMainFragment) fragment);
			return fragment;
		}
	}


	/**
	 * Supplies one colored swatch per preset, so tapping index i in the gallery lines up with
	 * index i of the color arrays.
	 */
	public class ImageAdapterForWidgetColor extends BaseAdapter {
		private Context context;

		public ImageAdapterForWidgetColor(Context c) {
			context = c;
		}

		@Override
		public int getCount() {
			return textColor.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is built on every call; convertView is not reused.
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_END);
			imageView.setBackgroundColor(textColor[position]);

			// Each swatch is 100 by 100 pixels, filled with that preset's main text color.
			imageView.setLayoutParams(new Gallery.LayoutParams(100, 100));
			return imageView;
		}
	}

	public Bitmap getBitmapFromFilePath(String filePath) {
		// BitmapFactory.decodeFile returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(filePath);
	}
	
	/**
	 * The parameters come in height-then-width order. For example, a 200x100 bitmap with newHeight
	 * 50 and newWidth 100 scales by 0.5 on both axes and becomes 100x50.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		Log.d("Digital_ALarm_Clock", "GenerateBitmap getResizedBitmap");
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// "RECREATE" THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap
				.createBitmap(bm, 0, 0, width, height, matrix, false);
		// The new bitmap is created with filtering off; bm is neither recycled nor changed, so the
		// caller still owns it.
		return resizedBitmap;
	}

}
