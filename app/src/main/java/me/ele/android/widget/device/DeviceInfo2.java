/*
 * Answers device questions through a singleton posture-sensor check and static helpers that detect
 * the OS brand and version. isEmuiAtLeast4 chains isEmui, getEmuiVersion and getSystemProperty.
 * Reflective calls go through PrivacyApi.invoke, and failures turn into false or a default value
 * instead of exceptions. None of the methods keeps state.
 */
package me.ele.android.widget.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class DeviceInfo2 {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * The JVM creates INSTANCE when this holder class is first initialized, which normally happens
     * on the first getInstance call.
     */
    public static class InstanceHolder {
        public static DeviceInfo2 INSTANCE = new DeviceInfo2();
    }

    public static DeviceInfo2 getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "93578")) {
            return (DeviceInfo2) $ipChange.ipc$dispatch("93578", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * A null context gives false. A fixed list of Build.DEVICE values returns true without asking
     * PackageManager; any other device depends on the system feature flag.
     */
    public boolean hasPostureSensor(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "93593")) {
            return ((Boolean) $ipChange.ipc$dispatch("93593", new Object[]{this, context})).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            if ("HWTAH".equals(Build.DEVICE) || "HWTAH-C".equals(Build.DEVICE) || "unknownRLI".equals(Build.DEVICE) || "unknownTXL".equals(Build.DEVICE) || "unknownRHA".equals(Build.DEVICE) || "HWTET".equals(Build.DEVICE) || "HWBAL".equals(Build.DEVICE) || "unknownQTZ".equals(Build.DEVICE)) {
                return true;
            }
            return context.getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture");
        }
    }

    /**
     * Loads BuildEx by reflection and calls its no-argument getOsBrand. The result is true when
     * the brand equals "EMUI" or "Harmony", ignoring case. A missing class or method, or a null
     * brand whose toString throws, is caught and gives false.
     */
    public static boolean isEmui() {
        if (AndroidInstantRuntime.support($ipChange, "93589")) {
            return ((Boolean) $ipChange.ipc$dispatch("93589", new Object[0])).booleanValue();
        }
        boolean returnFlag = false;
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrand = buildEx.getMethod("getOsBrand", new Class[0]);
            Object osBrand = PrivacyApi.invoke(getOsBrand, buildEx, new Object[0]);
            if ("EMUI".equalsIgnoreCase(osBrand.toString()) || "Harmony".equalsIgnoreCase(osBrand.toString())) {
                returnFlag = true;
            }
            return returnFlag;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Parses the text before the first dot of getEmuiVersion: "4.1.0" gives 4 and returns true,
     * while "3.1" returns false. An empty version, as when the property is unset, makes parseInt
     * throw, so the method returns false.
     */
    public static boolean isEmuiAtLeast4() {
        if (AndroidInstantRuntime.support($ipChange, "93596")) {
            return ((Boolean) $ipChange.ipc$dispatch("93596", new Object[0])).booleanValue();
        } else if (!isEmui()) {
            return false;
        } else {
            try {
                if (Integer.parseInt(getEmuiVersion().split("\\.")[0]) >= 4) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                return false;
            }
        }
    }

    public static String getEmuiVersion() {
        if (AndroidInstantRuntime.support($ipChange, "93575")) {
            return (String) $ipChange.ipc$dispatch("93575", new Object[0]);
        }
        // Falls back to the empty string when the property is unset or cannot be read.
        return getSystemProperty("hw_sc.build.platform.version", "");
    }

    /**
     * Calls SystemProperties.get(String) by reflection. A null or empty value falls back to
     * defaultValue. Any reflection failure prints the stack trace and also returns defaultValue.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "93583")) {
            return (String) $ipChange.ipc$dispatch("93583", new Object[]{key, defaultValue});
        }
        String value = defaultValue;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getDeclaredMethod("get", String.class);
            String value2 = (String) PrivacyApi.invoke(getMethod, clazz, key);
            if (!TextUtils.isEmpty(value2)) {
                return value2;
            }
            return defaultValue;
        } catch (Throwable e) {
            e.printStackTrace();
            return value;
        }
    }

    public static String getDisplayVersion() {
        if (AndroidInstantRuntime.support($ipChange, "93569")) {
            return (String) $ipChange.ipc$dispatch("93569", new Object[0]);
        }
        return Build.DISPLAY;
    }
}
