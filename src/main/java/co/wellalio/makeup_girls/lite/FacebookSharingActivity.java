/*
 * Lite variant of the Facebook sharing screen that only overrides which layout the inherited
 * activity uses. The 480x320 and 432x240 lite versions get their own layouts, and every other
 * version gets the generic lite layout.
 */
package co.wellalio.makeup_girls.lite;

import co.wellalio.makeup_girls.other.Resolution;

public class FacebookSharingActivity extends co.wellalio.makeup_girls.activities.facebook_sharing_activity.FacebookSharingActivity {

    @Override
    protected int getActivityLayoutId() {
        int returnLayout;
        switch (Resolution.getVersionByResolution()) {
            case r480x320lite:
                returnLayout = R.layout.facebook_sharing_activity_480x320lite;
                break;
            case r432x240lite:
                returnLayout = R.layout.facebook_sharing_activity_432x240lite;
                break;
            default:
                returnLayout = R.layout.lite_facebook_sharing_activity;
        }
        return returnLayout;
    }
}
