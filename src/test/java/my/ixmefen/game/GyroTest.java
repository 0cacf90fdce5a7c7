/*
 * Tests the gyroscope look control of the game activity against Robolectric's sensor manager. Each
 * test adds a gyroscope sensor and stores the enabled flag and sensitivity in shared preferences
 * before starting the game. It then sends sensor events with chosen nanosecond timestamps and
 * rates, and compares the "gyro" lines recorded by the shadowed nativeGyroDelta. Listener
 * registration is checked through the shadow sensor manager, and the pause menu test switches the
 * option through the page's JavaScript bridge.
 */
package my.ixmefen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class GyroTest extends GameToolsTestBase {
    /**
     * Set by startWithGyroscope; turn sends its events through these fields, so that method must
     * run first.
     */
    private SensorManager sensors;
    private Sensor gyroscope;

    @Test
    public void pauseMenuOptionTurnsGyroLookOnAndTurnsReachTheEngine() throws Exception {
        startWithGyroscope(false, 2f);
        // The activity's listener object, read by reflection so its registration can be checked.
        SensorEventListener gyro = get(samp, "gyro");
        assertFalse(shadowOf(sensors).hasListener(gyro));

        pauseMenuOption(t(-27791887313012L), true);
        assertTrue(shadowOf(sensors).hasListener(gyro, gyroscope));
        // Two events 16 ms apart at sensitivity 2: the first only sets the clock, and the second
        // gives 0.5 × 0.016 × 2 = 0.016 and -0.25 × 0.016 × 2 = -0.008.
        turn(1_000_000_000L, 0.5f, -0.25f);
        turn(1_016_000_000L, 0.5f, -0.25f);
        assertEquals(Arrays.asList("gyro 0.0160 -0.0080"), gyroCalls());

        pauseMenuOption(t(-27791887313012L), false);
        assertFalse(shadowOf(sensors).hasListener(gyro));
    }

    @Test
    public void deadZoneAndTimeStepFilterTheRates() throws Exception {
        startWithGyroscope(true, 1f);
        turn(1_000_000_000L, 1f, 1f);      // the first event only starts the clock
        turn(1_010_000_000L, 0.01f, -0.019f); // both rates in the dead zone
        turn(1_010_000_000L, 1f, 1f);      // no time passed
        turn(1_000_000_000L, 1f, 1f);      // time went back
        // This stall records nothing, but the clock still moves to 1.2 s, so the next event is
        // measured as 0.05 s.
        turn(1_200_000_000L, 1f, 1f);      // a stall of 0.2 s
        turn(1_250_000_000L, 0.01f, 0.4f); // x in the dead zone, 0.05 s
        // One call is left: y = 0.4 for 0.05 s at sensitivity 1 gives 0.02, while x = 0.01 falls
        // in the dead zone and comes out as zero in the same call.
        assertEquals(Arrays.asList("gyro 0.0000 0.0200"), gyroCalls());

        // After reloadGyro, an event 10 ms later only restarts the clock, so the count stays at
        // one.
        samp.reloadGyro();
        turn(1_260_000_000L, 1f, 1f);      // a resume starts the clock again
        assertEquals(1, gyroCalls().size());

        // Pausing the activity unregisters the listener.
        new Instrumentation().callActivityOnPause(samp);
        assertFalse(shadowOf(sensors).hasListener(get(samp, "gyro")));
    }

    @Test
    public void reverseLandscapeTurnsTheOtherAxis() throws Exception {
        startWithGyroscope(true, 1f);
        // At ROTATION_270 both axes come out negated, so 0.5 for 0.05 s gives -0.025; at
        // ROTATION_90 the same rates give +0.025, and the clock runs on across the change.
        shadowOf(samp.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        turn(1_000_000_000L, 0.5f, 0.5f);
        turn(1_050_000_000L, 0.5f, 0.5f);
        shadowOf(samp.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        turn(1_100_000_000L, 0.5f, 0.5f);
        assertEquals(Arrays.asList("gyro -0.0250 -0.0250", "gyro 0.0250 0.0250"), gyroCalls());
    }

    /**
     * The sensor and preferences are set up before startGame so that the started activity finds
     * them.
     */
    private void startWithGyroscope(boolean enabled, float sensitivity) {
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors).addSensor(gyroscope);
        // Stored under the launcher settings page's keys, as its gyro switch and sensitivity rows save them.
        RuntimeEnvironment.getApplication().getSharedPreferences(t(-60412163926132L), Context.MODE_PRIVATE).edit()
                .putBoolean(t(-61387121502324L), enabled).putFloat(t(-61498790652020L), sensitivity).commit();
        startGame();
    }

    /** The pause menu page changing one of its options, as its bridge receives it. */
    private void pauseMenuOption(String id, Object value) throws Exception {
        // The keys and type strings come from t(...); id names the option and value is its new
        // state.
        JSONObject message = new JSONObject().put(t(-26082490329204L), t(-26069605427316L))
                .put(t(-26108260132980L), t(-26091080263796L)).put(t(-26116850067572L), id).put(t(-26125440002164L), value);
        // Every WebView in the window is tried, and views without the named JavaScript interface
        // are skipped, so each view that has the bridge receives the message.
        for (WebView web : find(samp.getWindow().getDecorView(), WebView.class)) {
            Object bridge = shadowOf(web).getJavascriptInterface(t(-26134029936756L));
            if (bridge == null) continue;
            Method post = bridge.getClass().getMethod("post", String.class);
            // setAccessible lets the reflective call work even when the bridge class is not
            // public.
            post.setAccessible(true);
            post.invoke(bridge, message.toString());
        }
        // Runs posted main-looper work so the option's effect is in place before the asserts.
        idle();
    }

    private void turn(long timestampNs, float x, float y) {
        // The values are the x, y and z rates with z always 0; the timestamp is what the activity
        // measures time steps from.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(gyroscope).setTimestamp(timestampNs).setValues(new float[] {x, y, 0f}).build());
    }

    /**
     * Keeps only the gyro lines, in recorded order, dropping calls such as init.
     */
    private static List<String> gyroCalls() {
        return calls.stream().filter(c -> c.startsWith("gyro")).collect(Collectors.toList());
    }
}
