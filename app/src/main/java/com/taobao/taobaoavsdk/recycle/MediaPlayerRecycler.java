package com.taobao.taobaoavsdk.recycle;

import java.util.LinkedList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * One cached player slot, keyed by token: the player, its listeners (the first one owns it) and
 * the state saved when the player is recycled, so that it can be restored later.
 */
public class MediaPlayerRecycler {

    public String mToken;
    public IMediaPlayer mMediaPlayer;
    public List<OnRecycleListener> mRecycleListeners;
    public int mLastPosition;
    public int mLastState;
    public int mPlayState;
    public boolean mRecycled;
    public boolean mLastPausedState;
    public float mVolume;

    public MediaPlayerRecycler(String token) {
        this.mToken = token;
    }

    public MediaPlayerRecycler(String token, OnRecycleListener listener) {
        this.mToken = token;
        this.mRecycleListeners = new LinkedList<>();
        if (listener != null) {
            this.mRecycleListeners.add(listener);
        }
    }

    public interface OnRecycleListener {
        int getCurrentPosition();

        int getDestoryState();

        boolean isPlaying();

        boolean isVisible();

        void release(boolean recycle);
    }
}
