/*
 * Runs a playable reward page whose layout, readiness and countdown depend on the aspect ratio,
 * the global pause-countdown flag in AppContext2 and end-card readiness from AdChecker.
 * createCoverView and createControls pick views by the same ratio test, and start() shows download
 * only when isReady holds. isActive and consume combine these checks, and getTotalSeconds and
 * stop() branch on consume(false). stop() publishes the seconds left before the reward to the
 * static GlobalFlags.rewardCountdown and updates the panel and, for click action 7, the end-card
 * panel.
 */
package com.lorradex.reward;

import android.content.res.Configuration;
import android.view.View;

import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdChecker;
import com.lorradex.autotest.AdHelper;
import com.lorradex.autotest.AdInfo;
import com.lorradex.display.AdDisplayChecker;
import com.lorradex.endcard.BaseRewardPage;
import com.lorradex.state.GlobalFlags;
import com.lorradex.view.RewardViewFactory;

@VersionInfo(value = {0, 1, 163, 21})
public class RewardPlayablePage extends VideoAdPage {
    public RewardPlayablePage(TTBaseVideoActivity activity, AdInfo adInfo) {
        super(activity, adInfo);
    }

    @Override
    public View createCoverView() {

        // An aspect ratio of exactly 100 selects a static layout by orientation: image modes 3 and
        // 33 get their own variants and any other mode gets the default. Any other ratio falls
        // back to the video view.
        if (aspectRatio == 100) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                switch (adInfo.getImageMode()) {
                    case 3:
                        return RewardViewFactory.createLandscapeViewStyle3(activity);
                    case 33:
                        return RewardViewFactory.createLandscapeViewStyle33(activity);
                }
                return RewardViewFactory.createLandscapeView(activity);
            } else {
                switch (adInfo.getImageMode()) {
                    case 3:
                        return RewardViewFactory.createPortraitViewStyle3(activity);
                    case 33:
                        return RewardViewFactory.createPortraitViewStyle33(activity);
                }
                return RewardViewFactory.createPortraitView(activity);
            }
        } else {
            return createVideoView();
        }
    }

    @Override
    public BaseRewardPage createControls(boolean isCloseable) {
        // This uses the same ratio test as createCoverView. The result is also stored in
        // playerControls, which start() uses.
        if (aspectRatio != 100) {
            playerControls = new com.lorradex.endcard.EndCardView(activity, adInfo, isCloseable);
        } else {
            playerControls = new com.lorradex.endcard.RewardEndCardView(activity, adInfo, isCloseable);
        }
        return playerControls;
    }

    // A null ad is not a download ad. Otherwise, any ad that is not a landing-page ad counts.
    public static boolean isDownloadAd(AdInfo adInfo) {
        if (adInfo == null)
            return false;
        return !AdInfo.isLandingPageAd(adInfo);
    }

    @Override
    public boolean isReady() {

        // While the countdown is paused, ratio-100 videos are ready when the end-card panel has no
        // content or has finished loading, and other ads are ready through the landing-page or
        // display check. Otherwise, the end card must be both ready and present.
        if (AppContext2.getInstance().isPauseCountdown()) {
            if (adInfo.getVideoRatio() == 100) {
                return endCardPanel.hasContent() ? endCardPanel.isLoadFinished() : true;
            } else {
                return AdInfo.isLandingPageAd(adInfo) || AdDisplayChecker.canDisplay(adInfo);
            }
        } else {
            return AdChecker.isEndCardReady(adInfo, isEndCardActive()) && AdHelper.hasEndCard(adInfo);
        }
    }

    @Override
    public void start() {
        playerControls.setHeaderVisibility(View.GONE);
        playerControls.setFooterVisibility(View.GONE);
        panel.showDownload(isReady());

        panel.setMuted(adInfo.isMute());
        activity.shouldUseVideoLayout();
    }

    @Override
    public boolean isLoaded() {
        return isPlayable;
    }

    @Override
    public boolean isActive() {

        // The page is inactive without a ready end card. Reward videos are then always active, and
        // other ads only while the countdown runs and the page is not ready.
        if (!AdChecker.isEndCardReady(adInfo, isEndCardActive())) {
            return false;
        }
        if (AdChecker.isRewardVideo(adInfo)) {
            return true;
        }
        return !AppContext2.getInstance().isPauseCountdown() && !isReady();
    }

    @Override
    public boolean consume(boolean isCloseable) {
        if (AppContext2.getInstance().isPauseCountdown()) {
            return false;
        }
        // With isCloseable false, reward videos are rejected here. So consume(false) holds only
        // for other ads that are active and not ready while the countdown is not paused.
        if (!isCloseable && AdChecker.isRewardVideo(adInfo)) {
            return false;
        }
        return !isReady() && isActive();
    }

    @Override
    public int getTotalSeconds() {
        if (consume(false)) {
            // Playable duration is in milliseconds and is cut to whole seconds, then capped by the
            // video duration. For example, 45000 ms against a 30 s video gives 30.
            long playableSec = AdChecker.getPlayableDuration() / 1000;
            return (int) Math.min(playableSec, (int) AdHelper.getVideoDuration(adInfo));
        }

        if (AdChecker.isRewardVideo(adInfo))
            return super.getTotalSeconds();
        return (int) AdHelper.getVideoDuration(adInfo);
    }

    @Override
    public void stop() {
        super.stop();
        // Nothing below runs for an inactive page, so GlobalFlags.rewardCountdown keeps its last
        // value.
        if (!isActive()) return;
        int secondWatched = getElapsedSeconds();
        int skipSeconds = getTotalDuration();
        if (!AppContext2.getInstance().isPauseCountdown() && !isReady() && AdChecker.isEndCardReady(adInfo, isEndCardActive())) {
            // Playing longer than the video's duration, while the page is not ready and the end
            // card is ready, reports a timeout to the activity.
            if (secondWatched > AdHelper.getVideoDuration(adInfo)) {
                activity.onPlayTimeout();
            }
        }
        activity.setCountdownSeconds(0);

        if (consume(false)) {
            // Once the reward controller has stopped, this returns before GlobalFlags or the
            // end-card panel are touched.
            if (rewardController.isStopped()) {
                return;
            }

            // The countdown ends when elapsed time exceeds getTotalSeconds or playback is done.
            // GlobalFlags.rewardCountdown is then zeroed, and the end-card panel shows 0 only for
            // click action 7.
            if (skipSeconds > getTotalSeconds() || playbackDone) {
                GlobalFlags.rewardCountdown = 0;

                activity.shouldUseVideoLayout();
                if (endCardPanel != null && this.getClickAction() == 7) {
                    endCardPanel.updateCountdown("0", skipSeconds, 0, false);
                }

                return;
            } else {
                // getRemainingTime(true) is published to GlobalFlags and kept as the override
                // remaining time. getRemainingTime(false) is the number shown on screen.
                int seconds_before_reward = getRemainingTime(true);
                int remaining_seconds = getRemainingTime(false);
                GlobalFlags.rewardCountdown = seconds_before_reward;

                activity.shouldUseVideoLayout();
                setOverrideRemainingTime(seconds_before_reward);
                if (endCardPanel != null && this.getClickAction() == 7) {
                    endCardPanel.updateCountdown(String.valueOf(remaining_seconds), skipSeconds, 0, false);
                }
            }
        } else {

            String secondsLeftStr = "";
            int skipSecondsStr = getTotalSeconds();
            if (skipSeconds <= skipSecondsStr && !playbackDone) {
                int seconds_before_reward = getRemainingTime(true);
                int remaining_seconds = getRemainingTime(false);
                GlobalFlags.rewardCountdown = seconds_before_reward;
                // Controls appear once elapsed seconds pass the countdown threshold or the
                // activity's close-seconds check holds.
                boolean showControls = skipSeconds > countdown.getThreshold() || activity.getCloseSeconds();
                // Only playable pages get text after the seconds. For example, 12 remaining shows
                // 12s后可领取奖励, and a non-playable page shows just 12s.
                panel.updateCountdown(isPlayable, remaining_seconds + "s" + (isPlayable ? "后可领取奖励" : secondsLeftStr), null, showControls, showControls);

                setOverrideRemainingTime(seconds_before_reward);
                if (endCardPanel != null && this.getClickAction() == 7) {
                    endCardPanel.updateCountdown(String.valueOf(remaining_seconds), skipSeconds, 0, false);
                }
            } else {
                activity.getStartOffset();
                GlobalFlags.rewardCountdown = 0;
                // Playable pages show 领取成功 when the countdown ends, and others get empty text.
                // Controls are visible in both cases.
                panel.updateCountdown(isPlayable, isPlayable ? "领取成功" : secondsLeftStr, null, true, true);
                if (endCardPanel != null && this.getClickAction() == 7) {
                    endCardPanel.updateCountdown("0", skipSeconds, 0, false);
                }
            }
        }
    }

    /**
     * 获取最小持续时间
     */
    @Override
    public int getExtraPadding() {
        return getMinDuration(adInfo);
    }

    // This is always 3, whatever the ad.
    public static int getMinDuration(AdInfo adInfo) {
        return 3;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isClosed() {
        return true;
    }
}
