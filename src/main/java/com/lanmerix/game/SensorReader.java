/*
 * Keeps the latest accelerometer and magnetic field readings in static arrays and gives callers
 * the negated accelerometer vector as the orientation. Every sensor event also refreshes the
 * rotation and inclination matrices from both readings.
 */
package com.lanmerix.game;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorReader implements SensorEventListener {
	private static float[] rotationMatrix = new float[16];
	private static float[] inclinationMatrix = new float[16];
	private static float[] gravity = new float[3];
	private static float[] geomagnetic = new float[3];

	/**
	 * outOrientation must hold at least 3 floats; for example, a reading of (0, 0, 9.8) yields (0,
	 * 0, -9.8).
	 */
	public static void getOrientation(float[] outOrientation) {
		outOrientation[0] = -gravity[0];
		outOrientation[1] = -gravity[1];
		outOrientation[2] = -gravity[2];
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:   //0x01
			gravity = event.values.clone();
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:  //0x02
			geomagnetic = event.values.clone();
			break;
		}
		// computes the inclination matrix I and rotation matrix R
		SensorManager.getRotationMatrix( rotationMatrix, inclinationMatrix, gravity, geomagnetic );
	}
}
