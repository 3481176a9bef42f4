/* Stand-in for the dynamic-feature (split install) SDK: where the strategies that say where a feature is fetched from are registered. */
package com.alibaba.android.split.strategy;

public interface IFeatureSourceRegistry {
    void registerFeatureSourceStrategy(IFeatureSourceStrategy strategy);

    void unregisterFeatureSourceStrategy(IFeatureSourceStrategy strategy);
}
