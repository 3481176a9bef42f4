/* Stand-in for the dynamic-feature (split install) SDK: the registered source strategies, asked in order. */
package com.alibaba.android.split.strategy;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FeatureSourceChain implements IFeatureSourceRegistry, IFeatureSourceStrategy {
    private static volatile FeatureSourceChain sInstance;
    private final List<IFeatureSourceStrategy> strategies = new CopyOnWriteArrayList<>();

    private FeatureSourceChain() {
    }

    public static FeatureSourceChain getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FeatureSourceChain.class) {
                if (sInstance == null) {
                    sInstance = new FeatureSourceChain();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void registerFeatureSourceStrategy(IFeatureSourceStrategy strategy) {
        if (strategy != null && !strategies.contains(strategy)) {
            strategies.add(strategy);
        }
    }

    @Override
    public void unregisterFeatureSourceStrategy(IFeatureSourceStrategy strategy) {
        strategies.remove(strategy);
    }

    /** The first address a registered strategy gives for the feature, or null. */
    @Override
    public String featureSource(String featureName) {
        for (IFeatureSourceStrategy strategy : strategies) {
            String source = strategy.featureSource(featureName);
            if (source != null) {
                return source;
            }
        }
        return null;
    }
}
