/*
 * Decides whether the camera flash can be used on the current device. A manufacturer/model key is
 * first checked against a built-in deny list. Then the flash capability of the first camera is
 * read through camera2 once and cached in a static field that every instance shares.
 * isModelAllowed separately checks the running device's key against an exclusion set, which the
 * constructor leaves empty.
 */
package me.ele.component.barcode.scan.flash;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;
import java.util.Set;

public class FlashSupportChecker {

    private static transient IpChange $ipChange;

    /**
     * Null until the first query that passes the deny list; after that the cached answer is
     * returned to every instance, whatever context or device key is passed.
     */
    private static Boolean flashAvailable;

    /**
     * Keys have the form manufacturer/model; "samsung" and "SCH-I739" give "samsung/SCH-I739".
     * Matching is exact and case-sensitive.
     */
    private Set<String> unsupportedDevices = new HashSet<>();

    private Set<String> excludedDevices;

    static {
        ReportUtil.addClassCallTime(1811944584);
    }

    public FlashSupportChecker() {
        unsupportedDevices.add("samsung/SCH-I739");
        unsupportedDevices.add("LENOVO/Lenovo A820t");

        excludedDevices = new HashSet<>();

    }

    /**
     * @param context      上下文
     * @param manufacturer Build.MANUFACTURER
     * @param model        Build.MODEL
     * @return 相机硬件是否支持闪光灯
     */
    public boolean isFlashSupported(Context context, String manufacturer, String model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104039")) {
            return (Boolean) change.ipc$dispatch("104039", new Object[]{this, context, manufacturer, model});
        }
        String deviceKey = manufacturer + "/" + model;
        // A listed device returns false before any camera query, so it neither fills nor reads the
        // cache.
        if (unsupportedDevices.contains(deviceKey)) {
            return false;
        }
        if (flashAvailable == null) {
            flashAvailable = queryCameraFlash(context);
        }

        return flashAvailable;
    }

    /**
     * @return 第一个摄像头是否有闪光灯，无法查询时默认true
     */
    private boolean queryCameraFlash(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104051")) {
            return (Boolean) change.ipc$dispatch("104051", new Object[]{this, context});
        }
        // With no camera service the result is false, but an exception while listing or reading
        // cameras falls through to true.
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            String[] cameraIds = manager.getCameraIdList();
            // Only the first id in the list is inspected; an empty list also ends in true.
            if (cameraIds.length > 0) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraIds[0]);
                return characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean isModelAllowed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104032")) {
            return (Boolean) change.ipc$dispatch("104032", new Object[]{this});
        }
        String deviceKey = Build.MANUFACTURER + "/" + Build.MODEL;
        return !excludedDevices.contains(deviceKey);
    }

}
