/*
 * Sets up split-screen activity embedding at startup when the device supports it. Whether splits
 * are supported is probed once and stored in Hawk, so later launches skip the check. A supported
 * device gets the Xiaomi tablet split rules or the default rules, and the elapsed time in
 * milliseconds is logged.
 */
package me.ele.device;

import android.content.Context;

import androidx.window.embedding.SplitController;

import com.alibaba.analytics.utils.SystemProperties;
import com.orhanobut.hawk.Hawk;

import me.ele.R;
import me.ele.base.log.Logger2;
import me.ele.base.utils.DeviceBrandUtils;

/**
 * 多窗口（分屏）初始化
 */
public class MultiWindowInitializer {
    private static final String multiWindowSupportKey = "IS_SUPPORT_MULTI_WINDOW";

    public void initialize(Context context) {
        long startInitializeTime = System.currentTimeMillis();
        context.getApplicationContext();

        // -1 means not yet probed. 1 means supported and 0 means not.
        int isSupportMultiWindow = Hawk
                .get(multiWindowSupportKey, -1);

        // 是否支持分屏只检测一次，结果缓存在 Hawk 中
        if (isSupportMultiWindow < 0) {
            isSupportMultiWindow = SplitController.getInstance()
                    .isSplitSupported()
                    ? 1
                    : 0;
            Hawk.put(multiWindowSupportKey, isSupportMultiWindow);
        }
        // A cached 0 skips the split setup on every later launch.
        if (isSupportMultiWindow == 1) {
            SplitController.initialize(context,
                    isTabletLayout()
                            ? R.xml.main_split_xiaomi_pad_config
                            : R.xml.main_split_config
            );
        }
        Logger2.debug("WindowInitializer", "cost: " + (System.currentTimeMillis() - startInitializeTime));
    }

    private static boolean isTabletLayout() {
        // Both conditions must hold: the device is of the Xiaomi family and its build
        // characteristics contain "tablet".
        return DeviceBrandUtils.isXiaomiFamily() && SystemProperties.get("ro.build.characteristics").contains("tablet");
    }
}
