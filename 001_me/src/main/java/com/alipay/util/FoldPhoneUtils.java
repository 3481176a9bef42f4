/*
 * Decides whether the device is a foldable phone and publishes the answer in volatile static flags
 * that isFoldPhone() and getFoldPhoneInfo() read from any thread. init hands the JSON config
 * string to a background AsyncTask and returns at once. The task reads "support_check" to decide
 * whether checking runs at all. It then matches Build.MODEL against the configured and built-in
 * model list, and only on a miss falls back to a vendor-specific system probe. Until the task
 * finishes, every flag keeps its default, so early callers see false.
 */
package com.alipay.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.alipay.mobile.scan.util.BQCSystemUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import p.r.o.x.y.PrivacyApi;

/**
 * 折叠屏手机判断工具类
 */
public class FoldPhoneUtils {
    public static final String KEY_SCAN_FOLD_PHONE_LIST = "key_scan_fold_phone_list";

    public static final String TAG = "FoldPhoneUtils";

    /**
     * Gate for the whole check: it stays false until initFoldPhoneConfig enables it, and it stays
     * false if that method's config JSON fails to parse.
     */
    public static volatile boolean enableCheckFoldPhone = false;

    public static volatile boolean isFoldPhone = false;

    /**
     * Set to true whenever the model list missed and the vendor probe ran, whatever the probe
     * returned.
     */
    public static volatile boolean isCheckByInterface = false;

    //代码耗时
    public static volatile long initCostTime;

    /**
     * Exposes isFoldPhone only while checking is enabled, so a disabled check always reports
     * false.
     */
    public static boolean isFoldPhone() {
        if (enableCheckFoldPhone) {
            return isFoldPhone;
        }
        return false;
    }

    public static String getFoldPhoneInfo() {
        // Example: enabled, not foldable, probed, 12 ms gives "true_false_true_12".
        return enableCheckFoldPhone + "_" + isFoldPhone + "_" + isCheckByInterface + "_" + initCostTime;
    }


    public static void init(final Context ctx, final String configStr) {
        // The result arrives later on a background thread, so callers must poll the flags instead
        // of reading a return value.
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                initFoldPhoneConfig(ctx, configStr);
                return null;
            }
        }.execute();
    }

    private static void initFoldPhoneConfig(Context context, String foldPhoneConfig) {
        MPaasLogger.d(TAG, "initFoldPhoneConfig: ", foldPhoneConfig);
        long currentTime = System.currentTimeMillis();
        // Only the literal "no", in any case, disables checking. A missing key gives "" and
        // enables it. An empty config also enables it, while invalid JSON leaves the previous
        // value in place.
        if (!TextUtils.isEmpty(foldPhoneConfig)) {
            try {
                JSONObject configJson = new JSONObject(foldPhoneConfig);
                String supportCheck = configJson.optString("support_check");
                enableCheckFoldPhone = !"no".equalsIgnoreCase(supportCheck);
            } catch (Throwable e) {
                MPaasLogger.e(TAG, "initFoldPhoneConfig support_check json exception: ", e.getMessage());
            }
        } else {
            enableCheckFoldPhone = true;
        }
        if (enableCheckFoldPhone) {
            try {
                // The config is parsed a second time here. The match is exact and case-sensitive
                // against the list that getFoldPhoneList builds.
                if (getFoldPhoneList(foldPhoneConfig).contains(Build.MODEL)) {
                    isFoldPhone = true;
                    MPaasLogger.d(TAG, "in fold phone list");
                }
                // The probe runs only on a list miss, so a list hit skips it and leaves
                // isCheckByInterface false.
                if (!isFoldPhone) {
                    isFoldPhone = isFoldPhoneByInterface(context);
                    isCheckByInterface = true;
                    MPaasLogger.d(TAG, "is fold phone by interface");
                }
                // The timing covers the list lookup and the probe. It is recorded only when
                // neither throws, so otherwise it keeps its old value.
                long endTime = System.currentTimeMillis() - currentTime;
                initCostTime = endTime;
            } catch (Throwable e) {
                MPaasLogger.e(TAG,"check error: ", e.getMessage());
            }
        }
        MPaasLogger.d(TAG, "enableCheckFoldPhone: ", enableCheckFoldPhone, ", isFoldPhone: ", isFoldPhone, ", initCostTime: ", initCostTime);
    }

    /**
     * Only the first vendor branch whose ScanDeviceProperty test passes runs. Any exception,
     * including a missing reflected class or method, is logged and yields false.
     */
    private static boolean isFoldPhoneByInterface(Context context) {
        boolean isFoldPhone = false;
        try {
            if (ScanDeviceProperty.isVivoDevice()) {
                Class<?> ftDeviceClass = Class.forName("android.util.FtDeviceInfo");
                if (ftDeviceClass != null) {
                    Method method = ftDeviceClass.getMethod("getDeviceType");
                    if (method != null) {
                        // getDeviceType is called with a null receiver, as for a static method.
                        // Any result that is not a String leaves the answer false.
                        Object object = PrivacyApi.invoke(method, null);
                        if (object instanceof String) {
                            String deviceType = (String) object;
                            MPaasLogger.d(TAG, "deviceType: ", deviceType);
                            if ("foldable".equalsIgnoreCase(deviceType)) {
                                isFoldPhone = true;
                            }
                        }
                    }
                }
            } else if (ScanDeviceProperty.isXiaomiDevice()) {
                String deviceType = BQCSystemUtil.reflectSystemProperties("persist.sys.muiltdisplay_type");
                MPaasLogger.d(TAG, "muiltdisplay_type: ", deviceType);
                // Only a property value of exactly "2" counts as foldable; any other value or a
                // missing property leaves false.
                if ("2".equalsIgnoreCase(deviceType)) {
                    isFoldPhone = true;
                }
            } else if (ScanDeviceProperty.isHuaweiDevice() && context != null) {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null && packageManager.hasSystemFeature("com.huawei.hardware.sensor.posture")) {
                    isFoldPhone = true;
                    MPaasLogger.d(TAG, "com.huawei.hardware.sensor.posture: true");
                }
            } else if (ScanDeviceProperty.isOppo()) {
                Class<?> foldCls = Class.forName("com.oplus.content.OplusFeatureConfigManager");
                Method getInstanceMethod = foldCls.getMethod("getInstance");
                // The singleton is fetched by invoking getInstance with a null receiver, then
                // hasFeature is called on that instance.
                Object foldObj = PrivacyApi.invoke(getInstanceMethod, null);
                Method m = foldCls.getDeclaredMethod("hasFeature", new Class[]{String.class});
                Object obj = PrivacyApi.invoke(m, foldObj, "oplus.hardware.type.fold");
                // A non-Boolean or null result leaves the answer false.
                if (obj instanceof Boolean) {
                    isFoldPhone = (Boolean) obj;
                }
                MPaasLogger.d(TAG, "com.oplus.content.OplusFeatureConfigManager: ", isFoldPhone);
            } else if (ScanDeviceProperty.isHonor() && context != null) {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null && packageManager.hasSystemFeature("com.hihonor.hardware.sensor.posture")) {
                    isFoldPhone = true;
                    MPaasLogger.d(TAG, "com.hihonor.hardware.sensor.posture: true");
                }
            }
        } catch (Throwable e) {
            MPaasLogger.e(TAG, "isFoldPhoneByInterface exception: ", e.getMessage());
        }
        return isFoldPhone;
    }

    /**
     * Returns the configured "device_model_list" entries followed by a fixed set of built-in
     * models. The built-in models are appended even when the config is empty or malformed, so the
     * list is never empty.
     */
    private static List<String> getFoldPhoneList(String foldPhoneConfig) {
        List<String> deviceModes = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(foldPhoneConfig)) {
                JSONObject foldPhoneConfigJson = new JSONObject(foldPhoneConfig);
                String foldPhoneModels = foldPhoneConfigJson.optString("device_model_list");
                if (!TextUtils.isEmpty(foldPhoneModels)) {
                    // Entries are not trimmed, so "A, B" yields " B", which will not equal a model
                    // string without the leading space.
                    String[] models = foldPhoneModels.split(",");
                    if (models != null && models.length > 0) {
                        deviceModes.addAll(Arrays.asList(models));
                    }
                }
            }
        } catch (Throwable e) {
            MPaasLogger.e(TAG, "getFoldPhoneList json exception: ", e.getMessage());
        }
        deviceModes.add("V2178A");

        deviceModes.add("TAH-AN00");
        deviceModes.add("TET-AN00");
        deviceModes.add("TAH-N29");
        deviceModes.add("TAH-AN00m");
        deviceModes.add("TAH-N29m");

        deviceModes.add("TET-AL00");
        deviceModes.add("TET-AN10");
        deviceModes.add("TET-AN50");
        return deviceModes;
    }
}
