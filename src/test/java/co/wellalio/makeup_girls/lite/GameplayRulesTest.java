/*
 * Checks game rules without a running screen: full resolutions map to lite layouts, cosmetic
 * categories are found by number, and the shake listener applies its timing rules. The shake test
 * feeds readings straight to the listener. Before each reading it sleeps on Robolectric's clock,
 * so every gap between readings is exact. _shakes counts the listener's shake callbacks within a
 * test.
 */
package co.wellalio.makeup_girls.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;

import co.wellalio.makeup_girls.activities.gameplay_activity.CosmeticItem.CosmeticType;
import co.wellalio.makeup_girls.activities.gameplay_activity.ShakeListener;
import co.wellalio.makeup_girls.other.Resolution;
import co.wellalio.makeup_girls.other.Resolution.ResolutionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
// instrumented, so that the shake listener's System.currentTimeMillis() follows Robolectric's clock
@Config(instrumentedPackages = "co.wellalio.makeup_girls.activities.gameplay_activity")
public class GameplayRulesTest {

    @Test
    public void onlyFullResolutionsAreStoredAndTheLiteEditionPicksLiteLayouts() {
        // A full resolution is stored as it is, and the lite version and layout are derived from
        // it.
        Resolution.setResolution(ResolutionType.r960x540);
        assertEquals(ResolutionType.r960x540lite, Resolution.getVersionByResolution());
        assertEquals(R.layout.gameplay_activity_960x540lite, new GameplayActivity().getActivityLayoutId());

        // Setting a lite type does not store it; the test expects r800x480 to be stored and its
        // lite layout to be chosen.
        Resolution.setResolution(ResolutionType.r1024x600lite);
        assertEquals(ResolutionType.r800x480, Resolution.getResolution());
        assertEquals(ResolutionType.r800x480lite, Resolution.getVersionByResolution());
        assertEquals(R.layout.lite_gameplay_activity, new GameplayActivity().getActivityLayoutId());
    }

    @Test
    public void cosmeticTypesAreFoundByTheirCategoryNumber() {
        assertEquals(CosmeticType.MASCARA, CosmeticType.getEnum(0));
        assertEquals(CosmeticType.EYE_COLOR, CosmeticType.getEnum(7));
        assertEquals(CosmeticType.UNDEFINED, CosmeticType.getEnum(-1));
        // Out-of-range numbers differ: -1 is UNDEFINED, but 8, one past the last category, gives
        // null.
        assertNull(CosmeticType.getEnum(8));
    }

    private int _shakes;

    private void read(ShakeListener shakeListener, float value, long afterMs) {
        // Under Robolectric this moves the clock forward by afterMs without waiting in real time.
        SystemClock.sleep(afterMs);
        shakeListener.onSensorChanged(GameplayTest.reading(sensorManager(), value));
    }

    private static SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    @Test
    public void aShakeIsThreeJoltsAboveTheForceEachWithinHalfASecondAtMostOncePerSecond() {
        shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The accelerometer added above must exist before the listener is built.
        ShakeListener shakeListener = new ShakeListener(RuntimeEnvironment.getApplication());
        shakeListener.setOnShakeListener(() -> _shakes++);
        read(shakeListener, 0, 0);

        // a change of 15 over 150 ms is exactly the force, not above it
        read(shakeListener, 5, 150);
        // Each step here changes every axis by 5, which is 15 over the three axes, with 150 ms
        // between readings.
        read(shakeListener, 0, 150);
        read(shakeListener, 5, 150);
        assertEquals(0, _shakes);

        // a reading within 100 ms of the last one is dropped
        read(shakeListener, 25, 150);
        // Coming only 50 ms after the previous reading, this -100 reading would be a large change,
        // but it is dropped.
        read(shakeListener, -100, 50);
        // Measured against the 25 reading 110 ms earlier, so none of the last three readings makes
        // a shake.
        read(shakeListener, 5, 60);
        assertEquals(0, _shakes);

        // after more than 500 ms the count starts again
        read(shakeListener, 45, 600);
        read(shakeListener, 5, 150);
        assertEquals(0, _shakes);
        // The third jolt in a row, each 150 ms apart, completes the shake.
        read(shakeListener, 45, 150);
        assertEquals(1, _shakes);

        // jolts keep coming, but the next shake waits for a second to pass
        for (int i = 0; i < 6; i++) {
            read(shakeListener, i % 2 == 0 ? 5 : 45, 150);
        }
        assertEquals(1, _shakes);
        // This seventh reading comes 1050 ms after the first shake, more than a second, so it
        // fires the second shake.
        read(shakeListener, 5, 150);
        assertEquals(2, _shakes);
    }
}
