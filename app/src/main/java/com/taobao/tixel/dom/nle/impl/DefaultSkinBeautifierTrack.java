/*
 * Holds a fixed two-slot float array of parameters for a skin-beautifier track and exposes it by
 * index or as a whole. Reads past the end return 0 and writes past the end are ignored.
 * setParameterSet copies only as many leading values as fit, so the array keeps the length it was
 * given at construction. fastjson tags the serialized object with the type name "beauty". Each
 * method first hands the call to the static $ipChange hook and returns its result when the hook
 * supports that method's key.
 */
package com.taobao.tixel.dom.nle.impl;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.v1.SkinBeautifierTrack;

@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = "beauty")
public class DefaultSkinBeautifierTrack extends AbstractTrack implements SkinBeautifierTrack {

    private static transient IpChange $ipChange;

    static final String TYPE_NAME = "beauty";

    /**
     * Final and sized 2 by the constructor. setParameterSet copies into this array instead of
     * replacing it, and getParameterSet hands out this same array, so a caller writing into the
     * returned array changes the track directly.
     */
    private final float[] parameterSet;

    static {
        ReportUtil.addClassCallTime(223637491);
        ReportUtil.addClassCallTime(960415971);
    }

    public DefaultSkinBeautifierTrack() {
        this.parameterSet = new float[2];
    }

    @NonNull
    public float[] getParameterSet() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179611")) {
            return (float[]) change.ipc$dispatch("179611", new Object[]{this});
        }
        return parameterSet;
    }

    @Override
    public float getAttribute(int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179606")) {
            return (Float) change.ipc$dispatch("179606", new Object[]{this, id});
        }
        // Only the upper bound is checked. On the two-slot array, id 2 or higher reads as 0
        // instead of throwing.
        if (id >= parameterSet.length) {
            return 0;
        }

        return parameterSet[id];
    }

    @Override
    public void setAttribute(int id, float value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179626")) {
            change.ipc$dispatch("179626", new Object[]{this, id, value});
            return;
        }
        // Ids of 2 or higher are dropped silently, so the caller gets no sign that the value was
        // not stored.
        if (id >= parameterSet.length) {
            return;
        }
        this.parameterSet[id] = value;
    }

    public void setParameterSet(float[] parameterSet) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179656")) {
            change.ipc$dispatch("179656", new Object[]{this, parameterSet});
            return;
        }
        // A null array leaves the current values as they are. Copying the smaller of the two
        // lengths means a one-element input replaces only slot 0 and keeps slot 1, while a
        // five-element input fills both slots and ignores the rest.
        if (null != parameterSet) {
            int len = Math.min(this.parameterSet.length, parameterSet.length);
            System.arraycopy(parameterSet, 0, this.parameterSet, 0, len);
        }
    }
}
