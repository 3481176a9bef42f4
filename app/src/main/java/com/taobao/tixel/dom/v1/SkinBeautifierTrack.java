package com.taobao.tixel.dom.v1;

/**
 * Skin beautifying, one float per attribute id.
 */
public interface SkinBeautifierTrack extends Track {
    float getAttribute(int id);

    void setAttribute(int id, float value);
}
