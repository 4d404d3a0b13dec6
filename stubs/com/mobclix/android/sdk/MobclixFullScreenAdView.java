/*
 * Stand-in for the Mobclix ad SDK's full-screen ad (an ad service, not rebuilt): no ad loads, so
 * showing one shows nothing; both calls are only logged.
 */
package com.mobclix.android.sdk;

import android.app.Activity;
import android.util.Log;

public class MobclixFullScreenAdView
{
	private static final String TAG = "MobclixFullScreenAdView";

	public MobclixFullScreenAdView(Activity activity)
	{
	}

	public void requestAd()
	{
		Log.d(TAG, "requestAd");
	}

	public void displayRequestedAd()
	{
		Log.d(TAG, "displayRequestedAd");
	}
}
