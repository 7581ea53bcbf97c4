/*
 * Stand-in for the AdBridge ad SDK (stubs/, see README): the calls the app makes, showing no ads.
 */
package com.adbridge.adsdk;

import android.app.Activity;

import com.adbridge.adsdk.adaptorImpl.BridgeBannerView;

public class AdStart {
	public enum StoreType { GOOGLE, SAMSUNG, AMAZON }

	public static void initialize(Activity activity, String appName, StoreType storeType) {
	}

	public static BridgeBannerView getBanner(Activity activity) {
		return new BridgeBannerView(activity);
	}

	public static void setUpInGameInterstitial(Activity activity) {
	}

	public static void showInGameInterstitial() {
	}

	public static void showInterstitial() {
	}
}
