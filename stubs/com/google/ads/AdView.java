/*
 * Stand-in for the AdMob SDK's banner view (an ad service, not rebuilt here): a plain View
 * that takes the same constructor and loadAd call, shows no ad and asks no server.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}
}
