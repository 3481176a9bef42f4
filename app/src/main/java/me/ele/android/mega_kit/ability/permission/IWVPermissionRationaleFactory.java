package me.ele.android.mega_kit.ability.permission;

import android.app.Activity;

/**
 * WVPermissionRationale 实例获取工厂类
 */
public interface IWVPermissionRationaleFactory {

    /**
     * 获取 IWVPermissionRationale 实例，自行决定如何实例化与使用
     * @param activity 当前 Activity
     */
    IWVPermissionRationale getPermissionRationale(Activity activity);
}
