/*
 * Playback controls; O2OItemController's video and bubble actions call start and stop on views
 * that implement it.
 */
package me.ele.warlock.o2okb.o2ocommon;

public interface PlaybackController {
    void start();
    void stop();
    void pause();
}
