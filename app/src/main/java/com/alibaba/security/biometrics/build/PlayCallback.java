package com.alibaba.security.biometrics.build;

/** Told when a clip played through SoundPlayer.playWithCallback is done. */
public interface PlayCallback {

    void onFinish();
}
