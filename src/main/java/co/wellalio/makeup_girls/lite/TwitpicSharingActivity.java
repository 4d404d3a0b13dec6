/*
 * Lite Twitpic sharing screen that differs from its base only in the layout it picks for the
 * current resolution and edition.
 */
package co.wellalio.makeup_girls.lite;

import co.wellalio.makeup_girls.other.Resolution;

public class TwitpicSharingActivity
		extends co.wellalio.makeup_girls.activities.twitpic_sharing_activity.TwitpicSharingActivity
{

	/**
	 * returns layout for current device resolution
	 */
	@Override
	protected int getActivityLayoutId()
	{
		int returnLayout = R.layout.lite_twitpic_sharing_activity;
		
		// r480x320lite reuses the 432x240lite layout; any value without a case keeps the default.
		switch (Resolution.getVersionByResolution() )
		{
		case r320x240lite:
		{
			returnLayout = R.layout.twitpic_sharing_activity_320x240lite;
			break;
		}
		case r432x240lite:
		case r480x320lite:
		{
			returnLayout = R.layout.twitpic_sharing_activity_432x240lite;
			break;
		}
		}

		return returnLayout;
	}
}
