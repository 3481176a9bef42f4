/*
 * Animates a TextView label by appending one to three dots in a repeating cycle. createAnimator
 * builds an endlessly repeating integer ValueAnimator and wraps it, together with its update
 * listener, in an AnimatorHandle. On each frame the listener posts the current value as a message
 * to a handler on the main looper, and the handler rewrites the view's text. startAnimator and
 * stopAnimator are the entry points and ignore null handles. Stopping clears queued messages
 * before cancelling, so no stale text arrives afterwards.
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
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

public class TextDotsAnimator {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(357084499);
    }

    private static DotsTextHandler createHandler(@NonNull TextView view) {
        // When the runtime reports a replacement registered for this method id, the call is
        // forwarded to it and the body below is skipped; the same guard opens every method in this
        // class.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106373")) {
            return (DotsTextHandler) change.ipc$dispatch("106373", new Object[]{view});
        }
        return new DotsTextHandler(view);
    }

    public static AnimatorHandle createAnimator(@NonNull TextView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106370")) {
            return (AnimatorHandle) change.ipc$dispatch("106370", new Object[]{view});
        }
        // ofInt(0, 3) yields values 0 through 3 across each 500 ms cycle and repeats until
        // cancelled; the handler folds 3 back onto the first suffix.
        ValueAnimator va = ValueAnimator.ofInt(0, 3).setDuration(500);
        va.setRepeatCount(ValueAnimator.INFINITE);
        DotsUpdateListener updateListener = new DotsUpdateListener(createHandler(view));
        va.addUpdateListener(updateListener);
        return new AnimatorHandle(va, updateListener);
    }

    public static void startAnimator(@Nullable AnimatorHandle animatorHandle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106375")) {
            change.ipc$dispatch("106375", new Object[]{animatorHandle});
            return;
        }
        // The isRunning check makes a repeated start a no-op instead of restarting the cycle.
        if (animatorHandle != null && !animatorHandle.isRunning()) {
            animatorHandle.start();
        }
    }

    public static void stopAnimator(@Nullable AnimatorHandle animatorHandle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106368")) {
            change.ipc$dispatch("106368", new Object[]{animatorHandle});
            return;
        }
        // Stopping an animator that is not running does nothing, including leaving any queued
        // messages untouched.
        if (animatorHandle != null && animatorHandle.isRunning()) {
            animatorHandle.stop();
        }
    }

    /**
     * Keeps the animator together with its listener, so stop can reach the listener's handler and
     * clear it.
     */
    public static final class AnimatorHandle {
        private static transient IpChange $ipChange;
        private final ValueAnimator animator;
        private final DotsUpdateListener listener;

        static {
            ReportUtil.addClassCallTime(-1732237983);
        }

        public AnimatorHandle(@NonNull ValueAnimator animator, @NonNull DotsUpdateListener listener) {
            this.animator = animator;
            this.listener = listener;
        }

        public boolean isRunning() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "106407")) {
                return (Boolean) change.ipc$dispatch("106407", new Object[]{this});
            }
            return animator.isRunning();
        }

        public void start() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "106414")) {
                change.ipc$dispatch("106414", new Object[]{this});
                return;
            }
            animator.start();
        }

        public void stop() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "106404")) {
                change.ipc$dispatch("106404", new Object[]{this});
                return;
            }
            // Pending messages are cleared first; otherwise a message queued by an earlier frame
            // could still set the text after the cancel.
            cancelPendingUpdates();
            animator.cancel();
        }

        void cancelPendingUpdates() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "106410")) {
                change.ipc$dispatch("106410", new Object[]{this});
                return;
            }
            // A null token removes every pending callback and message on this handler, not only
            // update messages.
            listener.handler.removeCallbacksAndMessages(null);
        }
    }

    public static final class DotsUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private static transient IpChange $ipChange;
        private final DotsTextHandler handler;

        static {
            ReportUtil.addClassCallTime(-1762524145);
            ReportUtil.addClassCallTime(1499308443);
        }

        private DotsUpdateListener(@NonNull DotsTextHandler handler) {
            this.handler = handler;
        }

        @UiThread
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "106380")) {
                change.ipc$dispatch("106380", new Object[]{this, animation});
                return;
            }
            // An ofInt animator hands out its values boxed as Integer, which this cast unboxes.
            int value = (int) animation.getAnimatedValue();
            // The text is not set here. The frame value travels as arg1 of a message to the
            // handler, which holds the only reference to the view.
            handler.sendMessage(DotsTextHandler.obtainUpdateMessage(handler, value));
        }
    }

    @UiThread
    public static final class DotsTextHandler extends Handler {
        private static transient IpChange $ipChange;
        private static final String labelPrefix = "定位中";
        private static final String[] DOT_SUFFIXES = new String[]{".", "..", "..."};
        private static final int DOT_SUFFIX_COUNT = DOT_SUFFIXES.length;
        /**
         * Held weakly so that a running animator does not keep the TextView alive; once the view
         * is collected, updates are dropped.
         */
        private final WeakReference<TextView> viewRef;

        private static final int MESSAGE_UPDATE = 38;

        static {
            ReportUtil.addClassCallTime(-708914689);
        }

        private DotsTextHandler(@NonNull TextView view) {
            // Bound to the main looper, so setText always runs on the UI thread whichever thread
            // sends the message.
            super(Looper.getMainLooper());
            this.viewRef = new WeakReference<>(view);
        }

        static Message obtainUpdateMessage(@NonNull Handler handler, int arg0) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "106387")) {
                return (Message) change.ipc$dispatch("106387", new Object[]{handler, arg0});
            }
            // obtainMessage takes a Message from the shared pool with this handler as its target,
            // avoiding an allocation on every frame.
            Message msg = handler.obtainMessage(MESSAGE_UPDATE);
            msg.arg1 = arg0;
            return msg;
        }

        @Override
        public void handleMessage(Message msg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "106391")) {
                change.ipc$dispatch("106391", new Object[]{this, msg});
                return;
            }
            super.handleMessage(msg);
            if (msg.what == MESSAGE_UPDATE) {
                TextView view = viewRef.get();
                if (view != null) {
                    // Example: value 3 gives 3 % 3 = 0, so the label shows one dot, the same as
                    // value 0; value 2 shows three dots.
                    final int dot = msg.arg1 % DOT_SUFFIX_COUNT;
                    view.setText(labelPrefix + DOT_SUFFIXES[dot]);
                }
            }
        }
    }
}
