/*
 * Wraps a MediaPlayCenter as a Player for short template videos, driving it through create,
 * prepare, start and the other Player calls and reporting back through BasePlayer's dispatch
 * methods. create must run first, since it builds the center that most methods read, and prepare
 * needs getView, which is null until then. An integer state field records progress (-1 before
 * create, 0 after create or reset, 2 after prepare, -100 after an error). The inner MiscListener
 * receives the center's lifecycle callbacks and tracks which requested action still awaits
 * confirmation. When a video completes, the listener restarts it from zero and then reports
 * completion.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.adapter.ConfigAdapter;
import com.taobao.media.MediaAdapteManager;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.Player;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.R;
import me.ele.base.log.AppLogger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ShortVideoPlayer extends BasePlayer {
    /**
     * While CHECK is false, isState and notState return true without looking at the state, so
     * every state guard below passes.
     */
    private static final boolean CHECK = false;
    private static final boolean LOG = true;
    /**
     * Chooses whether a failed guard in illegal throws IllegalStateException (true) or just yields
     * false (false).
     */
    private static final boolean EXCEPTION = false;

    /**
     * Values for MiscListener.pending, compared with equals; each names one requested action still
     * waiting for its confirming callback.
     */
    private static final String PENDING_UNDEFINED = "undefined";
    private static final String PENDING_STOP = "stop";
    private static final String PENDING_RESET = "reset";
    private static final String PENDING_PREPARE = "prepare";
    private static final String PENDING_PAUSE = "pause";
    private static final String PENDING_START = "start";
    private static final String PENDING_RESUME = "resume";

    private static final @NonNull String TAG = "VideoTrace";

    private MediaPlayCenter center;
    private ShortVideoPlayer.MiscListener miscListener;
    private int state = -1;
    private @Nullable
    String source;
    /**
     * Bit mask read by hasFeature: 56 has bits 3, 4 and 5 set (8 + 16 + 32).
     */
    private long features = 56L;

    static {
        // Runs once when the class loads and replaces static adapters of MediaAdapteManager that
        // every user of that class shares. The config adapter logs each lookup and returns an
        // empty string in place of defaultValue; the measure, network-utils and AB-test adapters
        // are set to null.
        MediaAdapteManager.mConfigAdapter = new ConfigAdapter() {
            @Override
            public String getConfig(String group, String key, String defaultValue) {
                logV("---ConfigAdapter---getConfig-----------------------------------------------");
                logI("---ConfigAdapter---s0---" + group);
                logI("---ConfigAdapter---s1---" + key);
                logI("---ConfigAdapter---s2---" + defaultValue);
                return "";
            }
        };
        MediaAdapteManager.mMeasureAdapter = null;
        MediaAdapteManager.mMediaNetworkUtilsAdapter = null;
        MediaAdapteManager.mABTestAdapter = null;
    }

    /**
     * Private, so instances come only from the nested Creator.
     */
    private ShortVideoPlayer() {

    }

    /**
     * Builds the center through doCreate and moves the state from -1 to 0; the state stays
     * unchanged if the guard or doCreate fails, though doCreate as shown always returns true.
     */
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
        state = 0;
    }

    /**
     * Loads a video into the existing center: an empty source is rejected, and if the center
     * already holds a different URL it is released and its business id set again before reuse. The
     * background cover drawable is always set, a remote TUrlImageView cover is added only when
     * param.cover() is non-empty, and setup runs last, after URL, center-crop ratio and mute are
     * applied, leaving the state at 2.
     */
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
        String url = center.getMediaPlayUrl();
        // An empty current URL, as right after create, skips the release.
        if (!TextUtils.isEmpty(url)) {
            if (!url.equals(param.source())) {
                center.release();
                center.setBusinessId("TBLive");
            }
        }

        // getView is non-null only after create, so prepare relies on create having run.
        center.setCoverImg(getView().getResources().getDrawable(R.drawable.templete_video_cover_bg), true);

        if (!TextUtils.isEmpty(param.cover())) {
            TUrlImageView cover = new TUrlImageView(getView().getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cover.setPlaceHoldImageResId(R.drawable.templete_video_cover_bg);
            cover.setErrorImageResId(R.drawable.templete_video_default_11);
            cover.setImageUrl(param.cover());

            center.setPicImageView(cover);
        }

        center.setMediaUrl(param.source());
        center.setMediaAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
        center.mute(param.mute());
        center.setup();
        this.state = 2;
    }

    /**
     * Plays from the beginning: setup, seek to 0, then start. Start is marked pending until the
     * listener sees the media start, play or progress, and a playing event with value 1 is
     * dispatched.
     */
    @Override
    public void start() {
        logV("---start---------------------------------------------------------------------------");
        if (!isState(2)) {
            logE("---start---checkState---is-failed---");
            return;
        }
        center.setup();
        center.seekTo(0);
        center.start();
        this.miscListener.pending = PENDING_START;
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

    /**
     * Unlike start, resume skips the state guard, setup and seek, so it continues from the current
     * position; resume is marked pending.
     */
    @Override
    public void resume() {
        logV("---resume--------------------------------------------------------------------------");
        center.start();
        this.miscListener.pending = PENDING_RESUME;
    }

    /**
     * Releases the center but leaves the state field as it was.
     */
    @Override
    public void stop() {
        logV("---stop----------------------------------------------------------------------------");

        MediaPlayCenter center = this.center;
        center.release();
    }

    /**
     * Only rewinds the state field to 0, guarded against -1 and 0 when CHECK is on; the center
     * itself is not touched, and reStart relies on this before calling start.
     */
    @Override
    public void reset() {
        logV("---reset---------------------------------------------------------------------------");
        if (!notState(-1, 0)) {
            logE("---stop---notState---is-failed---");
            return;
        }
        this.state = 0;
    }

    /**
     * Destroys the center and returns the state to -1; the notState result is not used, so destroy
     * proceeds from any state, and the center field still refers to the destroyed center
     * afterwards.
     */
    @Override
    public void destroy() {
        logV("---destroy-------------------------------------------------------------------------");
        notState(-1);

        MediaPlayCenter center = this.center;
        center.destroy();
        this.state = -1;
    }

    /**
     * True only when every bit of features is also set in feature: 63 & 56 = 56 gives true, while
     * 8 & 56 = 8 gives false.
     */
    @Override
    public boolean hasFeature(long feature) {
        return this.features == (feature & this.features);
    }

    @Override
    public int state() {
        return state;
    }

    @Override
    public boolean playing() {
        return center.isPlaying();
    }

    @Nullable
    @Override
    public String source() {
        return source;
    }

    /**
     * Stores a new non-empty source; null, empty and identical strings are ignored. prepare takes
     * its URL from Param and neither reads nor writes this field.
     */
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

    /**
     * No-op; scale() always reports -1.
     */
    @Override
    public void scale(int scale) {
    }

    @Override
    public int scale() {
        return -1;
    }

    @Override
    public void looping(boolean looping) {
    }

    @Override
    public boolean looping() {
        return false;
    }

    /**
     * Delegates straight to the center, so create must have run; unlike seek and mute there is no
     * null check.
     */
    @Override
    public long duration() {
        return center.getDuration();
    }

    /**
     * Does nothing before create; positions outside int range are truncated by the cast, so
     * 4294967301 (2^32 + 5) becomes 5.
     */
    @Override
    public void seek(long position) {
        logV("---seek----------------------------------------------------------------------------");

        MediaPlayCenter center = this.center;
        if (null == center) {
            return;
        }
        center.seekTo((int) position);
    }

    @Override
    public void mute(boolean mute) {
        MediaPlayCenter center = this.center;
        if (null == center) {
            return;
        }
        center.mute(mute);
    }

    /**
     * Always 0; the center is not consulted.
     */
    @Override
    public long position() {
        return 0L;
    }

    @Override
    public boolean mute() {
        return false;
    }

    @Override
    public void control(boolean control) {
    }

    @Override
    public boolean control() {
        return false;
    }

    @Nullable
    @Override
    public Bundle extra() {
        return null;
    }

    @Override
    public void extra(@Nullable Bundle extra) {
    }

    /**
     * Null drawables are ignored, and before create the call does nothing.
     */
    @Override
    public void setCoverImageDrawable(Drawable drawable, boolean scale) {
        if (null == drawable) {
            return;
        }
        MediaPlayCenter center = this.center;
        if (null != center) {
            center.setCoverImg(drawable, scale);
        }
    }

    /**
     * Null views are ignored; the center is used without a null check, so this needs create first.
     */
    @Override
    public void setCoverImageView(ImageView view) {
        if (null == view) {
            return;
        }
        MediaPlayCenter center = this.center;
        center.setPicImageView(view);
    }

    /**
     * Null until create builds the center; prepare and onMediaError dereference the result
     * directly.
     */
    @Nullable
    @Override
    public View getView() {
        MediaPlayCenter center = this.center;
        if (null == center) {
            return null;
        }
        return center.getView();
    }

    @Override
    public void registerNetworkListener(@NonNull NetworkProvider provider) {
    }

    @Override
    public void deregisterNetworkListener(@NonNull NetworkProvider provider) {
    }

    /**
     * All three log helpers write under the VideoTrace tag and are silenced only if LOG is false.
     */
    private static void logV(@NonNull String message) {
        if (!LOG) {
            return;
        }
        AppLogger.verbose(TAG, message);
    }

    private static void logI(@NonNull String message) {
        if (!LOG) {
            return;
        }
        AppLogger.info(TAG, message);
    }

    private static void logE(@NonNull String message) {
        if (!LOG) {
            return;
        }
        AppLogger.error(TAG, message);
    }

    /**
     * Funnels guard failures: throws when EXCEPTION is true, otherwise returns false so the
     * caller's guard fails quietly.
     */
    private static boolean illegal(@NonNull String message) {
        if (EXCEPTION) {
            throw new IllegalStateException(message);
        }
        return false;
    }

    /**
     * True when expected equals any target: hit(2, 0, 2) is true, while hit(3, 0, 2) ends in
     * illegal; an empty target list also ends in illegal.
     */
    private static boolean hit(int expected, int... targets) {
        if (targets.length <= 0) {
            return illegal("--hit---targets---is-empty---");
        }
        for (int target : targets) {
            if (target == expected) {
                return true;
            } else {
                continue;
            }
        }
        return illegal("---hit---failed---" + expected);
    }

    /**
     * Inverse of hit: true only when expected matches no target, so not(2, -1, 0) is true while
     * not(0, -1, 0) ends in illegal.
     */
    private static boolean not(int expected, int... targets) {
        if (targets.length <= 0) {
            return illegal("---hit---targets---is-empty---");
        }
        for (int target : targets) {
            if (target == expected) {
                return illegal("---not---failed---" + expected);
            } else {
                continue;
            }
        }
        return true;
    }

    /**
     * Compares the current state against the given values only while CHECK is true.
     */
    private boolean isState(int... state) {
        if (CHECK) {
            return hit(this.state, state);
        }
        return true;
    }

    private boolean notState(int... state) {
        if (CHECK) {
            return not(this.state, state);
        }
        return true;
    }

    /**
     * Creates the center, attaches MiscListener for lifecycle callbacks, and configures it as a
     * video player with its controller, loading indicator, playing icon and thumbnail play button
     * hidden and the mini progress bar shown. The listener must exist before start and resume,
     * which write its pending field.
     */
    private boolean doCreate(@NonNull Context context) {
        center = new MediaPlayCenter(context);
        this.miscListener = new MiscListener();
        center.setMediaLifecycleListener(miscListener);
        center.setNeedPlayControlView(false);

        center.setMediaType(MediaType.VIDEO);

        center.setConfigGroup("DW");
        center.setMediaSource("CDNVideo");
        center.setPlayerType(3);
        center.setBusinessId("TBLive");

        center.setScenarioType(2);
        center.setMute(false);

        center.hideController();

        center.hiddenLoading(true);

        center.hiddenPlayingIcon(true);
        center.hiddenThumbnailPlayBtn(true);
        center.hiddenMiniProgressBar(false);
        center.setEmbedLivePlay(true);

        return true;
    }

    /**
     * Ignores the input Param; each call returns a new, uncreated player whose state is -1.
     */
    public static final class Creator implements Player.Creator {
        @NonNull
        @Override
        public Player create(@Nullable Param input) {
            return new ShortVideoPlayer();
        }
    }

    /**
     * pending holds the last action that start or resume asked for and returns to undefined once a
     * matching callback or progress tick confirms it.
     */
    private final class MiscListener implements IMediaPlayLifecycleListener {
        private String pending = PENDING_UNDEFINED;

        /**
         * 视频播放相关
         */
        @Override
        public void onMediaPrepared(IMediaPlayer player) {
            logV("onMediaPrepared-player:" + player.toString());
        }

        /**
         * Start and play callbacks both confirm a pending start or resume.
         */
        @Override
        public void onMediaStart() {
            logV("onMediaStart----------------------------------");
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

        /**
         * Shows a short toast on the view's context, sets the state to -100 and clears pending if
         * it is any of the listed actions; playback is not retried here.
         */
        @Override
        public void onMediaError(IMediaPlayer iMediaPlayer, int code, int extra) {
            logI("onMediaError---code----" + code);
            logI("onMediaError---extra---" + extra);

            Toast.makeText(getView().getContext(), "视频获取异常，请稍后重试", Toast.LENGTH_SHORT).show();
            ShortVideoPlayer.this.state = -100;
            onResult(false, null,
                    PENDING_PREPARE,
                    PENDING_START,
                    PENDING_PAUSE,
                    PENDING_RESUME,
                    PENDING_STOP,
                    PENDING_RESET);
        }

        @Override
        public void onMediaInfo(IMediaPlayer iMediaPlayer, long what, long firstArg, long secondArg, Object extra) {
            logI("onMediaInfo---what----" + what);
            logI("onMediaInfo---l0------" + firstArg);
            logI("onMediaInfo---l1------" + secondArg);
            logI("onMediaInfo---extra---" + extra);
        }

        /**
         * Replays the video: the state is set to 2, then reStart resets it to 0, reports progress
         * 0 of 100 and calls start, whose guard passes while CHECK is false. dispatchComplete runs
         * only after playback has restarted.
         */
        @Override
        public void onMediaComplete() {
            logV("onMediaComplete-------------------------------");
            ShortVideoPlayer.this.state = 2;
            ShortVideoPlayer.this.reStart();
            ShortVideoPlayer.this.dispatchComplete(null);
        }

        @Override
        public void onMediaClose() {
            logV("onMediaClose----------------------------------");
        }

        @Override
        public void onMediaScreenChanged(MediaPlayScreenType type) {
            logI("onMediaScreenChanged---type---" + type);
        }

        /**
         * Forwards each tick to listeners; a tick after start or resume also clears pending, even
         * if no start or play callback did.
         */
        @Override
        public void onMediaProgressChanged(int position, int bufferedPosition, int duration) {
            ShortVideoPlayer.this.dispatchProgress(position, duration, null);

            if (PENDING_START.equals(pending)
                    || PENDING_RESUME.equals(pending)) {
                pending = PENDING_UNDEFINED;
            }
        }

        /**
         * Clears pending only when it equals one of the given states; success and extra do not
         * change the outcome. With pending at start, onResult(true, null, pause) leaves it at
         * start.
         */
        private void onResult(boolean success, @Nullable Object extra, String... states) {
            if (states.length <= 0) {
                return;
            }
            boolean valid = false;
            for (String state : states) {
                if (state.equals(pending)) {
                    valid = true;
                    break;
                }
            }
            if (!valid) {
                return;
            }
            pending = PENDING_UNDEFINED;
        }
    }

    /**
     * Restarts from zero: reset sets the state to 0, progress 0 of 100 is reported so listeners
     * show the beginning, then start seeks to 0 and plays.
     */
    @Override
    public void reStart() {
        reset();
        dispatchProgress(0L, 100L, null);
        start();
    }

}
