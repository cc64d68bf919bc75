package com.valdenor.photo.beautify;

import com.google.android.gms.ads.InterstitialAd;

/**
 * State shared by the app's screens: the global interstitial, the screen size and the flags that
 * the home screen's onResume reads.
 */
public class AppConfig {

	private static AppConfig instance = new AppConfig();

	public static int screenWidth, screenHeight;
	public static int resumeAdFlag = 0;
	public static int rateVariable = 0;

	public InterstitialAd globalInterstitialAd;

	public static AppConfig getInstance() {
		return instance;
	}
}
