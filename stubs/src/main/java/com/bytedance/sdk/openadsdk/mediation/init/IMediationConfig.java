/*
 * Stand-in for the ad SDK's mediation settings (com.bytedance.sdk.openadsdk.mediation.init):
 * what the app passes for the mediation layer when it starts the SDK.
 */
package com.bytedance.sdk.openadsdk.mediation.init;

import org.json.JSONObject;

import java.util.Map;

public interface IMediationConfig {

    String getPublisherDid();

    boolean isOpenAdnTest();

    MediationConfigUserInfoForSegment getMediationConfigUserInfoForSegment();

    Map<String, Object> getLocalExtra();

    boolean getHttps();

    JSONObject getCustomLocalConfig();

    String getOpensdkVer();

    boolean isWxInstalled();

    boolean isSupportH265();

    boolean isSupportSplashZoomout();

    String wxAppId();
}
