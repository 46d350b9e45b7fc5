/*
 * Drives the kami activity under Robolectric and checks three behaviours. Accelerometer readings
 * must set the requested screen orientation. Back followed by the dialog's positive button must
 * finish the activity. The activity's lifecycle calls must reach its payUtil. The anonymous
 * PayUtil records each forwarded call in a list, which is compared once the controller has run
 * pause, stop and destroy.
 */
package com.evrivan.kami.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.evrivan.kami.util.PayUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class CommonKamiTest {
	@Test
	public void turnsWithTheAccelerometerForwardsItsLifecycleAndExits() {
		ActivityController<kami> controller = Robolectric.buildActivity(kami.class).create();
		kami activity = controller.get();
		final List<String> calls = new ArrayList<String>();
		// Swapped in after create(), so the activity's own create never reaches this object.
		// onCreate is then called by hand to set it up, and since it is not overridden it records
		// nothing.
		activity.payUtil = new PayUtil() {
			public void onResume() {
				calls.add("resume");
			}

			public void onPause() {
				calls.add("pause");
			}

			public void onDestroy() {
				calls.add("destroy");
			}
		};
		activity.payUtil.onCreate(activity);
		controller.start().resume();
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Turned left, then right, then laid flat (which keeps the last turn).
		float[][] readings = {{9.8f, 0, 0}, {-9.8f, 0, 0}, {0, 0, 9.8f}};
		int[] expected = {ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
				ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE};
		for (int i = 0; i < readings.length; i++) {
			// Each reading goes to the registered listeners, then the main looper is idled so any
			// posted orientation change runs before the check. For example, x = 9.8 gives
			// landscape and x = -9.8 gives reverse landscape.
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, readings[i]).build());
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(expected[i], activity.getRequestedOrientation());
		}
		// Back only opens a confirmation dialog. Clicking its positive button and idling the
		// looper is what makes isFinishing() true.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// Only resume, pause and destroy are overridden, so stop adds nothing and the list must
		// read exactly in that order.
		controller.pause().stop().destroy();
		assertEquals("[resume, pause, destroy]", calls.toString());
	}
}
