package com.valdenor.photo.beautify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.worlddreamapp.photoeditorpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeScreenActivityTest {

	@Test
	public void homeScreenOpensWithTilesSizedFromTheScreen() {
		HomeScreenActivity activity = Robolectric.setupActivity(HomeScreenActivity.class);
		assertEquals(720, activity.screenWidth);
		assertEquals("Settings", ((TextView) activity.findViewById(R.id.tvsetting)).getText().toString());
		assertEquals(35f, ((TextView) activity.findViewById(R.id.tvmoreapp)).getTextSize(), 0);
		assertEquals(312, activity.settingsFrame.getLayoutParams().width);
		assertEquals(100, activity.shareFrame.getLayoutParams().height);
		assertEquals(250, ((RelativeLayout.LayoutParams) activity.findViewById(R.id.viewframe).getLayoutParams()).topMargin);
	}
}
