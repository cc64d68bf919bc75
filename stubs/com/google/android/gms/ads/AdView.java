// Stand-in for Google's ads SDK, which is not rebuilt here: the banner view, which resumes, pauses
// and is destroyed with its screen.
package com.google.android.gms.ads;

public class AdView {

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
