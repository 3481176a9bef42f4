/*
 * Exposes one image's width, height, URL, duration and validity as a TTImage by reading a ValueSet
 * that the constructor fetches once through the given function. The constructor and the per-method
 * dispatch check work as in FeedAdWrapper, and no getter calls the function again.
 */
package com.lorradex.adbridge;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTImage;
import com.lorradex.event4.ValueSetBuilder;
import com.lorradex.annotation.VersionInfo;

import java.util.function.Function;

@VersionInfo({0,1,1578,233})
public class AdImageWrapper extends TTImage {
    private static transient IpChange $ipChange;
    public final Function<SparseArray<java.lang.Object>, java.lang.Object> resolver;
    // Stays EMPTY when the constructor's request returns anything but a SparseArray, and the
    // getters then read from the empty set.
    public ValueSet values = ValueSetBuilder.EMPTY;

    // Applies the function immediately, so each wrapper created by FeedAdWrapper.getIcon or
    // getImageList costs one function call at creation time.
    public AdImageWrapper(Function<SparseArray<java.lang.Object>, java.lang.Object> valueResolver) {
        this.resolver = (valueResolver != null) ? valueResolver : ValueSetBuilder.defaultValueFunction;
        SparseArray<java.lang.Object> in = new SparseArray();
        in.put(-99999987, -99999986);
        in.put(-99999985, SparseArray.class);
        java.lang.Object o = this.resolver.apply(in);
        if (o instanceof SparseArray) {
            //noinspection unchecked
            this.values = ValueSetBuilder.wrap((SparseArray<java.lang.Object>) o).build();
        }
    }

    // Height reads key 230002 and width reads 230001, so the getters are not in key order; check
    // the key when editing either.
    @Override
    public int getHeight() {
        if (AndroidInstantRuntime.support($ipChange, "203738")) {
            return ((Integer) $ipChange.ipc$dispatch("203738", new java.lang.Object[]{this})).intValue();
        }
        int i = this.values.intValue(230002);
        return i;
    }

    @Override
    public int getWidth() {
        if (AndroidInstantRuntime.support($ipChange, "203744")) {
            return ((Integer) $ipChange.ipc$dispatch("203744", new java.lang.Object[]{this})).intValue();
        }
        int i = this.values.intValue(230001);
        return i;
    }

    @Override
    public String getImageUrl() {
        if (AndroidInstantRuntime.support($ipChange, "203739")) {
            return (String) $ipChange.ipc$dispatch("203739", new java.lang.Object[]{this});
        }
        String str = this.values.stringValue(230003);
        return str;
    }

    @Override
    public double getDuration() {
        if (AndroidInstantRuntime.support($ipChange, "203737")) {
            return ((Double) $ipChange.ipc$dispatch("203737", new java.lang.Object[]{this})).doubleValue();
        }
        double d = this.values.doubleValue(230004);
        return d;
    }

    // Validity is a stored boolean and is not computed from the URL or size values above.
    @Override
    public boolean isValid() {
        if (AndroidInstantRuntime.support($ipChange, "203747")) {
            return ((Boolean) $ipChange.ipc$dispatch("203747", new java.lang.Object[]{this})).booleanValue();
        }
        boolean b = this.values.booleanValue(230005);
        return b;
    }
}
