/*
 * Wraps the app's SensorManager register and unregister calls so each one is also reported as a
 * map-shaped event through the running SensorManagerProxy instance. Each static registerListener
 * overload records a register event (type 21) and then forwards to the real SensorManager, while
 * each unregisterListener overload forwards first and then records an unregister event (type 22).
 * The static sProxy field is the shared state: onStart sets it and onStop clears it, and dispatch
 * drops events while it is null. Recording also stops whenever the
 * "switch_sensor_manager_proxy_event" switch is off.
 */
package com.taobao.metrickit.event.instrument;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.metrickit.context.MetricContext;
import com.taobao.metrickit.context.Switcher;
import com.taobao.metrickit.event.StickyEventSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代理Sensor API调用
 */
public class SensorManagerProxy extends StickyEventSource {
    /**
     * Every method first asks AndroidInstantRuntime whether its string id is supported; if so, the
     * arguments go to this object's ipc$dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "MetricKit.SensorManager";

    /**
     * Static hand-off from the instrumented call sites to the live event source. It is non-null
     * only between onStart and onStop, so calls made outside that window reach the SensorManager
     * but produce no events.
     */
    public static SensorManagerProxy sProxy;

    public SensorManagerProxy(@NonNull Handler handler) {
        super(handler);
    }

    @NonNull
    @Override
    public int[] dispatchTypes() {
        if (AndroidInstantRuntime.support($ipChange, "111813")) {
            return (int[]) $ipChange.ipc$dispatch("111813", new Object[]{this});
        }

        // These are the only two type codes passed to dispatch: register paths emit 21 and
        // unregister paths emit 22.
        return new int[] {
                21,
                22,
        };
    }

    @Override
    public void onStart(MetricContext context) {
        if (AndroidInstantRuntime.support($ipChange, "111878")) {
            $ipChange.ipc$dispatch("111878", new Object[]{this, context});
            return;
        }

        super.onStart(context);
        // Publish this instance only after super.onStart has run, so dispatch does not reach the
        // source before its start logic has finished.
        sProxy = this;
    }

    @Override
    public void onStop() {
        if (AndroidInstantRuntime.support($ipChange, "111889")) {
            $ipChange.ipc$dispatch("111889", new Object[]{this});
            return;
        }

        super.onStop();
        // Clearing the reference makes later dispatch calls no-ops.
        sProxy = null;
    }

    /*
     * registerListener()
     **/
    public static boolean registerListener(SensorManager manager, SensorEventListener listener, Sensor sensor,
                                           int samplingPeriodUs) {
        if (AndroidInstantRuntime.support($ipChange, "111997")) {
            return (boolean) $ipChange.ipc$dispatch("111997", new Object[]{manager, listener, sensor, samplingPeriodUs});
        }

        // The event is recorded before the real call and whatever it returns, so a registration
        // the manager rejects is still reported.
        recordRegister(listener, sensor, samplingPeriodUs, null, 0, 0);
        return manager.registerListener(listener, sensor, samplingPeriodUs);
    }

    public static boolean registerListener(SensorManager manager, SensorEventListener listener,
                                           Sensor sensor, int samplingPeriodUs, Handler handler) {
        if (AndroidInstantRuntime.support($ipChange, "112014")) {
            return (boolean) $ipChange.ipc$dispatch("112014", new Object[]{manager, listener, sensor, samplingPeriodUs, handler});
        }

        recordRegister(listener, sensor, samplingPeriodUs, handler, 0, 0);
        return manager.registerListener(listener, sensor, samplingPeriodUs, handler);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean registerListener(SensorManager manager, SensorEventListener listener, Sensor sensor,
                                           int samplingPeriodUs, int maxReportLatencyUs) {
        if (AndroidInstantRuntime.support($ipChange, "112034")) {
            return (boolean) $ipChange.ipc$dispatch("112034", new Object[]{manager, listener, sensor, samplingPeriodUs, maxReportLatencyUs});
        }

        recordRegister(listener, sensor, samplingPeriodUs, null, maxReportLatencyUs, 0);
        return manager.registerListener(listener, sensor, samplingPeriodUs, maxReportLatencyUs);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean registerListener(SensorManager manager, SensorEventListener listener,
                                           Sensor sensor, int samplingPeriodUs, int maxReportLatencyUs, Handler handler) {
        if (AndroidInstantRuntime.support($ipChange, "112047")) {
            return (boolean) $ipChange.ipc$dispatch("112047", new Object[]{manager, listener, sensor, samplingPeriodUs, maxReportLatencyUs, handler});
        }

        recordRegister(listener, sensor, samplingPeriodUs, handler, maxReportLatencyUs, 0);
        return manager.registerListener(listener, sensor, samplingPeriodUs, maxReportLatencyUs, handler);
    }

    public static boolean registerListener(SensorManager manager, SensorListener listener, int sensors) {
        if (AndroidInstantRuntime.support($ipChange, "112064")) {
            return (boolean) $ipChange.ipc$dispatch("112064", new Object[]{manager, listener, sensors});
        }

        // The one-argument legacy overload is recorded with SENSOR_DELAY_NORMAL, so getDelay
        // reports 200000 as its delay.
        recordRegister(listener, sensors, SensorManager.SENSOR_DELAY_NORMAL);
        return manager.registerListener(listener, sensors);
    }

    public static boolean registerListener(SensorManager manager, SensorListener listener, int sensors,
                                           int rate) {
        if (AndroidInstantRuntime.support($ipChange, "112077")) {
            return (boolean) $ipChange.ipc$dispatch("112077", new Object[]{manager, listener, sensors, rate});
        }

        recordRegister(listener, sensors, rate);
        return manager.registerListener(listener, sensors, rate);
    }

    /**
     * Builds one register event for a SensorEventListener. The flag parameter is accepted but not
     * read.
     */
    static void recordRegister(SensorEventListener listener, Sensor sensor, int samplingPeriodUs,
                               Handler handler, int maxReportLatencyUs, int flag) {
        if (AndroidInstantRuntime.support($ipChange, "111903")) {
            $ipChange.ipc$dispatch("111903", new Object[]{listener, sensor, samplingPeriodUs, handler, maxReportLatencyUs, flag});
            return;
        }

        // The switch is checked here and again in dispatch, so turning it off in between still
        // stops the event.
        if (!Switcher.isSwitchOn("switch_sensor_manager_proxy_event")) {
            return;
        }
        if (listener == null) {
            return;
        }
        // Converts a SENSOR_DELAY_* constant to microseconds; a value that is not one of those
        // constants is kept as given.
        samplingPeriodUs = getDelay(samplingPeriodUs);

        Map<String, Object> map = new HashMap<>();
        // The hex identity hash gives the register and unregister events of the same listener
        // object a shared key, for example identity hash 255 becomes "ff".
        map.put("uniqueKey", Integer.toHexString(System.identityHashCode(listener)));
        map.put("listener", listener.getClass().getName());
        map.put("delayUs", samplingPeriodUs);
        map.put("sensorType", sensor == null ? null:getStringType(sensor));
        // A null sensor yields a null sensorType and a power of -1 rather than failing.
        map.put("power", sensor == null ? -1:sensor.getPower());
        if (handler != null) {
            map.put("handler", handler.getClass().getName());
        }
        map.put("maxReportLatencyUs", maxReportLatencyUs);
        map.put("startTime", SystemClock.uptimeMillis());
        dispatch(21, map);
    }

    /**
     * Legacy SensorListener registrations name sensors by a bit mask, so one call can produce
     * several register events.
     */
    static void recordRegister(SensorListener listener, int sensors, int delay) {
        if (AndroidInstantRuntime.support($ipChange, "111946")) {
            $ipChange.ipc$dispatch("111946", new Object[]{listener, sensors, delay});
            return;
        }

        if (!Switcher.isSwitchOn("switch_sensor_manager_proxy_event")) {
            return;
        }
        if (listener == null) {
            return;
        }
        delay = getDelay(delay);
        // One event per matched bit follows, each with its own startTime and a maxReportLatencyUs
        // of 0.
        List<String> sensorStrings = getSensorTypes(sensors);
        for (String sensor : sensorStrings) {
            Map<String, Object> map = new HashMap<>();
            map.put("uniqueKey", Integer.toHexString(System.identityHashCode(listener)));
            map.put("listener", listener.getClass().getName());
            map.put("delayUs", delay);
            map.put("sensorType", sensor);
            map.put("maxReportLatencyUs", 0);
            map.put("startTime", SystemClock.uptimeMillis());
            dispatch(21, map);
        }

        // After the per-sensor events, one more type-21 event carries the whole name list and no
        // startTime. With a mask that matches no bit, only this summary event is sent, holding an
        // empty list.
        Map<String, Object> map = new HashMap<>();
        map.put("uniqueKey", Integer.toHexString(System.identityHashCode(listener)));
        map.put("listener", listener.getClass().getName());
        map.put("delayUs", delay);
        map.put("sensorType", sensorStrings);
        dispatch(21, map);
    }

    /**
     * Maps each recognised bit of the legacy mask to a sensor string name, in a fixed order. Bits
     * that match no listed constant are ignored.
     */
    @NonNull
    private static List<String> getSensorTypes(int sensors) {
        if (AndroidInstantRuntime.support($ipChange, "111857")) {
            return (List<String>) $ipChange.ipc$dispatch("111857", new Object[]{sensors});
        }

        List<String> list = new ArrayList<>();
        if ((sensors & SensorManager.SENSOR_ACCELEROMETER) != 0) {
            list.add(Sensor.STRING_TYPE_ACCELEROMETER);
        }
        if ((sensors & SensorManager.SENSOR_MAGNETIC_FIELD) != 0) {
            list.add(Sensor.STRING_TYPE_MAGNETIC_FIELD);
        }
        // Both orientation bits map to the same name, so a mask with both set lists
        // STRING_TYPE_ORIENTATION twice and produces two register events for it.
        if ((sensors & SensorManager.SENSOR_ORIENTATION_RAW) != 0) {
            list.add(Sensor.STRING_TYPE_ORIENTATION);
        }
        if ((sensors & SensorManager.SENSOR_ORIENTATION) != 0) {
            list.add(Sensor.STRING_TYPE_ORIENTATION);
        }
        if ((sensors & SensorManager.SENSOR_TEMPERATURE) != 0) {
            list.add(Sensor.STRING_TYPE_TEMPERATURE);
        }
        return list;
    }

    /**
     * Returns the sensor's string type, reading it from the platform where available and otherwise
     * mapping the numeric type. Types not listed below come back as the empty string, not null.
     */
    private static String getStringType(Sensor sensor) {
        if (AndroidInstantRuntime.support($ipChange, "111864")) {
            return (String) $ipChange.ipc$dispatch("111864", new Object[]{sensor});
        }

        // From KITKAT_WATCH on, the platform reports the name directly; the switches below serve
        // older releases, and each block only matches constants that exist on the release it
        // checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return sensor.getStringType();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            switch (sensor.getType()) {
                case Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR:
                    return Sensor.STRING_TYPE_GEOMAGNETIC_ROTATION_VECTOR;
                case Sensor.TYPE_STEP_COUNTER:
                    return Sensor.STRING_TYPE_STEP_COUNTER;
                case Sensor.TYPE_STEP_DETECTOR:
                    return Sensor.STRING_TYPE_STEP_DETECTOR;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            switch (sensor.getType()) {
                case Sensor.TYPE_GAME_ROTATION_VECTOR:
                    return Sensor.STRING_TYPE_GAME_ROTATION_VECTOR;
                case Sensor.TYPE_GYROSCOPE_UNCALIBRATED:
                    return Sensor.STRING_TYPE_GYROSCOPE_UNCALIBRATED;
                case Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED:
                    return Sensor.STRING_TYPE_MAGNETIC_FIELD_UNCALIBRATED;
                case Sensor.TYPE_SIGNIFICANT_MOTION:
                    return Sensor.STRING_TYPE_SIGNIFICANT_MOTION;
            }
        }
        switch (sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                return Sensor.STRING_TYPE_ACCELEROMETER;
            case Sensor.TYPE_AMBIENT_TEMPERATURE:
                return Sensor.STRING_TYPE_AMBIENT_TEMPERATURE;
            case Sensor.TYPE_GRAVITY:
                return Sensor.STRING_TYPE_GRAVITY;
            case Sensor.TYPE_GYROSCOPE:
                return Sensor.STRING_TYPE_GYROSCOPE;
            case Sensor.TYPE_LIGHT:
                return Sensor.STRING_TYPE_LIGHT;
            case Sensor.TYPE_LINEAR_ACCELERATION:
                return Sensor.STRING_TYPE_LINEAR_ACCELERATION;
            case Sensor.TYPE_MAGNETIC_FIELD:
                return Sensor.STRING_TYPE_MAGNETIC_FIELD;
            case Sensor.TYPE_ORIENTATION:
                return Sensor.STRING_TYPE_ORIENTATION;
            case Sensor.TYPE_PRESSURE:
                return Sensor.STRING_TYPE_PRESSURE;
            case Sensor.TYPE_PROXIMITY:
                return Sensor.STRING_TYPE_PROXIMITY;
            case Sensor.TYPE_RELATIVE_HUMIDITY:
                return Sensor.STRING_TYPE_RELATIVE_HUMIDITY;
            case Sensor.TYPE_ROTATION_VECTOR:
                return Sensor.STRING_TYPE_ROTATION_VECTOR;
            case Sensor.TYPE_TEMPERATURE:
                return Sensor.STRING_TYPE_TEMPERATURE;
        }

        // Reached for any numeric type none of the switches above knows.
        return "";
    }

    /*
     * unregisterListener()
     * */
    public static void unregisterListener(SensorManager manager, SensorEventListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "112123")) {
            $ipChange.ipc$dispatch("112123", new Object[]{manager, listener});
            return;
        }

        // Unregister paths call the manager first and record afterwards, so the real
        // unregistration happens even if recording fails.
        manager.unregisterListener(listener);
        recordUnregister(listener, null);
    }

    public static void unregisterListener(SensorManager manager, SensorEventListener listener,
                                          Sensor sensor) {
        if (AndroidInstantRuntime.support($ipChange, "112133")) {
            $ipChange.ipc$dispatch("112133", new Object[]{manager, listener, sensor});
            return;
        }

        manager.unregisterListener(listener, sensor);
        recordUnregister(listener, sensor);
    }

    public static void unregisterListener(SensorManager manager, SensorListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "112140")) {
            $ipChange.ipc$dispatch("112140", new Object[]{manager, listener});
            return;
        }

        manager.unregisterListener(listener);
        // With no mask given, 255 is passed as the mask, and getSensorTypes turns it into names
        // like any other mask.
        recordUnregister(listener, 255);
    }

    public static void unregisterListener(SensorManager manager, SensorListener listener, int sensors) {
        if (AndroidInstantRuntime.support($ipChange, "112149")) {
            $ipChange.ipc$dispatch("112149", new Object[]{manager, listener, sensors});
            return;
        }

        manager.unregisterListener(listener, sensors);
        recordUnregister(listener, sensors);
    }

    /**
     * Builds one unregister event keyed the same way as recordRegister, with endTime in place of
     * startTime.
     */
    static void recordUnregister(SensorEventListener listener, Sensor sensor) {
        if (AndroidInstantRuntime.support($ipChange, "111973")) {
            $ipChange.ipc$dispatch("111973", new Object[]{listener, sensor});
            return;
        }

        if (!Switcher.isSwitchOn("switch_sensor_manager_proxy_event")) {
            return;
        }
        if (listener == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uniqueKey", Integer.toHexString(System.identityHashCode(listener)));
        map.put("listener", listener.getClass().getName());
        // A null sensor means the listener was removed from all its sensors, and sensorType is
        // left null.
        map.put("sensorType", sensor != null ? getStringType(sensor):null);
        map.put("endTime", SystemClock.uptimeMillis());
        dispatch(22, map);
    }

    /**
     * Emits one unregister event per sensor name decoded from the mask. Unlike the register path,
     * no summary event with the whole list follows.
     */
    static void recordUnregister(SensorListener listener, int sensorType) {
        if (AndroidInstantRuntime.support($ipChange, "111988")) {
            $ipChange.ipc$dispatch("111988", new Object[]{listener, sensorType});
            return;
        }

        if (!Switcher.isSwitchOn("switch_sensor_manager_proxy_event")) {
            return;
        }
        if (listener == null) {
            return;
        }

        // A mask that matches no known bit yields an empty list, and then no event is sent.
        List<String> sensorStrings = getSensorTypes(sensorType);
        for (String sensor : sensorStrings) {
            Map<String, Object> map = new HashMap<>();
            map.put("uniqueKey", Integer.toHexString(System.identityHashCode(listener)));
            map.put("listener", listener.getClass().getName());
            map.put("sensorType", sensor);
            map.put("endTime", SystemClock.uptimeMillis());
            dispatch(22, map);
        }
    }

    /**
     * Single exit point for every recorded event. Events are dropped silently when no proxy is
     * running or the switch is off.
     */
    private static void dispatch(int type, @NonNull Map<String, ?> map) {
        if (AndroidInstantRuntime.support($ipChange, "111791")) {
            $ipChange.ipc$dispatch("111791", new Object[]{type, map});
            return;
        }

        // Reads sProxy once for the null test and again for the call, with no lock, so the
        // instance used is whatever the field holds at that moment.
        if (sProxy != null && Switcher.isSwitchOn("switch_sensor_manager_proxy_event")) {
            sProxy.dispatchEvent(type, map);
        }
    }

    /**
     * Converts the four SENSOR_DELAY_* constants to a sampling period in microseconds. FASTEST
     * gives 0, GAME gives 20000, UI gives 66667 and NORMAL gives 200000. Any other value is
     * returned unchanged.
     */
    private static int getDelay(int rate) {
        if (AndroidInstantRuntime.support($ipChange, "111844")) {
            return (int) $ipChange.ipc$dispatch("111844", new Object[]{rate});
        }

        switch (rate) {
            case SensorManager.SENSOR_DELAY_FASTEST:
                rate = 0;
                break;
            case SensorManager.SENSOR_DELAY_GAME:
                rate = 20000;
                break;
            case SensorManager.SENSOR_DELAY_UI:
                rate = 66667;
                break;
            case SensorManager.SENSOR_DELAY_NORMAL:
                rate = 200000;
                break;
        }
        return rate;
    }
}
