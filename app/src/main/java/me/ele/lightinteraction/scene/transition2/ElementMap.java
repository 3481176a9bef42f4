/*
 * Builds an insertion-ordered map from string keys to weakly held views, which SharedElementScene
 * uses as the set of elements it can name and match by key. The Builder drops null keys or views,
 * and a repeated key replaces the view but keeps its first position.
 */
package me.ele.lightinteraction.scene.transition2;

import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import me.ele.lightinteraction.scene.transition.SceneMarker;

public class ElementMap extends SceneMarker {

    @NonNull
    final LinkedHashMap<String, WeakReference<View>> elements;

    private ElementMap(@NonNull LinkedHashMap<String, WeakReference<View>> elements) {
        this.elements = elements;
    }

    /**
     * Null keys are never stored, so they answer false without a lookup.
     */
    public boolean contains(String key) {
        if (key == null) {
            return false;
        }
        return elements.containsKey(key);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        @NonNull
        final LinkedHashMap<String, WeakReference<View>> elements;

        public Builder() {
            this.elements = new LinkedHashMap<>();
        }

        public final Builder add(String key, View view) {
            if (key != null && view != null) {
                elements.put(key, new WeakReference<>(view));
            }
            return this;
        }

        public final Builder addAll(Pair<String, View>... elements) {
            if (elements != null && elements.length > 0) {
                for (Pair<String, View> pair : elements) {
                    if (pair != null) {
                        add(pair.first, pair.second);
                    }
                }
            }
            return this;
        }

        public ElementMap build() {
            // The ElementMap receives this builder's own map rather than a copy, so adds made
            // after build also appear in it.
            return new ElementMap(elements);
        }

    }

}
