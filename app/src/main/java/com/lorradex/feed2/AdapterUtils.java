/*
 * Chooses between two conversions of SparseArray data based on ConfigHolder's count, which is read
 * fresh on every call and tested with isWithinRange. Each method first offers the call to the
 * static $ipChange hook.
 */
package com.lorradex.feed2;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.lorradex.mt.ConfigHolder;
import com.lorradex.meta.VersionInfo;
import com.lorradex.event4.ValueBundle;
import com.lorradex.event4.ValueSetBuilder;

@VersionInfo({0, 1, 790, 23})
public class AdapterUtils {
    private static transient IpChange $ipChange;

    public static Object adaptSparseArray(SparseArray<Object> meshMapInfo) {
        IpChange $ipChange = AdapterUtils.$ipChange;
        // Example: a count of 6900 returns the built ValueSetBuilder result, while 7000 returns
        // meshMapInfo itself, so callers must accept both types.
        return AndroidInstantRuntime.support($ipChange, "190260") ? (Object) $ipChange.ipc$dispatch("190260", new Object[]{meshMapInfo}) : isWithinRange(ConfigHolder.getInstance().getCount()) ? ValueSetBuilder.wrap(meshMapInfo).build() : meshMapInfo;
    }

    public static PluginValueSet adaptValueSet(int meshId, PluginValueSet valueSet) {
        IpChange $ipChange = AdapterUtils.$ipChange;
        // In range, the entry at meshId is read as a ValueSet and its sparseArray() is wrapped;
        // otherwise the entry is read directly as a SparseArray. Either way a ValueBundle is
        // built.
        return AndroidInstantRuntime.support($ipChange, "190266") ? (PluginValueSet) $ipChange.ipc$dispatch("190266", new Object[]{Integer.valueOf(meshId), valueSet}) : isWithinRange(ConfigHolder.getInstance().getCount()) ? ValueBundle.wrap(valueSet.objectValue(meshId, ValueSet.class).sparseArray()).build() : ValueBundle.wrap(valueSet.objectValue(meshId, SparseArray.class)).build();
    }

    /** True when the value lies in [6803, 7000). */
    public static boolean isWithinRange(int startTime) {
        IpChange $ipChange = AdapterUtils.$ipChange;
        // A hooked result must be a non-null Boolean, or unboxing fails.
        return AndroidInstantRuntime.support($ipChange, "190248") ? ((Boolean) $ipChange.ipc$dispatch("190248", new Object[]{Integer.valueOf(startTime)})).booleanValue() : startTime >= 6803 && startTime < 7000;
    }
}
