/*
 * Starts the home screen as Android would, with CatalogServer answering the catalog requests on
 * the proxy port. It waits until the first grid cell has loaded or about 100 rounds have passed,
 * prints each visible text, and saves the drawn screen as a PNG.
 */
package com.valdenor.photo.beautify;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.worlddreamapp.photoeditorpro.R;

import catalog.CatalogServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (the plain test run leaves it out): launches HomeScreenActivity as Android
 * would, with the catalog server's replacement, prints what the screen shows and saves a
 * screenshot to target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		HttpServer server = CatalogServer.start(Integer.getInteger("http.proxyPort"));
		try {
			HomeScreenActivity activity = Robolectric.setupActivity(HomeScreenActivity.class);
			RecyclerView grid = activity.findViewById(R.id.recyler_grid_ads);
			// The loop waits while the grid is empty or its first cell still shows a progress
			// view. Each round sleeps 50 ms of real time for network threads and then runs the
			// looper's due work.
			for (int i = 0; i < 100 && (grid.getChildCount() == 0
					|| grid.getChildAt(0).findViewById(R.id.progress_view_ads).getVisibility() == View.VISIBLE); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
			View screen = activity.getWindow().getDecorView();
			printTexts(screen);
			// The bitmap takes the decor view's laid-out size, 720x1280 pixels for these
			// qualifiers.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			// The path is relative, so the file lands in target under the working directory, which
			// must already exist.
			try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: target/home-screen.png");
		} finally {
			server.stop(0);
		}
	}

	/**
	 * Walks the view tree depth first and prints only TextViews that are actually shown. Hidden
	 * ones are skipped, along with their position in the tree.
	 */
	private void printTexts(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println("Shows: " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
