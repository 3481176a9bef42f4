package me.ele.component.webcontainer.view;

/**
 * A container web view whose JS bridge can be switched on and off per page.
 */
public interface WebContainerView {

    boolean bridgeEnable();

    void setBridgeEnable(boolean enable);
}
