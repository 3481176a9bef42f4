/*
 * Declares Jarvis's reads of remote settings: strings for block lists, scene and resource configs,
 * booleans for feature switches, and maps for Walle and the scene block list.
 */
package com.taobao.android.jarviswe.config;

import java.util.Map;

/**
 * Jarvis's remote switches and configs.
 */
public interface IOrangeConfig {

    String getUtdidBlackList();

    String getSdkApiBlackList();

    String getSceneConfig();

    String getResourceByName(String resourceName);

    boolean isJarvisInit();

    boolean enableIPV();

    boolean disableOldJarvisIPV();

    boolean enableNativeIPV();

    boolean enableNativeIPVPatch();

    boolean nativeFeatureCenterUseNewTable();

    boolean isRealTimeRegister();

    /**
     * The only switch looked up by a caller-given name; every other switch has a fixed getter.
     */
    boolean isSwitchEnable(String configName);

    String getSceneConfigV3();

    String getLoadStrategyVer();

    String getJarvisBetaRatio();

    String getJarvisSceneLayerConfig();

    String getWalleLib();

    Map<String, String> getWalleConfig();

    Map<String, String> getJarvisScenesBlacklist();
}
