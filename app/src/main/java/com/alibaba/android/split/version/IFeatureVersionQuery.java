package com.alibaba.android.split.version;

/** Tells the installed version and size of a feature. */
public interface IFeatureVersionQuery {
    String queryFeatureVersion(String featureName);

    long queryFeatureSize(String featureName);
}
