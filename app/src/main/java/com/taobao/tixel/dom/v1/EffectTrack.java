package com.taobao.tixel.dom.v1;

/**
 * A visual effect, named by its effect id, over the track's time range.
 */
public interface EffectTrack extends Track {
    int getEffect();

    void setEffect(int effect);
}
