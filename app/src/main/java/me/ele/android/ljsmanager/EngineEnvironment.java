/*
 * Collects what a script engine needs at start: the given bundle and init parameters, the debug
 * flag and app name and version from the LJSManager singleton, device brand, model and SDK level
 * from android.os.Build, and a user agent. Subclasses supply the start-up script through
 * getInitJS.
 */
package me.ele.android.ljsmanager;

import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;

public abstract class EngineEnvironment implements Serializable {
    private static transient IpChange $ipChange;
    public AppInfo2 appInfo = new AppInfo2();
    public BundleInfo bundleInfo;
    public boolean debug;
    public DeviceInfo2 deviceInfo = new DeviceInfo2();
    public Map<String, Object> initParams;

    public EngineEnvironment(BundleInfo bundleInfo2, Map<String, Object> initParams2) {
        this.bundleInfo = bundleInfo2;
        this.initParams = initParams2;
        // Copied once at construction, so later changes to the manager's debug flag do not reach
        // this object.
        this.debug = LJSManager.getInstance().isDebug();
        InitConfig config = LJSManager.getInstance().getConfig();
        // With no config, appInfo's name, version and userAgent all stay null.
        if (config != null) {
            this.appInfo.name = config.getAppName();
            this.appInfo.version = config.getAppVersion();
            applyConfig(config);
        }
    }

    private void applyConfig(InitConfig config) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this id, the call goes to ipChange and neither
        // user-agent branch runs.
        if (AndroidInstantRuntime.support(ipChange, "111531")) {
            ipChange.ipc$dispatch("111531", new Object[]{this, config});
        } else if (!TextUtils.isEmpty(config.getUserAgent())) {
            this.appInfo.userAgent = config.getUserAgent();
        } else {
            // A null or empty user agent from config falls back to this fixed text.
            this.appInfo.userAgent = "default useragent";
        }
    }

    public abstract String getInitJS();

    public static class AppInfo2 implements Serializable {
        public String name;
        public String sdkVersion;
        public String userAgent;
        public String version;
    }

    public static class DeviceInfo2 implements Serializable {
        /**
         * Read from Build each time a DeviceInfo2 is created.
         */
        public String brand = Build.BRAND;
        public String model = Build.MODEL;
        public int osVer = Build.VERSION.SDK_INT;
    }

    public static class BundleInfo implements Serializable {
        public String bundleName = "";
        public String bundleVersion = "";
    }
}
