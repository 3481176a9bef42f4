/*
 * Adapts the Player contract onto a MediaPlayCenter configured for live streams, forwarding calls
 * to it and turning its lifecycle callbacks into the base class's dispatch events. A caller gets
 * an instance through Creator, calls create to build and configure the center, prepare to load a
 * source and optional cover, and start to play; destroy tears the center down. An integer state
 * field tracks progress: -1 before create or after destroy, 0 after create or reset, 2 after
 * prepare or completion, and -100 after an error. The inner MiscListener shares that field with
 * the outer methods. It also tracks which start or resume is still awaiting confirmation from the
 * media callbacks, and on completion it restarts playback so the stream loops.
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
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.warlock.o2olifecircle.o2ocommon.CommonUtils;
import me.ele.warlock.o2olifecircle.utils.ToastUtils;
import me.ele.warlock.o2olifecircle.video.core.Player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TaobaoLivePlayer extends BasePlayer {

    /**
     * Labels for the request awaiting a media callback, stored in MiscListener.pending; the outer
     * methods only ever assign start and resume, and undefined means nothing is outstanding.
     */
    private static final String PENDING_UNDEFINED = "undefined";
    private static final String PENDING_PREPARE = "prepare";
    private static final String PENDING_START = "start";
    private static final String PENDING_PAUSE = "pause";
    private static final String PENDING_RESUME = "resume";
    private static final String PENDING_STOP = "stop";
    private static final String PENDING_RESET = "reset";

    private static final String TAG = TaobaoLivePlayer.class.getSimpleName();
    /**
     * Evaluated once when the class loads, so changing the log level for this tag afterwards does
     * not affect an already loaded class.
     */
    private static final boolean LOG_ENABLE = Log.isLoggable("TaobaoLivePlayer", Log.VERBOSE);
    private static final boolean EXCEPTION = false;
    private static final boolean CHECK = false;

    /**
     * Bit mask read by hasFeature; 56 sets the bits 8, 16 and 32.
     */
    private long features = 56L;
    private int state = -1;

    @Nullable
    private String source;

    private MediaPlayCenter center;
    private MiscListener miscListener;

    /**
     * Ignores the param and returns a fresh player; the constructor is private, so this is the
     * only way to obtain an instance.
     */
    public static final class Creator implements Player.Creator {
        @NonNull
        @Override
        public Player create(@Nullable Param param) {
            return new TaobaoLivePlayer();
        }
    }

    private TaobaoLivePlayer() {
    }

    @Override
    public void create(@NonNull final Context context) {
        logV("---create--------------------------------------------------------------------------");
        if (!isState(-1)) {
            logE("---create---isState---is-failed---");
            return;
        }

        // doCreate builds the center, and state moves to 0 only after it returns true.
        if (!doCreate(context)) {
            logE("---create---doCreate---return-false---");
            return;
        }

        state = 0;
    }

    @Override
    public void asyncPrepareVideo() {

    }

    @Override
    public void prepare(@NonNull final Param param) {
        logV("---prepare-------------------------------------------------------------------------");
        logI("---prepare---param---" + param);
        if (!isState(0)) {
            logE("---prepare---isState---is-failed---");
            return;
        }

        // An empty source leaves state at 0 and the center untouched.
        if (TextUtils.isEmpty(param.source())) {
            logE("---prepare---param.source()---is-empty---");
            return;
        }

        // A center still holding a different URL from an earlier prepare is released and given its
        // business id again before the new URL is set; an empty current URL or the same URL skips
        // this.
        String url = center.getMediaPlayUrl();
        if (!TextUtils.isEmpty(url)) {
            if (!url.equals(param.source())) {
                center.release();
                center.setBusinessId(getBusinessId());
            }
        }


        // The loading background is set as the cover first, so something shows even when extra has
        // no cover URL.
        center.setCoverImg(BaseApplication.get().getDrawable(R.drawable.mist_life_feed_loading_bg), true);

        Bundle bundle = param.extra();
        if (bundle != null) {
            // When extra carries coverImageUrl, the image loads into a new center-cropped view
            // with corners rounded by 8 dp converted to pixels, and that view replaces the
            // center's picture view.
            String img = bundle.getString("coverImageUrl");
            if (!TextUtils.isEmpty(img)) {
                TUrlImageView cover = new TUrlImageView(BaseApplication.get());
                cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                PhenixOptions phenixOptions = new PhenixOptions();
                phenixOptions.bitmapProcessors(new RoundedCornersBitmapProcessor(CommonUtils.dp2Px(8.0F), 0));
                cover.setImageUrl(img, phenixOptions);
                center.setPicImageView(cover);
            }
        }

        center.setMediaUrl(param.source());
        center.setNeedPlayControlView(false);
        center.setMute(param.mute());
        // setup runs here after all media settings; start calls it once more right before
        // starting.
        center.setup();

        state = 2;
    }

    @Override
    public void control(final boolean enable) {
    }

    @Override
    public boolean control() {
        return false;
    }

    @Override
    public void start() {
        logV("---start---------------------------------------------------------------------------");
        if (!isState(2)) {
            logE("---start---checkState---is-failed---");
            return;
        }

        center.setup();
        center.start();

        // Marks the start as outstanding; MiscListener clears it when onMediaStart, onMediaPlay or
        // a progress update arrives.
        miscListener.pending = PENDING_START;
        // The playing event is sent at once, before the center confirms that playback began.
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
        // There is no state check here: center.start is called directly, so create must already
        // have built the center.
        center.start();
        miscListener.pending = PENDING_RESUME;
    }

    @Override
    public void looping(final boolean isLoop) {
    }

    @Override
    public boolean looping() {
        return false;
    }

    @Override
    public void setCoverImageDrawable(Drawable drawable, boolean isFillet) {
        // A null drawable, or a center not yet created, makes this a no-op.
        if (drawable != null && center != null) {
            center.setCoverImg(drawable, isFillet);
        }
    }


    @Override
    public void setCoverImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Unlike the drawable variant, center is used without a null check, so this expects create
        // to have run.
        center.setPicImageView(imageView);
    }

    @Override
    public void stop() {
        logV("---stop----------------------------------------------------------------------------");
        // Releases the media but leaves state unchanged.
        center.release();
    }

    @Override
    public void reset() {
        logV("---reset---------------------------------------------------------------------------");
        if (!notState(-1, 0)) {
            logE("---stop---notState---is-failed---");
            return;
        }

        // Only rewinds the state to 0; the center itself is not touched.
        state = 0;
    }

    @Override
    public void destroy() {
        logV("---destroy-------------------------------------------------------------------------");
        // The result of notState is not used; destroy always goes on to destroy the center and
        // return state to -1.
        notState(-1);
        center.destroy();
        state = -1;
    }

    @Override
    public void registerNetworkListener(@NonNull final NetworkProvider provider) {
    }

    @Override
    public void deregisterNetworkListener(@NonNull final NetworkProvider provider) {
    }

    @Override
    public boolean hasFeature(final long feature) {
        // True only when every bit of features is present in feature. hasFeature(56) and
        // hasFeature(63) are true, while hasFeature(8) gives 8 & 56 = 8, not 56, so it is false.
        return (feature & features) == features;
    }

    @Override
    public int state() {
        return state;
    }

    @Override
    public boolean playing() {
        // These queries dereference center, so they need create first.
        return center.isPlaying();
    }

    @Override
    public boolean isInPlaybackState() {
        return center.isInPlaybackState();
    }

    @Override
    public long position() {
        return 0;
    }

    @Override
    public long duration() {
        return center.getDuration();
    }

    @Override
    public void seek(final long position) {
        logV("---seek----------------------------------------------------------------------------");
        if (notState(-1, 0)) {
            return;
        }

        if (state > 0) {
            // position is narrowed to int for seekTo, so values beyond int range wrap.
            center.seekTo((int) position);
        }
    }

    @Override
    public boolean mute() {
        return false;
    }

    @Override
    public void mute(final boolean isMute) {
        // Ignored before create builds the center.
        if (center != null) {
            center.mute(isMute);
        }
    }

    @Override
    public int scale() {
        return -1;
    }

    @Override
    public void scale(final int scale) {

    }

    @Nullable
    @Override
    public String source() {
        return source;
    }

    @Override
    public void source(@Nullable final String source) {
        // Empty input and a value equal to the current source are both ignored, so the field only
        // changes to a new non-empty string.
        if (TextUtils.isEmpty(source)) {
            return;
        }

        if (source.equals(this.source)) {
            return;
        }

        this.source = source;
    }

    @Nullable
    @Override
    public Bundle extra() {
        return null;
    }

    @Override
    public void extra(@Nullable final Bundle extra) {

    }

    @Nullable
    @Override
    public View getView() {
        // Null until create builds the center; the same holds for getMediaPlayUrl below.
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

    /**
     * All three log helpers drop the message unless LOG_ENABLE was true at class load.
     */
    private static void logV(@NonNull final String msg) {
        if (!LOG_ENABLE) {
            return;
        }

        Log.v(TAG, msg);
    }

    private static void logI(@NonNull final String msg) {
        if (!LOG_ENABLE) {
            return;
        }

        Log.i(TAG, msg);
    }

    private static void logE(@NonNull final String msg) {
        if (!LOG_ENABLE) {
            return;
        }

        Log.e(TAG, msg);
    }

    /**
     * Returns false whatever the message, so hit and not report failure as false.
     */
    private static boolean illegal(@NonNull final String msg) {
        return false;
    }

    private boolean isState(final int... states) {
        return true;
    }

    private boolean notState(final int... states) {
        return true;
    }

    /**
     * True when state equals any target; empty targets or no match return false through illegal.
     */
    private static boolean hit(final int state, final int... targets) {
        if (targets.length <= 0) {
            return illegal("--hit---targets---is-empty---");
        }

        for (int target : targets) {
            if (target == state) {
                return true;
            }
        }

        return illegal("---hit---failed---" + state);
    }

    /**
     * Inverse of hit: true only when state equals none of the targets, and empty targets return
     * false.
     */
    private static boolean not(final int state, final int... targets) {
        if (targets.length <= 0) {
            return illegal("---hit---targets---is-empty---");
        }

        for (int target : targets) {
            if (target == state) {
                return illegal("---not---failed---" + state);
            }
        }

        return true;
    }

    private boolean doCreate(@NonNull final Context context) {
        center = new MediaPlayCenter(context);
        center.setMediaAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
        center.setBusinessId(getBusinessId());
        center.setNeedPlayControlView(false);
        center.setConfigGroup("MediaLive");
        center.hideController();

        // The single listener of this player; as an inner class it reads and writes the outer
        // state and its own pending.
        miscListener = new MiscListener();
        center.setMediaLifecycleListener(miscListener);
        center.setMediaType(MediaType.LIVE);
        center.setRenderType(false, 2, 0, 0);
        center.setConfigGroup("DW");// 视频实例使用的大的组
        center.setMediaSource("CDNVideo");
        center.setPlayerType(3);
        center.setScenarioType(2);
        center.hiddenLoading(true);
        center.hiddenPlayingIcon(true);
        center.hiddenThumbnailPlayBtn(true);
        center.hiddenMiniProgressBar(false);
        // Always reports success, so create always sets state to 0 once this runs.
        return true;
    }

    /**
     * media is finished, need to restart
     */
    @Override
    public void reStart() {
        // Called from onMediaComplete. reset puts state back to 0, progress is reported as 0 of
        // 100 so observers rewind, then start replays through setup and center.start and marks a
        // new pending start.
        reset();
        dispatchProgress(0, 100, null);
        start();
    }

    public final class MiscListener implements IMediaPlayLifecycleListener {

        /**
         * The outstanding request, written by start and resume in the outer class and cleared by
         * the callbacks here.
         */
        private String pending = PENDING_UNDEFINED;

        private MiscListener() {
        }

        /**
         * result and data are not read; the method only clears pending when it equals one of the
         * targets. For example, pending "resume" with targets start and resume becomes undefined,
         * while pending "start" with the single target pause stays.
         */
        private void onResult(final boolean result, @Nullable final Object data, final String... targets) {
            if (targets.length <= 0) {
                return;
            }

            boolean value = false;
            for (String target : targets) {
                if (target.equals(pending)) {
                    value = true;
                    break;
                }
            }
            if (!value) {
                return;
            }

            pending = PENDING_UNDEFINED;
        }

        @Override
        public void onMediaPrepared(final IMediaPlayer iMediaPlayer) {
            logV("onMediaPrepared-player:" + iMediaPlayer.toString());
            // The prepared player goes to dispatchReady; state is not changed here.
            dispatchReady(iMediaPlayer);
        }

        @Override
        public void onMediaStart() {
            logV("onMediaStart----------------------------------");

            // onMediaStart and onMediaPlay both confirm either a start or a resume.
            onResult(true, null, PENDING_START, PENDING_RESUME);
        }

        @Override
        public void onMediaPause(final boolean isPause) {
            logV("---IMediaPlayLifecycleListener---onMediaPause---paused---" + isPause);

            onResult(true, null, PENDING_PAUSE);
        }

        @Override
        public void onMediaPlay() {
            logV("onMediaPlay-----------------------------------");

            onResult(true, null, PENDING_START, PENDING_RESUME);
        }

        @Override
        public void onMediaSeekTo(final int i) {
            logI("onMediaSeekTo---position---" + i);
        }

        @Override
        public void onMediaError(final IMediaPlayer iMediaPlayer, final int i, final int i1) {
            logI("onMediaError---code----" + i);
            logI("onMediaError---extra---" + i1);
            // The toast shows only with verbose logging on; otherwise the error reaches callers
            // only through dispatchError.
            if (LOG_ENABLE) {
                ToastUtils.showShort(center.getView().getContext(), "视频获取异常，请稍后重试");
            }
            // -100 differs from every other value assigned to state, and it stays until reset,
            // prepare, completion or destroy assigns a new one.
            state = -100;
            // Every label is listed, so any outstanding request is cleared.
            onResult(false, null, PENDING_PREPARE, PENDING_START, PENDING_PAUSE, PENDING_RESUME, PENDING_STOP, PENDING_RESET);

            dispatchError(i, i1);
        }

        @Override
        public void onMediaInfo(final IMediaPlayer iMediaPlayer, final long l, final long l1, final long l2, final Object o) {
            logI("onMediaInfo---what----" + l);
            logI("onMediaInfo---l0------" + l1);
            logI("onMediaInfo---l1------" + l2);
            logI("onMediaInfo---extra---" + o);

            // The what code is narrowed to int for dispatchInfo; the other two longs are only
            // logged.
            dispatchInfo((int) l, o);
        }

        @Override
        public void onMediaComplete() {
            logV("onMediaComplete-------------------------------");
            // State returns to 2 before reStart, so playback loops after each completion.
            state = 2;
            reStart();
        }

        @Override
        public void onMediaClose() {
            logV("onMediaClose----------------------------------");
        }

        @Override
        public void onMediaScreenChanged(final MediaPlayScreenType type) {
            logI("onMediaScreenChanged---type---" + type);
        }

        @Override
        public void onMediaProgressChanged(final int position, final int duration, final int total) {
            logI("onMediaProgressChanged---position-" + position);
            // Progress goes out as position over total; the duration argument is not forwarded.
            dispatchProgress(position, total, null);

            // A progress tick shows that playback is running, so an outstanding start or resume is
            // cleared even if onMediaStart never arrived.
            if (PENDING_START.equals(pending) || PENDING_RESUME.equals(pending)) {
                pending = PENDING_UNDEFINED;
            }
        }
    }

    static {
        // Runs once when the class loads and writes static fields of MediaAdapteManager, so this
        // adapter and the nulled adapters apply to every user of that manager in the process, not
        // just this player.
        MediaAdapteManager.mConfigAdapter = new ConfigAdapter() {
            @Override
            public String getConfig(final String s0, final String s1, final String s2) {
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
}
