package com.taobao.tixel.dom.v1;

import java.io.File;

/**
 * A colour filter: a colour palette (lookup table) file applied with a weight.
 */
public interface FilterTrack extends Track {
    String getColorPalettePath();

    void setColorPalettePath(String path);

    float getWeight();

    void setWeight(float weight);

    void setContentDir(File file);
}
