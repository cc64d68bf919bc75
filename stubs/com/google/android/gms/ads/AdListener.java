// Stand-in for Google's ads SDK, which is not rebuilt here: a() is called when an ad has
// loaded, c() when a shown ad has closed.
package com.google.android.gms.ads;

public class AdListener {

	public void a() {
	}

	public void c() {
	}
}
