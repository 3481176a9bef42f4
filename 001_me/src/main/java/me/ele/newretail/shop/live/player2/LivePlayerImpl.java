/*
 * Adapts a MediaPlayCenter from the com.taobao.mediaplay library to the Player2 interface. create
 * builds and configures the center and its PlayerListener, prepare hands it a source URL and runs
 * setup, and play rewinds to zero and starts it. Callers must call create first, because the media
 * methods dereference the center without a null check. Two pieces of state are shared: the int
 * mState, written both by the public methods and by listener callbacks, and the listener's
 * mLastState, which records a start or resume request until the library reports playback. On
 * completion the listener restarts playback from the beginning before reporting completion.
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
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LivePlayerImpl extends BasePlayer {

    private static final String TAG = "c";
    private static final boolean FLAG_LOG_ENABLED = false;
    private static final boolean FLAG_VERBOSE = false;
    private static final boolean FLAG_TRACE_ENABLED = false;

    private static final String STATE_UNDEFINED = "undefined";
    private static final String STATE_PREPARE = "prepare";
    private static final String STATE_START = "start";
    private static final String STATE_PAUSE = "pause";
    private static final String STATE_RESUME = "resume";
    private static final String STATE_STOP = "stop";
    private static final String STATE_RESET = "reset";

    static {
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
     * The constructor is private, so this factory is how other classes obtain an instance. The
     * config argument is ignored, and each call returns a fresh player whose mState is -1.
     */
    public static final class DefaultPlayerFactory implements Player2.PlayerFactory {
        @NonNull
        @Override
        public Player2 create(@Nullable FactoryConfig config) {
            return new LivePlayerImpl();
        }
    }

    /**
     * Lifecycle code read by getState: -1 before create and after destroy, 0 after create or
     * reset, 2 after prepare, and -100 after a media error. The inner listener also writes it.
     */
    private int mState = -1;
    private PlayerListener mListener;
    /**
     * Mask that hasFlags compares against; only its initializer assigns it.
     */
    private long mRequiredFlags = 56L;

    private MediaPlayCenter mMediaPlayCenter;

    private LivePlayerImpl() {
    }

    @Override
    public void create(@NonNull Context context) {
        logInfo("---create--------------------------------------------------------------------------");
        if (!isStateAllowed(-1)) {
            logError("---create---isState---is-failed---");
            return;
        }
        // initPlayer always returns true, so in practice create always installs a new center and
        // listener and sets mState to 0.
        final boolean isCreateSuccess = initPlayer(context);
        if (!isCreateSuccess) {
            logError("---create---doCreate---return-false---");
            return;
        }

        mState = 0;
    }

    @Override
    public void prepare(@NonNull Param2 param) {
        logInfo("---prepare-------------------------------------------------------------------------");
        logDebug("---prepare---param---" + param);
        if(!isStateAllowed(0)) {
            logError("---prepare---isState---is-failed---");
            return;
        }
        // TextUtils.isEmpty also catches null, so a missing source returns early and leaves both
        // mState and the center untouched.
        if (TextUtils.isEmpty(param.getSource())){
            logError("---prepare---param.source()---is-empty---");
            return ;
        }

        // The old playback is released only when a previous URL exists and differs from the new
        // one, and the business id is applied again after the release. On first use, or with the
        // same URL, the code just sets the URL and runs setup again.
        final String lastSource = mMediaPlayCenter.getMediaPlayUrl();
        if( !TextUtils.isEmpty(lastSource) && !lastSource.equals(param.getSource()) ){
            mMediaPlayCenter.release();
            mMediaPlayCenter.setBusinessId("TBLive");
        }

        mMediaPlayCenter.setMediaUrl(param.getSource());//设置playUrl

        mMediaPlayCenter.setup();//设置播放器

        mState = 2;
    }

    /**
     * Plays a fixed sample stream directly on the center. It needs create to have run, and it
     * changes neither mState nor mLastState.
     */
    public void playDemo(){
        mMediaPlayCenter.release();
        mMediaPlayCenter.setBusinessId("TBLive");

        mMediaPlayCenter.setMediaUrl("http://media.example/demo/sample_sd_hq.mp4?auth_key=AUTH_KEY_PLACEHOLDER");
        mMediaPlayCenter.setup();

        mMediaPlayCenter.start();
    }

    @Override
    public void play() {
        logInfo("---start---------------------------------------------------------------------------");
        if (!isStateAllowed(2)) {
            logError("---start---checkState---is-failed---");
            return;
        }
        // setup runs again and seekTo(0) rewinds, so every play call starts from the beginning
        // rather than continuing. mState stays at whatever prepare or reset left.
        mMediaPlayCenter.setup();
        mMediaPlayCenter.seekTo(0);
        mMediaPlayCenter.start();

        // Records the requested command. The listener clears it when onMediaStart or onMediaPlay
        // arrives, or on the next progress tick.
        mListener.mLastState = "start";
        notifyProgress(1, null);
    }

    /**
     * Only pauses the center. The URL and setup stay in place, so a later call to pause(), which
     * calls start, plays the same media again. mState is not changed.
     */
    @Override
    public void stop() {
        logInfo("---pause---------------------------------------------------------------------------");
        if (!isStateAllowed(3)) {
            logError("---pause---checkState---is-failed---");
            return;
        }
        mMediaPlayCenter.pause();
    }

    /**
     * Calls start on the center rather than pausing it, and records "resume" for the listener.
     * Without a guard, a call before create throws a NullPointerException.
     */
    @Override
    public void pause() {
        logInfo("---resume--------------------------------------------------------------------------");
        mMediaPlayCenter.start();

        mListener.mLastState = "resume";
    }

    /**
     * Releases the center's playback but leaves mState as it was, so getState still reports the
     * last lifecycle code.
     */
    @Override
    public void release() {
        logInfo("---stop----------------------------------------------------------------------------");
        mMediaPlayCenter.release();
    }

    /**
     * Only rewinds the lifecycle code to 0; the center keeps its URL and setup. restartPlayback
     * relies on this to return to the created state before play.
     */
    @Override
    public void reset() {
        logInfo("---reset---------------------------------------------------------------------------");
        if (!isNotStateAllowed(-1, 0)) {
            logError("---stop---notState---is-failed---");
            return;
        }

        mState = 0;
    }

    /**
     * Destroys the center and sets mState back to -1, the value of a new instance. The field still
     * points at the destroyed center until create replaces it.
     */
    @Override
    public void destroy() {
        logInfo("---destroy-------------------------------------------------------------------------");
        isNotStateAllowed(-1);
        mMediaPlayCenter.destroy();

        mState = -1;
    }

    /**
     * True only when every bit of mRequiredFlags is present in flags; extra bits do not matter.
     * With mask 56 (binary 111000), flags 60 gives 60 & 56 = 56 and returns true, while 24 gives
     * 24 & 56 = 24 and returns false.
     */
    @Override
    public boolean hasFlags(long flags) {
        return (flags & mRequiredFlags) != mRequiredFlags ? false : true;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayCenter.isPlaying();
    }

    @Override
    public void setPlayerType(int type) {

    }

    @Override
    public void setPlaceholder(Drawable drawable, boolean expectRatioFits) {

    }

    @Override
    public void restoreState(@Nullable Bundle savedState) {

    }

    @Nullable
    private String mUrl;

    @Nullable
    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void setUrl(@Nullable String url) {
        // Null or empty URLs and a repeat of the current one are ignored, so a stored URL cannot
        // be cleared. The value is only kept here; prepare takes its source from Param2, not from
        // mUrl.
        if ( TextUtils.isEmpty(url)) return ;
        if ( url.equals(mUrl)) return;
        mUrl = url;
    }

    @Override
    public long getDuration() {
        return mMediaPlayCenter.getDuration();
    }

    @Override
    public void seekTo(long milliseconds) {
        logInfo("---seek----------------------------------------------------------------------------");
        if (mMediaPlayCenter != null) {
            // The int cast keeps the low 32 bits, so a position above Integer.MAX_VALUE (about
            // 24.8 days in milliseconds) wraps to a different, possibly negative, int.
            mMediaPlayCenter.seekTo((int) milliseconds);
        }
    }

    @Override
    public void mute(boolean v) {
        if (mMediaPlayCenter != null) {
            mMediaPlayCenter.mute(v);
        }
    }

    @Override
    public void setCoverView(ImageView view) {

    }

    @Override
    public void addCallback(@NonNull PlayerCallback callback) {

    }

    @Override
    public void removeCallback(@NonNull PlayerCallback callback) {

    }

    @Override
    public void setLooping(boolean v) {

    }

    @Override
    public void setAutoPlay(boolean v) {

    }

    @Nullable
    @Override
    public View getView() {
        // Returns null before create, because the center only exists after initPlayer.
        if(mMediaPlayCenter == null){
            return null;
        }
        return mMediaPlayCenter.getView();
    }

    /**
     * This and the getters below return fixed values without asking the center. Position is always
     * -1 and buffered position 0, and buffering, full-screen and muted are always false, even
     * after mute(true).
     */
    @Override
    public int getCurrentPosition() {
        return -1;
    }

    @Override
    public long getBufferedPosition() {
        return 0;
    }

    @Override
    public boolean isBuffering() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Nullable
    @Override
    public Bundle getExtras() {
        return null;
    }

    /**
     * Returns true when state equals any listed value. An empty list or no match yields false
     * through failWithLog, which always returns false.
     */
    private static boolean isInStates(final int state, final int... params) {
        if (params.length <= 0) {
            return failWithLog("--hit---targets---is-empty---");
        }

        for (final int item : params) {
            if (item == state) {
                return true;
            }
        }
        return failWithLog("---hit---failed---" + state);
    }

    /**
     * The inverse check: true only when state matches none of the listed values, though an empty
     * list still yields false.
     */
    private static boolean isNotInStates(final int state, final int... params) {
        if (params.length <= 0) {
            return failWithLog("---hit---targets---is-empty---");
        }

        for (final int item : params) {
            if (item == state) {
                return failWithLog("---not---failed---" + state);
            }
        }
        return true;
    }

    /**
     * Builds a new center and registers the listener before any URL is set, so callbacks from the
     * first prepare already reach PlayerListener. The library's own control view, controller,
     * loading view and play icons are all switched off.
     */
    private boolean initPlayer(@NonNull Context context) {
        mMediaPlayCenter = new MediaPlayCenter(context);

        mListener = new PlayerListener();
        mMediaPlayCenter.setMediaLifecycleListener(mListener);

        mMediaPlayCenter.setNeedPlayControlView(false);

        mMediaPlayCenter.setMediaType(MediaType.VIDEO);
        mMediaPlayCenter.setConfigGroup("DW");
        mMediaPlayCenter.setMediaSource("CDNVideo");
        mMediaPlayCenter.setPlayerType(3);
        mMediaPlayCenter.setBusinessId("TBLive");
        mMediaPlayCenter.setScenarioType(2);

        mMediaPlayCenter.setMute(false);
        mMediaPlayCenter.hideController();
        mMediaPlayCenter.hiddenLoading(true);
        mMediaPlayCenter.hiddenPlayingIcon(true);
        mMediaPlayCenter.hiddenThumbnailPlayBtn(true);
        mMediaPlayCenter.hiddenMiniProgressBar(false);//要显示进度条
        return true;
    }

    /**
     * Called from onMediaComplete. reset sets mState to 0, the timeline is reported as position 0
     * of 100, and play rewinds and starts again, replacing the 2 that onMediaComplete had just
     * written.
     */
    private void restartPlayback() {
        reset();
        notifyTimeline(0,100,null);
        play();
    }

    // State checks are currently disabled and always pass.
    private boolean isStateAllowed(int... targets) {
        return true;
    }

    private boolean isNotStateAllowed(int... targets) {
        return true;
    }

    private static boolean failWithLog(@NonNull String log) {
        return false;
    }

    // Logging is disabled; the following methods do nothing.
    private static void logInfo(@NonNull String log) {
    }

    private static void logDebug(@NonNull String log) {
    }

    private static void logError(@NonNull String log) {
    }

    /**
     * An inner class, so its callbacks write the outer mState and call the outer notify methods.
     * mLastState holds the last start or resume request, or "undefined".
     */
    public final class PlayerListener implements IMediaPlayLifecycleListener {
        private String mLastState;

        private PlayerListener() {
            super();
            mLastState = STATE_UNDEFINED;
        }

        @Override
        public void onMediaPrepared(IMediaPlayer player) {
            logInfo("onMediaPrepared-player:" + player.toString());
        }

        @Override
        public void onMediaStart() {
            logInfo("onMediaStart----------------------------------");
            clearStateIfMatch(true, null, STATE_START, STATE_RESUME);
        }

        @Override
        public void onMediaPause(boolean paused) {
            logInfo("---IMediaPlayLifecycleListener---onMediaPause---paused---" + paused);
            clearStateIfMatch(true, null, STATE_PAUSE);
        }

        @Override
        public void onMediaPlay() {
            logInfo("onMediaPlay-----------------------------------");
            clearStateIfMatch(true, null, STATE_START, STATE_RESUME);
        }

        @Override
        public void onMediaSeekTo(int position) {
            logDebug("onMediaSeekTo---position---" + position);
        }

        @Override
        public void onMediaError(IMediaPlayer player, int code, int extra) {
            logDebug("onMediaError---code----" + code);
            logDebug("onMediaError---extra---" + extra);

            // -100 is the error code getState reports. Every recorded request is cleared, so a
            // later progress tick has nothing to match.
            mState = -100;
            clearStateIfMatch(false, null, STATE_PREPARE, STATE_START, STATE_PAUSE, STATE_RESUME, STATE_STOP, STATE_RESET);
        }

        @Override
        public void onMediaInfo(IMediaPlayer player, long what, long l0, long l1, Object extra) {
            logDebug("onMediaInfo---what----" + what);
            logDebug("onMediaInfo---l0------" + l0);
            logDebug("onMediaInfo---l1------" + l1);
            logDebug("onMediaInfo---extra---" + extra);        }

        @Override
        public void onMediaComplete() {
            logInfo("onMediaComplete-------------------------------");
            // Order matters here. mState is set to 2, restartPlayback then resets it to 0 and
            // starts again, and only then is completion reported, so notifyCompletion runs after
            // playback has already restarted.
            mState = 2;
            restartPlayback();
            notifyCompletion(null);
        }

        @Override
        public void onMediaClose() {
            logInfo("onMediaClose----------------------------------");
        }

        @Override
        public void onMediaScreenChanged(MediaPlayScreenType type) {
            logDebug("onMediaScreenChanged---type---" + type);
        }

        @Override
        public void onMediaProgressChanged(int currentPosition, int bufferPercent, int total) {
            // bufferPercent is dropped. Each tick forwards position and total, and the first tick
            // after play or pause() clears a pending start or resume request.
            notifyTimeline(currentPosition,total, (Object) null);
            if (STATE_START.equals(mLastState) || STATE_RESUME.equals(mLastState)) {
                mLastState = STATE_UNDEFINED;
            }
        }

        // Resets the last requested state when it is one of the given states.
        private void clearStateIfMatch(boolean clear, @Nullable Object extra, String... states) {
            // The clear and extra arguments are not read. For example, after play records "start",
            // onMediaStart passes start and resume, finds a match and resets to "undefined";
            // onMediaPause passes only pause, finds no match and leaves "start".
            if (states.length <= 0) return;

            boolean hit = false;
            for (String item : states) {
                if (item.equals(mLastState)) {
                    hit = true;
                    break;
                }
            }
            if (!hit) {
                return;
            }

            mLastState = STATE_UNDEFINED;
        }
    }
}
