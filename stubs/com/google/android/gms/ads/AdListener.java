// Stand-in for Google's ads SDK, which is not rebuilt here: told when an ad has loaded and when a
// shown ad has closed.
package com.google.android.gms.ads;

public class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
