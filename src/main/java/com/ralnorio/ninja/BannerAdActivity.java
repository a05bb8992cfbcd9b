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
	
	int offsetX;
	int offsetY;
	
	public BannerAdActivity() {
		offsetX = calcOffsetX(77);
		offsetY = calcOffsetY(172);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.context = this;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void showAdFullscreen() {}
	
	int calcOffsetX(int in) {
		return in*77 + in*84 - 61;
	}
	
	int calcOffsetY(int in) {
		return in*88 - in*84 + 27;
	}
	
	@Override
	public void setAdView(LinearLayout view) {
		adView = new AdView(context);
		if (Math.random() > 0.7) {
			// use alternative ad unit
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		} else {
			// use normal ad unit
			adView.setAdUnitId(getString(R.string.key_admob));
		}
		
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setBackgroundColor(0xFF000000);
		double tan = 15.0*Math.sin(83.0)+Math.log(58.0);
		double randTwo = Math.random()*tan+Math.cos(152.0);
		AdRequest adRequest = new AdRequest.Builder().build();
		int adAdded = 2355-13;
		view.addView(adView);
		double cosine = 49.0+(Math.sin(337.0)*Math.cos(337.0));
		double tangent = cosine+19.0+Math.tan(337.0);
		adView.setVisibility(View.GONE);
		double sine = 39.0*Math.sin(59.0)+Math.log(12.0);
		double randThree = sine*Math.random()+Math.cos(309.0);
		adView.loadAd(adRequest);
		int canLoadAds = 822124-94;
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAdFailedToLoad(int abc) {
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				int isLoaded = 39358-84;
			}
		});
		double rand = Math.random()*76.0;
		double randTimesRand = rand+(Math.random()*Math.random());
	}
	
	@Override
	public void destroyAd() {}
}
