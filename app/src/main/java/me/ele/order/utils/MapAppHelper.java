/*
 * Reports which of the listed map apps are installed by looking up each enum entry's package name
 * with the PackageManager. The results keep the enum's declaration order, so if only the second
 * and last entries are installed, the list holds exactly those two, in that order.
 */
package me.ele.order.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import me.ele.foundation.Application;

public class MapAppHelper {

    public enum MapApp {
        GAODE("", "com.autonavi.minimap"),
        BAIDU("", "com.baidu.BaiduMap"),
        TENCENT("", "com.tencent.map"),
        GOOGLE("Google Map", "com.google.android.apps.maps");

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return packageName;
        }

        private String name;
        private String packageName;

        MapApp(String name, String packageName) {
            this.name = name;
            this.packageName = packageName;
        }
    }

    private MapAppHelper() {
    }

    /**
     * Returns an empty list, never null, when none of the packages are found.
     */
    public static List<MapApp> getInstalledMapApps() {
        List<MapApp> apps = new ArrayList<>();
        MapApp[] mapApps = MapApp.values();
        for (MapApp mapApp : mapApps) {
            if (isPackageInstalled(mapApp.getPackageName())) {
                apps.add(mapApp);
            }
        }
        return apps;
    }

    /**
     * Returns false when no PackageManager is available or the lookup throws
     * NameNotFoundException; flags 0 requests no extra package details.
     */
    private static boolean isPackageInstalled(String packageName) {

        PackageManager packageManager = Application.getApplicationContext().getPackageManager();
        if (packageManager == null) {
            return false;
        }

        try {
            PackageInfo pi = packageManager.getPackageInfo(packageName, 0);

            return pi != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }
}
