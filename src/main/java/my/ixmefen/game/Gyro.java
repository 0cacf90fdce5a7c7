/*
 * Turns gyroscope rotation into look deltas that are passed to native code. onResume reads an
 * enabled flag and a sensitivity from shared preferences, and registers the listener only when the
 * flag is set and a gyroscope exists; onPause unregisters it. Each sensor event is scaled by the
 * time since the previous event, filtered by a dead zone and mapped to screen axes by display
 * rotation.
 */
package my.ixmefen.game;

import strings.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class Gyro implements SensorEventListener {
    /**
     * An axis whose rate in rad/s has a magnitude below this is treated as zero.
     */
    private static final float DEAD_ZONE = 0.02f;

    private final Activity activity;
    private final SensorManager sensorManager;
    private final Sensor sensor;
    private boolean enabled;
    private float sensitivity = 1f;
    /**
     * Nanosecond timestamp of the previous event; 0 means no event has arrived since the last
     * onResume.
     */
    private long lastTimestamp;

    public Gyro(Activity activity) {
        this.activity = activity;
        this.sensorManager = (SensorManager) activity.getSystemService(StringDecryptor.decrypt(-12454559098996L));
        this.sensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) : null;
    }

    public void onPause() {
        if (sensorManager != null) sensorManager.unregisterListener(this);
    }

    public void onResume() {
        SharedPreferences prefs = activity.getSharedPreferences(StringDecryptor.decrypt(-12484623870068L), Context.MODE_PRIVATE);
        // enabled stays false without a gyroscope, so the registration below is never reached with
        // a null sensor.
        this.enabled = prefs.getBoolean(StringDecryptor.decrypt(-12544753412212L), false) && sensor != null;
        this.sensitivity = prefs.getFloat(StringDecryptor.decrypt(-12587703085172L), 1f);
        // Reset so that the first event after resuming only primes the timestamp, instead of
        // producing one delta that spans the paused interval.
        this.lastTimestamp = 0;
        if (enabled) sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (lastTimestamp == 0) {
            lastTimestamp = event.timestamp;
            return;
        }
        // Sensor timestamps are in nanoseconds; for example, events 20,000,000 ns apart give dt =
        // 0.02 s.
        float dt = (event.timestamp - lastTimestamp) * 1e-9f;
        lastTimestamp = event.timestamp;
        // Non-increasing timestamps and gaps over 100 ms are dropped, so a stall cannot produce
        // one large jump.
        if (dt <= 0 || dt > 0.1f) return;

        float x = event.values[0];
        float y = event.values[1];

        // In reverse landscape the x axis is flipped, otherwise the y axis
        boolean reverseLandscape = activity.getWindowManager().getDefaultDisplay().getRotation() == android.view.Surface.ROTATION_270;
        float dx = reverseLandscape ? -x : x;
        float dy = reverseLandscape ? y : -y;

        // For example, a rate of 0.015 is zeroed, while 0.03 passes unchanged.
        if (Math.abs(dx) < DEAD_ZONE) dx = 0;
        if (Math.abs(dy) < DEAD_ZONE) dy = 0;
        if (dx == 0 && dy == 0) return;

        // Each delta is rate times seconds times sensitivity, and y is negated once more here; for
        // example, dx 1.0 over 0.02 s at sensitivity 1.5 sends 0.03.
        nativeGyroDelta(dx * dt * sensitivity, -dy * dt * sensitivity);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    private static native void nativeGyroDelta(float dx, float dy);
}
