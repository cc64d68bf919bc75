package com.valdenor.photo.beautify.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valdenor.photo.beautify.HomeScreenActivity;
import com.worlddreamapp.photoeditorpro.R;

/**
 * Opened by Back on the home screen when online: the developer's other apps, or Exit, which
 * closes the home screen through its closeHandler.
 */
public class AdsActivity extends AppCompatActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ads);
		findViewById(R.id.moreApps).setOnClickListener(this);
		findViewById(R.id.exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.exit) {
			HomeScreenActivity.closeHandler.sendEmptyMessage(111);
			finish();
		} else {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
					"https://play.google.com/store/apps/developer?id="
							+ getString(R.string.developerName))));
		}
	}
}
