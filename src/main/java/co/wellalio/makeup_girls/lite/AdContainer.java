/*
 * Inflates the ad layout into this frame and attaches a keyword-supplying AdViewListener to the
 * banner ad view inside it. Which banner id is looked up depends on the current Resolution
 * version: the 480x320 and 432x240 lite versions use a smaller banner, and every other version
 * uses the default one. If no banner is found, only a debug message is logged.
 */
package co.wellalio.makeup_girls.lite;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.wellalio.makeup_girls.other.Resolution;

import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

public class AdContainer extends FrameLayout {

    private static final String TAG = "AdContainer";

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout to the container, so the banner
        // views become children of this frame.
        View v = inflater.inflate(R.layout.adview_layout, this);
        this.prepareAdView(v);
    }

    private void prepareAdView(View includeView) {
        MobclixMMABannerXLAdView adView;
        // Reads whatever version Resolution holds at construction time, so the banner choice
        // follows the value set before this view is inflated.
        switch (Resolution.getVersionByResolution()) {
            case r480x320lite:
            case r432x240lite:
                adView = (MobclixMMABannerXLAdView) includeView.findViewById(R.id.banner_adview_small);
                break;
            default:
                adView = (MobclixMMABannerXLAdView) includeView.findViewById(R.id.banner_adview);
                break;
        }
        // A null result means the inflated layout has no banner under the chosen id.
        if (adView != null) {
            // keywords for Mobclix AdView
            String mobclix_keywords = getResources().getString(R.string.lite_adview_keywords);

            MobclixAdViewListener adViewListener = new AdViewListener(mobclix_keywords);
            adView.addMobclixAdViewListener(adViewListener);

        } else {
            Log.d(TAG,"adview doesn't exist inside current activity :" + this.toString());
        }
    }
}
