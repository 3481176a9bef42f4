/*
 * Holds the content, colour, font size, typeface and edge positions of a text track, serialized by
 * fastjson under the type name "text". Every accessor reads or writes a single field with no
 * validation or clamping. The four edge setters take a unit argument but store only the number, so
 * the matching getters return the raw value and the unit is lost. Callers that depend on units
 * must track them elsewhere. As in the other tracks, each method first defers to the static
 * $ipChange hook when it supports that method's key.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.UnitType;
import com.taobao.tixel.dom.v1.TextTrack;

@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = "text")
public class DefaultTextTrack extends AbstractTrack implements TextTrack {

    private static transient IpChange $ipChange;

    static final String TYPE_NAME = "text";

    /**
     * Null until setText is called, and getText returns it as stored.
     */
    private String text;
    /**
     * A packed int colour kept exactly as passed. It defaults to 0 when setTextColor is never
     * called.
     */
    private int textColor;
    private float fontSize;
    /**
     * An integer code stored unchanged. Nothing here interprets it.
     */
    private int typeface;

    /**
     * Each of the four edge positions defaults to 0 and holds only the number passed to its
     * setter, not the unit.
     */
    private float left;
    private float right;
    private float top;
    private float bottom;

    static {
        ReportUtil.addClassCallTime(679057663);
        ReportUtil.addClassCallTime(-102670865);
    }

    @Override
    public String getText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179809")) {
            return (String) change.ipc$dispatch("179809", new Object[]{this});
        }
        return text;
    }

    @Override
    public void setText(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179996")) {
            change.ipc$dispatch("179996", new Object[]{this, text});
            return;
        }
        this.text = text;
    }

    @Override
    public int getTextColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179865")) {
            return (Integer) change.ipc$dispatch("179865", new Object[]{this});
        }
        return textColor;
    }

    @Override
    public void setTextColor(int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180006")) {
            change.ipc$dispatch("180006", new Object[]{this, color});
            return;
        }
        this.textColor = color;
    }

    @Override
    public float getFontSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179726")) {
            return (Float) change.ipc$dispatch("179726", new Object[]{this});
        }
        return fontSize;
    }

    /**
     * There is no range check, so zero or negative sizes are stored as given.
     */
    @Override
    public void setFontSize(float fontSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179939")) {
            change.ipc$dispatch("179939", new Object[]{this, fontSize});
            return;
        }
        this.fontSize = fontSize;
    }

    @Override
    public float getLeftValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179741")) {
            return (Float) change.ipc$dispatch("179741", new Object[]{this});
        }
        return left;
    }

    @Override
    public void setLeft(float left, @UnitType int unit) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179948")) {
            change.ipc$dispatch("179948", new Object[]{this, left, unit});
            return;
        }
        // The unit argument is dropped. setLeft(10, unit) followed by getLeftValue() returns 10
        // whatever unit was passed, so two calls with different units cannot be told apart
        // afterwards.
        this.left = left;
    }

    @Override
    public float getRightValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179758")) {
            return (Float) change.ipc$dispatch("179758", new Object[]{this});
        }
        return right;
    }

    @Override
    public void setRight(float right, @UnitType int unit) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179977")) {
            change.ipc$dispatch("179977", new Object[]{this, right, unit});
            return;
        }
        // As with setLeft, only the number is kept and the unit is discarded.
        this.right = right;
    }

    @Override
    public float getTopValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179896")) {
            return (Float) change.ipc$dispatch("179896", new Object[]{this});
        }
        return top;
    }

    @Override
    public void setTop(float top, @UnitType int unit) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180032")) {
            change.ipc$dispatch("180032", new Object[]{this, top, unit});
            return;
        }
        // As with setLeft, only the number is kept and the unit is discarded.
        this.top = top;
    }

    @Override
    public float getBottomValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179697")) {
            return (Float) change.ipc$dispatch("179697", new Object[]{this});
        }
        return bottom;
    }

    @Override
    public void setBottom(float bottom, @UnitType int unit) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179927")) {
            change.ipc$dispatch("179927", new Object[]{this, bottom, unit});
            return;
        }
        // As with setLeft, only the number is kept and the unit is discarded.
        this.bottom = bottom;
    }

    @Override
    public int getTypeface() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179913")) {
            return (Integer) change.ipc$dispatch("179913", new Object[]{this});
        }
        return typeface;
    }

    @Override
    public void setTypeface(int typeface) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180102")) {
            change.ipc$dispatch("180102", new Object[]{this, typeface});
            return;
        }
        // Stored without checking the code against any known set of values.
        this.typeface = typeface;
    }
}
