/*
 * Supplies the Themis container with the host application object, the installed version name and a
 * fixed app name.
 */
package me.ele.android.themis_alsc.eleme.environment;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.taobao.themis.kernel.adapter.IEnvironmentService;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;

public class EnvironmentService implements IEnvironmentService {
    @Override
    public Application getApplicationContext() {
        return AppUtils2.getApplication();
    }

    @Override
    public String getAppVersion() {
        try {
            Context context = BaseApplication.get();
            PackageManager manager = context.getPackageManager();
            // Flag 0 asks for no extra package details, and only versionName is read; if the
            // package is not found, an empty string is returned.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public String getAppName() {
        return "eleme";
    }
}
