/*
 * Adds static helpers that read a raw resource through gzip, parse it with svgandroid and wrap the
 * drawing as a PictureDrawable. Nothing is cached: every call reopens and reparses the resource.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import android.content.res.Resources;
import android.graphics.drawable.PictureDrawable;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * The weather library's helper for the app: Helper's storage of points and weather and its
 * network check, plus the weather icons, which are gzipped SVG (.svgz) drawables.
 */
public class HelperWeatherLibrary extends Helper {

	/** The drawing of a gzipped SVG drawable; an unreadable resource throws SVGParseException. */
	public static SVG getSVGZFromResource(Resources resources, int resId) {
		InputStream inputStream = null;
		try {
			// The gzip header is read while this stream is built, so a resource that is not
			// gzipped fails here with an IOException.
			inputStream = new GZIPInputStream(resources.openRawResource(resId));
			return SVGParser.getSVGFromInputStream(inputStream);
		} catch (IOException e) {
			throw new com.larvalabs.svgandroid.SVGParseException(e);
		} finally {
			if (inputStream != null) {
				try {
					// Closing the gzip stream also closes the raw resource stream beneath it.
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** A gzipped SVG drawable as a PictureDrawable at the SVG's size. */
	public static PictureDrawable getSvgPictureDrawable(Resources resources, int resId) {
		return getSVGZFromResource(resources, resId).createPictureDrawable();
	}
}
