/*
 * Tests the prayer counter driven by the proximity sensor. Each near reading advances the counter
 * the way the increment button does, and far readings do nothing. The buttons decrement and reset
 * the count. The sensor is added to the shadow SensorManager before the activity is built, so the
 * activity can find it during setup.
 */
package com.nornefen.book;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class PrayerCounterActivityTest {

	@Test
	public void proximityNearCountsAndResetClears() {
		ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
		Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		sensors.addSensor(proximity);
		PrayerCounterActivity activity = Robolectric.buildActivity(PrayerCounterActivity.class).setup().get();
		TextView upper = (TextView) activity.findViewById(R.id.txtUpperCounter);
		TextView lower = (TextView) activity.findViewById(R.id.txtLowerCounter);

		// near (0) steps, far does not; the lower counter cycles 1, 2, 1 and the upper counts rak'ahs begun
		for (float distance : new float[] { 0, 5, 0, 5, 0 }) {
			// Each reading is a one-value event carrying the distance.
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] { distance }).build());
		}
		// The three near readings step the lower counter through 1, 2, 1 and the upper through 1,
		// 1, 2, since the second rak'ah begins on the third step.
		assertEquals("2", upper.getText().toString());
		assertEquals("1", lower.getText().toString());
		activity.findViewById(R.id.btnIncreament).performClick();
		assertEquals("2", upper.getText().toString());
		// Increment is the fourth step: the lower counter goes to 2 and the upper stays at 2.
		assertEquals("2", lower.getText().toString());
		// decrement undoes one step at a time and keeps the rak'ahs counted before
		activity.findViewById(R.id.btnDecreament).performClick();
		assertEquals("2", upper.getText().toString());
		assertEquals("1", lower.getText().toString());
		activity.findViewById(R.id.btnDecreament).performClick();
		// The second decrement steps back across the rak'ah boundary: the lower counter returns to
		// 2 and the upper drops to 1.
		assertEquals("1", upper.getText().toString());
		assertEquals("2", lower.getText().toString());

		activity.findViewById(R.id.btnReset).performClick();
		assertEquals("0", upper.getText().toString());
		assertEquals("0", lower.getText().toString());
	}
}
