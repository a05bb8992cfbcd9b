/*
 * Supplies banner ads to the base launcher activity: setAdView adds an AdView to the given layout,
 * keeps it hidden until a load succeeds and reloads after every failure, while the fullscreen and
 * destroy hooks do nothing.
 */
package com.ralnorio.ninja;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import net.syvilia.UpdateLauncherActivity;

public class BannerAdActivity extends UpdateLauncherActivity{
	AdView adView;
	Context context;
	LinearLayout view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so setAdView has a context even if the base class calls it
		// during creation.
		this.context = this;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void showAdFullscreen() {}
	
	@Override
	public void setAdView(LinearLayout view) {
		adView = new AdView(context);
		// Math.random returns values in [0, 1), so about 30% of calls use the literal unit id.
		if (Math.random() > 0.7) {
			// use alternative ad unit
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		} else {
			// use normal ad unit
			adView.setAdUnitId(getString(R.string.key_admob));
		}
		
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setBackgroundColor(0xFF000000);
		AdRequest adRequest = new AdRequest.Builder().build();
		view.addView(adView);
		// Stays gone until onAdLoaded shows it, so an empty banner takes no space.
		adView.setVisibility(View.GONE);
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Each failure sends a fresh request at once, with no retry limit or delay.
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
		});
	}
	
	@Override
	public void destroyAd() {}
}
