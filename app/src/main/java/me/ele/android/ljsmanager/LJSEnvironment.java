/*
 * Base description of a bundle's runtime; subclasses turn it into an initialization script through
 * getInitJS. The constructor copies the debug flag and the app name, version and user agent from
 * LJSManager's config when a config is set. Device info comes from android.os.Build. Because
 * isDebug reads the config directly, LJSManager needs setConfig before any instance is built.
 */
package me.ele.android.ljsmanager;

import android.os.Build;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

public abstract class LJSEnvironment implements Serializable {
    public BundleInfo bundleInfo;
    public AppInfo appInfo;
    public DeviceInfo deviceInfo;

    public boolean debug;
    public Map<String, Object> initParams;

    public LJSEnvironment(BundleInfo info, Map<String, Object> initParams) {
        this.appInfo = new AppInfo();
        this.deviceInfo = new DeviceInfo();
        this.bundleInfo = info;
        this.initParams = initParams;
        this.debug = LJSManager.getInstance().isDebug();
        InitConfig config = LJSManager.getInstance().getConfig();
        if (config != null) {
            this.appInfo.name = config.getAppName();
            this.appInfo.version = config.getAppVersion();
            applyUserAgent(config);
        }
    }

    public abstract String getInitJS();

    private void applyUserAgent(InitConfig config) {
        // A null or empty user agent in the config falls back to a fixed placeholder string.
        if (!TextUtils.isEmpty(config.getUserAgent())) {
            this.appInfo.userAgent = config.getUserAgent();
        } else {
            this.appInfo.userAgent = "default useragent";
        }
    }

    /**
     * Bundle 信息
     */
    public static class BundleInfo implements Serializable {
        /**
         * Empty defaults mean an unset bundle name adds nothing to a host tag, rather than the
         * text null.
         */
        public String bundleName = "";
        public String bundleVersion = "";
    }

    /**
     * APP 信息
     */
    public static class AppInfo implements Serializable {
        public String version;
        public String name;
        public String sdkVersion;
        public String userAgent;
    }

    /**
     * 设备信息
     */
    public static class DeviceInfo implements Serializable {
        public int osVer;
        public String model;
        public String brand;

        public DeviceInfo() {
            brand = Build.BRAND;
            model = Build.MODEL;
            osVer = Build.VERSION.SDK_INT;
        }
    }
}
