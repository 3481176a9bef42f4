/*
 * Reads the message-tab prefetch settings from the et_msg_tab_broadcast config namespace: whether
 * prefetching is switched on, and which packages to prefetch, parsed from a comma-separated
 * string.
 */
package me.ele.taobao.flash.sale.message;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.regex.PatternSyntaxException;

import me.ele.taobao.flash.sale.ability.orange.FlashSaleOrangeConfig;

public class MessageTabConfig {
    private static transient IpChange $ipChange;

    private static final boolean DEFAULT_ENABLED = false;
    /**
     * Used when the config has no value; it splits into two package names.
     */
    private static final String DEFAULT_PACKAGES = "im-next,et-im";

    public static String[] getPrefetchPackages() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141851")) {
            return (String[]) change.ipc$dispatch("141851", new Object[0]);
        }
        String packages =
                FlashSaleOrangeConfig.getString("et_msg_tab_broadcast", "preRequestPacksForIm", DEFAULT_PACKAGES);
        // An empty or null value gives no packages rather than one empty name.
        if (TextUtils.isEmpty(packages)) {
            return new String[0];
        }
        String[] array = null;
        try {
            array = packages.split(",");
        } catch (PatternSyntaxException e) {
        }
        // Also catches a value made only of commas: ",,".split(",") drops trailing empty strings
        // and yields length 0.
        if (array != null && array.length != 0) {
            return array;
        }
        return new String[0];
    }

    public static boolean isPrefetchEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141857")) {
            return ((Boolean) change.ipc$dispatch("141857", new Object[0])).booleanValue();
        }
        // Defaults to false, so prefetching stays off unless the switch is set.
        return FlashSaleOrangeConfig.getBoolean("et_msg_tab_broadcast", "preRequestPacksForImOnOff", false);
    }
}
