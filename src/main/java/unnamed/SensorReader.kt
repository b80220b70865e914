/*
 * Suspends until the linear-acceleration sensor has delivered enough non-zero readings, then
 * returns the last one. collectSamples registers a SampleListener at the fastest rate and shares a
 * sample list with it. Only onSensorChanged ends the suspension, after the listener unregisters
 * itself.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.sqrt

internal object SensorReader {
    /**
     * Completion comes on the first event after maxCount non-zero samples are stored. With
     * maxCount 3, events A, B (all zero), C and D store A, C and D; the next event returns D.
     * maxCount must be at least 1, since last() on an empty list throws.
     */
    suspend fun collectSamples(context: Context, maxCount: Int = 3): Triple<Float, Float, Float> =
        suspendCoroutine { continuation ->
            val sensorManager = getSensorManager(context)
            val samples = ArrayList<Triple<Float, Float, Float>>()
            sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION).also { sensor ->
                sensorManager.registerListener(SampleListener(samples, maxCount, sensorManager, sensor, continuation), sensor, SensorManager.SENSOR_DELAY_FASTEST
                )
            }
        }

    fun getSensorManager(context: Context) =
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    class SampleListener(
        private val samples: MutableList<Triple<Float, Float, Float>>,
        private val maxCount: Int,
        private val manager: SensorManager,
        private val sensor: Sensor,
        private val continuation: Continuation<Triple<Float, Float, Float>>
    ) : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val x = event.values[0]
            val y = event.values[1]
            val z = event.values[2]
            val amplitude = sqrt((x * x + y * y + z * z).toDouble())
            if (samples.size < maxCount){
                // The amplitude is zero only when all three axes read zero. Such events are
                // dropped and don't count toward maxCount.
                if (amplitude != 0.0)
                    samples.add(Triple(x, y, z))
            } else {
                manager.unregisterListener(this, sensor)
                // The triggering event itself is never stored; resume returns the most recently
                // stored triple.
                continuation.resume(samples.last())
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        }
    }
}
