package com.taobao.tixel.dom.v1;

/**
 * Face shaping, one float per shaping attribute id.
 */
public interface FaceShaperTrack extends Track {
    float getAttribute(int attribute);

    void setAttribute(int attribute, float value);
}
