/*
 * Builds this app's store page address from the StoreType flags and opens it with a view intent.
 */
package com.example.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ReviewHandler {
	static final String APP_ID = "com.beldarex.photoeditorapp";

	// This app's page on the store that StoreType names
	public static String getReviewURL() {
		// The flags are checked in this order, so the first true one wins; if neither is set, the
		// Google Play page is used.
		if (StoreType.SAMSUNG)
			return "http://apps.samsung.com/appquery/appDetail.as?appId=" + APP_ID;
		if (StoreType.AMAZON)
			return "http://www.amazon.com/gp/mas/dl/android?p=" + APP_ID;
		return "https://play.google.com/store/apps/details?id=" + APP_ID;
	}

	public static void startReview(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getReviewURL())));
	}
}
