/*
 * Posts the daily reminder notification when the repeating alarm fires, unless the user has
 * switched it off in SettingActivity. Tapping the notification opens HomeScreenActivity.
 */
package com.valdenor.photo.beautify.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import com.valdenor.photo.beautify.HomeScreenActivity;
import com.worlddreamapp.photoeditorpro.R;

/**
 * Fired every day at 21:00: while the setting is on, posts a notification that opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing value counts as on, the same default that SettingActivity's switch shows, so
		// reminders come until the user turns them off.
		if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				SettingActivity.NOTIFICATION, true)) {
			return;
		}
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		// From Android O, a notification without a channel is not shown. Creating the channel
		// again on later alarms keeps the existing one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel("daily",
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("daily");
		}
		PendingIntent open = PendingIntent.getActivity(context, 0,
				new Intent(context, HomeScreenActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setSmallIcon(R.drawable.appicon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText("Make your photos beautiful today!")
				.setContentIntent(open)
				.setAutoCancel(true);
		// The fixed id 1 makes a new day's reminder replace one still showing rather than add a
		// second.
		manager.notify(1, builder.build());
	}
}
