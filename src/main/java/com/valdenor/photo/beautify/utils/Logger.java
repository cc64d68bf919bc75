/*
 * Writes debug messages to logcat under one fixed tag.
 */
package com.valdenor.photo.beautify.utils;

import android.util.Log;

public class Logger {

	public static void log(String message) {
		Log.d("PhotoBeautify", message);
	}
}
