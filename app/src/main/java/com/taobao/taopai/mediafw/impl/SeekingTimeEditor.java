package com.taobao.taopai.mediafw.impl;

/**
 * A time editor that can send its source back: at the end of the stream feedEndOfStream returns
 * 1 to have the source seek to getSeekTime and read again, as a repeating audio track does.
 */
public interface SeekingTimeEditor extends TimeEditor {
    long getSeekTime();

    long getSampleTime(long packetTimeUs);

    int feedEndOfStream(long time);

    void reset();
}
