/*
 * Keeps samples in the half-open window [inPointUs, outPointUs), returning 2 before it, 3 from
 * outPointUs on, and 0 inside. Composition time is shifted so the in point becomes zero; for
 * example, an in point of 1000000 maps 1500000 to 500000.
 */
package com.taobao.taopai.mediafw.impl;

public class FrameTrimmer implements TimeEditor {

    private final long inPointUs;

    private final long outPointUs;

    public FrameTrimmer(long inPointUs, long outPointUs) {
        this.inPointUs = inPointUs;
        this.outPointUs = outPointUs;
    }

    @Override
    public int feedSample(long time, int flags) {
        if (time < inPointUs) {
            return 2;
        } else if (time >= outPointUs) {
            return 3;
        } else {
            return 0;
        }
    }

    @Override
    public long getCompositionTime(long time) {
        return time - inPointUs;
    }
}
