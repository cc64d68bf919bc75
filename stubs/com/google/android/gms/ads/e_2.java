// Stand-in for Google's ads SDK, which is not rebuilt here: the banner view, whose a() resumes,
// b() pauses and c() destroys it.
package com.google.android.gms.ads;

public class e_2 {

	public void a() {
	}

	public void b() {
	}

	public void c() {
	}
}
