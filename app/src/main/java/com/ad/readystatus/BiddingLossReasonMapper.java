/*
 * Turns integer bidding-loss codes into the ad SDK's loss-reason constants when that nested class
 * can be loaded. A lazily cached presence check gates the mapping. Without the class, the input
 * comes back as a boxed Integer.
 */
package com.ad.readystatus;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.lorradex.annotation.VersionInfo;

/**
 * 竞价失败原因映射器
 */
@VersionInfo({0, 1, 146, 57})
public class BiddingLossReasonMapper {
    // Null means the class has not been probed yet; the first check stores true or false here.
    public static Boolean biddingLossReasonPresent;

    private static boolean isBiddingLossReasonAvailable() {
        if (biddingLossReasonPresent == null) {
            try {
                // Any Throwable from loading, including a missing class, records the reason class
                // as absent.
                Class.forName("com.bytedance.sdk.openadsdk.mediation.MediationConstant$BiddingLossReason");
                biddingLossReasonPresent = true;
            } catch (Throwable e) {
                biddingLossReasonPresent = false;
            }
        }
        return biddingLossReasonPresent;
    }

    // Example: 2 gives TIME_OUT and 10001 gives OTHER, while an unlisted code such as 5 gives
    // null; with the class absent, 2 gives Integer 2.
    public static Object toBiddingLossReason(int value) {
        if (!isBiddingLossReasonAvailable()) {
            return value;
        }

        try {
            if (value == 1) {
                return MediationConstant.BiddingLossReason.LOW_PRICE;
            }
            if (value == 2) {
                return MediationConstant.BiddingLossReason.TIME_OUT;
            }
            if (value == 3) {
                return MediationConstant.BiddingLossReason.NO_AD;
            }
            if (value == 4) {
                return MediationConstant.BiddingLossReason.AD_DATA_ERROR;
            }
            if (value == 10001) {
                return MediationConstant.BiddingLossReason.OTHER;
            }
        } catch (Throwable e) {
            return null;
        }
        return null;
    }
}
