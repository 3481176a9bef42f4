/* Stand-in for the dynamic-feature (split install) SDK: a feature is dynamic when the app's SplitInfoProvider knows it. */
package com.alibaba.android.split;

public final class FeatureManager {
    private static final FeatureManager INSTANCE = new FeatureManager();

    public static FeatureManager getInstance() {
        return INSTANCE;
    }

    public boolean isDynamicFeature(String featureName) {
        SplitInfoProvider provider = BeanFactory.getInstance(SplitInfoProvider.class);
        return provider != null && featureName != null && provider.provide(featureName) != null;
    }
}
