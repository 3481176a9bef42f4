/*
 * Turns edit changes into content-changed flags on a compositing player taken from a wrapper. Each
 * track change sends one power-of-two flag, and a video cut also starts playback. maskCompare
 * tests flags against the player's mask.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.container.edit.CompositingPlayerWrap;
import com.taobao.tixel.api.media.CompositingPlayer;

public class DefaultVideoSupply extends AbstractVideoSupply
{
    public DefaultVideoSupply(CompositingPlayerWrap playerWrap)
    {
        this.mPlayerWrap = playerWrap;
        // The player is cached once here; later calls use this copy, except dataOperationChange,
        // which fetches the player from the wrapper again.
        mPlayer = this.mPlayerWrap.getPlayer();
    }

    public void dataOperationChange(Project project) {
        mPlayerWrap.getPlayer().setProject(project);
    }

    public Object getComposotor() {
        return mPlayerWrap;
    }

    public void audioTrackChange() {
        mPlayer.notifyContentChanged(16);
    }

    public void primaryAudioTrackChange() {
        mPlayer.notifyContentChanged(32);
    }

    public void videoCut() {
        mPlayer.notifyContentChanged(512);
        mPlayer.play();
    }

    public void filterTrackChange() {
        mPlayer.notifyContentChanged(1);
    }

    public void effectTrackChange() {
        mPlayer.notifyContentChanged(128);
    }

    public void stickerTrackChange() {
        mPlayer.notifyContentChanged(8);
    }

    public void textTrackChange() {
        mPlayer.notifyContentChanged(64);
    }


    public void beautyShapeTrackChange() {
    }

    public void beautyTrackChange() {
    }

    public int maskCompare(int mask) {
        // Bitwise AND with the player's mask: for a mask of 9 (filter 1 plus sticker 8) and a
        // player mask of 8 the result is 8, and zero means no shared bits.
        return mask & mPlayer.getShardMask();
    }

    public void play(boolean loop) {
        mPlayer.play();
        mPlayer.setLoop(loop);
    }

    private CompositingPlayerWrap mPlayerWrap;
    private CompositingPlayer mPlayer;
}
