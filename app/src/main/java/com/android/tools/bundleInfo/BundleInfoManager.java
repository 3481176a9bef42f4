package com.android.tools.bundleInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The app's dynamic features, read once from the build's bundle listing. */
public class BundleInfoManager {
    private static volatile BundleInfoManager sInstance;

    private final Map<String, DynamicFeatureInfo> features = new LinkedHashMap<>();

    private BundleInfoManager(BundleListing listing) {
        if (listing == null || listing.bundles == null) {
            return;
        }
        for (BundleListing.BundleInfo bundle : listing.bundles.values()) {
            if (!bundle.dynamicFeature || bundle.featureName == null) {
                continue;
            }
            DynamicFeatureInfo info = new DynamicFeatureInfo();
            info.featureName = bundle.featureName;
            info.pkgName = bundle.pkgName;
            info.version = bundle.version;
            info.appVersion = getLastestAppVersion();
            features.put(info.featureName, info);
        }
    }

    public static BundleInfoManager instance() {
        if (sInstance == null) {
            synchronized (BundleInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new BundleInfoManager(BundleInfoGenerator.generateBundleInfo());
                }
            }
        }
        return sInstance;
    }

    /** The feature of that name, or null when the app has no such dynamic feature. */
    public DynamicFeatureInfo getDynamicFeatureInfo(String featureName) {
        return features.get(featureName);
    }

    public List<DynamicFeatureInfo> getFeatureInfos() {
        return new ArrayList<>(features.values());
    }

    public List<String> getDynamicFeatures() {
        return new ArrayList<>(features.keySet());
    }

    /** The app version that the listed features were built for; empty when the build names none. */
    public String getLastestAppVersion() {
        String v = BundleInfoGenerator.lastestAppVersion;
        return v == null ? "" : v;
    }
}
