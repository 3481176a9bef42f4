package com.taobao.taopai.mediafw.impl;

/**
 * Maps the samples of a source onto the composition's timeline. feedSample tells what to do with
 * the sample at a source time (0 keeps it; the other actions, such as 3 at the out point, are
 * read by the node that feeds it), and getCompositionTime gives the time to stamp it with.
 */
public interface TimeEditor {
    int feedSample(long time, int flags);

    long getCompositionTime(long time);
}
