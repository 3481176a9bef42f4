/*
 * Holds static feature switches for the IM layer together with the online config that load stores.
 * load and updateConfig only log the config's version state and never change the switches. useIM1
 * and useIM2 return fixed values regardless of the config.
 */
package me.ele.im.base;

import androidx.annotation.NonNull;

import me.ele.im.base.log.LogMsg;

public class EIMGrayConfig {
    private static final String TAG = "EIMGrayConfig";
    static EIMOnlineConfig onlineConfig;

    // 是否支持http上行
    public static boolean useHttpsChannel = false;

    // 是否发送@结构化消息
    public static boolean sendAtStructMessage = true;

    /**
     * 从本地加载conversation数据
     */
    public static boolean loadConvInfoLocal = true;

    static void load(@NonNull EIMOnlineConfig onlineConfig) {
        EIMGrayConfig.onlineConfig = onlineConfig;
        loadValue();
    }

    public static boolean useAll() {
        // Without a loaded config this returns true, so the all-versions state is the default.
        return onlineConfig == null || onlineConfig.useIMVersion() == EIMAvailableState.ALL;
    }

    private static void loadValue() {
        if (onlineConfig != null) {
            LogMsg.buildMsg("useIMVersion: " + onlineConfig.useIMVersion().state).submit();
        }
    }

    static void updateConfig() {
        loadValue();
    }

    public static boolean useIM1() {
        return false;
    }

    public static boolean useIM2() {
        return true;
    }
}
