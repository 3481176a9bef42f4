/*
 * Chooses a camera scan service for the device and measures the current window to classify it as
 * tablet or landscape. createScanService returns the Camera2 implementation only on API 26 or
 * later, when the tablet check is off or isTablet is false, and when the Camera2 characteristics
 * cache reports support. Every other path, including a thrown error, returns MPaasScanServiceImpl.
 * isTablet and isLandscape both read the real display metrics and then take window bounds from
 * getWindowBounds.
 */
package me.ele.component.barcode.scan.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alipay.camera2.Camera2MPaasScanServiceImpl;
import com.alipay.camera2.util.Camera2CharacteristicsCache;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.bqcscanservice.impl.MPaasScanServiceImpl;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.log.LogUtil2;

public class ScanUtils {

    private static transient  IpChange $ipChange;

    // When checkTablet is set, tablets fall back to the legacy camera service.
    public static MPaasScanService createScanService(Context context, boolean checkTablet) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134266")) {
            return (MPaasScanService) ipChange.ipc$dispatch("134266", new Object[]{context, checkTablet});
        } else if (Build.VERSION.SDK_INT >= 26 && (!checkTablet || !isTablet(context))) {
            // Any Throwable from building or querying the cache is logged and falls through to the
            // legacy service instead of propagating.
            try {
                Camera2CharacteristicsCache characteristicsCache = new Camera2CharacteristicsCache(context, true);
                if (characteristicsCache.supportCamera2()) {
                    return new Camera2MPaasScanServiceImpl(characteristicsCache);
                }
            } catch (Throwable error) {
                LogUtil2.logError("scan", "useCamera2", "Camera2CharacteristicsCache error.", error);
            }

            return new MPaasScanServiceImpl();
        } else {
            return new MPaasScanServiceImpl();
        }
    }

    public static boolean isTablet(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134392")) {
            return (Boolean) ipChange.ipc$dispatch("134392", new Object[]{context});
        } else if (!(context instanceof Activity)) {
            return false;
        } else {
            Activity activity = (Activity) context;
            DisplayMetrics metrics = getRealMetrics2(activity);
            Rect bounds = getWindowBounds(activity, metrics);
            // Pixels divided by density give dp; e.g. 1080x2340 px at density 2.75 is about
            // 392.7x850.9 dp, so the smallest is 392.7, below 600, and it is not a tablet.
            // 1600x2560 at 2.0 gives 800 and counts as one.
            float widthDp = (float) bounds.width() / metrics.density;
            float heightDp = (float) bounds.height() / metrics.density;
            float smallestWidth = Math.min(widthDp, heightDp);
            return smallestWidth >= 600.0F;
        }
    }

    public static boolean isLandscape(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134394")) {
            return (Boolean) ipChange.ipc$dispatch("134394", new Object[]{activity});
        } else if (activity == null) {
            return false;
        } else {
            DisplayMetrics metrics = getRealMetrics2(activity);
            Rect bounds = getWindowBounds(activity, metrics);
            // Only strictly wider bounds count as landscape; a square window reports false.
            return bounds.width() > bounds.height();
        }
    }

    private static DisplayMetrics getRealMetrics2(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134391")) {
            return (DisplayMetrics) ipChange.ipc$dispatch("134391", new Object[]{activity});
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            return metrics;
        }
    }

    private static Rect getWindowBounds(Activity activity, DisplayMetrics metrics) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134389")) {
            return (Rect) ipChange.ipc$dispatch("134389", new Object[]{activity, metrics});
        } else {
            // On Android R and later the maximum window bounds are used; earlier versions use the
            // full real display size from metrics with its origin at 0,0.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? activity.getWindowManager().getMaximumWindowMetrics().getBounds() : new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
    }
}
