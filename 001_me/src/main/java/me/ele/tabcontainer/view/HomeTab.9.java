package me.ele.tabcontainer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.animate.AnimatedLoopListener;
import io.reactivex.functions.Consumer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.tabcontainer.TabContainerManager;

public class HomeTab extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Upper bound for loading and starting a promote before it is finished.
     */
    private static final long ELDER_PROMOTE_TIMEOUT_MS = 60_000L;
    /**
     * Wait after the home surface becomes visible before a promote begins loading.
     */
    private static final long ELDER_PROMOTE_DELAY_MS = 3_000L;

    private int currentIndex = 0;

    private boolean isElderMode;

    private ImageView elderWeakIcon;
    private LottieAnimationView elderWeakLottie;
    private ImageDownloadTask elderImageLoader;
    private Runnable elderPromoteTimeout;
    private Runnable elderPromoteDelay;
    private Runnable elderPromoteEnd;
    /**
     * Incremented whenever a scheduled delay is dropped or a new one is scheduled; delay runnables
     * and load callbacks capture the value they were created with and do nothing once it differs.
     */
    private long elderPromoteGeneration;
    private boolean elderPromoteStarted;
    private boolean elderPromoteWaitingForVisibility;
    private TabContainerManager.PromoteEvent elderWaitingPromote;
    private TabContainerManager.PromoteEvent elderActivePromote;
    private TabContainerManager.PromoteEvent elderPendingPromote;

    public interface TabEventListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        void onTabLongClicked(int index);
    }

    public static class TabItem {
        public String name;
        public String title;
        public int index;
        public Map<String, Object> extras;
    }

    private static class PendingTabAction {
        final int index;
        final String tag;
        final boolean animate;
        final boolean force;
        final Runnable action;

        PendingTabAction(int index, String tag, boolean animate, boolean force, Runnable action) {
            this.index = index;
            this.tag = tag;
            this.animate = animate;
            this.force = force;
            this.action = action;
        }
    }

    /**
     * Entry point for promote requests: rejects when the feature is unavailable, parks requests
     * while one is active, and otherwise hands a playable request to the visibility and delay
     * flow.
     */
    private void receiveElderAiPromote(TabContainerManager.PromoteEvent event) {
        ElderAiLog.log("receive token=" + elderPromoteGeneration
                + " request=" + (event != null)
                + " playable=" + (event != null && event.isWeakPromote())
                + " elder=" + isElderMode
                + " enabled=" + HomeTab2.isElderAiTabEnabled()
                + " attached=" + isAttachedToWindow()
                + " modeActive=" + TabContainerManager.getInstance().isElderMode()
                + " slot=" + (findViewById(R.id.elder_ai_weak_icon) != null)
                + " " + ImageUtils.describeUrl(HomeTab2.getElderAiPromote()));
        // Unavailability tears down anything waiting or active, not only this request.
        if (!isElderPromoteAvailable()) {
            ElderAiLog.log("receive_reject reason=unavailable token=" + elderPromoteGeneration);
            cancelElderAiPromote();
            return;
        }
        // While one promote is loading or playing, the latest request, even a null or non-playable
        // one, is parked as pending instead of interrupting it.
        if (elderActivePromote != null) {
            ElderAiLog.log("pending_replace token=" + elderPromoteGeneration
                    + " playable=" + (event != null && event.isWeakPromote()));
            elderPendingPromote = event;
            return;
        }
        if (event == null || !event.isWeakPromote()) {
            // Only playable weak promote requests are considered.
            ElderAiLog.log("receive_reject reason=request_not_weak_or_invalid token="
                    + elderPromoteGeneration);
            return;
        }
        elderWaitingPromote = event;
        // A new request restarts the 3 s delay; bumping the token also disarms the old runnable if
        // it is already queued on the looper.
        if (elderPromoteDelay != null) {
            removeCallbacks(elderPromoteDelay);
            elderPromoteDelay = null;
            elderPromoteGeneration++;
            ElderAiLog.log("delay_reset reason=new_request token=" + elderPromoteGeneration);
        }
        reevaluateElderPromoteVisibility();
    }

    /**
     * The elder animation belongs only to tab index 0 in a focused, visible window.
     */
    private boolean isElderPromoteHomeVisible() {
        // All five conditions must hold; tab index 0 alone is not enough when the window lacks
        // focus or is hidden.
        return isAttachedToWindow()
                && hasWindowFocus()
                && isShown()
                && getWindowVisibility() == View.VISIBLE
                && currentIndex == 0;
    }

    /**
     * Keeps a waiting request until the home surface is visible, and only then schedules its delay.
     */
    private void reevaluateElderPromoteVisibility() {
        // Nothing waiting or active, so visibility changes have no effect.
        if (elderWaitingPromote == null && elderActivePromote == null) {
            return;
        }
        if (!isElderPromoteAvailable()) {
            cancelElderAiPromote();
            return;
        }

        if (elderActivePromote != null) {
            // Visibility loss cancels only during loading; once playback has started it is left to
            // finish.
            if (!elderPromoteStarted && !isElderPromoteHomeVisible()) {
                ElderAiLog.log("visibility_cancel_loading token=" + elderPromoteGeneration);
                cancelElderAiPromote();
            }
            return;
        }

        if (!isElderPromoteHomeVisible()) {
            if (elderPromoteDelay != null) {
                removeCallbacks(elderPromoteDelay);
                elderPromoteDelay = null;
                elderPromoteGeneration++;
                ElderAiLog.log("delay_reset reason=not_visible token="
                        + elderPromoteGeneration);
            }
            // Logged only on the first transition into waiting, not on every re-check.
            if (!elderPromoteWaitingForVisibility) {
                ElderAiLog.log("visibility_wait token=" + elderPromoteGeneration
                        + " focus=" + hasWindowFocus()
                        + " shown=" + isShown()
                        + " window=" + getWindowVisibility()
                        + " index=" + currentIndex);
            }
            elderPromoteWaitingForVisibility = true;
            return;
        }

        if (elderPromoteWaitingForVisibility) {
            ElderAiLog.log("visibility_ready token=" + elderPromoteGeneration);
            elderPromoteWaitingForVisibility = false;
        }
        // A delay already running is left alone; rescheduling would restart the 3 s wait.
        if (elderPromoteDelay != null) {
            return;
        }
        scheduleVisibleElderPromote();
    }

    private void scheduleVisibleElderPromote() {
        // A refused start drops the waiting request instead of retrying it.
        if (!canStartPromote("weakPromote")) {
            elderWaitingPromote = null;
            return;
        }

        // The token is taken before posting so the runnable can tell whether it is still current
        // when it fires.
        final long token = ++elderPromoteGeneration;
        elderPromoteDelay = new Runnable() {
            @Override
            public void run() {
                if (token != elderPromoteGeneration) {
                    ElderAiLog.log("delay_stale token=" + token
                            + " current=" + elderPromoteGeneration);
                    return;
                }
                elderPromoteDelay = null;
                if (!isElderPromoteAvailable()) {
                    cancelElderAiPromote();
                    return;
                }
                if (!isElderPromoteHomeVisible()) {
                    // The deadline fired while hidden: the token moves on and elderWaitingPromote
                    // is kept, so reevaluation parks it until the surface is visible again and
                    // then schedules a fresh full delay.
                    elderPromoteGeneration++;
                    ElderAiLog.log("delay_reset reason=deadline_not_visible token="
                            + elderPromoteGeneration);
                    reevaluateElderPromoteVisibility();
                    return;
                }
                // The request is taken and cleared before starting, so a later reevaluation cannot
                // schedule it a second time.
                TabContainerManager.PromoteEvent event = elderWaitingPromote;
                elderWaitingPromote = null;
                if (event == null || !canStartPromote("weakPromote")) {
                    return;
                }

                ElderAiLog.log("delay_fire token=" + token);
                elderActivePromote = event;
                // Reset so the new run counts as loading until its animation actually starts.
                elderPromoteStarted = false;
                startPromote("weakPromote");
                playElderAiEntryWeakPromote(event.displayLocation, token);
            }
        };
        ElderAiLog.log("delay_scheduled token=" + token
                + " delayMs=" + ELDER_PROMOTE_DELAY_MS);
        postDelayed(elderPromoteDelay, ELDER_PROMOTE_DELAY_MS);
    }

    /**
     * Guards callbacks against stale requests or a replaced view, and cancels loading that is no
     * longer visible.
     */
    private boolean isElderPromoteReadyToStart(long token, ImageView expectedView) {
        if (!isCurrentElderPromote(token, expectedView)) {
            return false;
        }
        if (!elderPromoteStarted && !isElderPromoteHomeVisible()) {
            ElderAiLog.log("visibility_cancel_loading token=" + token + " source=ready");
            cancelElderAiPromote();
            return false;
        }
        return true;
    }

    private boolean isCurrentElderPromote(long token, ImageView expectedView) {
        // A mismatch here is a stale or already finished run, which is ignored without cancelling
        // anything newer.
        if (token != elderPromoteGeneration
                || elderActivePromote == null
                || expectedView != elderWeakIcon) {
            ElderAiLog.log("callback_ignored token=" + token
                    + " current=" + elderPromoteGeneration
                    + " reason=stale_or_no_active_or_view");
            return false;
        }
        // The slot view was replaced by a relayout, or the feature went unavailable, so the
        // current run is cancelled, not just ignored.
        if (expectedView != findViewById(R.id.elder_ai_weak_icon)
                || !isElderPromoteAvailable()) {
            ElderAiLog.log("cancel token=" + token + " reason=layout_or_unavailable");
            cancelElderAiPromote();
            return false;
        }
        return true;
    }

    private void playElderAiEntryWeakPromote(String url, long token) {
        final ImageView icon = (ImageView) findViewById(R.id.elder_ai_weak_icon);
        ElderAiLog.log("load_begin token=" + token
                + " type=" + (ImageUtils.isJsonUrl(url) ? "lottie" : "image")
                + " " + ImageUtils.describeUrl(url));
        // Stored before any loading, because every callback compares its captured view against
        // this field.
        elderWeakIcon = icon;
        icon.setImageDrawable(null);
        icon.setAlpha(1f);
        icon.setVisibility(View.VISIBLE);

        // Covers loading through the first frame of playback; markElderPromoteStarted removes it.
        elderPromoteTimeout = new Runnable() {
            @Override
            public void run() {
                ElderAiLog.log("finish token=" + token + " reason=load_timeout");
                finishElderAiPromote(token, icon, true);
            }
        };
        postDelayed(elderPromoteTimeout, ELDER_PROMOTE_TIMEOUT_MS);

        if (ImageUtils.isJsonUrl(url)) {
            TabContainerManager.getInstance().downloadLottieWithToken(
                    Collections.singletonList(url),
                    new Consumer<Map<String, LottieComposition>>() {
                        @Override
                        public void accept(Map<String, LottieComposition> map) {
                            // The load may complete after the run was cancelled, replaced or
                            // hidden, so it is checked again here.
                            if (!isElderPromoteReadyToStart(token, icon)) {
                                return;
                            }
                            final LottieAnimationView view =
                                    (LottieAnimationView) findViewById(R.id.elder_ai_weak_lottie);
                            // The result map is keyed by the requested url.
                            final LottieComposition composition = map.get(url);
                            if (view == null || composition == null) {
                                ElderAiLog.log("finish token=" + token
                                        + " reason=lottie_missing view=" + (view != null)
                                        + " composition=" + (composition != null));
                                finishElderAiPromote(token, icon, true);
                                return;
                            }

                            ElderAiLog.log("lottie_ready token=" + token
                                    + " repeatCount=0 totalPlays=1");
                            elderWeakLottie = view;
                            view.setComposition(composition);
                            // A repeat count of 0 plays the composition exactly once.
                            view.setRepeatCount(0);
                            view.setProgress(0f);
                            view.addAnimatorListener(new AnimatorListenerAdapter() {
                                private boolean cancelled;

                                @Override
                                public void onAnimationStart(Animator animation) {
                                    markElderPromoteStarted(token, icon, view);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    // Cancel triggers onAnimationEnd too; don't call finish a second time.
                                    ElderAiLog.log("finish token=" + token
                                            + " reason=lottie_cancel");
                                    // Set before finishing so that the onAnimationEnd that follows
                                    // a cancel does not finish again with the other flag.
                                    cancelled = true;
                                    finishElderAiPromote(token, icon, false);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (!cancelled) {
                                        ElderAiLog.log("finish token=" + token
                                                + " reason=lottie_end");
                                        finishElderAiPromote(token, icon, true);
                                    }
                                }
                            });
                            view.setVisibility(View.VISIBLE);
                            view.playAnimation();
                        }
                    },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            ElderAiLog.log("finish token=" + token
                                    + " reason=lottie_load_failed error="
                                    + ElderAiLog.describeError(throwable));
                            finishElderAiPromote(token, icon, true);
                        }
                    },
                    token);
            return;
        }

        startElderImageLoader(url, token, icon,
                new ImageDownloadTask.DownloadListener2() {
                    @Override
                    public void onLoaded(BitmapDrawable drawable,
                            ImageUtils.AnimationInfo animationInfo) {
                        if (!isElderPromoteReadyToStart(token, icon)) {
                            return;
                        }
                        ElderAiLog.log("image_decoded token=" + token
                                + " class=" + (drawable == null ? "null"
                                : drawable.getClass().getSimpleName())
                                + " loopsDeclared=" + animationInfo.animated
                                + " totalPlays=" + animationInfo.loopCount
                                + " phenixMaxLoops=" + animationInfo.getLoopCount());
                        // A plain bitmap has nothing to play, so the promote finishes immediately.
                        if (!(drawable instanceof AnimatedImageDrawable)) {
                            ElderAiLog.log("finish token=" + token
                                    + " reason=not_animated");
                            finishElderAiPromote(token, icon, true);
                            return;
                        }

                        final AnimatedImageDrawable anim = (AnimatedImageDrawable) drawable;
                        ElderAiLog.log("image_frames token=" + token
                                + " count=" + anim.getFrameCount()
                                + " durationMs=" + anim.getDurationMs());
                        // A single frame or a zero duration cannot loop, so it finishes at once
                        // rather than waiting for the 60 s timeout.
                        if (anim.getFrameCount() <= 1 || anim.getDurationMs() <= 0) {
                            ElderAiLog.log("finish token=" + token
                                    + " reason=invalid_frames_or_duration");
                            finishElderAiPromote(token, icon, true);
                            return;
                        }

                        // Stopped first so the loop limit and listener are in place before start()
                        // begins playback.
                        anim.stop();
                        anim.setMaxLoopCount(animationInfo.getLoopCount());
                        anim.setAnimatedLoopListener(new AnimatedLoopListener() {
                            private long loopStartMs;

                            @Override
                            public boolean onLoopCompleted(int repeatCount, int currentMaxLoop) {
                                if (!isCurrentElderPromote(token, icon)) {
                                    return false;
                                }
                                // Image playback counts as started at the first completed loop,
                                // and the end timer is measured from that moment.
                                if (!elderPromoteStarted) {
                                    loopStartMs = SystemClock.uptimeMillis();
                                    markElderPromoteStarted(token, icon, icon);
                                    // markElderPromoteStarted may have cancelled the run because
                                    // the home surface is hidden, so the state is checked again
                                    // before looping on.
                                    if (!elderPromoteStarted || !isCurrentElderPromote(token, icon)) {
                                        return false;
                                    }
                                }
                                // Returning true keeps the drawable looping; false stops it and
                                // hands the end over to the posted runnable.
                                if (animationInfo.shouldContinue(repeatCount)) {
                                    return true;
                                }
                                elderPromoteEnd = new Runnable() {
                                    @Override
                                    public void run() {
                                        ElderAiLog.log("finish token=" + token
                                                + " reason=image_end");
                                        finishElderAiPromote(token, icon, true);
                                    }
                                };
                                // Remaining time of the declared plays: loopCount 3 and a 1000 ms
                                // loop give 3000 ms; if 1200 ms have passed since loopStartMs,
                                // finish is posted after 1800 ms, clamped to 0 when already
                                // overdue.
                                long totalMs = animationInfo.loopCount
                                        * anim.getDurationMs();
                                long elapsedMs = SystemClock.uptimeMillis() - loopStartMs;
                                postDelayed(elderPromoteEnd,
                                        Math.max(0, totalMs - elapsedMs));
                                return false;
                            }
                        });
                        anim.setFilterBitmap(true);
                        icon.setImageDrawable(anim);
                        // A failure when starting playback ends the run instead of leaving it
                        // waiting for the timeout.
                        try {
                            anim.start();
                        } catch (RuntimeException e) {
                            ElderAiLog.log("finish token=" + token
                                    + " reason=image_start_failed error="
                                    + ElderAiLog.describeError(e));
                            finishElderAiPromote(token, icon, true);
                        }
                    }

                    @Override
                    public void onFailure() {
                        ElderAiLog.log("finish token=" + token
                                + " reason=image_load_failed");
                        finishElderAiPromote(token, icon, true);
                    }
                });
    }

    private void startElderImageLoader(String url, long token, ImageView expectedView,
            ImageDownloadTask.DownloadListener2 listener) {
        // Checked before the download is created, so a stale or replaced run never starts a
        // request.
        if (!isCurrentElderPromote(token, expectedView)) {
            return;
        }
        try {
            elderImageLoader = new ImageDownloadTask(url, token, listener);
            elderImageLoader.startDownload();
        } catch (RuntimeException e) {
            ElderAiLog.log("finish token=" + token
                    + " reason=request_start_failed error="
                    + ElderAiLog.describeError(e));
            finishElderAiPromote(token, expectedView, true);
        }
    }

    private void markElderPromoteStarted(long token, ImageView expectedView,
            View animationView) {
        // Only the first start counts; later calls do not repeat the CDP report or the exposure
        // tracking.
        if (!isElderPromoteReadyToStart(token, expectedView) || elderPromoteStarted) {
            return;
        }
        ElderAiLog.log("play_started token=" + token + " loadTimeoutCancelled=true");
        elderPromoteStarted = true;
        // Playback has begun, so the load timeout must no longer cut it short, however long the
        // animation runs.
        if (elderPromoteTimeout != null) {
            removeCallbacks(elderPromoteTimeout);
        }
        elderPromoteTimeout = null;

        setElderAiEntryCovered(true);
        reportAiPromoteCdp(CdpManager.BEHAVIOR_AD_SHOW);

        HashMap<String, String> args = elderWeakTrackingArgs();
        args.put("query", getAiPromoteQuery());
        UTTrackerUtil.trackExpo(
                animationView,
                "Exposure-AiButtonWeakPromote",
                args,
                createAiSpmProvider("ruozhanxiao")
        );
    }

}
