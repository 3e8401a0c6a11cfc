// Stand-in for svg-android's SVGParseException (the library is not served): an SVG that can't be
// parsed.
package com.larvalabs.svgandroid;

public class SVGParseException extends RuntimeException {

	public SVGParseException(Throwable cause) {
		super(cause);
	}
}
