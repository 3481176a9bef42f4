/*
 * Process-wide singleton that forwards feature version and size queries to an
 * IFeatureVersionQuery. The constructor fixes that query to DefaultFeatureVersionQuery, so results
 * follow that class's rules. Each method first hands the call to $ipChange when
 * AndroidInstantRuntime.support accepts its method id.
 */
package com.alibaba.android.split.version;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class FeatureVersionManager {
    private static transient IpChange $ipChange;
    /**
     * Assigned only in the constructor; both query methods read it.
     */
    private IFeatureVersionQuery featureVersionQuery;

    private FeatureVersionManager() {
        featureVersionQuery = new DefaultFeatureVersionQuery();

    }

    /**
     * The holder idiom creates the instance on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class Holder {
        private static final FeatureVersionManager sFeatureVersionManager = new FeatureVersionManager();
    }

    public static FeatureVersionManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "246594")) {
            return (FeatureVersionManager) change.ipc$dispatch("246594", new Object[0]);
        }
        return FeatureVersionManager.Holder.sFeatureVersionManager;
    }

    public String getCurrentFeatureVersion(String featureName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "246582")) {
            return (String) change.ipc$dispatch("246582", new Object[]{this, featureName});
        }
        // Returns exactly what the query returns, with no caching between calls.
        return featureVersionQuery.queryFeatureVersion(featureName);
    }

    public long getCurrentFeatureSize(String featureName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "246575")) {
            return (Long) change.ipc$dispatch("246575", new Object[]{this, featureName});
        }
        return featureVersionQuery.queryFeatureSize(featureName);
    }

}
