/*
 * Supplies app identity values and a first-launch flag. The version name is cached in a volatile
 * static after a successful PackageManager lookup. The app id is the app key plus "@android", and
 * the first-launch state is kept through SharedPreUtils under key "firstLaunch".
 */
package com.ralrolia.android.ltraffic.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AppUtil {
    private static transient IpChange $ipChange;

    private static final String SHARE_KEY_FIRST = "firstLaunch";

    /**
     * An empty or null value means not yet cached; the field is set only after a successful
     * lookup.
     */
    private static volatile String sVersionName;

    public static String getVersionName(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"94527")){
            return (String) ipChange.ipc$dispatch("94527", new Object[]{context});
        }
        if (!TextUtils.isEmpty(sVersionName)) {
            return sVersionName;
        }
        // "0.0.0" is returned, but not cached, when the package is not found, so the next call
        // tries again; a null versionName is also retried, because isEmpty treats it as missing.
        String version = "0.0.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
            sVersionName = version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取AppId
     *
     * @return
     */
    public static String getAppId(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"94519")){
            return (String) ipChange.ipc$dispatch("94519", new Object[0]);
        }
        // For example, an app key "K" gives the id "K@android".
        return getAppKey() + "@android";
    }

    public static boolean isFirstLaunch(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"94552")){
            return (Boolean) ipChange.ipc$dispatch("94552", new Object[]{context});
        }
        // Any stored value other than the exact string "1" counts as a first launch.
        return !"1".equals(SharedPreUtils.getStringData(context, SHARE_KEY_FIRST));
    }

    public static void saveFirstLaunch(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"94562")){
            ipChange.ipc$dispatch("94562", new Object[]{context});
            return;
        }
        // Storing "1" makes isFirstLaunch return false from then on.
        SharedPreUtils.putData(context, SHARE_KEY_FIRST, "1");
    }
    /**
     * 获取应用key
     *
     * @return
     */
    public static String getAppKey(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"94523")){
            return (String) ipChange.ipc$dispatch("94523", new Object[0]);
        }
        // This constant key is also the prefix that getAppId builds on.
        return "YOUR_APP_KEY";
    }

}
