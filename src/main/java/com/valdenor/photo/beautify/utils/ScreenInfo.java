/*
 * Reports the display's size in pixels through one shared instance.
 */
package com.valdenor.photo.beautify.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The display's width and height in pixels.
 */
public class ScreenInfo {

	private static ScreenInfo instance = new ScreenInfo();

	public int width, height;

	/**
	 * Each call reads the system metrics again and overwrites the shared fields, so every holder
	 * of the instance sees the latest size.
	 */
	public static ScreenInfo getInstance() {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		instance.width = metrics.widthPixels;
		instance.height = metrics.heightPixels;
		return instance;
	}
}
