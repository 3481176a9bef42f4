/*
 * Derives a page name for an Activity. It uses the activity's "ut_alias" manifest meta-data
 * prefixed with "Page_", or else its class name without the package. getPurePageName first calls
 * getUtAliasFromMetaData and falls back to getActivitySimpleName. It then caches the result in a
 * static map keyed by the full class name, so each activity class is resolved only once.
 */
package com.ali.edgecomputing;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class BizUtls {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(501325634);
    }

    /**
     * Maps a full class name to its resolved page name; entries are only ever added, never
     * removed.
     */
    private static HashMap<String, String> sCaches = new HashMap<>();

    /**
     * 返回Activity的页面名称，优先使用UT埋点的ut_alias作为页面名称，如果为空，则返回Activity的
     * 类名作为页面名称
     *
     * @param activity Activity对象
     * @return Activity的页面名称
     */
    public static String getPurePageName(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getPurePageName.(Landroid/app/Activity;)Ljava/lang/String;", new Object[]{activity});
        } else {
            String pageName = "Unknown";
            // A null activity gives "Unknown", and nothing is cached for it.
            if (activity == null) {
                return pageName;
            }
            String className = activity.getClass().getName();
            if (sCaches.keySet().contains(className)) {
                return sCaches.get(className);
            }
            // Example: an activity whose ut_alias is "Home" yields "Page_Home", and later calls
            // for that class read this value from sCaches.
            String utAlis = getUtAliasFromMetaData(activity);
            // A null or empty alias falls back to the class name, so com.example.MainActivity
            // becomes MainActivity.
            if (TextUtils.isEmpty(utAlis)) {
                pageName = getActivitySimpleName(activity);
            } else {
                pageName = "Page_" + utAlis;
            }
            sCaches.put(className, pageName);
            return pageName;
        }
    }

    private static String getUtAliasFromMetaData(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getUtAliasFromMetaData.(Landroid/app/Activity;)Ljava/lang/String;", new Object[]{activity});
        }

        String utAlias = null;
        try {
            PackageManager pm = activity.getPackageManager();
            if (pm != null) {
                // GET_META_DATA makes the returned ActivityInfo include the manifest meta-data
                // bundle that holds ut_alias.
                ActivityInfo activityInfo = pm.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
                if (activityInfo != null && activityInfo.metaData != null) {
                    utAlias = activityInfo.metaData.getString("ut_alias", null);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return utAlias;
    }

    /**
     * 返回Activity的不带包名的类名称
     *
     * @param activity Activity对象
     * @return 不带包名的类名称，activity为空时返回空字符串
     */
    public static String getActivitySimpleName(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getActivitySimpleName.(Landroid/app/Activity;)Ljava/lang/String;", new Object[]{activity});
        } else if (activity == null) {
            return "";
        }
        String className = activity.getClass().getName();
        // Only the text after the last dot is kept. A nested class a.b.Outer$Inner therefore gives
        // Outer$Inner, not the Inner that getSimpleName would return.
        int lastSeparateIndex = className.lastIndexOf('.');
        if (lastSeparateIndex != -1) {
            return className.substring(lastSeparateIndex + 1);
        }
        // Reached only when the class name has no dot, that is, for a class in the default
        // package.
        return activity.getClass().getSimpleName();
    }
}
