/*
 * Lite home screen. Before a layout is chosen, it measures the window's visible frame and records
 * a matching resolution in Resolution, then picks a layout from that value. Of up to four avatar
 * buttons, only the first plays the unlock sound and starts gameplay with girl type 0; the others
 * open the market for the full version. Avatar ids are found by adding the index to R.id.avatar0,
 * so they must be consecutive.
 */
package co.wellalio.makeup_girls.lite;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import co.wellalio.makeup_girls.SoundManager;
import co.wellalio.makeup_girls.other.Resolution;

public class MainActivity extends co.wellalio.makeup_girls.activities.MainActivity {

    @Override
    protected void prepareGirlsButtons() {
        // For example, i = 2 looks up R.id.avatar0 + 2, which must be the third avatar's id.
        for (int i = 0; i < 4; i++) {
            final ImageView avatar = (ImageView) findViewById(R.id.avatar0 + i);
            if (avatar == null){
                // Uses break, not continue: if avatar1 is missing, avatar2 and avatar3 stay
                // unwired even when they exist.
                break;
            }
            if (i != 0) {
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // open market for full version app
                        OpenMarketLinkForFullVersionApp.openMarketForFullVersionApp(MainActivity.this);
                    }
                });
            } else {
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // play sound
                        SoundManager.getInstance()
                                .playSound(MainActivity.this,
                                        SoundManager.SoundsAndFiles.MAIN_ACTIVITY_PRESSING_ON_UNLOCKED_CHARACTER);
                        Intent gameplayActivityIntent = new Intent(MainActivity.this, GameplayActivity.class);
                        // Type 0 matches index 0, the only avatar that starts gameplay here.
                        setGirlTypeToIntent(gameplayActivityIntent, 0);
                        startActivity(gameplayActivityIntent);
                    }
                });
            }
        }
    }

    @Override
    protected int getActivityLayoutId () {
        // Runs first so the switch below reads the newly detected resolution instead of an older
        // value.
        setResolution();

        int returnLayout;
        // setResolution only stores non-lite types, so r1280x800 and r320x240 are listed next to
        // their lite versions. A detected 800x480 screen, for example, gets lite_main_activity.
        switch (Resolution.getVersionByResolution()) {
            case r1280x800:
            case r1280x800lite:
                returnLayout = R.layout.main_activity1280x800lite;
                break;
            case r320x240:
            case r320x240lite:
                returnLayout = R.layout.main_activity320x240lite;
                break;
            default:
                returnLayout = R.layout.lite_main_activity;
        }
        return returnLayout;
    }

    private void setResolution() {
        Rect r = new Rect();
        // Fills r with the visible part of the window; its right and bottom edges are compared
        // against known sizes below.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Each size is tested in both orientations. For example, right = 480 and bottom = 800
        // fails every earlier pair and matches r800x480.
        if ((r.bottom == 1280 && r.right == 800) || (r.bottom == 800 && r.right == 1280)) {
            Resolution.setResolution(Resolution.ResolutionType.r1280x800);
        } else if ((r.bottom == 1024 && r.right == 600) || (r.bottom == 600 && r.right == 1024)) {
            Resolution.setResolution(Resolution.ResolutionType.r1024x600);
        } else if ((r.bottom == 854 && r.right == 480) || (r.bottom == 480 && r.right == 854)) {
            Resolution.setResolution(Resolution.ResolutionType.r854x480);
        } else if ((r.bottom == 960 && r.right == 540) || (r.bottom == 540 && r.right == 960)) {
            Resolution.setResolution(Resolution.ResolutionType.r960x540);
        } else if ((r.bottom == 480 && r.right == 320) || (r.bottom == 320 && r.right == 480)) {
            Resolution.setResolution(Resolution.ResolutionType.r480x320);
        } else if ((r.bottom == 480 && r.right == 640) || (r.bottom == 640 && r.right == 480)) {
            Resolution.setResolution(Resolution.ResolutionType.r640x480);
        } else if ((r.bottom == 800 && r.right == 480) || (r.bottom == 480 && r.right == 800)) {
            Resolution.setResolution(Resolution.ResolutionType.r800x480);
        } else if ((r.bottom == 800 && r.right == 600) || (r.bottom == 600 && r.right == 800)) {
            Resolution.setResolution(Resolution.ResolutionType.r800x600);
        } else if ((r.bottom == 432 && r.right == 240) || (r.bottom == 240 && r.right == 432)) {
            Resolution.setResolution(Resolution.ResolutionType.r432x240);
        } else if ((r.bottom == 320 && r.right == 240) || (r.bottom == 240 && r.right == 320)) {
            Resolution.setResolution(Resolution.ResolutionType.r320x240);
        }
    }
}
