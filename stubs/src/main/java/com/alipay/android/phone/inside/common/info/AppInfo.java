/*
 * Stand-in for the payment SDK's host app facts (com.alipay.android.phone.inside.common.info.AppInfo):
 * the running app's package name as product id and its version name as product version.
 */
package com.alipay.android.phone.inside.common.info;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alipay.android.phone.inside.framework.LauncherApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    private AppInfo() {
    }

    public static AppInfo a() {
        return INSTANCE;
    }

    public static AppInfo a(Context context) {
        return INSTANCE;
    }

    /** Product id. */
    public String e() {
        return LauncherApplication.getContext().getPackageName();
    }

    /** Product version. */
    public String g() {
        Context context = LauncherApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Product id and version as JSON text. */
    public String i() {
        JSONObject json = new JSONObject();
        try {
            json.put("productId", e());
            json.put("productVersion", g());
        } catch (JSONException ex) {
            // plain string keys; put does not fail here
        }
        return json.toString();
    }
}
