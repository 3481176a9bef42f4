/*
 * Shows a location-loading message on a TextView, adding one more trailing dot every 200 ms and
 * wrapping back to none, for as long as it runs. start schedules the first tick on the view, and
 * each tick schedules the next one. stop only clears a flag, so the next pending tick ends the
 * chain and calls onStop. A listener must be set before start, because every tick calls it.
 */
package me.ele.application.ui.address;

import android.widget.TextView;

public class LoadingTextAnimator {

    private static final int INTERVAL_MS = 200;

    private TextView textView;
    private boolean running = false;
    private int frameIndex = 0;
    private AnimatorListener listener;
    private String[] messages = {
            "正在获取地理位置",
            "正在获取地理位置.",
            "正在获取地理位置..",
            "正在获取地理位置..."
    };

    private LoadingTextAnimator(TextView textView) {
        this.textView = textView;
    }

    public static LoadingTextAnimator create(TextView textView) {
        return new LoadingTextAnimator(textView);
    }

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // The next tick is scheduled before the text changes, so the interval stays the
                // same whatever the update costs.
                textView.postDelayed(this, INTERVAL_MS);
                // After frame 3 the index is 4, equal to the length, so it goes back to 0 and the
                // frames run 0, 1, 2, 3, 0 and so on.
                if (frameIndex == messages.length) {
                    frameIndex = 0;
                }
                textView.setText(messages[frameIndex++]);
                // onStart fires on every tick, not only on the first.
                listener.onStart();
            } else {
                listener.onStop();
            }
        }
    };

    public void start() {
        // This guard stops a second start from beginning another chain of ticks, which would
        // double the speed.
        if (isRunning()) return;
        running = true;
        textView.postDelayed(tickRunnable, INTERVAL_MS);
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void setListener(AnimatorListener listener) {
        this.listener = listener;
    }

    public interface AnimatorListener {

        void onStart();

        void onStop();
    }
}
