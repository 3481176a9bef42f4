/*
 * Stand-in for the ad SDK's mediation manager of a rewarded ad
 * (com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager): the program's ad SDK part
 * only passes it on.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationRewardManager {
}
