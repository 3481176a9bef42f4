/*
 * Runnable that MediaSoundPlayer.play posts at once when no earlier sound is still running; it
 * plays the resource without a callback.
 */
package com.alibaba.security.biometrics.build;

public class PlayTask implements Runnable {
    public final int resId;
    public final MediaSoundPlayer player;

    public PlayTask(MediaSoundPlayer player, int resId) {
        this.player = player;
        this.resId = resId;
    }

    @Override
    public void run() {
        player.playWithCallback(resId, null);
    }

}
