package me.ele.homepage.utils;

/**
 * Whether the spotlight animation of the scene card is running.
 */
public class SpotlightStateHelper {

    private static final SpotlightStateHelper INSTANCE = new SpotlightStateHelper();

    private volatile boolean animating;

    public static SpotlightStateHelper getInstance() {
        return INSTANCE;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public boolean isAnimating() {
        return animating;
    }
}
