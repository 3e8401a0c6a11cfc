/*
 * Computes a point's geocell by narrowing a box around it, five times. Each round picks the grid
 * cell that holds the point, appends its hex digit, and shrinks the box to that cell.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline;

/**
 * Geocells: the world cut into a 4 x 4 grid, each cell again into 4 x 4 and so on, one hex digit
 * a level. A point's cell names the area the weather host caches an answer for; nearby points
 * share a cell.
 */
public class GeocellGenerator {

	/** Levels of the cell computed: 5 levels give cells of 0.35 by 0.18 degrees (a town's size). */
	private static final int RESOLUTION = 5;
	private static final int GRID_SIZE = 4;
	private static final String ALPHABET = "0123456789abcdef";

	/** The cell of a point, or "" when its coordinates are not numbers. */
	public static String compute(Point point) {
		double lat;
		double lon;
		try {
			lat = Double.parseDouble(point.getLatitude());
			lon = Double.parseDouble(point.getLongitude());
		} catch (NumberFormatException e) {
			return "";
		} catch (NullPointerException e) {
			return "";
		}

		double north = 90.0;
		double south = -90.0;
		double east = 180.0;
		double west = -180.0;
		StringBuilder cell = new StringBuilder();
		while (cell.length() < RESOLUTION) {
			double subcellLonSpan = (east - west) / GRID_SIZE;
			double subcellLatSpan = (north - south) / GRID_SIZE;
			// Example: longitude 29 and latitude 41 in the whole world give x = int(4*209/360) = 2
			// and y = int(4*131/180) = 2. The clamp keeps 180 or 90 from giving 4.
			int x = Math.max(0, Math.min((int) (GRID_SIZE * (lon - west) / (east - west)), GRID_SIZE - 1));
			int y = Math.max(0, Math.min((int) (GRID_SIZE * (lat - south) / (north - south)), GRID_SIZE - 1));
			// The digit's bits interleave as y1 x1 y0 x0, so x = 2, y = 2 gives 8 + 4 = 12, the
			// digit "c".
			cell.append(ALPHABET.charAt((y & 2) << 2 | (x & 2) << 1 | (y & 1) << 1 | (x & 1)));
			// The box becomes that cell: south 0, north 45, west 0, east 90.
			south += subcellLatSpan * y;
			north = south + subcellLatSpan;
			west += subcellLonSpan * x;
			east = west + subcellLonSpan;
		}
		return cell.toString();
	}
}
