package me.ele.im;

import android.widget.ImageView;

/**
 * The host's image loader for the chat screen.
 */
public interface ImageSpec {

    void load(String url, ImageView view, Size2 bounds, int downsampleRatio);

    class Size2 {
        public final int width;
        public final int height;

        public Size2(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
