/*
 * Inherits the common part fields from WidgetObject and adds the text, font and colour settings
 * read from the design's JSON.
 */
package com.ixvadex.widgetdesign.pojo;

/**
 * A text part of a design. typeFontObject says which text it shows (time, date, battery, ...);
 * fontName is a font file in the app's assets, fontSize is in design units.
 */
public class FontObject extends WidgetObject {

	private int typeFontObject;
	/**
	 * itemText and the three colours are the only fields with setters, so only they can change
	 * after a design is loaded.
	 */
	private String itemText;
	private String fontName;
	private int fontSize;
	/**
	 * Colours are plain ints. Main, glow and base are stored separately and set independently.
	 */
	private int colorMain;
	private int colorGlow;
	private int colorBase;

	public int getTypeFontObject() {
		return typeFontObject;
	}

	public String getItemText() {
		return itemText;
	}

	public void setItemText(String itemText) {
		this.itemText = itemText;
	}

	public String getFontName() {
		return fontName;
	}

	public int getFontSize() {
		return fontSize;
	}

	public int getColorMain() {
		return colorMain;
	}

	public void setColorMain(int colorMain) {
		this.colorMain = colorMain;
	}

	public int getColorGlow() {
		return colorGlow;
	}

	public void setColorGlow(int colorGlow) {
		this.colorGlow = colorGlow;
	}

	public int getColorBase() {
		return colorBase;
	}

	public void setColorBase(int colorBase) {
		this.colorBase = colorBase;
	}
}
