/*
 * Shows the saved alarms as a scrolling list of digital-style rows and lets the user add, open,
 * toggle and delete them. onCreate caches one alarms cursor, and updateLayout wraps it in an
 * AlarmTimeAdapter that is rebuilt on every layout change; the cursor is closed in onDestroy.
 * Rows, the context menu and the options menu all turn cursor rows into Alarm objects and pass
 * changes to Alarms, then open SetAlarm with an "alarm_id" extra for editing. The action bar shows
 * a gem count from shared preferences, and tapping it opens the shop screen.
 */
package com.ixvadex.alarmclock;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvadex.alarmclock.widget.WidgetHelper;
import com.ixvadex.alarmclock.widget.WidgetLayoutOrganizer;
import com.ixvadex.mobilerisecommonlibrary.Log;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Activity that hosts the alarm list; it registers itself as the list's item-click and
 * context-menu listener in updateLayout.
 */
public class AlarmList extends Activity implements AdapterView.OnItemClickListener, OnItemSelectedListener, OnClickListener {
    static final boolean DEBUG = false;
    static final String PREFERENCES = "AlarmClock";

    /**
     * Once the adapter holds this many rows, onPrepareOptionsMenu hides the add-alarm item.
     */
    static final int MAX_ALARM_COUNT = 12;
    static final String PREF_SHOW_CLOCK = "show_clock";

    /**
     * onCreate and onConfigurationChanged inflate a clock from this array through inflateClock,
     * which always picks index 0.
     */
    static final int[] CLOCKS = {
            R.layout.clock_digital
    };

    private LayoutInflater mFactory;
    private ListView mAlarmsList;
    /**
     * Queried once in onCreate and shared by every adapter that updateLayout creates; onDestroy
     * closes it.
     */
    private Cursor mCursor;
    /**
     * Locale AM/PM labels filled from DateFormatSymbols in onCreate; newView and inflateClock copy
     * them into their views.
     */
    private String mAm;
    private String mPm;

    /**
     * The currently inflated clock view, kept so that inflateClock can remove it before inflating
     * a new one.
     */
    private View mClock = null;
    private ViewGroup mClockLayout;

    private static final int DIALOG_INFO = 1;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor sharedPreferencesEditor;

    @Override
    protected void onPause() {
        // Widgets are refreshed each time the list leaves the foreground, so changes made here
        // reach them.
        WidgetHelper.refreshAllWidgets(this);
        super.onPause();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
        // Captured as a final local so that the delete confirmation listener can still use it
        // after this method returns.
        final int id = (int) info.id;
        switch (item.getItemId()) {
            case R.id.enable_alarm: {
                Cursor c = (Cursor) mAlarmsList.getAdapter().getItem(info.position);
                // Builds the Alarm from the row under the long press, so the toggle uses the
                // current database state and not a stale copy.
                Alarm alarm = new Alarm(c);
                // Flips the stored state. The toast appears only when the alarm was off before,
                // meaning it is being switched on.
                Alarms.enableAlarm(this, alarm.id, !alarm.enabled);
                if (!alarm.enabled) {
                    SetAlarm.popAlarmSetToast(this, alarm.hour, alarm.minutes, alarm.daysOfWeek);
                }
                return true;
            }

            case R.id.delete_alarm: {
                // Confirm that the alarm will be deleted.
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.delete_alarm))
                        .setMessage(getString(R.string.delete_alarm_confirm))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                // Deletion happens only on OK; Cancel dismisses the dialog with no
                                // side effect.
                                Alarms.deleteAlarm(AlarmList.this, id);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                return true;
            }

            default:
                break;

        }
        return super.onContextItemSelected(item);
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// Runs after super so that the finishing transition uses the slide animations.
    	overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// Same slide pair as onBackPressed, applied on entry.
		overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        setContentView(R.layout.alarm_list);

        // Both fields are shared by onResume and the action-bar gem count; the editor goes to
        // Helper.showCrouton.
        sharedPreferences = getSharedPreferences("digitalalarmclock_preferences", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        // Must be assigned before updateLayout creates the adapter, because bindView reads
        // typefaceFactory for every row.
        typefaceFactory = TypefaceFactory.getInstance();

        // Get the am/pm strings to use when formatting the time.
        String[] ampm = new DateFormatSymbols().getAmPmStrings();
        // Index 0 is AM and index 1 is PM, as DateFormatSymbols.getAmPmStrings defines.
        mAm = ampm[0];
        mPm = ampm[1];

        mFactory = LayoutInflater.from(this);

        // Cache the cursor so that we don't have to re-query every time the
        // user
        // returns to the list.
        mCursor = Alarms.getAlarmsCursor(getContentResolver());

        // Calls setContentView again and binds the cursor to a new adapter, so views looked up
        // after this line come from that layout.
        updateLayout();
        
        LinearLayout linearLayoutBattery = (LinearLayout) this.findViewById(R.id.linearLayoutBattery);
		linearLayoutBattery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through the managed-dialog path: onCreateDialog builds the DIALOG_INFO
				// dialog the first time, and the Activity reuses it afterwards.
				showDialog(DIALOG_INFO);

			}
		});
		
		
		// action bar
				getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE
						| ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_USE_LOGO);
				LayoutInflater inflateTotalGoldQuantity = LayoutInflater.from(this);
				// Inflated with no parent and then handed to the action bar as its custom view,
				// aligned right and centered vertically.
				View viewSherlockTotalGoldQuantity = inflateTotalGoldQuantity.inflate(R.layout.sherlock_action_bar_total_gold_quantity, null);
				ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, 
						ActionBar.LayoutParams.WRAP_CONTENT,
						                                      Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				getActionBar().setCustomView(viewSherlockTotalGoldQuantity, layoutParams);
				// Show custom View.
				getActionBar().setDisplayShowCustomEnabled(true);
				getActionBar().setDisplayShowHomeEnabled(true);
				 getActionBar().setDisplayHomeAsUpEnabled(true);
				 
				 //fill total gold quantity
				 TextView textViewSherlockTotalGold = (TextView) findViewById(R.id.textViewSherlockTotalGold);
				 // A trailing space is appended after the count returned from preferences.
				 textViewSherlockTotalGold.setText(Constants.getTotalDiamondQuantity(sharedPreferences) + " ");
				 
				 final LinearLayout linearLayoutSherlockTotalGoldContainer = (LinearLayout) findViewById(R.id.linearLayoutSherlockTotalGoldContainer);
				 // One animation instance is reused for every tap; setFillAfter keeps its end
				 // state on the container after each run.
				 final AlphaAnimation alpha = new AlphaAnimation(0.1F, 15.7F);
				 alpha.setDuration(2500);
				 alpha.setFillAfter(true); // Tell it to persist after the animation ends
				 linearLayoutSherlockTotalGoldContainer.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							//light effect
			            	linearLayoutSherlockTotalGoldContainer.startAnimation(alpha);
						
				            // The light effect starts and the shop activity opens in the same
				            // click.
				            Intent intentInAppPaymentShopScreenActivity = new Intent(AlarmList.this, InAppPaymentShopScreenActivity.class);
				    		startActivity(intentInAppPaymentShopScreenActivity);
						}
					});

				
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
            case DIALOG_INFO:
                // Any id other than DIALOG_INFO gets null, which the Activity treats as no dialog.
                Log.d("Digital_ALarm_Clock", "onCreateDialog");
                dialog = getDIALOG_INFO();
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    /**
     * Builds an info dialog whose body is the about layout; the positive button only dismisses it.
     */
    public Dialog getDIALOG_INFO() {
        LayoutInflater factoryView = LayoutInflater.from(this);
        final View alertDialogViewStatusBar = factoryView.inflate(R.layout.about, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(alertDialogViewStatusBar)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        return builder.create();
    }

    @Override
    public void onConfigurationChanged(Configuration c) {
        super.onConfigurationChanged(c);
        // setContentView replaces every view, so the list is rebound first and the clock is
        // inflated again into the new layout.
        updateLayout();
        inflateClock();
    }

    /**
     * Every call sets the content view again and wraps the same cached cursor in a new
     * AlarmTimeAdapter, so list listeners must be registered here and not only in onCreate.
     */
    private void updateLayout() {
        setContentView(R.layout.alarm_list);
        mAlarmsList = (ListView) findViewById(R.id.alarms_list);
        mAlarmsList.setAdapter(new AlarmTimeAdapter(this, mCursor));
        mAlarmsList.setVerticalScrollBarEnabled(true);
        mAlarmsList.setOnItemClickListener(this);
        // Makes onCreateContextMenu and onContextItemSelected handle long presses on rows.
        mAlarmsList.setOnCreateContextMenuListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Helper.showCrouton(this, sharedPreferences, sharedPreferencesEditor);
        // Called on each resume so the list container's bitmap background is tiled instead of
        // stretched.
        fixBackgroundRepeat((LinearLayout) findViewById(R.id.linearLayoutForAlarmsList));
        inflateClock();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastMaster.cancelToast();
        if (mCursor != null) {
            mCursor.close();
        }
    }

    protected void inflateClock() {
        // Removing the previous clock first stops repeated calls from onResume and
        // onConfigurationChanged from stacking clocks.
        if (mClock != null) {
            mClockLayout.removeView(mClock);
        }

        int clockId = 0;
        mFactory.inflate(CLOCKS[clockId], mClockLayout);
        // The clock is looked up by id across the whole activity after inflation, and the same
        // goes for the AM/PM views below.
        mClock = findViewById(R.id.clock);

        // Ensure that the clock is initialized with the right values.
        TextView amPm = (TextView) findViewById(R.id.am);
        // The null checks let the clock layout leave out either label.
        if (amPm != null) amPm.setText(mAm);
        amPm = (TextView) findViewById(R.id.pm);
        if (amPm != null) amPm.setText(mPm);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenuInfo menuInfo) {
        getMenuInflater().inflate(R.menu.context_menu, menu);

        AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
        // Reads the long-pressed row by position to build the header and to choose the toggle
        // title.
        Cursor c = (Cursor) mAlarmsList.getAdapter().getItem(info.position);
        Alarm alarm = new Alarm(c);
        // Only hour and minute are replaced on the current date and time, which gives formatTime
        // something to format.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, alarm.hour);
        calendar.set(Calendar.MINUTE, alarm.minutes);
        String time = Alarms.formatTime(this, calendar);

        View v = mFactory.inflate(R.layout.context_menu_header, null);
        TextView headerTime = (TextView) v.findViewById(R.id.header_time);
        headerTime.setText(time);
        TextView labelView = (TextView) v.findViewById(R.id.header_label);
        labelView.setText(alarm.label);
        menu.setHeaderView(v);

        if (alarm.enabled) {
            // The menu defines enable_alarm with an enable title; an alarm that is already on gets
            // the disable title instead, which matches the toggle in onContextItemSelected.
            menu.findItem(R.id.enable_alarm).setTitle(R.string.disable_alarm);
        }

    }

    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        Log.d("Digital_ALarm_Clock", "AlarmList onItemClick " + id + ". eleman tÄ±klandÄ±");

        Intent intent = new Intent(this, SetAlarm.class);
        // The row id that CursorAdapter reports is cast to int because SetAlarm reads "alarm_id"
        // as an int extra.
        intent.putExtra("alarm_id", (int) id);
        startActivity(intent);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Disable adding a new alarm if the maximum is set
        menu.findItem(R.id.menu_add_alarm).setVisible(
                (mAlarmsList.getAdapter().getCount() < MAX_ALARM_COUNT));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {

            case R.id.menu_settings:
                intent = new Intent(AlarmList.this, SettingsFragmentActivity.class);
                startActivity(intent);
                return true;
            
            case android.R.id.home:
                // app icon in action bar clicked; go back
            	super.onBackPressed();
                return true;
                
            case R.id.menu_add_alarm: {
                // Inserts a new row first; SetAlarm then edits that row by id.
                Uri newAlarmUri = Alarms.addAlarm(getContentResolver());
                // The id is the second path segment of the returned Uri; for a path x/7 the id is
                // 7. A non-numeric segment throws NumberFormatException.
                int id = Integer.parseInt(newAlarmUri.getPathSegments().get(1));
                Log.d("Digital_ALarm_Clock", "In AlarmClock, new alarm id = " + id);
                intent = new Intent(this, SetAlarm.class);
                intent.putExtra("alarm_id", id);
                startActivity(intent);
                return true;
            }

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    // Makes a bitmap background tile in both directions.
    public static void fixBackgroundRepeat(View view) {
        // A null background or one that is not a BitmapDrawable is left unchanged.
        Drawable bg = view.getBackground();
        if (bg != null) {
            if (bg instanceof BitmapDrawable) {
                BitmapDrawable bmp = (BitmapDrawable) bg;
                bmp.mutate(); // make sure that we aren't sharing state anymore
                // REPEAT on both axes tiles the bitmap to fill the view instead of stretching it.
                bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
    }
    
    //Gerektigi zaman resource id cin ekrandaki yogunluguna gore yeni pixelc degeri buluyor
    public int getScaledValue(Context c,int value) {
      float density = c.getResources().getDisplayMetrics().density;
      if (density != 1.0) {
        value = (int) (value * density + 0.5f);
      }
      return value;
    }
    @Override
	public void onClick(View v) {
		
	}
	/**
	 * Font cache used by bindView for each row; onCreate sets it before any adapter exists.
	 */
	TypefaceFactory typefaceFactory; 

    /**
     * Binds each alarm row to a digital-style layout with seven weekday letters, an on/off
     * checkbox and four stacked time TextViews whose glow marks an enabled alarm.
     */
    private class AlarmTimeAdapter extends CursorAdapter {
        public AlarmTimeAdapter(Context context, Cursor cursor) {
            super(context, cursor);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Inflated with attachToRoot false, so the ListView keeps control of adding and
            // recycling the row.
            View ret = mFactory.inflate(R.layout.alarm_time, parent, false);
            TextView tv = (TextView) ret.findViewById(R.id.am);
            tv.setText(mAm);
            tv = (TextView) ret.findViewById(R.id.pm);
            tv.setText(mPm);

       	 LinearLayout linearLayoutForNewDigitalClock = (LinearLayout) ret.findViewById(R.id.linearLayoutForNewDigitalClock);
       	 Log.d("Digital_ALarm_Clock", "newView " + cursor.getPosition());
        	 
            return ret;
        }

        @Override
        public void bindView(View view, Context context, final Cursor cursor) {
        // Rows are recycled, so everything below is set on every bind, including the checkbox
        // listener that holds this row's alarm.
        final Alarm alarm = new Alarm(cursor);
  	   
		// Indexed as Calendar day constant minus one, so slot 0 is Sunday and slot 6 is Saturday.
		TextView[] views = new TextView[7];

	
        // LinearLayout'u bul
        LinearLayout linearLayoutForNewDigitalClock = (LinearLayout) view.findViewById(R.id.linearLayoutForNewDigitalClock);
        // Fetched through typefaceFactory on each bind and not stored on the row.
        Typeface typeFaceWwDigital = typefaceFactory.getFont(getApplicationContext(), "wwDigital.ttf");

       	 LinearLayout linearLayoutForDaysOfWeek = (LinearLayout) linearLayoutForNewDigitalClock.findViewById(R.id.linearLayoutForDaysOfWeek);
       	 
       	 TextView textViewWeekDay1 = (TextView) linearLayoutForDaysOfWeek.findViewById(R.id.textViewWeekDay1);
       	 TextView textViewWeekDay2 = (TextView) linearLayoutForDaysOfWeek.findViewById(R.id.textViewWeekDay2);
       	 TextView textViewWeekDay3 = (TextView) linearLayoutForDaysOfWeek.findViewById(R.id.textViewWeekDay3);
       	 TextView textViewWeekDay4 = (TextView) linearLayoutForDaysOfWeek.findViewById(R.id.textViewWeekDay4);
       	 TextView textViewWeekDay5 = (TextView) linearLayoutForDaysOfWeek.findViewById(R.id.textViewWeekDay5);
       	 TextView textViewWeekDay6 = (TextView) linearLayoutForDaysOfWeek.findViewById(R.id.textViewWeekDay6);
       	 TextView textViewWeekDay7 = (TextView) linearLayoutForDaysOfWeek.findViewById(R.id.textViewWeekDay7);

       	textViewWeekDay1.setTypeface(typeFaceWwDigital);
       	textViewWeekDay2.setTypeface(typeFaceWwDigital);
       	textViewWeekDay3.setTypeface(typeFaceWwDigital);
       	textViewWeekDay4.setTypeface(typeFaceWwDigital);
       	textViewWeekDay5.setTypeface(typeFaceWwDigital);
       	textViewWeekDay6.setTypeface(typeFaceWwDigital);
       	textViewWeekDay7.setTypeface(typeFaceWwDigital);
       	 
       	 
       	 textViewWeekDay1.setText(WidgetLayoutOrganizer.getDayStringShort(Calendar.SUNDAY));
       	 textViewWeekDay2.setText(WidgetLayoutOrganizer.getDayStringShort(Calendar.MONDAY));
       	 textViewWeekDay3.setText(WidgetLayoutOrganizer.getDayStringShort(Calendar.TUESDAY));
       	 textViewWeekDay4.setText(WidgetLayoutOrganizer.getDayStringShort(Calendar.WEDNESDAY));
       	 textViewWeekDay5.setText(WidgetLayoutOrganizer.getDayStringShort(Calendar.THURSDAY));
       	 textViewWeekDay6.setText(WidgetLayoutOrganizer.getDayStringShort(Calendar.FRIDAY));
       	 textViewWeekDay7.setText(WidgetLayoutOrganizer.getDayStringShort(Calendar.SATURDAY));
       	 
       	 // Each weekday starts out in the same unlit color that removeGlowEffectToWeekDays uses,
       	 // and the loop below recolors the days the alarm repeats on.
       	 textViewWeekDay1.setTextColor(-14664868);
       	 textViewWeekDay2.setTextColor(-14664868);
       	 textViewWeekDay3.setTextColor(-14664868);
       	 textViewWeekDay4.setTextColor(-14664868);
       	 textViewWeekDay5.setTextColor(-14664868);
       	 textViewWeekDay6.setTextColor(-14664868);
       	 textViewWeekDay7.setTextColor(-14664868);
       	 
       	 views[Calendar.SUNDAY-1] = textViewWeekDay1;
       	 views[Calendar.MONDAY-1] = textViewWeekDay2;
       	 views[Calendar.TUESDAY-1] = textViewWeekDay3;
       	 views[Calendar.WEDNESDAY-1] = textViewWeekDay4;
       	 views[Calendar.THURSDAY-1] = textViewWeekDay5;
       	 views[Calendar.FRIDAY-1] = textViewWeekDay6;
       	 views[Calendar.SATURDAY-1] = textViewWeekDay7;
        // Text görünümünü al
        final CheckBox checkBoxAlarmButton = (CheckBox) view.findViewById(R.id.alarmButton);
        // The checkbox state comes from the database on each bind, and the glow below follows it.
        checkBoxAlarmButton.setChecked(alarm.enabled);
        
        TextView textViewTimeDisplay = (TextView) view.findViewById(R.id.timeDisplay);
        Typeface typefaceReflex = typefaceFactory.getFont(getApplicationContext(), "fatcube.ttf");

        textViewTimeDisplay.setTextColor(-14664868); 
        final TextView timeDisplay1  =(TextView) view.findViewById(R.id.timeDisplay01);
		final TextView timeDisplay2  =(TextView) view.findViewById(R.id.timeDisplay02);
		final TextView timeDisplay3  =(TextView) view.findViewById(R.id.timeDisplay03);
		final TextView timeDisplay4  =(TextView) view.findViewById(R.id.timeDisplay04);
		textViewTimeDisplay.setTypeface(typefaceReflex);
		timeDisplay1.setTypeface(typefaceReflex);
		timeDisplay2.setTypeface(typefaceReflex);
		timeDisplay3.setTypeface(typefaceReflex);
		timeDisplay4.setTypeface(typefaceReflex);
        
        // The four overlaid time views receive the same text, and their shadow radii together draw
        // the glow of an enabled alarm.
        if(checkBoxAlarmButton.isChecked())
        	giveGlowEffect(timeDisplay1, timeDisplay2, timeDisplay3, timeDisplay4);
        else 
        	removeGlowEffect(timeDisplay1, timeDisplay2, timeDisplay3, timeDisplay4);
        

        checkBoxAlarmButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	// CheckBox toggles its own state before calling this listener, so isChecked
            	// already gives the new state the user picked.
            	boolean checkedState = ((CheckBox) v).isChecked();
                // Saves the change at once; the glow is updated right here, without waiting for
                // the list to rebind.
                Alarms.enableAlarm(AlarmList.this, alarm.id, checkedState);
                if (checkedState) {
                    SetAlarm.popAlarmSetToast(AlarmList.this, alarm.hour, alarm.minutes, alarm.daysOfWeek);
                    Log.d("Digital_ALarm_Clock", "bindView " + v.getId() + ".eleman check edildi=");
                    giveGlowEffect(timeDisplay1, timeDisplay2, timeDisplay3, timeDisplay4);
                } else {
                	removeGlowEffect(timeDisplay1, timeDisplay2, timeDisplay3, timeDisplay4);
                }
            }
        });
        
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, alarm.hour);
        c.set(Calendar.MINUTE, alarm.minutes);
        
        // Placeholder width pattern: "##:##" is for two-digit hours, and the branches below switch
        // to " #:##" for one-digit hours.
        textViewTimeDisplay.setText("##:##");
        String timeText = "" + alarm.minutes;
        int realHour = alarm.hour;
        if(DateFormat.is24HourFormat(getApplicationContext())){
       	 // In 24-hour mode the hour is shown unchanged, with hours 0 to 9 using the one-digit
       	 // placeholder.
       	 if(realHour <= 9 && realHour >=0) textViewTimeDisplay.setText(" #:##");
        }
        else {
        	 // In 12-hour mode, hour 0 is left out of this branch because it becomes 12, and hour
        	 // 12 stays as it is with two digits.
        	 if(realHour <= 9 && realHour > 0) {
        		 textViewTimeDisplay.setText(" #:##");
        	 }
	       	 else if(realHour > 12 && realHour <= 23) {
	       		// 22 and 23 become 10 and 11, which keep the two-digit placeholder.
	       		if(realHour <= 21) textViewTimeDisplay.setText(" #:##");
	       		// For example 21:05 sets the " #:##" placeholder, becomes 9 and later the text "
	       		// 9:05"; 15 becomes 3.
	       		realHour = realHour - 12;
	       	 }
	       	 else if(realHour == 0) {
	       		// Midnight is shown as 12 in 12-hour mode.
	       		realHour = 12;
	       	 }
        }
        // One-digit hours get a leading space so they match the " #:##" placeholder width; for
        // example hour 7 gives " 7".
        if(realHour <= 9 && realHour >=0) timeText = " " + realHour;
        else timeText = "" + realHour;
        // Minutes below 10 get a leading zero, so 5 becomes ":05" and 30 becomes ":30".
        if(alarm.minutes <= 9 && alarm.minutes >=0) timeText = timeText + ":0" + alarm.minutes; 
        else timeText = timeText + ":" + alarm.minutes; 

        final TextView timeDisplay1ForSettingText  =(TextView) view.findViewById(R.id.timeDisplay01);
		final TextView timeDisplay2ForSettingText  =(TextView) view.findViewById(R.id.timeDisplay02);
		final TextView timeDisplay3ForSettingText  =(TextView) view.findViewById(R.id.timeDisplay03);
		final TextView timeDisplay4ForSettingText  =(TextView) view.findViewById(R.id.timeDisplay04);
		timeDisplay1ForSettingText.setText(timeText);
		timeDisplay2ForSettingText.setText(timeText);
		timeDisplay3ForSettingText.setText(timeText);
		timeDisplay4ForSettingText.setText(timeText);
		// All four layers use the lit color; only their shadows change between the on and off
		// states.
		timeDisplay1ForSettingText.setTextColor(-1507329);
		timeDisplay2ForSettingText.setTextColor(-1507329);
		timeDisplay3ForSettingText.setTextColor(-1507329);
		timeDisplay4ForSettingText.setTextColor(-1507329);

            // Update the label.
            TextView labelView = (TextView) linearLayoutForNewDigitalClock.findViewById(R.id.label);
            // A null or empty label hides the view so that it takes up no space.
            if (alarm.label == null || alarm.label.length() == 0) {
                labelView.setVisibility(View.GONE);
            } else {
                labelView.setText(alarm.label);
                labelView.setVisibility(View.VISIBLE);
            }
            TextView daysOfWeekView = (TextView) linearLayoutForNewDigitalClock.findViewById(R.id.daysOfWeek);
            // Visibility is set from this string, and after the loop the text is replaced by a
            // single space while that visibility stays.
            String daysOfWeekStr = alarm.daysOfWeek.toString(AlarmList.this, false);
            if (daysOfWeekStr == null || daysOfWeekStr.length() == 0) {
                daysOfWeekView.setVisibility(View.GONE);
            } else {
                daysOfWeekView.setText(daysOfWeekStr);
                daysOfWeekView.setVisibility(View.VISIBLE);
            }
            // Entry i is paired with views[i], so the list must have no more than seven entries,
            // where slot 0 is Sunday.
            boolean[] arrayDaysOfWeekAlarm = alarm.daysOfWeek.getDaysOfWeekList(AlarmList.this, false);
           

            int arraySize = arrayDaysOfWeekAlarm.length;
        	for(int i=0; i < arraySize;i++){
        		if(arrayDaysOfWeekAlarm[i])
        			giveGlowEffectToWeekDays(views[i]);
        		else removeGlowEffectToWeekDays(views[i]);
        	}
            daysOfWeekView.setText(" ");
        }
        

		/**
		 * Shadow radius 0 draws no shadow, so only the unlit text color shows.
		 */
		private void removeGlowEffectToWeekDays(TextView view) {
			view.setTextColor(-14664868);
            view.setShadowLayer(0, 0,0, -15614740);
        }

		/**
		 * Lit text color plus a shadow centered on the text with radius 6, which makes the glow.
		 */
		private void giveGlowEffectToWeekDays(TextView view) {
			view.setTextColor(-1507329);
            view.setShadowLayer(6, 0, 0, -15614740);
        }

        /**
         * Radius 0 on all four layers removes the glow whatever shadow color each layer uses.
         */
        private void removeGlowEffect(final TextView timeDisplay1ForSettingText,final TextView timeDisplay2ForSettingText,final TextView timeDisplay3ForSettingText,final TextView timeDisplay4ForSettingText) {

            timeDisplay1ForSettingText.setShadowLayer(0, 0,0, -15614740);
            timeDisplay2ForSettingText.setShadowLayer(0, 0, 0, Color.WHITE);
            timeDisplay3ForSettingText.setShadowLayer(0, 0, 0, Color.WHITE);
            timeDisplay4ForSettingText.setShadowLayer(0, 0, 0, Color.WHITE);
		}
		
		/**
		 * Shadows centered on the text with radii 4, 8, 12 and 16 on the four overlaid layers add
		 * up to a wider glow.
		 */
		private void giveGlowEffect(final TextView timeDisplay1ForSettingText,final TextView timeDisplay2ForSettingText,final TextView timeDisplay3ForSettingText,final TextView timeDisplay4ForSettingText) {

            timeDisplay1ForSettingText.setShadowLayer(4, 0,0, -15614740);
            timeDisplay2ForSettingText.setShadowLayer(8, 0, 0, -15614740);
            timeDisplay3ForSettingText.setShadowLayer(12, 0,0, -15614740);
            timeDisplay4ForSettingText.setShadowLayer(16, 0, 0, -15614740);
		}
    }

	/**
	 * Required by OnItemSelectedListener; selection events are ignored.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Required by OnItemSelectedListener; nothing happens when the selection is cleared.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
		
}
