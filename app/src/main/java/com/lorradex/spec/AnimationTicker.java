package com.lorradex.spec;

import com.lorradex.meta.VersionInfo;

/**
 * Callbacks with empty default bodies; subclasses override the ones they need.
 */
@VersionInfo(range = {0, 1, 959, 21})
public class AnimationTicker {
    // Each method ignores its arguments here. A bare AnimationTicker reacts to nothing.
    public void stop() {
    }

    public void pause(long time) {
    }

    public void seek(long time) {
    }

    public void start() {
    }

    public void setRange(int i, int j) {
    }

    public void update(long time) {
    }

    public void onFrame(long playhead, int id, int frame) {
    }
}
