/*
 * Abstract base for media players. Subclasses implement playback control (playing and realized
 * targets, seeking, duration) and report events through the protected final dispatch methods. Each
 * dispatch method forwards to the one registered callback of that kind, or does nothing when none
 * is set. Setting a callback replaces the previous one, and null clears it. The width, height,
 * metadata and completion getters return 0 or false unless a subclass overrides them.
 */
package com.taobao.taopai.media;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class MediaPlayer2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1758655618);
    }

    /**
     * Receives progress values reported by a subclass through dispatchProgress.
     */
    public interface OnProgressCalback {
        public void onProgress(MediaPlayer2 player, int progress);
    }

    /**
     * The meaning of state and arg0 is set by whichever subclass calls dispatchStateChanged.
     */
    public interface OnStateChangedCallback {
        public void onStateChanged(MediaPlayer2 player, int state, int arg0);
    }

    public interface OnSeekCompleteCallback {
        public void onSeekComplete(MediaPlayer2 player);
    }

    public interface OnCompletionCallback {
        public void onCompletion(MediaPlayer2 player);
    }

    /**
     * The throwable may be null when the error is reported only by codes.
     */
    public interface OnErrorCallback {
        public void onError(MediaPlayer2 player, int type, int what, Throwable t);
    }

    /**
     * At most one listener per event kind; each field is null until its setter is called.
     */
    private OnProgressCalback onProgressCalback;
    private OnStateChangedCallback onStateChangedCallback;
    private OnSeekCompleteCallback onSeekCompleteCallback;
    private OnCompletionCallback onCompletionCallback;
    private OnErrorCallback onErrorCallback;

    public abstract boolean isPlaying();

    public abstract boolean isTargetPlaying();

    public abstract void setTargetPlaying(boolean playing);

    public abstract void setTargetRealized(boolean realized);

    public abstract boolean seekTo(int msec);

    public abstract int getDuration();

    /**
     * Base default for players that do not report video size.
     */
    public int getVideoWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176676")) {
            return (Integer) change.ipc$dispatch("176676", new Object[]{this});
        }
        return 0;
    }

    public int getVideoHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176667")) {
            return (Integer) change.ipc$dispatch("176667", new Object[]{this});
        }
        return 0;
    }

    /**
     * Base default; subclasses that load metadata override this.
     */
    public boolean hasMetadata() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176683")) {
            return (Boolean) change.ipc$dispatch("176683", new Object[]{this});
        }
        return false;
    }

    /**
     * Base default; subclasses override it to report end of playback.
     */
    public boolean isCompleted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176696")) {
            return (Boolean) change.ipc$dispatch("176696", new Object[]{this});
        }
        return false;
    }

    public void setOnProgressCallback(OnProgressCalback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176739")) {
            change.ipc$dispatch("176739", new Object[]{this, callback});
            return;
        }
        // Replaces any earlier listener; passing null stops progress dispatch.
        this.onProgressCalback = callback;
    }

    protected final void dispatchProgress(int progress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176616")) {
            change.ipc$dispatch("176616", new Object[]{this, progress});
            return;
        }
        // Events raised while no listener is set are dropped, not queued.
        if (null != this.onProgressCalback) {
            this.onProgressCalback.onProgress(this, progress);
        }
    }

    public void setOnStateChangedCallback(OnStateChangedCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176756")) {
            change.ipc$dispatch("176756", new Object[]{this, callback});
            return;
        }
        // Replaces any earlier listener; null disables state dispatch.
        this.onStateChangedCallback = callback;
    }

    protected final void dispatchStateChanged(int state, int arg0) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176640")) {
            change.ipc$dispatch("176640", new Object[]{this, state, arg0});
            return;
        }
        if (null != this.onStateChangedCallback) {
            this.onStateChangedCallback.onStateChanged(this, state, arg0);
        }
    }

    public void setOnSeekComplete(OnSeekCompleteCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176744")) {
            change.ipc$dispatch("176744", new Object[]{this, callback});
            return;
        }
        // Replaces any earlier listener; null disables seek-complete dispatch.
        this.onSeekCompleteCallback = callback;
    }

    protected final void dispatchSeekComplete() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176627")) {
            change.ipc$dispatch("176627", new Object[]{this});
            return;
        }
        if (null != this.onSeekCompleteCallback) {
            this.onSeekCompleteCallback.onSeekComplete(this);
        }
    }

    public void setOnCompletionCallback(OnCompletionCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176717")) {
            change.ipc$dispatch("176717", new Object[]{this, callback});
            return;
        }
        // Replaces any earlier listener; null disables completion dispatch.
        this.onCompletionCallback = callback;
    }

    protected final void dispatchCompletion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176563")) {
            change.ipc$dispatch("176563", new Object[]{this});
            return;
        }
        if (null != this.onCompletionCallback) {
            this.onCompletionCallback.onCompletion(this);
        }
    }

    public void setOnErrorCallback(OnErrorCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176723")) {
            change.ipc$dispatch("176723", new Object[]{this, callback});
            return;
        }
        // Replaces any earlier listener; null disables error dispatch.
        this.onErrorCallback = callback;
    }

    /**
     * The core error path: both overloads below end here with the same null check.
     */
    protected final void dispatchError(int type, int what, @Nullable Throwable t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176580")) {
            change.ipc$dispatch("176580", new Object[]{this, type, what, t});
            return;
        }
        if (null != this.onErrorCallback) {
            this.onErrorCallback.onError(this, type, what, t);
        }
    }

    protected final void dispatchError(int type, int what) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176592")) {
            change.ipc$dispatch("176592", new Object[]{this, type, what});
            return;
        }
        // Code-only errors are forwarded with a null throwable.
        dispatchError(type, what, null);
    }

    protected final void dispatchError(Throwable t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176601")) {
            change.ipc$dispatch("176601", new Object[]{this, t});
            return;
        }
        // Throwable-only errors are reported as type 1 with what 0.
        dispatchError(1, 0, t);
    }

    /**
     * No effect in the base class beyond the patch hook; subclasses may override it to apply a
     * priority.
     */
    public void setPriority(int level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176766")) {
            change.ipc$dispatch("176766", new Object[]{this, level});
        }
    }
}
