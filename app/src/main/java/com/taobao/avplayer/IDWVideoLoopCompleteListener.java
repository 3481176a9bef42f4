package com.taobao.avplayer;

/** Told each time a looping video starts over. */
public interface IDWVideoLoopCompleteListener {

    void onLoopCompletion();
}
