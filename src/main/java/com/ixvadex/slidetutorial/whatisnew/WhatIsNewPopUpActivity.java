/*
 * Starts itself through showWhatIsNewPopUp, which packs the caller's layout resource id into the
 * intent. onCreate inflates that id and wires button1 to finish.
 */
package com.ixvadex.slidetutorial.whatisnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Pop-up screen that shows a "what is new" layout after an update. The layout is passed in by the
 * caller and must hold a view with the id android.R.id.button1, which closes the pop-up.
 */
public class WhatIsNewPopUpActivity extends Activity {
	static final String EXTRA_LAYOUT_ID = "what_is_new_layout_id";

	public static void showWhatIsNewPopUp(Context context, int layoutId) {
		Intent intent = new Intent(context, WhatIsNewPopUpActivity.class);
		intent.putExtra(EXTRA_LAYOUT_ID, layoutId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout id arrives only through the intent extra, with 0 as the default when the
		// extra is absent.
		setContentView(getIntent().getIntExtra(EXTRA_LAYOUT_ID, 0));

		// findViewById runs after setContentView so the button already exists; closing only
		// finishes this activity.
		findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
