package com.evrivan.kami.util;

import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/**
 * Turns accelerometer readings into the device's rotation in degrees (0 upright, 90 turned
 * right, 270 turned left, -1 lying flat) and hands it to the handler as arg1.
 */
public class OrientationSensorListener implements SensorEventListener {
	private Handler handler;

	public OrientationSensorListener(Handler handler) {
		this.handler = handler;
	}

	public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {
		// Negated so the vector points along gravity rather than against it.
		float x = -event.values[0];
		float y = -event.values[1];
		float z = -event.values[2];
		int orientation = -1;
		// Only when gravity lies mostly in the screen's plane does the reading tell a rotation.
		if ((x * x + y * y) * 4 >= z * z) {
			// Upright: x=0 and y=-9.8, so atan2(9.8, 0) is 90° and the result is 0.
			orientation = 90 - Math.round((float) Math.toDegrees(Math.atan2(-y, x)));
			// Maps negative results into 0..359; for example, -30 becomes 330.
			orientation = (orientation + 360) % 360;
		}
		// Sent on every reading, including flat ones as -1.
		handler.obtainMessage(0, orientation, 0).sendToTarget();
	}
}
