/*
 * Animation track stored as a drawing track plus a source URI and an array of parameters. The
 * array is never null: it starts as a shared empty array, setParameterCount resizes it, and
 * setParameter and getParameter index into it. setParameters and getParameters are the bulk pair
 * used for JSON, and they map between an empty array and null in both directions.
 */
package com.taobao.tixel.dom.nle.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.nle.AnimationTrack;

import java.util.Arrays;

/**
 * Written with the type name "animation" under the inherited type key.
 */
@JSONType(serialzeFeatures = {SerializerFeature.WriteClassName}, typeName = DefaultAnimationTrack.TYPE_NAME)
public class DefaultAnimationTrack extends DefaultDrawingTrack implements AnimationTrack {

    private static transient IpChange $ipChange;

    static final String TYPE_NAME = "animation";

    private String sourceUri;

    // Shared by every new instance; its length is zero, so no setParameter call can write into it.
    private static final Object[] EMPTY_PARAMETER_ARRAY = new Object[0];

    // Kept non-null by setParameters, so the index and length operations below never see null.
    @NonNull
    private Object[] parameterArray = EMPTY_PARAMETER_ARRAY;

    static {
        ReportUtil.addClassCallTime(-1133497370);
        ReportUtil.addClassCallTime(1262551476);
    }

    @Override
    public void setSourceUri(String sourceUri) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179905")) {
            change.ipc$dispatch("179905", new Object[]{this, sourceUri});
            return;
        }
        this.sourceUri = sourceUri;
    }

    @Override
    public String getSourceUri() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179760")) {
            return (String) change.ipc$dispatch("179760", new Object[]{this});
        }
        return sourceUri;
    }

    @Override
    public Object getParameter(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179702")) {
            return change.ipc$dispatch("179702", new Object[]{this, index});
        }
        // Throws ArrayIndexOutOfBoundsException for an index outside 0 to length-1. Before any
        // setParameterCount or setParameters call the array is empty, so every index throws.
        return this.parameterArray[index];
    }

    @Override
    public void setParameter(int index, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179778")) {
            change.ipc$dispatch("179778", new Object[]{this, index, value});
            return;
        }
        this.parameterArray[index] = value;
    }

    @Override
    public void setParameterCount(int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179826")) {
            change.ipc$dispatch("179826", new Object[]{this, count});
            return;
        }
        // Arrays.copyOf keeps the first count entries and pads the rest with null. From [a, b, c],
        // a count of 2 gives [a, b] and a count of 4 gives [a, b, c, null]. A negative count
        // throws NegativeArraySizeException, and an equal length keeps the same array.
        if (this.parameterArray.length != count) {
            this.parameterArray = Arrays.copyOf(this.parameterArray, count);
        }
    }

    @Nullable
    public Object[] getParameters() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179733")) {
            return (Object[]) change.ipc$dispatch("179733", new Object[]{this});
        }
        // Returns the live array rather than a copy, so writes into it change this track; an empty
        // array is reported as null instead.
        Object[] param = this.parameterArray;
        if (param.length == 0) {
            return null;
        }

        return param;
    }

    public void setParameters(@Nullable Object[] parameter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179884")) {
            change.ipc$dispatch("179884", new Object[]{this, parameter});
            return;
        }
        // Adopts the given array itself; null is replaced by the shared empty array so the field
        // stays non-null.
        this.parameterArray = (null == parameter) ? EMPTY_PARAMETER_ARRAY : parameter;
    }
}
