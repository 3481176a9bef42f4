/*
 * Adapts a MediaPlayCenter video engine to the Player interface inherited through BasePlayer.
 * create builds and configures the center and a MiscListener, prepare loads the source URL and
 * cover into it, and start or resume begin playback. The listener turns engine callbacks into
 * BasePlayer dispatch calls for ready, progress and complete, and restarts playback when a clip
 * finishes. The field state moves from -1 to 0 in create, to 2 in prepare, and to -100 on an
 * engine error. center exists only after create, so it must run before any method that uses center
 * without a null check.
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

public class TransformVideoPlayer extends BasePlayer {

    private static final String TAG = "MistTaobaoVideoPlayer";

    private static final boolean CHECK = false;
    private static final boolean EXCEPTION = false;

    /**
     * Evaluated once when the class loads, under a different tag from TAG. When it is false, logV,
     * logI and logE write nothing.
     */
    private static final boolean LOG = Log.isLoggable("TaobaoLivePlayer", Log.VERBOSE);

    @Nullable
    private String source;
    private int state = -1;
    /**
     * A bit mask tested by hasFeature.
     */
    private long features = 56L;

    /**
     * Created in doCreate and reused across prepare calls until destroy. It stays null before
     * create.
     */
    private MediaPlayCenter center;
    private MiscListener miscListener;

    /**
     * Values for MiscListener.pending, the last requested action still waiting for an engine
     * callback to confirm it.
     */
    private static final String PENDING_UNDEFINED = "undefined";
    private static final String PENDING_RESET = "reset";
    private static final String PENDING_PREPARE = "prepare";
    private static final String PENDING_START = "start";
    private static final String PENDING_PAUSE = "pause";
    private static final String PENDING_RESUME = "resume";
    private static final String PENDING_STOP = "stop";

    static {

        // ++++++++++++++++++++++++++++++++++++++++ ConfigAdapter ++++++++++++++++++++++++++++++++++++++++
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
        // ++++++++++++++++++++++++++++++++++++++++ ConfigAdapter ++++++++++++++++++++++++++++++++++++++++

        // -------- -------- -------- -------- MeasureAdapter -------- -------- -------- --------
        MediaAdapteManager.mMeasureAdapter = null;
        // -------- -------- -------- -------- MeasureAdapter -------- -------- -------- --------

        // -------- -------- -------- -------- MediaNetworkUtilsAdapter -------- -------- -------- --------
        MediaAdapteManager.mMediaNetworkUtilsAdapter = null;
        // -------- -------- -------- -------- MediaNetworkUtilsAdapter -------- -------- -------- --------

        // -------- -------- -------- -------- ABTestAdapter -------- -------- -------- --------
        MediaAdapteManager.mABTestAdapter = null;
        // -------- -------- -------- -------- ABTestAdapter -------- -------- -------- --------
    }

    private TransformVideoPlayer() {
        // do nothing
    }

    @Override
    public void create(@NonNull Context context) {
        logV("---create--------------------------------------------------------------------------");

        if (!isState(-1)) {
            logE("---create---isState---is-failed---");
            return;
        }

        // state is set to 0 only if doCreate reports success.
        if (!doCreate(context)) {
            logE("---create---doCreate---return-false---");
            return;
        }

        state = 0;
    }

    @Override
    public void prepare(@NonNull Param param) {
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

        // If the center already holds a different URL, it is released before the new one is
        // applied. The business id is then set again, as it was in doCreate, so the reused center
        // keeps the same business id.
        final String url = center.getMediaPlayUrl();
        if (!TextUtils.isEmpty(url) && !url.equals(param.source())) {
            center.release();
            center.setBusinessId(getBusinessId());
        }

        // The local loading drawable is always installed as the cover first, so a cover is shown
        // even when the param has no cover URL.
        center.setCoverImg(BaseApplication.get().getDrawable(R.drawable.mist_life_feed_loading_bg), true);
        if (!TextUtils.isEmpty(param.cover())) {
            // For a remote cover, a TUrlImageView shows the same loading drawable while the image
            // downloads and a fixed default drawable if it fails.
            final TUrlImageView cover = new TUrlImageView(BaseApplication.get());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cover.setPlaceHoldImageResId(R.drawable.mist_life_feed_loading_bg);
            cover.setErrorImageResId(R.drawable.mist_life_feed_default_11);
            cover.setImageUrl(param.cover());
            center.setPicImageView(cover);
        }
        center.setMediaUrl(param.source());
        center.setMediaAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
        // setup runs after the URL, cover and aspect ratio are set, and mute is applied after it.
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

        // setup is repeated and playback rewinds to 0 before starting, so a restart after
        // completion plays from the beginning.
        center.setup();
        center.seekTo(0);
        center.start();
        // Marks the start as awaiting confirmation. MiscListener clears the mark on the next play,
        // start or progress callback.
        miscListener.pending = PENDING_START;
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

        // Starts the center directly and marks a pending resume that the same callbacks as start
        // will clear.
        center.start();
        miscListener.pending = PENDING_RESUME;
    }

    @Override
    public void stop() {
        logV("---stop----------------------------------------------------------------------------");
        // Releases the center but leaves state unchanged, so the next prepare reuses the same
        // center.
        center.release();
    }

    @Override
    public void reset() {
        logV("---reset---------------------------------------------------------------------------");

        if (!notState(-1, 0)) {
            logE("---stop---notState---is-failed---");
            return;
        }

        state = 0;
    }

    @Override
    public void destroy() {
        logV("---destroy-------------------------------------------------------------------------");

        notState(-1);

        // After destroy, state returns to -1, but center still refers to the destroyed object.
        center.destroy();
        state = -1;
    }

    @Override
    public boolean hasFeature(long feature) {
        // True only when the argument contains every bit of features. With features 56,
        // hasFeature(63) gives 63 & 56 = 56, so it is true. hasFeature(8) gives 8, so it is false.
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
    public void source(@Nullable String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }

        if (source.equals(this.source)) {
            return;
        }

        this.source = source;
    }

    @Override
    public long duration() {
        return center.getDuration();
    }

    @Override
    public void asyncPrepareVideo() {
        // do nothing
    }

    @Override
    public void seek(long position) {
        logV("---seek----------------------------------------------------------------------------");
        // seek, mute, getView and getMediaPlayUrl check for a null center, so they are safe to
        // call before create, unlike pause, resume or stop.
        if (center != null) {
            center.seekTo((int) position);
        }
    }

    @Override
    public void mute(boolean mute) {
        if (center != null) {
            center.mute(mute);
        }
    }

    @Nullable
    @Override
    public View getView() {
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

    @Override
    public void control(boolean control) {
        // do nothing
    }

    @Override
    public boolean control() {
        return false;
    }

    @Override
    public void deregisterNetworkListener(@NonNull NetworkProvider provider) {

    }

    @Nullable
    @Override
    public Bundle extra() {
        return null;
    }

    @Override
    public void extra(@Nullable Bundle extra) {

    }

    @Override
    public void looping(boolean looping) {

    }

    @Override
    public boolean looping() {
        return false;
    }

    @Override
    public boolean mute() {
        return false;
    }

    @Override
    public long position() {
        return 0;
    }

    @Override
    public void registerNetworkListener(@NonNull NetworkProvider provider) {

    }

    @Override
    public int scale() {
        return -1;
    }

    @Override
    public void scale(int scale) {

    }

    @Override
    public void setCoverImageDrawable(Drawable drawable, boolean show) {

    }

    @Override
    public void setCoverImageView(ImageView imageView) {

    }

    private static boolean hit(int target, int... targets) {
        if (targets.length <= 0) {
            return illegal("--hit---targets---is-empty---");
        }

        for (int t : targets) {
            if (t == target) {
                return true;
            }
        }

        return illegal("---hit---failed---" + target);
    }

    private static boolean not(int target, int... targets) {
        if (targets.length <= 0) {
            return illegal("---hit---targets---is-empty---");
        }

        for (int t : targets) {
            if (t == target) {
                return illegal("---not---failed---" + target);
            }
        }

        return true;
    }

    private boolean doCreate(@NonNull Context context) {
        // Builds the engine on the given context and attaches a fresh MiscListener, so every
        // engine callback reaches that listener.
        center = new MediaPlayCenter(context);

        miscListener = new MiscListener();
        center.setMediaLifecycleListener(miscListener);
        // Hides the engine's controls, loading indicator and play icons, but keeps the mini
        // progress bar visible.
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

        return true;
    }

    /**
     * Used by MiscListener.onMediaComplete to loop playback. It resets, reports progress 0 of 100
     * so listeners see the position go back to the start, then starts again from 0.
     */
    @Override public void reStart() {
        reset();
        dispatchProgress(0L, 100L, null);
        start();
    }

    private static void logV(@NonNull String message) {
        if (!LOG) {
            return;
        }

        Log.v(TAG, message);
    }

    private static void logI(@NonNull String message) {
        if (!LOG) {
            return;
        }

        Log.i(TAG, message);
    }

    private static void logE(@NonNull String message) {
        if (!LOG) {
            return;
        }

        Log.e(TAG, message);
    }

    private static boolean illegal(@NonNull String message) {
        return false;
    }

    private boolean isState(int... states) {
        return true;
    }

    private boolean notState(int... states) {
        return true;
    }

    /**
     * Receives every MediaPlayCenter lifecycle callback for its player and forwards ready,
     * progress and complete events to the player's dispatch methods. It also keeps pending up to
     * date.
     */
    public final class MiscListener implements IMediaPlayLifecycleListener {

        /**
         * Starts as PENDING_UNDEFINED. start and resume set it, and onResult or a progress tick
         * resets it.
         */
        private String pending;

        private MiscListener() {
            pending = PENDING_UNDEFINED;
        }

        @Override
        public void onMediaPrepared(IMediaPlayer iMediaPlayer) {
            logV("onMediaPrepared-player:" + iMediaPlayer.toString());
            dispatchReady(iMediaPlayer);
        }

        @Override
        public void onMediaPlay() {
            logV("onMediaPlay-----------------------------------");
            // Play and start callbacks both confirm either a pending start or a pending resume.
            onResult(true, null, PENDING_START, PENDING_RESUME);
        }

        @Override
        public void onMediaStart() {
            logV("onMediaStart----------------------------------");
            onResult(true, null, PENDING_START, PENDING_RESUME);
        }

        @Override
        public void onMediaPause(boolean pause) {
            logV("---IMediaPlayLifecycleListener---onMediaPause---paused---" + pause);
            onResult(true, null, PENDING_PAUSE);
        }

        @Override
        public void onMediaSeekTo(int i) {
            logI("onMediaSeekTo---position---" + i);
        }

        @Override
        public void onMediaProgressChanged(int position, int i1, int i2) {
            // The third callback argument is passed on as the second argument of dispatchProgress.
            // The second callback argument is not used.
            dispatchProgress(position, i2, null);

            // A progress tick also counts as confirmation, but only for start or resume. Any other
            // pending value is left as it is.
            if (PENDING_START.equals(pending)) {
                // do nothing
            } else if (PENDING_RESUME.equals(pending)) {
                // do nothing
            } else {
                return;
            }

            pending = PENDING_UNDEFINED;
        }

        @Override
        public void onMediaError(IMediaPlayer player, int what, int extra) {
            logI("onMediaError---code----" + what);
            logI("onMediaError---extra---" + extra);
            // Shows a short toast using the context of the center's view. The text asks the user
            // to try loading the video again later.
            ToastUtils.showShort(center.getView().getContext(), "视频获取异常，请稍后重试");
            // state becomes -100, a value outside the normal -1, 0 and 2 sequence.
            state = -100;
            // Clears pending for every named action, so any outstanding request is dropped. Only
            // an already undefined pending is left unchanged.
            onResult(false, null, PENDING_PREPARE, PENDING_START, PENDING_PAUSE, PENDING_RESUME, PENDING_STOP, PENDING_RESET);
        }

        @Override
        public void onMediaInfo(IMediaPlayer player, long what, long l0, long l1, Object extra) {
            logI("onMediaInfo---what----" + what);
            logI("onMediaInfo---l0------" + l0);
            logI("onMediaInfo---l1------" + l1);
            logI("onMediaInfo---extra---" + extra);
        }

        @Override
        public void onMediaComplete() {
            logV("onMediaComplete-------------------------------");
            // state is set back to 2 before the restart, so start sees the prepared state.
            // Completion is reported to listeners only after playback has restarted.
            state = 2;
            reStart();
            dispatchComplete(null);
        }

        @Override
        public void onMediaScreenChanged(MediaPlayScreenType type) {
            logI("onMediaScreenChanged---type---" + type);
        }

        @Override
        public void onMediaClose() {
            logV("onMediaClose----------------------------------");
        }

        /**
         * Clears pending to PENDING_UNDEFINED when it equals any of compares. It does nothing when
         * compares is empty or has no match. For example, with pending "resume" and compares start
         * and resume, it clears; with pending "pause", it keeps it.
         */
        private void onResult(boolean result, @Nullable Object extra, String... compares) {
            if (compares.length <= 0) {
                return;
            }

            boolean compare = false;

            for (String s : compares) {
                if (s.equals(pending)) {
                    compare = true;
                    break;
                }
            }

            if (!compare) {
                return;
            }

            pending = PENDING_UNDEFINED;
        }
    }

    /**
     * The only way to obtain an instance, since the constructor is private. Each call returns a
     * new, uncreated player and ignores the param.
     */
    public static final class Creator implements Player.Creator {
        @NonNull
        @Override
        public Player create(@Nullable Param param) {
            return new TransformVideoPlayer();
        }
    }

}
