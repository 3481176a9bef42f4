package com.taobao.avplayer;

/** Where playback is: before it starts, starting, playing, ending, or after it ended. */
public enum DWLifecycleType {
    BEFORE, MID_BEGIN, MID, MID_END, AFTER
}
