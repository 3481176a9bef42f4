/*
 * Keeps reusable search views in pools so they need not be inflated or built when a list needs
 * them. Shop cell layouts are inflated asynchronously ahead of use and pooled by layout resource
 * id, four per layout. Tag views are built in a background task into a single pool of 72, and a
 * new one is made when that pool is empty. Both pools count their contents by wrapping
 * Pools.SimplePool, and clearAll resets both.
 */
package me.ele.search;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.core.util.Pools;

import java.util.List;

import me.ele.base.task.TaskCoordinator;
import me.ele.o2oads.support.DebugUtil2;
import me.ele.search.components.TagView;

public class SearchCacheManager {
    /**
     * SimplePool does not expose its size, so count rises only on a successful release and falls
     * only on a non-null acquire; it stays accurate only while every access goes through these
     * overrides.
     */
    public static class PoolWithCount<T> extends Pools.SimplePool<T> {
        private final int capacity;
        private int count;

        public PoolWithCount(int deep) {
            super(deep);
            this.capacity = deep;
            this.count = 0;
        }

        @Override
        public T acquire() {
            T instance = super.acquire();
            if (instance != null) {
                this.count--;
            }
            return instance;
        }

        public T obtain() {
            return acquire();
        }

        public boolean recycle(T instance) {
            return release(instance);
        }

        @Override
        public boolean release(T instance) {
            boolean didRecycle = false;
            try {
                // SimplePool.release returns false when the pool is full and throws
                // IllegalStateException when the instance is already pooled; the second case is
                // logged and reported as false, so a duplicate recycle leaves count unchanged.
                didRecycle = super.release(instance);
                if (didRecycle) {
                    this.count++;
                }
            } catch (IllegalStateException e) {
                DebugUtil2.logError("display node >> already in pool " + instance);
            }
            return didRecycle;
        }

        public int getCount() {
            return this.count;
        }

        public boolean isEmpty() {
            return this.count <= 0;
        }

        /**
         * Each acquire decrements count, so looping until null leaves count at zero.
         */
        public void drain() {
            do {
            } while (acquire() != null);
        }

        public boolean isFull() {
            return this.count >= this.capacity;
        }

        @Override
        @NonNull
        public String toString() {
            return "[" + this.count + ", full:" + isFull() + "]";
        }
    }

    public static class ShopCellCache {
        static SparseArray<PoolWithCount<View>> cache = new SparseArray<>();
        static AsyncLayoutInflater inflater;

        public static void preInflate(final int layout, final ViewGroup parent) {
            PoolWithCount<View> cached = cache.get(layout);
            // Pending inflations are not counted, so several calls made before any callback
            // finishes can request more than four views; release returns false for those beyond
            // capacity and they are not kept.
            if (cached == null || !cached.isFull()) {
                // Created once from the first parent's context and reused until clear sets it to
                // null.
                if (inflater == null) {
                    inflater = new AsyncLayoutInflater(parent.getContext());
                }

                inflater.inflate(layout, parent, new AsyncLayoutInflater.OnInflateFinishedListener() {
                    @Override
                    public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                        add(resid, view);
                    }
                });
            }
        }

        public static void add(int layout, View view) {
            PoolWithCount<View> pool = cache.get(layout);
            DebugUtil2.logInfo(pool + ", ShopCellCache add");
            if (pool == null) {
                // Created lazily on the first add for a layout, with capacity four.
                pool = new PoolWithCount<>(4);
                cache.put(layout, pool);
            }
            pool.recycle(view);
        }

        public static View get(int layout) {
            PoolWithCount<View> pool = cache.get(layout);
            DebugUtil2.logInfo(pool + ", ShopCellCache get");
            if (pool != null) {
                // Returns null both when the pool is empty and when no pool exists, so callers
                // must inflate the layout themselves.
                return (View) pool.obtain();
            }
            return null;
        }

        public static void clear() {
            inflater = null;
            cache.clear();
        }
    }

    public static class TagCache {
        static PoolWithCount<TagView> tagPool = new PoolWithCount<>(72);

        // Fills the pool with fresh tag views off the calling thread.
        public static void prefill(final Context context) {
            TaskCoordinator.execute(new Runnable() {
                @Override
                public void run() {
                    // Pushes 72 views, the pool's capacity; if the pool already holds some,
                    // release returns false for the overflow and those views are not kept.
                    for (int i = 0; i < 72; i++) {
                        tagPool.recycle(createTag(context));
                    }
                }
            });
        }

        private static TagView createTag(Context context) {
            return new TagView(context);
        }

        public static TagView obtain(Context context) {
            DebugUtil2.logInfo(tagPool.getCount() + ", TagCache get");
            // Falls back to building a view on the calling thread, so this never returns null.
            return tagPool.isEmpty() ? createTag(context) : tagPool.obtain();
        }

        public static void recycleAll(List<View> children) {
            if (children != null) {
                // A null list is ignored and children that are not TagView are skipped.
                for (View child : children) {
                    if (child instanceof TagView) {
                        recycle((TagView) child);
                    }
                }
            }
        }

        public static void recycle(TagView child) {
            tagPool.recycle(child);
        }

        public static void clear() {
            // Only empties the pool; the same pool object stays, so a later prefill can fill it
            // again.
            tagPool.drain();
        }
    }

    public static void clearAll() {
        TagCache.clear();
        ShopCellCache.clear();
    }
}
