/*
 * Turns one text item into a bitmap of its own. It builds a Paint from the item's font name and
 * scaled size, then measures the text. The canvas is sized from that measurement and padded on
 * every side by a fixed glow radius, and up to three passes are drawn onto it. Sizes go through
 * WidgetDesignHelper.getScaledValue, so the result depends on the screen density of the given
 * Context.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.ixvadex.widgetdesign.pojo.FontObject;

/**
 * Draws the text of a design's FontObject into a bitmap just large enough for it.
 */
public class GenerateFontBitmap {

	/**
	 * The text is drawn in the font file named by the object (from the assets), sized by the
	 * design ratio. As on the bundled clocks, a visible base colour first draws every digit as the
	 * "#" glyph (the unlit segments), then the text follows in the main colour, and a visible glow
	 * colour adds a second pass with a shadow. Empty text gives null: nothing to draw.
	 */
	public Bitmap getBitmapByFontObjects(Context context, FontObject fontObject, float scaleWidgetRatio) {
		String text = fontObject.getItemText();
		if (text == null || text.length() == 0) {
			return null;
		}

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		if (fontObject.getFontName() != null) {
			paint.setTypeface(Typeface.createFromAsset(context.getAssets(), fontObject.getFontName()));
		}
		// The font size goes through the same design-unit-to-pixel conversion as positions, so
		// text grows with both scaleWidgetRatio and the screen density.
		paint.setTextSize(WidgetDesignHelper.getScaledValue(context, fontObject.getFontSize(), scaleWidgetRatio));

		// Every decimal digit becomes '#' while other characters stay, so "12:45" gives "##:##"
		// and the unlit layer lines up with the lit text.
		String baseText = text.replaceAll("[0-9]", "#");
		// Ratio 1 keeps the glow at 4 dp whatever the design ratio is; at density 2 that is 8 px.
		int glowRadius = WidgetDesignHelper.getScaledValue(context, 4, 1f);
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		// Taking the wider of the two strings keeps whichever pass is longer inside the bitmap.
		float textWidth = Math.max(paint.measureText(text), paint.measureText(baseText));
		// The glow radius pads both sides so the shadow is not cut off. For example, a measured
		// width of 100.2 px with an 8 px radius gives 101 + 16 = 117 px.
		int width = (int) Math.ceil(textWidth) + 2 * glowRadius;
		// ascent is negative, so descent - ascent is the full line height, and 2 * glowRadius pads
		// the top and bottom.
		int height = fontMetrics.descent - fontMetrics.ascent + 2 * glowRadius;

		// Bitmap.createBitmap rejects a zero width or height, hence the floor of 1 px.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		float x = glowRadius;
		// Subtracting the negative ascent places the baseline so the top of the glyphs sits
		// exactly glowRadius below the top edge.
		float y = glowRadius - fontMetrics.ascent;

		// A fully transparent base colour skips the unlit pass altogether.
		if (Color.alpha(fontObject.getColorBase()) != 0) {
			paint.setColor(fontObject.getColorBase());
			canvas.drawText(baseText, x, y, paint);
		}

		paint.setColor(fontObject.getColorMain());
		canvas.drawText(text, x, y, paint);

		// The glow pass redraws the same text over the main pass so the shadow surrounds it. A
		// transparent glow colour leaves only the single main pass.
		if (Color.alpha(fontObject.getColorGlow()) != 0) {
			paint.setShadowLayer(glowRadius, 0, 0, fontObject.getColorGlow());
			canvas.drawText(text, x, y, paint);
		}

		return bitmap;
	}
}
