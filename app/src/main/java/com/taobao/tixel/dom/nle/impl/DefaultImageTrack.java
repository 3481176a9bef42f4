/*
 * Adds an orientation, an optional crop rectangle, a current path and an original path to the
 * visual track's position and size, and is tagged "image" for fastjson. Each of the unit-typed
 * position and size setters required by ImageTrack forwards to the superclass's single-value
 * setter and passes on only the number.
 */
package com.taobao.tixel.dom.nle.impl;

import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.UnitType;
import com.taobao.tixel.dom.impl.nle.AbstractVisualTrack;
import com.taobao.tixel.dom.v1.ImageTrack;

@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = DefaultImageTrack.TYPE_NAME)
public class DefaultImageTrack extends AbstractVisualTrack implements ImageTrack {
    static final String TYPE_NAME = "image";

    private int orientation = 0;

    private RectF cropRect;

    private String path;
    private String originalPath;

    /**
     * With NotWriteDefaultValue, fastjson leaves orientation out of the output when it is 0, its
     * starting value.
     */
    @Override
    @JSONField(serialzeFeatures = SerializerFeature.NotWriteDefaultValue)
    public int getOrientation() {
        return this.orientation;
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Null until setCropRect is given a rectangle. The stored RectF is the caller's own object,
     * not a copy.
     */
    @Nullable
    @Override
    public RectF getCropRect() {
        return cropRect;
    }

    @Override
    public void setCropRect(@Nullable RectF cropRect) {
        this.cropRect = cropRect;
    }

    @Override
    public void setPositionX(float x, @UnitType int unitType) {
        this.setPositionX(x);
    }

    @Override
    public void setPositionY(float y, @UnitType int unitType) {
        this.setPositionY(y);
    }

    /**
     * Sets x and then y, using the same forwarding as the single-axis setters.
     */
    @Override
    public void setPosition(float x, float y, @UnitType int unitType) {
        this.setPositionX(x);
        this.setPositionY(y);
    }

    @Override
    public void setWidth(float width, @UnitType int unitType) {
        this.setWidth(width);
    }

    @Override
    public void setHeight(float height, @UnitType int unitType) {
        this.setHeight(height);
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String getOriginalPath() {
        return originalPath;
    }

    @Override
    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }
}
