/*
 * Stand-in for the colour picker dialog of the "de.devmil.common" library, which is not served by
 * any package registry. Written from its callers (the widget configure screen): the same
 * constructor and listener; it shows the current colour and a palette of swatches, and a tap on
 * one calls colorChanged with that colour and closes the dialog.
 */
package de.devmil.common.ui.color;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class ColorSelectorDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	static final int[] PALETTE = { 0xFFFF0000, 0xFFFF8000, 0xFFFFFF00, 0xFF80FF00, 0xFF00FF00,
			0xFF00FFFF, 0xFF0080FF, 0xFF0000FF, 0xFF8000FF, 0xFFFF00FF, 0xFFFF0080, 0xFFFFFFFF,
			0xFFC0C0C0, 0xFF808080, 0xFF404040, 0xFF000000 };

	private static final int COLUMNS = 4;

	private final OnColorChangedListener listener;

	public ColorSelectorDialog(Context context, OnColorChangedListener listener, int initialColor) {
		super(context);
		this.listener = listener;

		float density = context.getResources().getDisplayMetrics().density;
		int size = (int) (48 * density + 0.5f);
		int margin = (int) (4 * density + 0.5f);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(margin, margin, margin, margin);

		// the colour the dialog was opened with comes first, on its own row
		LinearLayout row = new LinearLayout(context);
		row.addView(makeSwatch(context, initialColor, size, margin));
		content.addView(row);

		for (int i = 0; i < PALETTE.length; i++) {
			if (i % COLUMNS == 0) {
				row = new LinearLayout(context);
				content.addView(row);
			}
			row.addView(makeSwatch(context, PALETTE[i], size, margin));
		}
		setContentView(content);
	}

	private View makeSwatch(Context context, final int color, int size, int margin) {
		View swatch = new View(context);
		swatch.setBackgroundColor(color);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.setMargins(margin, margin, margin, margin);
		swatch.setLayoutParams(params);
		swatch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.colorChanged(color);
				dismiss();
			}
		});
		return swatch;
	}
}
