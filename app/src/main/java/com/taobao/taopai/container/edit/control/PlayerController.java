/*
 * Forwards playback commands and queries to a CompositingPlayer held since construction. Every
 * method checks for a null player first. In that case commands do nothing, getState reports
 * STATE_PAUSE and the time getters report 0.
 */
package com.taobao.taopai.container.edit.control;

import androidx.databinding.BaseObservable;

import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.media.CompositingPlayer;

public class PlayerController extends BaseObservable implements IPlayController {

    private CompositingPlayer player;
    private Project mProject;

    public static final String STATE_PLAY = "state_play";
    public static final String STATE_PAUSE = "state_pause";

    public PlayerController(CompositingPlayer iPlayer, Project project) {
        this.player = iPlayer;
        this.mProject = project;
    }

    @Override
    public void start() {
        if (player == null) {
            return;
        }
        player.play();
    }

    @Override
    public void pause() {
        if (player == null) {
            return;
        }
        player.pause();
    }

    @Override
    public void seekToTime(int ms) {
        if (player == null) {
            return;
        }
        // The position in milliseconds is passed unchanged to the player's seekTo.
        player.seekTo(ms);
    }

    @Override
    public void setLoop(boolean loop) {
        if (player == null) {
            return;
        }
        player.setLoop(loop);
    }

    @Override
    public void setRate(float rate) {

    }

    @Override
    public String getState() {
        if (player == null) {
            return STATE_PAUSE;
        }
        // Only two states exist: STATE_PLAY while the player reports playing, and STATE_PAUSE
        // otherwise, including when no player is set.
        return player.isPlaying() ? STATE_PLAY : STATE_PAUSE;
    }

    @Override
    public int getCurrentMs() {
        if (player == null) {
            return 0;
        }
        return player.getCurrentTimeMillis();
    }

    @Override
    public int getDurationMs() {
        if (player == null) {
            return 0;
        }
        return player.getDurationMillis();
    }

}
