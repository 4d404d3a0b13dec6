/*
 * Lite gameplay screen that picks a layout for the current lite resolution, shows a full-version
 * button that opens the market, and sends sharing to this package's lite SharingActivity. A click
 * disables the button so repeated taps cannot open the market again. onResume enables it again
 * when the user comes back.
 */
package co.wellalio.makeup_girls.lite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.wellalio.makeup_girls.other.Resolution;

public class GameplayActivity extends co.wellalio.makeup_girls.activities.gameplay_activity.GameplayActivity {

    @Override
    protected int getActivityLayoutId() {
        int returnLayout;
        // Seven lite versions each map to their own layout. Any other value, including non-lite
        // versions such as r854x480, falls through to lite_gameplay_activity.
        switch (Resolution.getVersionByResolution()) {
            case r1280x800lite:
                returnLayout = R.layout.gameplay_activity_1280x800lite;
                break;
            case r1024x600lite:
                returnLayout = R.layout.gameplay_activity_1024x600lite;
                break;
            case r960x540lite:
                returnLayout = R.layout.gameplay_activity_960x540lite;
                break;
            case r640x480lite:
                returnLayout = R.layout.gameplay_activity_640x480lite;
                break;
            case r480x320lite:
                returnLayout = R.layout.gameplay_activity_480x320lite;
                break;
            case r432x240lite:
                returnLayout = R.layout.gameplay_activity_432x240lite;
                break;
            case r320x240lite:
                returnLayout = R.layout.gameplay_activity_320x240lite;
                break;
            default:
                returnLayout = R.layout.lite_gameplay_activity;
        }
        return returnLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Whichever layout was chosen above must contain fullVersionButton; otherwise findViewById
        // returns null and the next line throws a NullPointerException.
        final View fullVersionButton = findViewById(R.id.fullVersionButton);

        fullVersionButton.setVisibility(View.VISIBLE);
        fullVersionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenMarketLinkForFullVersionApp.openMarketForFullVersionApp(GameplayActivity.this);
                // disable full version button
                fullVersionButton.setEnabled(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looked up again because onCreate kept the reference only in a local variable. onResume
        // also runs after onCreate, so the button starts enabled.
        final View fullVersionButton = findViewById(R.id.fullVersionButton);
        // re-enable the button that was disabled when the market was opened
        fullVersionButton.setEnabled(true);

    }

    @Override
    protected void openSharingActivity(){
        // Opens the lite SharingActivity from this package instead of the inherited target.
        Intent sharingActivityIntent = new Intent(GameplayActivity.this, SharingActivity.class);
        startActivity(sharingActivityIntent);
    }
}
