/*
 * Runs a rewarded video ad page. It watches playback and, when the reward point set by the ad's
 * reward mode is near, starts a short countdown on a reward overlay; it marks the reward finished
 * when the countdown reaches zero. initialize() must run first, because it builds the overlay
 * around the shared callback, registers that callback on the click handlers and sets active from
 * the reward mode. Each call to stop() then runs one trigger check and one countdown step while
 * active, and updates GlobalFlags.remainingTime for supported ads. The callback reports progress,
 * reward state and close handling to the overlay, through atomic flags it shares with the
 * controller.
 */
package com.lorradex.reward;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.ag.RewardOverlay;
import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.eb.AdOverlay;
import com.lorradex.autotest.AdChecker;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.RewardRules;
import com.lorradex.ma.ActionListenerKey;
import com.lorradex.sf.GlobalFlags;
import com.lorradex.handler2.ChainAction;
import com.lorradex.zs.VersionInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Relies on the inherited player, panel, playerControls, countdown, activity, adInfo and click
 * handlers. The countdown, trigger and close paths all dereference overlay, which exists only
 * after initialize().
 */
@VersionInfo(versions = {0, 1, 163, 91})
public class RewardVideoController extends VideoAdPage {
    // When support(...) is true for a method's key, that method passes its arguments through this
    // hook, returns the hook's result and skips its own body.
    private static transient IpChange $ipChange;
    // The single callback instance, handed to the RewardOverlay and registered on both click
    // handlers in initialize(); getAdOverlay() returns this same object.
    public final AdOverlay callback;
    public RewardOverlay overlay;
    public final int initialCountdown;
    // Drops by one on each countDown() call once triggered, from 4 down to 0, and is never reset,
    // so the countdown runs once per controller.
    public long countdownRemaining;
    // True only while the reward mode is nonzero and the overlay countdown has not been cancelled;
    // checkActive() does nothing while it is false.
    public final AtomicBoolean active;
    // Set once the reward point is reached; after that hideControls() stops checking and
    // countDown() starts counting.
    public final AtomicBoolean triggered;
    // Set when the countdown reaches zero and cleared again when the overlay is dismissed; it
    // drives getRewardState() and lets interceptClose() finish the page.
    public final AtomicBoolean finished;
    public final AtomicBoolean rewarded;
    // Last position passed to onProgressUpdate, returned by getProgress().
    public final AtomicLong progress;

    // These static bridges give the anonymous callback access to the controller's private methods
    // and fields.
    public static void deactivate(RewardVideoController rewardVideoController) {
        rewardVideoController.clearActive();
    }

    public static void runFinish(RewardVideoController rewardVideoController) {
        rewardVideoController.computeRemainingWithoutSkip();
    }

    public static AtomicBoolean getRewarded(RewardVideoController rewardVideoController) {
        return rewardVideoController.rewarded;
    }

    public static AtomicBoolean getFinished(RewardVideoController rewardVideoController) {
        return rewardVideoController.finished;
    }

    public RewardVideoController(TTBaseVideoActivity activity, AdInfo adInfo) {
        super(activity, adInfo);
        // The first decrement happens in the same stop() call that triggers the reward, so the
        // reward finishes on the fourth such call (4 to 3, 2, 1, 0).
        this.initialCountdown = 4;
        this.countdownRemaining = 4;
        this.active = new AtomicBoolean(false);
        this.triggered = new AtomicBoolean(false);
        this.finished = new AtomicBoolean(false);
        this.rewarded = new AtomicBoolean(false);
        this.progress = new AtomicLong();
        this.callback = new AdOverlay() {
            private static transient IpChange $ipChange;

            @Override
            public boolean interceptClose() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "225023")) {
                    return ((Boolean) ipChange.ipc$dispatch("225023", new Object[]{this})).booleanValue();
                } else if (RewardVideoController.getFinished(RewardVideoController.this).get() || RewardRules.canShowReward(RewardVideoController.this.adInfo)) {
                    RewardVideoController.runFinish(RewardVideoController.this);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onOverlayDismissed() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "224993")) {
                    ipChange.ipc$dispatch("224993", new Object[]{this});
                    return;
                }
                RewardVideoController.getFinished(RewardVideoController.this).set(false);
                RewardVideoController.this.playerControls.setVisibility(8);
                if (!RewardVideoController.this.isEndCardActive()) {
                    RewardVideoController.this.activity.ki();
                }
                RewardVideoController.this.activity.w();
            }

            @Override
            public void onProgressUpdate(long position, long duration) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "225027")) {
                    ipChange.ipc$dispatch("225027", new Object[]{this, Long.valueOf(position), Long.valueOf(duration)});
                    return;
                }
                RewardVideoController.this.player.setCurrentPosition(position);
                RewardVideoController.this.updateProgress();
                RewardVideoController.this.progress.set(position);
            }

            @Override
            public void onRewardVerified() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "225018")) {
                    ipChange.ipc$dispatch("225018", new Object[]{this});
                    return;
                }
                RewardVideoController.this.onLoad();
                RewardVideoController.getRewarded(RewardVideoController.this).set(true);
                RewardVideoController.this.activity.ju();
            }

            @Override
            public boolean isRewarded() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "224980")) {
                    return ((Boolean) ipChange.ipc$dispatch("224980", new Object[]{this})).booleanValue();
                }
                return RewardVideoController.getRewarded(RewardVideoController.this).get();
            }

            @Override
            public long getProgress() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "225004")) {
                    return ((Long) ipChange.ipc$dispatch("225004", new Object[]{this})).longValue();
                }
                return RewardVideoController.this.progress.get();
            }

            @Override
            public boolean isPlaySuccess() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "224986")) {
                    return ((Boolean) ipChange.ipc$dispatch("224986", new Object[]{this})).booleanValue();
                }
                return RewardVideoController.this.tracker.isPlaySuccess();
            }

            @Override
            public Map<String, Object> getExtraParams() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "224998")) {
                    return (Map) ipChange.ipc$dispatch("224998", new Object[]{this});
                }
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("refer", "in_video");
                return hashMap;
            }

            @Override
            public void onCountdownCancelled() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "225009")) {
                    ipChange.ipc$dispatch("225009", new Object[]{this});
                    return;
                }
                RewardVideoController.deactivate(RewardVideoController.this);
            }

            @Override
            public void onOverlayHidden() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "224977")) {
                    ipChange.ipc$dispatch("224977", new Object[]{this});
                    return;
                }
                // Calls activity.ki() every time, unlike onOverlayDismissed, which skips it when
                // an end card is active.
                RewardVideoController.this.activity.ki();
            }

            @Override
            public void onOverlayClicked() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "225014")) {
                    ipChange.ipc$dispatch("225014", new Object[]{this});
                } else if (RewardVideoController.this.activity != null) {
                    RewardVideoController.this.activity.st();
                }
            }

            @Override
            public int getRewardState() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "224970")) {
                    return ((Integer) ipChange.ipc$dispatch("224970", new Object[]{this})).intValue();
                }
                if (RewardVideoController.getFinished(RewardVideoController.this).get()) {
                    return 1;
                }
                return 2;
            }
        };
    }

    public static boolean isDownloadAd(AdInfo adInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224889")) {
            return ((Boolean) ipChange.ipc$dispatch("224889", new Object[]{adInfo})).booleanValue();
        }
        return RewardRules.isDownloadAd(adInfo);
    }

    // Runs only before the reward has triggered and checks whether playback is close enough to the
    // reward point to start the overlay countdown. The mode decides what the point is and which
    // clock measures progress; any other mode value, including 0, triggers nothing.
    public void hideControls() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224882")) {
            ipChange.ipc$dispatch("224882", new Object[]{this});
        } else if (!this.triggered.get()) {
            int position = (int) this.player.getCurrentPosition();
            int duration = (int) this.player.getDuration();
            int mode = RewardRules.getRewardMode(this.adInfo);
            // Mode 1: fixed reward time, 2: percentage of the duration, 3: countdown threshold
            if (mode != 1) {
                if (mode == 2) {
                    // Turns the percentage into seconds: a duration of 30000 ms with reward time
                    // 50 gives 30000 × 0.001 × 0.01 × 50 = 15 seconds, truncated to int.
                    maybeTrigger((int) (duration * 0.001f * 0.01f * RewardRules.getRewardTime(this.adInfo)), duration, position, false);
                } else if (mode == 3) {
                    // Passes immediate=true, so the countdown starts once getCountdownSeconds() is
                    // 3 or less, whatever the duration and position.
                    maybeTrigger(getCountdownSeconds(), duration, position, true);
                }
            } else {
                // Measures progress by the countdown's elapsed seconds, converted to milliseconds,
                // instead of by the player position.
                maybeTrigger(RewardRules.getRewardTime(this.adInfo), duration, 1000L * this.countdown.getElapsedSeconds(), false);
            }
        }
    }

    // Shows the controls, calls activity.cp(), closes the overlay and calls activity.r(), in that
    // order; overlay must already exist.
    private void computeRemainingWithoutSkip() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224871")) {
            ipChange.ipc$dispatch("224871", new Object[]{this});
            return;
        }
        this.playerControls.setVisibility(0);
        this.activity.cp();
        this.overlay.close();
        this.activity.r();
    }

    private void clearActive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224899")) {
            ipChange.ipc$dispatch("224899", new Object[]{this});
        } else {
            this.active.set(false);
        }
    }

    // Outside the immediate case the reward point is seconds × 1000 ms; zero or negative seconds,
    // and points beyond the duration, are ignored.
    private void maybeTrigger(int seconds, long duration, long position, boolean immediate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224891")) {
            ipChange.ipc$dispatch("224891", new Object[]{this, Integer.valueOf(seconds), Long.valueOf(duration), Long.valueOf(position), Boolean.valueOf(immediate)});
        } else if (immediate) {
            if (seconds <= 3) {
                triggerReward();
            }
        } else if (seconds <= 0) {
        } else {
            if (((long) seconds) * 1000 <= duration) {
                // The window is the 3200 ms before the point. With seconds 15 and position 12000,
                // remaining is 3000 and the countdown starts; at 11000 it is 4000 and it waits; at
                // 15000 or later it is not positive, so once position passes the point without a
                // check inside the window, this path never triggers.
                long remaining = (((long) seconds) * 1000) - position;
                if (remaining > 0 && Math.abs(remaining) <= 3200) {
                    triggerReward();
                }
            }
        }
    }

    // Setting triggered turns every later hideControls() call into a no-op, and nothing resets it,
    // so startCountdown() runs at most once per controller.
    private void triggerReward() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224826")) {
            ipChange.ipc$dispatch("224826", new Object[]{this});
            return;
        }
        this.triggered.set(true);
        this.overlay.startCountdown();
    }

    @Override
    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224817")) {
            ipChange.ipc$dispatch("224817", new Object[]{this});
            return;
        }
        this.playerControls.setVisibility(8);
        this.playerControls.setTopVisibility(0);
        this.panel.setTopBarVisible(true);
        this.panel.setSkipEnabled(true);
        this.panel.setSoundEnabled(true);
        this.panel.setCloseEnabled(true);
        this.activity.gc();
    }

    @Override
    public void initialize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224812")) {
            ipChange.ipc$dispatch("224812", new Object[]{this});
            return;
        }
        if (this.secondaryClickHandler != null) {
            this.secondaryClickHandler.getHandler(ActionListenerKey.class).addListener(this.callback);
            this.secondaryClickHandler.getHandler(ChainAction.class).addListener(this.callback);
        }
        if (this.clickListener != null) {
            this.clickListener.getHandler(ActionListenerKey.class).addListener(this.callback);
            this.clickListener.getHandler(ChainAction.class).addListener(this.callback);
        }
        this.overlay = new RewardOverlay(this.activity, this.adInfo, this.callback);
        RewardOverlay rewardOverlay = this.overlay;
        TTBaseVideoActivity videoActivity = this.activity;
        rewardOverlay.attach(videoActivity.pm().getSceneFrameContainer(), this.activity.pm().getSceneFrame());
        this.active.set(RewardRules.getRewardMode(this.adInfo) != 0);
        if (this.active.get()) {
            this.paused = true;
        }
    }

    @Override
    public int getExtraPadding() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224877")) {
            return ((Integer) ipChange.ipc$dispatch("224877", new Object[]{this})).intValue();
        }
        // Always 10, because defaultRewardSteps ignores its argument.
        return defaultRewardSteps(this.adInfo);
    }

    @Override
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224833")) {
            ipChange.ipc$dispatch("224833", new Object[]{this});
            return;
        }
        checkActive();
        if (AdChecker.isSupported(this.adInfo)) {
            this.activity.v(0);
            if (getTotalDuration() > getTotalSeconds() || this.playbackDone) {
                GlobalFlags.remainingTime = 0;
            }
            setOverrideRemainingTime(getRemainingTime(true));
            GlobalFlags.remainingTime = getRemainingOrOverride();
        }
    }

    // hideControls() must run before countDown(), so the call that triggers the reward also takes
    // the first countdown step.
    private void checkActive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224886")) {
            ipChange.ipc$dispatch("224886", new Object[]{this});
            return;
        }
        if (this.active.get()) {
            hideControls();
            countDown();
        }
    }

    // Does nothing until triggered. At zero the overlay shows 0, finished is set, and the overlay
    // gets the end-card handler if an end card is active, otherwise the main click listener.
    // Values below zero, reached by further calls, update nothing.
    private void countDown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224808")) {
            ipChange.ipc$dispatch("224808", new Object[]{this});
            return;
        }
        if (this.triggered.get()) {
            this.countdownRemaining--;
            long remaining = this.countdownRemaining;
            if (remaining == 0) {
                this.overlay.updateCountdown(remaining);
                this.finished.set(true);
                if (isEndCardActive()) {
                    this.overlay.bindClickHandler(this.secondaryClickHandler);
                } else {
                    this.overlay.bindClickHandler(this.clickListener);
                }
            } else if (remaining > 0) {
                this.overlay.updateCountdown(remaining);
            }
        }
    }

    @Override
    public void updateProgress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224842")) {
            ipChange.ipc$dispatch("224842", new Object[]{this});
            return;
        }
        super.updateProgress();
        this.paused = false;
        boolean showCountdown = true;
        boolean skipEnabled = false;
        if (((int) (this.player.getCurrentPosition() / 1000)) >= this.countdown.getSkipAfterSeconds() || this.activity.yr()) {
            skipEnabled = true;
        }
        // Once playback has finished, the panel gets no time text and an enabled skip label, and
        // the countdown text below is not drawn.
        if (this.player.isPlayFinished()) {
            this.panel.updateSkipState(false, null, "跳过", false, true);
            return;
        }
        int remainingSeconds = this.player.getRemainingSeconds();
        if (this.player.isCountdownHidden()) {
            showCountdown = false;
        }
        // The time text is the remaining seconds followed by "s", so 12 gives "12s"; the skip
        // label stays blank until skip is enabled.
        if (showCountdown) {
            StringBuilder sb = new StringBuilder();
            sb.append(remainingSeconds);
            sb.append("s");
            this.panel.updateSkipState(false, sb.toString(), skipEnabled ? "跳过" : "", false, skipEnabled);
        }
    }

    @Override
    public void onLoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224802")) {
            ipChange.ipc$dispatch("224802", new Object[]{this});
            return;
        }
        // Runs the base handling first and then overwrites the panel with the claimed text and an
        // enabled skip label; onRewardVerified calls this before setting rewarded.
        super.onLoad();
        this.panel.updateSkipState(false, "奖励已领取", "跳过", false, true);
    }

    @Override
    public void handleBack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224874")) {
            ipChange.ipc$dispatch("224874", new Object[]{this});
            return;
        }
        // Shows the same claimed text and skip label as onLoad after the base back handling.
        super.handleBack();
        this.panel.updateSkipState(false, "奖励已领取", "跳过", false, true);
    }

    @Override
    public boolean isActive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224824")) {
            return ((Boolean) ipChange.ipc$dispatch("224824", new Object[]{this})).booleanValue();
        }
        // Follows only AdChecker.isSupported for the ad, not the active flag.
        return AdChecker.isSupported(this.adInfo);
    }

    @Override
    public AdOverlay getAdOverlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224851")) {
            return (AdOverlay) ipChange.ipc$dispatch("224851", new Object[]{this});
        }
        return this.callback;
    }

    public static int defaultRewardSteps(AdInfo adInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224836")) {
            return ((Integer) ipChange.ipc$dispatch("224836", new Object[]{adInfo})).intValue();
        }
        return 10;
    }

    @Override
    public boolean isReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224820")) {
            return ((Boolean) ipChange.ipc$dispatch("224820", new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override
    public boolean isValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224847")) {
            return ((Boolean) ipChange.ipc$dispatch("224847", new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override
    public boolean isLoaded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224854")) {
            return ((Boolean) ipChange.ipc$dispatch("224854", new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override
    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224864")) {
            return ((Boolean) ipChange.ipc$dispatch("224864", new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override
    public boolean isVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224879")) {
            return ((Boolean) ipChange.ipc$dispatch("224879", new Object[]{this})).booleanValue();
        }
        return true;
    }
}
