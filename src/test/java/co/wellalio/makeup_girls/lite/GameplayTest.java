/*
 * Drives the lite gameplay screen under Robolectric. Before each test, the main screen is shown,
 * its first avatar is tapped, and GameplayActivity is built from the intent that tap started. The
 * tests then act on views with clicks and synthetic touches, and let the main looper run so
 * animations and posted work finish. They check the results through visibility, the resource ids
 * behind ImageView drawables, seek bar progress, layer alpha, started intents and the sounds the
 * Sounds helper reports as played.
 */
package co.wellalio.makeup_girls.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import co.wellalio.makeup_girls.SoundManager;
import co.wellalio.makeup_girls.activities.gameplay_activity.CosmeticItem;
import co.wellalio.makeup_girls.activities.gameplay_activity.CosmeticsManager;
import co.wellalio.makeup_girls.activities.gameplay_activity.custom_views.cosmetics_categories_toolbar.CosmeticsCategoriesToolbar;
import co.wellalio.makeup_girls.activities.gameplay_activity.custom_views.cosmetics_items_toolbar.EnhancedHorizontalScrollView;
import co.wellalio.makeup_girls.other.Resolution;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
// instrumented, so that the shake listener's System.currentTimeMillis() follows Robolectric's clock
@Config(instrumentedPackages = "co.wellalio.makeup_girls.activities.gameplay_activity")
public class GameplayTest {

    private Sounds _sounds;
    private ActivityController<GameplayActivity> _controller;
    private GameplayActivity _activity;

    @Before
    public void startFromTheMainScreen() {
        _sounds = new Sounds();
        Context app = RuntimeEnvironment.getApplication();
        SoundManager.getInstance().initialize(app);
        // Resolution is static, so it is set in every run to keep the chosen layouts from
        // depending on an earlier test.
        Resolution.setResolution(Resolution.ResolutionType.r800x480);
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer must be there before the activity starts, so its shake listener can
        // register and later receive the events sent in the shake test.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As in MainScreenTest, the main screen is given 2 s before avatar0 is tapped.
        idle(2000);
        main.findViewById(R.id.avatar0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        _controller = Robolectric.buildActivity(GameplayActivity.class, intent).setup();
        _activity = _controller.get();
        // Clears the sounds recorded while starting up, so each test sees only the sounds caused
        // by its own actions.
        _sounds.clear();
    }

    private static void idle(long ms) {
        // Runs the main looper's queued tasks and moves the clock forward, so animations and
        // delayed runnables end within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private <T extends View> T view(int id) {
        return _activity.findViewById(id);
    }

    private static int resId(ImageView imageView) {
        // 0 stands for an ImageView with no drawable, which lets tests compare a cleared layer
        // against 0.
        return imageView.getDrawable() == null ? 0 : shadowOf(imageView.getDrawable()).getCreatedFromResId();
    }

    private void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // The touch is at x 5 and the given y; only y matters for the vertical seek bar, and the
        // down time equals the event time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, y, 0));
    }

    /** An accelerometer reading with the same value on each axis. */
    static SensorEvent reading(SensorManager sensorManager, float value) {
        // The same value on all three axes makes the total change three times the change on a
        // single axis.
        return SensorEventBuilder.newBuilder(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[] {value, value, value}).build();
    }

    /**
     * Category icon ids are computed as this base plus category * 2, plus 1 for the highlighted
     * icon, so these drawables are expected to have consecutive ids in that order.
     */
    private static final int CATEGORY_ICONS = R.drawable.gameplay_activity_cosmetics_categories_toolbar_0;

    @Test
    public void catalogueFindsEveryCategoryWithItsItemsAndTheGirlStartsWithDefaultHair() {
        CosmeticsManager cosmeticsManager = new CosmeticsManager(_activity, 0);
        // Each of the 8 categories is expected to list 4 items, with the item at index 2 having id
        // 2 and the category's own number.
        for (int category = 0; category < 8; category++) {
            ArrayList<CosmeticItem> items = cosmeticsManager.getAllCosmeticsOfCategory(CosmeticItem.CosmeticType.getEnum(category));
            assertEquals(4, items.size());
            assertEquals(category, items.get(2).getCosmeticType().getEnumValue());
            assertEquals(2, items.get(2).getCosmeticItemId());
        }
        assertEquals(R.drawable.gameplay_activity_item_6_2_1, cosmeticsManager.getAllCosmeticsOfCategory(CosmeticItem.CosmeticType.HAIR_COLOR).get(1).getImageResourceId());
        assertEquals(R.drawable.gameplay_activity_item_1_2a, cosmeticsManager.getAllCosmeticsOfCategory(CosmeticItem.CosmeticType.LIPS).get(1).getImageResourceId());
        assertEquals(R.drawable.gameplay_activity_tn_item_3_2, cosmeticsManager.getAllCosmeticsOfCategory(CosmeticItem.CosmeticType.SHADER).get(1).getThumbnailImageResourceId());
        assertEquals(R.drawable.gameplay_activity_item_6_0_1, cosmeticsManager.getDefaultHairImageResourceId());
        assertNull(cosmeticsManager.getAllCosmeticsOfCategory(CosmeticItem.CosmeticType.UNDEFINED));

        // Before anything is tapped, the hair layer already shows the default hair and the face
        // shows the first girl.
        assertEquals(R.drawable.gameplay_activity_item_6_0_1, resId(view(R.id.gameplayActivityImageViewGirlHair)));
        assertEquals(R.drawable.gameplay_activity_girl1, resId(view(R.id.gameplayActivityImageViewGirlFace)));
    }

    private void assertCategoriesShown(int first) {
        assertEquals(View.VISIBLE, view(R.id.gameplayActivityCosmeticsCategoriesToolbar).getVisibility());
        for (int i = 0; i < 4; i++) {
            // Even offsets from the base are unhighlighted icons; for example, first 4 and slot 1
            // give the base + 10.
            assertEquals(CATEGORY_ICONS + (first + i) * 2, resId(view(R.id.gameplay_activity_cosmetics_categories_toolbar_0 + i)));
        }
    }

    @Test
    public void toggleButtonPagesTheCategoriesThenHidesThemAndShowsThemAgain() {
        ImageView toggle = view(R.id.gameplayActivityToggleCategoriesButton);
        assertCategoriesShown(0);

        // The pressed image shows only while the finger is down; lifting it clears the drawable
        // and starts a page change that is finished after 500 ms.
        touch(toggle, MotionEvent.ACTION_DOWN, 1);
        assertEquals(R.drawable.gameplay_activity_toggle_button_pressed, resId(toggle));
        touch(toggle, MotionEvent.ACTION_UP, 1);
        assertNull(toggle.getDrawable());
        idle(500);
        assertCategoriesShown(4);

        // A second press hides the toolbar and a third shows categories 0-3 again, so the button
        // cycles through three states.
        touch(toggle, MotionEvent.ACTION_DOWN, 1);
        touch(toggle, MotionEvent.ACTION_UP, 1);
        idle(500);
        assertEquals(View.GONE, view(R.id.gameplayActivityCosmeticsCategoriesToolbar).getVisibility());

        touch(toggle, MotionEvent.ACTION_DOWN, 1);
        touch(toggle, MotionEvent.ACTION_UP, 1);
        idle(500);
        assertCategoriesShown(0);
        assertTrue(_sounds.played(R.raw.gameplay_activity_category_selection));
    }

    @Test
    public void aCategoryChosenWhileTheCategoriesSlideIsShownAndTheToolbarStillPagesAndHides() {
        CosmeticsCategoriesToolbar categories = view(R.id.gameplayActivityCosmeticsCategoriesToolbar);
        ImageView toggle = view(R.id.gameplayActivityToggleCategoriesButton);
        View background = view(R.id.gameplayActivityLayoutBackground);
        // An ACTION_UP alone starts the page change, and the lips region is tapped while it is
        // running.
        touch(toggle, MotionEvent.ACTION_UP, 1);
        view(R.id.gameplayActivityLipsTouchRegion).performClick();
        idle(1000);
        assertEquals(1, categories.getSelectedCategoryIndex());
        touch(toggle, MotionEvent.ACTION_UP, 1);
        idle(1000);
        assertCategoriesShown(4);

        // A background tap followed at once by a lips tap leaves the categories visible with lips
        // still selected.
        background.performClick();
        view(R.id.gameplayActivityLipsTouchRegion).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals(1, categories.getSelectedCategoryIndex());
        background.performClick();
        idle(1000);
        assertEquals(View.GONE, categories.getVisibility());

        // a thumbnail tapped as the toolbar slides away selects nothing
        touch(toggle, MotionEvent.ACTION_UP, 1);
        idle(1000);
        background.performClick();
        _sounds.clear();
        view(R.id.gameplay_activity_cosmetics_categories_toolbar_2).performClick();
        idle(1000);
        // -1 means no category is selected.
        assertEquals(-1, categories.getSelectedCategoryIndex());
        assertFalse(_sounds.played(R.raw.gameplay_activity_category_selection));
        assertEquals(View.GONE, view(R.id.gameplayActivityCosmeticsItemsToolbar).getVisibility());
        touch(toggle, MotionEvent.ACTION_UP, 1);
        idle(1000);
        assertCategoriesShown(0);
    }

    @Test
    public void tappedCategoryIsHighlightedAndOpensItsItemsWithAlphaOnlyForMakeUp() {
        ViewGroup items = view(R.id.gameplayActivityCosmeticsItemsToolbarHorizontalLayout);
        View alphaToolbar = view(R.id.gameplayActivityAlphaToolbar);

        view(R.id.gameplay_activity_cosmetics_categories_toolbar_2).performClick();
        idle(1000);
        // Category 2's icon shows the highlighted variant (+1), while category 1 beside it stays
        // plain.
        assertEquals(CATEGORY_ICONS + 2 * 2 + 1, resId(view(R.id.gameplay_activity_cosmetics_categories_toolbar_2)));
        assertEquals(CATEGORY_ICONS + 1 * 2, resId(view(R.id.gameplay_activity_cosmetics_categories_toolbar_1)));
        assertEquals(View.VISIBLE, view(R.id.gameplayActivityCosmeticsItemsToolbar).getVisibility());
        assertEquals(4, items.getChildCount());
        assertEquals(R.drawable.gameplay_activity_tn_item_2_1, resId((ImageView) items.getChildAt(0)));
        assertEquals(View.VISIBLE, alphaToolbar.getVisibility());

        // earrings take no alpha
        ImageView toggle = view(R.id.gameplayActivityToggleCategoriesButton);
        touch(toggle, MotionEvent.ACTION_UP, 1);
        idle(1000);
        // On the second page, slot 0 holds category 4, the earrings.
        view(R.id.gameplay_activity_cosmetics_categories_toolbar_0).performClick();
        idle(1000);
        assertEquals(R.drawable.gameplay_activity_tn_item_4_1, resId((ImageView) items.getChildAt(0)));
        // isShown also turns false when an ancestor is hidden, so this holds whether the bar or
        // its toolbar is gone.
        assertFalse(alphaToolbar.isShown());
    }

    @Test
    public void tappedItemGoesOnItsLayerAndOffAgainWhileTheArrowsScroll() {
        ViewGroup items = view(R.id.gameplayActivityCosmeticsItemsToolbarHorizontalLayout);
        ImageView lips = view(R.id.gameplayActivityImageViewGirlLips);
        view(R.id.gameplay_activity_cosmetics_categories_toolbar_1).performClick();
        // The tap takes effect at once with no idle, and a second tap on the same item removes it
        // from the layer.
        items.getChildAt(1).performClick();
        assertEquals(R.drawable.gameplay_activity_item_1_2a, resId(lips));
        assertTrue(_sounds.played(R.raw.selection));
        items.getChildAt(1).performClick();
        assertNull(lips.getDrawable());

        ImageView hair = view(R.id.gameplayActivityImageViewGirlHair);
        view(R.id.gameplayActivityHairTouchRegion).performClick();
        idle(1000);
        items.getChildAt(3).performClick();
        assertEquals(R.drawable.gameplay_activity_item_6_4_1, resId(hair));
        // For hair, a second tap brings back the default hair instead of leaving the layer empty.
        items.getChildAt(3).performClick();
        assertEquals(R.drawable.gameplay_activity_item_6_0_1, resId(hair));

        EnhancedHorizontalScrollView scrollView = view(R.id.gameplayActivityCosmeticsToolbarHorizontalScrollView);
        View left = view(R.id.gameplayActivityCosmeticsItemsToolbarLeftArrow);
        View right = view(R.id.gameplayActivityCosmeticsItemsToolbarRightArrow);
        right.performClick();
        idle(1000);
        scrollView.computeScroll(); // what the next frame does
        // The right arrow scrolls to the end, whose offset is the content width minus the viewport
        // width; there the right arrow hides and the left one shows.
        assertEquals(items.getWidth() - scrollView.getWidth(), scrollView.getScrollX());
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.INVISIBLE, right.getVisibility());
        left.performClick();
        idle(1000);
        scrollView.computeScroll();
        assertEquals(0, scrollView.getScrollX());
        assertEquals(View.INVISIBLE, left.getVisibility());
    }

    @Test
    public void eachTouchRegionSelectsItsCategoryAndTheBackgroundHidesTheToolbars() {
        // Pairs of a touch region id and its category number; several categories have two regions.
        int[][] regions = {
                {R.id.gameplayActivityMascaraTouchRegion0, 0}, {R.id.gameplayActivityMascaraTouchRegion1, 0},
                {R.id.gameplayActivityLipsTouchRegion, 1},
                {R.id.gameplayActivityRougeTouchRegion0, 2}, {R.id.gameplayActivityRougeTouchRegion1, 2},
                {R.id.gameplayActivityShaderTouchRegion0, 3}, {R.id.gameplayActivityShaderTouchRegion1, 3},
                {R.id.gameplayActivityEarringsTouchRegion0, 4}, {R.id.gameplayActivityEarringsTouchRegion1, 4},
                {R.id.gameplayActivityHairAccessoryTouchRegion, 5}, {R.id.gameplayActivityHairTouchRegion, 6},
                {R.id.gameplayActivityEyecolorTouchRegion0, 7}, {R.id.gameplayActivityEyecolorTouchRegion1, 7}};
        CosmeticsCategoriesToolbar categories = view(R.id.gameplayActivityCosmeticsCategoriesToolbar);
        ViewGroup items = view(R.id.gameplayActivityCosmeticsItemsToolbarHorizontalLayout);
        for (int[] region : regions) {
            view(region[0]).performClick();
            idle(1000);
            int category = region[1];
            assertEquals(category, categories.getSelectedCategoryIndex());
            // The highlighted icon sits in slot category % 4; for example, category 6 is in slot 2
            // and shows the base + 13.
            assertEquals(CATEGORY_ICONS + category * 2 + 1, resId(view(R.id.gameplay_activity_cosmetics_categories_toolbar_0 + category % 4)));
            // The first thumbnail is looked up by the name tn_item_<category>_1.
            assertEquals(_activity.getResources().getIdentifier("gameplay_activity_tn_item_" + category + "_1", "drawable", _activity.getPackageName()),
                    resId((ImageView) items.getChildAt(0)));
        }

        view(R.id.gameplayActivityLayoutBackground).performClick();
        idle(1000);
        assertEquals(View.GONE, categories.getVisibility());
        assertEquals(View.GONE, view(R.id.gameplayActivityCosmeticsItemsToolbar).getVisibility());
        assertFalse(view(R.id.gameplayActivityAlphaToolbar).isShown());
    }

    @Test
    public void alphaSliderFadesTheSelectedLayerAndEachCategoryKeepsItsValue() {
        SeekBar seekBar = view(R.id.gameplayActivityAlphaToolbarThumb);
        ImageView mascara = view(R.id.gameplayActivityImageViewGirlMascara);
        ImageView lips = view(R.id.gameplayActivityImageViewGirlLips);

        view(R.id.gameplay_activity_cosmetics_categories_toolbar_0).performClick();
        idle(1000);
        // A touch at a quarter of the height sets progress to max - (int)(max / 4), which the test
        // expects to come out as alpha 192 on the mascara layer.
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getHeight() / 4f);
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getHeight() / 4f);
        assertEquals(192, mascara.getImageAlpha());

        // another category by touching the girl, then back by the toolbar
        view(R.id.gameplayActivityLipsTouchRegion).performClick();
        idle(1000);
        // Lips bring back their own stored value, not the 192 just set for mascara.
        assertEquals(153, seekBar.getProgress());
        // Only a down is sent, at the very bottom, so progress becomes 0 and the lips alpha
        // follows at once.
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getHeight());
        assertEquals(0, lips.getImageAlpha());
        view(R.id.gameplay_activity_cosmetics_categories_toolbar_0).performClick();
        idle(1000);
        assertEquals(192, seekBar.getProgress());
        assertEquals(192, mascara.getImageAlpha());
        // Choosing lips from the toolbar restores its 0 with no idle.
        view(R.id.gameplay_activity_cosmetics_categories_toolbar_1).performClick();
        assertEquals(0, seekBar.getProgress());
    }

    @Test
    public void threeStrongJoltsMakeUpTheGirlAtRandomAndCloseTheToolbars() {
        view(R.id.gameplay_activity_cosmetics_categories_toolbar_0).performClick();
        idle(1000);
        SensorManager sensorManager = (SensorManager) _activity.getSystemService(Context.SENSOR_SERVICE);
        for (int i = 0; i < 4; i++) {
            // Readings alternate between 0 and 20 on each axis, 150 ms apart, which gives three
            // changes of 60 in total, enough for one shake.
            shadowOf(sensorManager).sendSensorEventToListeners(reading(sensorManager, (i % 2) * 20));
            idle(150);
        }
        idle(1000);

        CosmeticsManager cosmeticsManager = new CosmeticsManager(_activity, 0);
        int[] layers = {R.id.gameplayActivityImageViewGirlMascara, R.id.gameplayActivityImageViewGirlLips,
                R.id.gameplayActivityImageViewGirlRouge, R.id.gameplayActivityImageViewGirlShader,
                R.id.gameplayActivityImageViewGirlEarrings, R.id.gameplayActivityImageViewGirlHairAccessory,
                R.id.gameplayActivityImageViewGirlHair, R.id.gameplayActivityImageViewGirlEyeColor};
        for (int category = 0; category < 8; category++) {
            ArrayList<Integer> images = new ArrayList<>();
            for (CosmeticItem item : cosmeticsManager.getAllCosmeticsOfCategory(CosmeticItem.CosmeticType.getEnum(category))) {
                images.add(item.getImageResourceId());
            }
            int shown = resId(view(layers[category]));
            // Each layer must show one of its category's images or nothing, except hair (category
            // 6), which always has an image.
            assertTrue(images.contains(shown) || (shown == 0 && category != 6));
        }
        assertEquals(View.GONE, view(R.id.gameplayActivityCosmeticsCategoriesToolbar).getVisibility());
        assertEquals(View.GONE, view(R.id.gameplayActivityCosmeticsItemsToolbar).getVisibility());
        assertFalse(view(R.id.gameplayActivityAlphaToolbar).isShown());
    }

    @Test
    public void cameraSavesTheGirlPrivatelyAndInTheGalleryThenOpensSharing() throws Exception {
        View camera = view(R.id.gameplayActivityCameraButton);
        camera.performClick();
        assertTrue(_sounds.played(R.raw.gameplay_activity_camera_button));
        // The camera button stays disabled after the click until the activity is resumed again.
        assertFalse(camera.isEnabled());

        // The private copy is written to the app's files directory and matches the girl
        // container's width.
        Bitmap saved = BitmapFactory.decodeFile(_activity.getFileStreamPath("makeup_girl.png").getPath());
        View girl = view(R.id.gameplayActivityGirlContainer);
        assertEquals(girl.getWidth(), saved.getWidth());
        String external = GameplayActivity.extractSdCardImageFileName(_activity);
        File file = new File(external);
        // The public copy is named with a run of digits and saved in the public MakeUpGirls
        // directory.
        assertTrue(file.getName().matches("MakeUpGirls-\\d+\\.png"));
        assertEquals(Environment.getExternalStoragePublicDirectory("MakeUpGirls"), file.getParentFile());
        assertEquals(girl.getHeight(), BitmapFactory.decodeFile(external).getHeight());
        // The first MediaStore insert is expected to record the public file's path and a PNG mime
        // type.
        ContentValues row = shadowOf(_activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(external, row.getAsString("_data"));
        assertEquals("image/png", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals(SharingActivity.class.getName(), shadowOf(_activity).getNextStartedActivity().getComponent().getClassName());

        _controller.pause().resume();
        assertTrue(camera.isEnabled());
    }

    @Test
    public void fullVersionButtonOpensTheMarketAndWaitsForResume() {
        View fullVersion = view(R.id.fullVersionButton);
        assertEquals(View.VISIBLE, fullVersion.getVisibility());
        fullVersion.performClick();
        Intent market = shadowOf(_activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // This is the same link as the lite edition's full-version market constant.
        assertEquals("market://details?id=co.wellalio.makeup_girls", market.getDataString());
        assertFalse(fullVersion.isEnabled());
        _controller.pause().resume();
        assertTrue(fullVersion.isEnabled());
    }

    @Test
    public void backKeyAndBackButtonFinishWithTheBackSoundOnlyWhileResumed() {
        // While paused, neither the back key nor the back button finishes the activity or plays
        // the back sound.
        _controller.pause();
        _activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view(R.id.backButton).performClick();
        assertFalse(_activity.isFinishing());
        assertFalse(_sounds.played(R.raw.back_button));

        _controller.resume();
        // Once resumed, onKeyDown reports the key as handled.
        assertTrue(_activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(_activity.isFinishing());
        assertTrue(_sounds.played(R.raw.back_button));

        // An activity built without the main screen's intent still finishes when the back button
        // is pressed.
        GameplayActivity other = Robolectric.buildActivity(GameplayActivity.class).setup().get();
        other.findViewById(R.id.backButton).performClick();
        assertTrue(other.isFinishing());
    }
}
