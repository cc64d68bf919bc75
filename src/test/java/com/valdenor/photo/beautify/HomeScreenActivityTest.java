/*
 * Drives HomeScreenActivity under Robolectric on a 360x640dp xhdpi screen. Each test starts the
 * screen, runs the main looper so posted work such as ad loads finishes, then checks the views,
 * started intents, dialogs, alarms and notifications that result. Helpers count the interstitial's
 * shows and loads, fix the screen's random draws, and answer the storage permission request. The
 * catalog grid test needs CatalogServer listening on the JVM's http.proxyPort.
 */
package com.valdenor.photo.beautify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;
import com.valdenor.photo.beautify.utils.AdsActivity;
import com.valdenor.photo.beautify.utils.SettingActivity;
import com.worlddreamapp.photoeditorpro.R;

import catalog.CatalogServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenActivityTest {

	private static final String PLAY = "https://play.google.com/store/apps/";
	private static final String RATE_PAGE = "market://details?id=com.worlddreamapp.photoeditorpro";
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The flags are static, so they are reset here to keep one test's values from changing how
		// onResume behaves in the next.
		AppConfig.rateVariable = 0;
		AppConfig.resumeAdFlag = 0;
	}

	private HomeScreenActivity start() {
		// setupActivity runs create, start and resume. The idle that follows then runs work those
		// steps posted, such as ad loads.
		HomeScreenActivity activity = Robolectric.setupActivity(HomeScreenActivity.class);
		idle();
		return activity;
	}

	private void idle() {
		// Advances the fake clock by 100 ms and runs whatever the main looper has due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private String tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
		// Throws if the click started nothing, so every tap must lead to a started activity.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Registers the package with the shadow package manager, so the app's installed-package
		// checks find it.
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** Counts the global interstitial's shows and loads. */
	static class CountingAd extends InterstitialAd {
		/**
		 * Each override counts and then calls super, so the loaded flag and listener callbacks
		 * still work.
		 */
		int shows, loads;

		CountingAd(Context context) {
			super(context);
		}

		@Override
		public void show() {
			shows++;
			super.show();
		}

		@Override
		public void loadAd(AdRequest request) {
			loads++;
			super.loadAd(request);
		}
	}

	private CountingAd countGlobalAd(HomeScreenActivity activity) {
		CountingAd ad = new CountingAd(activity);
		// Counts as the first load. The idle below lets the posted load finish, so the ad is
		// loaded before the test acts.
		ad.loadAd(new AdRequest.Builder().build());
		activity.appState.globalInterstitialAd = ad;
		// Returning 1 for any bound makes every random draw the home screen takes from this field
		// the same on each run.
		activity.random = new Random() {
			@Override
			public int nextInt(int bound) {
				return 1;
			}
		};
		idle();
		return ad;
	}

	private File writePicture(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Writes a real 40x30 PNG, so the editor can decode the picture and its ImageView gets
			// a drawable.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The first tap only asks for storage; once granted, a second tap starts what it returns. */
	private Intent tapAskingForStorageFirst(Activity activity, int tile) {
		activity.findViewById(tile).performClick();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		// Robolectric records the permission request as a started activity with this action. The
		// assertNull below checks that the first tap started nothing else.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// With the permission granted, the second click goes on to the camera or gallery intent.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		activity.findViewById(tile).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private void assertEditorShows(HomeScreenActivity home, Uri picture) {
		Intent editor = shadowOf(home).getNextStartedActivity();
		assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(picture, HomeScreenActivity.selectedImage);
		// Builds the editor from the very intent the home screen started. A non-null drawable
		// shows it loaded HomeScreenActivity.selectedImage.
		Activity activity = Robolectric.buildActivity(EditorActivity.class, editor).setup().get();
		assertNotNull(((ImageView) activity.findViewById(R.id.editorImage)).getDrawable());
		// Both flags being 1 shows EditorActivity's onCreate ran. The home screen's next onResume
		// depends on them.
		assertEquals(1, AppConfig.rateVariable);
		assertEquals(1, AppConfig.resumeAdFlag);
	}

	@Test
	public void homeScreenOpensWithTilesSizedFromTheScreen() {
		HomeScreenActivity activity = start();
		// 360dp at xhdpi's density of 2 gives 720 pixels.
		assertEquals(720, activity.screenWidth);
		assertEquals("Settings", ((TextView) activity.findViewById(R.id.tvsetting)).getText().toString());
		assertEquals(35f, ((TextView) activity.findViewById(R.id.tvmoreapp)).getTextSize(), 0);
		assertEquals(312, activity.settingsFrame.getLayoutParams().width);
		assertEquals(100, activity.shareFrame.getLayoutParams().height);
		assertEquals(250, ((RelativeLayout.LayoutParams) activity.findViewById(R.id.viewframe).getLayoutParams()).topMargin);
		// The test's fresh preferences start the counter at 0, and this first launch raises it to
		// 1.
		assertEquals(1, MainApplication.getCounter());
	}

	@Test
	public void rateTileOpensTheMarketElseThePlayPage() {
		HomeScreenActivity activity = start();
		assertEquals(RATE_PAGE, tap(activity, R.id.frmRateUs));
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY + "details?id=com.worlddreamapp.photoeditorpro"));
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
		// With checkActivities on, starting an intent that nothing resolves throws. Only the web
		// page is registered, so the market start fails and the tile falls back to the web
		// address.
		shadowOf(app).checkActivities(true);
		assertEquals(web.getDataString(), tap(activity, R.id.frmRateUs));
	}

	@Test
	public void shareTileOffersTheAppNameAndPlayLink() {
		HomeScreenActivity activity = start();
		activity.findViewById(R.id.frmShareWithFriends).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("Photo Effect") && text.endsWith(PLAY + "details?id=com.worlddreamapp.photoeditorpro"));
	}

	@Test
	public void moreAppsTileTriesTheInterstitialAndOpensTheDeveloperPage() {
		HomeScreenActivity activity = start();
		CountingAd ad = countGlobalAd(activity);
		assertEquals(PLAY + "developer?id=Valdenor", tap(activity, R.id.frmmoreapp));
		assertEquals(1, ad.shows);
		// One load comes from countGlobalAd and the second from the home screen reloading the ad
		// after it closed.
		assertEquals(2, ad.loads);
	}

	@Test
	public void promoOpensTheSongCutterPageAndHidesOnceInstalled() {
		HomeScreenActivity activity = start();
		String page = "market://details?id=com.universaldream.musiceditor.mp3editor.songcutter";
		// All three promo buttons open the same store page.
		for (int id : new int[] { R.id.button1, R.id.button2, R.id.button3 }) {
			assertEquals(page, tap(activity, id));
		}
		assertNotNull(activity.findViewById(R.id.button3).getAnimation());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.myappadframe).getVisibility());
		install("com.universaldream.musiceditor.mp3editor.songcutter");
		// A fresh start with the package installed hides the promo frame.
		assertEquals(View.GONE, start().findViewById(R.id.myappadframe).getVisibility());
	}

	@Test
	public void backOfflineShowsTheExitDialog() {
		HomeScreenActivity activity = start();
		// A null active network makes the home screen treat the device as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		activity.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Rate Photo Effect before Exit?", shadowOf(dialog).getMessage().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		// The positive button opens the rate page. The test then presses Back again, because it
		// needs a new dialog to try the neutral button.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(RATE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
		activity.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		// The neutral button finishes the home screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOnlineOpensTheExitScreenWhoseExitClosesTheApp() {
		HomeScreenActivity activity = start();
		// Robolectric's default network counts as online, so Back opens AdsActivity instead of the
		// dialog.
		activity.onBackPressed();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdsActivity.class.getName(), next.getComponent().getClassName());
		AdsActivity ads = Robolectric.buildActivity(AdsActivity.class, next).setup().get();
		assertEquals(PLAY + "developer?id=Valdenor", tap(ads, R.id.moreApps));
		ads.findViewById(R.id.exit).performClick();
		// Exit posts message 111 to the home screen's closeHandler. Idling runs that handler,
		// which finishes the home screen too.
		idle();
		assertTrue(ads.isFinishing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ratePromptShowsOnTheSecondLaunchAndRates() {
		// The first launch takes the counter to 1 and the second to 2, where the prompt appears.
		start();
		HomeScreenActivity activity = start();
		assertEquals(2, MainApplication.getCounter());
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		View rate = popup.findViewById(R.id.button);
		// The rate button stays hidden until the user gives a rating. Setting 4 stars reveals it.
		assertEquals(View.GONE, rate.getVisibility());
		((RatingBar) popup.findViewById(R.id.ratingBar)).setRating(4);
		assertEquals(View.VISIBLE, rate.getVisibility());
		rate.performClick();
		assertFalse(popup.isShowing());
		assertEquals(RATE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	/** Starts the app as its given launch and returns how many rate prompts that showed. */
	private int promptsAtLaunch(int launch) {
		// start() adds one to the counter, so storing launch - 1 makes this start count as the
		// given launch.
		MainApplication.setCounter(launch - 1);
		int before = ShadowDialog.getShownDialogs().size();
		start();
		// Only the dialogs shown during this start are counted, because earlier ones are
		// subtracted.
		return ShadowDialog.getShownDialogs().size() - before;
	}

	@Test
	public void ratePromptFollowsTheLaunchCountAndTheResumeFlag() {
		List<Integer> shown = new ArrayList<>();
		for (int launch = 1; launch <= 20; launch++) {
			if (promptsAtLaunch(launch) > 0) {
				shown.add(launch);
			}
		}
		// The prompt shows on each launch from 2 to 7 and then every third launch: 10, 13, 16, 19.
		assertEquals(Arrays.asList(2, 3, 4, 5, 6, 7, 10, 13, 16, 19), shown);

		AppConfig.rateVariable = 1;
		// Launch 8 shows no prompt by count alone, so this one comes from rateVariable.
		assertEquals(1, promptsAtLaunch(8));
		// Launch 9 shows none while the test leaves the flag set, so after launch 8's prompt the
		// flag no longer forces one.
		assertEquals(0, promptsAtLaunch(9));
	}

	@Test
	public void interstitialsShowOnceLoadedAndReloadAfterClosing() {
		HomeScreenActivity activity = start();
		// After start's idle, the global ad has loaded but the screen's own interstitial reports
		// that it has not.
		assertFalse(activity.interstitialAd.isLoaded());
		assertTrue(activity.appState.globalInterstitialAd.isLoaded());

		CountingAd ad = countGlobalAd(activity);
		AppConfig.resumeAdFlag = 1;
		// A pause followed by a resume with resumeAdFlag at 1 makes onResume show the global ad
		// once.
		activity.onPause();
		activity.onResume();
		idle();
		assertEquals(1, ad.shows);
		assertEquals(2, ad.loads);
		// After it closes, the ad is loaded again, so it is ready for the next show.
		assertTrue(ad.isLoaded());
	}

	@Test
	public void catalogGridShowsTheKeptEntriesAndOpensTheTappedOne() throws Exception {
		// The app's HTTP requests go through the JVM proxy settings, so the server must listen on
		// the proxy port.
		HttpServer server = CatalogServer.start(Integer.getInteger("http.proxyPort"));
		try {
			// With this package installed, the grid is expected to list exactly three entries.
			install("com.valdenor.blur.background");
			HomeScreenActivity activity = start();
			RecyclerView grid = activity.findViewById(R.id.recyler_grid_ads);
			List<String> names = new ArrayList<>();
			// Network work runs on other threads, so each round sleeps in real time and then idles
			// the looper. Polling stops after three loaded cells or 100 rounds.
			for (int i = 0; i < 100 && names.size() < 3; i++) {
				Thread.sleep(50);
				idle();
				names.clear();
				for (int j = 0; j < grid.getChildCount(); j++) {
					// A cell counts only once its progress view is gone, meaning its content has
					// arrived.
					if (grid.getChildAt(j).findViewById(R.id.progress_view_ads).getVisibility() == View.GONE) {
						names.add(((TextView) grid.getChildAt(j).findViewById(R.id.appname_gridview_ads)).getText().toString());
					}
				}
			}
			assertEquals(Arrays.asList("Collage Maker", "Photo Frames", "Sticker Studio"), names);
			assertEquals(3, grid.getAdapter().getItemCount());
			// The second cell is "Photo Frames", which should open its own store page.
			grid.getChildAt(1).performClick();
			assertEquals("market://details?id=com.valdenor.photo.frames",
					shadowOf(activity).getNextStartedActivity().getDataString());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void cameraAsksForStorageThenItsPictureReachesTheEditorAfterARecreate() throws Exception {
		// As on a device, the public Pictures folder lies inside external storage.
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		ActivityController<HomeScreenActivity> home = Robolectric.buildActivity(HomeScreenActivity.class).setup();
		Intent capture = tapAskingForStorageFirst(home.get(), R.id.frmOpenCamera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The file name carries a timestamp, so the regex strips a name of the form PHOTO_EDITOR,
		// 8 digits, an underscore, 6 digits and .png before comparing the provider's directory
		// prefix.
		assertEquals("content://com.worlddreamapp.photoeditorpro.fileprovider/pictures/", output.toString().replaceAll("PHOTO_EDITOR\\d{8}_\\d{6}\\.png$", ""));
		// The camera would write the photo to the output URI. The test writes it into the
		// Pictures/Photo Effect folder the provider maps to.
		writePicture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Effect/" + output.getLastPathSegment()));
		// The activity is rebuilt before the result arrives, so the output URI must survive
		// recreation for the editor to get it.
		home.recreate();
		// The camera returns no data intent, so the picture is found through the saved output URI.
		shadowOf(home.get()).receiveResult(capture, Activity.RESULT_OK, null);
		assertEditorShows(home.get(), output);
	}

	@Test
	public void galleryAsksForStorageThenItsPickReachesTheEditor() throws Exception {
		HomeScreenActivity activity = start();
		Intent pick = tapAskingForStorageFirst(activity, R.id.frmOpenGallery);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
		// An OK result without data starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		Uri picture = Uri.fromFile(writePicture(new File(app.getFilesDir(), "picked.png")));
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		assertEditorShows(activity, picture);
	}

	@Test
	public void dailyAlarmPostsTheNotificationUnlessSwitchedOff() throws Exception {
		start();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		// The alarm repeats daily at 21:00.
		assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// Firing the alarm's PendingIntent runs AlarmReceiver as the system would.
		alarm.operation.send();
		idle();
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("Photo Effect", shadowOf(posted.get(0)).getContentTitle());
		assertEquals(HomeScreenActivity.class.getName(),
				shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

		// The earlier notification is cleared, so the final count reflects only the alarm fired
		// after the switch is turned off.
		manager.cancelAll();
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		View toggle = settings.findViewById(R.id.notificationSwitch);
		assertTrue(((android.widget.Switch) toggle).isChecked());
		// Turning the switch off stores false, so the next alarm posts nothing.
		toggle.performClick();
		alarm.operation.send();
		idle();
		assertEquals(0, shadowOf(manager).getAllNotifications().size());
	}
}
