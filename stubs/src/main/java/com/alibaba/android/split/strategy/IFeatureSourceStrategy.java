/* Stand-in for the dynamic-feature (split install) SDK:  where a feature is fetched from. */
package com.alibaba.android.split.strategy;

public interface IFeatureSourceStrategy {
    /** The address to fetch a feature from, or null to leave it to the next strategy. */
    String featureSource(String featureName);
}
