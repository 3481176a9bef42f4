/*
 * Holds device and app details that Gson serializes under short keys: app UUID, app version name,
 * a fixed platform tag, OS release and device model. The UUID and version are read in the
 * constructor, and the other values come from field initializers.
 */
package me.ele.component.web.api.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.annotations.SerializedName;

import me.ele.base.BaseApplication;
import me.ele.foundation.Device;

public class DeviceInfo2 {

    @SerializedName("cuid")
    public final String appUuid;

    @SerializedName("sv")
    public final String sdkVersion;

    @SerializedName("from")
    public final String platform = "na-android";

    @SerializedName("os")
    public final String osVersion = Build.VERSION.RELEASE;

    @SerializedName("model")
    public final String deviceModel = Build.MODEL;

    public DeviceInfo2() {
        this.appUuid = Device.getAppUUID();
        this.sdkVersion = getAppVersion();
    }

    /**
     * Looks up the version name of the application's own package and returns null if the package
     * manager cannot find it.
     */
    public static String getAppVersion() {
        String versionName;
        try {
            Context context = BaseApplication.get();
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = null;
        }
        return versionName;
    }

}
