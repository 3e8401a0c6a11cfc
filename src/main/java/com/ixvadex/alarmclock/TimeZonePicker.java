/*
 * Builds the zone list once in onCreate, then shows rows at the same indexes as timeZones, so a
 * tapped position maps straight back to its zone. Offsets are read for the present moment, so
 * zones now on summer time show and sort by their summer offset.
 */
package com.ixvadex.alarmclock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * World clock zone picker. Lists the time zones by offset and name; a tap returns RESULT_OK with the
 * zone id under "string_time_zone" + page and its city name under "location_name" + page, where page
 * is the int extra "fragment_page_number_for_time_zone". Back returns RESULT_CANCELED.
 */
public class TimeZonePicker extends Activity {
	/**
	 * In the same order as the rows of the list adapter.
	 */
	ArrayList<TimeZone> timeZones;
	int fragmentPageNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_zone_picker);

		// A caller that sends no page number gets the result keys ending in 0.
		fragmentPageNumber = getIntent().getIntExtra("fragment_page_number_for_time_zone", 0);
		timeZones = getTimeZones();

		ArrayList<String> rows = new ArrayList<String>();
		for (TimeZone timeZone : timeZones) {
			// A row reads, for example, "GMT-03:00  America/Argentina/Buenos Aires".
			rows.add(getOffsetText(timeZone) + "  " + timeZone.getID().replace('_', ' '));
		}

		ListView listViewTimeZones = (ListView) findViewById(R.id.listViewTimeZones);
		listViewTimeZones.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		listViewTimeZones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String timeZoneId = timeZones.get(position).getID();
				Intent result = new Intent();
				result.putExtra("string_time_zone" + fragmentPageNumber, timeZoneId);
				result.putExtra("location_name" + fragmentPageNumber, getLocationName(timeZoneId));
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}

	/**
	 * The region/city zones (e.g. "Asia/Kolkata"), sorted by their current offset and then by name.
	 */
	static ArrayList<TimeZone> getTimeZones() {
		ArrayList<TimeZone> timeZones = new ArrayList<TimeZone>();
		for (String id : TimeZone.getAvailableIDs()) {
			// Ids without a slash, such as bare abbreviations, and the Etc/ and SystemV/ groups
			// are left out.
			if (id.contains("/") && !id.startsWith("Etc/") && !id.startsWith("SystemV/")) {
				timeZones.add(TimeZone.getTimeZone(id));
			}
		}
		// One fixed instant for the whole sort keeps each zone's offset the same in every
		// comparison.
		final long now = System.currentTimeMillis();
		Collections.sort(timeZones, new Comparator<TimeZone>() {
			@Override
			public int compare(TimeZone a, TimeZone b) {
				int byOffset = Integer.compare(a.getOffset(now), b.getOffset(now));
				// Zones with equal offsets fall back to alphabetical id order.
				return byOffset != 0 ? byOffset : a.getID().compareTo(b.getID());
			}
		});
		return timeZones;
	}

	/**
	 * "GMT+05:30" for the zone's current offset.
	 */
	static String getOffsetText(TimeZone timeZone) {
		// Integer division truncates toward zero, so -12600000 ms gives -210 minutes.
		int offsetMinutes = timeZone.getOffset(System.currentTimeMillis()) / 60000;
		// The sign is taken before Math.abs, so -210 prints as "GMT-03:30".
		char sign = offsetMinutes < 0 ? '-' : '+';
		offsetMinutes = Math.abs(offsetMinutes);
		return String.format(Locale.US, "GMT%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
	}

	/**
	 * The city part of a zone id: "America/Argentina/Buenos_Aires" gives "Buenos Aires".
	 */
	static String getLocationName(String timeZoneId) {
		// An id without '/' gives lastIndexOf -1, so the whole id is returned.
		return timeZoneId.substring(timeZoneId.lastIndexOf('/') + 1).replace('_', ' ');
	}
}
