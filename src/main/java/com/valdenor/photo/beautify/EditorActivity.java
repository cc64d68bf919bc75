package com.valdenor.photo.beautify;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.worlddreamapp.photoeditorpro.R;

/**
 * Shows the picture that the home screen picked or captured.
 */
public class EditorActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);
		((ImageView) findViewById(R.id.editorImage)).setImageURI(HomeScreenActivity.selectedImage);
		// Back on the home screen, onResume may then show the rate prompt and the interstitial.
		AppConfig.rateVariable = 1;
		AppConfig.resumeAdFlag = 1;
	}
}
