/*
 * Only getters are exposed, so x, y and zIndex keep the int default of 0 unless whatever reads the
 * design sets them.
 */
package com.ixvadex.widgetdesign.pojo;

/**
 * One drawable part of a downloaded widget design, placed at x/y in design units and stacked by
 * zIndex within its layer.
 */
public class WidgetObject {

	private int x;
	private int y;
	private int zIndex;

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getzIndex() {
		return zIndex;
	}
}
