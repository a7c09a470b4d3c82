/*
 * Singleton that turns two sensor feeds into listener callbacks. Degree readings from
 * OrientationEventListener are bucketed into codes 1, 2 or 3 and sent to OrientationListeners only
 * when the code changes. Accelerometer deltas drive MotionListener start and stop events. Each
 * feed is switched on when its first listener is added and off when its list empties. mode chooses
 * the motion rule, MODE_SYSTEM by default or MODE_IM.
 */
package com.obbelix.tysx.mistakenote.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.OrientationEventListener;

import java.util.LinkedList;
import java.util.List;

public class OrientationWatcher {

    private static OrientationWatcher instance;

    private Context context;

    private OrientationEventListener orientationListener;
    private List<OrientationListener> orientationListeners = new LinkedList<OrientationListener>();
    /**
     * -1 means no reading has arrived yet. While it is -1, addOrientationListener skips the
     * immediate callback.
     */
    private int orientation = -1;

    private SensorManager sensorManager;
    private List<MotionListener> motionListeners = new LinkedList<MotionListener>();
    private Sensor accelerometer;
    private SensorEventListener sensorListener = new SensorEventListener() {

        // Previous reading for each axis; every event is compared against these values.
        private float lastX;
        private float lastY;
        private float lastZ;

        // The first event only seeds lastX, lastY and lastZ, because there is no earlier reading
        // to compare with.
        boolean initialized = false;
        boolean moving = false;
        private long moveTime = 0;
        // Sum of motion magnitudes since the last stop; it is reset to 0 on each stop.
        private float totalDelta = 0;

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] vals = event.values;
            float xDelta = vals[0] - lastX;
            float yDelta = vals[1] - lastY;
            float zDelta = vals[2] - lastZ;
            lastX = vals[0];
            lastY = vals[1];
            lastZ = vals[2];

            if (!initialized) {
                initialized = true;
                return;
            }

            if (mode == MODE_SYSTEM) {
                // Magnitude of change between consecutive readings. For example, deltas of (0.3,
                // 0.3, 0.3) give about 0.52, which is not below the 0.5 stillness limit, so it is
                // added to totalDelta. Three such events reach about 1.56, which exceeds 1.2 and
                // fires a start.
                double movedNet = Math.sqrt(xDelta * xDelta + yDelta * yDelta + zDelta * zDelta);
                if (movedNet < 0.5) {
                    if (moving) {
                        // A stop is reported only once a still reading arrives more than 200 ms
                        // after the last start.
                        if ((System.currentTimeMillis() - moveTime) > 200) {
                            notifyMotionStop();
                            moving = false;
                            totalDelta = 0;
                        }
                    }
                    return;
                }
                totalDelta += movedNet;
                // totalDelta is not reset here, so every further non-still event re-fires
                // onMotionStart and pushes moveTime forward.
                if (totalDelta > 1.2) {
                    moving = true;
                    moveTime = System.currentTimeMillis();
                    notifyMotionStart();
                }
            } else if (mode == MODE_IM) {
                // Because && binds tighter than ||, this reads as xDelta > 0.5, or yDelta > 0.5,
                // or (zDelta > 0.5 and moving), each combined with the 200 ms gap. Only positive
                // deltas count. Each match sends a stop and then a start back to back.
                if ((xDelta > 0.5 || yDelta > 0.5 || zDelta > 0.5 && moving)
                        && (System.currentTimeMillis() - moveTime) > 200) {
                    notifyMotionStop();
                    totalDelta = 0;
                    moving = true;
                    moveTime = System.currentTimeMillis();
                    notifyMotionStart();
                }
            }

        }

        @Override
        public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {
        }
    };
    /**
     * setMode accepts any int. Values other than MODE_SYSTEM and MODE_IM produce no motion events
     * at all.
     */
    private int mode = MODE_SYSTEM;

    private static final int MODE_SYSTEM = 1;
    private static final int MODE_IM = 2;

    private OrientationWatcher(Context c) {
        if (c == null) {
            throw new IllegalArgumentException("context == null");
        }
        // The application context is kept, so the long-lived singleton does not hold on to the
        // caller's activity.
        context = c.getApplicationContext();

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> accelerometers = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (accelerometers.size() > 0) {
            accelerometer = accelerometers.get(0);
        }

        orientationListener = new OrientationEventListener(context,
                SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int orientationRaw) {
                Log.d("mrk","orientation = " + orientationRaw);
                updateOrientation(orientationRaw);
            }

        };

    }

    /**
     * The instance is created lazily on first call. Later calls return that instance and ignore
     * their context argument.
     */
    public static OrientationWatcher getInstance(Context c) {
        if (instance != null) {
            return instance;
        }
        instance = new OrientationWatcher(c);
        return instance;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


    public interface MotionListener {
        public void onMotionStop();

        public void onMotionStart();
    }

    public void addMotionListener(MotionListener listener) {
        // Null and duplicate listeners are ignored. The accelerometer is registered only when the
        // list goes from zero to one listener.
        if (listener == null || motionListeners.contains(listener)) {
            return;
        }

        if (motionListeners.size() == 0) {
            registerSensor();
        }

        motionListeners.add(listener);
    }

    public void removeMotionListener(MotionListener listener) {
        motionListeners.remove(listener);
        // Once the list is empty, the sensor is unregistered, even if the removed listener was
        // never present.
        if (motionListeners.size() == 0) {
            unregisterSensor();
        }
    }

    private void notifyMotionStop() {
        for (MotionListener listener : motionListeners) {
            listener.onMotionStop();
        }
    }

    private void notifyMotionStart() {
        for (MotionListener listener : motionListeners) {
            listener.onMotionStart();
        }
    }

    private void registerSensor() {
        sensorManager.registerListener(sensorListener, accelerometer,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void unregisterSensor() {
        sensorManager.unregisterListener(sensorListener);
    }


    // maps raw degrees to 1 (upright or upside down), 3 (45..135) or 2 (the rest)
    private void updateOrientation(float orientationRaw) {
        int currOrientation;
        // Negative readings keep the previous code. For example, 100 gives 3, 200 gives 1 and 270
        // gives 2, while the boundary values 45, 135, 225 and 315 all give 1.
        if (orientationRaw < 0) {
            currOrientation = this.orientation;
        } else if ((orientationRaw >= 0 && orientationRaw <= 45) ||
                (orientationRaw <= 360 && orientationRaw >= 315)
                || (orientationRaw >= 135 && orientationRaw <= 225)) {
            currOrientation = 1;
        } else if (orientationRaw > 45 && orientationRaw < 135) {

            currOrientation = 3;
        } else {

            currOrientation = 2;
        }
        // A repeated code is dropped, so listeners hear only changes.
        if (currOrientation == this.orientation) {
            return;
        }

        this.orientation = currOrientation;
        notifyOrientation(orientation);
    }

    public void addOrientationListener(OrientationListener orientationListener) {
        if (orientationListener == null || orientationListeners.contains(orientationListener)) {
            return;
        }
        if (orientationListeners.size() == 0) {
            this.enableOrientation();
        }
        // A new listener gets the current code at once, if one is known, before it joins the list,
        // so it is not notified twice.
        if (orientation != -1) {
            orientationListener.onOrientationChanged(orientation);
        }
        this.orientationListeners.add(orientationListener);
    }

    public void removeOrientationListener(OrientationListener orientationListener) {
        this.orientationListeners.remove(orientationListener);
        if (orientationListeners.size() == 0) {
            this.disableOrientation();
        }

    }

    private void notifyOrientation(int curOrientation) {
        for (OrientationListener orientListener : orientationListeners) {
            orientListener.onOrientationChanged(curOrientation);
        }
    }

    public interface OrientationListener {
        public void onOrientationChanged(int curRotation);
    }

    private void enableOrientation() {
        orientationListener.enable();
    }

    private void disableOrientation() {
        orientationListener.disable();
    }
}
