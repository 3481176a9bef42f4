package com.taobao.mediaplay.player;

import com.taobao.mediaplay.MediaPlayScreenType;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Follows one media playback: prepared, started, playing, paused, seeking, progress, info,
 * errors, screen mode changes, completion and close.
 */
public interface IMediaPlayLifecycleListener {

    void onMediaPrepared(IMediaPlayer player);

    void onMediaStart();

    void onMediaPlay();

    void onMediaPause(boolean auto);

    void onMediaSeekTo(int position);

    void onMediaProgressChanged(int currentPosition, int bufferPercent, int total);

    void onMediaInfo(IMediaPlayer player, long what, long extra, long ext, Object obj);

    void onMediaError(IMediaPlayer player, int what, int extra);

    void onMediaScreenChanged(MediaPlayScreenType screenType);

    void onMediaComplete();

    void onMediaClose();
}
