/*
 * Sets up activity embedding (split windows) at startup. Whether the device supports splitting is
 * decided once and persisted in Hawk, so later launches skip the query. When splitting is
 * supported, SplitController is initialised with the tablet or the default rules resource.
 */
package me.ele.flags;

import android.content.Context;

import androidx.window.embedding.SplitController;

import com.alibaba.analytics.utils.SystemProperties;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.DeviceUtils2;

public class MultiWindowInitializer {

    private static transient /* synthetic */ IpChange $ipChange;

    private static final String isSupportMultiWindowKey = "IS_SUPPORT_MULTI_WINDOW";

    public void initMultiWindowSplit(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100176")) {
            ipChange.ipc$dispatch("100176", new Object[]{this, context});
            return;
        }
        long startAt = System.currentTimeMillis();
        context.getApplicationContext();
        // -1 means never checked, 1 means supported and 0 means unsupported. A stored result is
        // reused even if device support changes later.
        int isSupportMultiWindow = Hawk.get(isSupportMultiWindowKey, -1);
        if (isSupportMultiWindow < 0) {
            isSupportMultiWindow = SplitController.getInstance().isSplitSupported() ? 1 : 0;
            Hawk.put(isSupportMultiWindowKey, Integer.valueOf(isSupportMultiWindow));
        }
        if (isSupportMultiWindow == 1) {
            // The tablet check picks between the two split-rule XML files. Nothing is initialised
            // when splitting is unsupported.
            SplitController.initialize(context, isTabletDevice() ? R.xml.main_split_xiaomi_pad_config : R.xml.main_split_config);
        }
        LogUtil2.verbose("WindowInitializer", "cost: " + (System.currentTimeMillis() - startAt));
    }

    private static boolean isTabletDevice() {
        IpChange ipChange = $ipChange;
        // Both conditions must hold for the device to count as a tablet: DeviceUtils2's family
        // check, and "tablet" in the ro.build.characteristics property.
        return AndroidInstantRuntime.support(ipChange, "100178") ? ((Boolean) ipChange.ipc$dispatch("100178", new Object[0])).booleanValue() : DeviceUtils2.isXiaomiFamily() && SystemProperties.get("ro.build.characteristics").contains("tablet");
    }
}
