package com.alibaba.security.biometrics.build;

/** Plays the spoken prompts of a face detection run, one clip after another. */
public interface SoundPlayer {

    /** Queues the clip behind the one playing; returns the clip's length in milliseconds. */
    int play(int resId);

    /** Plays the clip now; when muted, the callback is told at once. Returns the clip's length. */
    int playWithCallback(int resId, PlayCallback callback);

    /** Milliseconds until the clip playing ends; 0 when nothing is worth waiting for. */
    long getRemainingDelay();

    boolean isPlaying();

    void stop();

    void destroy();

    void setMuted(boolean muted);

    boolean isMuted();
}
