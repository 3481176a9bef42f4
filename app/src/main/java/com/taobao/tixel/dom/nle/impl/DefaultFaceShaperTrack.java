/*
 * Keeps face-shaping parameters in a fixed 22-slot float array and is tagged "face" for fastjson.
 */
package com.taobao.tixel.dom.nle.impl;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.FaceShaperTrack;

@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = DefaultFaceShaperTrack.TYPE_NAME)
public class DefaultFaceShaperTrack extends AbstractTrack implements FaceShaperTrack {
    static final String TYPE_NAME = "face";

    /**
     * This array is final and fixed at 22 entries. getParameterSet returns the array itself, so
     * writes through it change the track.
     */
    private final float[] parameterSet = new float[22];

    @NonNull
    public float[] getParameterSet() {
        return parameterSet;
    }

    @Override
    public float getAttribute(int attribute) {
        // An index of 22 or more reads as 0 instead of throwing, and setAttribute ignores such
        // indices in the same way.
        if (attribute >= parameterSet.length) {
            return 0;
        }
        return parameterSet[attribute];
    }

    @Override
    public void setAttribute(int attribute, float value) {
        if (attribute >= parameterSet.length) {
            return;
        }
        parameterSet[attribute] = value;
    }

    public void setParameterSet(float[] parameterSet) {
        if (null != parameterSet) {
            // Only the overlap is copied. A 30-entry input fills all 22 slots, while a 10-entry
            // input overwrites slots 0 to 9 and leaves slots 10 to 21 unchanged.
            final int n = Math.min(this.parameterSet.length, parameterSet.length);
            System.arraycopy(parameterSet, 0, this.parameterSet, 0, n);
        }
    }
}
