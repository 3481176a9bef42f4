/*
 * Cycles a TextView through four messages every 200 ms while running, posting its tick Runnable on
 * the view. start() posts the first tick; each tick posts itself again and calls
 * listener.onTick(), and the first tick after stop() skips that repost and calls
 * listener.onStop().
 */
package me.ele.application.ui.address;

import android.widget.TextView;

public class LoadingAnimator {
    private String[] messages = {
            "正在获取地理位置", "正在获取地理位置.", "正在获取地理位置..", "正在获取地理位置...",
    };

    /**
     * Delay in milliseconds passed to every postDelayed call.
     */
    private static final int frameDelay = 200;

    private boolean running = false;

    private TextView textView;

    private LoadingListener listener;

    /**
     * Index into messages; it wraps to 0 on reaching messages.length, so the frames run 0,1,2,3,0
     * and so on.
     */
    private int frame = 0;

    private LoadingAnimator(TextView textView) {
        this.textView = textView;
    }

    public static LoadingAnimator create(TextView textView) {
        return new LoadingAnimator(textView);
    }

    public void start() {
        // The guard keeps a repeated start() from posting a second tick chain while one is
        // running.
        if (!isRunning()) {
            running = true;
            textView.postDelayed(tick, frameDelay);
        }
    }

    public void stop() {
        // Only clears the flag; the tick that is already posted still runs once and reports
        // onStop.
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void setListener(LoadingListener listener) {
        this.listener = listener;
    }

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // Posts the next tick before updating the text, so the loop continues at a steady
                // 200 ms rate.
                textView.postDelayed(this, frameDelay);

                if (frame == messages.length) {
                    frame = 0;
                }
                textView.setText(messages[frame++]);

                // setListener has to be called before start(), because every tick calls the
                // listener directly.
                listener.onTick();
            } else {
                listener.onStop();
            }
        }
    };


    public interface LoadingListener {
        void onTick();

        void onStop();

    }
}
