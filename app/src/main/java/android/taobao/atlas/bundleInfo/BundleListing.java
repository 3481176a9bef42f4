package android.taobao.atlas.bundleInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The bundles of the app by package name, as AtlasBundleInfoGenerator lists them.
 */
public class BundleListing {

    public LinkedHashMap<String, BundleInfo> bundles;

    /**
     * One bundle: its package and tag, its sub-application class if any, whether it ships inside
     * the app, the components it declares (class name to a flag), the remote fragments, views and
     * transactors it offers (name to class) and the bundles it needs.
     */
    public static class BundleInfo {
        public String pkgName;
        public String unique_tag;
        public String applicationName;
        public boolean isInternal;
        public HashMap<String, Boolean> activities;
        public HashMap<String, Boolean> services;
        public HashMap<String, Boolean> receivers;
        public HashMap<String, Boolean> contentProviders;
        public HashMap<String, String> remoteFragments;
        public HashMap<String, String> remoteViews;
        public HashMap<String, String> remoteTransactors;
        public List<String> dependency;
    }
}
