package com.taobao.taolive.sdk.ui.media;

/** Makes the players of the live room; registered on TLiveAdapter. */
public interface IMediaPlayerCreator {

    IMediaPlayer createInstance();
}
