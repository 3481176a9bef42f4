/*
 * Stand-in for the ad SDK's start-up settings (com.bytedance.sdk.openadsdk.AdConfig): what the app
 * passes when it starts the SDK.
 */
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationConfig;

import java.util.Map;

public interface AdConfig {

    String getAppId();

    String getAppName();

    boolean isPaid();

    String getKeywords();

    String getData();

    int getTitleBarTheme();

    boolean isAllowShowNotify();

    boolean isDebug();

    int[] getDirectDownloadNetworkType();

    boolean isSupportMultiProcess();

    TTCustomController getCustomController();

    int getPluginUpdateConfig();

    int getAgeGroup();

    int getThemeStatus();

    IMediationConfig getMediationConfig();

    boolean isUseMediation();

    Map<String, Object> getInitExtra();
}
