package me.ele.shopping.ui.shop.widget;

/**
 * Maps a scroll fraction onto the part of the scroll between two marks: 0 before start, 1 after
 * end, linear in between.
 */
public class ScrollInterpolator {

    public float interpolate(float fraction, float start, float end) {
        if (end <= start) {
            return fraction < start ? 0f : 1f;
        }
        float value = (fraction - start) / (end - start);
        return Math.max(0f, Math.min(1f, value));
    }
}
