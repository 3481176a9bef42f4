/*
 * Supplies global app facts to wopc core by reading them from the WML singleton. The app name and
 * group come from its environment map, the current activity and application come straight from it,
 * and the app key comes from the registered auth service.
 */
package com.taobao.windmill.bundle.container.wopc.protocol;

import android.app.Activity;
import android.app.Application;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.service.IWMLAuthService;
import com.taobao.wopccore.service.IGlobalService;

public class WopcGlobalProtocol implements IGlobalService {
    /**
     * 返回应用名称
     */
    @Override
    public String getAppName() {
        // The cast expects a String under appName, and a missing key yields null.
        return (String) WML.getInstance().getEnviroments().get("appName");
    }

    /**
     * 返回App分组
     */
    @Override
    public String getAppGroup() {
        return (String) WML.getInstance().getEnviroments().get("appGroup");
    }

    /**
     * 返回当前的Activity
     */
    @Override
    public Activity getCurrentActivity() {
        Activity activity = WML.getInstance().getCurrentActivity();
        return activity;
    }

    /**
     * 返回当前的applicationcontext
     */
    @Override
    public Application getApplication() {
        return WML.getInstance().getApplicationContext();
    }

    /**
     * 返回AppKey
     */
    @Override
    public String getAppKey() {
        IWMLAuthService authService = WMLServiceManager.getService(IWMLAuthService.class);
        // The auth service is used without a null check, so it must be registered before this is
        // called.
        return authService.getAppKey();
    }
}
