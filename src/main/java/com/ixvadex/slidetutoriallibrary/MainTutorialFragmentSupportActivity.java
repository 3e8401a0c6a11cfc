/*
 * Hosts the tutorial pager. It copies three lists of resource ids from the intent extras into
 * static fields, sizes the pager from the image list, and has MyAdapter pass the lists and page
 * index to each MainTutorialFragment. The Next and Back buttons move the pager, and Next on the
 * last page finishes the activity. A page-change listener keeps the button look and the row of
 * page dots current. The statics are shared with MyAdapter and the fragments, so onCreate must
 * fill them before pages are built.
 */
package com.ixvadex.slidetutoriallibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class MainTutorialFragmentSupportActivity extends FragmentActivity {

	static ViewPager mPager;
	/**
	 * This is the adapter's page count. It is taken from the image list size, so the title and
	 * message lists need at least as many entries.
	 */
	static int NUM_ITEMS = 1;
	private static Context mContext;

	static ArrayList<Integer> tutorialLayoutTitles;
	static ArrayList<Integer> tutorialLayoutMessages;
	static ArrayList<Integer> tutorialLayoutImages;
	MyAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);

		setContentView(R.layout.tutorial_fragment_pager);

		tutorialLayoutTitles = getIntent().getExtras().getIntegerArrayList("tutorial_layout_titles");

		tutorialLayoutMessages = getIntent().getExtras().getIntegerArrayList("tutorial_layout_messages");

		tutorialLayoutImages = getIntent().getExtras().getIntegerArrayList("tutorial_layout_images");

		NUM_ITEMS = tutorialLayoutImages.size();
		// mContext must be set before setAdapter, since MyAdapter.getItem instantiates each
		// fragment with it.
		mContext = this;
		mAdapter = new MyAdapter(getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);

		LinearLayout linearLayoutForNextButton = (LinearLayout) findViewById(R.id.linearLayoutForNextButton);

		LinearLayout linearLayoutForBackButton = (LinearLayout) findViewById(R.id.linearLayoutForBackButton);
		Button buttonBack = (Button) linearLayoutForBackButton.findViewById(R.id.buttonBack);
		// The pager starts on page 0, so Back starts hidden.
		buttonBack.setVisibility(View.GONE);
		buttonBack.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				int selectedPage = mPager.getCurrentItem();

				// Back does nothing on the first page.
				if (selectedPage == 0) {
					return;
				}// selectedPage == 0

				if (selectedPage > 0)
					mPager.setCurrentItem(selectedPage - 1);

			}// onClick
		});// buttonBack.setOnClickListener

		Button buttonNext = (Button) linearLayoutForNextButton.findViewById(R.id.buttonNext);
		buttonNext.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				int selectedPage = mPager.getCurrentItem();
				// Example: with 4 pages the last index is 3. Page 2 moves to 3, while page 3
				// finishes the activity. Both checks use the page read before moving, so one click
				// never does both.
				int maxPageLen = mPager.getAdapter().getCount() - 1;

				if (selectedPage < maxPageLen) {
					mPager.setCurrentItem(selectedPage + 1);
				}// selectedPage < maxPageLen

				if (selectedPage == maxPageLen) {

					finish();
				}// selectedPage == maxPageLen

			}// onClick
		});// buttonNext.setOnClickListener
	}// onCreate

	/**
	 * On the last page, Next shows the finish image instead of the arrow, and Back is hidden on
	 * the first page.
	 */
	private void setNextAndBackButtons() {
		Button buttonNext = (Button) findViewById(R.id.buttonNext);
		if (mPager.getCurrentItem() == mPager.getAdapter().getCount() - 1) {
			// At the last tutorial slide
			buttonNext.setBackgroundResource(R.drawable.tutorial_finish);
		}// mPager.getCurrentItem() == mPager.getAdapter().getCount() - 1
		else {
			// At the still in between
			buttonNext.setBackgroundResource(R.drawable.tutorial_forward_arrow);
		}// else

		Button buttonBack = (Button) findViewById(R.id.buttonBack);
		if (mPager.getCurrentItem() == 0) {
			// At the first slide
			buttonBack.setVisibility(View.GONE);
		}// mPager.getCurrentItem() == 0
		else {
			// At the still in between
			buttonBack.setVisibility(View.VISIBLE);
		}// else
	}// setNextAndBackButtons

	@Override
	protected void onResume() {

		// Each onResume replaces the single listener, which refreshes the buttons and dots
		// whenever a page is selected.
		mPager.setOnPageChangeListener(new OnPageChangeListener() {

			public void onPageSelected(int position) {
				setNextAndBackButtons();
				setSelectedPoint(position);
			}// onPageSelected

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}// onPageScrolled

			public void onPageScrollStateChanged(int state) {
			}// onPageScrollStateChanged
		});

		super.onResume();
	}// onResume

	@Override
	protected void onStart() {
		// Draws the dots for the current page before any page-change event has fired.
		int selectedPage = mPager.getCurrentItem();
		setSelectedPoint(selectedPage);
		super.onStart();
	}// onStart

	private void setSelectedPoint(int selectedPage) {
		// The dot row is rebuilt from scratch on each call, one dot per page; for example, 3 pages
		// with page 1 selected highlights the second dot.
		int len = mAdapter.getCount();
		LinearLayout linearLayoutForPagePoint = (LinearLayout) findViewById(R.id.linearLayoutForPagePoint);
		linearLayoutForPagePoint.removeAllViews();
		for (int i = 0; i < len; i++) {
			ImageView imageViewPoint = new ImageView(this);
			imageViewPoint.setImageResource(R.drawable.page_point);
			imageViewPoint.setPadding(3, 3, 3, 3);
			linearLayoutForPagePoint.addView(imageViewPoint);
		}// for i

		ImageView imageViewSelectedPoint = (ImageView) linearLayoutForPagePoint.getChildAt(selectedPage);
		// An index with no matching dot leaves all dots unselected.
		if (imageViewSelectedPoint == null) {
			return;
		}// imageViewSelectedPoint == null

		imageViewSelectedPoint.setImageResource(R.drawable.page_selected_point);

	}// setSelectedPoint

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the current page so onRestoreInstanceState can return to it.
		outState.putInt("last_fragment_page_number", mPager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}// onSaveInstanceState

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores the page (0 if the key is absent), then redraws the dots and buttons to match.
		int selectedPage = savedInstanceState.getInt("last_fragment_page_number");
		mPager.setCurrentItem(selectedPage);
		setSelectedPoint(selectedPage);
		setNextAndBackButtons();
		super.onRestoreInstanceState(savedInstanceState);
	}// onRestoreInstanceState

	@Override
	protected void onDestroy() {
		// The statics would otherwise keep this activity and its views after it is gone.
		if (mContext == this) {
			mPager = null;
			mContext = null;
		}
		super.onDestroy();
	}// onDestroy

	@Override
	public void onBackPressed() {
		// Back asks for confirmation: OK finishes the tutorial, and Cancel only closes the dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(getString(R.string.tutorial_alert_dialog_exit_tutorial_title));
		alert.setMessage(getString(R.string.tutorial_alert_dialog_exit_tutorial_message));

		alert.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {

				finish();
			}// onClick
		});// ok

		alert.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				// Nothing to do
			}// onClick
		});// cancel

		alert.create().show();

	}// onBackPressed

	/**
	 * Static nested adapter that reads the activity's static count, lists and context instead of
	 * holding its own.
	 */
	public static class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}// MyAdapter

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}// getCount

		@Override
		public Fragment getItem(int position) {
			// When requesting a page, create a new fragment and return it
			Bundle argument = new Bundle();
			// The keys here match the ones MainTutorialFragment reads; the bundle becomes the new
			// fragment's arguments.
			argument.putInt("num", position);

			argument.putIntegerArrayList("layout_titles", tutorialLayoutTitles);
			argument.putIntegerArrayList("layout_messages", tutorialLayoutMessages);
			argument.putIntegerArrayList("layout_images", tutorialLayoutImages);

			return Fragment.instantiate(mContext, MainTutorialFragment.class.getName(), argument);

		}// getItem

	}// MyAdapter

}// class
