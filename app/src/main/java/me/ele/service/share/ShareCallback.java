/*
 * Marks the start and the end of a share.
 */
package me.ele.service.share;

public interface ShareCallback {

    void onShareStarted();

    void onShareFinished();
}
