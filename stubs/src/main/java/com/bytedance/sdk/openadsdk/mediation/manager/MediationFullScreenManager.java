/*
 * Stand-in for the ad SDK's mediation manager of a full-screen ad
 * (com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager): the program only
 * passes it on.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationFullScreenManager {
}
