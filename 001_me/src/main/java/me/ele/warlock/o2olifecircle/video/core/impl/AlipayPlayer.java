/*
 * Adapts a SightVideoPlayView to the Player contract through BasePlayer. create(Context) builds
 * the view once and registers listeners that turn the view's callbacks into BasePlayer dispatch
 * calls. Commands such as prepare, start, pause and seek forward to that view and do nothing while
 * it is null, but source(String), scale(int) and mute(boolean) call it directly, so create must
 * come first. Most getters return fixed values rather than reading the view. The total field is
 * shared between start/stop and the progress listener.
 */
package me.ele.warlock.o2olifecircle.video.core.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoPlayParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView;

import me.ele.warlock.o2olifecircle.video.core.Player;

/**
 * Sight 播放器。
 */

public class AlipayPlayer extends BasePlayer {
    public static final boolean LOG = true;
    public static final boolean LOG_PROGRESS = false;
    public static final String TAG = AlipayPlayer.class.getSimpleName();
    /**
     * Cached duration passed with each progress dispatch; start and stop reset it to 0 so the next
     * progress tick re-reads it from the view.
     */
    public long total = 0;
    public SightVideoPlayView view;
    public VideoPlayParams viewParams;

    /**
     * Command codes stored in pending; the prepared, info and error callbacks clear it back to
     * PENDING_NIL when it matches what they handle.
     */
    public static final int PENDING_NIL = -1;
    public static final int PENDING_PREPARE = 0;
    public static final int PENDING_START = 1;
    public static final int PENDING_PAUSE = 2;
    public static final int PENDING_RESUME = 3;
    public static final int PENDING_STOP = 4;
    public int pending = PENDING_NIL;

    @Override
    public void create(@NonNull Context context) {
        logV("---create--------------------------------------------------------------------------");
        logI("---create---context---" + context);
        // The null check makes create idempotent: a second call keeps the existing view,
        // construction params and listeners.
        if (view == null) {
            viewParams = new VideoPlayParams();
            viewParams.mType = VideoPlayParams.TYPE_URL;
            viewParams.mBizId = ""; // 根据自己业务设置业务类型
            viewParams.mProgressInterval = 10; // 设置进度回调间隔
            view = new SightVideoPlayView(context, viewParams);
            // A View flag that keeps the screen awake while this view is visible during playback.
            view.setKeepScreenOn(true);
            // Listeners are registered only here, once, right after the view is constructed.
            initListeners();
        }
    }

    @Override
    public void prepare(@NonNull Player.Param param) {
        logV("---prepare------------------------------------------------------------------------");
        logI("---prepare---param---" + param);
        if (view != null) {
            // A fresh params object is built on each prepare and carries only the source as video
            // id and the audio flag; the type, biz id and interval set on viewParams in create are
            // not copied into it.
            VideoPlayParams videoParams = new VideoPlayParams();
            videoParams.mVideoId = param.source();
            videoParams.mEnableAudio = !param.mute();
            view.setVideoParams(videoParams);
            view.setLooping(param.looping());
            // Scale 0 selects auto fit-center and 1 selects center-crop; any other value leaves
            // the view's current scaling untouched.
            if (0 == param.scale()) {
                view.setAutoFitCenter(true);
            }
            if (1 == param.scale()) {
                view.setCenterCropped();
            }
        }
    }

    @Override
    public void start() {
        logV("---start---------------------------------------------------------------------------");
        if (view != null) {
            // Clearing total makes the first progress tick after start fetch the duration again,
            // for example after a different source was prepared.
            total = 0;
            view.start();
        }
    }

    @Override
    public void pause() {
        logV("---pause---------------------------------------------------------------------------");
        if (view != null) {
            view.pause();
        }
    }

    @Override
    public void resume() {
        logV("---resume--------------------------------------------------------------------------");
        if (view != null) {
            view.resume();
        }
    }

    /**
     * Cover image calls have no effect with this player, so callers must draw any cover
     * themselves.
     */
    @Override
    public void setCoverImageDrawable(Drawable drawable, boolean autoDestroy) {
    }

    @Override
    public void setCoverImageView(ImageView imageView) {
    }

    @Override
    public void stop() {
        logV("---stop----------------------------------------------------------------------------");
        if (view != null) {
            total = 0;
            view.stop();
        }
    }

    @Override
    public void reset() {
        logV("---reset---------------------------------------------------------------------------");
        if (view != null) {
            view.reset();
        }
    }

    /**
     * Only logs; the view and its listeners stay in place after destroy.
     */
    @Override
    public void destroy() {
        logV("---destroy-------------------------------------------------------------------------");
    }

    /**
     * Reports no optional features for any flag value.
     */
    @Override
    public boolean hasFeature(long feature) {
        logV("---hasFeature----------------------------------------------------------------------");
        logI("---hasFeature---feature---" + feature);
        return false;
    }

    /**
     * Fixed -1 rather than a state read from the view; source(), scale(), position(), mute(),
     * looping(), control() and extra() likewise return constants.
     */
    @Override
    public int state() {
        return -1;
    }

    @Override
    public boolean playing() {
        return view != null ? view.isPlaying() : false;
    }

    @Nullable
    @Override
    public String source() {
        return null;
    }

    @Override
    public void source(@Nullable String source) {
        logV("---source--------------------------------------------------------------------------");
        // No null check here, so this throws if create has not run.
        view.setVideoId(source);
    }

    @Override
    public long duration() {
        // Returns 0 before create has built the view.
        return view == null ? 0 : view.getDuration();
    }

    @Override
    public void seek(long position) {
        logV("---seek----------------------------------------------------------------------------");
        if (view != null) {
            view.seekTo(position);
        }
    }

    @Override
    public int scale() {
        return -1;
    }

    @Override
    public void scale(int scale) {
        logV("---scale---------------------------------------------------------------------------");
        // Same 0/1 mapping as prepare, but without a null check, so create must have run.
        if (0 == scale) {
            view.setAutoFitCenter(true);
        }
        if (1 == scale) {
            view.setCenterCropped();
        }
    }

    @Override
    public long position() {
        return 0;
    }

    @Override
    public boolean mute() {
        return false;
    }

    @Override
    public void mute(boolean mute) {
        // Calls the view directly, so create must have run; the mute() getter does not reflect
        // this value.
        view.setMute(mute);
    }

    @Override
    public boolean control() {
        return false;
    }

    @Override
    public void control(boolean control) {
    }

    @Override
    public boolean looping() {
        return false;
    }

    @Override
    public void looping(boolean looping) {
    }

    @Nullable
    @Override
    public Bundle extra() {
        return null;
    }

    @Override
    public void extra(@Nullable Bundle extra) {
    }

    @NonNull
    @Override
    public View getView() {
        // Returns the field set by create, so it is null until create has run.
        return view;
    }

    @Override
    public void registerNetworkListener(@NonNull Player.NetworkProvider provider) {

    }

    @Override
    public void deregisterNetworkListener(@NonNull Player.NetworkProvider provider) {

    }

    /**
     * Every listener forwards to a BasePlayer dispatch method, so consumers observe the view only
     * through BasePlayer's callbacks.
     */
    private void initListeners() {
        if (view != null) {
            view.setOnPreparedListener(new SightVideoPlayView.OnPreparedListener() {
                @Override
                public void onPrepared(Bundle bundle) {
                    logV("---createView---onPrepared-------------------------------------------------");
                    logI("---createView---onPrepared---bundle---" + bundle);
                    // Only a pending prepare is cleared here; any other pending command survives
                    // until its own callback.
                    if (pending == PENDING_PREPARE) {
                        pending = PENDING_NIL;
                    }
                    dispatchReady(bundle);
                }
            });
            view.setOnInfoListener(new SightVideoPlayView.OnInfoListener() {
                @Override
                public boolean onInfo(int info, Bundle bundle) {
                    boolean processed = false;
                    logV("---createView---onInfo-----------------------------------------------------");
                    logI("---createView---onInfo---info-----" + info);
                    logI("---createView---onInfo---bundle---" + bundle);
                    // Info code 3 becomes a playing dispatch whose first argument is 1 if a start
                    // was pending, 2 if a pause was pending, otherwise -1, and pending is cleared
                    // in the first two cases; every other code passes through to dispatchInfo
                    // unchanged.
                    switch (info) {
                        case 3:
                            if (PENDING_START == pending) {
                                pending = PENDING_NIL;
                                dispatchPlaying(1, bundle);
                            } else if (PENDING_PAUSE == pending) {
                                pending = PENDING_NIL;
                                dispatchPlaying(2, bundle);
                            } else {
                                dispatchPlaying(-1, bundle);
                            }
                            break;
                        default:
                            dispatchInfo(info, bundle);
                            break;
                    }
                    // Returns false for every code, including 3.
                    return processed;

                }
            });
            view.setOnBufferingUpdateListener(new SightVideoPlayView.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(int status, Bundle bundle) {
                    logV("---createView---onBufferingUpdate------------------------------------------");
                    logI("---createView---onBufferingUpdate---status---" + status);
                    logI("---createView---onBufferingUpdate---bundle---" + bundle);
                    // Status 701 begins buffering; any other status, not just one particular end
                    // code, is dispatched as buffering end.
                    if (701 == status) {
                        dispatchBufferingBegin(bundle);
                    } else {
                        dispatchBufferingEnd(bundle);
                    }
                }
            });
            view.setOnErrorListener(new SightVideoPlayView.OnPlayErrorListener() {
                @Override
                public void onError(int code, String message) {
                    logV("---createView---onError----------------------------------------------------");
                    logI("---createView---onError---code------" + code);
                    logI("---createView---onError---message---" + message);
                    // An error drops whatever command was pending, so a later prepared or info
                    // callback is not matched to it.
                    pending = PENDING_NIL;
                    dispatchError(code, message);
                }
            });
            view.setOnVideoSizeChangedListener(new SightVideoPlayView.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(int width, int height, Bundle bundle) {
                    logV("---createView---onVideoSizeChanged-----------------------------------------");
                    logI("---createView---onVideoSizeChanged---width----" + width);
                    logI("---createView---onVideoSizeChanged---height---" + height);
                    logI("---createView---onVideoSizeChanged---bundle---" + bundle);
                    dispatchVideoSize(width, height, bundle);
                }
            });
            view.setOnProgressUpateListener(new SightVideoPlayView.OnProgressUpdateListener() {
                @Override
                public void onProgressUpdate(long position) {
                    // The duration is read lazily on the first tick; if the view still reports 0
                    // it is read again next tick. Example: with a duration of 15000, ticks at 10
                    // and 20 dispatch (10, 15000) and (20, 15000).
                    if (0 == total) {
                        total = view.getDuration();
                    }
                    // No extra bundle is passed with progress updates.
                    dispatchProgress(position, total, null);
                }
            });
            view.setOnCompletionListener(new SightVideoPlayView.OnCompletionListener() {
                @Override
                public void onCompletion(Bundle bundle) {
                    logV("---createView---onCompletion-----------------------------------------------");
                    logI("---createView---onCompletion---bundle----" + bundle);
                    dispatchComplete(bundle);
                }
            });
        }
    }

    /**
     * Both log helpers have empty bodies, so every log call in this class builds its message
     * string and then discards it.
     */
    private static void logV(@NonNull String message) {
    }

    private static void logI(@NonNull String message) {
    }

    /**
     * Sight 播放器的构造器。
     */
    public static final class Creator implements Player.Creator {
        @Override
        @NonNull
        public Player create(@Nullable Player.Creator.Param param) {
            logV("---Creator---create------------------------------------------------------------");
            logI("---Creator---create---param---" + param);
            return new AlipayPlayer();
        }
    }
}
