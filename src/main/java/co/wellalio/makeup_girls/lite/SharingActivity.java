/*
 * Lite-edition sharing screen that reuses the base sharing activity and adds a full-screen ad and
 * its own choice of layout and follow-up screens. An ad is requested on every resume and shown
 * when the user goes back. The layout comes from the resolution-and-edition value in Resolution,
 * and the Twitpic and Facebook intents point at classes in this package.
 */
package co.wellalio.makeup_girls.lite;

import android.content.Intent;
import android.os.Bundle;

import co.wellalio.makeup_girls.other.Resolution;

import com.mobclix.android.sdk.MobclixFullScreenAdView;

public class SharingActivity
	extends co.wellalio.makeup_girls.activities.sharing_activity.SharingActivity
{
    @Override
	protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    }

	/**
	 * Created lazily in onResume and cleared in goBack, so it is non-null only between a resume
	 * and the next back navigation.
	 */
	private MobclixFullScreenAdView _adview;

	@Override
	protected void onResume() {
		super.onResume();
		if (_adview == null) {
			_adview = new MobclixFullScreenAdView(SharingActivity.this);
		}
		// Requests on every resume, reusing the same view as long as goBack has not cleared it.
		_adview.requestAd();
	}

	@Override
	protected void goBack() {
		super.goBack();
		if (_adview != null) {
			// Shown after the base goBack runs; dropping the reference makes the next onResume
			// build a new view rather than reuse this one.
			_adview.displayRequestedAd();
			_adview = null;
		}
	}
    
	@Override
	protected int getActivityLayoutId()
	{
		return getLayout();
	}
	/**
	 * returns layout for current device resolution
	 */
	private int getLayout() {
		// Fallback for any value without a case, such as r800x480lite or r854x480lite.
		int returnLayout = R.layout.lite_sharing_activity;
		
		// Example: with curr_resolution r1024x600 and the LITE state in Fullite, this yields
		// r1024x600lite and so sharing_activity_1024x600lite.
		switch (Resolution.getVersionByResolution() )
		{
		case r1280x800:
		{
			returnLayout = R.layout.sharing_activity_1280x800;
			break;
		}
		case r1280x800lite:
		{
			returnLayout = R.layout.sharing_activity_1280x800lite;
			break;
		}
		case r1024x600:
		{
			returnLayout = R.layout.sharing_activity_1024x600;
			break;
		}
		case r1024x600lite:
		{
			returnLayout = R.layout.sharing_activity_1024x600lite;
			break;
		}
		case r960x540:
		{
			returnLayout = R.layout.sharing_activity_960x540;
			break;
		}
		case r960x540lite:
		{
			returnLayout = R.layout.sharing_activity_960x540lite;
			break;
		}
		case r480x320:
		{
			returnLayout = R.layout.sharing_activity_480x320;
			break;
		}
		case r480x320lite:
		{
			returnLayout = R.layout.sharing_activity_480x320lite;
			break;
		}
		case r432x240:
		{
			returnLayout = R.layout.sharing_activity_432x240;
			break;
		}
		case r432x240lite:
		{
			returnLayout = R.layout.sharing_activity_432x240lite;
			break;
		}
		case r320x240:
		{
			returnLayout = R.layout.sharing_activity_320x240;
			break;
		}
		case r320x240lite:
		{
			returnLayout = R.layout.sharing_activity_320x240lite;
			break;
		}
		}

		return returnLayout;
	}

	@Override
	protected Intent getTwitpicActivityIntent()
	{
		return new Intent(SharingActivity.this, TwitpicSharingActivity.class);
	}

	@Override
	protected Intent getFacebookActivityIntent()
	{
		return new Intent(SharingActivity.this, FacebookSharingActivity.class);
	}

}
