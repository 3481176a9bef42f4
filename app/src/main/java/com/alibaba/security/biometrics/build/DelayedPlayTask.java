/*
 * Runnable that MediaSoundPlayer.play posts with a delay, so a sound starts once the previous
 * one's remaining time has passed.
 */
package com.alibaba.security.biometrics.build;

public class DelayedPlayTask implements Runnable {
    public final int resId;
    public final MediaSoundPlayer player;

    public DelayedPlayTask(MediaSoundPlayer player, int resId) {
        this.player = player;
        this.resId = resId;
    }

    @Override
    public void run() {
        player.playWithCallback(resId, null);
    }
}
