package com.android.tools.bundleInfo;

/** One dynamic feature of the app: its name, the app version it was built for, install status, size and download address. */
public class DynamicFeatureInfo {
    /** Not yet installed. */
    public static final int STATUS_NONE = 0;

    public String featureName;
    public String pkgName;
    public String version;
    public String appVersion;
    public int status = STATUS_NONE;
    public long size;
    public String url;
    public String md5;
}
