package com.valdenor.photo.beautify;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps the launch counter and the saved day in the app's SharedPreferences, so they survive a
 * restart.
 */
public class MainApplication extends Application {

	private static SharedPreferences preferences;

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	}

	public static int getCounter() {
		return preferences.getInt("counter", 0);
	}

	public static void setCounter(int counter) {
		preferences.edit().putInt("counter", counter).apply();
	}

	public static int getToday() {
		return preferences.getInt("today", 0);
	}

	public static void setToday(int today) {
		preferences.edit().putInt("today", today).apply();
	}
}
