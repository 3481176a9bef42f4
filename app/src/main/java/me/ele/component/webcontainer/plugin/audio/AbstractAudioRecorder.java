/*
 * Base for audio recorders that report their outcome to an optional listener and manage audio
 * focus. Subclasses mark when recording has begun and call checkStarted to turn a missing start
 * into a failure. They report the end through notifyRecordSuccess or notifyRecordFailed, which
 * both run on the main thread; the finished flag lets only the first of them reach the listener,
 * followed by onRecordFinished. Audio focus is requested and abandoned on the main thread, and
 * audioFocusGranted tracks whether it is held. Every method first checks whether a replacement is
 * registered under its key in $ipChange and, if so, forwards its arguments there instead of
 * running its own body.
 */
package me.ele.component.webcontainer.plugin.audio;

import android.content.Context;
import android.media.AudioManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

import me.ele.base.utils.MainHandler2;

public abstract class AbstractAudioRecorder {
    /**
     * When support is reported for a key, the call goes through this object, with the receiver
     * (for instance methods) and the arguments packed into an Object array.
     */
    private static transient IpChange $ipChange;
    static final int MAX_RECORD_DURATION_MS = 60000;

    static final String TAG = "WVVoiceRecorder";
    @NonNull
    protected final Context context;
    protected final int sampleRate;
    protected final int channelCount;
    @Nullable
    protected RecordListener listener;
    // Set once the listener has been told the result, so it is only reported once.
    private boolean finished = false;
    /**
     * Set only by markStarted; checkStarted reads it to decide whether starting failed.
     */
    private boolean started = false;
    /**
     * Read and written only inside runnables passed to runOnMainThread, so focus requests and
     * releases see it in the order they reach the main thread.
     */
    private boolean audioFocusGranted = false;

    /**
     * Success or failure reaches the listener at most once per recorder, each time followed by
     * onRecordFinished; onRecordStarted is delivered separately on whatever thread notifies it.
     */
    interface RecordListener {
        void onRecordStarted();

        void onRecordSuccess(File file, long duration);

        void onRecordFailed(Throwable error);

        void onRecordFinished();
    }

    public AbstractAudioRecorder(@NonNull Context context, @Nullable RecordListener listener, int sampleRate, int channelCount) {
        this.context = context;
        this.listener = listener;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }

    /**
     * Queued notices read the field when they run, so a listener set before they execute receives
     * them.
     */
    public void setListener(@Nullable RecordListener listener) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "66314")) {
            this.listener = listener;
        } else {
            change.ipc$dispatch("66314", new Object[]{this, listener});
        }
    }

    static class RecordStartException extends Exception {
        RecordStartException(String msg) {
            super(msg);
        }
    }

    public void markStarted() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "66318")) {
            this.started = true;
        } else {
            change.ipc$dispatch("66318", new Object[]{this});
        }
    }

    /**
     * Reports a failure when markStarted has not been called; if a result was already delivered,
     * the finished guard turns this report into a no-op.
     */
    public void checkStarted() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "66319")) {
            if (!this.started) {
                notifyRecordFailed(new Throwable("AudioRecord did not start"));
            }
        } else {
            change.ipc$dispatch("66319", new Object[]{this});
        }
    }

    public boolean isStarted() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "66307") ? ((Boolean) change.ipc$dispatch("66307", new Object[]{this})).booleanValue() : this.started;
    }

    protected void notifyRecordStarted() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "66304")) {
            // Unlike the success and failure notices, this calls the listener on the current
            // thread instead of switching to the main thread, and it ignores the finished flag.
            RecordListener recordListener = this.listener;
            if (recordListener != null) {
                recordListener.onRecordStarted();
                return;
            }
            return;
        }
        change.ipc$dispatch("66304", new Object[]{this});
    }

    protected void notifyRecordSuccess(final File file, final long duration) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "66305")) {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (!AndroidInstantRuntime.support(change, "66351")) {
                        // finished is set even when no listener is present, so a later result is
                        // dropped rather than delivered to a listener set afterwards.
                        if (!AbstractAudioRecorder.this.finished) {
                            AbstractAudioRecorder.this.finished = true;
                            if (AbstractAudioRecorder.this.listener != null) {
                                AbstractAudioRecorder.this.listener.onRecordSuccess(file, duration);
                                AbstractAudioRecorder.this.listener.onRecordFinished();
                            }
                        }
                    } else {
                        change.ipc$dispatch("66351", new Object[]{this});
                    }
                }
            });
        } else {
            change.ipc$dispatch("66305", new Object[]{this, file, Long.valueOf(duration)});
        }
    }

    protected void notifyRecordFailed(final Throwable error) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "66302")) {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (!AndroidInstantRuntime.support(change, "66335")) {
                        // Whichever of success or failure runs first on the main thread wins, e.g.
                        // a checkStarted failure queued before a success hides that success from
                        // the listener.
                        if (!AbstractAudioRecorder.this.finished) {
                            AbstractAudioRecorder.this.finished = true;
                            if (AbstractAudioRecorder.this.listener != null) {
                                AbstractAudioRecorder.this.listener.onRecordFailed(error);
                                AbstractAudioRecorder.this.listener.onRecordFinished();
                            }
                        }
                    } else {
                        change.ipc$dispatch("66335", new Object[]{this});
                    }
                }
            });
        } else {
            change.ipc$dispatch("66302", new Object[]{this, error});
        }
    }

    protected void requestAudioFocus() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "66311")) {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (!AndroidInstantRuntime.support(change, "66324")) {
                        // A second request is skipped while focus is believed held.
                        if (!AbstractAudioRecorder.this.audioFocusGranted) {
                            AudioManager audioManager = (AudioManager) AbstractAudioRecorder.this.context.getSystemService("audio");
                            boolean granted = true;
                            if (audioManager != null) {
                                AbstractAudioRecorder abstractAudioRecorder = AbstractAudioRecorder.this;
                                // Only a return of 1 counts as granted; any other result leaves
                                // the flag false, so abandonAudioFocus does nothing and the next
                                // request tries again. A null AudioManager also leaves the flag
                                // unchanged.
                                if (audioManager.requestAudioFocus(null, 3, 2) != 1) {
                                    granted = false;
                                }
                                abstractAudioRecorder.audioFocusGranted = granted;
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    change.ipc$dispatch("66324", new Object[]{this});
                }
            });
        } else {
            change.ipc$dispatch("66311", new Object[]{this});
        }
    }

    protected void abandonAudioFocus() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "66310")) {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (!AndroidInstantRuntime.support(change, "66331")) {
                        // There is nothing to release unless an earlier request was granted.
                        if (!AbstractAudioRecorder.this.audioFocusGranted) {
                            return;
                        }
                        AudioManager audioManager = (AudioManager) AbstractAudioRecorder.this.context.getSystemService("audio");
                        boolean stillGranted = false;
                        if (audioManager != null) {
                            AbstractAudioRecorder abstractAudioRecorder = AbstractAudioRecorder.this;
                            // A release that does not return 1 leaves focus treated as held, so a
                            // later abandonAudioFocus call tries again.
                            if (audioManager.abandonAudioFocus(null) != 1) {
                                stillGranted = true;
                            }
                            abstractAudioRecorder.audioFocusGranted = stillGranted;
                            return;
                        }
                        return;
                    }
                    change.ipc$dispatch("66331", new Object[]{this});
                }
            });
        } else {
            change.ipc$dispatch("66310", new Object[]{this});
        }
    }

    // Runs directly when already on the main looper's thread, otherwise posts to it.
    public static void runOnMainThread(@NonNull Runnable runnable) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "66312")) {
            // Running inline means that, when called on the main thread, notify callbacks fire
            // before the notify method returns; from other threads they run later, in the order
            // they were posted.
            if (MainHandler2.handler.getLooper().getThread() == Thread.currentThread()) {
                runnable.run();
            } else {
                MainHandler2.handler.post(runnable);
            }
        } else {
            change.ipc$dispatch("66312", new Object[]{runnable});
        }
    }
}
