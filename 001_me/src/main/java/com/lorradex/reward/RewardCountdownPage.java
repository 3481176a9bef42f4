/*
 * Runs a reward ad page whose countdown and skip label depend on two thresholds read in reset()
 * and on the elapsed time from getTotalDuration(). The two time-left methods and stop() read these
 * thresholds, so reset() must run first. stop() turns them into panel text and a finished state,
 * and isReadyToClose gates closing on countdown seconds, show count and reward state. createDialog
 * hands the reward state and remaining seconds to an AdShowTaskImpl. applyFullScreen and onDestroy
 * pair ConfigManager2 onShow and onHide calls.
 */
package com.lorradex.reward;

import android.view.View;

import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdChecker;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdShowCount;
import com.lorradex.autotest.AdTypeUtils;
import com.lorradex.chain2.AdShowCallback;
import com.lorradex.chain2.AdShowTask;
import com.lorradex.chain2.AdShowTaskImpl;
import com.lorradex.chain2.result.AdShowResult;
import com.lorradex.config.ConfigManager2;
import com.lorradex.display.AdDisplayChecker;
import com.lorradex.filter.AdFilter;
import com.lorradex.view.RewardViewFactory;
import com.lorradex.widget.RewardJointEndCardFrameLayout;

@VersionInfo(value = {0, 1, 163, 218})
public class RewardCountdownPage extends VideoAdPage {
    public RewardCountdownPage(TTBaseVideoActivity activity, AdInfo adInfo) {
        super(activity, adInfo);
    }

    // Set by reset() from AdFilter.getCountdown. When it is zero, both time-left methods return 0.
    // stop() treats elapsed time at or past it as a finished countdown.
    public int skipDelaySeconds = 0;
    // Set by reset() from AdFilter.getSkipDelay. stop() shows the skip label once elapsed time
    // reaches it, but ignores it when it is not below skipDelaySeconds.
    public int watchedSeconds = 0;
    public boolean rewardGranted = false;

    /**
     * 获取最小持续时间
     */
    @Override
    public int getExtraPadding() {
        return getMinDuration(adInfo);
    }

    // Template ads report 6 and every other ad reports 0. getExtraPadding returns this value for
    // the page's own ad.
    public static int getMinDuration(AdInfo adInfo) {
        if (AdTypeUtils.isTemplateAd(adInfo)) {
            return 6;
        } else {
            return 0;
        }
    }

    @Override
    public boolean isVideoAd() {
        return false;
    }

    public static boolean isDownloadAd(AdInfo adInfo) {
        return AdFilter.matches(adInfo);
    }

    @Override
    public View createCoverView() {
        return RewardViewFactory.createCountdownView(activity);
    }

    @Override
    public View getEndCardView() {
        // For joint ads, every call replaces endCardView with a new RewardJointEndCardFrameLayout
        // before the superclass returns it.
        if (AdTypeUtils.isJointAd(adInfo)) {
            endCardView = new RewardJointEndCardFrameLayout(activity, adInfo);
        }

        return super.getEndCardView();
    }

    @Override
    public void reset() {
        panel.setVisibility(View.INVISIBLE);
        rewardController.resetState();
        activity.isInteractive();
        if (AdTypeUtils.isCountdownHidden(adInfo)) {
            panel.setMuted(true);
        }
        // Both thresholds are read again here, so changes take effect only after reset().
        skipDelaySeconds = AdFilter.getCountdown(adInfo);
        watchedSeconds = AdFilter.getSkipDelay(adInfo);

        if (AdTypeUtils.isJointAd(adInfo)) {
            activity.loadEndCard();
        }
    }

    @Override
    public boolean isReady() {
        if (AdTypeUtils.isJointAd(adInfo)) {
            return AdInfo.isLandingPageAd(adInfo);
        }

        return false;
    }

    @Override
    public int getTimeLeft(boolean href) {

        if (AdTypeUtils.isCountdownHidden(adInfo)) {
            return 0;
        } else {
            if (skipDelaySeconds == 0) {
                return 0;
            }
            // The delay is capped at 27 seconds before elapsed time is subtracted. For example,
            // skipDelaySeconds 30 with 10 seconds elapsed gives min(30, 27) - 10 = 17, and
            // anything past 27 seconds elapsed clamps to 0.
            int delay = (int) Math.min(skipDelaySeconds, 27f);
            return Math.max(0, delay - getTotalDuration());
        }
    }

    @Override
    public int getTimeLeftChecked(boolean checked) {

        if (AdTypeUtils.isCountdownHidden(adInfo)) {
            return 0;
        } else {
            if (skipDelaySeconds == 0) {
                return 0;
            }
            // The delay is scaled by the ad's skip percent in float arithmetic, then capped at 27.
            // For example, 30 seconds at 50 percent gives 15, so after 10 seconds 5 remain.
            int time = adInfo.getSkipPercent();
            int delay = (int) Math.min(skipDelaySeconds * time / 100f, 27f);
            return Math.max(0, delay - getTotalDuration());
        }
    }

    @Override
    public void start() {
        panel.showHeader(true);
        playerControls.setFooterVisibility(View.GONE);
        // Template ads take their header, download and mute setup from hideControls. Other ads
        // always show the download button and follow the ad's mute flag.
        if (AdTypeUtils.isTemplateAd(adInfo)) {
            hideControls();
        } else {
            panel.showDownload(true);
            panel.setMuted(adInfo.isMute());
        }
    }

    public void hideControls() {
        // Styles 0 and 1 show the header. Style 3 hides download, unmutes and sets the countdown
        // to its finished state. Any other non-zero style leaves the controls unchanged.
        int style = adInfo.getEndCardStyle();
        if (style != 0) {
            if (style == 1) {
                playerControls.setHeaderVisibility(View.VISIBLE);
                panel.setMuted(adInfo.isMute());
                if (AdTypeUtils.isJointAd(adInfo)) {
                    panel.showDownload(AdInfo.isLandingPageAd(adInfo));
                    return;
                }
                panel.showDownload(AdDisplayChecker.canDisplay(adInfo));
                return;
            }
            if (style == 3) {
                panel.showDownload(false);
                panel.setMuted(false);
                panel.updateCountdown(false, null, null, true, true);
                return;
            }
        } else {
            playerControls.setHeaderVisibility(View.VISIBLE);
            panel.showDownload(true);
            panel.setMuted(adInfo.isMute());
        }
    }

    @Override
    public void stop() {

        if (AdTypeUtils.isCountdownHidden(adInfo)) {
            return;
        } else {
            int elapsed = getTotalDuration();

            // This goes negative once elapsed passes skipDelaySeconds, but that case takes the
            // first branch and never displays it.
            int remaining = skipDelaySeconds - elapsed;

            // The branch order decides the text: a finished countdown comes first, then no skip
            // label when the skip point is not before the end, then 跳过 once the skip point is
            // reached, else a wait message. For example, skipDelaySeconds 15, watchedSeconds 5 and
            // elapsed 3 give 12 remaining and the text 2s后可跳过.
            if (elapsed >= skipDelaySeconds) {
                panel.updateCountdown(false, null, null, true, true);
                if (!AdTypeUtils.isCountdownHidden(adInfo)) {
                    activity.resetEndCard();
                }
            } else if (watchedSeconds >= skipDelaySeconds) {
                panel.updateCountdown(false, String.valueOf(remaining), null, false, false);
            } else if (elapsed >= watchedSeconds) {
                panel.updateCountdown(false, String.valueOf(remaining), "跳过", false, true);
            } else {
                panel.updateCountdown(false, String.valueOf(remaining), watchedSeconds - elapsed + "s后可跳过", false, false);
            }

            activity.setCountdownSeconds(0);
        }
    }

    @Override
    public boolean isReadyToClose() {
        // Closing is blocked while countdown seconds remain. After that, joint ads and ads with a
        // non-zero show count may close, and other ads only once the reward controller reports the
        // reward.
        if (getCountdownSeconds() > 0) {
            return false;
        }

        if (AdTypeUtils.isJointAd(adInfo)) {
            return true;
        }

        if (AdShowCount.getCount(adInfo) != 0) {
            return true;
        }

        return rewardController.isRewarded();
    }

    @Override
    public void applyFullScreen() {
        super.applyFullScreen();
        // This is paired with onHide in onDestroy, so ConfigManager2 is told when the ad appears
        // and when it goes away.
        ConfigManager2.getInstance().onShow(adInfo);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.getCountdownSeconds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConfigManager2.getInstance().onHide(adInfo);
    }

    @Override
    public boolean isLoaded() {
        if (AdTypeUtils.isJointAd(adInfo)) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isActive() {
        return AdChecker.isRewardVideo(adInfo);
    }

    @Override
    public AdShowResult createDialog(AdInfo adInfo, final AdShowCallback callback) {
        // A disabled tracker yields a failed result with 0 and an empty message, and no task is
        // built.
        if (tracker.isDisabled()) {
            return new AdShowResult(false, 0, "");
        }

        activity.getRemainingOrOverride();
        activity.getCountdownSeconds();
        AdShowTask async = new AdShowTaskImpl(activity, adInfo);
        // The task receives the current reward state and the seconds from getRemainingOrOverride
        // before show is called.
        async.setRewarded(rewardController.isRewarded());
        int timeLeft = getRemainingOrOverride();

        async.setRemainingSeconds(timeLeft);

        // The wrapper forwards confirm and cancel to the caller's callback only when one was
        // supplied, so a null callback is accepted.
        return async.show(new AdShowCallback() {
            @Override
            public void onConfirm() {
                if (callback != null) {
                    callback.onConfirm();
                }

                activity.getPlayedSeconds();
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
