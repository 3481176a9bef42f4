/*
 * Adapts a dispatcher function to the DislikeInfo interface: the constructor asks the dispatcher
 * once for a SparseArray of values, and getFilterWords builds its result from the list kept in
 * that snapshot.
 */
package com.lorradex.adbridge;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.lorradex.event4.ValueSetBuilder;
import com.lorradex.meta.VersionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@VersionInfo(value = {0, 1, 1578, 72})
public class BridgeHost implements DislikeInfo {
    private static transient IpChange $ipChange;

    public ValueSet valueSet = ValueSetBuilder.EMPTY;

    public final Function<SparseArray<Object>, Object> dispatcher;

    public BridgeHost(Function<SparseArray<Object>, Object> dispatcher) {
        // A null dispatcher falls back to ValueSetBuilder.defaultValueFunction, so the apply below
        // always has a target.
        this.dispatcher = dispatcher == null ? ValueSetBuilder.defaultValueFunction : dispatcher;
        // Ask the dispatcher for its initial values
        SparseArray<Object> raw = new SparseArray<>();
        raw.put(-99999987, -99999986);
        raw.put(-99999985, SparseArray.class);
        Object cache = this.dispatcher.apply(raw);
        // Any reply that is not a SparseArray, including null, leaves valueSet as
        // ValueSetBuilder.EMPTY.
        if (cache instanceof SparseArray) {
            valueSet = ValueSetBuilder.wrap((SparseArray<Object>) cache).build();
        }
    }


    @Override
    public List<FilterWord> getFilterWords() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203902")) {
            return (List) change.ipc$dispatch("203902", new Object[]{this});
        }
        // A missing list is replaced by an empty one, so the method returns an empty list rather
        // than null.
        List<Object> original = valueSet.objectValue(243001, List.class);
        if (original == null) {
            original = new ArrayList<>(0);
        }
        List<FilterWord> filterWords = new ArrayList<>();
        if (!original.isEmpty()) {
            for (Object src : original) {
                // Each raw element is turned into a function by DataSource.asFunction and wrapped
                // in its own FilterWordProxy, keeping the list order.
                filterWords.add(new FilterWordProxy(DataSource.asFunction(src)));
            }
        }
        return filterWords;
    }
}
