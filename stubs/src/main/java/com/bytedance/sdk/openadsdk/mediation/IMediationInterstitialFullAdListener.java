/*
 * Stand-in for the ad SDK's mediation full-screen ad listener
 * (com.bytedance.sdk.openadsdk.mediation.IMediationInterstitialFullAdListener): the program only
 * tells it apart from the plain listener.
 */
package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public interface IMediationInterstitialFullAdListener extends TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
}
