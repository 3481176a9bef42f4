/*
 * Carries a location in both directions. toSparseArray writes a provider's latitude and longitude
 * under keys 262001 and 262002. A LocationSet instance serves as a LocationProvider by reading
 * those same keys from a ValueSet, so the writer and the reader must keep the keys in step.
 */
package com.lorradex.adbridge2;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.event4.ValueSetBuilder;
import com.lorradex.zs.VersionInfo;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.LocationProvider;

@VersionInfo(versions = {0, 1, 303, 23})
public class LocationSet implements LocationProvider {
    private static transient IpChange $ipChange;

    public static SparseArray<Object> toSparseArray(LocationProvider provider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219554")) {
            return (SparseArray) change.ipc$dispatch("219554", new Object[]{provider});
        }
        // Unlike the other converters here, a null provider gives null, not an empty array.
        if (provider == null) {
            return null;
        }
        ValueSetBuilder valueBuilder = ValueSetBuilder.create();
        valueBuilder.putDouble(262001, provider.getLatitude());
        valueBuilder.putDouble(262002, provider.getLongitude());
        return valueBuilder.build().sparseArray();
    }

    public ValueSet values;

    public LocationSet(ValueSet set) {
        // A null set is replaced by ValueSetBuilder.EMPTY, so the getters below can read values
        // without a null check.
        this.values = set == null ? ValueSetBuilder.EMPTY : set;
    }

    @Override
    public double getLatitude() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219549")) {
            return (Double) change.ipc$dispatch("219549", new Object[]{this});
        }
        return values.doubleValue(262001);
    }

    @Override
    public double getLongitude() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219552")) {
            return (Double) change.ipc$dispatch("219552", new Object[]{this});
        }
        return values.doubleValue(262002);
    }
}
