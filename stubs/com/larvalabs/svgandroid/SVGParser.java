// Stand-in for svg-android's SVGParser (the library is not served): parses and renders with
// com.caverock:androidsvg.
package com.larvalabs.svgandroid;

import java.io.InputStream;

public class SVGParser {

	/** Parses SVG text (not gzipped) from the stream; a malformed document throws SVGParseException. */
	public static SVG getSVGFromInputStream(InputStream svgData) throws SVGParseException {
		try {
			return new SVG(com.caverock.androidsvg.SVG.getFromInputStream(svgData).renderToPicture());
		} catch (com.caverock.androidsvg.SVGParseException e) {
			throw new SVGParseException(e);
		}
	}
}
