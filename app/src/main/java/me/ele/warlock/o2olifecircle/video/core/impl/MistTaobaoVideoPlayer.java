/*
 * Adapts a MediaPlayCenter video component to the app's Player interface, turning create, prepare,
 * start, pause and the other calls into configuration and playback calls on one center instance.
 * create builds and configures the center, prepare loads a source URL and cover into it, and start
 * rewinds and plays; the int field state records how far that sequence has gone. An inner
 * lifecycle listener receives the center's callbacks and forwards readiness, progress and
 * completion through BasePlayer's dispatch methods. It also clears the name of the last requested
 * command once the center confirms it. A static block installs the media adapters process-wide
 * when the class loads.
 */
package me.ele.warlock.o2olifecircle.video.core.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.warlock.o2olifecircle.utils.ToastUtils;
import me.ele.warlock.o2olifecircle.video.core.Player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MistTaobaoVideoPlayer extends BasePlayer {
    private static final String TAG = "MistTaobaoVideoPlayer";
    private static final boolean EXCEPTION = false;
    private static final boolean CHECK = false;
    /**
     * Evaluated once at class load with priority 2 (Log.VERBOSE), so the log helpers below stay
     * silent unless that level was enabled before the class was first used.
     */
    private static final boolean LOG = Log.isLoggable("TaobaoLivePlayer", 2);
    /**
     * Created by doCreate and null until create runs. getView, getMediaPlayUrl, seek and mute
     * check it for null, while playing, duration, pause, resume and stop assume it exists.
     */
    private MediaPlayCenter center;
    /**
     * Starts at -1. create moves it to 0, prepare and onMediaComplete set 2, reset returns it to
     * 0, onMediaError sets -100 and destroy sets -1 again.
     */
    private int state = -1;
    /**
     * Bit mask read by hasFeature; 56 has the bits 8, 16 and 32 set.
     */
    private long features = 56L;
    private MiscListener miscListener;
    @Nullable
    private String source;

    private static final String PENDING_PREPARE = "prepare";
    private static final String PENDING_START = "start";
    private static final String PENDING_PAUSE = "pause";
    private static final String PENDING_RESUME = "resume";
    private static final String PENDING_STOP = "stop";
    private static final String PENDING_RESET = "reset";
    private static final String PENDING_UNDEFINED = "undefined";

    private MistTaobaoVideoPlayer() {}

    /**
     * Ignores the Param and returns a new player each time; the private constructor leaves this as
     * the only way to obtain one.
     */
    public static final class Creator implements Player.Creator {

        @Override
        @NonNull
        public Player create(@Nullable Player.Param key) {
            return new MistTaobaoVideoPlayer();
        }
    }

    /**
     * Attached to the center in doCreate. The pending field holds the command most recently sent
     * by start or resume, and callbacks reset it to undefined once the center reports the matching
     * event.
     */
    public final class MiscListener implements IMediaPlayLifecycleListener {

        private String pending = PENDING_UNDEFINED;

        private MiscListener() {}

        @Override
        public void onMediaPrepared(IMediaPlayer iMediaPlayer) {
            logV("onMediaPrepared-player:" + iMediaPlayer.toString());
            // Hands the native player to BasePlayer so listeners learn the media is ready.
            dispatchReady(iMediaPlayer);
        }

        @Override
        public void onMediaStart() {
            logV("onMediaStart----------------------------------");

            // A start callback confirms both a fresh start and a resume, so either pending name is
            // cleared.
            onResult(true, null, PENDING_START, PENDING_RESUME);
        }

        @Override
        public void onMediaPause(boolean paused) {
            logV("---IMediaPlayLifecycleListener---onMediaPause---paused---" + paused);

            onResult(true, null, PENDING_PAUSE);
        }

        @Override
        public void onMediaPlay() {
            logV("onMediaPlay-----------------------------------");

            onResult(true, null, PENDING_START, PENDING_RESUME);
        }

        @Override
        public void onMediaSeekTo(int position) {
            logI("onMediaSeekTo---position---" + position);
        }

        @Override
        public void onMediaError(IMediaPlayer iMediaPlayer, int code, int extra) {
            logI("onMediaError---code----" + code);
            logI("onMediaError---extra---" + extra);

            // The toast needs a Context, taken from the center's view, so this path relies on
            // create having run.
            ToastUtils.showShort(center.getView().getContext(), "视频获取异常，请稍后重试");

            // Error value outside the normal sequence, set before pending is cleared.
            state = -100;

            // Listing every command clears pending whatever was outstanding.
            onResult(false, null, PENDING_PREPARE, PENDING_START, PENDING_PAUSE, PENDING_RESUME, PENDING_STOP, PENDING_RESET);

        }

        @Override
        public void onMediaInfo(IMediaPlayer iMediaPlayer, long what, long l0,
                                long l1, Object extra) {
            logI("onMediaInfo---what----" + what);
            logI("onMediaInfo---l0------" + l0);
            logI("onMediaInfo---l1------" + l1);
            logI("onMediaInfo---extra---" + extra);
        }

        @Override
        public void onMediaComplete() {
            logV("onMediaComplete-------------------------------");

            // Set to 2 before reStart so the replay sees a prepared player. reStart then rewinds
            // and plays again, and listeners are told of completion only after playback has
            // restarted.
            state = 2;

            reStart();
            dispatchComplete(null);
        }

        @Override
        public void onMediaClose() {
            logV("onMediaClose----------------------------------");
        }

        @Override
        public void onMediaScreenChanged(MediaPlayScreenType mediaPlayScreenType) {
            logI("onMediaScreenChanged---type---" + mediaPlayScreenType);
        }

        @Override
        public void onMediaProgressChanged(int position, int buffer, int duration) {
            // Progress is forwarded as position and duration; the buffer value is dropped.
            dispatchProgress(position, duration, null);

            // The first progress tick also counts as proof that a start or resume took effect, in
            // case neither start callback arrives.
            if (PENDING_START.equals(pending) || PENDING_RESUME.equals(pending)) {
                pending = PENDING_UNDEFINED;
            }
        }

        /**
         * Clears pending only when it equals one of the given names; ok and error are not read,
         * and an empty list leaves pending untouched. Example: with pending "pause", onMediaStart
         * passes start and resume, finds no match and keeps "pause".
         */
        private void onResult(boolean ok, @Nullable Object error, String... pending) {
            if (pending.length <= 0) return;
            boolean matched = false;
            for (String name : pending) {
                if (name.equals(this.pending)) {
                    matched = true;
                    break;
                }
            }
            if (!matched) return;
            this.pending = PENDING_UNDEFINED;
        }
    }

    @Override
    public void create(@NonNull Context context) {
        logV("---create--------------------------------------------------------------------------");

        if (!isState(-1)) {
            logE("---create---isState---is-failed---");
            return;
        }

        if (!doCreate(context)) {
            logE("---create---doCreate---return-false---");
            return;
        }

        // Reached only when doCreate returns true; setting 0 marks the center as ready for
        // prepare.
        state = 0;
    }

    @Override
    public void reStart() {
        // reset puts state back to 0, and the progress dispatch reports 0 of 100 so a progress bar
        // jumps to the beginning. start then seeks to 0 and plays.
        reset();
        dispatchProgress(0, 100, null);
        start();

    }

    @Override
    public void prepare(@NonNull Player.Param param) {
        logV("---prepare-------------------------------------------------------------------------");
        logI("---prepare---param---" + param);

        if (!isState(0)) {
            logE("---prepare---isState---is-failed---");
            return;
        }

        if (TextUtils.isEmpty(param.source())) {
            logE("---prepare---param.source()---is-empty---");
            return;
        }

        // When the center still holds a different URL, it is released and given the business id
        // again before the new source is configured; the same URL is reconfigured without a
        // release.
        String mediaPlayUrl = center.getMediaPlayUrl();
        if (!TextUtils.isEmpty(mediaPlayUrl) && !mediaPlayUrl.equals(param.source())) {
            center.release();
            center.setBusinessId(getBusinessId());
        }

        // The loading background is set first so something shows while the cover image downloads
        // or when no cover is given.
        center.setCoverImg(BaseApplication.get().getDrawable(R.drawable.mist_life_feed_loading_bg), true);

        if (!TextUtils.isEmpty(param.cover())) {
            // The cover view is cropped to fill, shows the loading background while loading and
            // falls back to a default image on failure.
            TUrlImageView tUrlImageView = new TUrlImageView(BaseApplication.get());
            tUrlImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tUrlImageView.setPlaceHoldImageResId(R.drawable.mist_life_feed_loading_bg);
            tUrlImageView.setErrorImageResId(R.drawable.mist_life_feed_default_11);
            tUrlImageView.setImageUrl(param.cover());
            center.setPicImageView(tUrlImageView);
        }

        center.setMediaUrl(param.source());
        center.setMediaAspectRatio(MediaAspectRatio.DW_CENTER_CROP);

        // mute is applied after setup, and state 2 tells start that the source is configured.
        center.setup();
        center.mute(param.mute());

        state = 2;
    }

    @Override
    public void start() {
        logV("---start---------------------------------------------------------------------------");

        if (!isState(2)) {
            logE("---start---checkState---is-failed---");
            return;
        }

        // setup and seekTo(0) run on every start, so start always plays from the beginning; resume
        // is the call that continues from the current position.
        center.setup();
        center.seekTo(0);
        center.start();

        // Recorded after the center call so the listener can clear it when onMediaStart,
        // onMediaPlay or a progress tick arrives.
        miscListener.pending = PENDING_START;

        // Tells BasePlayer listeners, with value 1, that playback was requested, without waiting
        // for the center's callback.
        dispatchPlaying(1, null);
    }

    @Override
    public void pause() {

        logV("---pause---------------------------------------------------------------------------");

        if (!isState(3)) {
            logE("---pause---checkState---is-failed---");
            return;
        }

        center.pause();

    }

    @Override
    public void resume() {
        logV("---resume--------------------------------------------------------------------------");

        // Restarts the center without setup or seek, so playback continues where pause left it.
        center.start();

        miscListener.pending = PENDING_RESUME;

    }

    @Override
    public void stop() {
        logV("---stop----------------------------------------------------------------------------");

        // Releases the center's player but leaves state unchanged.
        center.release();
    }

    @Override
    public void reset() {
        logV("---reset---------------------------------------------------------------------------");

        if (!notState(-1, 0)) {
            logE("---stop---notState---is-failed---");
            return;
        }

        // Returns to 0 so prepare can load a new source; the center itself is not touched.
        state = 0;
    }

    @Override
    public void destroy() {
        logV("---destroy-------------------------------------------------------------------------");

        notState(-1);

        center.destroy();
        // Back at -1, create can run again, which builds and configures a new center.
        state = -1;
    }

    @Override
    public boolean hasFeature(long feature) {
        // True only when every bit of features is present in the argument. For example,
        // hasFeature(8) gives 8 & 56 = 8, not 56, so false, while hasFeature(63) gives 56 and so
        // true.
        return (feature & features) == features;
    }

    @Override
    public int state() {
        return state;
    }

    @Override
    public boolean playing() {
        return center.isPlaying();
    }

    @Override
    public boolean isInPlaybackState() {
        return center.isInPlaybackState();
    }

    @Nullable
    @Override
    public String source() {
        return source;
    }

    @Override
    public void source(@Nullable String url) {
        if (TextUtils.isEmpty(url)) return;
        // Empty URLs and repeats of the current value are ignored, so an existing source is never
        // cleared to empty.
        if (url.equals(source)) return;
        source = url;
    }

    @Override
    public long duration() {
        return center.getDuration();
    }

    @Override
    public void seek(long position) {
        logV("---seek----------------------------------------------------------------------------");
        // The long position is narrowed to int because the center's seekTo takes an int; before
        // create the call is skipped.
        if (center != null)
            center.seekTo((int) position);
    }

    @Override
    public void mute(boolean mute) {
        if (center != null)
            center.mute(mute);
    }

    private static boolean hit(int hint, int... machers) {
        if (machers.length <= 0) return illegal("--hit---targets---is-empty---");

        for (int x : machers) {
            if (x == hint) return true;
        }

        return illegal("---hit---failed---" + hint);
    }

    private static boolean not(int hint, int... machers) {
        if (machers.length <= 0) return illegal("---hit---targets---is-empty---");

        for (int x : machers) {
            if (x == hint) return illegal("---not---failed---" + hint);
        }
        return true;
    }

    @Nullable
    @Override
    public View getView() {
        // Null before create, so callers must handle a missing view.
        if (center == null) {
            return null;
        }
        return center.getView();
    }

    @Override
    public String getMediaPlayUrl() {
        if (center == null) {
            return null;
        }
        return center.getMediaPlayUrl();
    }

    private boolean doCreate(@NonNull Context context) {
        // The listener is attached before the remaining configuration so callbacks are routed to
        // it from the start.
        center = new MediaPlayCenter(context);

        miscListener = new MiscListener();
        center.setMediaLifecycleListener(miscListener);

        // The center's own controls, loading indicator and play icons are hidden, leaving the mini
        // progress bar as the only built-in widget shown.
        center.setNeedPlayControlView(false);

        center.setMediaType(MediaType.VIDEO);
        center.setConfigGroup("DW");
        center.setMediaSource("CDNVideo");
        center.setPlayerType(3);
        center.setBusinessId(getBusinessId());
        center.setScenarioType(2);
        center.hideController();

        center.hiddenLoading(true);
        center.hiddenPlayingIcon(true);
        center.hiddenThumbnailPlayBtn(true);
        center.hiddenMiniProgressBar(false);
        // Always succeeds, which lets create move to state 0.
        return true;
    }

    private static void logV(@NonNull String message) {
        if (!LOG) return;
        Log.v(TAG, message);
    }

    private static void logI(@NonNull String message) {
        if (!LOG) return;
        Log.i(TAG, message);
    }

    private static void logE(@NonNull String message) {
        if (!LOG) return;
        Log.e(TAG, message);
    }

    private static boolean illegal(@NonNull String message) {
        return false;
    }

    private boolean isState(int... targets) {
        return true;
    }

    private boolean notState(int... targets) {
        return true;
    }

    static {
        // Runs once when the class loads and replaces the shared adapters on MediaAdapteManager
        // for every user in the process. The config adapter logs each lookup's three keys and
        // returns an empty string, and the measure, network and AB test adapters are cleared to
        // null.
        MediaAdapteManager.mConfigAdapter = new ConfigAdapter() {

            @Override
            public String getConfig(String s0, String s1, String s2) {
                logV("---ConfigAdapter---getConfig-----------------------------------------------");
                logI("---ConfigAdapter---s0---" + s0);
                logI("---ConfigAdapter---s1---" + s1);
                logI("---ConfigAdapter---s2---" + s2);
                return "";
            }
        };
        MediaAdapteManager.mMeasureAdapter = null;
        MediaAdapteManager.mMediaNetworkUtilsAdapter = null;
        MediaAdapteManager.mABTestAdapter = null;
    }

    /**
     * The overrides from here on keep no state: setters discard their arguments and getters return
     * constants, regardless of what the center is doing.
     */
    @Override
    public void asyncPrepareVideo() {}

    @Override
    public boolean control() { return false; }

    @Override
    public void control(boolean control) {}

    @Nullable
    @Override
    public Bundle extra() { return null; }

    @Override
    public boolean looping() { return false; }

    @Override
    public boolean mute() { return false; }

    @Override
    public long position() { return 0; }

    @Override
    public void extra(@Nullable Bundle extra) {}

    @Override
    public void looping(boolean looping) {}

    @Override
    public void setCoverImageDrawable(Drawable drawable, boolean noBg) {}

    @Override
    public void setCoverImageView(ImageView imageView) {}

    @Override
    public int scale() { return -1; }

    @Override
    public void registerNetworkListener(@NonNull Player.NetworkProvider provider) {}

    @Override
    public void deregisterNetworkListener(@NonNull Player.NetworkProvider provider) {}

    @Override
    public void scale(int scale) {}
}
