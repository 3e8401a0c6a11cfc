// Stand-in for svg-android's SVG (the library is not served): a parsed SVG drawing held as a
// Picture, which com.caverock:androidsvg renders for SVGParser.
package com.larvalabs.svgandroid;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

public class SVG {

	private final Picture picture;

	SVG(Picture picture) {
		this.picture = picture;
	}

	/** A drawable of the drawing at the SVG's own width and height. */
	public PictureDrawable createPictureDrawable() {
		return new PictureDrawable(picture);
	}
}
