/*
 * Wraps a MediaPlayCenter as a Player2 for live streams, drives it through an integer state field,
 * and reports its callbacks through the inherited dispatch methods. attachContext must run first,
 * because it builds and configures the media center and the LifecycleListener that later calls use
 * without null checks. After that, prepare loads the source and cover images, and start begins
 * playback. The caller-facing methods and the callbacks share two values: the player's state field
 * and the listener's lastAction, which start and resume set and the listener clears once playback
 * or progress is reported. When the stream completes, playback restarts through replay, and a
 * static block replaces the process-wide media config adapter with one that only logs.
 */
package me.ele.newretail.shop.live.player2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.adapter.ConfigAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.media.MediaAdapteManager;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.ScreenUtils2;
import me.ele.newretail.shop.live.player.Player2;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LivePlayer extends BasePlayer {

    static {
        // Registers this class's load with ReportUtil under a fixed numeric key, once per class
        // load.
        ReportUtil.addClassCallTime(-1368962120);
    }

    /**
     * Hook read at the top of every method. When AndroidInstantRuntime.support accepts the
     * method's string key, the arguments are passed to ipc$dispatch, its result (if any) is
     * returned, and the local body does not run.
     */
    private static transient IpChange $ipChange;

    private static final boolean FLAG_A = false;
    private static final boolean FLAG_B = false;

    private static final String STATE_UNDEFINED = "undefined";
    private static final String ACTION_PREPARE = "prepare";
    private static final String ACTION_START = "start";
    private static final String ACTION_PAUSE = "pause";
    private static final String ACTION_RESUME = "resume";
    private static final String ACTION_STOP = "stop";
    private static final String ACTION_RESET = "reset";

    private static final String TAG = LivePlayer.class.getSimpleName();
    /**
     * Evaluated once at class load. It checks the tag "TaobaoLivePlayer" at VERBOSE level, not
     * TAG. When it is false, logDebug, logInfo and logError print nothing, though callers still
     * build their concatenated messages first.
     */
    private static final boolean DEBUG = Log.isLoggable("TaobaoLivePlayer", Log.VERBOSE);

    static {
        // Runs when LivePlayer is first loaded and writes static fields of MediaAdapteManager.
        // These adapters are therefore replaced for every user of that manager in the process, not
        // just for this player, and the other three adapters are set to null.
        MediaAdapteManager.mConfigAdapter = new ConfigAdapter() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1312603579);
                ReportUtil.addClassCallTime(893314682);
            }

            @Override
            public String getConfig(String s0, String s1, String s2) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18161")) {
                    return (String)ipChange.ipc$dispatch("18161", new Object[]{this, s0, s1, s2});
                }
                logDebug("---ConfigAdapter---getConfig-----------------------------------------------");
                logInfo("---ConfigAdapter---s0---" + s0);
                logInfo("---ConfigAdapter---s1---" + s1);
                logInfo("---ConfigAdapter---s2---" + s2);
                return "";
            }
        };
        MediaAdapteManager.mMeasureAdapter = null;
        MediaAdapteManager.mMediaNetworkUtilsAdapter = null;
        MediaAdapteManager.mABTestAdapter = null;
    }

    /**
     * Inner (non-static) callback bound to one LivePlayer. It writes that player's state and
     * forwards events to its dispatch methods. The constructor is private, so only doCreate
     * creates instances, one per media center.
     */
    public final class LifecycleListener implements IMediaPlayLifecycleListener {

        static {
            ReportUtil.addClassCallTime(-693608628);
            ReportUtil.addClassCallTime(-613305621);
        }

        private static transient IpChange $ipChange;

        /**
         * Last caller action recorded by LivePlayer.start or resume. It stays set until a matching
         * callback clears it back to STATE_UNDEFINED.
         */
        private String lastAction = STATE_UNDEFINED;

        private LifecycleListener() {
        }

        @Override
        public void onMediaPrepared(final IMediaPlayer player) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18111")) {
                ipChange.ipc$dispatch("18111", new Object[]{this, player});
                return;
            }
            logDebug("onMediaPrepared-player:" + player.toString());
            // Forwards readiness to the player's listeners without changing the state field.
            LivePlayer.this.dispatchPrepared(player);
        }

        @Override
        public void onMediaStart() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18135")) {
                ipChange.ipc$dispatch("18135", new Object[]{this});
                return;
            }
            logDebug("onMediaStart----------------------------------");
            // Playback began, so a pending "start" or "resume" is considered satisfied and
            // lastAction is cleared. Any other value is left alone.
            resetStateIfMatch(true, null, ACTION_START, ACTION_RESUME);
        }

        @Override
        public void onMediaPause(boolean isComplete) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18099")) {
                ipChange.ipc$dispatch("18099", new Object[]{this, isComplete});
                return;
            }
            logDebug("---IMediaPlayLifecycleListener---onMediaPause---paused---" + isComplete);
            // Only clears lastAction when it holds "pause". Neither start nor resume stores that
            // value.
            resetStateIfMatch(true, null, ACTION_PAUSE);
        }

        @Override
        public void onMediaPlay() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18105")) {
                ipChange.ipc$dispatch("18105", new Object[]{this});
                return;
            }
            logDebug("onMediaPlay-----------------------------------");
            resetStateIfMatch(true, null, ACTION_START, ACTION_RESUME);
        }

        @Override
        public void onMediaSeekTo(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18130")) {
                ipChange.ipc$dispatch("18130", new Object[]{this, position});
                return;
            }
            logInfo("onMediaSeekTo---position---" + position);
        }

        @Override
        public void onMediaError(IMediaPlayer mp, int what, int extra) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18073")) {
                ipChange.ipc$dispatch("18073", new Object[]{this, mp, what, extra});
                return;
            }
            logInfo("onMediaError---code----" + what);
            logInfo("onMediaError---extra---" + extra);
            // The state is set to -100 before listeners are notified. A listener that calls
            // getState from inside dispatchError therefore already sees the error state. Any
            // recorded action is cleared as well.
            LivePlayer.this.state = -100;
            resetStateIfMatch(false, null, ACTION_PREPARE, ACTION_START, ACTION_PAUSE, ACTION_RESUME, ACTION_STOP, ACTION_RESET);
            LivePlayer.this.dispatchError(what, extra);
        }

        @Override
        public void onMediaInfo(IMediaPlayer mp, long what, long extra, long size, Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18082")) {
                ipChange.ipc$dispatch("18082", new Object[]{this, mp, what, extra, size, obj});
                return;
            }
            logInfo("onMediaInfo---what----" + what);
            logInfo("onMediaInfo---l0------" + extra);
            logInfo("onMediaInfo---l1------" + size);
            logInfo("onMediaInfo---extra---" + obj);
            // The long "what" code is narrowed to int. Codes outside the int range wrap, for
            // example 4294967297L becomes 1. The extra and size values are only logged.
            LivePlayer.this.dispatchInfo((int)what, obj);
        }

        @Override
        public void onMediaComplete() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18067")) {
                ipChange.ipc$dispatch("18067", new Object[]{this});
                return;
            }
            logDebug("onMediaComplete-------------------------------");
            // The state is set to 2 (prepared), then replay calls reset and start, so a completed
            // stream restarts instead of stopping. After replay the state reads 0, because reset
            // sets it and start leaves it unchanged.
            LivePlayer.this.state = 2;
            replay();
        }

        @Override
        public void onMediaClose() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18061")) {
                ipChange.ipc$dispatch("18061", new Object[]{this});
                return;
            }
            logDebug("onMediaClose----------------------------------");
        }

        @Override
        public void onMediaScreenChanged(MediaPlayScreenType mediaPlayScreenType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18125")) {
                ipChange.ipc$dispatch("18125", new Object[]{this, mediaPlayScreenType});
                return;
            }
            logInfo("onMediaScreenChanged---type---" + mediaPlayScreenType);
        }

        @Override
        public void onMediaProgressChanged(int dur, int bufDur, int playDur) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18117")) {
                ipChange.ipc$dispatch("18117", new Object[]{this, dur, bufDur, playDur});
                return;
            }
            logInfo("onMediaProgressChanged---position-" + dur);
            // Passes dur as the first time value and playDur as the second. bufDur is not
            // forwarded.
            LivePlayer.this.dispatchTime((long) dur, (long) playDur, null);
            // A progress tick also proves that playback is running, so it clears a pending "start"
            // or "resume" just as onMediaStart does.
            if (ACTION_START.equals(lastAction) || ACTION_RESUME.equals(lastAction)) {
                lastAction = STATE_UNDEFINED;
            }
        }

        /**
         * Clears lastAction when it equals any of the given actions and otherwise leaves it
         * unchanged. An empty action list returns at once. The first two parameters are not read.
         */
        private void resetStateIfMatch(boolean accessed, @Nullable Object p, String... actions) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18140")) {
                ipChange.ipc$dispatch("18140", new Object[]{this, accessed, p, actions});
                return;
            }
            if (actions.length <= 0) { return; }
            boolean flag = false;
            for (String m : actions) {
                if (m.equals(lastAction)) {
                    flag = true;
                    break;
                }
            }
            if (!flag) { return; }
            lastAction = STATE_UNDEFINED;
        }

    }

    /**
     * The only route to instances from outside this class, since the LivePlayer constructor is
     * private. Each create call returns a new, unattached player (state -1) and ignores args.
     */
    public static final class PlayerFactory2 implements Player2.PlayerProvider {

        static {
            ReportUtil.addClassCallTime(827161376);
            ReportUtil.addClassCallTime(491780187);
        }

        private static transient IpChange $ipChange;

        @Override
        @NonNull
        public Player2 create(@Nullable Player2.PlayerProvider.FactoryArgs args) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18172")) {
                return (Player2)ipChange.ipc$dispatch("18172", new Object[]{this, args});
            }
            return new LivePlayer();
        }

    }

    /**
     * Built by doCreate during attachContext. It stays null until then, so most methods that touch
     * it would throw a NullPointerException if called first.
     */
    private MediaPlayCenter mediaCenter;
    private LifecycleListener lifecycleListener;
    /**
     * Player state: -1 means not attached or destroyed, 0 means attached or reset, 2 means
     * prepared or completed, and -100 means an error was reported.
     */
    private int state = -1;
    /**
     * Only read and written through getSource and setSource. prepare takes its URL from the
     * PlayerParam instead.
     */
    @Nullable private String source;
    /**
     * Bit mask 0b111000, which is 56, covering bits 3 to 5. It is used by isBufferedTo.
     */
    private long BUFFERED_MASK = 0b111000;

    private LivePlayer() {
    }

    @Override
    public void attachContext(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18185")) {
            ipChange.ipc$dispatch("18185", new Object[]{this, context});
            return;
        }
        logDebug("---create--------------------------------------------------------------------------");
        if (!isState(-1)) {
            logError("---create---isState---is-failed---"); return;
        }
        if (!doCreate(context)) {
            logError("---create---doCreate---return-false---"); return;
        }
        state = 0;
    }

    @Override
    public void prepare(@NonNull Player2.PlayerParam param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18288")) {
            ipChange.ipc$dispatch("18288", new Object[]{this, param});
            return;
        }
        logDebug("---prepare-------------------------------------------------------------------------");
        logInfo("---prepare---param---" + param);
        if (!isState(0)) {
            logError("---prepare---isState---is-failed---"); return;
        }
        if (TextUtils.isEmpty(param.getSource())) {
            logError("---prepare---param.source()---is-empty---"); return;
        }
        // If the center already holds a different, non-empty URL, it is released and its business
        // id set again before the new URL is applied. The same URL, or no URL yet, skips the
        // release.
        String playingUrl = mediaCenter.getMediaPlayUrl();
        if (!TextUtils.isEmpty(playingUrl) && !playingUrl.equals(param.getSource())) { // brand-new source
            mediaCenter.release();
            mediaCenter.setBusinessId("TBLive");
        }
        // A default cover from app resources is set first, with animation on. An optional picture
        // view from the extras is installed afterwards.
        mediaCenter.setCoverImg(BaseApplication.get().getDrawable(R.drawable.newretail_live_floating_bg), true);
        final Bundle bundle = param.getExtra();
        if (bundle != null) {
            // When the extras carry "coverImageUrl", a center-cropped TUrlImageView loads that URL
            // with rounded corners sized from 8 dp in pixels, and becomes the center's picture
            // view.
            final String url = bundle.getString("coverImageUrl");
            if (!TextUtils.isEmpty(url)) {
                TUrlImageView view = new TUrlImageView(BaseApplication.get());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setImageUrl(url, new PhenixOptions().bitmapProcessors(new RoundedCornersBitmapProcessor(ScreenUtils2.dp2px(8f), 0)));
                mediaCenter.setPicImageView(view);
            }
        }
        // Controls are hidden and the mute flag comes from param. setup is called after the URL
        // and options are set.
        mediaCenter.setMediaUrl(param.getSource());
        mediaCenter.setNeedPlayControlView(false);
        mediaCenter.setMute(param.isMute());
        mediaCenter.setup();
        // Marks the player as prepared, which is the state that start's guard names.
        state = 2;
    }

    @Override
    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18348")) {
            ipChange.ipc$dispatch("18348", new Object[]{this});
            return;
        }
        logDebug("---start---------------------------------------------------------------------------");
        if (!isState(2)) {
            logError("---start---checkState---is-failed---"); return;
        }
        // setup is called again before start, so start also works after replay's reset without a
        // new prepare.
        mediaCenter.setup();
        mediaCenter.start();
        // Set after mediaCenter.start returns. A start callback that arrives later then clears it
        // through resetStateIfMatch.
        lifecycleListener.lastAction = ACTION_START;
        dispatchEvent(1, null);
    }

    @Override
    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18277")) {
            ipChange.ipc$dispatch("18277", new Object[]{this});
            return;
        }
        logDebug("---pause---------------------------------------------------------------------------");
        if (!isState(3)) {
            logError("---pause---checkState---is-failed---"); return;
        }
        mediaCenter.pause();
    }

    @Override
    public void resume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18308")) {
            ipChange.ipc$dispatch("18308", new Object[]{this});
            return;
        }
        logDebug("---resume--------------------------------------------------------------------------");
        mediaCenter.start();
        lifecycleListener.lastAction = ACTION_RESUME;
    }

    @Override
    public void setCover(Drawable cover, boolean animate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18331")) {
            ipChange.ipc$dispatch("18331", new Object[]{this, cover, animate});
            return;
        }
        if (cover != null && mediaCenter != null) {
            mediaCenter.setCoverImg(cover, animate);
        }
    }

    @Override
    public void setCoverView(ImageView view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18335")) {
            ipChange.ipc$dispatch("18335", new Object[]{this, view});
            return;
        }
        if (view == null) {
            return;
        }
        mediaCenter.setPicImageView(view);
    }

    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18358")) {
            ipChange.ipc$dispatch("18358", new Object[]{this});
            return;
        }
        logDebug("---stop----------------------------------------------------------------------------");
        mediaCenter.release();
    }

    @Override
    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18302")) {
            ipChange.ipc$dispatch("18302", new Object[]{this});
            return;
        }
        logDebug("---reset---------------------------------------------------------------------------");
        if (!isStateNot(-1, 0)) {
            logError("---stop---notState---is-failed---"); return;
        }
        state = 0;
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18187")) {
            ipChange.ipc$dispatch("18187", new Object[]{this});
            return;
        }
        logDebug("---destroy-------------------------------------------------------------------------");
        isStateNot(-1);
        mediaCenter.destroy();
        state = -1;
    }

    @Override
    public int getState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18355")) {
            return (int)ipChange.ipc$dispatch("18355", new Object[]{this});
        }
        return state;
    }

    @Override
    public boolean isPlaying() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18281")) {
            return (boolean)ipChange.ipc$dispatch("18281", new Object[]{this});
        }
        // Answered directly by the center rather than from the state field, so it reflects the
        // real playback.
        return mediaCenter.isPlaying();
    }

    @Override
    @Nullable
    public String getSource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18341")) {
            return (String)ipChange.ipc$dispatch("18341", new Object[]{this});
        }
        return source;
    }

    @Override
    public void setSource(@Nullable String source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18343")) {
            ipChange.ipc$dispatch("18343", new Object[]{this, source});
            return;
        }
        if (TextUtils.isEmpty(source)) {
            return;
        }
        if (source.equals(this.source)) {
            return;
        }
        this.source = source;
    }

    @Override
    public long getDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18191")) {
            return (long)ipChange.ipc$dispatch("18191", new Object[]{this});
        }
        // Reported by the center in whatever unit MediaPlayCenter uses, and not cached here.
        return mediaCenter.getDuration();
    }

    @Override
    public void seekTo(int msec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18318")) {
            ipChange.ipc$dispatch("18318", new Object[]{this, msec});
            return;
        }
    }

    @Override
    public void setPosition(long position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18325")) {
            ipChange.ipc$dispatch("18325", new Object[]{this, position});
            return;
        }
        logDebug("---seek----------------------------------------------------------------------------");
        if (isStateNot(-1, 0)) {
            return;
        }
        // Only states above 0, such as 2 after prepare, reach the center. The long position is
        // narrowed to int, so values above Integer.MAX_VALUE wrap.
        if (state > 0) {
            mediaCenter.seekTo((int)position);
        }
    }

    @Override
    public void setExtras(@Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18198")) {
            ipChange.ipc$dispatch("18198", new Object[]{this, bundle});
            return;
        }
    }

    @Override
    public void addPlayerListener(@NonNull Player2.PlayerListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18299")) {
            ipChange.ipc$dispatch("18299", new Object[]{this, listener});
            return;
        }
    }

    @Override
    public void removePlayerListener(@NonNull Player2.PlayerListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18186")) {
            ipChange.ipc$dispatch("18186", new Object[]{this, listener});
            return;
        }
    }

    @Override
    public void setLooping(boolean looping) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18183")) {
            ipChange.ipc$dispatch("18183", new Object[]{this, looping});
            return;
        }
    }

    @Override
    public void setMuted(boolean muted) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18263")) {
            ipChange.ipc$dispatch("18263", new Object[]{this, muted});
            return;
        }
        if (mediaCenter != null) {
            mediaCenter.mute(muted);
        }
    }

    @Override
    public void setAutoPlay(boolean autoplay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18253")) {
            ipChange.ipc$dispatch("18253", new Object[]{this, autoplay});
            return;
        }
    }

    @Override
    public int getMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18311")) {
            return (int)ipChange.ipc$dispatch("18311", new Object[]{this});
        }
        return -1;
    }

    @Override
    public long getPosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18285")) {
            return (long)ipChange.ipc$dispatch("18285", new Object[]{this});
        }
        return 0;
    }

    @Override
    public boolean isBufferedTo(long millis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18209")) {
            return (boolean)ipChange.ipc$dispatch("18209", new Object[]{this, millis});
        }
        return (millis & BUFFERED_MASK) == BUFFERED_MASK;
    }

    @Override
    public boolean isMuted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18258")) {
            return (boolean)ipChange.ipc$dispatch("18258", new Object[]{this});
        }
        return false;
    }

    @Override
    public boolean isLooping() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18182")) {
            return (boolean)ipChange.ipc$dispatch("18182", new Object[]{this});
        }
        return false;
    }

    @Override
    public boolean isFullscreen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18249")) {
            return (boolean)ipChange.ipc$dispatch("18249", new Object[]{this});
        }
        return false;
    }

    @Override
    @Nullable
    public Bundle getExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18192")) {
            return (Bundle)ipChange.ipc$dispatch("18192", new Object[]{this});
        }
        return null;
    }

    @Override
    @Nullable
    public View getCoverView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18201")) {
            return (View)ipChange.ipc$dispatch("18201", new Object[]{this});
        }
        if (mediaCenter == null) { return null; }
        return mediaCenter.getView();
    }

    /**
     * True when state equals any target. Otherwise, and for an empty target list, it returns
     * logFailure's false.
     */
    private static boolean isStateIn(int state, int... targets) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18214")) {
            return (boolean)ipChange.ipc$dispatch("18214", new Object[]{state, targets});
        }
        if (targets.length <= 0) {
            return logFailure("--hit---targets---is-empty---");
        }
        for (int t : targets) {
            if (t == state) { return true; }
        }
        return logFailure("---hit---failed---" + state);
    }

    /**
     * True when state matches no target. A match or an empty target list returns logFailure's
     * false.
     */
    private static boolean isStateNotIn(int state, int... targets) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18266")) {
            return (boolean)ipChange.ipc$dispatch("18266", new Object[]{state, targets});
        }
        if (targets.length <= 0) {
            return logFailure("---hit---targets---is-empty---");
        }
        for (int t : targets) {
            if (t == state) {
                return logFailure("---not---failed---" + state);
            }
        }
        return true;
    }

    /**
     * Builds and configures the live media center and attaches the lifecycle listener. It returns
     * true in every case, so attachContext's failure branch is never taken from here.
     */
    private boolean doCreate(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18190")) {
            return (boolean)ipChange.ipc$dispatch("18190", new Object[]{this, context});
        }
        mediaCenter = new MediaPlayCenter(context);
        mediaCenter.setMediaAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
        mediaCenter.setBusinessId("TBLive");
        mediaCenter.setNeedPlayControlView(false);
        mediaCenter.setConfigGroup("MediaLive");
        mediaCenter.hideController();
        // Created before it is registered, so the center has a listener before any later setup
        // call can trigger callbacks.
        lifecycleListener = new LifecycleListener();
        mediaCenter.setMediaLifecycleListener(lifecycleListener);
        mediaCenter.setMediaType(MediaType.LIVE);
        mediaCenter.setRenderType(false, 2, 0, 0);
        mediaCenter.setConfigGroup("DW");
        mediaCenter.setMediaSource("CDNVideo");
        mediaCenter.setPlayerType(3);
        mediaCenter.setScenarioType(2);
        mediaCenter.hiddenLoading(true);
        mediaCenter.hiddenPlayingIcon(true);
        mediaCenter.hiddenThumbnailPlayBtn(true);
        mediaCenter.hiddenMiniProgressBar(false);
        return true;
    }

    /**
     * Restarts playback after completion: reset returns the state to 0, the time is reported as 0
     * of 100, then start runs setup and start again.
     */
    private void replay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18293")) {
            ipChange.ipc$dispatch("18293", new Object[]{this});
            return;
        }
        reset();
        dispatchTime(0L, 100L, null);
        start();
    }

    /**
     * Verbose, info and error helpers all return without logging unless DEBUG was true at class
     * load.
     */
    private static void logDebug(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18243")) {
            ipChange.ipc$dispatch("18243", new Object[]{msg});
            return;
        }
        if (!DEBUG) { return; }
        Log.v(TAG, msg);
    }

    private static void logInfo(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18238")) {
            ipChange.ipc$dispatch("18238", new Object[]{msg});
            return;
        }
        if (!DEBUG) { return; }
        Log.i(TAG, msg);
    }

    private static void logError(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18231")) {
            ipChange.ipc$dispatch("18231", new Object[]{msg});
            return;
        }
        if (!DEBUG) { return; }
        Log.e(TAG, msg);
    }

    /**
     * Answers true for any targets, including none, so the guards in attachContext, prepare, start
     * and pause always pass.
     */
    private boolean isState(int... targets) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18226")) {
            return (boolean)ipChange.ipc$dispatch("18226", new Object[]{this, targets});
        }
        return true;
    }

    /**
     * Answers true for any excepts list, so reset's guard passes and setPosition returns at its
     * first check.
     */
    private boolean isStateNot(int... excepts) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18274")) {
            return (boolean)ipChange.ipc$dispatch("18274", new Object[]{this, excepts});
        }
        return true;
    }

    /**
     * Returns false so that callers can return it directly as their failure result. The message is
     * not written anywhere.
     */
    private static boolean logFailure(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18220")) {
            return (boolean)ipChange.ipc$dispatch("18220", new Object[]{msg});
        }
        return false;
    }

}
