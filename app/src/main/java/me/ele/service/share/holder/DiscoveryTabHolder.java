/*
 * Wraps one DiscoveryTab reference, which may be null.
 */
package me.ele.service.share.holder;

import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.service.share2.DiscoveryTab;

public class DiscoveryTabHolder {

    @Nullable
    private DiscoveryTab config;

    static {
        ReportUtil.addClassCallTime(434072807);
    }

    /**
     * Stores the reference as given, so null is kept and later reads see the same object.
     */
    public DiscoveryTabHolder(@Nullable DiscoveryTab config) {
        this.config = config;
    }

    @Nullable
    public DiscoveryTab getConfig() {
        return config;
    }

}
