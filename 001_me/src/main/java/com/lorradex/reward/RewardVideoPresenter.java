/*
 * Drives a rewarded video page built on VideoAdPage. It decides how long the viewer must watch
 * before the reward is granted. It shows countdown, close and skip state on the panel. It forwards
 * pause, resume, mute and countdown calls to the RewardVideoController made in createControls.
 * applyFullScreen must run before the time-left methods, stop or reset, because it fills
 * rewardSeconds and elapsedSeconds. stop acts as the tick: it compares getTotalDuration with those
 * values and calls onRewardComplete once the watch time is reached.
 */
package com.lorradex.reward;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdTypeUtils;
import com.lorradex.chain2.AdShowCallback;
import com.lorradex.chain2.AdShowTask;
import com.lorradex.chain2.AdShowTaskImpl;
import com.lorradex.chain2.result.AdShowResult;
import com.lorradex.endcard.BaseRewardPage;
import com.lorradex.endcard.RewardVideoController;
import com.lorradex.feed.JsonPayload;
import com.lorradex.filter.AdFilter;
import com.lorradex.settings.ConfigManager2;
import com.lorradex.timer.AdConfig2;
import com.lorradex.component.AdUtils;
import com.lorradex.video.TTBaseVideoActivity;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

@VersionInfo(version = {0, 1, 163, 233})
public class RewardVideoPresenter extends VideoAdPage {
    // Reward timer for this ad. It is created active, paused in hideEndCard, resumed in
    // closeIfNeeded and released in release.
    public AdConfig2 timerHelper;
    // Seconds of watching needed for the reward, set in applyFullScreen. While it is 0, both
    // time-left methods return 0.
    public int rewardSeconds = 0;
    // Holds the skip delay from AdFilter.getSkipSeconds. stop compares it with getTotalDuration to
    // choose between a skip countdown and an enabled skip label.
    public int elapsedSeconds = 0;

    // True only for interaction type 1 ads that AdTypeUtils also supports.
    public static boolean isDownloadAd(AdInfo ad) {
        return ad.getInteractionType() == 1 && AdTypeUtils.isSupported(ad);
    }

    public RewardVideoPresenter(TTBaseVideoActivity host, AdInfo ad) {
        super(host, ad);
        this.timerHelper = new AdConfig2(ad);
        this.timerHelper.setActive(true);
    }

    @Override
    public void hideEndCard(boolean shouldHide) {
        super.hideEndCard(shouldHide);
        timerHelper.pause();
        if (playerControls instanceof RewardVideoController) {
            ((RewardVideoController) playerControls).stopEmbedded();
        }
    }

    @Override
    public void closeIfNeeded(boolean canSkip) {
        super.closeIfNeeded(canSkip);
        if (playerControls instanceof RewardVideoController) {
            if (((RewardVideoController) playerControls).isFinished()) {
                // The timer resumes only when the controller reports finished, starting from the
                // controller counter's current value.
                AtomicInteger counter = ((RewardVideoController) playerControls).createCounter();
                timerHelper.resume(counter.get());
            }
            ((RewardVideoController) playerControls).resumeEmbedded();
        }
    }

    @Override
    public void release() {
        super.release();
        if (playerControls instanceof RewardVideoController) {
            if (((RewardVideoController) playerControls).isFinished()) {
                timerHelper.release();
            }
        }
        // Runs whether or not the timer was released above.
        playerControls.onPause();
    }

    @Override
    public void onEnd() {
        super.onEnd();
    }

    @Override
    public void start() {
        playerControls.setLogoVisibility(View.VISIBLE);
        panel.setCountdownVisible(true);
        // Interactive ads always show close. Timed-payload or interactive ads also have skip
        // disabled, whatever adInfo.isSkippable says.
        if (AdUtils.isInteractiveAd(adInfo))
            panel.setCloseVisible(true);
        if (AdUtils.isPayloadTimed(adInfo) || AdUtils.isInteractiveAd(adInfo))
            panel.setSkipEnabled(false);
        else
            panel.setSkipEnabled(adInfo.isSkippable());
        if (AdUtils.hasRewardLabel(adInfo)) {
            panel.setRewardVisible(true);
            panel.setCloseVisible(true);
            // The countdown text is getCountdownSeconds plus "s", with the claim suffix added only
            // when isPlayable.
            panel.updateCountdown(isPlayable, getCountdownSeconds() + "s" + (isPlayable ? "后可领取奖励" : ""), null, true, true);
        } else {
            panel.setCloseVisible(false);
            panel.updateCountdown(false, null, null, true, true);
        }
    }

    @Override
    public void setMuted(boolean muted) {
        super.setMuted(muted);
        // Only interactive ads pass the mute state on to the controller.
        if (AdUtils.isInteractiveAd(adInfo)) {
            ((RewardVideoController) playerControls).setMuted(muted);
        }
    }

    @Override
    public boolean isReadyToClose() {
        // Closing is blocked while the countdown is positive. For timed-payload ads, the
        // controller countdown is zeroed before returning true.
        if (getCountdownSeconds() > 0) {
            return false;
        }
        if (AdUtils.isPayloadTimed(adInfo)) {
            ((RewardVideoController) playerControls).setCountdown(0);
        }
        return true;
    }

    @Override
    public int getTimeLeft(boolean isEnded) {
        if (rewardController.isRewarded() && AdTypeUtils.isSupported(adInfo)) {
            return 0;
        }
        if (rewardSeconds == 0) {
            return 0;
        }
        if (AdUtils.isPayloadTimed(adInfo) || AdUtils.isInteractiveAd(adInfo)) {
            return Math.max(rewardSeconds - getTotalDuration(), 0);
        } 
        // Other ads cap the wait at 27 s. For example, rewardSeconds 40 with 10 s watched gives
        // min(40, 27) - 10 = 17. With 30 s watched, Math.max returns 0.
        return  Math.max(Math.min(rewardSeconds, 27) - getTotalDuration(), 0);
    }

    @Override
    public int getTimeLeftChecked(boolean isEnding) {
        if (rewardController.isRewarded() && AdTypeUtils.isSupported(adInfo)) {
            return 0;
        }
        if (rewardSeconds == 0) {
            return 0;
        }
        if (AdUtils.isPayloadTimed(adInfo) || AdUtils.isInteractiveAd(adInfo)) {
            return Math.max(rewardSeconds - getTotalDuration(), 0);
        }
        // The required time is scaled by the reward percent before the cap. For example,
        // rewardSeconds 30 at 80 percent gives 2400 / 100.0 = 24.0, min with 27 is 24, and 10 s
        // watched leaves 14. The int cast drops any fraction.
        int rate = adInfo.getRewardPercent();
        float target = rewardSeconds * rate / 100.0F;
        float limited = Math.min(target, 27);
        return Math.max((int) limited - getTotalDuration(), 0);
    }

    @Override
    public void applyFullScreen() {
        super.applyFullScreen();
        ConfigManager2.getInstance().prepare(adInfo);
        if (AdUtils.isPayloadTimed(adInfo) || AdUtils.isInteractiveAd(adInfo)) {
            JsonPayload paylod = adInfo.getPayload();
            // Defaults to 30 when there is no payload, no quaternary object or no reward_time key.
            rewardSeconds = 30;
            if (paylod != null) {
                JSONObject obj = paylod.getQuaternaryObject();
                if (obj != null) {
                    rewardSeconds = obj.optInt("reward_time", 30);
                }

            }
        } else {
            rewardSeconds = AdFilter.getRewardSeconds(adInfo);
        }

        elapsedSeconds = AdFilter.getSkipSeconds(adInfo);
    }

    @Override
    public View createCoverView() {
        // Builds an empty FrameLayout that fills its parent and has a fixed view id.
        FrameLayout view = new FrameLayout(activity);
        view.setId(2114387959);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        return view;
    }

    @Override
    public void reset() {
        panel.setVisibility(View.INVISIBLE);
        playerControls.setWidgetVisible(true);
        // Keeps the controller countdown in step for timed or interactive ads, never going below
        // 0.
        if (AdUtils.isPayloadTimed(adInfo) || AdUtils.isInteractiveAd(adInfo)) {
            ((RewardVideoController) playerControls).setCountdown(Math.max(0,
                    rewardSeconds - getTotalDuration()));
        }
        activity.showControls(true, true);
    }

    @Override
    public BaseRewardPage createControls(boolean shouldLoad) {
        // Shares timerHelper and panel with the controller. The unchecked RewardVideoController
        // casts elsewhere in this class depend on this assignment.
        playerControls = new RewardVideoController(activity, adInfo, shouldLoad, timerHelper, panel);
        return playerControls;
    }

    @Override
    public AdShowResult createDialog(AdInfo adInfo, AdShowCallback adShowCallback) {
        // Video and timers are paused before the dialog is configured with the reward state and
        // then the remaining-or-override value.
        activity.pauseVideo();
        activity.pauseTimers();
        AdShowTask itask = new AdShowTaskImpl(activity, adInfo);
        itask.configure(rewardController.getRewardState());
        itask.configure(getRemainingOrOverride());
        return itask.show(new AdShowCallback() {
            @Override
            public void onPositive() {
                if (adShowCallback != null) {
                    adShowCallback.onPositive();
                }
                // Playback resumes unless the ad is interactive and its controller intercepts
                // close, in which case it stays paused.
                if (AdUtils.isInteractiveAd(adInfo) && ((RewardVideoController) playerControls).interceptsClose()) {
                } else {
                    activity.resumeVideo();
                }
            }

            @Override
            public void onNegative() {
                if (adShowCallback != null) {
                    adShowCallback.onNegative();
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onHide() {
        // For interactive ads, clears the controller's reward flag when it is set.
        if (AdUtils.isInteractiveAd(adInfo) && ((RewardVideoController) playerControls).isRewardFlag()) {
            ((RewardVideoController) playerControls).setRewardFlag(false);
        }
    }

    @Override
    public void stop() {
        int totalDuration = getTotalDuration();
        int timeLeft = Math.max(0, rewardSeconds - totalDuration);
        // Update the countdown and skip labels until the reward is granted
        if (!rewardController.isRewarded()) {
            // Watch time is reached. The panel shows the claim text when there is a reward label,
            // and onRewardComplete runs. The branch repeats on each call until rewardController
            // reports rewarded.
            if (totalDuration >= rewardSeconds) {
                if (AdUtils.hasRewardLabel(adInfo)) {
                    panel.updateCountdown(isPlayable, isPlayable ? "领取成功" : "", null, true, true);
                } else {
                    panel.updateCountdown(false, null, null, true, true);
                }
                activity.onRewardComplete();
            } else if (elapsedSeconds >= rewardSeconds) {
                panel.updateCountdown(false, String.valueOf(timeLeft), null, false, false);
            } else {
                if (AdUtils.hasRewardLabel(adInfo)) {
                    // The fourth argument becomes true once the skip delay has passed.
                    panel.updateCountdown(isPlayable, timeLeft + "s" + (isPlayable ? "后可领取奖励" : ""), null, elapsedSeconds <= totalDuration, true);
                } else {
                    if (AdUtils.isPayloadTimed(adInfo) || AdUtils.isInteractiveAd(adInfo)) {
                        if (totalDuration >= elapsedSeconds) {
                            panel.updateCountdown(false, null, null, true, true);
                        }
                    } else {
                        if (totalDuration >= elapsedSeconds) {
                            panel.updateCountdown(false, String.valueOf(timeLeft), "跳过", false, true);
                        } else {
                            // For example, rewardSeconds 30, skip delay 5 and 3 s watched give
                            // timeLeft 27, and the label counts down from 2 s to skipping.
                            panel.updateCountdown(false, String.valueOf(timeLeft), (elapsedSeconds - totalDuration) + "s后可跳过", false, false);
                        }
                    }
                }
            }
        }
        // Runs on every tick, including after the reward.
        activity.updateState(0);
        if (AdUtils.isPayloadTimed(adInfo)) {
            ((RewardVideoController) playerControls).setCountdown(timeLeft);
        }
        // The embedded player pauses as soon as no reward time is left.
        if (timeLeft == 0 && playerControls instanceof RewardVideoController) {
            ((RewardVideoController) playerControls).pauseEmbedded();
        }
    }

    @Override
    public int getExtraPadding() {
        return resolveRewardType(adInfo);
    }

    // Returns 6 when the ad has a reward label, otherwise 7.
    public static int resolveRewardType(AdInfo adInfo) {
        if (AdUtils.hasRewardLabel(adInfo)) {
            return 6;
        } else {
            return 7;
        }
    }

    @Override
    public boolean isVideoAd() {
        return false;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
