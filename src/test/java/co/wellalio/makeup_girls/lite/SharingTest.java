/*
 * Exercises the lite build's sharing flow under Robolectric. Each test reaches the sharing screen
 * the way gameplay does: it clicks the camera button and builds SharingActivity from the intent
 * that click started, then follows one route out of it. The Facebook and TwitPic buttons must open
 * their own screens, and email must fire a send intent carrying the stored capture. Wall posts
 * travel to a local GraphServer whose recorded request is checked. Background work runs inline,
 * but its results reach the screen only once idle() drains the main looper, so every asynchronous
 * click is followed by idle() before a toast is read.
 */
package co.wellalio.makeup_girls.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import co.wellalio.makeup_girls.SoundManager;
import co.wellalio.makeup_girls.activities.sharing_activity.custom_views.RotatedImageView;
import co.wellalio.makeup_girls.other.Resolution;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mellevan.implementations.GraphServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SharingTest {

    /**
     * Records every sound the app loads, so a click can be checked for the sound it should
     * trigger.
     */
    private Sounds _sounds;

    @Before
    public void setUp() {
        _sounds = new Sounds();
        // Sounds is built before the manager is initialized, so any sound the manager loads
        // already passes through the recording provider.
        SoundManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        // 800x480 is the resolution for every test; the banner test changes it before building its
        // own activities, because layouts and banners follow the resolution set at creation.
        Resolution.setResolution(Resolution.ResolutionType.r800x480);
        // background work runs at once; its result reaches the screen when the main looper idles
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The sharing screen as the gameplay camera opens it. */
    private static ActivityController<SharingActivity> sharingFromTheCamera() {
        // setup() runs the whole create, start and resume cycle, so the gameplay layout is ready
        // to be clicked.
        GameplayActivity gameplay = Robolectric.buildActivity(GameplayActivity.class).setup().get();
        gameplay.findViewById(R.id.gameplayActivityCameraButton).performClick();
        // getNextStartedActivity pops the intent the click queued, and building from it gives
        // SharingActivity the same extras a real launch would.
        Intent intent = shadowOf(gameplay).getNextStartedActivity();
        return Robolectric.buildActivity(SharingActivity.class, intent).setup();
    }

    /**
     * Pops the next intent started from `from`, fails unless it targets `screen`, and builds that
     * screen from it. Each call consumes one intent, so calls must follow the clicks in the same
     * order.
     */
    private static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Runs every task already posted to the main looper, which is where inline background work
     * delivers its results.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sharingScreenShowsTheCaptureRotatedAndItsButtonsShare() {
        ActivityController<SharingActivity> controller = sharingFromTheCamera();
        SharingActivity sharing = controller.get();
        RotatedImageView girl = sharing.findViewById(R.id.sharingActivityGirlImage);
        // The shown drawable is the capture drawn into its box rotated by 2.5 degrees, whose
        // height is h·cos θ + w·sin θ. For a 100×200 capture that is 200·0.99905 + 100·0.04362 ≈
        // 204.2, checked here to within one pixel.
        assertEquals(2.5f, girl.getRotation(), 0);
        Bitmap shown = ((BitmapDrawable) girl.getDrawable()).getBitmap();
        Bitmap capture = GameplayActivity.extractSavedImage(sharing);
        double angle = Math.toRadians(2.5);
        assertEquals(capture.getHeight() * Math.cos(angle) + capture.getWidth() * Math.sin(angle), shown.getHeight(), 1);

        sharing.findViewById(R.id.sharingActivityFacebookShareButton).performClick();
        // The selection sound must have been loaded by the time the Facebook button's click
        // returns.
        assertTrue(_sounds.played(R.raw.selection));
        opened(sharing, FacebookSharingActivity.class);
        sharing.findViewById(R.id.sharingActivityTwitpicShareButton).performClick();
        opened(sharing, TwitpicSharingActivity.class);

        sharing.findViewById(R.id.sharingActivityEmailShareButton).performClick();
        Intent email = shadowOf(sharing).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("image/png", email.getType());
        // The email attaches the copy at the external path GameplayActivity kept, not the private
        // file; the next test covers the case where that path is gone.
        String external = GameplayActivity.extractSdCardImageFileName(sharing);
        assertEquals(Uri.fromFile(new File(external)), email.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("My Make-up Girl", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Look at the girl I made up!\nMade with Make-up Girls.", email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        // lite: the full-screen ad asked for on resume shows once, on back
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back is pressed twice so that a second display or a fresh request would show up in the
        // log; the two-entry list below rules out both, and the screen must still be finishing.
        sharing.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        sharing.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        List<String> ads = new ArrayList<>();
        // The full-screen ad calls are read from the log under their tag, in the order they were
        // made.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclixFullScreenAdView")) {
            ads.add(item.msg);
        }
        assertEquals(Arrays.asList("requestAd", "displayRequestedAd"), ads);
        assertTrue(sharing.isFinishing());
    }

    @Test
    public void emailSendsThePrivateCaptureWhenNoGalleryPathWasKept() {
        sharingFromTheCamera();
        Context app = RuntimeEnvironment.getApplication();
        // The first call only produces the capture. Clearing GameplayActivity's private
        // preferences then drops the kept gallery path, so a SharingActivity built without an
        // intent must fall back to the private file makeup_girl.png.
        app.getSharedPreferences("GameplayActivity", Context.MODE_PRIVATE).edit().clear().commit();
        SharingActivity sharing = Robolectric.buildActivity(SharingActivity.class).setup().get();
        sharing.findViewById(R.id.sharingActivityEmailShareButton).performClick();
        Intent email = shadowOf(sharing).getNextStartedActivity();
        assertEquals(Uri.fromFile(app.getFileStreamPath("makeup_girl.png")), email.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Each call builds a fresh gameplay screen and sharing screen, so every test using it starts
     * from its own capture.
     */
    private static <T extends Activity> T openedFromTheSharingScreen(int buttonId, Class<T> screen) {
        SharingActivity sharing = sharingFromTheCamera().get();
        sharing.findViewById(buttonId).performClick();
        return opened(sharing, screen);
    }

    private FacebookSharingActivity facebookScreen(String savedToken) {
        FacebookSharingActivity facebook = openedFromTheSharingScreen(R.id.sharingActivityFacebookShareButton, FacebookSharingActivity.class);
        // A null token leaves the preferences untouched, which is how tests reach the
        // not-logged-in path. A non-null token is written to the Facebook screen's activity
        // preferences under facebook_token before any click reads it.
        if (savedToken != null) {
            facebook.getPreferences(Context.MODE_PRIVATE).edit().putString("facebook_token", savedToken).commit();
        }
        ((EditText) facebook.findViewById(R.id.facebookSharingActivityMessageEditText)).setText("My girl & me");
        return facebook;
    }

    @Test
    public void facebookAppTakesTheImageWhenItIsThere() {
        // A resolve entry for the Facebook app's package, registered for image/png send intents,
        // makes the package manager report that app as present.
        ResolveInfo katana = new ResolveInfo();
        katana.activityInfo = new ActivityInfo();
        katana.activityInfo.packageName = "com.facebook.katana";
        katana.activityInfo.name = "com.facebook.katana.ShareActivity";
        katana.activityInfo.applicationInfo = new ApplicationInfo();
        katana.activityInfo.applicationInfo.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/png"), Collections.singletonList(katana));

        FacebookSharingActivity facebook = facebookScreen("token");
        facebook.findViewById(R.id.facebookSharingActivityShareButton).performClick();
        idle();
        // With the app present, sharing goes straight to its activity, with the message as the
        // title and a private facebook_image.png copy as the stream, and no toast follows.
        Intent share = shadowOf(facebook).getNextStartedActivity();
        assertEquals("com.facebook.katana.ShareActivity", share.getComponent().getClassName());
        assertEquals("My girl & me", share.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Uri.fromFile(facebook.getFileStreamPath("facebook_image.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void facebookLoginFailsWithoutASavedToken() {
        FacebookSharingActivity facebook = facebookScreen(null);
        facebook.findViewById(R.id.facebookSharingActivityShareButton).performClick();
        // Without a saved token the login fails, and the failure toast appears only after the
        // looper idles.
        idle();
        assertEquals("Could not log in to Facebook.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedTokenPostsTheImageAndMessageToTheWallAndLogoutForgetsIt() throws Exception {
        // try-with-resources stops the server at the end. Its default answer is a 200 with an id,
        // which the screen reports as success.
        try (GraphServer graph = new GraphServer()) {
            FacebookSharingActivity facebook = facebookScreen("saved-token");
            facebook.findViewById(R.id.facebookSharingActivityShareButton).performClick();
            idle();
            assertEquals("The image is on your wall.", ShadowToast.getTextOfLatestToast());
            // The token and message travel URL-encoded in the query string: spaces become + and &
            // becomes %26, so "My girl & me" turns into My+girl+%26+me.
            assertEquals("access_token=saved-token&message=My+girl+%26+me", graph.query);
            assertTrue(graph.contentType.startsWith("multipart/form-data; boundary="));
            // The image goes in a multipart part named upload_field with a fixed file name.
            // bodyText keeps the bytes one-to-one, so the PNG header bytes can be matched as text.
            assertTrue(graph.bodyText().contains("name=\"upload_field\"; filename=\"new_picture.png\"\r\nContent-Type: image/png\r\n\r\n\u0089PNG"));

            // Logout must remove the saved token from the preferences, so the share that follows
            // falls back to the login failure.
            facebook.findViewById(R.id.facebookSharingActivityLogoutButton).performClick();
            assertEquals("Logged out of Facebook.", ShadowToast.getTextOfLatestToast());
            assertFalse(facebook.getPreferences(Context.MODE_PRIVATE).contains("facebook_token"));
            facebook.findViewById(R.id.facebookSharingActivityShareButton).performClick();
            idle();
            assertEquals("Could not log in to Facebook.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void anErrorFromTheWallGivesTheFailureToast() throws Exception {
        try (GraphServer graph = new GraphServer()) {
            // A 400 answer with an error body must produce the failure toast rather than the
            // success toast.
            graph.status = 400;
            graph.response = "{\"error\":{\"message\":\"Invalid OAuth access token.\"}}";
            FacebookSharingActivity facebook = facebookScreen("stale-token");
            facebook.findViewById(R.id.facebookSharingActivityShareButton).performClick();
            idle();
            assertEquals("Could not post the image.", ShadowToast.getTextOfLatestToast());
        }
    }

    private static File[] twitpicUploads() {
        // Uploads for the user "player" get the "player-" prefix; a missing folder makes listFiles
        // return null, which counts as no uploads.
        File[] files = new File(System.getProperty("java.io.tmpdir"), "twitpic").listFiles((dir, name) -> name.startsWith("player-"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void twitpicNeedsUsernameAndPasswordThenStoresTheImageAndMessage() throws Exception {
        // Files from an earlier run are removed so the counts below see only this test's uploads.
        for (File file : twitpicUploads()) {
            file.delete();
        }
        TwitpicSharingActivity twitpic = openedFromTheSharingScreen(R.id.sharingActivityTwitpicShareButton, TwitpicSharingActivity.class);
        ((EditText) twitpic.findViewById(R.id.twitpicSharingActivityUsernameEditText)).setText("player");
        ((EditText) twitpic.findViewById(R.id.twitpicSharingActivityMessageEditText)).setText("my girl");
        View share = twitpic.findViewById(R.id.twitpicSharingActivityShareButton);
        // No password has been entered yet, so the upload is refused, the failure toast appears
        // and nothing is stored.
        share.performClick();
        idle();
        assertEquals("Could not send the image to TwitPic.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, twitpicUploads().length);

        ((EditText) twitpic.findViewById(R.id.twitpicSharingActivityPasswordEditText)).setText("secret");
        share.performClick();
        idle();
        assertEquals("The image is on TwitPic.", ShadowToast.getTextOfLatestToast());
        // The stored image and message share a base name, for example player-123.png beside
        // player-123.txt. ISO-8859-1 maps each byte to one char, so the image's opening bytes can
        // be compared as text.
        File image = Arrays.stream(twitpicUploads()).filter(file -> file.getName().endsWith(".png")).findFirst().get();
        assertTrue(new String(Files.readAllBytes(image.toPath()), "ISO-8859-1").startsWith("\u0089PNG"));
        File message = new File(image.getParent(), image.getName().replace(".png", ".txt"));
        assertEquals("my girl", new String(Files.readAllBytes(message.toPath()), "UTF-8"));
    }

    private static MobclixAdView banner(Activity activity, int id) {
        // findViewById is generic, so the result takes the banner type from this method's return
        // type.
        return activity.findViewById(id);
    }

    @Test
    public void liteScreensCarryTheBannerForTheirResolutionWithTheKeywordListener() {
        // At 480x320 only the small banner gets the listener; the regular banner id is left with
        // none.
        Resolution.setResolution(Resolution.ResolutionType.r480x320);
        Activity small = Robolectric.buildActivity(TwitpicSharingActivity.class).setup().get();
        assertEquals(0, banner(small, R.id.banner_adview).getMobclixAdViewListeners().size());
        MobclixAdViewListener listener = banner(small, R.id.banner_adview_small).getMobclixAdViewListeners().get(0);
        assertEquals("makeup,girls,fashion,beauty,game", listener.keywords());

        // At 1024x600 the roles swap, and the regular banner carries the listener.
        Resolution.setResolution(Resolution.ResolutionType.r1024x600);
        Activity regular = Robolectric.buildActivity(GameplayActivity.class).setup().get();
        assertEquals(0, banner(regular, R.id.banner_adview_small).getMobclixAdViewListeners().size());
        MobclixAdView adView = banner(regular, R.id.banner_adview);
        listener = adView.getMobclixAdViewListeners().get(0);

        // what the ad service calls back
        listener.onSuccessfulLoad(adView);
        assertEquals(View.VISIBLE, adView.getVisibility());
        // After onSuccessfulLoad makes the banner visible, an open-allocation code of -750 returns
        // false and leaves it visible, while -1006 returns true and hides it.
        assertFalse(listener.onOpenAllocationLoad(adView, -750));
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertTrue(listener.onOpenAllocationLoad(adView, -1006));
        assertEquals(View.INVISIBLE, adView.getVisibility());
    }
}
