/*
 * Stand-in for the AdBridge ad SDK's banner (stubs/, see README): an empty view where the banner would be.
 */
package com.adbridge.adsdk.adaptorImpl;

import android.content.Context;
import android.view.View;

public class BridgeBannerView extends View {
	public BridgeBannerView(Context context) {
		super(context);
	}
}
