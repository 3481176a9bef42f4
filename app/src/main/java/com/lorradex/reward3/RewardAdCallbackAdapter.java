/*
 * Adapts a generic callback that receives its event as a SparseArray onto a
 * TTRewardVideoAd.RewardAdInteractionListener. apply wraps the array in a ValueSet and reads an
 * integer event code under key -99999987. It then calls the listener method that matches that
 * code, and the reward events also read their arguments from keys 0 upward. Unknown codes and a
 * null listener do nothing, and apply returns null in every case.
 */
package com.lorradex.reward3;

import android.os.Bundle;
import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.function.Function;

@VersionInfo(value = { 0, 1, 796, 39 })
public class RewardAdCallbackAdapter implements Function<SparseArray<Object>, Object> {
    public final TTRewardVideoAd.RewardAdInteractionListener listener;

    public RewardAdCallbackAdapter(TTRewardVideoAd.RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(SparseArray<Object> data) {
        // dispatch to interaction listener
        if (listener == null) {
            return null;
        }

        final ValueSet event = ValueSetBuilder.wrap(data).build();
        switch (event.intValue(-99999987 /*code*/)) {
            case 121101:
                listener.onAdShow();
                break;
            case 121102:
                listener.onAdVideoBarClick();
                break;
            case 121103:
                listener.onAdClose();
                break;

            case 121104:
                listener.onVideoComplete();
                break;

            case 121105:
                listener.onVideoError();
                break;
            case 121106:
                // For code 121106, keys 0 to 4 hold the verify flag, amount, name, error code and
                // message, which are passed in that order to onRewardVerify.
                boolean rewardVerify = event.booleanValue(0);
                int rewardAmount = event.intValue(1);
                String rewardName =event.stringValue(2);
                int errorCode =event.intValue(3);
                String errorMsg =event.stringValue(4);
                listener.onRewardVerify(
                        rewardVerify,
                        rewardAmount,
                        rewardName,
                        errorCode,
                        errorMsg);
                break;

            case 121107:
                boolean isRewardValid =event.booleanValue(0);
                int rewardType = event.intValue(1);
                // Keys 0 to 2 are reused here with different types, and the Bundle is fetched by
                // class and handed to the listener.
                Bundle extraInfo = event.objectValue(2, Bundle.class);
                listener.onRewardArrived(
                        isRewardValid,
                        rewardType,
                        extraInfo);
                break;

            case 121108:
                listener.onSkippedVideo();
                break;
            // Codes outside 121101 to 121108 are ignored.
            default:
                break;
        }
        return null;
    }
}
