/*
 * Reports which of the navigation apps listed in MapApp are installed by asking the package
 * manager about each package name. The result keeps the enum's declaration order and is empty when
 * none is found.
 */
package me.ele.order.utils;

import android.content.pm.PackageManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.foundation.Application;

public class MapAppUtils {
    private static transient IpChange $ipChange;

    private MapAppUtils() {
    }

    public static List<MapApp> getInstalledMapApps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34824")) {
            return (List) ipChange.ipc$dispatch("34824", new Object[0]);
        }
        List<MapApp> result = new ArrayList<>();
        for (MapApp app : MapApp.values()) {
            if (isPackageInstalled(app.getPackageName())) {
                result.add(app);
            }
        }
        return result;
    }

    private static boolean isPackageInstalled(String packagename) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34834")) {
            return ((Boolean) ipChange.ipc$dispatch("34834", new Object[]{packagename})).booleanValue();
        }
        PackageManager pm = Application.getApplicationContext().getPackageManager();
        // Without a package manager every app counts as not installed.
        if (pm == null) {
            return false;
        }
        try {
            // getPackageInfo with flags 0 throws NameNotFoundException for a missing package, and
            // that case returns false.
            return pm.getPackageInfo(packagename, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each constant pairs a display name with an Android package id. getInstalledMapApps checks
     * them in the order of values().
     */
    public enum MapApp {
        GAODE("", "com.autonavi.minimap"),
        BAIDU("", "com.baidu.BaiduMap"),
        TENCENT("", "com.tencent.map"),
        GOOGLE("Google Map", "com.google.android.apps.maps");

        private String name;
        private String packageName;

        MapApp(String name, String packageName) {
            this.name = name;
            this.packageName = packageName;
        }

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
