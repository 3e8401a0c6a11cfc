/*
 * Adds a picture file and an opacity to WidgetObject's fields. Only opacity has a setter, so it
 * alone can change after loading.
 */
package com.ixvadex.widgetdesign.pojo;

/**
 * A picture part of a design: fileName is relative to the design's folder; opacity runs from 0
 * (opaque) to 255 (transparent).
 */
public class ImageObject extends WidgetObject {

	private String fileName;
	private int opacity;

	public String getFileName() {
		return fileName;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}
}
