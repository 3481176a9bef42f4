/*
 * Declares one call, notifyUpdate, which takes no arguments and returns nothing.
 */
package com.alibaba.triver.audio;

public interface IGlobalAudioPlayer {

    void notifyUpdate();
}
