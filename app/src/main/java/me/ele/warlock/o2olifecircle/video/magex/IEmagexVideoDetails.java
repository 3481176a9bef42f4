/*
 * Declares one accessor through which implementers hand out their VideoDetailsLifecycleCallback.
 */
package me.ele.warlock.o2olifecircle.video.magex;

public interface IEmagexVideoDetails {
    VideoDetailsLifecycleCallback getCallback();
}
