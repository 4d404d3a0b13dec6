package co.wellalio.makeup_girls.lite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Leads the player of the lite edition to the full edition's page in the market.
 */
public final class OpenMarketLinkForFullVersionApp {

    private static final String FULL_VERSION_MARKET_LINK = "market://details?id=co.wellalio.makeup_girls";

    public static void openMarketForFullVersionApp(Activity activity) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FULL_VERSION_MARKET_LINK));
        activity.startActivity(marketIntent);
    }
}
