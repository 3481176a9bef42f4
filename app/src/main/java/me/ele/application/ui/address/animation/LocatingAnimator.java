/*
 * Shows a "locating" label with cycling dots. startLocating builds an endlessly repeating
 * ValueAnimator over 0..3, 500 ms per cycle, and wraps it with its listener in an AnimatorHandle.
 * On each animation frame, the listener sends the current value as a tick message to a main-looper
 * DotsHandler, which sets the TextView to the fixed label plus one, two or three dots. Callers
 * pass the handle to start to begin and to stop to cancel; stop also drops queued ticks.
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

/**
 * 定位中动画
 */
public class LocatingAnimator {
    private static transient IpChange $ipChange;

    /**
     * A main-looper handler that turns tick numbers into label text; it changes the TextView only
     * from handleMessage, and ignores ticks once the view has been collected.
     */
    @UiThread
    public static final class DotsHandler extends Handler {
        private static transient IpChange $ipChange;
        private static final String LOCATING_TEXT = "定位中";
        // 点的集合
        private static final String[] DOTS = new String[]{".", "..", "..."};
        private static final int DOTS_COUNT = DOTS.length;
        // 消息类型
        private static final int MSG_TICK = 38;

        private final WeakReference<TextView> textViewRef;

        private DotsHandler(@NonNull TextView textView) {
            // Bound to the main looper whatever thread builds it, so handleMessage runs on the UI
            // thread, where setText is allowed.
            super(Looper.getMainLooper());
            this.textViewRef = new WeakReference<>(textView);
        }

        static Message obtainTickMessage(
            @NonNull Handler handler,
            int tickTime
        ) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "89632")) {
                return (Message) change.ipc$dispatch("89632", new Object[]{handler, tickTime});
            }
            // obtainMessage returns a pooled Message already targeted at this handler; the tick
            // value is carried in arg1.
            Message message = handler.obtainMessage(MSG_TICK);
            message.arg1 = tickTime;
            return message;
        }

        @Override
        public void handleMessage(Message msg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "89636")) {
                change.ipc$dispatch("89636", new Object[]{this, msg});
                return;
            }
            super.handleMessage(msg);
            // Messages of any other type are ignored.
            if (msg.what == MSG_TICK) {
                TextView textView = textViewRef.get();
                if (textView == null) {
                    return;
                }
                int tickTime = msg.arg1;
                // Example: ticks 0, 1, 2 and 3 give indices 0, 1, 2 and 0, which show one, two and
                // three dots and then one dot again, because ofInt(0, 3) also delivers 3 at the
                // end of each cycle.
                int index = tickTime % DOTS_COUNT;
                String content = LOCATING_TEXT + DOTS[index];
                textView.setText(content);
            }
        }
    }

    public static final class DotsUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private static transient IpChange $ipChange;

        private final DotsHandler handler;

        private DotsUpdateListener(@NonNull DotsHandler handler) {
            super();
            this.handler = handler;
        }

        @Override
        @UiThread
        public void onAnimationUpdate(ValueAnimator animation) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "89592")) {
                change.ipc$dispatch("89592", new Object[]{this, animation});
                return;
            }
            // The animated value is an Integer because the animator is built with ofInt.
            int tickTime = (int) animation.getAnimatedValue();
            Message tickMessage = DotsHandler.obtainTickMessage(handler, tickTime);
            // Each frame goes through the handler's queue instead of setting text directly, so
            // several frames in one cycle can repeat the same text.
            handler.sendMessage(tickMessage);
        }
    }

    private static DotsHandler createHandler(@NonNull TextView textView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89609")) {
            return (DotsHandler) change.ipc$dispatch("89609", new Object[]{textView});
        }
        return new DotsHandler(textView);
    }

    public static AnimatorHandle startLocating(@NonNull TextView textView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89605")) {
            return (AnimatorHandle) change.ipc$dispatch("89605", new Object[]{textView});
        }
        // Each 0→3 run lasts 500 ms and repeats without end, until the animator is cancelled; it
        // is only built here and does not run until start is called with the handle.
        ValueAnimator anim = ValueAnimator.ofInt(0, 3)
            .setDuration(500);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        // The listener owns the handler; the handle keeps the listener so that cancel can reach
        // the handler's message queue.
        DotsUpdateListener listener = new DotsUpdateListener(createHandler(textView));
        anim.addUpdateListener(listener);
        return new AnimatorHandle(anim, listener);
    }

    public static void start(@Nullable AnimatorHandle handle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89615")) {
            change.ipc$dispatch("89615", new Object[]{handle});
            return;
        }
        // A null handle is accepted, and starting a handle that is already running does nothing.
        if (handle != null && !handle.isRunning()) {
            handle.start();
        }
    }

    public static void stop(@Nullable AnimatorHandle handle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89602")) {
            change.ipc$dispatch("89602", new Object[]{handle});
            return;
        }
        // Only a running handle is cancelled; when it is not running, any queued tick messages
        // stay in place.
        if (handle != null && handle.isRunning()) {
            handle.cancel();
        }
    }

    /**
     * Pairs the animator with its listener; this is the one object callers keep to start and stop
     * the dots.
     */
    public static final class AnimatorHandle {
        private static transient IpChange $ipChange;

        private final ValueAnimator animator;
        private final DotsUpdateListener listener;

        public AnimatorHandle(
            @NonNull ValueAnimator animator,
            @NonNull DotsUpdateListener listener
        ) {
            super();
            this.animator = animator;
            this.listener = listener;
        }

        public boolean isRunning() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "89662")) {
                return (Boolean) change.ipc$dispatch("89662", new Object[]{this});
            }
            return animator.isRunning();
        }

        public void start() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "89674")) {
                change.ipc$dispatch("89674", new Object[]{this});
                return;
            }
            animator.start();
        }

        public void cancel() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "89655")) {
                change.ipc$dispatch("89655", new Object[]{this});
                return;
            }
            // Messages are cleared before the animator is cancelled, so a tick already queued
            // cannot rewrite the label after stop.
            removeCallbacks();
            animator.cancel();
        }

        void removeCallbacks() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "89672")) {
                change.ipc$dispatch("89672", new Object[]{this});
                return;
            }
            // A null token removes every pending message and callback of this handler.
            listener.handler.removeCallbacksAndMessages(null);
        }
    }
}
