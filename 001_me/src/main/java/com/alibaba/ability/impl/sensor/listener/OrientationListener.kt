/*
 * Turns accelerometer and magnetometer readings into device orientation angles and passes them to
 * subclasses no more often than a throttle interval chosen from the requested rate. start() looks
 * up both sensors, registers this listener for them, then starts an app lifecycle observer. The
 * observer calls pause() when the app goes to the background and resume() when it returns to the
 * foreground. onSensorChanged keeps the latest copy of each reading and combines them once both
 * are present. stop() stops the observer, unregisters and drops the sensor references; any failure
 * to find or register the sensors reaches onError.
 */
package com.alibaba.ability.impl.sensor.listener

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.alibaba.ability.InterfaceInjection
import com.alibaba.ability.inject.AbsAppLifecycleObserver
import com.alibaba.ability.inject.ILifecycleEventListener
import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.ability.DeviceOrientationError
import com.taobao.android.abilityidl.ability.DeviceOrientationListenerInterval
import p.r.o.x.y.PrivacyApi

/**
 * 监听设备方向变化接口
 * @param interval 监听频率
 */
abstract class OrientationListener(
    private val context: Context,
    interval: DeviceOrientationListenerInterval
) : SensorEventListener {
    /**
     * Set by start() and cleared by stop(); pause() and resume() only unregister and re-register
     * against these references.
     */
    private var sensorManager: SensorManager? = null
    private var sensorAccelerometer: Sensor? = null
    private var sensorMagnetometer: Sensor? = null

    /**
     * Latest accelerometer and magnetometer values; an orientation is computed only while both are
     * non-null.
     */
    private var gravity: FloatArray? = null
    private var geomagnetic: FloatArray? = null

    /**
     * Minimum milliseconds between onOrientation calls; this initializer runs before
     * samplingPeriodUs, whose branches then overwrite it.
     */
    private var monitorInterval: Int = 1000 / 5
    private var lastOrientationChangedTime: Long = 0

    /**
     * Picks the sensor delay and, as a side effect, the throttle: GAME gives 20 ms, UI gives 60 ms
     * and anything else gives 200 ms.
     */
    private val samplingPeriodUs: Int = when (interval) {
        DeviceOrientationListenerInterval.GAME -> {
            monitorInterval = 1000 / 50
            SensorManager.SENSOR_DELAY_GAME
        }
        DeviceOrientationListenerInterval.UI -> {
            monitorInterval = 60
            SensorManager.SENSOR_DELAY_UI
        }
        else -> {
            monitorInterval = 1000 / 5
            SensorManager.SENSOR_DELAY_NORMAL
        }
    }

    /**
     * Created on first read through lifecycleObserverCreater below, so no observer exists until
     * start() or stop() reads it.
     */
    private val lifecycleObserverLazy = lazy {
        InterfaceInjection.appLifecycleObserverCreater?.create(object : ILifecycleEventListener {
            override fun onForeground() {
                resume()
            }

            override fun onBackground() {
                pause()
            }
        })
    }

    fun start() {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        sensorAccelerometer =
            sensorManager?.let { PrivacyApi.getDefaultSensor(it, Sensor.TYPE_ACCELEROMETER) }
        sensorMagnetometer =
            sensorManager?.let { PrivacyApi.getDefaultSensor(it, Sensor.TYPE_MAGNETIC_FIELD) }

        // Both sensors are required because the rotation matrix needs gravity and magnetic field
        // together.
        if (sensorAccelerometer == null || sensorMagnetometer == null) {
            onError(
                ErrorResult(
                    DeviceOrientationError.ORIENTATION_SENSOR_NOT_AVAILABLE.name,
                    "orientation sensor not available"
                )
            )
            return
        }

        if (!register()) {
            // Unregisters whichever sensor may have registered before reporting the error.
            stop()

            onError(
                ErrorResult(
                    DeviceOrientationError.ORIENTATION_SENSOR_NOT_AVAILABLE.name,
                    "orientation sensor not available"
                )
            )
            return
        }

        lifecycleObserverCreater?.start()
    }

    private fun register(): Boolean {
        // Restarting the throttle clock here means the first orientation after registering arrives
        // no sooner than monitorInterval.
        lastOrientationChangedTime = System.currentTimeMillis()
        return sensorManager?.let { sensor ->
            if (sensorAccelerometer != null && sensorMagnetometer != null) {
                // The && short-circuits, so the magnetometer is not registered when the
                // accelerometer registration fails.
                sensor.registerListener(this, sensorAccelerometer, samplingPeriodUs) &&
                        sensor.registerListener(this, sensorMagnetometer, samplingPeriodUs)
            } else {
                false
            }
        } ?: run {
            false
        }
    }

    internal fun pause() {
        if (sensorAccelerometer != null && sensorMagnetometer != null) {
            sensorManager?.unregisterListener(this, sensorAccelerometer)
            sensorManager?.unregisterListener(this, sensorMagnetometer)
        }
        // Clearing both readings keeps values from before the pause out of the first matrix
        // computed after resuming.
        geomagnetic = null
        gravity = null
    }

    internal fun resume() {
        val registerResult = register()
        if (registerResult) {
            return
        }

        onError(
            ErrorResult(
                DeviceOrientationError.ORIENTATION_SENSOR_NOT_AVAILABLE.name,
                "orientation sensor not available"
            )
        )
    }

    fun stop() {
        lifecycleObserverCreater?.stop()

        pause()
        sensorManager = null
        sensorAccelerometer = null
        sensorMagnetometer = null
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) {
            return
        }

        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // Readings are cloned because the framework may reuse the event's values array.
            gravity = event.values.clone()
        } else if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone()
        }

        val gravity = this.gravity
        val geomagnetic = this.geomagnetic

        if (gravity != null && geomagnetic != null) {
            val rotation = FloatArray(9)
            val inclination = FloatArray(9)
            // Returns false when the two vectors cannot produce a rotation matrix, in which case
            // the event is dropped.
            val success = SensorManager.getRotationMatrix(rotation, inclination, gravity, geomagnetic)
            if (success) {
                val orientation = FloatArray(3)
                // Fills orientation with azimuth, pitch and roll in radians.
                SensorManager.getOrientation(rotation, orientation)

                // For example, with the 200 ms default a reading 150 ms after the last callback is
                // skipped, while one 210 ms after it is delivered.
                if (System.currentTimeMillis() - lastOrientationChangedTime >= monitorInterval) {
                    onOrientation(orientation)
                    lastOrientationChangedTime = System.currentTimeMillis()
                }
            }
        }
    }

    /**
     * Initializers run in declaration order, so lifecycleObserverLazy already holds its Lazy when
     * this delegate is set up.
     */
    private val lifecycleObserverCreater: AbsAppLifecycleObserver? by lifecycleObserverLazy

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    /**
     * 监听设备的回调
     */
    abstract fun onOrientation(orientation: FloatArray)

    abstract fun onError(result: ErrorResult)
}
