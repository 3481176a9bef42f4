/*
 * Default IFeatureVersionQuery that reads a feature's version from its plugin context. Non-dynamic
 * features give an empty string. So do dynamic ones without a plugin context, and any exception
 * while reaching the context. queryFeatureSize returns 0 for every name.
 */
package com.alibaba.android.split.version;

import com.alibaba.android.split.FeatureManager;
import com.alibaba.android.split.SplitCompatHolder;
import com.alibaba.android.split.manager.IPluginContainer;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DefaultFeatureVersionQuery implements IFeatureVersionQuery {
    private static transient IpChange $ipChange;

    @Override
    public String queryFeatureVersion(String featureName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "246602")) {
            return (String) change.ipc$dispatch("246602", new Object[]{this, featureName});
        }
        // An empty string means there is no version, rather than null.
        if (!FeatureManager.getInstance().isDynamicFeature(featureName)) {
            return "";
        }
        try {
            // getPluginContext is looked up twice, once for the null check and once for the
            // version. A ClassCastException from the IPluginContainer cast ends in the catch with
            // an empty result.
            String currentVersion =
                    (((IPluginContainer) SplitCompatHolder.get()).getPluginManager()).getPluginContext(featureName) == null
                            ? ""
                            : (((IPluginContainer) SplitCompatHolder.get()).getPluginManager()).
                            getPluginContext(featureName).getFeatureAppVersion();
            return currentVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public long queryFeatureSize(String featureName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "246588")) {
            return (Long) change.ipc$dispatch("246588", new Object[]{this, featureName});
        }
        if (!FeatureManager.getInstance().isDynamicFeature(featureName)) {
        }
        // Reached for every feature name, dynamic or not, so the size is always 0.
        return 0;
    }
}
