/*
 * Watches the accelerometer while the screen is in the foreground. On the first reading above the
 * threshold, it swaps an SMSListFragment for "shake" into shake_frame. Listening starts in
 * onResume and stops in onPause, so the sensor is not held while the screen is hidden.
 */
package com.lanrozo.sm5app;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.ivh.wstat.R;

/**
 * Asks the user to shake the phone; a shake loads the "shake" status, which SMSListFragment opens
 * in FullSMS.
 */
public class SMSFullShakeFeature extends SherlockFragmentActivity implements SensorEventListener {

    /**
     * Measured in multiples of Earth gravity; a phone lying still reads about 1.
     */
    private static final float SHAKE_THRESHOLD = 2.5f;
    private SensorManager sensorManager;
    /**
     * Set on the first shake so later readings add no more fragments. It is not saved, so a
     * recreated activity can be shaken again.
     */
    private boolean shaken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Length of the acceleration vector divided by g. The values (30, 0, 9.8) give
        // sqrt(996.04) ≈ 31.56, / 9.81 ≈ 3.2, which is above 2.5.
        double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        if (gForce > SHAKE_THRESHOLD && !shaken) {
            shaken = true;
            // commit() rather than commitNow, so the fragment is attached on a later main-looper
            // pass.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.shake_frame, new SMSListFragment("shake")).commit();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
