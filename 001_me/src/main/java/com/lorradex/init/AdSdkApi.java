/*
 * Static facade for the ad SDK. It returns a fixed version string, reads the manager and init flag
 * from DispatchAdSdkInitializerHolder, and reads the channel and app id from AdConstants. Mode and
 * paid-status changes go to the manager only when one exists.
 */
package com.lorradex.init;

import android.util.SparseArray;

import com.lorradex.adsdk.AdConstants;
import com.lorradex.meta.VersionInfo;

/**
 * 广告 SDK 对外统一入口。
 * 管理器与初始化状态取自 DispatchAdSdkInitializerHolder。
 */
@VersionInfo(value = {0, 1, 516, 57})
public class AdSdkApi {
    public static String getSdkVersion() {
        return "7.8.1.4";
    }

    /** 广告管理器 */
    public static com.lorradex.init2.AdManager getAdManager() {
        return DispatchAdSdkInitializerHolder.getCsjManger();
    }

    /** 是否已成功初始化 */
    public static boolean isInitialized() {
        return DispatchAdSdkInitializerHolder.isInitSuccess();
    }

    /** 当前渠道 */
    public static String getChannel() {
        return AdConstants.channel;
    }

    /** 当前应用 ID */
    public static int getAid() {
        return AdConstants.aid;
    }

    /** 将模式值转交广告管理器（管理器为空时忽略） */
    public static void setMode(int tmPid) {
        com.lorradex.init2.AdManager manager = getAdManager();
        if (manager != null) manager.setMode(tmPid);
    }

    /** 通知 SDK 用户付费状态 */
    public static void setPaid(boolean isPaid) {
        com.lorradex.init2.AdManager manager = getAdManager();
        if (manager == null) return;
        android.os.Bundle params = new android.os.Bundle();
        params.putBoolean("is_paid", isPaid);
        // The bundle was just given the is_paid key, so this check passes whenever a manager was
        // found.
        if (!params.keySet().isEmpty()) {
            // The update call is keyed by the SparseArray class token and carries the bundle.
            manager.update(SparseArray.class, params);
        }
    }
}
