package me.ele.warlock.homepage.modules.floating;

/**
 * A child of FloatingContainerView that may slide in and out with the container.
 */
public interface AnimatableView {
    /**
     * @return true if this child takes part in the slide animation
     */
    boolean doAnimation();
}
