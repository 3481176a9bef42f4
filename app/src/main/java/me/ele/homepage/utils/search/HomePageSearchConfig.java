/*
 * Reads on/off switches for home-page search from the EConfigStore base class under the group
 * "HomePageSearch". The single instance comes from getInstance. Each flag method looks up its own
 * key through getBooleanConfig and passes "1" as the second argument.
 */
package me.ele.homepage.utils.search;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.homepage.utils.EConfigStore;

public class HomePageSearchConfig extends EConfigStore {
    private static transient IpChange $ipChange;

    private static final String BIZ_NAME = "HomePageSearch";

    /**
     * Built lazily by the holder class, so the private constructor runs once, on first use, with
     * no explicit locking.
     */
    public static HomePageSearchConfig getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46796")) {
            return (HomePageSearchConfig) change.ipc$dispatch("46796", new Object[0]);
        }
        return HomePageSearchConfig.Holder.INSTANCE;
    }

    private static class Holder {
        private static final HomePageSearchConfig INSTANCE = new HomePageSearchConfig();
    }

    /**
     * Private, so only Holder creates an instance.
     */
    private HomePageSearchConfig() {
    }

    /**
     * The group name is a constant, so every flag below is looked up with the same group.
     */
    @Override
    protected String getConfigGroup() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46807")) {
            return (String) change.ipc$dispatch("46807", new Object[]{this});
        }
        return BIZ_NAME;
    }

    /**
     * The four flag methods differ only by key: jarvisEnable here, then edgeRefresh,
     * edgeNotifyRefresh and edgeReorderEnable. Each uses the same "1" second argument and the same
     * dispatch check.
     */
    public boolean isJarvisEnable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46803")) {
            return ((Boolean) change.ipc$dispatch("46803", new Object[]{this})).booleanValue();
        }
        return getBooleanConfig("jarvisEnable", "1");
    }

    public boolean isEdgeRefresh() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46788")) {
            return ((Boolean) change.ipc$dispatch("46788", new Object[]{this})).booleanValue();
        }
        return getBooleanConfig("edgeRefresh", "1");
    }

    public boolean isEdgeNotifyRefresh() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46771")) {
            return ((Boolean) change.ipc$dispatch("46771", new Object[]{this})).booleanValue();
        }
        return getBooleanConfig("edgeNotifyRefresh", "1");
    }

    public boolean isEdgeReorderEnable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46791")) {
            return ((Boolean) change.ipc$dispatch("46791", new Object[]{this})).booleanValue();
        }
        return getBooleanConfig("edgeReorderEnable", "1");
    }
}
