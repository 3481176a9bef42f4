/*
 * Declares a visual track for an image with current and original paths, crop rectangle and
 * orientation; the size and position setters take a value with a UnitType unit.
 */
package com.taobao.tixel.dom.v1;

import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.taobao.tixel.dom.UnitType;
import com.taobao.tixel.dom.nle.VisualTrack;

public interface ImageTrack
    extends VisualTrack
{
    RectF getCropRect();

    int getOrientation();

    @Nullable
    String getOriginalPath();

    String getPath();

    void setCropRect(RectF cropRect);

    void setHeight(float value, @UnitType int unit);

    void setOrientation(int orientation);

    void setOriginalPath(String path);

    void setPath(String path);

    /**
     * Sets both coordinates in one unit, while setPositionX and setPositionY change one coordinate
     * each.
     */
    void setPosition(float x, float y, @UnitType int unit);

    void setPositionX(float value, @UnitType int unit);

    void setPositionY(float value, @UnitType int unit);

    void setWidth(float value, @UnitType int unit);
}
