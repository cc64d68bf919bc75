/*
 * Shows one switch that stores whether the daily reminder is on. AlarmReceiver reads the same
 * preference each time the alarm fires, so a change takes effect from the next alarm.
 */
package com.valdenor.photo.beautify.utils;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.worlddreamapp.photoeditorpro.R;

/**
 * Turns the daily notification on or off; it is on until the user turns it off.
 */
public class SettingActivity extends AppCompatActivity {

	/**
	 * This key must match the one AlarmReceiver reads.
	 */
	public static final String NOTIFICATION = "notification";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		Switch notificationSwitch = findViewById(R.id.notificationSwitch);
		// Defaults to true when nothing is stored, as the receiver does.
		notificationSwitch.setChecked(preferences.getBoolean(NOTIFICATION, true));
		notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The write is asynchronous, but later reads of the same preferences already
				// return the new value.
				preferences.edit().putBoolean(NOTIFICATION, isChecked).apply();
			}
		});
	}
}
