/*
 * Contract each floating overlay implements to attach to, release from, and set visibility in the
 * shared container.
 */
package me.ele.homepage.view.component.floating;

public interface FloatingItem {
    void attach(FloatingContainerView container, FloatingComponent home);

    void release(FloatingContainerView container);

    void setVisibility(FloatingContainerView container, int visibility);
}
