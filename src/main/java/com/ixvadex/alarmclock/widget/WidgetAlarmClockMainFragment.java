/*
 * Renders one page of a widget preview pager. onCreate reads the page number and app widget id
 * from the arguments that newInstance sets. onCreateView takes the shop items of the widget's shop
 * category and keeps those that are purchased and assigned to this page. It draws either a
 * built-in ClockStyle layout or a downloaded design, read from widgetstyle.json into a
 * WidgetStyle. The refresh methods repeat that selection, change colors or opacity on the shared
 * clockStyle or widgetStyle field and redraw into getView(), so onCreateView must have run first.
 * The save methods write those fields out for the widget.
 */
package com.ixvadex.alarmclock.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvadex.alarmclock.ClockStyle;
import com.ixvadex.alarmclock.FragmentPagerSupport;
import com.ixvadex.alarmclock.GenerateBitmap;
import com.ixvadex.alarmclock.Helper;
import com.ixvadex.alarmclock.InAppPaymentShopScreenActivity;
import com.ixvadex.alarmclock.R;
import com.ixvadex.alarmclock.TypefaceFactory;
import com.ixvadex.marketlibrary.MarketInformationClass;
import com.ixvadex.mobilerisecommonlibrary.HelperFile;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;
import com.ixvadex.widgetdesign.pojo.FontObject;
import com.ixvadex.widgetdesign.pojo.ImageObject;
import com.ixvadex.widgetdesign.pojo.LayerObject;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * This is the class to create widget.
 * 
 */
public class WidgetAlarmClockMainFragment extends Fragment {
	/**
	 * Built in onCreate from the application context. It draws the text bitmaps, date, base line
	 * and next-alarm parts for built-in styles.
	 */
	WidgetLayoutOrganizer widgetLayoutOrganizer;
	/**
	 * Shared instance from TypefaceFactory.getInstance(), used to load font files by name such as
	 * "WeatherFont.ttf".
	 */
	TypefaceFactory typefaceFactory;
	/**
	 * Page number from the "num" argument, or 1 when there are no arguments. An item is drawn on
	 * this page only when its getFragmentPageNumber() equals this value.
	 */
	int fragmentPageIdWidgetFragment;
	/**
	 * Widget id from the arguments, used to read the widget's type and shop category from
	 * WidgetAlarmClockConfigure. It defaults to 1 when there are no arguments.
	 */
	int appWidgetId;
	View viewLayout;
	/**
	 * Last hour-and-minute bitmap shown by setFragmentLayoutClock. It is kept so the next draw can
	 * recycle it once the replacement is on screen.
	 */
	Bitmap bitmapGlobal = null;
	/**
	 * Starts as an empty ClockStyle in onCreate and is replaced by getClockStyleByItemId when a
	 * built-in item is drawn. Refresh methods mutate it in place, and
	 * saveClockStyleToSharedPreferences writes it out.
	 */
	ClockStyle clockStyle = null;
	/**
	 * Null until a downloaded design is read from its widgetstyle.json. The downloaded-design
	 * refresh branches dereference it, so they rely on onCreateView having loaded it.
	 */
	WidgetStyle widgetStyle = null;

	/**
	 * Recolors the current design and redraws it, using the same purchased, same-page filter that
	 * built the view. A built-in item gets all three colors on clockStyle. A downloaded item gets
	 * colorMain as both main and glow color on every FontObject whose type equals
	 * selectedNextGenItemTypeFont. A type of -1 returns at once, which also skips any later items
	 * in the list.
	 */
	public void refreshScreen(Context mContext, int appWidgetId,
			int colorMain, int colorGlow, int colorBase,
			int selectedNextGenItemTypeFont) {
		// Fetched again on every call, so purchase state that changed since the view was built is
		// seen here.
		Hashtable<Integer, MarketInformationClass> hashMarketInformationClass = InAppPaymentShopScreenActivity
				.getHashtableMarketInformationClass(mContext);

		int appWidgetShopCategory = WidgetAlarmClockConfigure
				.getAppWidgetShopCategoryType(mContext, appWidgetId);

		ArrayList<MarketInformationClass> arrayMarketInformationClassSelection = getMarketInformationClassFromShopCategory(
				hashMarketInformationClass, appWidgetShopCategory);

		for (int i = 0; i < arrayMarketInformationClassSelection.size(); i++) {
			// Each matching item redraws the same view. With two matches on this page, the later
			// one in enumeration order is the one that stays visible.
			MarketInformationClass marketInformationClass = arrayMarketInformationClassSelection
					.get(i);

			if (marketInformationClass.isItemPurchased()) {
				if (fragmentPageIdWidgetFragment == marketInformationClass
						.getFragmentPageNumber()) {

					Log.d("Digital_ALarm_Clock",
							"WidgetAlarmClockMainFragment refreshScreen()");
					Log.d("Digital_ALarm_Clock",
							"WidgetAlarmClockMainFragment refreshScreen() appWidgetId= "
									+ appWidgetId);
					// Items flagged isItemInApk are built-in styles drawn from clockStyle. The
					// others are downloaded designs drawn from widgetStyle.
					if (!marketInformationClass.isItemInApk()) {
						if (selectedNextGenItemTypeFont != -1) {
							
							Log.d("Digital_ALarm_Clock",
									"WidgetAlarmClockMainFragment refreshScreen isItemInApk= false"
											+ " mainColor="
											+ colorMain);
							// getView() is null before onCreateView and after the view is
							// destroyed, and the redraw below needs it.
							View view = getView();

							List<LayerObject> listLayerObject = widgetStyle
									.getListLayerObject();

							// Walks every layer; each layer's font list holds the text objects
							// that carry per-font colors.
							for (LayerObject layerObject : listLayerObject) {
								List<FontObject> listFontObject = layerObject
										.getListFontObject();
								for (int k = 0; k < listFontObject.size(); k++) {
									// isInstance is false for a null element, so null entries in
									// the font list are passed over rather than dereferenced.
									if (FontObject.class
											.isInstance(listFontObject
													.get(k))) {
										FontObject fontObject = listFontObject
												.get(k);
										// Every font whose type matches is changed, not only the
										// first. For example, two layers that each hold a font of
										// the selected type both change.
										if (fontObject
												.getTypeFontObject() == selectedNextGenItemTypeFont) {
											fontObject
													.setColorMain(colorMain);
											// Glow takes colorMain here, so the colorGlow argument
											// only reaches built-in styles.
											fontObject
													.setColorGlow(colorMain);
										}

									}
								}
							}

							// Generates a fresh bitmap from the whole mutated widgetStyle, so
							// every layer is redrawn, not just the changed fonts.
							setFragmentLayoutClockNextGen(mContext, view,
									widgetStyle);

						} else {
							return;
						}
					} else {
						Log.d("Digital_ALarm_Clock",
								"WidgetAlarmClockMainFragment refreshScreen isItemInApk= true");
						View view = getView();
						// Colors are written into the shared clockStyle before the redraw because
						// setFragmentLayoutClock reads them all from there. They also remain for a
						// later saveClockStyleToSharedPreferences.
						clockStyle.setMainColor(colorMain);
						clockStyle.setGlowColor(colorGlow);
						clockStyle.setBaseColor(colorBase);
						setFragmentLayoutClock(getActivity(), view, clockStyle);
					}
				}
			}
		}
	}

	/**
	 * Like refreshScreen, but changes only the main color. Matching fonts of a downloaded design
	 * get setColorMain and a built-in style gets setMainColor; glow and base stay as they were.
	 */
	public void refreshScreenForMainColor(Context mContext, int appWidgetId,
			int colorMain, int selectedNextGenItemTypeFont) {
		Hashtable<Integer, MarketInformationClass> hashMarketInformationClass = InAppPaymentShopScreenActivity
				.getHashtableMarketInformationClass(mContext);

		int appWidgetShopCategory = WidgetAlarmClockConfigure
				.getAppWidgetShopCategoryType(mContext, appWidgetId);

		ArrayList<MarketInformationClass> arrayMarketInformationClassSelection = getMarketInformationClassFromShopCategory(
				hashMarketInformationClass, appWidgetShopCategory);

		for (int i = 0; i < arrayMarketInformationClassSelection.size(); i++) {
			MarketInformationClass marketInformationClass = arrayMarketInformationClassSelection
					.get(i);
			if (marketInformationClass.isItemPurchased()) {
				if (fragmentPageIdWidgetFragment == marketInformationClass
						.getFragmentPageNumber()) {

					Log.d("Digital_ALarm_Clock",
							"WidgetAlarmClockMainFragment refreshScreen()");
					Log.d("Digital_ALarm_Clock",
							"WidgetAlarmClockMainFragment refreshScreen() appWidgetId= "
									+ appWidgetId);
					if (!marketInformationClass.isItemInApk()) {
						// -1 means no font type is selected. Returning here ends the method,
						// including the loop over the remaining items.
						if (selectedNextGenItemTypeFont != -1) {

							Log.d("Digital_ALarm_Clock",
									"WidgetAlarmClockMainFragment refreshScreen isItemInApk= false"
											+ " mainColor="
											+ colorMain);

							// The current view is redrawn in place; no new view is inflated.
							View view = getView();

							List<LayerObject> listLayerObject = widgetStyle
									.getListLayerObject();

							for (LayerObject layerObject : listLayerObject) {
								List<FontObject> listFontObject = layerObject
										.getListFontObject();
								for (int k = 0; k < listFontObject.size(); k++) {
									if (FontObject.class
											.isInstance(listFontObject
													.get(k))) {
										FontObject fontObject = listFontObject
												.get(k);
										if (fontObject
												.getTypeFontObject() == selectedNextGenItemTypeFont) {
											fontObject
													.setColorMain(colorMain);
										}

									}
								}
							}

							setFragmentLayoutClockNextGen(mContext, view,
									widgetStyle);

						} else {
							return;
						}
					} else {
						Log.d("Digital_ALarm_Clock",
								"WidgetAlarmClockMainFragment refreshScreen isItemInApk= true");
						View view = getView();
						clockStyle.setMainColor(colorMain);
						setFragmentLayoutClock(getActivity(), view, clockStyle);
					}
				}
			}
		}
	}

	/**
	 * Changes only the glow color, on matching FontObjects of a downloaded design or on clockStyle
	 * for a built-in item, then redraws. Main and base colors are left untouched.
	 */
	public void refreshScreenForGlowColor(Context mContext, int appWidgetId,
			int colorGlow, int selectedNextGenItemTypeFont) {
		Hashtable<Integer, MarketInformationClass> hashMarketInformationClass = InAppPaymentShopScreenActivity
				.getHashtableMarketInformationClass(mContext);

		int appWidgetShopCategory = WidgetAlarmClockConfigure
				.getAppWidgetShopCategoryType(mContext, appWidgetId);

		ArrayList<MarketInformationClass> arrayMarketInformationClassSelection = getMarketInformationClassFromShopCategory(
				hashMarketInformationClass, appWidgetShopCategory);

		for (int i = 0; i < arrayMarketInformationClassSelection.size(); i++) {
			MarketInformationClass marketInformationClass = arrayMarketInformationClassSelection
					.get(i);
			if (marketInformationClass.isItemPurchased()) {
				if (fragmentPageIdWidgetFragment == marketInformationClass
						.getFragmentPageNumber()) {

					Log.d("Digital_ALarm_Clock",
							"WidgetAlarmClockMainFragment refreshScreen()");
					Log.d("Digital_ALarm_Clock",
							"WidgetAlarmClockMainFragment refreshScreen() appWidgetId= "
									+ appWidgetId);
					if (!marketInformationClass.isItemInApk()) {
						if (selectedNextGenItemTypeFont != -1) {
							View view = getView();
							List<LayerObject> listLayerObject = widgetStyle
									.getListLayerObject();

							for (LayerObject layerObject : listLayerObject) {
								List<FontObject> listFontObject = layerObject
										.getListFontObject();
								for (int k = 0; k < listFontObject.size(); k++) {
									if (FontObject.class
											.isInstance(listFontObject
													.get(k))) {
										FontObject fontObject = listFontObject
												.get(k);
										// Font type equality decides which text layers change. For
										// example, with selectedNextGenItemTypeFont 3, only fonts
										// of type 3 get the new glow.
										if (fontObject
												.getTypeFontObject() == selectedNextGenItemTypeFont) {
											fontObject
													.setColorGlow(colorGlow);
										}

									}
								}
							}

							setFragmentLayoutClockNextGen(mContext, view,
									widgetStyle);

						} else {
							return;
						}
					} else {
						Log.d("Digital_ALarm_Clock",
								"WidgetAlarmClockMainFragment refreshScreen isItemInApk= true");
						View view = getView();
						clockStyle.setGlowColor(colorGlow);
						setFragmentLayoutClock(getActivity(), view, clockStyle);
					}
				}
			}
		}
	}

	/**
	 * Changes only the base color, either with setColorBase on matching FontObjects or with
	 * setBaseColor on clockStyle, then redraws the same view.
	 */
	public void refreshScreenForBaseColor(Context mContext, int appWidgetId,
			int colorBase, int selectedNextGenItemTypeFont) {
		Hashtable<Integer, MarketInformationClass> hashMarketInformationClass = InAppPaymentShopScreenActivity
				.getHashtableMarketInformationClass(mContext);

		int appWidgetShopCategory = WidgetAlarmClockConfigure
				.getAppWidgetShopCategoryType(mContext, appWidgetId);

		ArrayList<MarketInformationClass> arrayMarketInformationClassSelection = getMarketInformationClassFromShopCategory(
				hashMarketInformationClass, appWidgetShopCategory);

		for (int i = 0; i < arrayMarketInformationClassSelection.size(); i++) {
			MarketInformationClass marketInformationClass = arrayMarketInformationClassSelection
					.get(i);
			if (marketInformationClass.isItemPurchased()) {
				if (fragmentPageIdWidgetFragment == marketInformationClass
						.getFragmentPageNumber()) {

					Log.d("Digital_ALarm_Clock",
							"WidgetAlarmClockMainFragment refreshScreen()");
					Log.d("Digital_ALarm_Clock",
							"WidgetAlarmClockMainFragment refreshScreen() appWidgetId= "
									+ appWidgetId);
					// Same split as the other refreshes: downloaded designs change their fonts,
					// and built-in items change clockStyle.
					if (!marketInformationClass.isItemInApk()) {
						if (selectedNextGenItemTypeFont != -1) {
							View view = getView();

							List<LayerObject> listLayerObject = widgetStyle
									.getListLayerObject();

							for (LayerObject layerObject : listLayerObject) {
								List<FontObject> listFontObject = layerObject
										.getListFontObject();
								for (int k = 0; k < listFontObject.size(); k++) {
									if (FontObject.class
											.isInstance(listFontObject
													.get(k))) {
										FontObject fontObject = listFontObject
												.get(k);
										if (fontObject
												.getTypeFontObject() == selectedNextGenItemTypeFont) {
											fontObject
													.setColorBase(colorBase);
										}

									}
								}
							}

							setFragmentLayoutClockNextGen(mContext, view,
									widgetStyle);

						} else {
							return;
						}
					} else {
						Log.d("Digital_ALarm_Clock",
								"WidgetAlarmClockMainFragment refreshScreen isItemInApk= true");
						View view = getView();
						// For built-in styles, the base color reaches the weekday strip through
						// updateViewTimeAndDate, which passes it to getBitmapFromTextForWeekDays.
						clockStyle.setBaseColor(colorBase);
						setFragmentLayoutClock(getActivity(), view, clockStyle);
					}
				}
			}
		}
	}

	/**
	 * Applies an opacity value and redraws. For a downloaded design, imageObjectSelectedForOpacity
	 * only gates the update: when it is non-null, the first non-null ImageObject of every layer
	 * gets the value. For a built-in style, the value goes to clockStyle and becomes the
	 * background alpha through setBackGroundTransparent; opacity 55 gives alpha 200.
	 */
	public void refreshForOpacity(Context mContext, int[] itemList,
			int appWidgetId, int opacity, ImageObject imageObjectSelectedForOpacity) {
		Hashtable<Integer, MarketInformationClass> hashMarketInformationClass = InAppPaymentShopScreenActivity
				.getHashtableMarketInformationClass(mContext);

		int appWidgetShopCategory = WidgetAlarmClockConfigure
				.getAppWidgetShopCategoryType(mContext, appWidgetId);

		ArrayList<MarketInformationClass> arrayMarketInformationClassSelection = getMarketInformationClassFromShopCategory(
				hashMarketInformationClass, appWidgetShopCategory);

		for (int i = 0; i < arrayMarketInformationClassSelection.size(); i++) {
			MarketInformationClass marketInformationClass = arrayMarketInformationClassSelection
					.get(i);
			if (marketInformationClass.isItemPurchased()) {
				if (fragmentPageIdWidgetFragment == marketInformationClass
						.getFragmentPageNumber()) {
					if (!marketInformationClass.isItemInApk()) {
						// A null selection returns from the whole method, just as the -1 font type
						// does in the color refreshes.
						if (imageObjectSelectedForOpacity != null) {
							View view = getView();
							Log.d("Digital_ALarm_Clock",
									"WidgetAlarmClockMainFragment refreshForOpacity appWidgetId= "
											+ appWidgetId);
							List<LayerObject> listLayerObject = widgetStyle
									.getListLayerObject();

							// Opacity acts on image objects rather than fonts, so no font type
							// selection plays a part here.
							for (LayerObject layerObject : listLayerObject) {
								List<ImageObject> listImageObject = layerObject
										.getListImageObject();
								for (int k = 0; k < listImageObject.size(); k++) {
									if (ImageObject.class
											.isInstance(listImageObject
													.get(k))) {
										ImageObject imageObject = listImageObject
												.get(k);
										imageObject
												.setOpacity(opacity);
										// Stops after the first image of the layer, so later
										// images in the same layer keep their opacity. The outer
										// loop still visits every layer.
										break;
									}
								}

							}

							setFragmentLayoutClockNextGen(mContext, view,
									widgetStyle);

						} else {
							return;
						}
					} else {
						View view = getView();
						Log.d("Digital_ALarm_Clock",
								"WidgetAlarmClockMainFragment refreshForOpacity appWidgetId= "
										+ appWidgetId);
						// Stored on the shared style so that setFragmentLayoutClock reads it
						// during the redraw. Higher values make the background more transparent.
						clockStyle.setOpacity(opacity);

						setFragmentLayoutClock(getActivity(), view, clockStyle);
					}
				}
			}
		}
	}

	/**
	 * Writes the current clockStyle, including any colors or opacity set by the refresh methods,
	 * under this widget id. It stores the field's state at call time, so call it after those
	 * refreshes.
	 */
	public void saveClockStyleToSharedPreferences(Context mContext,
			int appWidgetId) {
		Helper mHelper = new Helper();
		mHelper.writeClockStyleIntoSharedPreferences(mContext, clockStyle,
				appWidgetId);
	}
	
	/**
	 * Writes the current widgetStyle under the widget id, capturing font colors and image opacity
	 * set by the refresh methods. widgetStyle is whatever the last downloaded design left, or null
	 * if none was loaded.
	 */
	public void saveWidgetStyleJsonToSharedPreferences(Context mContext,
			int appWidgetId) {
		Helper mHelper = new Helper();
		mHelper.writeWidgetStyleStringIntoSharedPreferences(mContext, widgetStyle,
				appWidgetId);
	}

	/**
	 * Create a new instance of WidgetAlarmClockMainFragment for the given page
	 * number and app widget id.
	 */
	static WidgetAlarmClockMainFragment newInstance(int num, int appwidgetId) {
		WidgetAlarmClockMainFragment mainFragment = new WidgetAlarmClockMainFragment();

		// Supply num input as an argument.
		Bundle args = new Bundle();
		// This key must match the one onCreate reads. The value is the page number compared with
		// each item's fragment page.
		args.putInt("num", num);
		// onCreate reads this back with the same key, giving the widget id used by every
		// configuration lookup.
		args.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appwidgetId);
		mainFragment.setArguments(args);

		return mainFragment;
	}

	/**
	 * Runs before onCreateView, so the page number, widget id, organizer and typeface factory are
	 * ready when the layout is built.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaced during onCreateView for built-in items. Until then, refresh calls on the
		// built-in path work on this empty style.
		clockStyle = new ClockStyle();
		// Without arguments, both the page number and the widget id fall back to 1.
		fragmentPageIdWidgetFragment = getArguments() != null ? getArguments()
				.getInt("num") : 1;
		appWidgetId = getArguments() != null ? getArguments()
				.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID) : 1;

		// getActivity() must be non-null here, so this fragment is only set up while attached. The
		// organizer keeps the application context rather than the activity.
		widgetLayoutOrganizer = new WidgetLayoutOrganizer(getActivity()
				.getApplicationContext());
		typefaceFactory = TypefaceFactory.getInstance();
		Log.d("Digital_ALarm_Clock", "WidgetAlarmClockMainFragment onCreate");

	}

	/**
	 * Chooses the page layout by the widget type stored for appWidgetId. Type 13 inflates the
	 * analog layout without any drawing, while type 12 and every other value go through
	 * setFragmentScreenLayoutsForWidget. The returned view can be null when no purchased item
	 * matches this page.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The application context is used for the configuration and shop lookups below.
		Context mContext = getActivity().getApplicationContext();
		// Runs on every view creation, before the shop table is read inside
		// setFragmentScreenLayoutsForWidget.
		FragmentPagerSupport.manageFirstInstallorUpdate(mContext);

		View rootView = null;

		if (WidgetAlarmClockConfigure.getAppWidgetType(mContext, appWidgetId) == 12) {
			Log.d("Digital_ALarm_Clock", "onCreateView widget 2x4");
			rootView = setFragmentScreenLayoutsForWidget(inflater,
					container, mContext);
		} else if (WidgetAlarmClockConfigure.getAppWidgetType(mContext,
				appWidgetId) == 13) {
			Log.d("Digital_ALarm_Clock", "onCreateView widget 2x2");
			// This layout gets no clock or design drawing from this fragment.
			rootView = inflater.inflate(R.layout.analog_clock_for_widget,
					container, false);

		} else {
			Log.d("Digital_ALarm_Clock", "onCreateView widget 1x4");

			rootView = setFragmentScreenLayoutsForWidget(inflater,
					container, mContext);
		}
		return rootView;
	}

	/**
	 * The hashtable is a raw table whose values must all be
	 * MarketInformationClass, or the cast throws ClassCastException. Keys are ignored. The result
	 * follows Hashtable enumeration order, which is unspecified, and is empty when no value has
	 * the given category id.
	 */
	public static ArrayList<MarketInformationClass> getMarketInformationClassFromShopCategory(
			Hashtable hashtable, int itemShopCategory) {
		ArrayList<MarketInformationClass> arrayMarketInformationClassByCategory = new ArrayList<MarketInformationClass>();
		Enumeration e = hashtable.elements();
		while (e.hasMoreElements()) {
			MarketInformationClass marketInformationClass = (MarketInformationClass) e
					.nextElement();

			// An item whose category id equals the widget's category is kept regardless of
			// purchase state or page. Callers filter on those afterwards.
			if (itemShopCategory == marketInformationClass.getItemCategoryId()) {

				// Order follows the Hashtable enumeration, which decides which match callers draw
				// last.
				arrayMarketInformationClassByCategory
						.add(marketInformationClass);
			}
		}
		return arrayMarketInformationClassByCategory;
	}

	/**
	 * Maps a built-in item id to its layout. Ids -31 to -37 pick the widget_main_clock_*_1x4
	 * layouts and -41 to -49 pick the *_2x4 ones; for example, -43 gives
	 * R.layout.widget_main_clock_3_2x4. Any other id, including -38 to -40, yields -1, so callers
	 * that inflate the result must pass one of the listed ids.
	 */
	public int getLayoutResIdByItemId(int itemId) {
		int layoutResId = -1;
		if (itemId == -31) {
			layoutResId = R.layout.widget_main_clock_1x4;
		}
		if (itemId == -32) {
			layoutResId = R.layout.widget_main_clock_2_1x4;
		}
		if (itemId == -33) {
			layoutResId = R.layout.widget_main_clock_3_1x4;
		}
		if (itemId == -34) {
			layoutResId = R.layout.widget_main_clock_4_1x4;
		}
		if (itemId == -35) {
			layoutResId = R.layout.widget_main_clock_5_1x4;
		}
		if (itemId == -36) {
			layoutResId = R.layout.widget_main_clock_6_1x4;
		}
		if (itemId == -37) {
			layoutResId = R.layout.widget_main_clock_7_1x4;
		}
		if (itemId == -41) {
			layoutResId = R.layout.widget_main_clock_2x4;
		}
		if (itemId == -42) {
			layoutResId = R.layout.widget_main_clock_2_2x4;
		}
		if (itemId == -43) {
			layoutResId = R.layout.widget_main_clock_3_2x4;
		}
		if (itemId == -44) {
			layoutResId = R.layout.widget_main_clock_4_2x4;
		}
		if (itemId == -45) {
			layoutResId = R.layout.widget_main_clock_5_2x4;
		}
		if (itemId == -46) {
			layoutResId = R.layout.widget_main_clock_6_2x4;
		}
		if (itemId == -47) {
			layoutResId = R.layout.widget_main_clock_7_2x4;
		}
		if (itemId == -48) {
			layoutResId = R.layout.widget_main_clock_8_2x4;
		}
		if (itemId == -49) {
			layoutResId = R.layout.widget_main_clock_9_2x4;
		}

		// -1 for ids outside both ranges.
		return layoutResId;
	}

	/**
	 * Uses the same id table as getLayoutResIdByItemId, but builds the matching ClockStyle through
	 * a new WidgetClockStyles and passes the id along. Unknown ids return null. The two tables
	 * must be kept in step so that a layout and its style come from the same id.
	 */
	public ClockStyle getClockStyleByItemId(Context mContext, int itemId) {
		ClockStyle clockStyleNew = null;
		WidgetClockStyles widgetClockStyles = new WidgetClockStyles();
		// Each test is independent and the ids are distinct, so at most one branch assigns. For
		// example, -35 calls only getWidget_main_clock_5_1x4.
		if (itemId == -31) {
			clockStyleNew = widgetClockStyles
					.getWidget_main_clock_1x4(mContext, itemId);
		}
		if (itemId == -32) {
			clockStyleNew = widgetClockStyles.getWidget_main_clock_2_1x4(
					mContext, itemId);
		}
		if (itemId == -33) {
			clockStyleNew = widgetClockStyles.getWidget_main_clock_3_1x4(
					mContext, itemId);
		}
		if (itemId == -34) {
			clockStyleNew = widgetClockStyles.getWidget_main_clock_4_1x4(
					mContext, itemId);
		}
		if (itemId == -35) {
			clockStyleNew = widgetClockStyles.getWidget_main_clock_5_1x4(
					mContext, itemId);
		}
		if (itemId == -36) {
			clockStyleNew = widgetClockStyles.getWidget_main_clock_6_1x4(
					mContext, itemId);
		}
		if (itemId == -37) {
			clockStyleNew = widgetClockStyles.getWidget_main_clock_7_1x4(
					mContext, itemId);
		}
		if (itemId == -41) {
			clockStyleNew = widgetClockStyles
					.getWidget_main_clock_2x4(mContext, itemId);
		}

		if (itemId == -42) {
			clockStyleNew = widgetClockStyles.getWidget_main_clock_2_2x4(
					mContext, itemId);
		}
		if (itemId == -43) {
			clockStyleNew = widgetClockStyles.getWidget_main_clock_3_2x4(
					mContext, itemId);
		}
		if (itemId == -44) {
			clockStyleNew = widgetClockStyles.getWidget_main_clock_4_2x4(
					mContext, itemId);
		}

		if (itemId == -45) {
			clockStyleNew = widgetClockStyles.getWidget_main_clock_5_2x4(
					mContext, itemId);
		}

		if (itemId == -46) {
			clockStyleNew = widgetClockStyles.getWidget_main_clock_6_2x4(
					mContext, itemId);
		}

		if (itemId == -47) {
			clockStyleNew = widgetClockStyles.getWidget_main_clock_7_2x4(
					mContext, itemId);
		}

		if (itemId == -48) {
			clockStyleNew = widgetClockStyles.getWidget_main_clock_8_2x4(
					mContext, itemId);
		}

		if (itemId == -49) {
			clockStyleNew = widgetClockStyles.getWidget_main_clock_9_2x4(
					mContext, itemId);
		}

		return clockStyleNew;
	}

	/**
	 * Builds the view for the purchased item in the widget's shop category that is assigned to
	 * this page. A built-in item gets its ClockStyle and layout by item id, then its background
	 * drawable, then the clock drawing. A downloaded item is unzipped next to its file, its
	 * widgetstyle.json is read into widgetStyle, and it is drawn on the base downloaded layout.
	 * With several matches the last one's view is returned; with none the result is null.
	 */
	private View setFragmentScreenLayoutsForWidget(LayoutInflater inflater,
			ViewGroup container, Context mContext) {
		View rootView = null;

		Hashtable<Integer, MarketInformationClass> hashMarketInformationClass = InAppPaymentShopScreenActivity
				.getHashtableMarketInformationClass(mContext);

		int appWidgetShopCategory = WidgetAlarmClockConfigure
				.getAppWidgetShopCategoryType(mContext, appWidgetId);

		ArrayList<MarketInformationClass> arrayMarketInformationClassSelection = getMarketInformationClassFromShopCategory(
				hashMarketInformationClass, appWidgetShopCategory);

		// This filtering mirrors the refresh methods, which must pick the same item in order to
		// redraw the view built here.
		for (int i = 0; i < arrayMarketInformationClassSelection.size(); i++) {
			MarketInformationClass marketInformationClass = arrayMarketInformationClassSelection
					.get(i);
			if (marketInformationClass.isItemPurchased()) {
				if (fragmentPageIdWidgetFragment == marketInformationClass
						.getFragmentPageNumber()) {

					if (marketInformationClass.isItemInApk()) {
						// get clockStyle by item id
						clockStyle = getClockStyleByItemId(mContext, marketInformationClass.getItemId());
						Log.d("Digital_ALarm_Clock",
								"setFragmentScreenLayoutsForWidget marketInformationClass.getItemId() "
										+ marketInformationClass
												.getItemId());
						
						// The style's widget id doubles as the drawable resource for the
						// background image.
						int drawableForBackGround = clockStyle.getWidgetId();
						rootView = inflater
								.inflate(getLayoutResIdByItemId(marketInformationClass.getItemId()), container, false);

						// The background drawable must be set before setFragmentLayoutClock runs,
						// because its setBackGroundTransparent step changes the alpha of the
						// background on imageViewForBackground.
						Log.d("Digital_ALarm_Clock",
								"setFragmentScreenLayoutsForWidget drawableForBackGround "
										+ drawableForBackGround);
						// set customized widget design
						 setBackGround(rootView, drawableForBackGround);
						// set the clock time
											
						setFragmentLayoutClock(mContext, rootView, clockStyle);

						Log.d("Digital_ALarm_Clock",
								"WidgetAlarmClockMainFragment setFragmentScreenLayoutsForWidget");

					} else {
						
						 // unzip file
						 String filePathString = mContext.getFilesDir() + "/"+
						 marketInformationClass.getFileName();

						 // The archive sits in the app's files directory under the item's file
						 // name. It is extracted to a folder with the same path minus its last
						 // four characters, so files/design.zip becomes files/design. A failed
						 // unzip is only printed, and the json read below still runs on whatever
						 // the folder already holds.
						 try {
						 HelperFile.unzip(filePathString, filePathString.substring(0,
						 filePathString.length() - 4));
						 } catch (Exception e) {
						 e.printStackTrace();
						 }

						 // read Json file
						 try {
						 // Same folder path as the unzip target; widgetstyle.json inside it
						 // describes the layers.
						 String folderPath = filePathString.substring(0,
						 filePathString.length() - 4);
						 Log.d("COMMONLIBRARY",
						 "************folderPath***********" +
						 folderPath);
						 // A missing, empty or unreadable file leaves widgetStyle null, and the
						 // page shows the base layout without a design.
						 widgetStyle = (WidgetStyle) HelperFile
						 .readfileToJsonObject(
						 folderPath + "/widgetstyle.json",
						 WidgetStyle.class);
						 // Keeps the extraction folder on the style; a null result skips this
						 // step.
						 if (widgetStyle != null)
						 widgetStyle.setFolderPath(folderPath);
						 } catch (IOException e) {
						 e.printStackTrace();
						 // Clears any style left by an earlier item, so a failed read never draws
						 // a previous design.
						 widgetStyle = null;
						 }

						// The base layout is inflated even when no style was read, so the page is
						// shown empty rather than missing.
						rootView = inflater.inflate(R.layout.widget_main_downloaded_base, container, false);

						if (widgetStyle != null)
							setFragmentLayoutClockNextGen(mContext, rootView, widgetStyle);

						Log.d("Digital_ALarm_Clock",
								"WidgetAlarmClockMainFragment setFragmentScreenLayoutsForWidget NextGen");

					}
				}
			}
		}

		// Null when no item passed both filters; onCreateView returns it as is.
		return rootView;
	}

	/**
	 * Serializes the object with standard Java object serialization into a byte array. It returns
	 * null when writing fails, for example with NotSerializableException when the object or one of
	 * its fields is not Serializable. The error is logged under the tag "serializeObject".
	 */
	public static byte[] serializeObject(Object o) {
		byte[] b = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ObjectOutput out = new ObjectOutputStream(bos);
			out.writeObject(o);
			// Closing flushes the object stream into bos, so the bytes must be taken after close.
			out.close();

			// Get the bytes of the serialized object
			b = bos.toByteArray();
		} catch (IOException ioe) {
			Log.e("serializeObject", "error", ioe);
		}

		return b;
	}

	/**
	 * Builds a view from explicit item ids rather than from the shop category. Each id is looked
	 * up in the shop table and, when the item is purchased and on this page, its layout is
	 * inflated; the last match wins. Every id must be a key of the shop table, because the
	 * looked-up value is dereferenced.
	 */
	private View setFragmentScreenLayoutsForAnalogWidget(LayoutInflater inflater,
			ViewGroup container, Context mContext, int itemList[]) {
		View rootView = null;
		Hashtable<Integer, MarketInformationClass> hashMarketInformationClass = InAppPaymentShopScreenActivity
				.getHashtableMarketInformationClass(mContext);

		for (int i = 0; i < itemList.length; i++) {
			MarketInformationClass marketInformationClass = hashMarketInformationClass
					.get(itemList[i]);
			if (marketInformationClass.isItemPurchased()) {
				if (fragmentPageIdWidgetFragment == marketInformationClass
						.getFragmentPageNumber()) {
					rootView = inflater.inflate(
							getLayoutResIdByItemId(itemList[i]), container,
							false);
					Log.d("Digital_ALarm_Clock",
							"WidgetAlarmClockMainFragment setFragmentScreenLayoutsForAnalogWidget");
				}
			}
		}
		return rootView;
	}

	/**
	 * Draws the battery percentage text and a battery glyph into the two battery ImageViews of
	 * rootView, using sizes and typefaces from clockStyle. The text is "%" followed by the number,
	 * so 55 gives "%55". The glyph comes from getBatteryLevelTypeFaceStringByBatteryLevel with
	 * charging off and the in-apk table.
	 */
	private void setBatteryInformation(Context mContext, ClockStyle clockStyle,
			int batteryPercentage, View rootView, int colorMainLed) {
		Bitmap bitmapBatteryStatus = widgetLayoutOrganizer
				.getBitmapFromTextForWidgetBatteryLevelImage(mContext,
						clockStyle, "%" + batteryPercentage,
						clockStyle.getBatteryLevelTypeFace(),
						clockStyle.getBatteryLevelBitmapWidth(),
						clockStyle.getBatteryLevelBitmapHeight(),
						clockStyle.getBatteryLevelTextSize());

		ImageView imageViewBatterySituation = (ImageView) rootView
				.findViewById(R.id.imageViewBatterySituation);

		imageViewBatterySituation.setImageBitmap(bitmapBatteryStatus);

		boolean isCharging = false;
		boolean isItemInApk = true;
		// The in-apk table uses five steps of 20 points; for example, 55 falls in the 40 to 59
		// step.
		String fontBatteryStatusString = getBatteryLevelTypeFaceStringByBatteryLevel(
				batteryPercentage, isCharging, isItemInApk);

		Bitmap bitmapBatteryIcon = widgetLayoutOrganizer
				.getBitmapFromTextForWidgetBatteryLevelImage(mContext,
						clockStyle, fontBatteryStatusString,
						clockStyle.getBatteryLevelIconTypeFace(),
						clockStyle.getBatteryLevelIconBitmapWidth(),
						clockStyle.getBatteryLevelIconBitmapHeight(),
						clockStyle.getBatteryLevelIconTextSize());
		ImageView imageViewBatteryIcon = (ImageView) rootView
				.findViewById(R.id.imageViewBatteryIcon);
		imageViewBatteryIcon.setImageBitmap(bitmapBatteryIcon);
	}

	/**
	 * Maps a battery level to a one-character string drawn with the battery icon typeface.
	 * Built-in styles use five steps of 20 points (0-19, 20-39, 40-59, 60-79, and 80 and up).
	 * Downloaded designs use ten steps of 10 points, with 90 and up last. Charging picks a
	 * separate set of characters. Levels below 0 match no range and land in the final else, so -1
	 * gives the same result as 100.
	 */
	public static String getBatteryLevelTypeFaceStringByBatteryLevel(
			int batteryLevel, boolean isCharging, boolean isInApk) {

		String fontBatteryStatusString = "";
		if (isInApk) {

			if (isCharging) {

				// Bounds are inclusive at the top: level 19 stays in the first step and 20 begins
				// the second.
				if (batteryLevel >= 0 && batteryLevel <= 19)
					fontBatteryStatusString = "u";
				else if (batteryLevel > 19 && batteryLevel <= 39)
					fontBatteryStatusString = "t";

				else if (batteryLevel > 39 && batteryLevel <= 59)
					fontBatteryStatusString = "s";
				else if (batteryLevel > 59 && batteryLevel <= 79)
					fontBatteryStatusString = "r";

				else {
					fontBatteryStatusString = "q";
				}
			} else {
				if (batteryLevel >= 0 && batteryLevel <= 19)
					fontBatteryStatusString = "]";

				else if (batteryLevel > 19 && batteryLevel <= 39)
					fontBatteryStatusString = "[";

				else if (batteryLevel > 39 && batteryLevel <= 59)
					fontBatteryStatusString = "~";

				else if (batteryLevel > 59 && batteryLevel <= 79)
					fontBatteryStatusString = "}";

				else {

					fontBatteryStatusString = "{";
				}

			}

		} else {

			if (isCharging) {
				// For example, level 37 matches the 30 to 39 step, the fourth of ten.
				if (batteryLevel >= 0 && batteryLevel <= 9)
					fontBatteryStatusString = "T";

				else if (batteryLevel > 9 && batteryLevel <= 19)
					fontBatteryStatusString = "S";

				else if (batteryLevel > 19 && batteryLevel <= 29)
					fontBatteryStatusString = "R";

				else if (batteryLevel > 29 && batteryLevel <= 39)
					fontBatteryStatusString = "Q";

				else if (batteryLevel > 39 && batteryLevel <= 49)
					fontBatteryStatusString = "P";

				else if (batteryLevel > 49 && batteryLevel <= 59)
					fontBatteryStatusString = "O";

				else if (batteryLevel > 59 && batteryLevel <= 69)
					fontBatteryStatusString = "N";

				else if (batteryLevel > 69 && batteryLevel <= 79)
					fontBatteryStatusString = "M";

				else if (batteryLevel > 79 && batteryLevel <= 89)
					fontBatteryStatusString = "L";

				else {
					fontBatteryStatusString = "K";
				}
			} else {

				if (batteryLevel >= 0 && batteryLevel <= 9)
					fontBatteryStatusString = "J";

				else if (batteryLevel > 9 && batteryLevel <= 19)
					fontBatteryStatusString = "I";

				else if (batteryLevel > 19 && batteryLevel <= 29)
					fontBatteryStatusString = "H";

				else if (batteryLevel > 29 && batteryLevel <= 39)
					fontBatteryStatusString = "G";

				else if (batteryLevel > 39 && batteryLevel <= 49)
					fontBatteryStatusString = "F";

				else if (batteryLevel > 49 && batteryLevel <= 59)
					fontBatteryStatusString = "E";

				else if (batteryLevel > 59 && batteryLevel <= 69)
					fontBatteryStatusString = "D";

				else if (batteryLevel > 69 && batteryLevel <= 79)
					fontBatteryStatusString = "C";

				else if (batteryLevel > 79 && batteryLevel <= 89)
					fontBatteryStatusString = "B";

				else {
					fontBatteryStatusString = "A";
				}

			}
		}

		return fontBatteryStatusString;

	}

	private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getIntExtra("level", 0);

		}
	};

	/**
	 * Converts dp to pixels with the display density, rounding half up. At density 2.0, 40 gives
	 * (int)(80.5) = 80; at 1.5, 18 gives (int)(27.5) = 27. Density 1 returns the value unchanged.
	 */
	private int getScaledValue(Context mContext, int notScaledValue) {
		int scaledValue = 1;
		float scale = mContext.getResources().getDisplayMetrics().density;

		if (scale != 1) {
			// density is not 1, which means dpi is not equal to 160
			scaledValue = (int) (notScaledValue * scale + 0.5f);

		} else {

			scaledValue = notScaledValue;
		}

		return scaledValue;

	}

	/**
	 * Sets the style's drawable as the background of imageViewForBackground, so the layout must
	 * contain that id. setBackGroundTransparent later changes the alpha of this drawable.
	 */
	private void setBackGround(View rootView, int drawableForBackGround) {
		ImageView imageViewForBackground = (ImageView) rootView
				.findViewById(R.id.imageViewForBackground);

		imageViewForBackground.setBackgroundResource(drawableForBackGround);

	}

	/**
	 * Draws a built-in style into rootView in a fixed order. The weekday strip, single weekday and
	 * weather parts come first, each only when the style's flag is set. Then come background
	 * alpha, base line, date and next alarm, and finally the hour and minute as one text bitmap.
	 * Each optional part needs its ImageViews present in the layout chosen for the style.
	 */
	private void setFragmentLayoutClock(Context mContext, View rootView,
			ClockStyle clockStyle) {
		// This strip uses the main, glow and base colors, so base color changes show through it.
		if (clockStyle.isWeekDaysNeeded()) {
			updateViewTimeAndDate(mContext, rootView, clockStyle);
		}

		if (clockStyle.isSingleDayOfWeekNeeded()) {

			setWeekDay(mContext, rootView, clockStyle.getMainColor());

		}

		// Weather drawing writes positions and typefaces back into clockStyle, so those values in
		// the style are overwritten on every draw.
		if (clockStyle.isWidgetContainsWeather()) {
			setWidgetWeatherLayouts(mContext, rootView, clockStyle);
		}

		// transparent background
		setBackGroundTransparent(mContext, rootView, clockStyle.getOpacity());

		// set base line
		widgetLayoutOrganizer.setBaseLineForWidgetFragment(rootView,
				clockStyle);

		// set current date
		widgetLayoutOrganizer.setCurrentDateForWidgetFragment(mContext,
				rootView, clockStyle);

		// set next alarm time
		widgetLayoutOrganizer.setNextAlarmTimeForWidgetFragment(mContext,
				rootView, clockStyle);

		// set Hour
		String currentHour = widgetLayoutOrganizer
				.getCurrentHourAndSetPmForWidgetFragment(mContext, rootView,
						clockStyle.getMainColor(), clockStyle
								.getMainTypeFaceString(), clockStyle
								.getStringAm(), clockStyle.getStringPm(),
						clockStyle.getAmPmTextSize());

		// The minute comes straight from the organizer, while the hour call above also draws the
		// am/pm part into rootView using the style's strings and size.
		String currentMinute = widgetLayoutOrganizer.getCurrentMinute();

		ImageView imageViewForHourMinute = (ImageView) rootView
				.findViewById(R.id.imageViewForHourMinute);
		// Hour and minute are joined with a colon, so "10" and "30" give "10:30", then drawn as
		// one bitmap with clockStyle's settings.
		String currentHourMinute = currentHour + ":" + currentMinute;

		// recycle the previous bitmap after the new one is shown
		Bitmap bitmapTemp = bitmapGlobal;
		// Recycling the old bitmap only after setImageBitmap means the ImageView never holds a
		// recycled bitmap, which would fail when drawn.
		bitmapGlobal = widgetLayoutOrganizer.getBitmapFromText(mContext,
				currentHourMinute, clockStyle);
		imageViewForHourMinute.setImageBitmap(bitmapGlobal);
		if (bitmapTemp != null)
			bitmapTemp.recycle();

	}
	
	/**
	 * Renders a downloaded design into one bitmap through a new GenerateBitmap, with no weather
	 * info or location. The bitmap becomes the image of imageViewForBackground. Refresh methods
	 * call this again after changing widgetStyle, so each call redraws the whole design.
	 */
	private void setFragmentLayoutClockNextGen(Context mContext, View rootView,	WidgetStyle widgetStyle) {

		Log.d("Digital_ALarm_Clock",
				"WidgetAlarmClockMainFragment setFragmentLayoutClockNextGen");

		GenerateBitmap mGenerateBitmap = new GenerateBitmap();
		WeatherInfo weatherInfo = null;
		GeoPoint geoPoint = null;

		 // The null weather info and null geo point are passed straight to getBitmapByWidgetStyle.
		 Bitmap bitmapGenerated = mGenerateBitmap.getBitmapByWidgetStyle(mContext,
		 widgetStyle, weatherInfo,geoPoint);

		ImageView imageViewForBackground = (ImageView) rootView
				.findViewById(R.id.imageViewForBackground);
		imageViewForBackground.setImageBitmap(bitmapGenerated);

	}

	/**
	 * Picks the weather layout by the style's background drawable: widget_clock_base_new_2x4_7
	 * uses the first variant, _8 and _9 share the second, and any other drawable draws no weather.
	 */
	private void setWidgetWeatherLayouts(Context mContext, View rootView,
			ClockStyle clockStyle) {
		if (clockStyle.getWidgetId() == R.drawable.widget_clock_base_new_2x4_7) {
			setFirst2x4WeatherWidgetLayouts(mContext, rootView, clockStyle);
		} else if (clockStyle.getWidgetId() == R.drawable.widget_clock_base_new_2x4_8) {

			setSecond2x4WeatherWidgetLayouts(mContext, rootView, clockStyle);

		} else if (clockStyle.getWidgetId() == R.drawable.widget_clock_base_new_2x4_9) {

			setSecond2x4WeatherWidgetLayouts(mContext, rootView, clockStyle);

		}
	}

	/**
	 * Draws the weather parts of the second 2x4 variant. Each part sizes its bitmap from the
	 * target ImageView's layout params and writes size, position, font, text size and alignment
	 * into clockStyle. It then draws fixed text with the main and glow colors. The battery parts
	 * are drawn first when the style has them.
	 */
	private void setSecond2x4WeatherWidgetLayouts(Context mContext,
			View rootView, ClockStyle clockStyle) {

		int glowRadius0 = 1;
		int glowRadius1 = 2;
		int glowRadius2 = 0;
		int glowRadius3 = 0;
		int glowRadius4 = 0;

		if (clockStyle.isItemContainsBattery()) {

			// A level of 55 goes to setBatteryInformation; with the in-apk table it selects the 40
			// to 59 step.
			int batteryLevelPercentage = 55;

			setBatteryInformation(mContext, clockStyle, batteryLevelPercentage,
					rootView, clockStyle.getLedColor());

		}

		// Five glow radii, 1, 2, 0, 0 and 0, are handed to every text bitmap in this method.
		ArrayList<Integer> glowRadiusArray = new ArrayList(Arrays.asList(
				glowRadius0, glowRadius1, glowRadius2, glowRadius3, glowRadius4));

		ImageView imageViewForCurrentDayWeatherIcon = (ImageView) rootView
				.findViewById(R.id.imageViewForCurrentDayWeatherIcon);

		// Layout params hold pixel sizes only when the layout gives fixed sizes; MATCH_PARENT or
		// WRAP_CONTENT would read as -1 or -2 here. These views therefore need fixed sizes in the
		// layout.
		int currentTemperatureIconBitmapWidth = imageViewForCurrentDayWeatherIcon
				.getLayoutParams().width;
		int currentTemperatureIconBitmapHeight = imageViewForCurrentDayWeatherIcon
				.getLayoutParams().height;

		clockStyle.setCurrentTemperatureIconBitmapWidth(currentTemperatureIconBitmapWidth);
		clockStyle.setCurrentTemperatureIconBitmapHeight(currentTemperatureIconBitmapHeight);
		clockStyle.setCurrentTemperatureIconX(3);
		// Puts the baseline at two thirds of the height; for example, a view 60 px tall gives y =
		// 40.
		clockStyle.setCurrentTemperatureIconY((int) (currentTemperatureIconBitmapHeight / 1.5));

		clockStyle.setWeekDay0WeatherConditionIconTextSize(35);
		clockStyle.setWeekDay0WeatherIconTypeFace("WeatherFont.ttf");

		
		clockStyle.setWidgetMainClockAlign(Paint.Align.LEFT);

		// Drawn in WeatherFont.ttf at the icon position and size stored just above.
		Bitmap bitmapCurrentTemperatureIcon = widgetLayoutOrganizer
				.getBitmapFromTextForWidgetWeatherClocks(mContext,
						"a", typefaceFactory.getFont( mContext,
								clockStyle
									.getWeekDay0WeatherIconTypeFace()),
						clockStyle.getMainColor(), clockStyle
								.getGlowColor(),
						clockStyle.getWeekDay0WeatherConditionIconTextSize(),
						glowRadiusArray, clockStyle
								.getCurrentTemperatureIconX(), clockStyle
								.getCurrentTemperatureIconY(), clockStyle
								.getCurrentTemperatureIconBitmapWidth(),
						clockStyle.getCurrentTemperatureIconBitmapHeight(), clockStyle.getWidgetMainClockAlign());

		imageViewForCurrentDayWeatherIcon
				.setImageBitmap(bitmapCurrentTemperatureIcon);

		ImageView imageViewForCurrentDayTemperature = (ImageView) rootView
				.findViewById(R.id.imageViewForCurrentDayTemperature);

		int currentDayTemperatureBitmapWidth = imageViewForCurrentDayTemperature
				.getLayoutParams().width;
		int currentDayTemperatureBitmapHeight = imageViewForCurrentDayTemperature
				.getLayoutParams().height;

		clockStyle.setCurrentDayTemperatureTypeFace("pixel.ttf");
		clockStyle.setCurrentDayTemperatureTextSize(18);
		clockStyle.setCurrentDayTemperatureBitmapWidth(currentDayTemperatureBitmapWidth);
		clockStyle.setCurrentDayTemperatureBitmapHeight(currentDayTemperatureBitmapHeight);
		// Half the width with CENTER alignment centers the text; for example, width 120 gives x =
		// 60.
		clockStyle.setCurrentDayTemperatureBitmapX(currentDayTemperatureBitmapWidth / 2);
		clockStyle.setCurrentDayTemperatureBitmapY((int) (currentDayTemperatureBitmapHeight / 1.5));

		clockStyle.setWidgetCurrentTemperatureAlign(Paint.Align.CENTER);

		Bitmap bitmapCurrentTemperature = widgetLayoutOrganizer
				.getBitmapFromTextForWidgetWeatherClocks(mContext,
						"15\u00b0", typefaceFactory.getFont(mContext,
								clockStyle
									.getCurrentDayTemperatureTypeFace()),
						clockStyle.getMainColor(), clockStyle
								.getGlowColor(),
						clockStyle.getCurrentDayTemperatureTextSize(),
						glowRadiusArray, clockStyle
								.getCurrentDayTemperatureBitmapX(),
						clockStyle.getCurrentDayTemperatureBitmapY(),
						clockStyle.getCurrentDayTemperatureBitmapWidth(),
						clockStyle.getCurrentDayTemperatureBitmapHeight(),
						clockStyle.getWidgetCurrentTemperatureAlign());

		imageViewForCurrentDayTemperature
				.setImageBitmap(bitmapCurrentTemperature);

		ImageView imageViewForLocationName = (ImageView) rootView
				.findViewById(R.id.imageViewForLocationName);

		int weatherLocationNameBitmapWidth = imageViewForLocationName
				.getLayoutParams().width;
		int weatherLocationNameBitmapHeight = imageViewForLocationName
				.getLayoutParams().height;

		clockStyle.setWeatherLocationNameTypeFace("jd_lcd_rounded.ttf");

		clockStyle.setWeatherLocationNameTextSize(25);
		clockStyle.setWeatherLocationNameBitmapWidth(weatherLocationNameBitmapWidth);
		clockStyle.setWeatherLocationNameBitmapHeight(weatherLocationNameBitmapHeight);
		// Same centering rule as the temperature: x is half the width and the baseline is at
		// height / 1.5.
		clockStyle.setWeatherLocationNameBitmapX(weatherLocationNameBitmapWidth / 2);
		clockStyle.setWeatherLocationNameBitmapY((int) (weatherLocationNameBitmapHeight / 1.5));

		clockStyle.setWeatherLocationNameAlign(Paint.Align.CENTER);

		Bitmap bitmapLocationName = widgetLayoutOrganizer
				.getBitmapFromTextForWidgetWeatherClocks(mContext,
						"New York", typefaceFactory.getFont(mContext,
								clockStyle
									.getWeatherLocationNameTypeFace()),
						clockStyle.getMainColor(), clockStyle
								.getGlowColor(), clockStyle
								.getWeatherLocationNameTextSize(),
						glowRadiusArray, clockStyle
								.getWeatherLocationNameBitmapX(),
						clockStyle.getWeatherLocationNameBitmapY(),
						clockStyle.getWeatherLocationNameBitmapWidth(), clockStyle
								.getWeatherLocationNameBitmapHeight(), clockStyle
								.getWeatherLocationNameAlign());
		imageViewForLocationName.setImageBitmap(bitmapLocationName);

	}

	/**
	 * Draws the weather parts of the first 2x4 variant: condition icon, current, minimum and
	 * maximum temperature, and location name. Each part is sized from its ImageView's layout
	 * params and stored into clockStyle before drawing. Unlike the second variant, it has no
	 * battery step.
	 */
	private void setFirst2x4WeatherWidgetLayouts(Context mContext,
			View rootView, ClockStyle clockStyle) {

		int glowRadius0 = 1;
		int glowRadius1 = 2;
		int glowRadius2 = 0;
		int glowRadius3 = 0;
		int glowRadius4 = 0;

		ArrayList<Integer> glowRadiusArray = new ArrayList(Arrays.asList(
				glowRadius0, glowRadius1, glowRadius2, glowRadius3, glowRadius4));

		ImageView imageViewForCurrentDayWeatherIcon = (ImageView) rootView
				.findViewById(R.id.imageViewForCurrentDayWeatherIcon);

		int currentTemperatureIconBitmapWidth = imageViewForCurrentDayWeatherIcon
				.getLayoutParams().width;
		int currentTemperatureIconBitmapHeight = imageViewForCurrentDayWeatherIcon
				.getLayoutParams().height;

		clockStyle.setCurrentTemperatureIconBitmapWidth(currentTemperatureIconBitmapWidth);
		clockStyle.setCurrentTemperatureIconBitmapHeight(currentTemperatureIconBitmapHeight);
		clockStyle.setCurrentTemperatureIconX(3);
		clockStyle.setCurrentTemperatureIconY((int) (currentTemperatureIconBitmapHeight / 1.5));

		// The icon text size is 60 here, against 35 in the second variant.
		clockStyle.setWeekDay0WeatherConditionIconTextSize(60);
		clockStyle.setWeekDay0WeatherIconTypeFace("WeatherFont.ttf");

		
		clockStyle.setWidgetMainClockAlign(Paint.Align.LEFT);

		  Bitmap bitmapCurrentTemperatureIcon =
						  widgetLayoutOrganizer .getBitmapFromTextForWidgetWeatherClocks(mContext,"a"
								  ,typefaceFactory.getFont(mContext, clockStyle.getWeekDay0WeatherIconTypeFace())
								  ,clockStyle.getMainColor(),clockStyle.getGlowColor(),clockStyle
								  .getWeekDay0WeatherConditionIconTextSize(),glowRadiusArray, clockStyle
								  .getCurrentTemperatureIconX(), clockStyle
								  .getCurrentTemperatureIconY(), clockStyle
								  .getCurrentTemperatureIconBitmapWidth(), clockStyle
								  .getCurrentTemperatureIconBitmapHeight(),
								  clockStyle.getWidgetMainClockAlign()); 
		  
		  imageViewForCurrentDayWeatherIcon.setImageBitmap(bitmapCurrentTemperatureIcon);

		ImageView imageViewForCurrentDayTemperature = (ImageView) rootView
				.findViewById(R.id.imageViewForCurrentDayTemperature);

		int currentDayTemperatureBitmapWidth = imageViewForCurrentDayTemperature
				.getLayoutParams().width;
		int currentDayTemperatureBitmapHeight = imageViewForCurrentDayTemperature
				.getLayoutParams().height;

		clockStyle.setCurrentDayTemperatureTypeFace("ixvadex_digital.ttf");
		clockStyle.setCurrentDayTemperatureTextSize(15);
		clockStyle.setCurrentDayTemperatureBitmapWidth(currentDayTemperatureBitmapWidth);
		clockStyle.setCurrentDayTemperatureBitmapHeight(currentDayTemperatureBitmapHeight);
		// RIGHT alignment ends the text at x, so width minus 2 leaves a 2 px right margin; for
		// example, width 80 gives x = 78.
		clockStyle.setCurrentDayTemperatureBitmapX(currentDayTemperatureBitmapWidth - 2);
		clockStyle.setCurrentDayTemperatureBitmapY((int) (currentDayTemperatureBitmapHeight / 1.5));

		clockStyle.setWidgetCurrentTemperatureAlign(Paint.Align.RIGHT);

				Bitmap bitmapCurrentTemperature = widgetLayoutOrganizer
						.getBitmapFromTextForWidgetWeatherClocks(mContext,
								"15", typefaceFactory.getFont(mContext,
										clockStyle
												.getCurrentDayTemperatureTypeFace()),
								clockStyle.getMainColor(), clockStyle
										.getGlowColor(),
								clockStyle.getCurrentDayTemperatureTextSize(),
								glowRadiusArray, clockStyle
										.getCurrentDayTemperatureBitmapX(),
								clockStyle.getCurrentDayTemperatureBitmapY(),
								clockStyle.getCurrentDayTemperatureBitmapWidth(),
								clockStyle.getCurrentDayTemperatureBitmapHeight(),
								clockStyle.getWidgetCurrentTemperatureAlign());

				imageViewForCurrentDayTemperature
						.setImageBitmap(bitmapCurrentTemperature);
				

		ImageView imageViewForWeekDay0MinTemperature = (ImageView) rootView
				.findViewById(R.id.imageViewForWeekDay0MinTemperature);

		int currentDayMinTemperatureBitmapWidth = imageViewForWeekDay0MinTemperature
				.getLayoutParams().width;
		int currentDayMinTemperatureBitmapHeight = imageViewForWeekDay0MinTemperature
				.getLayoutParams().height;

		clockStyle.setWeekDay0MinTemperatureTypeface("ixvadex_digital.ttf");
		clockStyle.setWeekDay0MinTemperatureTextSize(9);
		clockStyle.setWeekDay0MinTemperatureBitmapWidth(currentDayMinTemperatureBitmapWidth);
		clockStyle.setWeekDay0MinTemperatureBitmapHeight(currentDayMinTemperatureBitmapHeight);
		// LEFT alignment starts the text at x, so the minimum sits 3 px from the left edge, while
		// the maximum below is right-aligned 2 px from its right edge.
		clockStyle.setWeekDay0MinTemperatureBitmapX(3);
		clockStyle.setWeekDay0MinTemperatureBitmapY((int) (currentDayMinTemperatureBitmapHeight / 1.5));

		clockStyle.setWidgetWeekDay0MinTemperatureAlign(Paint.Align.LEFT);

		Bitmap bitmapCurrentMinTemperature = widgetLayoutOrganizer
				.getBitmapFromTextForWidgetWeatherClocks(mContext,
						"min 15",
						typefaceFactory.getFont(mContext, clockStyle
								.getWeekDay0MinTemperatureTypeface()),
						clockStyle.getMainColor(), clockStyle.getGlowColor(),
						clockStyle.getWeekDay0MinTemperatureTextSize(),
						glowRadiusArray, clockStyle
								.getWeekDay0MinTemperatureBitmapX(),
						clockStyle.getWeekDay0MinTemperatureBitmapY(),
						clockStyle.getWeekDay0MinTemperatureBitmapWidth(),
						clockStyle.getWeekDay0MinTemperatureBitmapHeight(),
						clockStyle.getWidgetWeekDay0MinTemperatureAlign());

				imageViewForWeekDay0MinTemperature
						.setImageBitmap(bitmapCurrentMinTemperature);
				

		ImageView imageViewForWeekDay0MaxTemperature = (ImageView) rootView
				.findViewById(R.id.imageViewForWeekDay0MaxTemperature);

		int currentDayMaxTemperatureBitmapWidth = imageViewForWeekDay0MaxTemperature
				.getLayoutParams().width;
		int currentDayMaxTemperatureBitmapHeight = imageViewForWeekDay0MaxTemperature
				.getLayoutParams().height;

		clockStyle.setWeekDay0MaxTemperatureTypeface("ixvadex_digital.ttf");
		clockStyle.setWeekDay0MaxTemperatureTextSize(9);
		clockStyle.setWeekDay0MaxTemperatureBitmapWidth(currentDayMaxTemperatureBitmapWidth);
		clockStyle.setWeekDay0MaxTemperatureBitmapHeight(currentDayMaxTemperatureBitmapHeight);
		clockStyle.setWeekDay0MaxTemperatureBitmapX(currentDayMaxTemperatureBitmapWidth - 2);
		clockStyle.setWeekDay0MaxTemperatureBitmapY((int) (currentDayMaxTemperatureBitmapHeight / 1.5));

		clockStyle.setWidgetWeekDay0MaxTemperatureAlign(Paint.Align.RIGHT);

		Bitmap bitmapCurrentMaxTemperature = widgetLayoutOrganizer
				.getBitmapFromTextForWidgetWeatherClocks(mContext,
						"max 15",
						typefaceFactory.getFont(mContext, clockStyle
								.getWeekDay0MaxTemperatureTypeface()),
						clockStyle.getMainColor(), clockStyle.getGlowColor(),
						clockStyle.getWeekDay0MaxTemperatureTextSize(),
						glowRadiusArray,
						clockStyle.getWeekDay0MaxTemperatureBitmapX(),
						 clockStyle.getWeekDay0MaxTemperatureBitmapY(),
						clockStyle.getWeekDay0MaxTemperatureBitmapWidth(),
						clockStyle.getWeekDay0MaxTemperatureBitmapHeight(),
						clockStyle.getWidgetWeekDay0MaxTemperatureAlign());

				imageViewForWeekDay0MaxTemperature
						.setImageBitmap(bitmapCurrentMaxTemperature);
				

		ImageView imageViewForLocationName = (ImageView) rootView
				.findViewById(R.id.imageViewForLocationName);

		int weatherLocationNameBitmapWidth = imageViewForLocationName
				.getLayoutParams().width;
		int weatherLocationNameBitmapHeight = imageViewForLocationName
				.getLayoutParams().height;

		clockStyle.setWeatherLocationNameTypeFace("wwDigital.ttf");

		clockStyle.setWeatherLocationNameTextSize(18);
		clockStyle.setWeatherLocationNameBitmapWidth(weatherLocationNameBitmapWidth);
		clockStyle.setWeatherLocationNameBitmapHeight(weatherLocationNameBitmapHeight);
		// Left-aligned 2 px from the edge, unlike the centered name of the second variant.
		clockStyle.setWeatherLocationNameBitmapX(2);
		clockStyle.setWeatherLocationNameBitmapY((int) (weatherLocationNameBitmapHeight / 1.5));

		clockStyle.setWeatherLocationNameAlign(Paint.Align.LEFT);
		
		Log.d("Digital_ALarm_Clock",
				"jdoe="+ (weatherLocationNameBitmapWidth) + " "
						+ (weatherLocationNameBitmapWidth) + " "
						+ clockStyle.getWeatherLocationNameTextSize());

		Bitmap bitmapLocationName = widgetLayoutOrganizer
				.getBitmapFromTextForWidgetWeatherClocks(mContext,
						"New York", typefaceFactory.getFont(mContext,
								clockStyle
									.getWeatherLocationNameTypeFace()),
						clockStyle.getMainColor(), clockStyle
								.getGlowColor(), clockStyle
								.getWeatherLocationNameTextSize(),
						glowRadiusArray, clockStyle
								.getWeatherLocationNameBitmapX(),
						clockStyle.getWeatherLocationNameBitmapY(),
						clockStyle.getWeatherLocationNameBitmapWidth(), clockStyle
								.getWeatherLocationNameBitmapHeight(), clockStyle
								.getWeatherLocationNameAlign());
		imageViewForLocationName.setImageBitmap(bitmapLocationName);
		
	}

	/**
	 * Draws the name of the current day of the week into imageViewForDayOfWeek.
	 * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and that value is passed
	 * unchanged to WidgetLayoutOrganizer.getCurrentDate.
	 */
	private void setWeekDay(Context mContext, View rootView, int color) {

		// Read at draw time, so the day shown changes only when the view is redrawn.
		int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		String dayNameValue = WidgetLayoutOrganizer.getCurrentDate(mContext,
				dayOfWeek);
		ImageView imageViewForDayOfWeek = (ImageView) rootView
				.findViewById(R.id.imageViewForDayOfWeek);
		imageViewForDayOfWeek.setImageBitmap(getBitmapSingleDayOfWeek(
				mContext, dayNameValue, color));

	}

	/**
	 * Draws text into a new transparent ARGB bitmap of 40 by 40 dp, with the wwDigital font at 18
	 * dp. The text is centered horizontally at 20 dp with its baseline at 20 dp. At density 2 that
	 * gives an 80 by 80 px bitmap, 36 px text and the baseline at y = 40. Longer strings are cut
	 * off at the bitmap edges.
	 */
	public Bitmap getBitmapSingleDayOfWeek(Context mContext,
			String stringDayOfWeek, int color) {

		// getScaledValue keeps the bitmap the same physical size across screen densities.
		Bitmap myBitmap = Bitmap.createBitmap(getScaledValue(mContext, 40),
				getScaledValue(mContext, 40), Bitmap.Config.ARGB_8888);
		Canvas myCanvas = new Canvas(myBitmap);

		Paint paint = new Paint();
		// Loaded through the shared TypefaceFactory by file name.
		Typeface mTypeface = typefaceFactory.getFont(mContext, "wwDigital.ttf");

		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paint.setTypeface(mTypeface);

		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		paint.setColor(color);

		paint.setTextSize(getScaledValue(mContext, 18));

		paint.setTextAlign(Paint.Align.CENTER);

		// A baseline at mid-height puts the glyphs in the upper half of the bitmap, because text
		// is drawn above its baseline.
		myCanvas.drawText(stringDayOfWeek, getScaledValue(mContext, 20),
				getScaledValue(mContext, 20), paint);

		return myBitmap;

	}

	/**
	 * Inverts opacity into alpha: 0 gives 255 (opaque) and 255 gives 0 (invisible). A background
	 * must already be set on imageViewForBackground, because getBackground() is dereferenced.
	 */
	private void setBackGroundTransparent(Context mContext, View rootView,
			int alphaValue) {

		ImageView imageViewForBackground = (ImageView) rootView
				.findViewById(R.id.imageViewForBackground);

		// For example, opacity 100 gives alpha 155.
		imageViewForBackground.getBackground().setAlpha(255 - alphaValue);

	}

	/**
	 * Fills the seven weekday ImageViews with text bitmaps from WidgetLayoutOrganizer, all in the
	 * style's main, glow and base colors. Indices 1 to 7 are passed to getDayStringShort in
	 * Monday-to-Sunday view order.
	 */
	public void updateViewTimeAndDate(Context mContext, View rootView,
			ClockStyle clockStyle) {


		ImageView imageViewMonday = (ImageView) rootView
				.findViewById(R.id.ImageViewMonday);
		ImageView imageViewTuesday = (ImageView) rootView
				.findViewById(R.id.ImageViewTuesday);
		ImageView imageViewWednesday = (ImageView) rootView
				.findViewById(R.id.ImageViewWednesday);
		ImageView imageViewThursday = (ImageView) rootView
				.findViewById(R.id.ImageViewThursday);
		ImageView imageViewFriday = (ImageView) rootView
				.findViewById(R.id.ImageViewFriday);
		ImageView imageViewSaturday = (ImageView) rootView
				.findViewById(R.id.ImageViewSaturday);
		ImageView imageViewSunday = (ImageView) rootView
				.findViewById(R.id.ImageViewSunday);

		imageViewMonday.setImageBitmap(widgetLayoutOrganizer
				.getBitmapFromTextForWeekDays(mContext,
						WidgetLayoutOrganizer.getDayStringShort(1),
						clockStyle.getMainColor(), clockStyle.getGlowColor(),
						clockStyle.getBaseColor()));

		imageViewTuesday.setImageBitmap(widgetLayoutOrganizer
				.getBitmapFromTextForWeekDays(mContext,
						WidgetLayoutOrganizer.getDayStringShort(2),
						clockStyle.getMainColor(), clockStyle.getGlowColor(),
						clockStyle.getBaseColor()));

		imageViewWednesday.setImageBitmap(widgetLayoutOrganizer
				.getBitmapFromTextForWeekDays(mContext,
						WidgetLayoutOrganizer.getDayStringShort(3),
						clockStyle.getMainColor(), clockStyle.getGlowColor(),
						clockStyle.getBaseColor()));

		imageViewThursday.setImageBitmap(widgetLayoutOrganizer
				.getBitmapFromTextForWeekDays(mContext,
						WidgetLayoutOrganizer.getDayStringShort(4),
						clockStyle.getMainColor(), clockStyle.getGlowColor(),
						clockStyle.getBaseColor()));

		imageViewFriday.setImageBitmap(widgetLayoutOrganizer
				.getBitmapFromTextForWeekDays(mContext,
						WidgetLayoutOrganizer.getDayStringShort(5),
						clockStyle.getMainColor(), clockStyle.getGlowColor(),
						clockStyle.getBaseColor()));

		imageViewSaturday.setImageBitmap(widgetLayoutOrganizer
				.getBitmapFromTextForWeekDays(mContext,
						WidgetLayoutOrganizer.getDayStringShort(6),
						clockStyle.getMainColor(), clockStyle.getGlowColor(),
						clockStyle.getBaseColor()));

		imageViewSunday.setImageBitmap(widgetLayoutOrganizer
				.getBitmapFromTextForWeekDays(mContext,
						WidgetLayoutOrganizer.getDayStringShort(7),
						clockStyle.getMainColor(), clockStyle.getGlowColor(),
						clockStyle.getBaseColor()));

	}

}
