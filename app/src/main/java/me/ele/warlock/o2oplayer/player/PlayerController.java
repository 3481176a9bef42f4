/*
 * Adapts a MediaPlayCenter video player to the Player2 interface and turns its lifecycle callbacks
 * into the base class's notify calls. attachContext creates and configures the media center, load
 * gives it a URL, looping and aspect ratio and sets it up, and start plays from the beginning.
 * Each start or resume records a pending command on the LifecycleListener, which the matching
 * callback or the next progress tick clears. The integer field state tracks the lifecycle step and
 * is written by both the controller and the listener. attachContext must run first, because most
 * methods use player without a null check.
 */
package me.ele.warlock.o2oplayer.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.taobao.media.MediaAdapteManager;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.base.log.LogUtil2;
import me.ele.warlock.o2oplayer.core.Player2;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerController extends MediaBasePlayer {

    private static final String TAG = "";
    private static final boolean VERBOSE = true;
    private static final boolean FORCE_SOFTWARE = false;
    private static final boolean SKIP_PREPARE = false;

    /**
     * Ignores the parameter and returns a bare controller; its media center exists only after
     * attachContext.
     */
    public static final class DefaultPlayerFactory implements Player2.PlayerCreator {
        @Override
        public Player2 create(Player2.PlayerParam param) {
            return new PlayerController();
        }
    }

    /**
     * Registered with the media center in configurePlayer. currentState holds the command last
     * issued by start() or resume() until a callback confirms it.
     */
    public final class LifecycleListener implements IMediaPlayLifecycleListener {
        private String currentState = STATE_UNDEFINED;

        private LifecycleListener() {
        }

        @Override
        public void onMediaPrepared(IMediaPlayer player) {
            logDebug("onMediaPrepared-player:" + player.toString());
        }

        @Override
        public void onMediaStart() {
            logDebug("onMediaStart----------------------------------");

            // Each start callback signals readiness, whether or not a command was pending.
            updateState(true, null, STATE_START, STATE_RESUME);
            notifyReady();
        }

        @Override
        public void onMediaPause(boolean pause) {
            logDebug("---IMediaPlayLifecycleListener---onMediaPause---paused---" + pause);

            updateState(true, null, STATE_PAUSE);
            notifyCompletion();
        }

        @Override
        public void onMediaPlay() {
            logDebug("onMediaPlay-----------------------------------");
            updateState(true, null, STATE_START, STATE_RESUME);
            notifyReady();

        }

        @Override
        public void onMediaSeekTo(int msec) {
            logInfo("onMediaSeekTo---position---" + msec);
        }

        @Override
        public void onMediaError(IMediaPlayer player, int code, int extra) {
            logInfo("onMediaError---code----" + code);
            logInfo("onMediaError---extra---" + extra);

            // Marks the error with -100 and clears whatever command was pending. The value stays
            // until reset, destroy, attachContext or load assigns a new one.
            state = -100;
            updateState(false, null, STATE_PREPARE, STATE_START, STATE_PAUSE, STATE_RESUME,
                    STATE_STOP, STATE_RESET);

        }

        @Override
        public void onMediaInfo(IMediaPlayer player, long l0, long l1, long l2, Object extra) {
            logInfo("onMediaInfo---what----" + l0);
            logInfo("onMediaInfo---l0------" + l1);
            logInfo("onMediaInfo---l1------" + l2);
            logInfo("onMediaInfo---extra---" + extra);
        }

        @Override
        public void onMediaComplete() {
            logDebug("onMediaComplete-------------------------------");
            // Returns state to 2, the value load leaves, so the controller reads as loaded again
            // once playback ends.
            state = 2;
            notifyBuffer(null);
        }

        @Override
        public void onMediaClose() {
            logDebug("onMediaClose----------------------------------");
        }

        @Override
        public void onMediaScreenChanged(MediaPlayScreenType type) {
            logInfo("onMediaScreenChanged---type---" + type);
        }

        @Override
        public void onMediaProgressChanged(int curr, int buff, int total) {
            // Time is forwarded on every tick. The first tick after start or resume also clears
            // the pending command, for example start() sets "start" and a tick of 500 of 10000
            // resets it to "undefined".
            notifyTime(curr, total, null);
            if (STATE_START.equals(currentState) || STATE_RESUME.equals(currentState)) {
                currentState = STATE_UNDEFINED;
            }
        }

        // Resets the pending state when it is one of the given targets.
        private void updateState(boolean condition, Object extra, String... targets) {
            // With no targets the pending command is kept.
            if (targets.length <= 0) {
                return;
            }
            // Example: with "resume" pending and targets start and resume, the second target
            // matches and the command is cleared; with "pause" pending, nothing changes.
            boolean hit = false;
            for (String target : targets) {
                if (target.equals(currentState)) {
                    hit = true;
                    break;
                }
            }
            if (!hit) {
                return;
            }
            currentState = STATE_UNDEFINED;
        }

    }


    /**
     * Has source retention, so it is dropped from class files and nothing can read it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface SourceRetained {
    }

    /**
     * Compared by equals against the listener's currentState.
     */
    protected static final String STATE_UNDEFINED = "undefined";
    protected static final String STATE_PREPARE = "prepare";
    protected static final String STATE_START = "start";
    protected static final String STATE_PAUSE = "pause";
    protected static final String STATE_RESUME = "resume";
    protected static final String STATE_STOP = "stop";
    protected static final String STATE_RESET = "reset";

    protected LifecycleListener lifecycleListener;
    protected MediaPlayCenter player;
    protected String url;
    /**
     * -1 before attachContext, 0 after attach or reset, 2 after load or completion, 4 after pause,
     * -100 after an error.
     */
    protected int state = -1;
    /**
     * Only trySeekTo reads this mask.
     */
    protected long featureMask = 56L;

    /**
     * Volatile, so a read on another thread sees the latest write. It starts true, but
     * configurePlayer sets it to false.
     */
    private volatile boolean muted = true;

    static {
        // Runs once when the class loads, before any controller exists.
        MediaAdapteManager.mMediaNetworkUtilsAdapter = null;
        MediaAdapteManager.mABTestAdapter = null;
    }

    protected PlayerController() {

    }

    @Override
    public void attachContext(Context context) {
        logDebug("---create--------------------------------------------------------------------------");
        // checkState always passes, so a second call builds a new media center and listener and
        // replaces the old ones.
        if (!checkState(-1)) {
            logError("---create---isState---is-failed---");
            return;
        }

        if (!initPlayer(context)) {
            logError("---create---doCreate---return-false---");
            return;
        }
        state = 0;
    }

    @Override
    public void load(Player2.PlayerParam param) {
        logDebug("---prepare-------------------------------------------------------------------------");
        logInfo("---prepare---param---" + param);

        if (!checkState(0)) {
            logError("---prepare---isState---is-failed---");
            return;
        }

        // An empty source leaves both the state and the media center untouched.
        if (TextUtils.isEmpty(param.getSource())) {
            logError("---prepare---param.source()---is-empty---");
            return;
        }


        String playUrl = player.getMediaPlayUrl();
        // Releases only when an earlier, different, non-empty URL is set. The business id is set
        // again after the release.
        if (!TextUtils.isEmpty(playUrl) && !playUrl.equals(param.getSource())) {
            player.release();
            player.setBusinessId("TBLive");
        }

        player.setMediaUrl(param.getSource());
        player.setVideoLoop(param.isLooping());

        // Example: a ratio of 16/9, about 1.78, gives center crop, and 4/3, about 1.33, gives fit
        // center.
        if (param.getRatioHw() >= 1.7) {
            player.setMediaAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
        } else {
            player.setMediaAspectRatio(MediaAspectRatio.DW_FIT_CENTER);
        }

        player.setup();

        state = 2;

    }

    @Override
    public void start() {
        logDebug("---start---------------------------------------------------------------------------");
        if (!checkState(2)) {
            logError("---start---checkState---is-failed---");
            return;
        }


        // Sets up again and seeks to 0, so every start plays from the beginning. The pending
        // command is recorded after the start call so that a callback can clear it.
        player.setup();
        player.seekTo(0);
        player.start();
        lifecycleListener.currentState = STATE_START;
        notifyProgress(1, null);
    }

    @Override
    public void pause() {
        if (!checkState(3)) {
            logError("---pause---checkState---is-failed---");
            return;
        }

        // State becomes 4 before the pause call. The check accepts any state.
        state = 4;
        player.pause();
    }

    @Override
    public void resume() {
        logDebug("---resume--------------------------------------------------------------------------");
        // There is no state check and state is not changed here; the listener clears the pending
        // "resume".
        player.start();
        lifecycleListener.currentState = STATE_RESUME;
    }

    private boolean released = false;

    public boolean isReleased() {
        return released;
    }


    @Override
    public void release() {
        // The flag is set before the media center is released and is read only through isReleased;
        // state is left as it was.
        released = true;
        player.release();
    }

    @Override
    public void reset() {
        logDebug("---reset---------------------------------------------------------------------------");
        // Only the state field goes back to 0; the media center keeps its URL and setup.
        if (!checkNotState(-1, 0)) {
            logError("---stop---notState---is-failed---");
            return;
        }
        state = 0;
    }

    @Override
    public void destroy() {
        logDebug("---destroy-------------------------------------------------------------------------");
        // The check's result is ignored, so destroy always proceeds and leaves state at -1.
        checkNotState(-1);
        player.destroy();
        state = -1;
    }

    // True when every bit of the feature mask is present in the given flags.
    @Override
    public boolean trySeekTo(long keyFeatures) {
        // Example: with the default mask of 56, flags 63 give 56 & 63 = 56 and return true, while
        // flags 24 give 24 and return false.
        long sign = featureMask & keyFeatures;
        if (sign == featureMask) {
            return true;
        }
        return false;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();

    }

    @Override
    public String getSourceUrl() {
        return url;
    }

    @Override
    public void setSource(String url) {
        // Only stores the URL for getSourceUrl. load takes its URL from its parameter, not from
        // this field.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.equals(this.url)) {
            return;
        }
        this.url = url;
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }


    @Override
    public void setDuration(long msec) {
        if (player != null) {
            // The cast wraps values above 2147483647 to negative ints.
            player.seekTo((int) msec);
        }
    }

    @Override
    public void seekTo(int msec) {
        if (player == null) return;
        // No seek happens here. A target of 0 selects fit center, and any other value selects
        // center crop.
        if (msec == 0) {
            player.setMediaAspectRatio(MediaAspectRatio.DW_FIT_CENTER);
        } else {
            player.setMediaAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
        }
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public void setMute(boolean mute) {
        // Without a media center the call does nothing and muted keeps its old value.
        if (player != null) {
            muted = mute;
            player.mute(mute);
        }
    }

    @Override
    public View getView() {
        if (player == null) return null;
        return player.getView();
    }

    /**
     * Example: state 2 with targets 0 and 2 returns true; with target 3, or with no targets, it
     * returns false.
     */
    protected static boolean isStateIn(int state, int... targets) {
        if (targets.length <= 0) {
            return reportFailure("--hit---targets---is-empty---");
        }

        for (int target : targets) {
            if (target == state) {
                return true;
            }
        }
        return reportFailure("---hit---failed---" + state);
    }

    /**
     * Returns false as soon as any target equals the state; with no match it returns true.
     */
    private static boolean isNotStateIn(int state, int... targets) {
        if (targets.length <= 0) {
            return reportFailure("---hit---targets---is-empty---");
        }
        for (int target : targets) {
            if (target == state) {
                return reportFailure("---not---failed---" + state);
            }
        }
        return true;
    }


    @Override
    public boolean isInitialized() {
        return false;
    }

    // State checks are disabled: every state is accepted.
    protected boolean checkState(int... state) {
        return true;
    }

    protected boolean checkNotState(int... state) {
        return true;
    }

    protected boolean initPlayer(Context context) {
        // The listener must exist before configurePlayer registers it with the media center.
        player = new MediaPlayCenter(context);
        lifecycleListener = new LifecycleListener();

        configurePlayer();

        return true;
    }

    protected void configurePlayer() {
        player.setMediaLifecycleListener(lifecycleListener);
        player.setNeedPlayControlView(false);
        player.setMediaType(MediaType.VIDEO);
        player.setConfigGroup("");
        player.setMediaSource("CDNVideo");
        player.setPlayerType(3);
        player.setBusinessId("TBLive");
        player.setScenarioType(2);
        // Needs player to be set already; the media center is unmuted and muted becomes false.
        setMute(false);
        player.hideController();
        player.hiddenMiniProgressBar(false);
    }

    @Override
    public void stop() {
        // Resets state to 0, reports time 0 of 100, then calls start, which plays again from the
        // beginning.
        reset();
        notifyTime(0, 100, null);
        start();
    }


    /**
     * All three helpers log under TAG.
     */
    protected static void logDebug(String done) {
        LogUtil2.debug(TAG, done);
    }

    protected static void logInfo(String done) {
        LogUtil2.info(TAG, done);
    }

    protected static void logError(String done) {
        LogUtil2.error(TAG, done);
    }

    /**
     * Always returns false, so the checks above can return its result directly as a failure.
     */
    private static boolean reportFailure(String msg) {
        return false;
    }

    @Override
    public long getCurrentPosition() {
        // Reports 0 whatever the playback position is.
        return 0;
    }

    @Override
    public void setLooping(boolean looping) {

    }

    @Override
    public void setControl(boolean blocked) {

    }

    @Override
    public void setCoverView(ImageView coverView) {

    }

    @Override
    public boolean isPrepared() {
        return false;
    }

    @Override
    public void setCoverDrawable(Drawable drawable, boolean isObserver) {

    }

    @Override
    public void restoreState(Bundle bundle) {

    }

    @Override
    public Bundle saveState() {
        // restoreState keeps nothing, so there is no state to save.
        return null;
    }

    @Override
    public void prepare() {
        // load() has already set the media center up; nothing is left to prepare.
    }

    public Bundle getExtra() {
        return null;
    }

    @Override
    public int getVideoRotation() {
        // Always reports -1, whatever the video is.
        return -1;
    }

    @Override
    public void bindObservable(Player2.PlayerObservable observable) {

    }

    @Override
    public void unbindObservable(Player2.PlayerObservable observable) {

    }
}
