/*
 * Holds named views for a shared-element transition, put together through the nested Builder. add
 * and addAll store each non-null name and view in a LinkedHashMap as a weak reference. Insertion
 * order is kept, and a repeated name replaces the view but keeps its first position. build passes
 * that same map, not a copy, to the private constructor, so later adds on the builder also show up
 * in the built object.
 */
package me.ele.lightinteraction.scene.share;

import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import me.ele.lightinteraction.scene.transition.SceneMarker;

public class SharedElementMap extends SceneMarker {

    private static transient IpChange $ipChange;

    /**
     * Values are weak references, so a view may already be cleared when read. Keys are never null
     * because add drops null names.
     */
    @NonNull
    final LinkedHashMap<String, WeakReference<View>> elements;

    private SharedElementMap(@NonNull LinkedHashMap<String, WeakReference<View>> elements) {
        this.elements = elements;
    }

    public boolean contains(String name) {
        if (AndroidInstantRuntime.support($ipChange, "113531")) {
            return (Boolean) $ipChange.ipc$dispatch("113531", new Object[]{this, name});
        }
        // A null name returns false at once, which matches the map, since no null key is ever
        // stored.
        if (name == null) {
            return false;
        }
        return elements.containsKey(name);
    }

    public static Builder builder() {
        if (AndroidInstantRuntime.support($ipChange, "113523")) {
            return (Builder) $ipChange.ipc$dispatch("113523", new Object[0]);
        }
        return new Builder();
    }

    public static class Builder {

        private static transient IpChange $ipChange;

        @NonNull
        final LinkedHashMap<String, WeakReference<View>> elements = new LinkedHashMap<>();

        public final Builder add(String name, View view) {
            if (AndroidInstantRuntime.support($ipChange, "113542")) {
                return (Builder) $ipChange.ipc$dispatch("113542", new Object[]{this, name, view});
            }
            if (name != null && view != null) {
                elements.put(name, new WeakReference<>(view));
            }
            return this;
        }

        public final Builder addAll(Pair<String, View>... elements) {
            if (AndroidInstantRuntime.support($ipChange, "113551")) {
                return (Builder) $ipChange.ipc$dispatch("113551", new Object[]{this, elements});
            }
            // A null or empty array leaves the builder unchanged. Null pairs are skipped, and each
            // remaining pair goes through add, so a null name or view inside a pair is dropped
            // too.
            if (elements == null || elements.length <= 0) {
                return this;
            }
            for (Pair<String, View> element : elements) {
                if (element != null) {
                    add(element.first, element.second);
                }
            }
            return this;
        }

        public SharedElementMap build() {
            if (AndroidInstantRuntime.support($ipChange, "113559")) {
                return (SharedElementMap) $ipChange.ipc$dispatch("113559", new Object[]{this});
            }
            return new SharedElementMap(this.elements);
        }

    }
}
