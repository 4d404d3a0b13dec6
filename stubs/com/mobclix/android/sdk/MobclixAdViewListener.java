/*
 * Stand-in for the Mobclix ad SDK's MobclixAdViewListener (an ad service, not rebuilt).
 */
package com.mobclix.android.sdk;

public interface MobclixAdViewListener
{
	String keywords();

	String query();

	void onSuccessfulLoad(MobclixAdView adView);

	void onFailedLoad(MobclixAdView adView, int errorCode);

	boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode);

	void onAdClick(MobclixAdView adView);

	void onCustomAdTouchThrough(MobclixAdView adView, String string);
}
