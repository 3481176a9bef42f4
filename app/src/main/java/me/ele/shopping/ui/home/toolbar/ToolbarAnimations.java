package me.ele.shopping.ui.home.toolbar;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

class ToolbarAnimations {

    /**
     * Both durations are in milliseconds, as setDuration expects: 0.5 s and 3 s.
     */
    static final long SHORT_DURATION = 500L;
    static final long LONG_DURATION = 3000L;

    /**
     * Only static factories, so no instances.
     */
    private ToolbarAnimations() {

    }

    /**
     * Moves the view upwards from its place by its own height.
     *
     * @param duration The duration of the animation.
     * @return The translate animation.
     */
    public static Animation createSlideInAnimation(long duration) {
        // The Y delta is relative to the view's own height. A 100 px tall view ends 100 px above
        // its start, and X never moves.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(duration);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    /**
     * Moves the view upwards from one own height below into its place.
     *
     * @param duration The duration of the animation.
     * @return The translate animation.
     */
    public static Animation createSlideOutAnimation(long duration) {
        // Starts one own height below. A 100 px view moves from +100 px to 0, slowing as it
        // arrives.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }
}
