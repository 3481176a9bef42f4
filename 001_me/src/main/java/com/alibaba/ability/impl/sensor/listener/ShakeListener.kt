/*
 * Detects shakes from the linear acceleration sensor and reports them through onShake, optionally
 * with a short vibration. Each accepted reading is at least 50 ms after the previous accepted one
 * and is compared with it. A pair counts as one shake step when the two vectors point in opposite
 * directions and their difference, in units of g, exceeds intensity. Steps must follow each other
 * within duration milliseconds or counting restarts, and onShake fires when count steps
 * accumulate. A lifecycle observer created at construction pauses sensing in the background and
 * resumes it in the foreground once start() has registered successfully.
 */
package com.alibaba.ability.impl.sensor.listener

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import com.alibaba.ability.InterfaceInjection
import com.alibaba.ability.inject.ILifecycleEventListener
import p.r.o.x.y.PrivacyApi

abstract class ShakeListener(
    private val context: Context,
    private val axis: String,
    private val intensity: Double,
    private val duration: Int,
    private val count: Int,
    private val vibrate: Boolean
) : SensorEventListener {
    private var sensorManager: SensorManager? = null
    private var vibrateService: Vibrator? = null
    private var sensor: Sensor? = null
    /**
     * Previous accepted reading; null right after start, pause or a null event, so a new
     * comparison then needs two fresh readings.
     */
    private var lastSensorValues: FloatArray? = null
    private var lastSensorCheckTime: Long = 0L
    private var lastShakeTime: Long = 0
    private var shakeCount: Int = 0
    private val lifecycleObserverCreater = InterfaceInjection.appLifecycleObserverCreater?.create(object : ILifecycleEventListener {

        override fun onForeground() {
            resume()
        }

        override fun onBackground() {
            pause()
        }
    })

    fun start() {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        sensor = sensorManager?.let { PrivacyApi.getDefaultSensor(it, Sensor.TYPE_LINEAR_ACCELERATION) }

        // The lifecycle observer is started only when registration succeeds.
        if (register()) {
            lifecycleObserverCreater?.start()
        } else {
            onError(Error.REGISTER_FAIL)
        }
    }

    private fun register(): Boolean {
        return sensorManager?.let { sensorManager ->
            sensor?.let { sensor ->
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
            }
        } ?: run {
            false
        }
    }

    private fun pause() {
        // Removes every sensor registered for this listener and forgets the last reading, so
        // readings on either side of the background gap are never compared.
        sensorManager?.unregisterListener(this)
        lastSensorValues = null
    }

    private fun resume() {
        if (!register()) {
            onError(Error.REGISTER_FAIL)
        }
    }

    fun stop() {
        lifecycleObserverCreater?.stop()

        sensorManager?.unregisterListener(this)
        sensorManager = null
        sensor = null
        vibrateService = null
        lastSensorValues = null
    }

    override fun onSensorChanged(event: SensorEvent?) {
        val checkTime = SystemClock.elapsedRealtime()

        // Events inside the 50 ms window are dropped without updating lastSensorValues, so each
        // comparison spans at least 50 ms.
        if (lastSensorCheckTime + SENSOR_CHECK_INTERVAL > checkTime) {
            return
        }

        if (event != null && lastSensorValues != null && lastSensorValues != null) {
            // 判断 sensor 是否方向相反，以保证抖动产生的 sensor 并不是同一方向的位移值
            if (isShakeDirectionOpposite(event.values, lastSensorValues!!)) {
                val shakeIntensity = getShakeIntensity(event.values, lastSensorValues!!).toDouble()
                if (shakeIntensity > intensity) {
                    // For example, with duration 1000 and count 3, steps at 0, 400 and 900 ms fire
                    // onShake at 900 ms; a step 1200 ms after the previous one restarts counting
                    // at 1.
                    if (lastShakeTime + duration < checkTime) {
                        shakeCount = 0
                    }

                    ++shakeCount
                    lastShakeTime = checkTime

                    if (shakeCount >= count) {
                        shakeCount = 0
                        if (vibrate) {
                            vibrate()
                        }
                        onShake(shakeIntensity)
                    }
                }
            }
        }

        // A null event stores null here.
        lastSensorValues = event?.values?.clone()
        lastSensorCheckTime = checkTime
    }

    private fun getShakeIntensity(x: FloatArray, y: FloatArray): Float {
        if (x.size < 3 || y.size < 3) {
            return 0F
        }

        // "X", "Y" and "Z" use the change on one axis; any other value uses the full 3D distance,
        // e.g. deltas (3, 4, 0) give 5 m/s², about 0.51 g.
        val result: Float = when (axis) {
            "X" -> {
                Math.abs(x[0] - y[0])
            }
            "Y" -> {
                Math.abs(x[1] - y[1])
            }
            "Z" -> {
                Math.abs(x[2] - y[2])
            }
            else -> {
                val r = Math.pow((x[0] - y[0]).toDouble(), 2.0).toFloat() +
                        Math.pow((x[1] - y[1]).toDouble(), 2.0).toFloat() +
                        Math.pow((x[2] - y[2]).toDouble(), 2.0).toFloat()
                Math.sqrt(r.toDouble()).toFloat()
            }
        }

        return result.toFloat() / SensorManager.GRAVITY_EARTH
    }

    private fun isShakeDirectionOpposite(x: FloatArray, y: FloatArray): Boolean {
        if (x.size < 3 || y.size < 3) {
            return false
        }

        // The dot product is negative only when the vectors point more than 90 degrees apart, e.g.
        // (1, 0, 0) and (-2, 1, 0) give -2.
        val inner = x[0] * y[0] + x[1] * y[1] + x[2] * y[2]
        return inner < 0
    }

    private fun vibrate() {
        // The vibrator service is fetched on first use and kept until stop() clears it.
        if (vibrateService == null) {
            vibrateService = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        }

        vibrateService?.let { vibrator ->
            if (vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // An amplitude of 255 is the strongest allowed by VibrationEffect; releases
                    // before Android O use the duration-only call.
                    vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_DURATION, 255))
                } else {
                    vibrator.vibrate(VIBRATE_DURATION)
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /**
     * 监听设备的回调
     */
    abstract fun onShake(intensity: Double)
    abstract fun onError(error: Error)

    companion object {
        private const val TAG = "ShakeListener"
        private const val VIBRATE_DURATION = 300L

        // Milliseconds that must pass between two accepted sensor readings.
        private const val SENSOR_CHECK_INTERVAL = 50
    }

    enum class Error {
        REGISTER_FAIL
    }
}
