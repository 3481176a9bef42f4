package com.alibaba.security.realidentity;

/**
 * A part of the page that can be shown, hidden and asked whether it is shown, for the given work flows.
 */
public interface Showable {

    void show(String... workFlowList);

    void hide(String... workFlowList);

    boolean isShown(String... workFlowList);
}
