/*
 * Stand-in for the ad SDK's load type (com.bytedance.sdk.openadsdk.TTAdLoadType): whether an ad is
 * loaded to show now or ahead of time.
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    UNKNOWN,
    PRELOAD,
    LOAD
}
