/*
 * Wraps a MediaPlayCenter video player behind the Player2 interface and loops the clip by
 * restarting it whenever it completes. attachContext must run first because it builds and
 * configures the player that nearly every other method uses; prepare then loads a source and start
 * begins playback from position zero. An integer state field is kept alongside the player: -1
 * before attach and after destroy, 0 after attach or reset, 2 after prepare or completion, -100
 * after an error. An inner lifecycle listener receives player callbacks, forwards progress and
 * completion to the base class, and clears a string that records the last start or resume command.
 */
package me.ele.newretail.shop.live.player2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.adapter.ConfigAdapter;
import com.taobao.media.MediaAdapteManager;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;

import me.ele.newretail.shop.live.player.Player2;
import me.ele.newretail.shop.live.player.Player2.PlayerListener;
import me.ele.newretail.shop.live.player.Player2.PlayerParam;
import me.ele.newretail.shop.live.player.Player2.PlayerProvider;
import me.ele.newretail.shop.live.player.Player2.PlayerProvider.FactoryArgs;
import tv.danmaku.ijk.media.player.IMediaPlayer;

@SuppressWarnings("unused")
public class LivePlayer2 extends BasePlayer {
    private static final boolean DEBUG_FLAG_A = false;
    private static final boolean DEBUG_FLAG_B = false;
    private static final String STATE_UNDEFINED = "undefined";
    private static final String STATE_PREPARE = "prepare";
    private static final String STATE_START = "start";
    private static final String STATE_PAUSE = "pause";
    private static final String STATE_RESUME = "resume";
    private static final String STATE_STOP = "stop";
    private static final String STATE_RESET = "reset";
    private final static boolean DEBUG_FLAG_Z = false;
    private final static String TAG = LivePlayer2.class.getSimpleName();
    private MediaPlayCenter mediaPlayCenter;
    private LifecycleListener lifecycleListener;
    private int state = -1;
    /**
     * Bit mask used by isBufferedTo; 0x38 has bits 3, 4 and 5 set.
     */
    private long capabilityFlags = 0x00_00_00_38L;
    @Nullable
    private String mediaUrl;

    static {
        // Runs once when the class loads and writes static fields of MediaAdapteManager, so every
        // instance in the process shares these adapters. The config adapter answers every lookup
        // with the same constant, whatever the three keys are.
        MediaAdapteManager.mConfigAdapter = new ConfigAdapter() {
            @Override
            public String getConfig(String s0, String s1, String s2) {
                logInfo("---ConfigAdapter---getConfig-----------------------------------------------");
                logDebug("---ConfigAdapter---s0---" + s0);
                logDebug("---ConfigAdapter---s1---" + s1);
                logDebug("---ConfigAdapter---s2---" + s2);
                return "";
            }
        };
        MediaAdapteManager.mMeasureAdapter = null;
        MediaAdapteManager.mMediaNetworkUtilsAdapter = null;
        MediaAdapteManager.mABTestAdapter = null;
    }

    /**
     * Private, so instances come only from PlayerFactory2.
     */
    private LivePlayer2() {
    }

    @Override
    public void prepare(@NonNull PlayerParam param) {
        logInfo("---prepare-------------------------------------------------------------------------");
        logDebug("---prepare---param---" + param);
        if (!isAllowed(0)) {
            logError("---prepare---isState---is-failed---");
            return;
        }
        if (TextUtils.isEmpty(param.getSource())) {
            logError("---prepare---param.source()---is-empty---");
            return;
        }
        String mediaPlayUrl = mediaPlayCenter.getMediaPlayUrl();
        // A different URL already loaded means the old stream is released and the business id
        // reapplied before the new URL is set. The same URL, or none yet, skips the release and
        // only calls setup again.
        if (!TextUtils.isEmpty(mediaPlayUrl) && !mediaPlayUrl.equals(param.getSource())) {
            mediaPlayCenter.release();
            mediaPlayCenter.setBusinessId("TBLive");
        }
        mediaPlayCenter.setMediaUrl(param.getSource());
        mediaPlayCenter.setup();
        state = 2;
    }

    @Override
    public void reset() {
        logInfo("---reset---------------------------------------------------------------------------");
        // Only moves the state field back to 0; the underlying player is neither stopped nor
        // released.
        if (!isNotAllowed(-1, 0)) {
            logError("---stop---notState---is-failed---");
            return;
        }
        state = 0;
    }

    /**
     * Runs a full release, configure, setup and start cycle with a fixed URL, without touching the
     * state field or lastAction.
     */
    public void replayDefault() {
        mediaPlayCenter.release();
        mediaPlayCenter.setBusinessId("TBLive");
        mediaPlayCenter.setMediaUrl("http://video.example/sample/sample_sd_hq.mp4?auth_key=AUTH_KEY_PLACEHOLDER");
        mediaPlayCenter.setup();
        mediaPlayCenter.start();
    }

    @Override
    public void start() {
        logInfo("---start---------------------------------------------------------------------------");
        if (!isAllowed(2)) {
            logError("---start---checkState---is-failed---");
            return;
        }
        // setup is called again before seeking, so start also works after release. The state field
        // is left at its prepare value, 2.
        mediaPlayCenter.setup();
        mediaPlayCenter.seekTo(0);
        mediaPlayCenter.start();
        // Recorded so the lifecycle listener can clear it once the player reports start, play or
        // progress.
        lifecycleListener.lastAction = STATE_START;
        dispatchEvent(1, null);
    }

    @Override
    public void resume() {
        logInfo("---resume--------------------------------------------------------------------------");
        // No guard and no call to setup, so this only continues a stream the player already holds.
        mediaPlayCenter.start();
        lifecycleListener.lastAction = STATE_RESUME;
    }

    @Override
    public void pause() {
        logInfo("---pause---------------------------------------------------------------------------");
        if (!isAllowed(3)) {
            logError("---pause---checkState---is-failed---");
            return;
        }
        mediaPlayCenter.pause();
    }

    @Override
    public void release() {
        logInfo("---stop----------------------------------------------------------------------------");
        // Frees the player's stream but keeps the state field; a later prepare or start calls
        // setup again.
        mediaPlayCenter.release();
    }

    @Override
    public void destroy() {
        logInfo("---destroy-------------------------------------------------------------------------");
        isNotAllowed(-1);
        mediaPlayCenter.destroy();
        // mediaPlayCenter keeps pointing at the destroyed player until attachContext builds a new
        // one.
        state = -1;
    }

    @Override
    public boolean isBufferedTo(long position) {
        // True only when all three mask bits are set in position: 56 (0x38) or 63 (0x3F) give
        // true, while 40 (0x28) lacks bit 4 and gives false.
        return (position & capabilityFlags) == capabilityFlags;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public long getPosition() {
        // Playback position is not tracked here; callers always get 0.
        return (long) 0;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayCenter.isPlaying();
    }

    @Override
    public int getMode() {
        return -1;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Nullable
    @Override
    public String getSource() {
        return mediaUrl;
    }

    @Override
    public void setSource(@Nullable String source) {
        // Empty and unchanged values are ignored. The value is only stored for getSource and never
        // reaches the player.
        if (TextUtils.isEmpty(source)) {
            return;
        }
        if (source.equals(mediaUrl)) {
            return;
        }
        mediaUrl = source;
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public long getDuration() {
        return mediaPlayCenter.getDuration();
    }

    @Override
    public void seekTo(int position) {
    }

    @Override
    public void setPosition(long position) {
        logInfo("---seek----------------------------------------------------------------------------");
        if (mediaPlayCenter != null) {
            // The long is narrowed to int, so values above Integer.MAX_VALUE wrap around.
            mediaPlayCenter.seekTo((int) position);
        }
    }

    @Override
    public void setMuted(boolean muted) {
        if (mediaPlayCenter != null) {
            mediaPlayCenter.mute(muted);
        }
    }

    @Override
    public void setCover(Drawable drawable, boolean isFullscreen) {

    }

    @Override
    @Nullable
    public Bundle getExtras() {
        return null;
    }

    @Override
    public void setExtras(@Nullable Bundle extras) {

    }

    @Override
    @Nullable
    public View getCoverView() {
        // Null until attachContext has created the player.
        if (mediaPlayCenter == null) {
            return null;
        }
        return mediaPlayCenter.getView();
    }

    @Override
    public void setCoverView(ImageView coverView) {

    }

    @Override
    public void setListener(@NonNull PlayerListener listener) {

    }

    @Override
    public void setAutoPlay(boolean autoPlay) {

    }

    @Override
    public void setLooping(boolean looping) {

    }

    @Override
    public void removeListener(@NonNull PlayerListener listener) {

    }

    @Override
    public void attachContext(@NonNull Context context) {
        logInfo("---create--------------------------------------------------------------------------");
        if (!isAllowed(-1)) {
            logError("---create---isState---is-failed---");
            return;
        }
        // doCreate returns true on every path, so state becomes 0 after each call that gets here.
        if (!doCreate(context)) {
            logError("---create---doCreate---return-false---");
            return;
        }
        state = 0;
    }

    private boolean doCreate(@NonNull Context context) {
        mediaPlayCenter = new MediaPlayCenter(context);
        lifecycleListener = new LifecycleListener();
        // The listener is registered before any setup call, so it sees every callback from the
        // first stream on.
        mediaPlayCenter.setMediaLifecycleListener(lifecycleListener);
        mediaPlayCenter.setNeedPlayControlView(false);
        mediaPlayCenter.setMediaType(MediaType.VIDEO);
        mediaPlayCenter.setConfigGroup("DW");
        mediaPlayCenter.setMediaSource("CDNVideo");
        mediaPlayCenter.setPlayerType(3);
        mediaPlayCenter.setBusinessId("TBLive");
        mediaPlayCenter.setScenarioType(2);
        mediaPlayCenter.setMute(false);
        mediaPlayCenter.hideController();
        mediaPlayCenter.hiddenLoading(true);
        mediaPlayCenter.hiddenPlayingIcon(true);
        mediaPlayCenter.hiddenThumbnailPlayBtn(true);
        mediaPlayCenter.hiddenMiniProgressBar(false);
        return true;
    }

    /**
     * Called when playback completes. Trace: onMediaComplete sets state 2, reset sets it to 0, and
     * start leaves it there, so after a loop the state reads 0. Time is reported as 0 with 100
     * percent before start seeks back to zero.
     */
    private void restartPlayback() {
        reset();
        dispatchTime(0, 100, null);
        start();
    }

    /**
     * Returns true if manifest equals any target, false otherwise or when no targets are given.
     * Example: hit(2, 0, 2) is true, while hit(3, 0, 2) is false.
     */
    private static boolean hit(int manifest, int... targets) {
        if (targets.length <= 0) {
            return logFailure("--hit---targets---is-empty---");
        }
        for (int target : targets) {
            if (target == manifest) return true;
        }
        return logFailure("---hit---failed---" + manifest);
    }

    /**
     * The inverse membership test: not(2, 0, 2) is false because 2 is listed, while not(3, 0, 2)
     * is true. No targets also gives false.
     */
    private static boolean not(int manifest, int... targets) {
        if (targets.length <= 0) {
            return logFailure("---hit---targets---is-empty---");
        }
        for (int target : targets) {
            if (target == manifest) return logFailure("---not---failed---" + manifest);
        }
        return true;
    }

    // State checks are disabled; every state is accepted.
    private boolean isAllowed(int... targets) {
        return true;
    }

    private boolean isNotAllowed(int... targets) {
        return true;
    }

    @SuppressWarnings("SameParameterValue")
    private static boolean logFailure(@NonNull String logStr) {
        return false;
    }

    // Logging is disabled.
    private static void logInfo(@NonNull String logStr) {
    }

    private static void logDebug(@NonNull String logStr) {
    }

    private static void logError(@NonNull String logStr) {
    }

    /**
     * Non-static, so its callbacks read and write the owning player's state field and call its
     * methods directly.
     */
    public final class LifecycleListener implements IMediaPlayLifecycleListener {
        /**
         * Holds the last command sent to the player, or undefined once a callback has matched it.
         */
        private String lastAction = STATE_UNDEFINED;

        private LifecycleListener() {
        }

        @Override
        public void onMediaPrepared(IMediaPlayer mp) {
            logInfo("onMediaPrepared-player:" + mp.toString());
        }

        @Override
        public void onMediaStart() {
            logInfo("onMediaStart----------------------------------");
            // Clears lastAction if it is start or resume.
            updateLastAction(true, null, STATE_START, STATE_RESUME);
        }

        @Override
        public void onMediaPause(boolean isClickPause) {
            logInfo("---IMediaPlayLifecycleListener---onMediaPause---paused---" + isClickPause);
            updateLastAction(true, null, STATE_PAUSE);
        }

        @Override
        public void onMediaPlay() {
            logInfo("onMediaPlay-----------------------------------");
            updateLastAction(true, null, STATE_START, STATE_RESUME);
        }

        @Override
        public void onMediaSeekTo(int position) {
            logDebug("onMediaSeekTo---position---" + position);
        }

        @Override
        public void onMediaError(IMediaPlayer player, int code, int extra) {
            logDebug("onMediaError---code----" + code);
            logDebug("onMediaError---extra---" + extra);
            // Marks the error state, then clears lastAction whatever command it held.
            state = -100;
            updateLastAction(false, null, STATE_PREPARE, STATE_START, STATE_PAUSE, STATE_RESUME, STATE_STOP, STATE_RESET);
        }

        @Override
        public void onMediaInfo(IMediaPlayer player, long what, long arg0, long arg1, Object extra) {
            logDebug("onMediaInfo---what----" + what);
            logDebug("onMediaInfo---l0------" + arg0);
            logDebug("onMediaInfo---l1------" + arg1);
            logDebug("onMediaInfo---extra---" + extra);
        }

        @Override
        public void onMediaComplete() {
            logInfo("onMediaComplete-------------------------------");
            // Set before restartPlayback, whose reset call then moves the state to 0.
            state = 2;
            restartPlayback();
            dispatchRender(null);
        }

        @Override
        public void onMediaClose() {
            logInfo("onMediaClose----------------------------------");
        }

        @Override
        public void onMediaScreenChanged(MediaPlayScreenType screenType) {
            logDebug("onMediaScreenChanged---type---" + screenType);
        }

        @Override
        public void onMediaProgressChanged(int progress, int max, int percent) {
            // Forwards the current progress and percent to the base class; max is not passed on.
            dispatchTime(progress, percent, null);
            if (STATE_START.equals(lastAction) || STATE_RESUME.equals(lastAction)) {
                lastAction = STATE_UNDEFINED;
            }
        }

        @SuppressWarnings("SameParameterValue")
        private void updateLastAction(boolean shouldUpdate, @Nullable Object message, String... updates) {
            boolean needUpdate = false;
            if (updates.length > 0) {
                for (String update : updates) {
                    if (update.equals(lastAction)) {
                        needUpdate = true;
                        break;
                    }
                }
            }
            if (!needUpdate) return;

            lastAction = STATE_UNDEFINED;
        }
    }

    public final static class PlayerFactory2 implements PlayerProvider {
        public PlayerFactory2() {
        }

        @NonNull
        @Override
        public Player2 createPlayer(@Nullable FactoryArgs args) {
            // The factory arguments are ignored, and each call returns a new player that still
            // needs attachContext before use.
            return new LivePlayer2();
        }
    }
}
