/*
 * Checks the app's entry flow under Robolectric. Launching through the package's launcher intent
 * shows a coloured splash with its sound and then, exactly 2 s after creation, the main screen.
 * The resolution is picked from the screen size. On the main screen only the first avatar opens
 * the gameplay screen, and the other three open the full version's market page. A screen size with
 * no matching resolution leaves the stored resolution as it was.
 */
package co.wellalio.makeup_girls.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import co.wellalio.makeup_girls.other.Resolution;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class MainScreenTest {

    /** Also the start command: launches the app the way a device's launcher does. */
    @Test
    public void launcherShowsSplashWithSoundThenLiteMainScreen() throws Exception {
        Sounds sounds = new Sounds();
        Resolution.setResolution(Resolution.ResolutionType.r800x480);
        // The launcher activity is taken from the manifest and loaded by its class name, so the
        // test starts whatever activity a device's launcher would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The clock is read before and after setup, so the 2 s can be measured from the moment of
        // creation.
        long created = SystemClock.uptimeMillis();
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        long setUp = SystemClock.uptimeMillis();
        View splash = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The splash is the first child of the content view, and its background colour is checked.
        assertEquals(activity.getColor(R.color.splash), ((ColorDrawable) splash.getBackground()).getColor());
        assertTrue(sounds.played(R.raw.splash_screen_sound));

        // onCreate ran between created and setUp; the splash lasts 2 s from there
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 1999 - setUp));
        assertNull(activity.findViewById(R.id.avatar0));
        // Together with the idle above this makes exactly 2000 ms after created; in the example,
        // 31 ms more reaches 2100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(setUp - created + 1));
        assertNotNull(activity.findViewById(R.id.avatar3));
        assertEquals(Resolution.ResolutionType.r480x320, Resolution.getResolution());
        // Prints the started class and the number of avatars beside avatar0.
        System.out.println("Started " + activity.getClass().getName() + ": main screen with "
                + ((ViewGroup) activity.findViewById(R.id.avatar0).getParent()).getChildCount() + " girls");
    }

    @Test
    public void onlyTheFirstGirlPlaysAndTheOthersOpenTheMarket() {
        Sounds sounds = new Sounds();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        activity.findViewById(R.id.avatar0).performClick();
        Intent gameplay = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameplayActivity.class.getName(), gameplay.getComponent().getClassName());
        // The gameplay intent is expected to carry girl type 0.
        assertEquals(0, MainActivity.extractGirlType(gameplay));
        assertTrue(sounds.played(R.raw.main_activity_pressing_on_unlocked_character));

        for (int i = 1; i < 4; i++) {
            // The avatar ids are expected to be consecutive after avatar0.
            activity.findViewById(R.id.avatar0 + i).performClick();
            Intent market = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals("market://details?id=co.wellalio.makeup_girls", market.getDataString());
            // These are implicit intents with no component, so the system picks the app that
            // handles the market link.
            assertNull(market.getComponent());
        }
        // No other activity was started beyond the four checked above.
        assertFalse(shadowOf(activity).getNextStartedActivity() != null);
    }

    @Test
    @Config(qualifiers = "w640dp-h400dp-land-mdpi")
    public void anUnknownScreenSizeKeepsTheResolutionAsItWas() {
        // 640 by 400 dp matches no known size, so the r1024x600 set here is expected to stay while
        // the main screen still appears.
        Resolution.setResolution(Resolution.ResolutionType.r1024x600);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(activity.findViewById(R.id.avatar0));
        assertEquals(Resolution.ResolutionType.r1024x600, Resolution.getResolution());
    }
}
