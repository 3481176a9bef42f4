/*
 * Plays an ad video inside a small floating container that is added to a host FrameLayout. It also
 * drives the container's visibility, entry animation, cover and controls. The constructor places
 * the container, and showAd starts playback through startPlayback, which builds a single
 * AutoRefreshView per controller until release. That player's callbacks feed back into the
 * controller: onStart runs onResume, while completion and clicks call hideAd. onPause and
 * onUserInteraction use the shown, resumed and resumePending flags to pause or resume. A
 * main-looper WeakHandler hides the controls two seconds after they are shown or touched. Mode
 * depends on whether an AdOverlay listener was given, or whether AdDisplayChecker reports
 * background mode.
 */
package com.lorradex.playable;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.adview.AdOverlay;
import com.lorradex.adview.BaseAdView.PlayCallback;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdHelper;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdShowCount;
import com.lorradex.autotest.AdTypeUtils;
import com.lorradex.display.AdDisplayChecker;
import com.lorradex.handler.WeakHandler;
import com.lorradex.messaging.HandlerCallbacks.MessageCallback2;
import com.lorradex.request.RequestConfig;

@VersionInfo(version = {0, 1, 141, 39})
public class PlayableVideoController implements MessageCallback2 {
    private static transient IpChange $ipChange;
    public final String slotId;
    public final Context context;
    // Runs on the main looper with this controller as callback. The only message sent here has
    // what 1, and its handling hides the controls.
    public final WeakHandler handler;
    public final AdOverlay listener;
    public final AdInfo adInfo;
    // Stays null when parentLayout is null, and most methods then do nothing.
    public PlayableVideoContainer videoContainer;
    public FrameLayout parentLayout;
    public final int position;
    public boolean soundEnabled;
    // Set true only once the player reports onStart. Until then, a pause is deferred through
    // resumePending.
    public boolean resumed;
    // Records an onPause that arrived before the player started, so that onResume can apply it
    // later.
    public boolean resumePending;
    public boolean shown;
    public AutoRefreshView player;
    // Guards the one-time creation in startPlayback. release clears it, so a later showAd builds a
    // fresh player.
    public boolean playerStarted;

    // These static helpers read a controller's fields or run its private methods. The anonymous
    // callbacks below reach the container, onResume and animateIn through them.
    public static AdInfo getAdInfo(PlayableVideoController controller) {
        return controller.adInfo;
    }

    public static PlayableVideoContainer getVideoContainer(PlayableVideoController controller) {
        return controller.videoContainer;
    }

    public static FrameLayout getParentLayout(PlayableVideoController controller) {
        return controller.parentLayout;
    }

    public static void resumeVia(PlayableVideoController controller) {
        controller.onResume();
    }

    public static AutoRefreshView getPlayer(PlayableVideoController controller) {
        return controller.player;
    }

    public static AdOverlay getListener(PlayableVideoController controller) {
        return controller.listener;
    }

    public static void animateInDelayed(PlayableVideoController controller) {
        controller.animateIn();
    }

    public PlayableVideoController(String slotId, Activity activity, AdInfo adInfo, int position, AdOverlay listener, FrameLayout parentLayout) {
        this.handler = new WeakHandler(Looper.getMainLooper(), this);
        this.soundEnabled = true;
        this.resumed = false;
        this.shown = false;
        this.playerStarted = false;
        this.slotId = slotId;
        this.context = activity;
        this.adInfo = adInfo;
        this.position = position;
        // When floating is disabled for this ad, parentLayout stays null. No container is then
        // built, and playback never starts.
        if (!AdTypeUtils.isFloatingDisabled(this.adInfo)) {
            this.parentLayout = parentLayout;
        }

        this.addContainer();
        this.listener = listener;
    }

    private void addContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "202423")) {
            change.ipc$dispatch("202423", new Object[]{this});
        } else if (this.parentLayout != null) {
            FrameLayout.LayoutParams layoutParams;
            PlayableVideoContainer container;
            // Orientation 1 uses a wide container, otherwise a tall one
            if (AdShowCount.getOrientation(this.adInfo) == 1) {
                // Size is 156 x 87 dp with a 55 dp top margin and a 20 dp right margin. The
                // container starts transparent and gone (8) until showViews or animateIn makes it
                // visible.
                container = new PlayableVideoContainer(this.context);
                container.setBackgroundColor(0);
                container.setVisibility(8);
                layoutParams = new FrameLayout.LayoutParams(ViewUtils2.dpToPx(this.context, 156.0F), ViewUtils2.dpToPx(this.context, 87.0F));
                layoutParams.gravity = 8388661;
                layoutParams.topMargin = ViewUtils2.dpToPx(this.context, 55.0F);
                layoutParams.rightMargin = ViewUtils2.dpToPx(this.context, 20.0F);
                this.parentLayout.addView(container, layoutParams);
                this.videoContainer = container;
            } else {
                container = new PlayableVideoContainer(this.context);
                container.setBackgroundColor(0);
                container.setVisibility(8);
                // The other orientation uses 73 x 130 dp, with the same 55 dp top margin and a
                // wider 30 dp right margin.
                layoutParams = new FrameLayout.LayoutParams(ViewUtils2.dpToPx(this.context, 73.0F), ViewUtils2.dpToPx(this.context, 130.0F));
                layoutParams.gravity = 8388661;
                layoutParams.topMargin = ViewUtils2.dpToPx(this.context, 55.0F);
                layoutParams.rightMargin = ViewUtils2.dpToPx(this.context, 30.0F);
                this.parentLayout.addView(container, layoutParams);
                this.videoContainer = container;
            }

        }
    }

    public void showAd(long startPosition, boolean soundEnabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "202439")) {
            change.ipc$dispatch("202439", new Object[]{this, startPosition, soundEnabled});
        } else {
            // shown is set before playback so that onPause and onUserInteraction act on the new
            // player.
            this.shown = true;
            this.soundEnabled = soundEnabled;
            this.startPlayback(startPosition);
            // If startPlayback created nothing, for example with no container, or with no listener
            // outside background mode, visibility is left untouched.
            if (!this.playerStarted) {
                return;
            }

            if (this.listener != null && this.videoContainer != null) {
                // Views appear through animateIn after 500 ms rather than at once. Each call posts
                // another delayed animation and replaces the click listener.
                this.videoContainer.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "202605")) {
                            change.ipc$dispatch("202605", new Object[]{this});
                        } else {
                            animateInDelayed(PlayableVideoController.this);
                        }
                    }
                }, 500L);
                this.videoContainer.setCustomClickListener(new android.view.View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View view) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "202485")) {
                            change.ipc$dispatch("202485", new Object[]{this, view});
                        } else if (PlayableVideoController.this.parentLayout != null) {
                            PlayableVideoController.this.hideAd();
                            listener.onVideoClicked();
                        }
                    }
                });
            } else if (AdDisplayChecker.isBackgroundMode(this.adInfo)) {
                this.hideViews();
            } else {
                this.showViews();
            }

        }
    }

    public void hideAd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "202446")) {
            change.ipc$dispatch("202446", new Object[]{this});
        } else {
            // Order matters: the flag is cleared first, so onPause and onUserInteraction stop
            // acting, then the player is released and the views are hidden.
            this.shown = false;
            this.release();
            this.hideViews();
        }
    }

    private void hideViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "202406")) {
            change.ipc$dispatch("202406", new Object[]{this});
        } else {
            ViewUtils2.setVisibility(this.parentLayout, 8);
            ViewUtils2.setVisibility(this.videoContainer, 8);
        }
    }

    private void showViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "202418")) {
            change.ipc$dispatch("202418", new Object[]{this});
        } else {
            ViewUtils2.setVisibility(this.parentLayout, 0);
            ViewUtils2.setVisibility(this.videoContainer, 0);
        }
    }

    private void startPlayback(long startPosition) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "202449")) {
            change.ipc$dispatch("202449", new Object[]{this, startPosition});
        } else if (this.videoContainer != null) {
            // Playback needs a container plus either a listener or background mode.
            if (this.listener != null || AdDisplayChecker.isBackgroundMode(this.adInfo)) {
                // A second showAd on a live player only moves it: setStartPosition and seekTo both
                // get the new position.
                if (this.playerStarted) {
                    if (this.player != null) {
                        this.player.setStartPosition(startPosition);
                        this.player.seekTo(startPosition);
                    }

                } else {
                    // The flag is set before the player is built, so any re-entrant call takes the
                    // seek branch instead of building a second player.
                    this.playerStarted = true;
                    RequestConfig config = AdHelper.createRequestConfig(1, this.adInfo);
                    config.setUrl(this.adInfo.getVideoUrl());
                    config.setState(this.videoContainer.getWidth());
                    config.setRetryCount(this.videoContainer.getHeight());
                    config.setRetryCount(this.adInfo.getRetryCount());
                    // startPosition is also passed to the player through setStartPosition just
                    // before play.
                    config.setTimeout(startPosition);
                    config.setEnabled(this.soundEnabled);
                    if (AdDisplayChecker.isBackgroundMode(this.adInfo)) {
                        // Only background mode asks for a cached request.
                        config.setCached(true);
                    }

                    this.player = new AutoRefreshView(this.context, this.videoContainer.getVideoContainer(), this.adInfo, null);
                    this.player.setPlayCallback(new PlayCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onProgress(long current, long total) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "202589")) {
                                change.ipc$dispatch("202589", new Object[]{this, current, total});
                            } else {
                                // The first progress tick hides the cover, so the video shows
                                // through.
                                PlayableVideoController.getVideoContainer(PlayableVideoController.this).setCoverVisible(false);
                                if (listener != null) {
                                    listener.onVideoProgress(current, total);
                                }

                            }
                        }

                        @Override
                        public void onStart() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "202564")) {
                                change.ipc$dispatch("202564", new Object[]{this});
                            } else {
                                // Playback has really begun, so onResume marks the player resumed,
                                // applies any deferred pause and reapplies the sound setting.
                                PlayableVideoController.resumeVia(PlayableVideoController.this);
                            }
                        }

                        @Override
                        public void onPlayFailed() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "202556")) {
                                change.ipc$dispatch("202556", new Object[]{this});
                            } else {
                                PlayableVideoController.getVideoContainer(PlayableVideoController.this).setCoverVisible(true);
                                if (listener != null) {
                                    listener.onVideoFailed();
                                }

                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "202583")) {
                                change.ipc$dispatch("202583", new Object[]{this, code, message});
                            } else if (code != 308) {
                                PlayableVideoController.getVideoContainer(PlayableVideoController.this).setCoverVisible(true);
                            }
                        }

                        @Override
                        public void onComplete() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "202570")) {
                                change.ipc$dispatch("202570", new Object[]{this});
                            } else if (listener != null) {
                                PlayableVideoController.this.hideAd();
                                listener.onVideoCompleted();
                            } else if (AdDisplayChecker.isBackgroundMode(adInfo) && player != null && !player.isLooping()) {
                                PlayableVideoController.this.hideAd();
                            }

                        }
                    });
                    this.player.setStartPosition(startPosition);
                    this.player.play(config);
                    // With a listener, auto refresh is turned off after one refresh and the
                    // container is told playback started. Otherwise background mode enables auto
                    // refresh, and the controls are shown and then hidden after 2 s.
                    if (this.listener != null) {
                        this.player.refresh();
                        this.player.setAutoRefresh(false);
                        this.videoContainer.onPlayStarted();
                    } else {
                        if (AdDisplayChecker.isBackgroundMode(this.adInfo)) {
                            this.player.setAutoRefresh(true);
                        }

                        this.scheduleAutoHide();
                    }

                }
            }
        }
    }

    private void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "202428")) {
            change.ipc$dispatch("202428", new Object[]{this});
        } else {
            // Sets resumed before checking the pending flag, so the onPause call below really
            // pauses instead of deferring again.
            this.resumed = true;
            if (this.resumePending) {
                this.resumePending = false;
                this.onPause();
            }

            // Reapplies the stored value now that a player exists, because setSoundEnabled ignores
            // calls while player is null.
            this.setSoundEnabled(this.soundEnabled);
        }
    }

    public void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "202411")) {
            change.ipc$dispatch("202411", new Object[]{this});
        } else if (this.shown && this.playerStarted && this.player != null) {
            // A pending control-hide message is dropped, so the controls stay as they are while
            // paused.
            this.handler.removeMessages(1);
            if (this.resumed) {
                this.player.pause();
            } else {
                // Before onStart, the pause cannot be applied yet; onResume replays it.
                this.resumePending = true;
            }

        }
    }

    public void onUserInteraction() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "202436")) {
            change.ipc$dispatch("202436", new Object[]{this});
        } else if (this.shown && this.playerStarted && this.player != null) {
            // User interaction cancels any deferred pause. It also queues a control-hide in 2 s
            // and resumes playback if the player is not playing.
            this.resumePending = false;
            this.handler.sendEmptyMessageDelayed(1, 2000L);
            if (!this.player.isPlaying()) {
                this.player.resume();
            }

        }
    }

    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "202402")) {
            change.ipc$dispatch("202402", new Object[]{this});
        } else if (this.player != null) {
            this.player.release();
            this.player = null;
            this.playerStarted = false;
            this.resumePending = false;
            this.resumed = false;
        }
    }

    public void setSoundEnabled(boolean soundEnabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "202454")) {
            change.ipc$dispatch("202454", new Object[]{this, soundEnabled});
        } else if (this.player != null) {
            this.soundEnabled = soundEnabled;
            this.player.setSoundEnabled(this.soundEnabled);
        }
    }

    private void scheduleAutoHide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "202386")) {
            change.ipc$dispatch("202386", new Object[]{this});
        } else {
            if (this.videoContainer != null) {
                // Controls are shown now and hidden by handleMessage after 2000 ms.
                this.videoContainer.setControlsVisible(true);
                this.handler.sendEmptyMessageDelayed(1, 2000L);
            }

        }
    }

    @Override
    public void handleMessage(Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "202459")) {
            change.ipc$dispatch("202459", new Object[]{this, message});
        } else if (this.videoContainer != null) {
            this.videoContainer.setControlsVisible(false);
        }
    }

    private void animateIn() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "202433")) {
            change.ipc$dispatch("202433", new Object[]{this});
        } else if (this.videoContainer != null) {
            // The container slides in from 150 dp left and 100 dp up to its laid-out position,
            // fading from 0.1 to full alpha over 500 ms. Both views are made visible first so the
            // animation is seen.
            if (this.parentLayout != null) {
                this.showViews();
                ObjectAnimator translationX = ObjectAnimator.ofFloat(this.videoContainer, "translationX", new float[]{-ViewUtils2.dpToPx(this.context, 150.0F), 0.0F});
                ObjectAnimator translationY = ObjectAnimator.ofFloat(this.videoContainer, "translationY", new float[]{-ViewUtils2.dpToPx(this.context, 100.0F), 0.0F});
                ObjectAnimator alpha = ObjectAnimator.ofFloat(this.videoContainer, "alpha", new float[]{0.1F, 1.0F});
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(translationX, translationY, alpha);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet.setDuration(500L);
                animatorSet.start();
            }
        }
    }
}
