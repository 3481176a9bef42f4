/*
 * Declares a track for a pasted source URI with an optional integer point position, a scale, and a
 * Z rotation whose setter takes a unit.
 */
package com.taobao.tixel.dom.v1;

import android.graphics.Point;

import androidx.annotation.Nullable;

import com.taobao.tixel.dom.UnitType;

public interface PasterTrack
        extends Track {

    @Nullable
    Point getPosition();

    float getRotationZValue();

    float getScale();

    String getSourceUri();

    void setRotationZ(float radian, @UnitType int unit);

    void setScale(float value);

    void setPosition(Point point);

    void setSourceUri(String sourceUri);

}
