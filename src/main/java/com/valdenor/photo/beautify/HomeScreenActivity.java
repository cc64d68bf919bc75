/*
 * Runs the home screen of a photo editing app. The user either picks a gallery image or takes a
 * camera photo, and the chosen URI is handed to EditorActivity through a static field. Share,
 * rate, settings and store links sit alongside. onCreate scales every menu item from a 720 by 1280
 * reference size, counts launches to decide on a rating prompt, and schedules a daily 21:00
 * broadcast alarm. It also loads two interstitial ads and fetches a JSON catalogue of other apps,
 * which fills a three-column grid through the inner adapter and view holder. Back press opens
 * AdsActivity when online and shows an exit dialog when offline.
 */
package com.valdenor.photo.beautify;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.AdView;
import com.valdenor.photo.beautify.utils.AdsActivity;
import com.valdenor.photo.beautify.utils.AlarmReceiver;
import com.valdenor.photo.beautify.utils.Logger;
import com.valdenor.photo.beautify.utils.ScreenInfo;
import com.valdenor.photo.beautify.utils.SettingActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.worlddreamapp.photoeditorpro.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the six menu frames; onClick tells them apart by comparing
 * view identity.
 */
public class HomeScreenActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Static so it outlives this activity; onActivityResult sets it just before starting
	 * EditorActivity, and the intent itself carries no image extra.
	 */
	protected static Uri selectedImage;
	/**
	 * These two codes let onActivityResult tell gallery results from camera results, so they must
	 * stay distinct.
	 */
	private static int REQUEST_PICK_IMAGE = 1;
	private static int REQUEST_CAPTURE_IMAGE = 2;

	FrameLayout shareFrame, cameraFrame, galleryFrame, settingsFrame;
	FrameLayout rateFrame, moreAppFrame;
	int screenWidth, screenHeight;
	boolean isConnected;
	InterstitialAd interstitialAd;

	Dialog rateDialog;
	/**
	 * FileProvider URI given to the camera as its output location; it is saved in
	 * onSaveInstanceState and restored in onCreate, so the capture result can still be matched if
	 * the activity is recreated while the camera is open.
	 */
	Uri cameraImageUri;

	private AdView adView;

	// =======================================mashmallow permission code
	private String logTag = "Marshmallow Permission";

	/**
	 * Drives the ad coin flips: nextInt(2) yields 0 or 1, so testing for 1 is a one in two chance,
	 * and nextInt(3) makes it one in three.
	 */
	Random random = new Random();
	int adCounter = 0;
	/**
	 * Public and static so code outside this activity can post to it; initCloseHandler reassigns
	 * it on every onCreate, so it points at the newest instance.
	 */
	public static Handler closeHandler;
	ScreenInfo screenSize = ScreenInfo.getInstance();
	boolean adReady = false;
	AppConfig appState = AppConfig.getInstance();

	/**
	 * Three parallel lists filled together in parseAds, so index i in each describes the same
	 * catalogue app; the adapter and the holder's click handler rely on this alignment.
	 */
	private ArrayList<String> imageUrls = new ArrayList<>();
	private ArrayList<String> appNames = new ArrayList<>();
	private ArrayList<String> packageUrls = new ArrayList<>();

	private String categoryUrl = "http://www.appcatalog.example/Adminpanel/CategoryJson.php?category";
	private String productUrl = "http://www.appcatalog.example/Adminpanel/CategoryJson.php?product&id=";
	/**
	 * Each catalogue entry's "image" value is appended to this prefix to form its thumbnail URL.
	 */
	private String imageBaseUrl = "http://www.appcatalog.example/Adminpanel/image/";
	private String adzUrl = "http://www.appcatalog.example/Adminpanel/CategoryJson.php?adz";
	/**
	 * Followed by a package name to form a web store listing; used in the share text and as the
	 * rateUs fallback.
	 */
	private String playStoreUrl = "https://play.google.com/store/apps/details?id=";

	private int gridColumns = 3;
	/**
	 * Only catalogue entries whose "sloatid" equals this value reach the grid.
	 */
	int adSlotId = 26;

	/**
	 * Returns true only when an active network exists and reports connected; no active network
	 * gives false. onBackPressed calls it fresh each time, unlike isConnected, which is captured
	 * once in onCreate.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Writes the static AppConfig.screenWidth and screenHeight, which the grid adapter and view
	 * holder read for sizing; onCreate runs this before loadAds, so the values exist when cells
	 * bind.
	 */
	private void loadScreenMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		AppConfig.screenWidth = metrics.widthPixels;
		AppConfig.screenHeight = metrics.heightPixels;
	}

	private void openMoreApps() {
		startActivity(new Intent(this, AdsActivity.class));
	}

	/**
	 * Back never finishes the activity directly: online it opens AdsActivity on top, offline it
	 * shows the exit dialog, whose Exit button is the only path to finish here.
	 */
	@Override
	public void onBackPressed() {
		if (isNetworkAvailable()) {
			openMoreApps();
		} else {
			showExitDialog();
		}
	}

	public void showExitDialog() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		String applicationName = getResources().getString(R.string.app_name);

		// The second setMessage replaces the first, so the dialog shows only the rate prompt.
		alert.setTitle("Exit?").setMessage("Do you want to Exit?")
				.setMessage("Rate " + applicationName + " before Exit?")
				.setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						rateUs();
						dialog.dismiss();
					}
				});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alert.setNeutralButton("Exit", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});

		AlertDialog alertDialog = null;
		if (alertDialog == null || !alertDialog.isShowing()) {
			alertDialog = alert.create();
			// Not cancelable, so back press and outside touches do not dismiss it; the user has to
			// choose Rate Us, Cancel or Exit.
			alertDialog.setCancelable(false);
			alertDialog.show();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
		}
		// The window feature must be requested before setContentView, and setupLayout needs the
		// inflated views, so these three steps keep this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_home_screen);

		setupLayout();

		// Resets the flag that onResume checks before its one in three interstitial chance.
		AppConfig.resumeAdFlag = 0;
		isConnected = isNetworkAvailable();
		initCloseHandler();
		// ==================schedule Alarm of Notification
		scheduleDailyAlarm();
		// This value is only logged; onClick and onResume draw fresh values before they use
		// adCounter.
		adCounter = random.nextInt(2);
		Log.d(">>>>>>>ads else part of before", "" + adCounter);
		// May show the rating dialog during creation, depending on the stored launch count.
		updateLaunchCount();
		initGlobalAd();
		loadScreenMetrics();
		initMoreAppAd();

		// The catalogue is requested only when online; offline, the grid never gets an adapter and
		// stays empty.
		if (isNetworkAvailable()) {
			loadAds(adzUrl);
		}

	}

	/**
	 * Separate from the global interstitial; its listener shows the ad as soon as it loads, so
	 * whenever loading succeeds an ad appears over this screen without any user action. Any
	 * exception is printed and the screen carries on.
	 */
	private void initMoreAppAd() {
		try {
			interstitialAd = new InterstitialAd(this);
			// Set the ad unit ID for the interstitial ad
			interstitialAd.setAdUnitId(getString(R.string.moreapp));

			AdRequest adRequest = new AdRequest.Builder().build();

			// Begin loading your interstitial.
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					interstitialAd.show();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new Volley queue for the single request. The response is handed to parseAds on the
	 * main thread; errors are ignored, so a failed request leaves the grid empty.
	 */
	private void loadAds(String url) {
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						parseAds(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});

		Volley.newRequestQueue(this).add(stringRequest);

	}

	/**
	 * Expects a top-level JSON array of objects with url, sloatid, name and image. An entry is
	 * kept when its url is not this app's package, its sloatid equals adSlotId, and that package
	 * is not installed; for example, an entry with sloatid 26 for an uninstalled package is
	 * appended to all three lists. A non-array body or a missing key throws before the adapter is
	 * attached, so nothing is shown.
	 */
	private void parseAds(String response) {
		Logger.log("JSON = " + response);
		try {
			JSONArray catalogEntries = new JSONArray(response);
			for (int i = 0; i < catalogEntries.length(); i++) {
				JSONObject catalogEntry = catalogEntries.getJSONObject(i);
				Logger.log("JSON...i = " + i
						+ " jsonobject  = " + catalogEntry.toString());

				String entryPackageName = catalogEntry.getString("url");

				if (!entryPackageName.equals(getPackageName())
						&& catalogEntry.getInt("sloatid") == adSlotId
						&& !isPackageInstalled(entryPackageName)) {
					appNames.add(catalogEntry.getString("name"));
					imageUrls.add(imageBaseUrl + catalogEntry.getString("image"));
					packageUrls.add(catalogEntry.getString("url"));
				}
			}

			// The grid is built after the loop, so the adapter sees the complete lists.
			GridLayoutManager mLayoutManager = new GridLayoutManager(this,
					gridColumns);
			RecyclerView recyclerGridAds = findViewById(R.id.recyler_grid_ads);
			recyclerGridAds.setHasFixedSize(true);
			recyclerGridAds.setLayoutManager(mLayoutManager);
			recyclerGridAds.setAdapter(new AdAdapter(this, imageUrls));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tries the market scheme first, in a separate task with no history; when no app handles that
	 * scheme, it falls back to the web listing for the same package.
	 */
	private void openMarketApp(String marketUrl) {
		Uri _uri = Uri.parse("market://details?id=" + marketUrl);

		Intent intent = new Intent(Intent.ACTION_VIEW, _uri);

		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_NEW_DOCUMENT
				| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException anfe) {

			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
					"http://play.google.com/store/apps/details?id="
							+ marketUrl)));
		}

	}

	/**
	 * Created on the main thread without a looper argument, so messages run on the main thread; a
	 * message whose what is 111 finishes this activity. Returning false leaves the message
	 * unconsumed, so the Handler's own handleMessage also runs.
	 */
	private void initCloseHandler() {
		closeHandler = new Handler(
				new Handler.Callback() {

					@Override
					public boolean handleMessage(Message msg) {
						if (msg.what == 111) {
							Logger.log("CLOSE....get inihaldler");
							finish();
						}
						return false;
					}
				});
	}

	private void scheduleDailyAlarm() {
		Calendar caln = Calendar.getInstance();
		int today = caln.get(Calendar.DATE);
		Logger.log(">>>>>....today =" + today);

		// Stores the current day of the month in MainApplication whenever it differs from the
		// saved one; here the stored value is only logged.
		if (MainApplication.getToday() != today) {
			MainApplication.setToday(today);
			Logger.log(">>>>>....get date of saved in shared preferences =" + MainApplication.getToday());

		}
		Logger.log(">>>>>....alarm set");
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 21);
		calendar.set(Calendar.MINUTE, 00);
		calendar.set(Calendar.SECOND, 00);
		if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			calendar.add(Calendar.DATE, 1);
		}
		Intent intent = new Intent(this, AlarmReceiver.class);
		PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Setup periodic alarm every day
		long firstMillis = calendar.getTimeInMillis();
		AlarmManager alarm = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		// If 21:00 today has already passed, the first trigger is 21:00 tomorrow. After that it
		// repeats every 86,400,000 ms (24 h). The same
		// PendingIntent (request code 0, FLAG_UPDATE_CURRENT) is used each time, so every launch
		// replaces the earlier alarm instead of adding one.
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, firstMillis,
				AlarmManager.INTERVAL_DAY, pIntent);
	}

	/**
	 * Shows the shared interstitial only if it has already loaded; otherwise nothing appears this
	 * time. Each call sets a new listener that reloads the ad once it is closed, so a later call
	 * can find a loaded ad. Any exception is printed and ignored.
	 */
	private void showInterstitial() {
		try {
			// Show the ad if it's ready.
			if (appState.globalInterstitialAd.isLoaded()) {
				appState.globalInterstitialAd.show();
			}

			appState.globalInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					requestInterstitial();

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads a fresh ad into the same shared AppConfig instance that showInterstitial displays.
	 */
	private void requestInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		appState.globalInterstitialAd.loadAd(adRequest);

	}

	/**
	 * Builds a new dialog on every call and stores it in rateDialog; the caller must show it. The
	 * dialog is centered, full width and as tall as its content, with a transparent window
	 * background, so only the popup_rate layout is visible.
	 */
	public Dialog createRateDialog() {
		try {
			rateDialog = new Dialog(this);
			rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			WindowManager.LayoutParams wmlp = rateDialog.getWindow()
					.getAttributes();

			wmlp.gravity = Gravity.CENTER;
			rateDialog.getWindow().setAttributes(wmlp);
			rateDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));

			rateDialog
					.getWindow()
					.setGravity(
							Gravity.CENTER);
			rateDialog.setCanceledOnTouchOutside(true);

			try {
				rateDialog.setContentView(R.layout.popup_rate);

			} catch (Exception e) {
				e.printStackTrace();
			}

			rateDialog.setCancelable(true);
			rateDialog.getWindow().setLayout(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// A RatingBar progress drawable has three layers: 0 is the empty-star background, 1
		// secondary progress, 2 filled progress. Filled stars are tinted blue and empty ones the
		// notselected color.
		final RatingBar ratingBar = rateDialog
				.findViewById(R.id.ratingBar);
		LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
		stars.getDrawable(2).setColorFilter(
				getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
		stars.getDrawable(1).setColorFilter(
				getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
		stars.getDrawable(0).setColorFilter(
				getResources().getColor(R.color.notselected),
				PorterDuff.Mode.SRC_ATOP);

		final Button rateButton = rateDialog
				.findViewById(R.id.button);
		// Any change to the rating reveals the button; the rating value itself is never read, so
		// every rating leads to the store.
		ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						rateButton.setVisibility(View.VISIBLE);

					}
				});

		// Captured as a final local because a later createRateDialog call replaces the rateDialog
		// field; the button always cancels the dialog it belongs to.
		final Dialog dialog = rateDialog;
		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rateUs();
				dialog.cancel();
			}
		});

		return rateDialog;

	}

	/**
	 * Sizes every menu item as a fraction of a 720 by 1280 reference, using integer math. For a
	 * 1080 by 1920 screen the viewframe top margin is 1920*250/1280 = 375.
	 */
	private void setupLayout() {
		screenWidth = screenSize.width;
		screenHeight = screenSize.height;

		LinearLayout linearLayout = findViewById(R.id.viewframe);
		RelativeLayout.LayoutParams linearrelLayoutParam = (RelativeLayout.LayoutParams) linearLayout
				.getLayoutParams();
		linearrelLayoutParam.topMargin = (screenHeight * 250) / 1280;

		shareFrame = findViewById(R.id.frmShareWithFriends);
		shareFrame.setOnClickListener(this);

		moreAppFrame = findViewById(R.id.frmmoreapp);
		moreAppFrame.setOnClickListener(this);

		cameraFrame = findViewById(R.id.frmOpenCamera);
		cameraFrame.setOnClickListener(this);

		galleryFrame = findViewById(R.id.frmOpenGallery);
		galleryFrame.setOnClickListener(this);

		settingsFrame = findViewById(R.id.frmsetting);
		settingsFrame.setOnClickListener(this);

		rateFrame = findViewById(R.id.frmRateUs);
		rateFrame.setOnClickListener(this);

		// settings item
		int settingTitleHeight = ((((screenWidth * 520) / 720) * 100) / 520);
		LinearLayout.LayoutParams settingTitleParam = (LinearLayout.LayoutParams) settingsFrame
				.getLayoutParams();
		settingTitleParam.width = (int) (((screenWidth * 520) / 720) * .6);
		settingTitleParam.height = settingTitleHeight;
		settingTitleParam.topMargin = (screenHeight * 20) / 1280;
		// For width 1080 the icon is 90 px square with a left margin of half its size, 45 px, and
		// the label starts at 1080*120/720 = 180 px.
		int settingIconSize = (screenWidth * 60) / 720;
		FrameLayout.LayoutParams settingIconParam = (FrameLayout.LayoutParams) findViewById(
				R.id.ivsetting).getLayoutParams();
		settingIconParam.height = settingIconSize;
		settingIconParam.width = settingIconSize;
		settingIconParam.leftMargin = (settingIconSize * 30) / 60;
		TextView settingTitle = findViewById(R.id.tvsetting);
		settingTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleSize(35));
		FrameLayout.LayoutParams settingTitleParamText = (FrameLayout.LayoutParams) settingTitle
				.getLayoutParams();
		settingTitleParamText.leftMargin = (screenWidth * 120) / 720;

		// Rate Us uses the same formulas as settings, so both frames come out the same size.
		int rateTitleHeight = ((((screenWidth * 520) / 720) * 100) / 520);
		LinearLayout.LayoutParams rateTitleParam = (LinearLayout.LayoutParams) rateFrame
				.getLayoutParams();
		rateTitleParam.width = (int) (((screenWidth * 520) / 720) * .6);
		rateTitleParam.height = rateTitleHeight;
		rateTitleParam.topMargin = (screenHeight * 20) / 1280;
		int rateIconParamSize = (screenWidth * 60) / 720;
		FrameLayout.LayoutParams rateIconParam = (FrameLayout.LayoutParams) findViewById(
				R.id.ivRateUs).getLayoutParams();
		rateIconParam.height = rateIconParamSize;
		rateIconParam.width = rateIconParamSize;
		rateIconParam.leftMargin = (rateIconParamSize * 30) / 60;
		TextView rateTitle = findViewById(R.id.tvRateUs);
		rateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(35));
		FrameLayout.LayoutParams rateTitleParamText = (FrameLayout.LayoutParams) rateTitle
				.getLayoutParams();
		rateTitleParamText.leftMargin = (screenWidth * 120) / 720;

		// Share repeats the same sizing, giving 468 by 150 px at width 1080.
		int shareTitleWidth = (screenWidth * 520) / 720;
		int shareTitleHeight = ((shareTitleWidth * 100) / 520);
		LinearLayout.LayoutParams shareTitleParam = (LinearLayout.LayoutParams) shareFrame
				.getLayoutParams();
		shareTitleParam.width = (int) (shareTitleWidth * .6);
		shareTitleParam.height = shareTitleHeight;
		shareTitleParam.topMargin = (screenHeight * 20) / 1280;
		int shareIconParamSize = (screenWidth * 60) / 720;

		FrameLayout.LayoutParams shareIconParam = (FrameLayout.LayoutParams) findViewById(
				R.id.ivShare).getLayoutParams();
		shareIconParam.height = shareIconParamSize;
		shareIconParam.width = shareIconParamSize;
		shareIconParam.leftMargin = (shareIconParamSize * 30) / 60;
		TextView shareTitle = findViewById(R.id.tvShare);
		shareTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(35));
		FrameLayout.LayoutParams shareTitleParamText = (FrameLayout.LayoutParams) shareTitle
				.getLayoutParams();
		shareTitleParamText.leftMargin = (screenWidth * 120) / 720;

		// moreApp Section
		int moreappTitleWidth = (screenWidth * 400) / 720;
		int moreTitleHeight = ((moreappTitleWidth * 100) / 400);
		LinearLayout.LayoutParams moreappTitleParam = (LinearLayout.LayoutParams) moreAppFrame
				.getLayoutParams();
		moreappTitleParam.width = moreappTitleWidth;
		moreappTitleParam.height = moreTitleHeight;
		moreappTitleParam.topMargin = (screenHeight * 20) / 1280;

		int moreappIconSize = (screenWidth * 60) / 720;
		FrameLayout.LayoutParams moreappIconParam = (FrameLayout.LayoutParams) findViewById(
				R.id.ivmoreapp).getLayoutParams();
		moreappIconParam.height = moreappIconSize;
		moreappIconParam.width = moreappIconSize;
		moreappIconParam.leftMargin = (moreappIconSize * 30) / 60;
		TextView moreappTitle = findViewById(R.id.tvmoreapp);
		moreappTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleSize(35));
		FrameLayout.LayoutParams moreappTitleParamText = (FrameLayout.LayoutParams) moreappTitle
				.getLayoutParams();
		moreappTitleParamText.leftMargin = (screenWidth * 120) / 720;

		ScaleAnimation scaleanimation = null;
		try {
			// Pulses between 90% and 100% size around the view's center, 500 ms each way,
			// reversing forever.
			scaleanimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleanimation.setDuration(500);
			scaleanimation.setFillAfter(true);
			scaleanimation.setRepeatMode(Animation.REVERSE);
			scaleanimation.setRepeatCount(Animation.INFINITE);
			findViewById(R.id.button3).startAnimation(scaleanimation);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// if songcutter installed remove
		if (isPackageInstalled("com.universaldream.musiceditor.mp3editor.songcutter")) {
			findViewById(R.id.myappadframe).setVisibility(View.GONE);
		}

		// All three promotion buttons open the same store listing.
		findViewById(R.id.button3).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						openSongCutterApp();
					}
				});

		findViewById(R.id.button1).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						openSongCutterApp();
					}
				});

		findViewById(R.id.button2).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						openSongCutterApp();
					}
				});

	}

	/**
	 * Same flow as openMarketApp, but always for the fixed package checked in setupLayout.
	 */
	private void openSongCutterApp() {

		String toCheckPackageName = "com.universaldream.musiceditor.mp3editor.songcutter";

		Uri _uri = Uri.parse("market://details?id="
				+ toCheckPackageName);

		Intent intent = new Intent(Intent.ACTION_VIEW, _uri);

		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_NEW_DOCUMENT
				| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException anfe) {

			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
					"http://play.google.com/store/apps/details?id="
							+ toCheckPackageName)));
		}
	}

	/**
	 * Only whether the lookup succeeds matters; the returned info is discarded, and
	 * NameNotFoundException means the package is absent.
	 */
	private boolean isPackageInstalled(String packagename) {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == shareFrame) {
			shareApp();
		} else if (v == cameraFrame) {

			captureImage();

		} else if (v == galleryFrame) {

			pickImage();

		} else if (v == rateFrame) {
			rateUs();

		} else if (v == moreAppFrame) {
			// One in two chance of the shared interstitial; the developer page opens in both
			// cases.
			adCounter = random.nextInt(2);
			if (adCounter == 1) {
				showInterstitial();
			}
			openDeveloperPage();
		} else if (v == settingsFrame) {
			openSettings();
		}
	}

	private void openSettings() {
		startActivity(new Intent(this, SettingActivity.class));
	}

	/**
	 * Scales a reference pixel size from the 720-wide layout; for example scaleSize(35) at width
	 * 1080 is 37800/720 = 52, since integer division drops the .5.
	 */
	private int scaleSize(int size) {
		return (screenWidth * size) / 720;
	}

	/**
	 * Returns false while the runtime request is pending. pickImage and captureImage then do
	 * nothing for this tap, and the gallery or camera opens only on a later tap once the
	 * permission is granted.
	 */
	public boolean checkStoragePermission() {
		boolean permission = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

				Log.v(logTag, "Permission is granted");
			} else {

				Log.v(logTag, "Permission is revoked");
				ActivityCompat
						.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								1);
				permission = false;
			}
		} else { // permission is automatically granted on sdk<23 upon
			// installation
			Log.v(logTag, "Permission is granted");

		}
		return permission;
	}

	/**
	 * Only forwards to super, so a grant does not resume the pick or capture by itself.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * On Android M and later the permission check may start a request and return false, in which
	 * case nothing launches for this tap; below M the gallery opens directly. Launch failures are
	 * printed and ignored.
	 */
	protected void pickImage() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkStoragePermission()) {
				try {
					startActivityForResult(new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_IMAGE);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_IMAGE);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns null when the "Photo Effect" folder under public Pictures cannot be created, or when
	 * page is anything but 1. The name carries a yyyyMMdd_HHmmss timestamp and a .png suffix.
	 */
	private File createImageFile(int page) {
		File imageFile = null;
		File mediaStorageDir = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Photo Effect");

		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {

				return null;
			}
		}

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		if (page == 1) {
			imageFile = new File(mediaStorageDir.getPath() + File.separator
					+ "PHOTO_EDITOR" + timeStamp + ".png");
		}

		return imageFile;
	}

	protected void captureImage() {
		if (!checkStoragePermission()) {
			return;
		}
		// cameraImageUri is assigned before launch so onActivityResult can find the output; the
		// authority is the package name plus ".fileprovider" and must match a FileProvider
		// declared under that authority.
		try {
			Intent myintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// A null file makes getUriForFile throw. The catch below swallows it and the camera is
			// not started.
			cameraImageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
					createImageFile(1));
			myintent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
			startActivityForResult(myintent, REQUEST_CAPTURE_IMAGE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A gallery result is accepted only with RESULT_OK and non-null data. A camera result ignores
	 * data because the output location is already known from cameraImageUri. Cancelled results
	 * start nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (requestCode == REQUEST_PICK_IMAGE
					&& resultCode == Activity.RESULT_OK && null != data) {

				selectedImage = data.getData();

				startActivity(new Intent(this, EditorActivity.class));

			} else if (requestCode == REQUEST_CAPTURE_IMAGE
					&& resultCode == Activity.RESULT_OK) {

				selectedImage = cameraImageUri;

				startActivity(new Intent(this, EditorActivity.class));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens this app's own listing through the market scheme, falling back to the web URL when no
	 * app handles that scheme.
	 */
	protected void rateUs() {
		String applicationPackageName = getPackageName();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + applicationPackageName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl
					+ applicationPackageName)));
		}
	}

	/**
	 * Sends plain text through a chooser; the text ends with the web listing, playStoreUrl
	 * followed by this package name.
	 */
	protected void shareApp() {
		String sub = "Hey,I'm using this "
				+ getResources().getString(R.string.app_name)
				+ " app and it is awesome.Just Install this app from PlayStore : "
				+ playStoreUrl + getPackageName();

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");

		share.putExtra(Intent.EXTRA_TEXT, sub);
		startActivity(Intent.createChooser(share, "Share via..."));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("cameraImageUri", cameraImageUri);
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (adView != null) {
			adView.resume();
		}
		super.onResume();

		// Together with updateLaunchCount this can show the dialog again on resume: it happens
		// whenever the launch count is at most 8 and AppConfig.rateVariable is 1.
		int nomOftimeOpen = MainApplication.getCounter();
		if (nomOftimeOpen <= 8) {
			if (AppConfig.rateVariable == 1) {
				Logger.log(">>RateUs..1....rateVariable = "
						+ AppConfig.rateVariable + " nomOftimeOpen = " + nomOftimeOpen);
				createRateDialog().show();
			} else {
				Logger.log(">>RateUs..2....rateVariable = "
						+ AppConfig.rateVariable + " nomOftimeOpen = " + nomOftimeOpen);
			}
		} else {
			Logger.log(">>RateUs..3....rateVariable = "
					+ AppConfig.rateVariable + " nomOftimeOpen = " + nomOftimeOpen);
		}
		// Only while resumeAdFlag is 1, which onCreate resets to 0; then nextInt(3) gives a one in
		// three chance of the shared interstitial.
		if (AppConfig.resumeAdFlag == 1) {
			adCounter = random.nextInt(3);
			if (adCounter == 1) {
				showInterstitial();

			}
		}
	}

	/**
	 * Replaces the shared AppConfig interstitial on every onCreate and starts loading it, so
	 * showInterstitial and requestInterstitial work on this instance.
	 */
	private void initGlobalAd() {
		appState.globalInterstitialAd = new InterstitialAd(this);
		appState.globalInterstitialAd.setAdUnitId(getString(R.string.moreapp));

		AdRequest adRequest = new AdRequest.Builder().build();

		appState.globalInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Increments the stored launch count, then checks the new value: counts 2 to 7 show the dialog
	 * on every launch; from 9 to 19 it shows only when count % 3 == 1, that is at 10, 13, 16 and
	 * 19; counts 1, 8 and 20 and above show nothing.
	 */
	private void updateLaunchCount() {
		MainApplication.setCounter(MainApplication.getCounter() + 1);
		int nomOfTimeOpen = MainApplication.getCounter();
		if (nomOfTimeOpen > 1 && nomOfTimeOpen < 8) {
			createRateDialog().show();
		} else if (nomOfTimeOpen > 8 && nomOfTimeOpen < 20) {
			if (nomOfTimeOpen % 3 == 1) {
				createRateDialog().show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Opens the developer's store page, built from the developerName string resource, with no
	 * market-scheme attempt first.
	 */
	private void openDeveloperPage() {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id="
				+ getResources().getString(R.string.developerName)));
		startActivity(intent);
	}

	public class AdAdapter extends RecyclerView.Adapter {

		/**
		 * Holds the same list object as imageUrls, so getItemCount follows it; names and images
		 * are read from the outer lists by the same position.
		 */
		ArrayList<String> urls = new ArrayList<>();
		private Context context;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createAdViewHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindAdViewHolder((AdViewHolder) holder, position);
		}

		public AdAdapter(Context context, ArrayList<String> urls) {
			this.context = context;
			this.urls = urls;
		}

		public AdViewHolder createAdViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.gridview_item_ads, null);

			return new AdViewHolder(itemView);
		}

		/**
		 * Loads the thumbnail as a square of screenWidth/5, for example 216 px at width 1080,
		 * center-cropped, with the app icon as placeholder and on error. The spinner is hidden
		 * only on success and stays visible after an error.
		 */
		public void bindAdViewHolder(final AdViewHolder holder, int position) {
			holder.appNameView.setText(appNames.get(position));

			int width, height;
			width = AppConfig.screenWidth / 5;
			height = AppConfig.screenWidth / 5;
			Logger.log("JSON..URL....seting ...." + "position = "
					+ position + "::" + "...url... = "
					+ imageUrls.get(position));
			try {
				Picasso.with(context)
						.load(imageUrls.get(position))
						.resize(width, height).centerCrop().placeholder(R.drawable.appicon)
						.error(R.drawable.appicon).into(holder.thumbnail,
								new Callback() {

									@Override
									public void onSuccess() {
										holder.progressView.setVisibility(View.GONE);
									}

									@Override
									public void onError() {

									}
								});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public int getItemCount() {
			Logger.log("JSON....url lenth = " + urls.size());
			return urls.size();
		}

	}

	/**
	 * The whole cell is clickable, the spinner starts as soon as the holder is created, and the
	 * card is sized to screenWidth/3.5 by screenWidth/3.35, for example 308 by 322 px at width
	 * 1080.
	 */
	public class AdViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		ImageView thumbnail;
		TextView appNameView;
		final CircularProgressView progressView;
		CardView cardView;

		public AdViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);

			thumbnail = itemView
					.findViewById(R.id.android_gridview_image_ads);

			appNameView = itemView
					.findViewById(R.id.appname_gridview_ads);

			progressView = itemView
					.findViewById(R.id.progress_view_ads);

			cardView = itemView
					.findViewById(R.id.card_view_ads_item);

			progressView.startAnimation();

			FrameLayout.LayoutParams frameLayoutParam = (FrameLayout.LayoutParams) cardView
					.getLayoutParams();
			int frameWidth = (int) (AppConfig.screenWidth / 3.5);
			int frameHeight = (int) (AppConfig.screenWidth / 3.35);
			frameLayoutParam.width = frameWidth;
			frameLayoutParam.height = frameHeight;
		}

		@Override
		public void onClick(View v) {
			// The adapter position indexes packageUrls, which parseAds keeps aligned with names
			// and images, so a tap opens the listing of the app shown in that cell.
			int position = getAdapterPosition();
			openMarketApp(packageUrls.get(position));

		}
	}
}
