/*
 * Read-only geometry of a visual track: rotation, width, height, position, and a pivot whose
 * coordinates are annotated to lie between 0 and 1.
 */
package com.taobao.tixel.dom.nle;

import androidx.annotation.FloatRange;

public interface VisualTrack extends com.taobao.tixel.dom.v1.Track {

    float getRotation();

    float getWidth();

    float getHeight();

    float getPositionX();

    float getPositionY();

    @FloatRange(from = 0, to = 1)
    float getPivotX();

    @FloatRange(from = 0, to = 1)
    float getPivotY();
}
