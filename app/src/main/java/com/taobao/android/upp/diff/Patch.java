/*
 * Holds the list of deltas produced by a diff, built only through the static factory, with an
 * emptiness check kept out of fastjson serialization.
 */
package com.taobao.android.upp.diff;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.android.upp.diff.delta.AbstractDelta;

import java.util.List;

/**
 * A Patch describes the difference between two {@link List}s.
 *
 * @param <T> the type of the compared profiles.
 */
public final class Patch<T> {
    private List<AbstractDelta<T>> deltas;

    public List<AbstractDelta<T>> getDeltas() {
        return deltas;
    }

    /**
     * Marked as not serialized so fastjson writes no extra derived property beside the deltas; a
     * null or empty delta list both count as empty.
     */
    @JSONField(serialize = false)
    public boolean isEmpty() {
        return deltas == null || deltas.isEmpty();
    }

    /**
     * Only the delta list is stored; the original and revised lists are accepted but not kept.
     */
    public static <T> Patch<T> generate(List<T> original, List<T> revised, List<AbstractDelta<T>> deltas) {
        Patch<T> patch = new Patch<T>();
        patch.setDeltas(deltas);
        return patch;
    }

    private void setDeltas(List<AbstractDelta<T>> deltas) {
        this.deltas = deltas;
    }

    @Override
    public String toString() {
        return "Patch{" +
                "deltas=" + deltas +
                '}';
    }
}
