/*
 * Adapts a MediaPlayCenter video player to the Player2 interface through BaseMediaPlayer, hiding
 * the player's own controls and playing video from a URL. attach builds the MediaPlayCenter and a
 * PlayerListener through doCreate and configurePlayer. setParam then loads the source URL, looping
 * and aspect ratio and calls setup, and the later lifecycle calls start, pause, rewind, release or
 * destroy that same player instance, so attach must come before any of them. Two pieces of state
 * are shared: the integer state field, written by the lifecycle methods and the callbacks, and the
 * listener's string state, which prepare and release set and the playback callbacks clear back to
 * undefined. Every method first offers the call to the static $ipChange hook and runs its own body
 * only when AndroidInstantRuntime.support declines it.
 */
package me.ele.warlock.o2oplayer.player.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.adapter.ConfigAdapter;
import com.taobao.media.MediaAdapteManager;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.base.log.Logger2;
import me.ele.warlock.o2oplayer.core.Player2;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TaobaoMediaPlayer extends BaseMediaPlayer {

    /**
     * Static hook shared by all instances; when it is set and AndroidInstantRuntime.support
     * accepts it, each method hands its receiver and arguments to ipc$dispatch and returns that
     * result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private static final boolean ENABLED = true;
    private static final boolean DEBUG = false;
    private static final boolean VERBOSE = false;
    private static final String TAG = "";
    /**
     * String states used only by PlayerListener's own state field; prepare assigns start, release
     * assigns resume, and updateState returns matched values to undefined.
     */
    protected static final String STATE_UNDEFINED = "undefined";
    protected static final String STATE_PREPARE = "prepare";
    protected static final String STATE_START = "start";
    protected static final String STATE_PAUSE = "pause";
    protected static final String STATE_RESUME = "resume";
    protected static final String STATE_STOP = "stop";
    protected static final String STATE_RESET = "reset";

    static {
        // Runs once when the class loads and writes static fields of MediaAdapteManager, so the
        // change reaches every user of that manager in the process, not just this player.
        MediaAdapteManager.mConfigAdapter = new ConfigAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public String getConfig(String s, String s1, String s2) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "")) {
                    return (String) change.ipc$dispatch("", new Object[]{this, s, s1, s2});
                }
                logDebug("---ConfigAdapter---getConfig-----------------------------------------------");
                logInfo("---ConfigAdapter---s0---" + s);
                logInfo("---ConfigAdapter---s1---" + s1);
                logInfo("---ConfigAdapter---s2---" + s2);
                return "";
            }
        };
        // The measure, network-utils and A/B test adapters are cleared to null, replacing any
        // earlier assignment.
        MediaAdapteManager.mMeasureAdapter = null;
        MediaAdapteManager.mMediaNetworkUtilsAdapter = null;
        MediaAdapteManager.mABTestAdapter = null;
    }

    /**
     * Created in doCreate; every method that dereferences it without a null check throws
     * NullPointerException if attach has not run.
     */
    protected MediaPlayCenter player;
    protected PlayerListener listener;
    /**
     * Written only by setDataSource and read only by getSource; setParam reads param.getSource()
     * instead and leaves this field unchanged.
     */
    protected String sourceUrl;
    private boolean released = false;
    /**
     * Lifecycle code returned by getState: -1 initially and after resume, 0 after attach or reset,
     * 2 after setParam or onMediaComplete, 4 after stop, and -100 after onMediaError.
     */
    protected int state = -1;
    /**
     * Bit mask that isFeatureEnabled requires in full; 56 is binary 111000.
     */
    protected long featureMask = 56L;

    /**
     * Protected, so code outside this package and its subclasses obtains instances through
     * Factory2; a new instance has no player until attach runs.
     */
    protected TaobaoMediaPlayer() {
    }

    @Override
    public void attach(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, context});
            return;
        }
        logDebug("---create--------------------------------------------------------------------------");
        if (!isAllowed(-1)) {
            logError("---create---isState---is-failed---");
            return;
        }
        if (!doCreate(context)) {
            logError("---create---doCreate---return-false---");
            return;
        }
        state = 0;
    }

    @Override
    public void setParam(Player2.PlayerParam param) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, param});
            return;
        }
        logDebug("---prepare-------------------------------------------------------------------------");
        logInfo("---prepare---param---" + param);
        if (!isAllowed(0)) {
            logError("---prepare---isState---is-failed---");
            return;
        }
        if (TextUtils.isEmpty(param.getSource())) {
            logError("---prepare---param.source()---is-empty---");
            return;
        }
        String currUrl = player.getMediaPlayUrl();
        // A different non-empty current URL means another video is loaded, so the player is
        // released and its business id set again before the new URL goes in; an empty current URL
        // or the same URL skips the release.
        if (!TextUtils.isEmpty(currUrl) && !currUrl.equals(param.getSource())) {
            player.release();
            player.setBusinessId("TBLive");
        }
        player.setMediaUrl(param.getSource());
        player.setVideoLoop(param.isLooping());
        // Wide content is cropped to fill and narrower content is fitted: a ratio of 16/9, about
        // 1.78, selects DW_CENTER_CROP, while 4/3, about 1.33, selects DW_FIT_CENTER.
        if (param.getRatio() >= 1.7) {
            player.setMediaAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
        } else {
            player.setMediaAspectRatio(MediaAspectRatio.DW_FIT_CENTER);
        }
        player.setup();
        state = 2;
    }

    @Override
    public void prepare() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this});
            return;
        }
        logDebug("---start---------------------------------------------------------------------------");
        if (!isAllowed(2)) {
            logError("---start---checkState---is-failed---");
            return;
        }
        player.setup();
        player.seekTo(0);
        player.start();
        listener.state = STATE_START;
        notifyInfo(1, null);
    }

    @Override
    public void pause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this});
            return;
        }
        reset();
        notifyTime(0, 100, null);
        prepare();
    }

    @Override
    public void stop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this});
            return;
        }
        if (!isAllowed(3)) {
            logError("---pause---checkState---is-failed---");
            return;
        }

        state = 4;
        player.pause();
    }

    @Override
    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this});
            return;
        }
        logDebug("---resume--------------------------------------------------------------------------");
        player.start();
        listener.state = STATE_RESUME;
    }

    /**
     * True only after restart has run; no method shown sets it back to false.
     */
    public boolean isReleased() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Boolean) change.ipc$dispatch("", new Object[]{this});
        }
        return released;
    }

    @Override
    public void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this});
            return;
        }
        logDebug("---reset---------------------------------------------------------------------------");
        if (!isAllAllowed(-1, 0)) {
            logError("---stop---notState---is-failed---");
            return;
        }
        state = 0;
    }

    @Override
    public void resume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this});
            return;
        }
        logDebug("---destroy-------------------------------------------------------------------------");
        this.isAllAllowed(-1);
        player.destroy();
        state = -1;
    }

    @Override
    public void restart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this});
            return;
        }
        released = true;
        player.release();
    }

    @Override
    public boolean isFeatureEnabled(long feature) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Boolean) change.ipc$dispatch("", new Object[]{this, feature});
        }
        return (feature & featureMask) == featureMask;
    }

    @Override
    public int getState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Integer) change.ipc$dispatch("", new Object[]{this});
        }
        return state;
    }

    @Override
    public boolean isPlaying() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Boolean) change.ipc$dispatch("", new Object[]{this});
        }
        return player.isPlaying();
    }

    @Override public String getSource() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[]{this});
        }
        return sourceUrl;
    }

    /**
     * Only records the URL for getSource; the player itself is loaded through setParam, not from
     * this field.
     */
    @Override public void setDataSource(String source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, source});
            return;
        }
        if (TextUtils.isEmpty(source)) {
            // disallow empty source
            return;
        }
        if (source.equals(sourceUrl)) {
            // disallow duplicated source
            return;
        }
        sourceUrl = source;
    }

    @Override
    public long getDuration() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Long) change.ipc$dispatch("", new Object[]{this});
        }
        return player.getDuration();
    }

    /**
     * Always reports 0, whatever the playback progress.
     */
    @Override public long getCurrentPosition() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Long) change.ipc$dispatch("", new Object[]{this});
        }
        return 0L;
    }

    /**
     * The cast keeps the low 32 bits, so positions above Integer.MAX_VALUE wrap: 2147483648
     * becomes -2147483648. With no player the call does nothing.
     */
    @Override public void seekTo(long position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, position});
            return;
        }
        if (player == null) {
            return;
        }
        player.seekTo((int) position);
    }

    /**
     * Does nothing once the hook declines; fullscreen is not forwarded to the player.
     */
    @Override public void setFullscreen(boolean fullscreen) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, fullscreen});
        }
    }

    /**
     * Constant -1 for every player state.
     */
    @Override public int getScaleMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Integer) change.ipc$dispatch("", new Object[]{this});
        }
        return -1;
    }

    /**
     * Maps mode to an aspect ratio: 0 selects DW_FIT_CENTER, and any other value, negatives
     * included, selects DW_CENTER_CROP, overriding what setParam chose from the ratio.
     */
    @Override public void setDecodeMode(int mode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, mode});
            return;
        }
        if (player == null) {
            return;
        }
        if (mode == 0) {
            player.setMediaAspectRatio(MediaAspectRatio.DW_FIT_CENTER);
        } else {
            player.setMediaAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
        }
    }

    /**
     * Always false, even after setParam has passed isLooping to setVideoLoop.
     */
    @Override public boolean isLooping() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Boolean) change.ipc$dispatch("", new Object[]{this});
        }
        return false;
    }

    /**
     * Reports the muted flag: true before attach, false after configurePlayer's setLooping(false),
     * and afterwards whatever setLooping last stored.
     */
    @Override public boolean isPrepared() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Boolean) change.ipc$dispatch("", new Object[]{this});
        }
        return muted;
    }

    /**
     * volatile, so a write on one thread is visible to reads on another without locking.
     */
    private volatile boolean muted = true;

    /**
     * Always false, independent of the muted field.
     */
    @Override public boolean isMuted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Boolean) change.ipc$dispatch("", new Object[]{this});
        }
        return false;
    }

    /**
     * Controls muting: the flag is stored in muted and passed to player.mute, and the player's
     * loop setting is left alone. With no player it returns before storing, so muted keeps its old
     * value.
     */
    @Override public void setLooping(boolean looping) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, looping});
            return;
        }
        if (player == null) {
            return;
        }
        muted = looping;
        player.mute(looping);
    }

    /**
     * Null before attach, otherwise the player's own view.
     */
    @Override public View getView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (View) change.ipc$dispatch("", new Object[]{this});
        }
        if (player == null) {
            return null;
        }
        return player.getView();
    }

    /**
     * Always null; no extra data is exposed.
     */
    @Override public Bundle getExtra() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Bundle) change.ipc$dispatch("", new Object[]{this});
        }
        return null;
    }

    /**
     * True when pad equals any target. No match, or an empty target list, falls through to
     * isEnabled, which returns false; for example isInState(2, 0, 2) is true and isInState(3, 0,
     * 2) is false.
     */
    protected static boolean isInState(int pad, int...targets) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Boolean) change.ipc$dispatch("", new Object[]{pad, targets});
        }
        if (targets.length <= 0) {
            return isEnabled("--hit---targets---is-empty---");
        }
        for (int target : targets) {
            if (target == pad) {
                return true;
            }
        }
        return isEnabled("---hit---failed---" + pad);
    }

    /**
     * Inverse membership test: true when pad matches no target, and false on a match or on an
     * empty list through isEnabled; isNotInState(3, 0, 2) is true.
     */
    private static boolean isNotInState(int pad, int...targets) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Boolean) change.ipc$dispatch("", new Object[]{pad, targets});
        }
        if (targets.length <= 0) {
            return isEnabled("---hit---targets---is-empty---");
        }
        for (int target : targets) {
            if (target == pad) {
                return isEnabled("---not---failed---" + pad);
            }
        }
        return true;
    }

    /**
     * Order matters: player and listener must exist before configurePlayer, which registers the
     * listener and calls setLooping, and setLooping does nothing while player is null. Returns
     * true whenever it completes; an exception from the MediaPlayCenter constructor propagates to
     * attach.
     */
    protected boolean doCreate(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Boolean) change.ipc$dispatch("", new Object[]{this, context});
        }
        player = new MediaPlayCenter(context);
        listener = new PlayerListener();
        configurePlayer();
        return true;
    }

    /**
     * Fixes media type, source, player type, business id and scenario before any URL is set. It
     * then unmutes through setLooping(false) and hides the control view, loading layer, play icon
     * and thumbnail play button.
     */
    protected void configurePlayer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this});
            return;
        }
        player.setMediaLifecycleListener(listener);
        player.setNeedPlayControlView(false);
        player.setMediaType(MediaType.VIDEO);
        player.setConfigGroup("");
        player.setMediaSource("CDNVideo");
        player.setPlayerType(3); // 播放器的类型
        player.setBusinessId("TBLive"); // 业务id
        player.setScenarioType(2); // 场景化统一播放的类型
        setLooping(false);
        // 隐藏控制UI
        player.hideController();
        player.hiddenLoading(true);  // 隐藏loading图层
        player.hiddenPlayingIcon(true);// 隐藏播放暂停icon
        player.hiddenThumbnailPlayBtn(true); // 隐藏缩略图的播放按钮
        player.hiddenMiniProgressBar(false); // 进度条缩略状态
    }

    /**
     * Returns true for any targets, so the state guards in attach, setParam and prepare pass
     * whenever the hook declines; stop's guard does too.
     */
    protected boolean isAllowed(int... targets) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Boolean) change.ipc$dispatch("", new Object[]{this, targets});
        }
        return true;
    }

    /**
     * Returns true for any targets, so reset proceeds whenever the hook declines.
     */
    protected boolean isAllAllowed(int... targets) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Boolean) change.ipc$dispatch("", new Object[]{this, targets});
        }
        return true;
    }

    /**
     * Debug messages go to Logger2.warn, logInfo uses verbose and logError uses error, all under
     * the same TAG.
     */
    protected static void logDebug(String info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{info});
            return;
        }
        Logger2.warn(TAG, info);
    }

    protected static void logInfo(String info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{info});
            return;
        }
        Logger2.verbose(TAG, info);
    }

    protected static void logError(String info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{info});
            return;
        }
        Logger2.error(TAG, info);
    }

    /**
     * Returns false for every message; the argument only labels the call and is not logged.
     */
    private static boolean isEnabled(String info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Boolean) change.ipc$dispatch("", new Object[]{info});
        }
        return false;
    }

    /**
     * Ignores param and returns an unattached player; the caller must call attach, then setParam,
     * before playback.
     */
    public static final class Factory2 implements Player2.PlayerCreator {
        private static transient IpChange $ipChange;

        @Override public Player2 createPlayer(Player2.PlayerParam param) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                return (Player2) change.ipc$dispatch("", new Object[]{this, param});
            }
            return new TaobaoMediaPlayer();
        }
    }

    /**
     * Inner class, so callbacks can write the outer state and call the notify methods. Its own
     * string state shadows the outer int state, which is why the outer one is reached through
     * TaobaoMediaPlayer.this.
     */
    public final class PlayerListener implements IMediaPlayLifecycleListener {
        private static transient IpChange $ipChange;

        private String state = STATE_UNDEFINED;

        private PlayerListener() {
        }

        @Override public void onMediaPrepared(IMediaPlayer player) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                change.ipc$dispatch("", new Object[]{this, player});
                return;
            }
            logDebug("onMediaPrepared-player:" + player.toString());
        }

        /**
         * Clears a pending start or resume mark set by prepare or release, then reports readiness
         * through notifyReady.
         */
        @Override public void onMediaStart() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                change.ipc$dispatch("", new Object[]{this});
                return;
            }
            logDebug("onMediaStart----------------------------------");
            updateState(true, null, STATE_START, STATE_RESUME);
            notifyReady();
        }

        /**
         * Clears the listener state only if it is pause, then calls notifyStop whether or not it
         * matched.
         */
        @Override public void onMediaPause(boolean b) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                change.ipc$dispatch("", new Object[]{this, b});
                return;
            }
            logDebug("---IMediaPlayLifecycleListener---onMediaPause---paused---" + b);
            updateState(true, null, STATE_PAUSE);
            notifyStop();
        }

        /**
         * Same handling as onMediaStart: clears a start or resume mark, then calls notifyReady.
         */
        @Override public void onMediaPlay() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                change.ipc$dispatch("", new Object[]{this});
                return;
            }
            logDebug("onMediaPlay-----------------------------------");
            updateState(true, null, STATE_START, STATE_RESUME);
            notifyReady();
        }

        @Override public void onMediaSeekTo(int i) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                change.ipc$dispatch("", new Object[]{this, i});
                return;
            }
            logInfo("onMediaSeekTo---position---" + i);
        }

        /**
         * Sets the outer state to -100. Because the targets list every string state except
         * undefined, the listener state always ends up undefined.
         */
        @Override public void onMediaError(IMediaPlayer player, int code, int extra) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                change.ipc$dispatch("", new Object[]{this, player, code, extra});
                return;
            }
            logInfo("onMediaError---code----" + code);
            logInfo("onMediaError---extra---" + extra);
            TaobaoMediaPlayer.this.state = -100;
            updateState(false, null, STATE_PREPARE, STATE_START, STATE_PAUSE, STATE_RESUME, STATE_STOP, STATE_RESET);
        }

        @Override
        public void onMediaInfo(IMediaPlayer player, long what, long l0, long l1, Object extra) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                change.ipc$dispatch("", new Object[]{this, player, what, l0, l1, extra});
                return;
            }
            logInfo("onMediaInfo---what----" + what);
            logInfo("onMediaInfo---l0------" + l0);
            logInfo("onMediaInfo---l1------" + l1);
            logInfo("onMediaInfo---extra---" + extra);
        }

        /**
         * Puts the outer state back to 2, the value setParam leaves, and calls notifySize with no
         * size.
         */
        @Override public void onMediaComplete() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                change.ipc$dispatch("", new Object[]{this});
                return;
            }
            logDebug("onMediaComplete-------------------------------");
            TaobaoMediaPlayer outer = TaobaoMediaPlayer.this;
            outer.state = 2;
            outer.notifySize(null);
        }

        @Override public void onMediaClose() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                change.ipc$dispatch("", new Object[]{this});
                return;
            }
            // 播放器被关闭
            logDebug("onMediaClose----------------------------------");
        }

        @Override public void onMediaScreenChanged(MediaPlayScreenType mediaPlayScreenType) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                change.ipc$dispatch("", new Object[]{this, mediaPlayScreenType});
                return;
            }
            // 播放器全屏变化
            logInfo("onMediaScreenChanged---type---" + mediaPlayScreenType);
        }

        /**
         * Forwards the first and third values to notifyTime and drops the second. A start or
         * resume mark still set when progress arrives is cleared here as well, so whichever of
         * start, play or progress arrives first clears it.
         */
        @Override public void onMediaProgressChanged(int i, int i1, int i2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                change.ipc$dispatch("", new Object[]{this, i, i1, i2});
                return;
            }
            notifyTime(i, i2, null);
            if (STATE_START.equals(state) || STATE_RESUME.equals(state)) {
                state = STATE_UNDEFINED;
            }
        }

        /**
         * Resets the listener state to undefined when it equals any target, and leaves it
         * unchanged on no match or an empty list; isAssign and cover do not affect the outcome.
         * For example, state start with targets start and resume becomes undefined, while state
         * pause with the same targets stays pause.
         */
        private void updateState(boolean isAssign, Object cover, String...targets) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "")) {
                change.ipc$dispatch("", new Object[]{this, isAssign, cover, targets});
                return;
            }
            if (targets.length <= 0) {
                return;
            }
            boolean isHit = false;
            for (String target : targets) {
                if (target.equals(state)) {
                    isHit = true;
                    break;
                }
            }
            if (!isHit) {
                return;
            }
            state = STATE_UNDEFINED;
        }
    }

    /**
     * Does nothing once the hook declines; the muted field and player.mute are written only by
     * setLooping.
     */
    @Override
    public void setMuted(boolean muted) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, muted});
        }
    }

    /**
     * Does nothing once the hook declines; no cover is applied to the player.
     */
    @Override
    public void setCover(Drawable cover, boolean isCoverVideoFrame) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, cover, isCoverVideoFrame});
        }
    }

    /**
     * Does nothing once the hook declines; the poster view is not stored or used.
     */
    @Override
    public void setPoster(ImageView poster) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, poster});
        }
    }

    /**
     * Does nothing once the hook declines; status is not read.
     */
    @Override
    public void restore(Bundle status) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, status});
        }
    }

    /**
     * Does nothing once the hook declines; the observer is not kept, so it receives nothing.
     */
    @Override public void addObserver(Player2.Observable2 observer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, observer});
        }
    }

    /**
     * Does nothing once the hook declines; there is no observer list to remove from.
     */
    @Override public void removeObserver(Player2.Observable2 observer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, observer});
        }
    }

    /**
     * SOURCE retention means the compiler discards it, so it never appears in class files or at
     * run time; nothing in this class applies it.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface InternalMarker {}
}
