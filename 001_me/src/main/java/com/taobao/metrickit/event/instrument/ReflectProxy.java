/*
 * Routes reflective calls through PrivacyApi.invoke and then checks whether the invoked Method is
 * one of a fixed set of AlarmManager, PowerManager, WakeLock and SensorManager overloads resolved
 * once in the static initializer. invoke returns the call's result unchanged, then hands the
 * receiver (or the result), the Method and the original arguments to four matcher methods in a
 * fixed order. Each matcher compares the Method by reference against its cached fields. On a match
 * it casts the arguments by position and forwards them to AlarmManagerProxy, PowerManagerProxy or
 * SensorManagerProxy. The cached Method fields are the only shared state and are assigned only
 * during class initialization.
 */
package com.taobao.metrickit.event.instrument;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.PowerManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class ReflectProxy {
    /**
     * Every method below first asks AndroidInstantRuntime.support about its own id; when that is
     * true, the arguments go to ipc$dispatch and the body below is skipped, with the dispatch
     * result returned where the method has a return value.
     */
    private static transient IpChange $ipChange;

    /**
     * Each field holds the Method for one exact overload, so overloads that differ only in
     * parameters get separate fields and separate branches; a field stays null if its lookup never
     * ran or failed.
     */
    private static Method method_AlarmManager_setRepeating;

    private static Method method_PowerManager_newWakeLock;
    private static Method method_WakeLock_acquire;
    private static Method method_WakeLock_acquire_timeout;
    private static Method method_WakeLock_release;
    private static Method method_WakeLock_release_flags;

    /**
     * Field names spell out the parameter list of the registerListener or unregisterListener
     * overload they hold, which is how the branches in invokeSensorMethod tell the overloads
     * apart.
     */
    private static Method method_SensorManager_registerListener_listener_sensor_samplingPeriodUs;
    private static Method method_SensorManager_registerListener_listener_sensor_samplingPeriodUs_handler;
    private static Method method_SensorManager_registerListener_listener_sensor_samplingPeriodUs_maxReportLatencyUs;
    private static Method method_SensorManager_registerListener_listener_sensor_samplingPeriodUs_maxReportLatencyUs_handler;
    private static Method method_SensorManager_registerListener_SensorListener_int;
    private static Method method_SensorManager_registerListener_SensorListener_int_int;
    private static Method method_SensorManager_unregisterListener_SensorEventListener;
    private static Method method_SensorManager_unregisterListener_SensorEventListener_Sensor;
    private static Method method_SensorManager_unregisterListener_SensorListener;
    private static Method method_SensorManager_unregisterListener_SensorListener_int;

    static {
        // All lookups share one try in this order. If any getDeclaredMethod throws, the catch
        // swallows it, and that field and every field assigned after it stay null; a null field
        // never equals a real Method, so those branches simply never fire.
        try {
            method_AlarmManager_setRepeating = AlarmManager.class.getDeclaredMethod("setRepeating",
                    int.class, long.class, long.class, PendingIntent.class);

            // newWakeLock is matched against the WakeLock it returns, not the PowerManager
            // receiver; see invoke.
            method_PowerManager_newWakeLock = PowerManager.class.getDeclaredMethod("newWakeLock", int.class, String.class);
            method_WakeLock_acquire = PowerManager.WakeLock.class.getDeclaredMethod("acquire");
            method_WakeLock_acquire_timeout = PowerManager.WakeLock.class.getDeclaredMethod("acquire", long.class);
            method_WakeLock_release = PowerManager.WakeLock.class.getDeclaredMethod("release");
            method_WakeLock_release_flags = PowerManager.WakeLock.class.getDeclaredMethod("release", int.class);

            method_SensorManager_registerListener_listener_sensor_samplingPeriodUs =
                    SensorManager.class.getDeclaredMethod("registerListener",
                            SensorEventListener.class, Sensor.class, int.class);
            method_SensorManager_registerListener_listener_sensor_samplingPeriodUs_handler =
                    SensorManager.class.getDeclaredMethod("registerListener",
                            SensorEventListener.class, Sensor.class, int.class, Handler.class);
            method_SensorManager_registerListener_listener_sensor_samplingPeriodUs_maxReportLatencyUs =
                    SensorManager.class.getDeclaredMethod("registerListener",
                            SensorEventListener.class, Sensor.class, int.class, int.class);
            method_SensorManager_registerListener_listener_sensor_samplingPeriodUs_maxReportLatencyUs_handler =
                    SensorManager.class.getDeclaredMethod("registerListener",
                            SensorEventListener.class, Sensor.class, int.class, int.class, Handler.class);
            // The SensorListener overloads take a bit mask of sensors instead of a Sensor object,
            // which is why they are recorded through the mask-based record methods.
            method_SensorManager_registerListener_SensorListener_int =
                    SensorManager.class.getDeclaredMethod("registerListener", SensorListener.class, int.class);
            method_SensorManager_registerListener_SensorListener_int_int =
                    SensorManager.class.getDeclaredMethod("registerListener", SensorListener.class, int.class, int.class);
            method_SensorManager_unregisterListener_SensorEventListener =
                    SensorManager.class.getDeclaredMethod("unregisterListener", SensorEventListener.class);
            method_SensorManager_unregisterListener_SensorEventListener_Sensor =
                    SensorManager.class.getDeclaredMethod("unregisterListener", SensorEventListener.class, Sensor.class);
            method_SensorManager_unregisterListener_SensorListener =
                    SensorManager.class.getDeclaredMethod("unregisterListener", SensorListener.class);
            method_SensorManager_unregisterListener_SensorListener_int =
                    SensorManager.class.getDeclaredMethod("unregisterListener", SensorListener.class, int.class);

        } catch (Exception e) {
            //ignore
        }
    }


    /**
     * The real call runs first, so an exception from PrivacyApi.invoke propagates before any hook
     * runs, and only calls that return normally are recorded. Each cached field is a distinct
     * overload, so at most one proxy callback fires per call.
     */
    public static Object invoke(Method method, Object object, Object[] args) throws InvocationTargetException, IllegalAccessException {
        if (AndroidInstantRuntime.support($ipChange, "111732")) {
            return $ipChange.ipc$dispatch("111732", new Object[]{method, object, args});
        }

        Object obj =  PrivacyApi.invoke(method, object, args);

        invokeAlarmMethod(method, object, args);
        // Passes obj, the WakeLock returned by newWakeLock, instead of the PowerManager receiver,
        // because onNewWakeLock is keyed on the new lock.
        invokeNewWakeLockMethod(method, obj, args);
        invokeWakeLockOptMethod(method, object, args);
        invokeSensorMethod(method, object, args);

        return obj;
    }


    private static void invokeAlarmMethod(Method method, Object object, Object[] args) {
        if (AndroidInstantRuntime.support($ipChange, "111767")) {
            $ipChange.ipc$dispatch("111767", new Object[]{method, object, args});
            return;
        }

        if (method_AlarmManager_setRepeating == method) {
            // Casts follow setRepeating's parameter order: alarm type, trigger time, interval,
            // then the PendingIntent.
            AlarmManagerProxy.onSetRepeating((AlarmManager) object, (int) args[0], (long) args[1], (long) args[2], (PendingIntent) args[3]);
        }
    }

    private static void invokeNewWakeLockMethod(Method method, Object object, Object[] args) {
        if (AndroidInstantRuntime.support($ipChange, "111775")) {
            $ipChange.ipc$dispatch("111775", new Object[]{method, object, args});
            return;
        }

        if (method_PowerManager_newWakeLock == method) {
            PowerManagerProxy.onNewWakeLock((PowerManager.WakeLock)object, (int)args[0], (String) args[1]);
        }
    }

    /**
     * Four independent checks, one per acquire and release overload. The timeout variant forwards
     * args[0] as a long and the flags variant as an int; the no-argument variants ignore args
     * entirely.
     */
    private static void invokeWakeLockOptMethod(Method method, Object object, Object[] args) {
        if (AndroidInstantRuntime.support($ipChange, "111817")) {
            $ipChange.ipc$dispatch("111817", new Object[]{method, object, args});
            return;
        }

        if (method_WakeLock_acquire == method) {
            PowerManagerProxy.onAcquire((PowerManager.WakeLock) object);
        }
        if (method_WakeLock_acquire_timeout == method) {
            PowerManagerProxy.onAcquire((PowerManager.WakeLock) object, (long) args[0]);
        }
        if (method_WakeLock_release == method) {
            PowerManagerProxy.onRelease((PowerManager.WakeLock) object);
        }
        if (method_WakeLock_release_flags == method) {
            PowerManagerProxy.onRelease((PowerManager.WakeLock) object, (int) args[0]);
        }
    }

    /**
     * Maps each cached SensorManager overload to a SensorManagerProxy record call, filling in
     * parameters the overload lacks: a missing handler becomes null, a missing maxReportLatencyUs
     * becomes 0, and the trailing flag is always 0.
     */
    private static void invokeSensorMethod(Method method, Object object, Object[] args) {
        if (AndroidInstantRuntime.support($ipChange, "111789")) {
            $ipChange.ipc$dispatch("111789", new Object[]{method, object, args});
            return;
        }

        if (method_SensorManager_registerListener_listener_sensor_samplingPeriodUs == method) {
            SensorManagerProxy.recordRegister((SensorEventListener) args[0], (Sensor) args[1], (int) args[2], null, 0, 0);
        }
        if (method_SensorManager_registerListener_listener_sensor_samplingPeriodUs_handler == method) {
            SensorManagerProxy.recordRegister((SensorEventListener) args[0], (Sensor) args[1], (int) args[2], (Handler) args[3], 0, 0);
        }
        if (method_SensorManager_registerListener_listener_sensor_samplingPeriodUs_maxReportLatencyUs == method) {
            SensorManagerProxy.recordRegister((SensorEventListener) args[0], (Sensor) args[1], (int) args[2], null, (int) args[3], 0);
        }
        if (method_SensorManager_registerListener_listener_sensor_samplingPeriodUs_maxReportLatencyUs_handler == method) {
            // In this overload the latency precedes the handler, so args[4] is the Handler and
            // args[3] the latency, the reverse of recordRegister's parameter order.
            SensorManagerProxy.recordRegister((SensorEventListener) args[0], (Sensor) args[1], (int) args[2], (Handler) args[4], (int) args[3], 0);
        }

        if (method_SensorManager_registerListener_SensorListener_int == method) {
            // The rateless legacy overload is recorded with SENSOR_DELAY_NORMAL as its rate;
            // getDelay later turns that into 200000 µs.
            SensorManagerProxy.recordRegister((SensorListener) args[0], (int) args[1], SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (method_SensorManager_registerListener_SensorListener_int_int == method) {
            SensorManagerProxy.recordRegister((SensorListener) args[0], (int) args[1], (int) args[2]);
        }

        if (method_SensorManager_unregisterListener_SensorEventListener == method) {
            // The single-argument unregister removes the listener from every sensor, recorded as a
            // null Sensor.
            SensorManagerProxy.recordUnregister((SensorEventListener) args[0], null);
        }

        if (method_SensorManager_unregisterListener_SensorEventListener_Sensor == method) {
            SensorManagerProxy.recordUnregister((SensorEventListener) args[0], (Sensor) args[1]);
        }

        if (method_SensorManager_unregisterListener_SensorListener == method) {
            // The maskless legacy unregister passes 255, which has all of the low eight bits set,
            // so getSensorTypes reports every legacy sensor flag it tests.
            SensorManagerProxy.recordUnregister((SensorListener) args[0], 255);
        }

        if (method_SensorManager_unregisterListener_SensorListener_int == method) {
            SensorManagerProxy.recordUnregister((SensorListener) args[0], (int) args[1]);
        }
    }
}
