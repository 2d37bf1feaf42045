/*
 * Turns each accelerometer sample into a g-force magnitude and notifies the listener when it
 * exceeds 2.7 g, with at least one second between notifications.
 */
package com.obvaro.uxarmy.utils

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/** Accelerometer listener that calls [listener] when the device is shaken (at most once a second). */
class ShakeDetector(private val listener: Listener) : SensorEventListener {

    interface Listener {
        fun hearShake()
    }

    private var lastShake = 0L

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor?.type != Sensor.TYPE_ACCELEROMETER) return
        val (x, y, z) = event.values
        // Magnitude divided by Earth gravity, so a device at rest reads about 1 and only a sharp
        // jerk passes 2.7.
        val gForce = sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH
        val now = System.currentTimeMillis()
        // lastShake starts at 0, so the first sample over the threshold always fires.
        if (gForce > SHAKE_THRESHOLD_GRAVITY && now - lastShake > 1000) {
            lastShake = now
            listener.hearShake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    companion object {
        private const val SHAKE_THRESHOLD_GRAVITY = 2.7f
    }
}
