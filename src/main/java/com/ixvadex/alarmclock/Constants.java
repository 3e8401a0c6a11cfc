/*
 * Holds app-wide constants: the preference file name, request, dialog and message codes, negative
 * item ids grouped into arrays by clock category, and parallel resource-id lists for tutorial
 * slides. Static helpers use some of them. A diamond balance is kept in shared preferences under
 * "total_diamond_quantity". showTutorial picks the widget or main slide lists and sends them as
 * integer-list extras to the tutorial activity. A metric flag is taken from a GeoPoint, then from
 * the stored preference, then from the default locale's country. The main tutorial getters rewrite
 * index 1 of the shared static lists before returning them, so every caller sees those same list
 * instances.
 */
package com.ixvadex.alarmclock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.slidetutoriallibrary.MainTutorialFragmentSupportActivity;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Every member is static, so the class is used without creating an instance and holds only
 * process-wide state.
 */
public class Constants {
    /**
     * The only use of this flag in the class is guarding the debug log in setUseMetricEnabled.
     */
    public final static boolean isLogEnabled = true;
    public static final String LOG_TAG = "Digital_ALarm_Clock";

    /**
     * isUseMetricEnabled and setUseMetricEnabled open this file in private mode. The diamond
     * helpers instead use whatever preferences and editor the caller passes.
     */
    public static final String SHARED_PREFS_NAME = "digitalalarmclock_preferences";
    public static final int shareCouponCreditRatio = 40;
    /**
     * getTotalDiamondQuantity returns this when the balance key has never been written, so the
     * first read gives 120.
     */
    public static final int DEFAULT_DIAMOND_QUANTITY = 120;

    public static final String REFRESH_TIME_SHARED_PREF_NAME = "key_preference_refresh_time";

    /**
     * Activity request codes are matched in result callbacks; within this group the values 21, 5
     * and 4 are distinct.
     */
    public static final int REQUEST_CODE_RINGTONE_PICKER = 21;
    public static final int REQUEST_CODE_GetTimeZone = 5;
    public static final int SET_WEATHER_REQUEST_CODE = 4;

    /**
     * Dialog keys form their own id space, so DIALOG_KEY_WAIT sharing the value 5 with
     * REQUEST_CODE_GetTimeZone does not make them interchangeable.
     */
    public static final int DIALOG_KEY_WAIT = 5;
    public static final int DIALOG_KEY_SEARCH_RESULTS = 6;

    /**
     * Has the same value, -1, as ITEM_ID_MAIN_FRAGMENT_FIRST_CLOCK below.
     */
    public static final int MAIN_ACTIVITY_ID = -1;
    /**
     * Item ids are negative and banded by category: main fragment -1 to -10, 1x4 widgets -31 to
     * -37, 2x4 widgets -41 to -49, full screen -61 to -70, others -81. A new id belongs in its
     * band and must be added both to ITEMS_ALL and to its category array, or code that walks those
     * arrays will not see it.
     */
    public static final int ITEM_ID_MAIN_FRAGMENT_FIRST_CLOCK = -1;
    public static final int ITEM_ID_MAIN_FRAGMENT_SECOND_CLOCK = -2;
    public static final int ITEM_ID_MAIN_FRAGMENT_THIRD_CLOCK = -3;
    public static final int ITEM_ID_MAIN_FRAGMENT_FOURTH_CLOCK = -4;
    public static final int ITEM_ID_MAIN_FRAGMENT_FIFTH_CLOCK = -5;
    public static final int ITEM_ID_MAIN_FRAGMENT_SIXTH_CLOCK = -6;
    public static final int ITEM_ID_MAIN_FRAGMENT_SEVENTH_CLOCK = -7;
    public static final int ITEM_ID_MAIN_FRAGMENT_EIGHTH_CLOCK = -8;
    public static final int ITEM_ID_MAIN_FRAGMENT_NINTH_CLOCK = -9;
    public static final int ITEM_ID_MAIN_FRAGMENT_TENTH_CLOCK = -10;

    /**
     * Band for 1x4 widget clocks, listed in ITEMS_WIDGETS_1x4.
     */
    public static final int ITEM_ID_WIDGET_1X4_CLOCK_1 = -31;
    public static final int ITEM_ID_WIDGET_1X4_CLOCK_2 = -32;
    public static final int ITEM_ID_WIDGET_1X4_CLOCK_3 = -33;
    public static final int ITEM_ID_WIDGET_1X4_CLOCK_4 = -34;
    public static final int ITEM_ID_WIDGET_1X4_CLOCK_5 = -35;
    public static final int ITEM_ID_WIDGET_1X4_CLOCK_6 = -36;
    public static final int ITEM_ID_WIDGET_1X4_CLOCK_7 = -37;

    /**
     * Band for 2x4 widget clocks, listed in ITEMS_WIDGETS_2x4.
     */
    public static final int ITEM_ID_WIDGET_2X4_CLOCK_1 = -41;
    public static final int ITEM_ID_WIDGET_2X4_CLOCK_2 = -42;
    public static final int ITEM_ID_WIDGET_2X4_CLOCK_3 = -43;
    public static final int ITEM_ID_WIDGET_2X4_CLOCK_4 = -44;
    public static final int ITEM_ID_WIDGET_2X4_CLOCK_5 = -45;
    public static final int ITEM_ID_WIDGET_2X4_CLOCK_6 = -46;
    public static final int ITEM_ID_WIDGET_2X4_CLOCK_7 = -47;
    public static final int ITEM_ID_WIDGET_2X4_CLOCK_8 = -48;
    public static final int ITEM_ID_WIDGET_2X4_CLOCK_9 = -49;

    /**
     * Band for full-screen clocks, listed in ITEMS_FULLSCREEN_FRAGMENT.
     */
    public static final int ITEM_ID_FULLSCREEN_CLOCK_1 = -61;
    public static final int ITEM_ID_FULLSCREEN_CLOCK_2 = -62;
    public static final int ITEM_ID_FULLSCREEN_CLOCK_3 = -63;
    public static final int ITEM_ID_FULLSCREEN_CLOCK_4 = -64;
    public static final int ITEM_ID_FULLSCREEN_CLOCK_5 = -65;
    public static final int ITEM_ID_FULLSCREEN_CLOCK_6 = -66;
    public static final int ITEM_ID_FULLSCREEN_CLOCK_7 = -67;
    public static final int ITEM_ID_FULLSCREEN_CLOCK_8 = -68;
    public static final int ITEM_ID_FULLSCREEN_CLOCK_9 = -69;
    public static final int ITEM_ID_FULLSCREEN_CLOCK_10 = -70;

    /**
     * The single id in the others band, listed in ITEMS_OTHERS.
     */
    public static final int ITEM_ID_OTHER_1 = -81;

    /**
     * The glow levels rank HIGH 3 above MEDIUM 2 above LOW 1. Unlike most constants here they are
     * not final, so any code can reassign them at runtime.
     */
    public static int HIGH_GLOW = 3;
    public static int MEDIUM_GLOW = 2;
    public static int LOW_GLOW = 1;

    public static final int SHAKE_EASY = 100;

    public static final String KEY_IMAGE_INFO_ID = "KEY_IMAGE_INFI_ID";

    public static final String AUTHORITY = "com.ixvadex.DigitalAlarmClock";
    public static final int DEFAULT_REFRESH_HOUR_TIME = 2;

    /**
     * Not final, so this file name can be reassigned by other code.
     */
    public static String fileNameImage = "ixvadex_image.jpg";
    /**
     * Each STRING_FROM_OBJECT key is a string equal to its own constant name.
     */
    public static final String STRING_FROM_OBJECT_MARKET_INFORMATION_CLASS = "STRING_FROM_OBJECT_MARKET_INFORMATION_CLASS";
    public static final String STRING_FROM_OBJECT_CLOCKSTYLE = "STRING_FROM_OBJECT_CLOCKSTYLE";

    public static final String STRING_FROM_OBJECT_GEOPOINT = "STRING_FROM_OBJECT_GEOPOINT";
    public static final String STRING_FROM_OBJECT_WEATHERINFO = "STRING_FROM_OBJECT_WEATHERINFO";
    public static final String STRING_FROM_OBJECT_WIDGETSTYLE = "STRING_FROM_OBJECT_WIDGETSTYLE";

    public static final int REQUEST_CODE_RETURN_FROM_UNINSTALL = 1;

    /**
     * These protected keys are visible only inside this package and to subclasses, unlike the
     * public constants around them.
     */
    protected static final String KEY_VIEW_TYPE = "KEY_VIEW_TYPE";
    protected static final String KEY_LIST_SORT = "KEY_LIST_SORT";
    protected static final String KEY_ORDER_LIST = "KEY_ORDER_LIST";
    protected static final int DIALOG_SORT_ORDER_LIST = 1;
    /**
     * The four sort orders take values 1 to 4, pairing ascending and descending for name and for
     * size.
     */
    public static final int NAME_ASCENDING = 1;
    public static final int NAME_DESCENDING = 2;
    public static final int SIZE_ASCENDING = 3;
    public static final int SIZE_DESCENDING = 4;

    public static final String KEY_SEARCH_TEXT = "KEY_SEARCH_TEXT";

    //Message IDs:
    public static final int MSG_HTTP_SUCCESS = 0;
    /**
     * Message ids 0, 1 and 2 are consecutive; MSG_TEST sits far outside that range, so it cannot
     * collide with them.
     */
    public static final int MSG_IMAGE_FETCHED = 1;
    public static final int MSG_LAST_ONE_READED = 2;

    public static final int MSG_TEST = 10013;

    /**
     * Unlike this final action string, KILL_ALARM_FROM_MAZETILT below is a mutable static field.
     */
    public static final String DIGITAL_ALARM_CLOCK_ALARM_ALERT = "com.ixvadex.mazetilt.alarmclock.ALARM_ALERT";
    public static final String ID_WIDGET = "widgetId";
    public static String KILL_ALARM_FROM_MAZETILT = "com.ixvadex.alarmclock.ALARM_ALERT_MAZETILT_RETURN";

    public static final int REQUEST_CODE_WIDGET_CONFIGURE = 156;

    public static final String ACTION_AUDIO_FILE_PICKER = "com.ixvadex.intent.action.AUDIO_FILE_PICKER";

    /**
     * Source codes 11 to 13 tell the three widget kinds apart.
     */
    public static final int Source_Widget_1x4 = 11;
    public static final int Source_Widget_2x4 = 12;
    public static final int Source_Widget_Analog_2x2 = 13;

    /**
     * The menu types are 1 to 3.
     */
    public static final int MENU_TYPE_WEATHER = 1;
    public static final int MENU_TYPE_WORLD_CLOCK = 2;
    public static final int MENU_TYPE_SIMPLE = 3;

    /**
     * Shop categories run from 0 to 4 in the same order as the item arrays: main fragment, 1x4,
     * 2x4, full screen, others.
     */
    public static final int SHOP_CATEGORY_MAIN_CLOCKS = 0;
    public static final int SHOP_CATEGORY_WIDGETS_1X4 = 1;
    public static final int SHOP_CATEGORY_WIDGETS_2X4 = 2;
    public static final int SHOP_CATEGORY_FULL_SCREEN_CLOCKS = 3;
    public static final int SHOP_CATEGORY_OTHERS = 4;

    /**
     * Holds 31 string resource ids. Because it is an ArrayList copied from Arrays.asList, it can
     * be changed and resized at runtime.
     */
    public static ArrayList<Integer> CRUTON_INFO_MESSAGES = new ArrayList<Integer>(Arrays.asList(
            R.string.cruton_info_message_1,
            R.string.cruton_info_message_2,
            R.string.cruton_info_message_3,
            R.string.cruton_info_message_4,
            R.string.cruton_info_message_5,
            R.string.cruton_info_message_6,
            R.string.cruton_info_message_7,
            R.string.cruton_info_message_8,
            R.string.cruton_info_message_9,
            R.string.cruton_info_message_10,
            R.string.cruton_info_message_11,
            R.string.cruton_info_message_12,
            R.string.cruton_info_message_13,
            R.string.cruton_info_message_14,
            R.string.cruton_info_message_15,
            R.string.cruton_info_message_16,
            R.string.cruton_info_message_17,
            R.string.cruton_info_message_18,
            R.string.cruton_info_message_19,
            R.string.cruton_info_message_20,
            R.string.cruton_info_message_21,
            R.string.cruton_info_message_22,
            R.string.cruton_info_message_23,
            R.string.cruton_info_message_24,
            R.string.cruton_info_message_25,
            R.string.cruton_info_message_26,
            R.string.cruton_info_message_27,
            R.string.cruton_info_message_28,
            R.string.cruton_info_message_29,
            R.string.cruton_info_message_30,
            R.string.cruton_info_message_31
    ));
    /**
     * Slides are read by index across three parallel lists: slide i uses title i, message i and
     * image i. These three GOOGLE lists each hold 12 entries and must keep the same length and
     * order.
     */
    public static ArrayList<Integer> TUTORIAL_TITLES_RES_ID_FOR_GOOGLE = new ArrayList<Integer>(Arrays.asList(
            R.string.tutorial_information_main_1_title,
            R.string.tutorial_information_main_2_title,
            R.string.tutorial_information_main_3_title,
            R.string.tutorial_information_main_4_title,
            R.string.tutorial_information_main_5_title,
            R.string.tutorial_information_main_6_title,
            R.string.tutorial_information_main_7_title,
            R.string.tutorial_information_main_8_title,
            R.string.tutorial_information_main_9_title,
            R.string.tutorial_information_main_10_title,
            R.string.tutorial_information_main_11_title,
            R.string.tutorial_information_main_12_title
    ));

    /**
     * getTutorialMessages overwrites index 1, the second slide, on every call; the id written here
     * is only the starting value.
     */
    public static ArrayList<Integer> TUTORIAL_MESSAGES_RES_ID_FOR_GOOGLE = new ArrayList<Integer>(Arrays.asList(
            R.string.tutorial_information_main_1_message,
            R.string.tutorial_information_main_2_message,
            R.string.tutorial_information_main_3_message,
            R.string.tutorial_information_main_4_message,
            R.string.tutorial_information_main_5_message,
            R.string.tutorial_information_main_6_message,
            R.string.tutorial_information_main_7_message,
            R.string.tutorial_information_main_8_message,
            R.string.tutorial_information_main_9_message,
            R.string.tutorial_information_main_10_message,
            R.string.tutorial_information_main_11_message,
            R.string.tutorial_information_main_12_message
    ));

    /**
     * getTutorialImages overwrites index 1 the same way, so this entry changes with the device's
     * API level.
     */
    public static ArrayList<Integer> TUTORIAL_IMAGES_RES_ID_FOR_GOOGLE = new ArrayList<Integer>(Arrays.asList(
            R.drawable.tutorial_main_information_1,
            R.drawable.tutorial_main_information_2,
            R.drawable.tutorial_main_information_3,
            R.drawable.tutorial_main_information_4,
            R.drawable.tutorial_main_information_5,
            R.drawable.tutorial_main_information_6,
            R.drawable.tutorial_main_information_7,
            R.drawable.tutorial_main_information_8,
            R.drawable.tutorial_main_information_9,
            R.drawable.tutorial_main_information_10,
            R.drawable.tutorial_main_information_11,
            R.drawable.tutorial_main_information_12
    ));

    //For Nook
    public static ArrayList<Integer> TUTORIAL_TITLES_RES_ID_FOR_NOOK = new ArrayList<Integer>(Arrays.asList(
            R.string.tutorial_information_main_1_title,
            R.string.tutorial_information_main_2_title,
            R.string.tutorial_information_main_4_title,
            R.string.tutorial_information_main_5_title,
            R.string.tutorial_information_main_6_title,
            R.string.tutorial_information_main_7_title,
            R.string.tutorial_information_main_8_title,
            R.string.tutorial_information_main_9_title
    ));

    /**
     * The NOOK lists hold 8 slides: main slides 1, 2 and 4 to 9, skipping 3. Slide 2 uses
     * _for_nook message and image variants, while its title is the shared one.
     */
    public static ArrayList<Integer> TUTORIAL_MESSAGES_RES_ID_FOR_NOOK = new ArrayList<Integer>(Arrays.asList(
            R.string.tutorial_information_main_1_message,
            R.string.tutorial_information_main_2_message_for_nook,
            R.string.tutorial_information_main_4_message,
            R.string.tutorial_information_main_5_message,
            R.string.tutorial_information_main_6_message,
            R.string.tutorial_information_main_7_message,
            R.string.tutorial_information_main_8_message,
            R.string.tutorial_information_main_9_message
    ));

    /**
     * Kept in the same slide order as TUTORIAL_TITLES_RES_ID_FOR_NOOK and
     * TUTORIAL_MESSAGES_RES_ID_FOR_NOOK.
     */
    public static ArrayList<Integer> TUTORIAL_IMAGES_RES_ID_FOR_NOOK = new ArrayList<Integer>(Arrays.asList(
            R.drawable.tutorial_main_information_1,
            R.drawable.tutorial_main_information_2_for_nook,
            R.drawable.tutorial_main_information_4,
            R.drawable.tutorial_main_information_5,
            R.drawable.tutorial_main_information_6,
            R.drawable.tutorial_main_information_7,
            R.drawable.tutorial_main_information_8,
            R.drawable.tutorial_main_information_9
    ));
//For Nook

    //For Kindle
    public static ArrayList<Integer> TUTORIAL_TITLES_RES_ID_FOR_KINDLE = new ArrayList<Integer>(Arrays.asList(
            R.string.tutorial_information_main_1_title,
            R.string.tutorial_information_main_3_title,
            R.string.tutorial_information_main_4_title,
            R.string.tutorial_information_main_5_title,
            R.string.tutorial_information_main_6_title,
            R.string.tutorial_information_main_7_title,
            R.string.tutorial_information_main_8_title,
            R.string.tutorial_information_main_9_title
    ));

    /**
     * The KINDLE lists hold 8 slides: main slides 1 and 3 to 9, skipping 2, with no replaced
     * variants.
     */
    public static ArrayList<Integer> TUTORIAL_MESSAGES_RES_ID_FOR_KINDLE = new ArrayList<Integer>(Arrays.asList(
            R.string.tutorial_information_main_1_message,
            R.string.tutorial_information_main_3_message,
            R.string.tutorial_information_main_4_message,
            R.string.tutorial_information_main_5_message,
            R.string.tutorial_information_main_6_message,
            R.string.tutorial_information_main_7_message,
            R.string.tutorial_information_main_8_message,
            R.string.tutorial_information_main_9_message
    ));

    /**
     * Kept in the same slide order as TUTORIAL_TITLES_RES_ID_FOR_KINDLE and
     * TUTORIAL_MESSAGES_RES_ID_FOR_KINDLE.
     */
    public static ArrayList<Integer> TUTORIAL_IMAGES_RES_ID_FOR_KINDLE = new ArrayList<Integer>(Arrays.asList(
            R.drawable.tutorial_main_information_1,
            R.drawable.tutorial_main_information_3,
            R.drawable.tutorial_main_information_4,
            R.drawable.tutorial_main_information_5,
            R.drawable.tutorial_main_information_6,
            R.drawable.tutorial_main_information_7,
            R.drawable.tutorial_main_information_8,
            R.drawable.tutorial_main_information_9
    ));
    //For Kindle

    //For Widgets
    public static ArrayList<Integer> TUTORIAL_TITLES_RES_ID_FOR_WIDGETS = new ArrayList<Integer>(Arrays.asList(
            R.string.tutorial_information_widget_1_title,
            R.string.tutorial_information_widget_2_title,
            R.string.tutorial_information_widget_3_title
    ));

    /**
     * The widget tutorial has 3 slides, and these lists are parallel to
     * TUTORIAL_TITLES_RES_ID_FOR_WIDGETS.
     */
    public static ArrayList<Integer> TUTORIAL_MESSAGES_RES_ID_FOR_WIDGETS = new ArrayList<Integer>(Arrays.asList(
            R.string.tutorial_information_widget_1_message,
            R.string.tutorial_information_widget_2_message,
            R.string.tutorial_information_widget_3_message
    ));

    /**
     * showTutorial sends these widget lists unchanged when widgetRequest is true.
     */
    public static ArrayList<Integer> TUTORIAL_IMAGES_RES_ID_FOR_WIDGETS = new ArrayList<Integer>(Arrays.asList(
            R.drawable.tutorial_widget_information_1,
            R.drawable.tutorial_widget_information_2,
            R.drawable.tutorial_widget_information_3

    ));
    //For Widgets

    public static final Uri CONTENT_URI = Uri.parse("content://com.ixvadex.DigitalAlarmClock");

    /**
     * Contains 37 ids, one per category entry above (10 + 7 + 9 + 10 + 1), grouped in category
     * order.
     */
    public static int[] ITEMS_ALL = new int[]{
            Constants.ITEM_ID_MAIN_FRAGMENT_FIRST_CLOCK, Constants.ITEM_ID_MAIN_FRAGMENT_SECOND_CLOCK, Constants.ITEM_ID_MAIN_FRAGMENT_THIRD_CLOCK, Constants.ITEM_ID_MAIN_FRAGMENT_FOURTH_CLOCK, Constants.ITEM_ID_MAIN_FRAGMENT_FIFTH_CLOCK, Constants.ITEM_ID_MAIN_FRAGMENT_SIXTH_CLOCK, Constants.ITEM_ID_MAIN_FRAGMENT_SEVENTH_CLOCK, Constants.ITEM_ID_MAIN_FRAGMENT_EIGHTH_CLOCK, Constants.ITEM_ID_MAIN_FRAGMENT_NINTH_CLOCK, Constants.ITEM_ID_MAIN_FRAGMENT_TENTH_CLOCK, Constants.ITEM_ID_WIDGET_1X4_CLOCK_1, Constants.ITEM_ID_WIDGET_1X4_CLOCK_2, Constants.ITEM_ID_WIDGET_1X4_CLOCK_3, Constants.ITEM_ID_WIDGET_1X4_CLOCK_4, Constants.ITEM_ID_WIDGET_1X4_CLOCK_5, Constants.ITEM_ID_WIDGET_1X4_CLOCK_6,
            Constants.ITEM_ID_WIDGET_1X4_CLOCK_7, Constants.ITEM_ID_WIDGET_2X4_CLOCK_1, Constants.ITEM_ID_WIDGET_2X4_CLOCK_2, Constants.ITEM_ID_WIDGET_2X4_CLOCK_3, Constants.ITEM_ID_WIDGET_2X4_CLOCK_4, Constants.ITEM_ID_WIDGET_2X4_CLOCK_5, Constants.ITEM_ID_WIDGET_2X4_CLOCK_6, Constants.ITEM_ID_WIDGET_2X4_CLOCK_7, Constants.ITEM_ID_WIDGET_2X4_CLOCK_8, Constants.ITEM_ID_WIDGET_2X4_CLOCK_9, Constants.ITEM_ID_FULLSCREEN_CLOCK_1
            , Constants.ITEM_ID_FULLSCREEN_CLOCK_2, Constants.ITEM_ID_FULLSCREEN_CLOCK_3, Constants.ITEM_ID_FULLSCREEN_CLOCK_4, Constants.ITEM_ID_FULLSCREEN_CLOCK_5, Constants.ITEM_ID_FULLSCREEN_CLOCK_6, Constants.ITEM_ID_FULLSCREEN_CLOCK_7, Constants.ITEM_ID_FULLSCREEN_CLOCK_8, Constants.ITEM_ID_FULLSCREEN_CLOCK_9, Constants.ITEM_ID_FULLSCREEN_CLOCK_10, Constants.ITEM_ID_OTHER_1
    };
    /**
     * The 10 main-fragment ids, -1 down to -10.
     */
    public static int[] ITEMS_MAIN_FRAGMENT = new int[]{
            Constants.ITEM_ID_MAIN_FRAGMENT_FIRST_CLOCK, Constants.ITEM_ID_MAIN_FRAGMENT_SECOND_CLOCK, Constants.ITEM_ID_MAIN_FRAGMENT_THIRD_CLOCK, Constants.ITEM_ID_MAIN_FRAGMENT_FOURTH_CLOCK, Constants.ITEM_ID_MAIN_FRAGMENT_FIFTH_CLOCK, Constants.ITEM_ID_MAIN_FRAGMENT_SIXTH_CLOCK, Constants.ITEM_ID_MAIN_FRAGMENT_SEVENTH_CLOCK, Constants.ITEM_ID_MAIN_FRAGMENT_EIGHTH_CLOCK, Constants.ITEM_ID_MAIN_FRAGMENT_NINTH_CLOCK, Constants.ITEM_ID_MAIN_FRAGMENT_TENTH_CLOCK
    };

    /**
     * The 7 ids of 1x4 widgets, -31 down to -37.
     */
    public static int[] ITEMS_WIDGETS_1x4 = new int[]{
            Constants.ITEM_ID_WIDGET_1X4_CLOCK_1, Constants.ITEM_ID_WIDGET_1X4_CLOCK_2, Constants.ITEM_ID_WIDGET_1X4_CLOCK_3, Constants.ITEM_ID_WIDGET_1X4_CLOCK_4, Constants.ITEM_ID_WIDGET_1X4_CLOCK_5, Constants.ITEM_ID_WIDGET_1X4_CLOCK_6, Constants.ITEM_ID_WIDGET_1X4_CLOCK_7
    };

    /**
     * The 9 ids of 2x4 widgets, -41 down to -49.
     */
    public static int[] ITEMS_WIDGETS_2x4 = new int[]{
            Constants.ITEM_ID_WIDGET_2X4_CLOCK_1, Constants.ITEM_ID_WIDGET_2X4_CLOCK_2, Constants.ITEM_ID_WIDGET_2X4_CLOCK_3, Constants.ITEM_ID_WIDGET_2X4_CLOCK_4, Constants.ITEM_ID_WIDGET_2X4_CLOCK_5, Constants.ITEM_ID_WIDGET_2X4_CLOCK_6, Constants.ITEM_ID_WIDGET_2X4_CLOCK_7, Constants.ITEM_ID_WIDGET_2X4_CLOCK_8, Constants.ITEM_ID_WIDGET_2X4_CLOCK_9
    };

    /**
     * The 10 full-screen ids, -61 down to -70.
     */
    public static int[] ITEMS_FULLSCREEN_FRAGMENT = new int[]{
            Constants.ITEM_ID_FULLSCREEN_CLOCK_1, Constants.ITEM_ID_FULLSCREEN_CLOCK_2, Constants.ITEM_ID_FULLSCREEN_CLOCK_3, Constants.ITEM_ID_FULLSCREEN_CLOCK_4, Constants.ITEM_ID_FULLSCREEN_CLOCK_5, Constants.ITEM_ID_FULLSCREEN_CLOCK_6, Constants.ITEM_ID_FULLSCREEN_CLOCK_7, Constants.ITEM_ID_FULLSCREEN_CLOCK_8, Constants.ITEM_ID_FULLSCREEN_CLOCK_9
            , Constants.ITEM_ID_FULLSCREEN_CLOCK_10
    };

    /**
     * One entry, ITEM_ID_OTHER_1.
     */
    public static int[] ITEMS_OTHERS = new int[]{
            Constants.ITEM_ID_OTHER_1
    };

    /**
     * commit writes synchronously and returns only after the write. It also commits any other
     * pending changes already made on the caller's editor.
     */
    public static void setTotalDiamondQuantity(SharedPreferences.Editor editor, int totalDiamondQuantity) {
        editor.putInt("total_diamond_quantity", totalDiamondQuantity);
        editor.commit();
    }

    /**
     * Balances that were never stored read as DEFAULT_DIAMOND_QUANTITY, so a first call returns
     * 120.
     */
    public static int getTotalDiamondQuantity(SharedPreferences settings) {
        return settings.getInt("total_diamond_quantity", Constants.DEFAULT_DIAMOND_QUANTITY);
    }

    /**
     * The new total is read through settings and written through editor, so both must belong to
     * the same preferences file. Example: a stored balance of 120 plus a quantity of 40 commits
     * 160.
     */
    public static void increaseDiamondQuantity(SharedPreferences settings, SharedPreferences.Editor editor, int quantity) {
        setTotalDiamondQuantity(editor, getTotalDiamondQuantity(settings) + quantity);
    }

    /**
     * Shares the read-then-write pattern of increaseDiamondQuantity and the same requirement that
     * settings and editor refer to one file.
     */
    public static void decreaseDiamondQuantity(SharedPreferences settings, SharedPreferences.Editor editor, int quantity) {
        // Nothing is taken away once the balance is already zero
        if (getTotalDiamondQuantity(settings) != 0) {
            // The balance is read a second time here for the subtraction. Example: a balance of
            // 120 minus 40 commits 80.
            setTotalDiamondQuantity(editor, getTotalDiamondQuantity(settings) - quantity);
        }
    }

    /**
     * Returns the static list itself, not a copy, so changes made by a caller affect every later
     * tutorial launch.
     */
    public static ArrayList<Integer> getTutorialTitles() {
        return TUTORIAL_TITLES_RES_ID_FOR_GOOGLE;
    }

    /**
     * Both branches write index 1, so each call matches the running device. Example: API 14
     * (ICE_CREAM_SANDWICH) or lower stores the under_android4 message; API 16 stores
     * tutorial_information_main_2_message.
     */
    public static ArrayList<Integer> getTutorialMessages() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TUTORIAL_MESSAGES_RES_ID_FOR_GOOGLE.set(1, R.string.tutorial_information_main_2_message_under_android4);
        } else {
            TUTORIAL_MESSAGES_RES_ID_FOR_GOOGLE.set(1, R.string.tutorial_information_main_2_message);
        }

        return TUTORIAL_MESSAGES_RES_ID_FOR_GOOGLE;
    }

    /**
     * Mirrors getTutorialMessages for slide images, so slide 2's picture and message always switch
     * together on the same API check.
     */
    public static ArrayList<Integer> getTutorialImages() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TUTORIAL_IMAGES_RES_ID_FOR_GOOGLE.set(1, R.drawable.tutorial_main_information_2_under_android4);
        } else {
            TUTORIAL_IMAGES_RES_ID_FOR_GOOGLE.set(1, R.drawable.tutorial_main_information_2);
        }

        return TUTORIAL_IMAGES_RES_ID_FOR_GOOGLE;
    }

    /**
     * The main branch calls the three getters, which rewrite index 1 of the shared lists before
     * they are sent. The widget branch sends the widget lists untouched.
     */
    public static void showTutorial(Context context, boolean widgetRequest) {

        Intent tutorialIntent = new Intent(context, MainTutorialFragmentSupportActivity.class);

        ArrayList<Integer> titles = null;
        ArrayList<Integer> messages = null;
        ArrayList<Integer> images = null;

        if (widgetRequest) {
            titles = TUTORIAL_TITLES_RES_ID_FOR_WIDGETS;
            messages = TUTORIAL_MESSAGES_RES_ID_FOR_WIDGETS;
            images = TUTORIAL_IMAGES_RES_ID_FOR_WIDGETS;
        } else {
            titles = getTutorialTitles();
            messages = getTutorialMessages();
            images = getTutorialImages();
        }

        // The three parallel lists travel as integer-list extras under these three keys, one key
        // per list.
        tutorialIntent.putIntegerArrayListExtra("tutorial_layout_titles", titles);
        tutorialIntent.putIntegerArrayListExtra("tutorial_layout_messages", messages);
        tutorialIntent.putIntegerArrayListExtra("tutorial_layout_images", images);

        context.startActivity(tutorialIntent);
    }

    /**
     * A GeoPoint only decides the result when it is non-null and reports metric. Otherwise the
     * stored or locale-based setting is used. Example: a GeoPoint reporting non-metric still
     * yields true if the stored preference is true.
     */
    public static boolean isUseMetricEnabled(Context context, GeoPoint geoPoint) {
        boolean isUseMetricEnabled = false;
        if (geoPoint != null && geoPoint.isUseMetricEnabled()) {
            isUseMetricEnabled = true;
        } else {
            isUseMetricEnabled = Constants.isUseMetricEnabled(context);
        }
        return isUseMetricEnabled;
    }

    public static boolean isUseMetricEnabled(Context context) {
        // A null context cannot open preferences, so the method falls back to metric.
        if (context == null) {
            return true;
        } else {
            // The same file name is used for reading and writing this flag.
            SharedPreferences settings = context.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
            // When the flag was never stored, the default comes from the locale check, so a US
            // default locale gives false until setUseMetricEnabled stores a value.
            return settings.getBoolean("isUseMetricEnabled", isCurrentMeasurementMetric(context));
        }
    }

    /**
     * The context is dereferenced without a null check, so a caller must pass a non-null context.
     * The value is written with a synchronous commit.
     */
    public static void setUseMetricEnabled(final Context context, boolean isUseMetricEnabled) {

        if (isLogEnabled)
            Log.d(Constants.LOG_TAG, "Constants setUseFahrenheitEnabled isUseMetricEnabled=" + isUseMetricEnabled);

        SharedPreferences settings = context.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isUseMetricEnabled", isUseMetricEnabled);
        editor.commit();

    }

    /**
     * The context parameter is not read. Only the country code "US" gives false, and every other
     * country code gives true.
     */
    private static boolean isCurrentMeasurementMetric(Context context) {
        String currentCountry = Locale.getDefault().getCountry();

        if ("US".equals(currentCountry))
            return false;
        else
            return true;
    }

    /**
     * Returns a fixed path string built from the same name as AUTHORITY; it does not query the
     * context or the platform.
     */
    public static String getContentProviderFileUrl() {

        return "/data/data/com.ixvadex.DigitalAlarmClock";
    }

}
