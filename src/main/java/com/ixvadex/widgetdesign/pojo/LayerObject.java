/*
 * Groups a design layer's parts into one list per kind, plus a z-index. gson fills it from JSON,
 * using the field names as keys.
 */
package com.ixvadex.widgetdesign.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * One layer of a design with its parts by kind. Lists missing from the JSON stay empty.
 */
public class LayerObject {

	/**
	 * The JSON key is this field's name, so renaming the field changes what is read.
	 */
	private int zIndex;
	private List<FontObject> listFontObject = new ArrayList<FontObject>();
	private List<ImageObject> listImageObject = new ArrayList<ImageObject>();
	/**
	 * These four lists are typed as WidgetObject, so only the base fields of those parts are read;
	 * keys that belong to a subclass are skipped.
	 */
	private List<WidgetObject> listAnalogClockObject = new ArrayList<WidgetObject>();
	private List<WidgetObject> listBatteryObject = new ArrayList<WidgetObject>();
	private List<WidgetObject> listFontImageObject = new ArrayList<WidgetObject>();
	private List<WidgetObject> listWeatherObject = new ArrayList<WidgetObject>();

	public int getzIndex() {
		return zIndex;
	}

	public List<FontObject> getListFontObject() {
		return listFontObject;
	}

	public List<ImageObject> getListImageObject() {
		return listImageObject;
	}

	public List<WidgetObject> getListAnalogClockObject() {
		return listAnalogClockObject;
	}

	public List<WidgetObject> getListBatteryObject() {
		return listBatteryObject;
	}

	public List<WidgetObject> getListFontImageObject() {
		return listFontImageObject;
	}

	public List<WidgetObject> getListWeatherObject() {
		return listWeatherObject;
	}
}
