/*
 * Stand-in for the ad SDK's mediation privacy settings (com.bytedance.sdk.openadsdk.mediation.init):
 * the app's answers on what the mediated ad networks may use.
 */
package com.bytedance.sdk.openadsdk.mediation.init;

import java.util.List;

public interface IMediationPrivacyConfig {

    List<String> getCustomAppList();

    List<String> getCustomDevImeis();

    boolean isCanUseOaid();

    boolean isLimitPersonalAds();

    boolean isProgrammaticRecommend();
}
