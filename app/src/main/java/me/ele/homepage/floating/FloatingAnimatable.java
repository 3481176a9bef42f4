/*
 * Implemented by children that want AnimHelper's slide and their own ratio.
 */
package me.ele.homepage.floating;

public interface FloatingAnimatable {
    int NO_RATIO = -1;

    boolean doAnimation();

    float getTransRatio();
}
