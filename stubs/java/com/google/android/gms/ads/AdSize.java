// Stand-in for the ad service's banner sizes (not served by the registries here).
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
