/*
 * Runs the end page of a reward video, where stop() only acts for reward videos. stop() clears the
 * activity countdown and then either shows the finished state or the seconds left before the
 * reward. It publishes the reward countdown to GlobalFlags.rewardCountdown. isLoaded rejects
 * non-playable pages and some material and image-style combinations.
 */
package com.lorradex.reward;

import android.view.View;

import com.lorradex.action.ActionListenerKey;
import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdChecker;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdMaterialLoader;
import com.lorradex.state.GlobalFlags;

@VersionInfo(value = {0, 1, 163, 29})
public class RewardVideoEndPage extends VideoAdPage {
    public RewardVideoEndPage(TTBaseVideoActivity activity, AdInfo adInfo) {
        super(activity, adInfo);
    }

    @Override
    public boolean isValid() {
        return isEnabled();
    }

    @Override
    public boolean isReady() {
        // The page is ready when no end card is active, or when the active one is reported ready.
        return !isEndCardActive() || AdChecker.isEndCardReady(adInfo, isEndCardActive());
    }

    @Override
    public void start() {
        panel.setMuted(adInfo.isMute());
        // Video ads hide both control bars and the panel header. Other ads show both bars and the
        // download button.
        if (isVideoAd()) {
            playerControls.setHeaderVisibility(View.GONE);
            playerControls.setFooterVisibility(View.GONE);
            panel.showHeader(false);
        } else {
            playerControls.setHeaderVisibility(View.VISIBLE);
            playerControls.setFooterVisibility(View.VISIBLE);
            panel.showDownload(true);
        }

        activity.shouldUseVideoLayout();
    }

    @Override
    public void bindClickHandlers() {
        // Each handler that exists has its ActionListenerKey handler aimed at the activity, and a
        // missing one is skipped.
        if (primaryClickHandler != null)
            primaryClickHandler.getHandler(ActionListenerKey.class).setTarget((Object) activity);
        if (secondaryClickHandler != null)
            secondaryClickHandler.getHandler(ActionListenerKey.class).setTarget((Object) activity);
    }

    @Override
    public void refreshLayout() {
        super.refreshLayout();
        activity.shouldUseVideoLayout();
    }

    @Override
    public void stop() {
        if (!AdChecker.isRewardVideo(adInfo)) {
            return;
        }
        // The two flags start as opposites: the skip label shows when skip is not hidden, and the
        // reward flag is set when it is hidden.
        boolean isInteractive = !AdChecker.isSkipHidden();
        boolean showReward = AdChecker.isSkipHidden();
        activity.setCountdownSeconds(0);

        int elapsed = getTotalDuration();

        // For example, 12 seconds left before the end on a playable page shows 12s后可领取奖励, and the
        // end shows 领取成功.
        if (elapsed > getTotalSeconds() || playbackDone) {
            GlobalFlags.rewardCountdown = 0;
            panel.updateCountdown(isPlayable, isPlayable ? "领取成功" : "", isInteractive ? "跳过" : "", showReward, true);
            activity.getStartOffset();
        } else {
            int seconds_before_reward = getRemainingTime(true);
            int remaining_seconds = getRemainingTime(false);

            GlobalFlags.rewardCountdown = seconds_before_reward;
            // Before the end, both flags also require elapsed time past the countdown threshold or
            // the activity's close-seconds check.
            boolean showEnabled = elapsed > countdown.getThreshold() || activity.getCloseSeconds();
            isInteractive = isInteractive && showEnabled;
            showReward = showReward && showEnabled;
            panel.updateCountdown(isPlayable, remaining_seconds + "s" + (isPlayable ? "后可领取奖励" : ""), isInteractive ? "跳过" : "", showReward, showEnabled);
            setOverrideRemainingTime(seconds_before_reward);
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getExtraPadding() {
        return getMinDuration(adInfo);
    }

    public static int getMinDuration(AdInfo adInfo) {
        return 1;
    }

    public static boolean isDownloadAd(AdInfo adInfo) {
        return true;
    }

    @Override
    public boolean isLoaded() {
        if (!isPlayable) {
            return false;
        }
        // Material type 2 with image style 3 or 7 counts as not loaded even when the page is
        // playable.
        if (AdMaterialLoader.getMaterialType(adInfo) == 2 && AdMaterialLoader.getImageStyle(adInfo) == 3) {
            return false;
        }
        if (AdMaterialLoader.getMaterialType(adInfo) == 2 && AdMaterialLoader.getImageStyle(adInfo) == 7) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isClosed() {
        return true;
    }

    @Override
    public boolean isActive() {
        return AdChecker.isRewardVideo(adInfo);
    }
}
