/*
 * Holds one design in the form the drawing code uses. Every value is read through a getter, and
 * setFolderPath is the only mutator, so folderPath stays null until it is called.
 */
package com.ixvadex.widgetdesign.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * A downloaded widget design as read from its widgetstyle.json. typeWidget is the widget type
 * (11 = 1x4, 12 = 2x4, 13 = 2x2); scaleWidgetRatio turns design units into dp. folderPath is
 * set after reading and names the folder holding the design's pictures.
 */
public class WidgetStyle {

	private int typeWidget;
	/**
	 * Starts at 1, so a design that never sets the ratio is drawn at plain dp sizes.
	 */
	private float scaleWidgetRatio = 1f;
	/**
	 * Starts as an empty list rather than null.
	 */
	private List<LayerObject> listLayerObject = new ArrayList<LayerObject>();
	private String folderPath;

	public int getTypeWidget() {
		return typeWidget;
	}

	public float getScaleWidgetRatio() {
		return scaleWidgetRatio;
	}

	public List<LayerObject> getListLayerObject() {
		return listLayerObject;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}
}
