/* Stand-in for the dynamic-feature (split install) SDK:  lookup of which feature holds a class, and what it depends on. */
package com.alibaba.android.split;

import java.util.List;

public interface IFeatureInfoQuery {
    List<String> queryFeatureDependency(String featureName);
    String queryFeatureServiceImpl(String serviceClassName);
    String queryFeatureFromService(String serviceClassName);
    String queryFeatureFromFragment(String fragmentClassName);
    String queryFeatureFromView(String viewClassName);
    String queryFeatureFromInitialName(String initialClassName);
}
