/*
 * Holds a center point, a Z rotation kept with its unit, a scale and a source URI, tagged "paster"
 * for fastjson. Besides the PasterTrack methods, it has extra setters named setCenterPoint,
 * setDegree and setPasterUrl. Each one routes into the same field as its PasterTrack counterpart,
 * so either name updates a single shared state.
 */
package com.taobao.tixel.dom.nle.impl;

import android.graphics.Point;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.UnitType;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.value.UnitFloat;

@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = DefaultPasterTrack.TYPE_NAME)
public class DefaultPasterTrack extends AbstractTrack implements PasterTrack {
    static final String TYPE_NAME = "paster";

    private Point centerPoint;

    /**
     * Final, so every rotation setter writes into this one UnitFloat instead of replacing it.
     */
    private final UnitFloat rotationZ = new UnitFloat();

    /**
     * Stays 0 until setScale runs.
     */
    private float scale;

    private String pasterUrl;

    @Nullable
    @Override
    public Point getPosition() {
        return centerPoint;
    }

    @Override
    public void setPosition(Point centerPoint) {
        this.centerPoint = centerPoint;
    }

    /**
     * Excluded from JSON, so the rotation is written only once, through getRotationZ, as a value
     * together with its unit.
     */
    @JSONField(serialize = false)
    @Override
    public float getRotationZValue() {
        return rotationZ.value;
    }

    @Override
    public void setRotationZ(float value, @UnitType int unit) {
        this.rotationZ.value = value;
        this.rotationZ.type = unit;
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public String getSourceUri() {
        return pasterUrl;
    }

    @Override
    public void setSourceUri(String sourceUri) {
        this.pasterUrl = sourceUri;
    }

    public UnitFloat getRotationZ() {
        return rotationZ;
    }

    public void setRotationZ(@Nullable UnitFloat rotationZ) {
        this.rotationZ.set(rotationZ);
    }

    public void setCenterPoint(Point centerPoint) {
        this.setPosition(centerPoint);
    }

    /**
     * Stores the angle with unit type 3 through setRotationZ.
     */
    public void setDegree(float value) {
        setRotationZ(value, 3);
    }

    public void setPasterUrl(String pasterUrl) {
        this.setSourceUri(pasterUrl);
    }
}
