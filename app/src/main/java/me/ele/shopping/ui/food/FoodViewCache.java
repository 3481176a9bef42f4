/*
 * Keeps prepared views keyed by food id so that a view built once can be picked up later.
 * removeView returns the entry and evicts it in the same step, so each put hands out its view at
 * most once.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.Nullable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

import me.ele.base.ServiceLocator;

@Singleton
public class FoodViewCache {

    private Map<Long, CachedView> viewCache = new HashMap<>();

    public static FoodViewCache getInstance() {
        return (FoodViewCache) ServiceLocator.getInstance(FoodViewCache.class);
    }

    @Nullable
    public CachedView removeView(long foodId) {
        // Gives null when nothing was stored for the id, and also on any second call after the
        // entry has been taken.
        return viewCache.remove(foodId);
    }

    public void putView(long foodId, CachedView view) {
        // A second put for the same id replaces the earlier view.
        viewCache.put(foodId, view);
    }

    public void clear() {
        viewCache.clear();
    }

    public static class CachedView {
        private View view;

        public CachedView(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }

        public static class Builder {
            private View view;

            public Builder setView(View view) {
                this.view = view;
                return this;
            }

            public CachedView build() {
                return new CachedView(view);
            }
        }
    }

}
