/* Stand-in for the dynamic-feature (split install) SDK:  the lookup table of features, filled by the app at start. */
package com.alibaba.android.split;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultFeatureInfoQuery implements IFeatureInfoQuery {
    private static final Map<String, List<String>> DEPENDENCIES = new HashMap<>();
    private static final Map<String, String> SERVICE_IMPLS = new HashMap<>();
    private static final Map<String, String> CLASS_FEATURES = new HashMap<>();

    /** Records that a feature holds a class (service, fragment, view or initial class). */
    public static synchronized void registerClass(String className, String featureName) {
        CLASS_FEATURES.put(className, featureName);
    }

    public static synchronized void registerServiceImpl(String serviceClassName, String implClassName) {
        SERVICE_IMPLS.put(serviceClassName, implClassName);
    }

    public static synchronized void registerDependency(String featureName, List<String> dependencies) {
        DEPENDENCIES.put(featureName, new ArrayList<>(dependencies));
    }

    @Override
    public synchronized List<String> queryFeatureDependency(String featureName) {
        List<String> deps = DEPENDENCIES.get(featureName);
        return deps == null ? new ArrayList<String>() : new ArrayList<>(deps);
    }

    @Override
    public synchronized String queryFeatureServiceImpl(String serviceClassName) {
        return SERVICE_IMPLS.get(serviceClassName);
    }

    @Override
    public synchronized String queryFeatureFromService(String serviceClassName) {
        return CLASS_FEATURES.get(serviceClassName);
    }

    @Override
    public synchronized String queryFeatureFromFragment(String fragmentClassName) {
        return CLASS_FEATURES.get(fragmentClassName);
    }

    @Override
    public synchronized String queryFeatureFromView(String viewClassName) {
        return CLASS_FEATURES.get(viewClassName);
    }

    @Override
    public synchronized String queryFeatureFromInitialName(String initialClassName) {
        return CLASS_FEATURES.get(initialClassName);
    }
}
