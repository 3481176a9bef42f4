package com.android.tools.bundleInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's bundles (dynamic features and their libraries) by package name, as the build lists
 * them in BundleInfoGenerator.
 */
public class BundleListing {

    public LinkedHashMap<String, BundleInfo> bundles;

    /**
     * One bundle: its package, version and feature name, the components it declares (class name to
     * enabled), the bundles it needs, and the service implementations it provides (service type to
     * implementing class).
     */
    public static class BundleInfo {
        public String pkgName;
        public String version;
        public String featureName;
        public boolean dynamicFeature;
        public int priority;
        public Map<String, Boolean> activities;
        public Map<String, Boolean> services;
        public Map<String, Boolean> receivers;
        public Map<String, Boolean> contentProviders;
        public List<String> dependencies;
        public List<String> fragments;
        public List<String> views;
        public List<String> classes;
        public Map<String, String> implServices;
    }
}
