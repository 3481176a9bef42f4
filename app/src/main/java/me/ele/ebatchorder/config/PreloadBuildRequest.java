/*
 * Provides one lazily created SwitchConfig instance, built with a fixed config key, a downgrade
 * field key and a default of false, and answers whether downgrade is on through the inherited
 * isEnabled. Both public methods first check $ipChange and return the dispatched result instead
 * when the runtime supports their id.
 */
package me.ele.ebatchorder.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.config.orange.SwitchConfig;

public class PreloadBuildRequest extends SwitchConfig {

    private static transient IpChange $ipChange;

    private static final String PRELOAD_BUILD_REQUEST_KEY = "eleme_ebatchorder_preload_build_request";
    private static final String DOWNGRADE_KEY = "is_downgrade";
    private static final boolean DEFAULT_DOWNGRADE = false;

    static {
        ReportUtil.addClassCallTime(505378397);
    }

    /**
     * The nested class is initialized only when buildKey first reads INSTANCE, and JVM
     * class-initialization locking keeps it to one instance without explicit synchronization.
     */
    private static final class Holder {

        private static final PreloadBuildRequest INSTANCE;

        static {
            ReportUtil.addClassCallTime(2104869639);
            INSTANCE = new PreloadBuildRequest();
        }
    }

    public static PreloadBuildRequest buildKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12890")) {
            return (PreloadBuildRequest) change.ipc$dispatch("12890", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    /**
     * Private, so Holder is the only place an instance is created.
     */
    private PreloadBuildRequest() {
        super(PRELOAD_BUILD_REQUEST_KEY, DOWNGRADE_KEY, DEFAULT_DOWNGRADE);
    }

    public boolean isDowngrade() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12903")) {
            return (Boolean) change.ipc$dispatch("12903", new Object[]{this});
        }
        return isEnabled();
    }

}
