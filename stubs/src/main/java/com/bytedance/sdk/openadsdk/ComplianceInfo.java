/*
 * Stand-in for the ad SDK's app compliance details (com.bytedance.sdk.openadsdk.ComplianceInfo):
 * what a download ad must show about the app it offers.
 */
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public interface ComplianceInfo {

    String getAppName();

    String getAppVersion();

    String getDeveloperName();

    String getPrivacyUrl();

    Map<String, String> getPermissionsMap();

    String getPermissionUrl();

    String getFunctionDescUrl();

    String getRegUrl();

    String getRegNumber();
}
