/*
 * Stand-in for the ad SDK's rewarded video ad (com.bytedance.sdk.openadsdk.TTRewardVideoAd): only
 * the members that the program calls or implements.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

import java.util.Map;

public interface TTRewardVideoAd {

    void win(Double auctionPrice);

    void loss(Double auctionPrice, String lossReason, String winBidder);

    void setPrice(Double price);

    void setAdInteractionListener(TTAdInteractionListener listener);

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void showRewardVideoAd(Activity activity);

    void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesName);

    int getInteractionType();

    Map<String, Object> getMediaExtraInfo();

    int getRewardVideoAdType();

    long getExpirationTimestamp();

    MediationRewardManager getMediationManager();

    interface RewardAdInteractionListener {

        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }
}
