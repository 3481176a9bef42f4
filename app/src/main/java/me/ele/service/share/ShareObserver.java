/*
 * Adds an open/closed event for the share panel to the ShareCallback start and finish events.
 */
package me.ele.service.share;

public interface ShareObserver extends ShareCallback {

    void onSharePanelToggled(boolean isOpen);

}
