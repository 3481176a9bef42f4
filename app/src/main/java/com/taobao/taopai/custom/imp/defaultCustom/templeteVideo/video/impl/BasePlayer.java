/*
 * Gives Player implementations listener bookkeeping and event delivery, so subclasses only call
 * the protected dispatch methods when their engine reports a change. Every add, remove and
 * dispatch is wrapped in a Runnable and posted to a main-looper Handler, so the listener sets are
 * read and changed only on the main thread, in the order the posts were made. Because changes are
 * queued rather than applied at once, a listener may add or remove listeners from inside its own
 * callback without disturbing the loop in progress. Each event kind has its own insertion-ordered
 * set, except that buffering begin and end share one.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.impl;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.Player;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * desc   : 播放器实现的基类
 */
abstract class BasePlayer implements Player {

    /**
     * LinkedHashSet keeps registration order for delivery and ignores a second add of the same
     * listener; these sets are touched only inside posted main-thread Runnables.
     */
    @NonNull
    private Set<OnReadyListener> onReadyListeners;

    @NonNull
    private Set<OnPlayingListener> onPlayingListeners;

    @NonNull
    private Set<OnIdleListener> onIdleListeners;

    @NonNull
    private Set<OnInfoListener> onInfoListeners;

    @NonNull
    private Set<OnBufferingListener> onBufferingListeners;

    @NonNull
    private Set<OnErrorListener> onErrorListeners;

    @NonNull
    private Set<OnVideoSizeListener> onVideoSizeListeners;

    @NonNull
    private Set<OnProgressListener> onProgressListeners;

    @NonNull
    private Set<OnCompleteListener> onCompleteListeners;

    /**
     * Bound to the main looper explicitly, so the constructor may run on any thread.
     */
    private Handler mHandler;

    private final String LOG_TAG = "BasePlayer";

    BasePlayer() {
        onReadyListeners = new LinkedHashSet<>();
        onPlayingListeners = new LinkedHashSet<>();
        onIdleListeners = new LinkedHashSet<>();
        onInfoListeners = new LinkedHashSet<>();
        onBufferingListeners = new LinkedHashSet<>();
        onErrorListeners = new LinkedHashSet<>();
        onVideoSizeListeners = new LinkedHashSet<>();
        onProgressListeners = new LinkedHashSet<>();
        onCompleteListeners = new LinkedHashSet<>();
        mHandler = new Handler(Looper.getMainLooper());
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listener's OPERATION
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void reStart() {

    }

    /**
     * Registration is posted even when called on the main thread, so the listener is not yet in
     * the set when this returns; it still sees any dispatch posted later from the same thread,
     * since the Handler runs posts in order.
     */
    @Override
    @SuppressWarnings("unused")
    public void addOnReadyListener(@NonNull final OnReadyListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onReadyListeners.add(listener);
            }
        });
    }

    /**
     * Removal is deferred the same way, so an event posted before this call still reaches the
     * listener.
     */
    @Override
    @SuppressWarnings("unused")
    public void removeOnReadyListener(@NonNull final OnReadyListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onReadyListeners.remove(listener);
            }
        });
    }

    @Override
    @SuppressWarnings("unused")
    public void addOnPlayingListener(@NonNull final OnPlayingListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onPlayingListeners.add(listener);
            }
        });
    }

    @Override
    @SuppressWarnings("unused")
    public void removeOnPlayingListener(@NonNull final OnPlayingListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onPlayingListeners.remove(listener);
            }
        });
    }

    /**
     * The remaining add and remove pairs follow the same posted pattern; removing a listener that
     * was never added leaves the set unchanged.
     */
    @Override
    @SuppressWarnings("unused")
    public void addOnIdleListener(@NonNull final OnIdleListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onIdleListeners.add(listener);
            }
        });
    }

    @Override
    @SuppressWarnings("unused")
    public void removeOnIdleListener(@NonNull final OnIdleListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onIdleListeners.remove(listener);
            }
        });
    }

    @Override
    @SuppressWarnings("unused")
    public void addOnInfoListener(@NonNull final OnInfoListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onInfoListeners.add(listener);
            }
        });
    }

    @Override
    @SuppressWarnings("unused")
    public void removeOnInfoListener(@NonNull final OnInfoListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onInfoListeners.remove(listener);
            }
        });
    }

    @Override
    @SuppressWarnings("unused")
    public void addOnBufferingListener(@NonNull final OnBufferingListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onBufferingListeners.add(listener);
            }
        });
    }

    @Override
    @SuppressWarnings("unused")
    public void removeOnBufferingListener(@NonNull final OnBufferingListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onBufferingListeners.remove(listener);
            }
        });
    }

    @Override
    @SuppressWarnings("unused")
    public void addOnErrorListener(@NonNull final OnErrorListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onErrorListeners.add(listener);
            }
        });
    }

    @Override
    @SuppressWarnings("unused")
    public void removeOnErrorListener(@NonNull final OnErrorListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onErrorListeners.remove(listener);
            }
        });
    }

    /**
     * Size listeners form their own set, so a size change reaches only listeners registered here,
     * not info listeners.
     */
    @Override
    @SuppressWarnings("unused")
    public void addVideoSizeListener(@NonNull final OnVideoSizeListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onVideoSizeListeners.add(listener);
            }
        });
    }

    @Override
    @SuppressWarnings("unused")
    public void removeVideoSizeListener(@NonNull final OnVideoSizeListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onVideoSizeListeners.remove(listener);
            }
        });
    }

    /**
     * Progress listeners are held apart because dispatchProgress may be called often and each call
     * posts its own Runnable.
     */
    @Override
    @SuppressWarnings("unused")
    public void addOnProgressListener(@NonNull final OnProgressListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onProgressListeners.add(listener);
            }
        });
    }

    @Override
    @SuppressWarnings("unused")
    public void removeOnProgressListener(@NonNull final OnProgressListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onProgressListeners.remove(listener);
            }
        });
    }

    @Override
    @SuppressWarnings("unused")
    public void addOnCompleteListener(@NonNull final OnCompleteListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onCompleteListeners.add(listener);
            }
        });
    }

    @Override
    @SuppressWarnings("unused")
    public void removeOnCompleteListener(@NonNull final OnCompleteListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onCompleteListeners.remove(listener);
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // EVENT PROXY
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 分发可以进行播放事件
     *
     * @param extra 额外的对象
     */
    @SuppressWarnings("WeakerAccess")
    protected void dispatchReady(final @Nullable Object extra) {
        // Reaches the listeners whose add was posted earlier and not undone by an earlier posted
        // remove, since the queue runs posts in order.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnReadyListener listener : onReadyListeners) {
                    listener.onReady(BasePlayer.this, extra);
                }
            }
        });
    }

    /**
     * 分发播放中事件
     *
     * @param what  子类自己定义的事件值
     * @param extra 额外的对象
     */
    @SuppressWarnings("WeakerAccess")
    protected void dispatchPlaying(final int what, final @Nullable Object extra) {
        // what is passed through exactly as the subclass chose it; this class gives it no meaning.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnPlayingListener listener : onPlayingListeners) {
                    listener.onPlaying(BasePlayer.this, what, extra);
                }
            }
        });
    }

    /**
     * 分发闲置事件
     *
     * @param what  子类自己定义的事件值
     * @param extra 额外的对象
     */
    @SuppressWarnings("WeakerAccess")
    protected void dispatchIdle(final int what, final @Nullable Object extra) {
        // Idle, playing, info and error codes never mix, because each kind iterates only its own
        // listener set.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnIdleListener listener : onIdleListeners) {
                    listener.onIdle(BasePlayer.this, what, extra);
                }
            }
        });
    }

    /**
     * 分发消息事件
     *
     * @param what  子类自己定义的事件值
     * @param extra 额外的对象
     */
    @SuppressWarnings("WeakerAccess")
    protected void dispatchInfo(final int what, final @Nullable Object extra) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnInfoListener listener : onInfoListeners) {
                    listener.onInfo(BasePlayer.this, what, extra);
                }
            }
        });
    }

    /**
     * 分发缓冲开始
     *
     * @param extra 额外的对象
     */
    @SuppressWarnings("WeakerAccess")
    protected void dispatchBufferingBegin(final @Nullable Object extra) {
        // Begin and end both iterate onBufferingListeners, so one registered buffering listener
        // receives both onBegin and onEnd.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnBufferingListener listener : onBufferingListeners) {
                    listener.onBegin(BasePlayer.this, extra);
                }
            }
        });
    }

    /**
     * 分发缓冲结束
     *
     * @param extra 额外的对象
     */
    @SuppressWarnings("WeakerAccess")
    protected void dispatchBufferingEnd(final @Nullable Object extra) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnBufferingListener listener : onBufferingListeners) {
                    listener.onEnd(BasePlayer.this, extra);
                }
            }
        });
    }

    /**
     * 分发错误事件
     *
     * @param what  子类自己定义的事件值
     * @param extra 额外的对象
     */
    @SuppressWarnings("WeakerAccess")
    protected void dispatchError(final int what, final @Nullable Object extra) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnErrorListener listener : onErrorListeners) {
                    listener.onError(BasePlayer.this, what, extra);
                }
            }
        });
    }

    /**
     * 分发视频大小改变事件
     *
     * @param width  视频宽度
     * @param height 视频高度
     * @param extra  额外的对象
     */
    @SuppressWarnings("WeakerAccess")
    protected void dispatchVideoSize(final int width, final int height, final @Nullable Object extra) {
        // width and height are forwarded unchecked, using the values captured when this method was
        // called.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnVideoSizeListener listener : onVideoSizeListeners) {
                    listener.onVideoSize(BasePlayer.this, width, height, extra);
                }
            }
        });
    }

    /**
     * 分发进度改变事件
     *
     * @param position 当前位置
     * @param duration 视频总长度
     * @param extra    额外的对象
     */
    @SuppressWarnings("WeakerAccess")
    protected void dispatchProgress(final @IntRange(from = 0) long position, final
    @IntRange(from = 0) long duration, final @Nullable Object extra) {

        // position and duration are captured per call, so a burst of progress calls delivers every
        // value in order rather than only the latest.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnProgressListener listener : onProgressListeners) {
                    listener.onProgress(BasePlayer.this, position, duration, extra);
                }
            }
        });
    }

    /**
     * 分发播放完成事件
     *
     * @param extra 额外的对象
     */
    @SuppressWarnings("WeakerAccess")
    protected void dispatchComplete(final @Nullable Object extra) {
        // Completion arrives after any event posted earlier from the same thread, such as a final
        // progress update.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnCompleteListener listener : onCompleteListeners) {
                    listener.onComplete(BasePlayer.this, extra);
                }
            }
        });
    }

    /**
     * 主线程runnable
     */
    private void runOnMainThread(@NonNull Runnable runnable) {
        // Posts even when already on the main thread, unlike UiThreadUtils.run; this deferral is
        // what keeps a callback's add or remove from altering a set while a dispatch loop is
        // iterating it, which would otherwise throw ConcurrentModificationException.
        mHandler.post(runnable);
    }

}
