/*
 * Detects Huawei device traits: whether a posture sensor is present, whether the OS brand is EMUI
 * or Harmony, and the EMUI major version. Hidden system classes are reached by reflection through
 * PrivacyApi.invoke. Any reflection failure maps to false or to a default string. isEmui4Plus
 * checks the brand first and then parses the version property.
 */
package me.ele.android.widget.huawei;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class HwDeviceUtil {

    public static HwDeviceUtil getInstance() {

        return DeviceUtilHolder.instance;
    }

    /**
     * 判断device是否支持posture sensor
     */
    public boolean hasPostureSensor(Context context) {
        if (context == null) {
            return false;
        }

        boolean result = true;
        // Devices whose Build.DEVICE matches one of these names return true without asking the
        // package manager. Any other device reports whether the system feature is declared.
        if (!"HWTAH".equals(Build.DEVICE)
                && !"HWTAH-C".equals(Build.DEVICE)
                && !"unknownRLI".equals(Build.DEVICE)
                && !"unknownTXL".equals(Build.DEVICE)
                && !"unknownRHA".equals(Build.DEVICE)
                && !"HWTET".equals(Build.DEVICE)
                && !"HWBAL".equals(Build.DEVICE)
                && !"unknownQTZ".equals(Build.DEVICE)) {
            result = context.getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture");
        }
        return result;
    }

    public static boolean isEmuiOrHarmony() {
        // EMUI or Harmony
        boolean isEmuiOrHarmony = false;
        try {
            Class<?> cls = Class
                    .forName("com.huawei.system.BuildEx");
            Method method = cls.getMethod("getOsBrand");
            Object result = PrivacyApi.invoke(method, cls);
            // If invoke returns null, toString throws, and the catch leaves the result false.
            isEmuiOrHarmony = "EMUI".equalsIgnoreCase(result.toString())
                    || "Harmony".equalsIgnoreCase(result.toString());
        } catch (Throwable e) {
            // 读取失败时视为非EMUI/Harmony
        }
        return isEmuiOrHarmony;
    }

    public static boolean isEmui4Plus() {
        if (!isEmuiOrHarmony()) {
            return false;
        }
        boolean isEmui4Plus = false;
        try {
            String emuiVersion = getEmuiVersion();
            // Only the text before the first dot is parsed, so "4.1.0" gives 4. The empty default
            // splits to a single "" that parseInt rejects, so the result stays false.
            int primaryVersion = Integer.parseInt(emuiVersion.split("\\.")[0]);
            isEmui4Plus = primaryVersion >= 4;
        } catch (Exception e) { }
        return isEmui4Plus;
    }

    /**
     * 获取emui版本号
     */
    public static String getEmuiVersion() {
        return getSystemProperty("hw_sc.build.platform.version", "");
    }

    // 读取系统属性，失败或为空时返回默认值
    private static String getSystemProperty(String key, String defaultVaue) {
        String value = defaultVaue;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getDeclaredMethod("get", String.class);
            // Calls the static SystemProperties.get(key), with cls passed as the receiver. An
            // empty or null result falls back to the default below.
            value = (String) PrivacyApi.invoke(method, cls, key);
            if (TextUtils.isEmpty(value)) {
                value = defaultVaue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            value = defaultVaue;
        }

        return value;
    }

    public static String getDisplayVersion() {
        return Build.DISPLAY;
    }

    /**
     * Holder idiom: the instance is built when this class is first initialized, i.e. on the first
     * getInstance call.
     */
    public static class DeviceUtilHolder {
        public static HwDeviceUtil instance = new HwDeviceUtil();
    }

}
