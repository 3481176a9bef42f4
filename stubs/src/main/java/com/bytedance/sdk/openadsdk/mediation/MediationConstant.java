/*
 * Stand-in for the ad SDK's mediation constants (com.bytedance.sdk.openadsdk.mediation): the
 * ready-status and bidding-loss-reason values that the app maps to and from its own codes.
 */
package com.bytedance.sdk.openadsdk.mediation;

public class MediationConstant {

    public enum AdIsReadyStatus {
        ADN_NO_READY_API,
        AD_IS_READY,
        AD_IS_EXPIRED,
        AD_IS_NOT_READY
    }

    public enum BiddingLossReason {
        LOW_PRICE,
        TIME_OUT,
        NO_AD,
        AD_DATA_ERROR,
        OTHER
    }
}
