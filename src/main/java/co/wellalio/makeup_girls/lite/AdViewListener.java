/*
 * Receives Mobclix banner callbacks, supplies the keyword string given at construction, and
 * controls the banner's visibility. A successful load makes the view visible. An open-allocation
 * code of -1006 hides the view and returns true, and every other code returns false. The remaining
 * callbacks only log, and query returns null.
 */
package co.wellalio.makeup_girls.lite;

import android.util.Log;
import android.view.View;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;

public class AdViewListener implements MobclixAdViewListener {

    /**
     * Set once in the constructor and handed back unchanged by keywords().
     */
    private final String _keywords;
    private static final String TAG = "AdViewListener";

    public AdViewListener(String keywords) {
        _keywords = keywords;
    }

    @Override
    public String query() {
        Log.d(TAG, "query");
        return null;
    }

    @Override
    public void onSuccessfulLoad(MobclixAdView adView) {
        // when ad is loaded - set visible the ad view
        adView.setVisibility(View.VISIBLE);
        Log.d(TAG, "onSuccessfulLoad");
    }

    @Override
    public boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode) {
        // Starts false, so any code not matched below, including unlisted ones, reports false.
        boolean isUsedSubAllocation = false;
        switch (openAllocationCode) {
            case -1006:
                Log.d(TAG, "using SUBALLOCATION");
                // The view is hidden before true is returned for this code.
                adView.setVisibility(View.INVISIBLE);
                isUsedSubAllocation = true;
                break;
            // These three codes only log and return false, exactly like unlisted codes.
            case -750:
            case -10100:
            case -111111:
                Log.d(TAG, "using admob or MILLENNIAL");
                break;
        }
        return isUsedSubAllocation;
    }

    @Override
    public void onFailedLoad(MobclixAdView adView, int errorCode) {
        Log.d(TAG, "onFailedLoad" + errorCode);
    }

    @Override
    public void onCustomAdTouchThrough(MobclixAdView adView, String string) {
        Log.d(TAG, "onCustomAdTouchThrough");
    }

    @Override
    public void onAdClick(MobclixAdView adView) {
        Log.d(TAG, "onAdClick");
    }

    @Override
    public String keywords() {
        return _keywords;
    }
}
