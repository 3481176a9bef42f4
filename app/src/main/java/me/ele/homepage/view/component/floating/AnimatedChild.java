package me.ele.homepage.view.component.floating;

/**
 * A child of FloatingContainerView that slides in and out with the list scroll. doAnimation says
 * whether it takes part now; getTransRatio is the share of its width it moves aside by.
 */
public interface AnimatedChild {
    boolean doAnimation();

    float getTransRatio();
}
