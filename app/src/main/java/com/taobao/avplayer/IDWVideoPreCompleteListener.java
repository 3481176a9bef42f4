package com.taobao.avplayer;

/** Told shortly before the video reaches its end. */
public interface IDWVideoPreCompleteListener {

    void onPreCompletion();
}
