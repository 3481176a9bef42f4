/*
 * Animates a "定位中" label with cycling trailing dots. A ValueAnimator counts from 0 to 3 every 500
 * ms and repeats forever. Each update posts a message carrying the animated value to a main-looper
 * handler, which writes the label plus DOT_FRAMES[value % 3] into a weakly held TextView.
 * createAnimation wires the animator, listener and handler into an AnimationHandle. startAnimation
 * and stopAnimation accept null and act only when the running state calls for it.
 */
package me.ele.application.ui.address.animation;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

public class LoadingTextAnimator {

    private static transient IpChange $ipChange;

    /**
     * Owns the weak view reference and applies frames; every text write goes through this
     * handler's queue.
     */
    @UiThread
    public static final class LoadingTextHandler extends Handler {
        private static transient IpChange $ipChange;
        private static final String[] DOT_FRAMES = {".", "..", "..."};
        private static final int FRAME_COUNT = DOT_FRAMES.length;
        private static final String LOCATING_TEXT = "定位中";
        private static final int MSG_UPDATE = 38;
        private final WeakReference<TextView> viewRef;

        private LoadingTextHandler(@NonNull TextView textView) {
            // Bound to the main looper, so setText runs on the UI thread whichever thread built
            // the handler.
            super(Looper.getMainLooper());
            this.viewRef = new WeakReference<>(textView);
        }

        /**
         * Builds a MSG_UPDATE message targeted at the given handler, with the frame index carried
         * in arg1.
         */
        static Message createFrameMessage(@NonNull Handler handler, int i) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "116828")) {
                return (Message) change.ipc$dispatch("116828", new Object[]{handler, i});
            }
            Message obtainMessage = handler.obtainMessage(MSG_UPDATE);
            obtainMessage.arg1 = i;
            return obtainMessage;
        }

        @Override
        public void handleMessage(Message message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "116833")) {
                change.ipc$dispatch("116833", new Object[]{this, message});
                return;
            }
            super.handleMessage(message);
            if (message.what == MSG_UPDATE) {
                // If the view has been collected, the frame is dropped silently, but the animator
                // keeps ticking until it is cancelled.
                TextView textView = this.viewRef.get();
                if (textView != null) {
                    // The modulo keeps the index in range because the animator also emits 3. For
                    // example, value 3 gives 3 % 3 = 0, which shows ".", the same frame as 0.
                    textView.setText(LOCATING_TEXT + DOT_FRAMES[message.arg1 % FRAME_COUNT]);
                }
            }
        }
    }

    private static LoadingTextHandler createHandler(@NonNull TextView textView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116881")) {
            return (LoadingTextHandler) change.ipc$dispatch("116881", new Object[]{textView});
        }
        return new LoadingTextHandler(textView);
    }


    /**
     * Bridges animator ticks to the handler by enqueuing one message per update.
     */
    public static final class LoadingTextUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private static transient IpChange $ipChange;
        private final LoadingTextHandler handler;

        private LoadingTextUpdateListener(@NonNull LoadingTextHandler loadingTextHandler) {
            this.handler = loadingTextHandler;
        }

        @Override
        @UiThread
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "116859")) {
                change.ipc$dispatch("116859", new Object[]{this, valueAnimator});
                return;
            }
            int intValue = (Integer) valueAnimator.getAnimatedValue();
            // Frames are queued rather than applied directly, so AnimationHandle.cancel can
            // discard any that have not run yet.
            this.handler.sendMessage(LoadingTextHandler.createFrameMessage(this.handler, intValue));
        }
    }


    /**
     * Keeps the animator together with its listener so that cancelling can also reach the
     * listener's handler queue.
     */
    public static final class AnimationHandle {
        private static transient IpChange $ipChange;
        private final ValueAnimator animator;
        private final LoadingTextUpdateListener updateListener;

        public AnimationHandle(@NonNull ValueAnimator valueAnimator, @NonNull LoadingTextUpdateListener loadingTextUpdateListener) {
            this.animator = valueAnimator;
            this.updateListener = loadingTextUpdateListener;
        }

        public boolean isRunning() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "116809")) {
                return (Boolean) change.ipc$dispatch("116809", new Object[]{this});
            }
            return this.animator.isRunning();
        }

        public void start() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "116813")) {
                change.ipc$dispatch("116813", new Object[]{this});
                return;
            }
            this.animator.start();
        }

        public void cancel() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "116806")) {
                change.ipc$dispatch("116806", new Object[]{this});
                return;
            }
            // Queued messages are cleared before the animator is cancelled, so frames already
            // posted cannot rewrite the text after the stop.
            removePendingMessages();
            this.animator.cancel();
        }

        void removePendingMessages() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "116811")) {
                change.ipc$dispatch("116811", new Object[]{this});
                return;
            }
            // A null token makes the Handler remove every pending callback and message on it, not
            // only MSG_UPDATE.
            this.updateListener.handler.removeCallbacksAndMessages(null);
        }
    }

    public static AnimationHandle createAnimation(@NonNull TextView textView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116878")) {
            return (AnimationHandle) change.ipc$dispatch("116878", new Object[]{textView});
        }
        // ofInt(0, 3) yields values 0 through 3 inclusive over each 500 ms cycle, and INFINITE
        // repetition means the animation runs until it is cancelled.
        ValueAnimator duration = ValueAnimator.ofInt(0, 3).setDuration(500L);
        duration.setRepeatCount(ValueAnimator.INFINITE);
        LoadingTextUpdateListener loadingTextUpdateListener = new LoadingTextUpdateListener(createHandler(textView));
        duration.addUpdateListener(loadingTextUpdateListener);
        return new AnimationHandle(duration, loadingTextUpdateListener);
    }

    public static void startAnimation(@Nullable AnimationHandle animationHandle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116885")) {
            change.ipc$dispatch("116885", new Object[]{animationHandle});
            return;
        }
        // Starting only when not running keeps repeated calls from restarting the dot cycle.
        if (animationHandle != null && !animationHandle.isRunning()) {
            animationHandle.start();
        }
    }

    public static void stopAnimation(@Nullable AnimationHandle animationHandle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116871")) {
            change.ipc$dispatch("116871", new Object[]{animationHandle});
            return;
        }
        // Cancelling only a running animation makes repeated stop calls, or a null handle, a
        // no-op.
        if (animationHandle != null && animationHandle.isRunning()) {
            animationHandle.cancel();
        }
    }
}
