/*
 * Finds which supported navigation apps are installed on the device. Each enum constant's package
 * name is compared against the package manager's list of installed packages. The result keeps the
 * enum's declaration order and holds only installed apps, so it is empty when none match.
 */
package me.ele.order.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.foundation.Application;

public class NavigationApps {

    private NavigationApps() {
    }

    /**
     * list all available navigation app in current device.
     *
     * @return available navigate apps list.
     */
    public static List<NavigationApp> listInstalledApps() {
        List<NavigationApp> result = new ArrayList<>();
        NavigationApp[] apps = NavigationApp.values();
        for (NavigationApp app : apps) {
            // isInstalled fetches the full package list again for every constant, once per app
            // checked.
            if (isInstalled(app.getPackageName())) {
                result.add(app);
            }
        }
        return result;
    }

    private static boolean isInstalled(String packageName) {
        PackageManager packageManager = Application.getApplicationContext().getPackageManager();
        // Flags 0 ask for basic package info only, which is all the name comparison needs.
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        // A null or empty list is treated as "not installed".
        if (CollectionUtils2.isEmpty(installedPackages)) {
            return false;
        }
        for (PackageInfo pi : installedPackages) {
            // Exact, case-sensitive match on the package name.
            if (packageName.equals(pi.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Navigation Apps we've supported.
     * If you want to add a new navigation app, please add it in this definition.
     */
    public enum NavigationApp {

        /**
         * gaode map.
         */
        GAODE("高德地图", "com.autonavi.minimap"),

        /**
         * baidu map.
         */
        BAIDU("百度地图", "com.baidu.BaiduMap"),

        /**
         * tencent map.
         */
        TENCENT("腾讯地图", "com.tencent.map"),

        /**
         * google map.
         */
        GOOGLE("Google Map", "com.google.android.apps.maps");

        /**
         * Display label for the app.
         */
        private String name;

        /**
         * Android package name used to detect the install.
         */
        private String packageName;

        NavigationApp(String name, String packageName) {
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
