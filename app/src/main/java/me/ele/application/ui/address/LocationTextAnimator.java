/*
 * Animates a locating message in a TextView by cycling four frames with zero to three trailing
 * dots every 200 ms, through a Runnable re-posted on the view.
 */
package me.ele.application.ui.address;

import android.widget.TextView;

public class LocationTextAnimator {

    private static final int FRAME_INTERVAL_MS = 200;

    public interface Callback2 {
        void onTick();

        void onIdle();
    }

    private boolean running = false;

    private int frameIndex = 0;

    private TextView textView;

    private Callback2 listener;

    private String[] frames = {"正在获取地理位置", "正在获取地理位置.", "正在获取地理位置..", "正在获取地理位置..."};

    private LocationTextAnimator(TextView logo) {
        this.textView = logo;
    }

    public static LocationTextAnimator create(TextView logo) {
        return new LocationTextAnimator(logo);
    }

    public void start() {
        if (isRunning()) {
            return;
        }
        running = true;
        // The first frame shows only after one interval, not at once.
        textView.postDelayed(frameUpdater, FRAME_INTERVAL_MS);
    }

    public void stop() {
        // Only clears the flag; the pending callback runs once more and reports onIdle instead of
        // changing the text.
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void setListener(Callback2 listener) {
        this.listener = listener;
    }

    // Cycles through the frames while running; reports idle once stopped.
    private Runnable frameUpdater = new Runnable() {
        @Override
        public void run() {
            if (running) {
                textView.postDelayed(frameUpdater, FRAME_INTERVAL_MS);
                // Wraps before indexing, so frames run 0 to 3 and back to 0; the index carries
                // over between start calls.
                if (frameIndex == frames.length) {
                    frameIndex = 0;
                }
                textView.setText(frames[frameIndex++]);
                listener.onTick();
            } else {
                listener.onIdle();
            }
        }
    };

}
