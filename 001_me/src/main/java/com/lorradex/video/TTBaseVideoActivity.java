/*
 * Full-screen video page that builds a content frame holding an express container, creates a video
 * player controller, and passes the activity's pause, resume and destroy on to it. Most other
 * methods only record page state in public fields that its pages and controllers read: pause
 * reasons, play progress, reward, countdowns, close and back handling, end card and click data.
 * Pausing is kept as a bit set so the lifecycle and a dialog can pause on their own, and the video
 * plays again only when no reason is left. Player and layout methods call their objects without
 * null checks, so onCreate must have run first.
 */
package com.lorradex.video;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.lorradex.ad.VideoPlayerController;
import com.lorradex.autotest.AdInfo;
import com.lorradex.reward.VideoAdPage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the SDK's full-screen video page. It holds the page's content and express containers,
 * the video player controller, and the page state that its pages and controllers read and set:
 * pause reasons, play and reward progress, countdowns, close and back handling. Ad services are
 * not part of this build, so nothing here loads or shows an ad by itself.
 */
public class TTBaseVideoActivity extends Activity {

    /**
     * Pause reasons are separate bits so several can be held in pauseFlags at once; both together
     * give 3.
     */
    public static final int PAUSE_BY_LIFECYCLE = 1;
    public static final int PAUSE_BY_DIALOG = 2;

    // Set once the page is closing, so dialogs no longer offer to keep watching.
    public final AtomicBoolean pendingFinish = new AtomicBoolean(false);

    /**
     * Main-looper handler for delayed work such as enabling close; onDestroy drops anything still
     * pending.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared extras for reported events; getExtraParams hands out copies of it.
     */
    public final Map<String, Object> eventExtras = new HashMap<String, Object>();
    public FrameLayout contentLayout;
    public FrameLayout expressContainer;
    public VideoPlayerController videoPlayer;
    public VideoAdPage adPage;

    public boolean rewardVideo;
    public boolean useVideoLayout;
    public boolean interactive;
    public boolean autoClose;
    public int dialogMode;
    public int startOffset;

    // Bits of the reasons the video is paused for; it plays again once all are cleared.
    public int pauseFlags;
    public boolean timersPaused;
    public boolean playFinished;
    public boolean playTimedOut;
    public boolean itemVideoReady;
    public int videoState;
    public int state;
    public int progress;
    public long playedMillis;

    public boolean rewardGranted;
    public int rewardState;
    /**
     * -1 until handleReward records a type.
     */
    public int rewardType = -1;
    public boolean browsing;
    public boolean browseCompleted;

    public int countdownSeconds;
    public boolean skipCountdownPaused;
    public int closeSeconds;
    public boolean closeEnabled;
    public boolean backEnabled = true;
    public int closeType;

    /**
     * Starts true and is cleared by onItemVideoReady, hideLoading or handleLoadFailure.
     */
    public boolean loading = true;
    public boolean layoutReady;
    public boolean fallbackShown;
    public boolean endCardLoaded;
    public boolean endCardShown;
    public boolean swiperInteracted;
    public boolean dialogShowing;
    public int expressRenderCode;
    /**
     * -1 until one of the click methods records a type.
     */
    public int lastClickType = -1;
    /**
     * Null until recordClick; then down x, down y, up x, up y in that order.
     */
    public float[] lastClick;
    public boolean topBarCloseShown;
    public boolean topBarSkipShown;
    public int topBarVisibility = 0;
    public boolean controlsShown;
    public boolean controlsAnimated;
    public String statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The express container fills the content frame, which becomes the activity's view; the
        // player is created only after the view is set.
        contentLayout = new FrameLayout(this);
        expressContainer = new FrameLayout(this);
        contentLayout.addView(expressContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(contentLayout);
        videoPlayer = new VideoPlayerController(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.pauseActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.resumeActivity();
    }

    @Override
    protected void onDestroy() {
        // Pending handler work is removed first so a delayed close-enable cannot run once the page
        // is torn down.
        handler.removeCallbacksAndMessages(null);
        videoPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When backEnabled is false the press is swallowed and the page stays open.
        if (backEnabled) {
            super.onBackPressed();
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    public FrameLayout getExpressContainer() {
        return expressContainer;
    }

    public void setContentVisibility(int visibility) {
        contentLayout.setVisibility(visibility);
    }

    public void setExpressVisibility(int visibility) {
        expressContainer.setVisibility(visibility);
    }

    public VideoPlayerController getVideoPlayer() {
        return videoPlayer;
    }

    public VideoAdPage getAdPage() {
        return adPage;
    }

    public Map<String, Object> getEventExtras() {
        return eventExtras;
    }

    // A copy, so callers may add their own entries for one ad.
    public Map<String, Object> getExtraParams(AdInfo adInfo) {
        return new HashMap<String, Object>(eventExtras);
    }

    public boolean isRewardVideo() {
        return rewardVideo;
    }

    public boolean shouldUseVideoLayout() {
        return useVideoLayout;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public int getDialogMode() {
        return dialogMode;
    }

    public int getStartOffset() {
        return startOffset;
    }

    // Playback.

    public void setPauseFlag(int flag) {
        // Marks a reason without touching the player, so a later continueVideo for another reason
        // will not resume playback.
        pauseFlags |= flag;
    }

    public void pauseVideo(int flag) {
        // The bit is added even when the player is already paused, so each reason must be cleared
        // on its own.
        pauseFlags |= flag;
        videoPlayer.pause();
    }

    public void continueVideo(int flag) {
        pauseFlags &= ~flag;
        // Example: with flags 3, continueVideo(2) leaves 1 and the player stays paused;
        // continueVideo(1) then leaves 0 and resumes, unless playback has finished.
        if (pauseFlags == 0 && !playFinished) {
            videoPlayer.resumePlayer();
        }
    }

    public void pauseVideo() {
        pauseVideo(PAUSE_BY_LIFECYCLE);
    }

    public void resumeVideo() {
        continueVideo(PAUSE_BY_LIFECYCLE);
    }

    public void playVideo(long position, boolean muted) {
        // Starting playback clears the finished state and every pause reason, so an earlier
        // lifecycle or dialog pause no longer holds.
        playFinished = false;
        pauseFlags = 0;
        videoPlayer.playAt(position, muted);
    }

    public void replayVideo() {
        // Plays from the start with sound on.
        playVideo(0L, false);
    }

    public void pauseTimers() {
        timersPaused = true;
    }

    public void notifyVideoState(int videoState) {
        this.videoState = videoState;
    }

    public void updateState(int state) {
        this.state = state;
    }

    public void onProgress(int progress) {
        this.progress = progress;
    }

    public void onItemVideoReady() {
        itemVideoReady = true;
        // A ready video also ends the loading state.
        loading = false;
    }

    public void onPlayTimeout() {
        playTimedOut = true;
    }

    public void onVideoComplete() {
        playFinished = true;
    }

    public void onPlayComplete() {
        playFinished = true;
    }

    public void onVideoFinish(long position, boolean completed) {
        // The position in ms is kept even when not completed; only a completed finish marks
        // playback finished.
        playedMillis = position;
        if (completed) {
            playFinished = true;
        }
    }

    public boolean isPlayComplete() {
        return playFinished;
    }

    public boolean isPlayFinished() {
        return playFinished;
    }

    public int getPlayedSeconds() {
        // Whole seconds, truncated: 2999 ms gives 2.
        return (int) (playedMillis / 1000);
    }

    // Reward.

    public void handleReward(int type) {
        rewardType = type;
        // isRewardGranted and isRewardFinished both read this same flag.
        rewardGranted = true;
    }

    public void onRewardComplete() {
        rewardGranted = true;
    }

    public void setRewardState(int rewardState) {
        this.rewardState = rewardState;
    }

    public boolean isRewardGranted() {
        return rewardGranted;
    }

    public boolean isRewardFinished() {
        return rewardGranted;
    }

    public void onBrowseStarted() {
        browsing = true;
    }

    public void onBrowseCompleted() {
        // Ends browsing and marks it done, so browsing and browseCompleted are never both set by
        // these two methods.
        browsing = false;
        browseCompleted = true;
    }

    // Countdowns and closing.

    public void setCountdownSeconds(int seconds) {
        countdownSeconds = seconds;
    }

    public int getCountdownSeconds() {
        return countdownSeconds;
    }

    public int getRemainingOrOverride() {
        // Returns the current countdown value with nothing applied on top.
        return countdownSeconds;
    }

    public void startSkipCountdown(int seconds) {
        // Restarts the countdown and unpauses it, so the next tick counts down again.
        countdownSeconds = seconds;
        skipCountdownPaused = false;
    }

    public void pauseSkipCountdown() {
        skipCountdownPaused = true;
    }

    // The elapsed play time in ms; the countdown follows it while it is not paused.
    public void onSkipCountdownTick(long elapsed) {
        playedMillis = elapsed;
        // Each unpaused tick takes one second off whatever the elapsed value, stopping at 0; start
        // 5 and three ticks leave 2.
        if (!skipCountdownPaused && countdownSeconds > 0) {
            countdownSeconds--;
        }
    }

    // Close is enabled closeAfter seconds from now (at once for 0 or less).
    public void showCloseCountdown(int remaining, int closeAfter, int buttonDelay) {
        // Example: closeAfter 3 disables close now and enables it 3000 ms later; 0 or less enables
        // it at once.
        closeSeconds = closeAfter;
        if (closeAfter <= 0) {
            closeEnabled = true;
            return;
        }
        closeEnabled = false;
        // Runs on the main looper, so closeEnabled changes on the UI thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeEnabled = true;
            }
        }, closeAfter * 1000L);
    }

    public boolean isCloseEnabled() {
        return closeEnabled;
    }

    public boolean getCloseSeconds() {
        return closeEnabled;
    }

    public void setBackEnabled(boolean enabled) {
        // Read by onBackPressed on each press.
        backEnabled = enabled;
    }

    public void reportClose(int type) {
        closeType = type;
    }

    public void closeAd(boolean byUser, boolean report) {
        // Reports type 1 for a user close and 0 otherwise, and only when report is true.
        if (report) {
            reportClose(byUser ? 1 : 0);
        }
        // Set before finish so dialogs already see the page as closing.
        pendingFinish.set(true);
        finish();
    }

    public void handleLoadFailure() {
        // Same finishing path as closeAd, with loading ended and no close report.
        loading = false;
        pendingFinish.set(true);
        finish();
    }

    // Page parts.

    public void hideLoading() {
        loading = false;
    }

    public void onLayoutReady() {
        layoutReady = true;
    }

    public void showFallback() {
        fallbackShown = true;
    }

    public void onExpressRender(int code, int extra) {
        // Only the code is kept.
        expressRenderCode = code;
    }

    public void loadEndCard() {
        endCardLoaded = true;
    }

    public void showEndCard() {
        endCardShown = true;
    }

    public void resetEndCard() {
        // Clears both so the end card can be loaded and shown again.
        endCardLoaded = false;
        endCardShown = false;
    }

    public void onSwiperInteract() {
        swiperInteracted = true;
    }

    public void setStatusText(String text) {
        statusText = text;
    }

    public void setTopBarVisibility(int visibility) {
        topBarVisibility = visibility;
    }

    public void updateTopBar(boolean showClose, boolean showSkip) {
        topBarCloseShown = showClose;
        topBarSkipShown = showSkip;
    }

    public void showControls(boolean show, boolean animate) {
        controlsShown = show;
        controlsAnimated = animate;
    }

    // A dialog pauses the video until it is dismissed.
    public void onDialogShow() {
        dialogShowing = true;
        // Uses its own bit, so dismissing the dialog does not resume a video also paused by the
        // lifecycle.
        pauseVideo(PAUSE_BY_DIALOG);
    }

    public void onDialogDismiss() {
        dialogShowing = false;
        // Clears only the dialog bit; playback resumes only if no other reason remains.
        continueVideo(PAUSE_BY_DIALOG);
    }

    // Clicks.

    public void recordClick(float downX, float downY, float upX, float upY, int type) {
        // A new array each call, so a reference taken earlier keeps its old values.
        lastClick = new float[]{downX, downY, upX, upY};
        lastClickType = type;
    }

    public void handleClick(int type) {
        // Like onClickEvent and handleAction, this only records the type.
        lastClickType = type;
    }

    public void onClickEvent(int type) {
        lastClickType = type;
    }

    public void handleAction(int type, boolean fromExpress) {
        lastClickType = type;
    }
}
