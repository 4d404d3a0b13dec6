/*
 * Entry screen: it prepares the sound manager, shows a splash layout with its sound for two
 * seconds, then swaps in a main layout chosen from the visible screen size and wires four
 * character buttons that each start GameplayActivity with the chosen character's index in an
 * intent extra. extractGirlType reads that index back. setResolution writes the Resolution state
 * before the layout choice reads it.
 */
package co.wellalio.makeup_girls.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import co.wellalio.makeup_girls.R;
import co.wellalio.makeup_girls.SoundManager;
import co.wellalio.makeup_girls.activities.gameplay_activity.GameplayActivity;
import co.wellalio.makeup_girls.other.Resolution;

public class MainActivity extends BaseActivity {

    private final static String SELECTED_GIRL_TYPE = "selectedGirlType";
    private static final long SPLASH_SCREEN_DURATION_IN_MS = 2 * 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sound manager is prepared before the first sound of the app.
        SoundManager.getInstance().initialize(this);
        SoundManager.getInstance().playSound(MainActivity.this, SoundManager.SoundsAndFiles.SPLASH_SCREEN_SOUND);
        // Runs on the main thread, because the Handler is created in onCreate and so uses that
        // thread's looper. The layout is set before the buttons are looked up because findViewById
        // only finds views in the current layout.
        Runnable whatToDoAfterSplashScreen = new Runnable() {
            @Override
            public void run() {
                setContentView(getActivityLayoutId());
                prepareGirlsButtons();
            }
        };

        setContentView(R.layout.splash_screen_layout);
        // Delay is 2 * 1000 = 2000 ms after the splash layout is shown.
        new Handler().postDelayed(whatToDoAfterSplashScreen, SPLASH_SCREEN_DURATION_IN_MS);

    }

    @Override
    protected int getActivityLayoutId() {
        int returnLayout = R.layout.main_activity;

        // Must run before getVersionByResolution so the switch sees this window's size; if no size
        // matches, the earlier Resolution value stays.
        setResolution();

        // Both 320x240 variants share one small layout; every other case keeps main_activity.
        switch (Resolution.getVersionByResolution()) {
            case r320x240lite:
                returnLayout = R.layout.main_activity320x240;
                break;
            case r320x240:
                returnLayout = R.layout.main_activity320x240;
                break;
            default:
                break;
        }

        return returnLayout;
    }

    protected void prepareGirlsButtons() {


        // the four girl buttons have consecutive ids starting at the first doll
        for (int i = 0; i < 4; i++) {
            ImageView girlButton = (ImageView) findViewById(R.id.mainActivityImaveView_Doll1 + i);

            if (girlButton != null) {
                // Copied into a final local so each click listener captures its own button's
                // index, 0 to 3, rather than the loop variable.
                final int currentGirlType = i;
                girlButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SoundManager.getInstance().playSound(MainActivity.this, SoundManager.SoundsAndFiles.MAIN_ACTIVITY_PRESSING_ON_UNLOCKED_CHARACTER);
                        Intent gameActivityIntent = new Intent(MainActivity.this, GameplayActivity.class);
                        setGirlTypeToIntent(gameActivityIntent, currentGirlType);
                        startActivity(gameActivityIntent);

                    }
                });


            }
        }
    }

    protected static void setGirlTypeToIntent(Intent targetIntent, int girlType) {
        targetIntent.putExtra(SELECTED_GIRL_TYPE, girlType);

    }

    public static int extractGirlType(Intent intent) {
        // Returns 0 when the intent carries no such extra, for example when it was built without
        // setGirlTypeToIntent.
        int returnGirlType = 0;//default type is zero
        returnGirlType = intent.getIntExtra(SELECTED_GIRL_TYPE, returnGirlType);
        return returnGirlType;
    }

    private void setResolution() {

        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // Matches the visible frame's bottom and right edges against known sizes in either
        // orientation: a frame with right 480 and bottom 800 matches the 800x480 case, and a size
        // not listed sets nothing.
        if ((rectangle.bottom == 1280 && rectangle.right == 800) || (rectangle.bottom == 800 && rectangle.right == 1280))
            Resolution.setResolution(Resolution.ResolutionType.r1280x800);

        else if ((rectangle.bottom == 1024 && rectangle.right == 600) || (rectangle.bottom == 600 && rectangle.right == 1024))
            Resolution.setResolution(Resolution.ResolutionType.r1024x600);

        else if ((rectangle.bottom == 854 && rectangle.right == 480) || (rectangle.bottom == 480 && rectangle.right == 854))
            Resolution.setResolution(Resolution.ResolutionType.r854x480);

        else if ((rectangle.bottom == 960 && rectangle.right == 540) || (rectangle.bottom == 540 && rectangle.right == 960))
            Resolution.setResolution(Resolution.ResolutionType.r960x540);

        else if ((rectangle.bottom == 480 && rectangle.right == 320) || (rectangle.bottom == 320 && rectangle.right == 480))
            Resolution.setResolution(Resolution.ResolutionType.r480x320);

        else if ((rectangle.bottom == 480 && rectangle.right == 640) || (rectangle.bottom == 640 && rectangle.right == 480))
            Resolution.setResolution(Resolution.ResolutionType.r640x480);

        else if ((rectangle.bottom == 800 && rectangle.right == 480) || (rectangle.bottom == 480 && rectangle.right == 800))
            Resolution.setResolution(Resolution.ResolutionType.r800x480);

        else if ((rectangle.bottom == 800 && rectangle.right == 600) || (rectangle.bottom == 600 && rectangle.right == 800))
            Resolution.setResolution(Resolution.ResolutionType.r800x600);

        else if ((rectangle.bottom == 432 && rectangle.right == 240) || (rectangle.bottom == 240 && rectangle.right == 432))
            Resolution.setResolution(Resolution.ResolutionType.r432x240);

        else if ((rectangle.bottom == 320 && rectangle.right == 240) || (rectangle.bottom == 240 && rectangle.right == 320))
            Resolution.setResolution(Resolution.ResolutionType.r320x240);

    }

}
