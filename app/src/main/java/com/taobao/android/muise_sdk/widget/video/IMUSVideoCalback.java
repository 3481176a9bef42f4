package com.taobao.android.muise_sdk.widget.video;

/**
 * Told what the player of a video node does.
 */
public interface IMUSVideoCalback {
    void onVideoStart();

    void onVideoStop();

    void onVideoFail();

    void onVideoFinish();

    void onVideoProgressChanged(int currentPosition, int duration);
}
