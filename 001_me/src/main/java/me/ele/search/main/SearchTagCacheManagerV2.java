/*
 * Keeps reusable pools of tag views and of the complex layouts that group them, so callers can
 * take an existing view instead of constructing a new one. The manager owns two caches behind the
 * same abstract API. The main cache is prefilled asynchronously and backed by counted pools that
 * its annotations reserve for the main thread; the safe cache starts empty and uses a lock-guarded
 * bounded deque. Callers get views through obtainTag/obtainComplex, which fall back to creating a
 * view when the pool is empty, and hand them back through recycleAll, which detaches each view and
 * routes it to releaseTag/releaseComplex. Each method first asks the runtime whether a replacement
 * is registered for its key and, if so, dispatches the call there.
 */
package me.ele.search.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import me.ele.base.task.TaskCoordinator;
import me.ele.im.base.utils.UI;
import me.ele.o2oads.support.DebugUtil2;
import me.ele.search.SearchCacheManager;
import me.ele.search.components.TagView;
import me.ele.search.views.ComplexTagLinearLayout;

public class SearchTagCacheManagerV2 {
    private static transient IpChange $ipChange;
    @NonNull
    public final TagCache mainCache = new MainTagCache();
    @NonNull
    public final TagCache safeCache = new SafeTagCache();

    /**
     * Both caches are initialised right away with the same context. For the main cache this starts
     * the prefill. The safe cache's init does nothing beyond its dispatch check.
     */
    public SearchTagCacheManagerV2(@NonNull final Context context) {
        mainCache.init(context);
        safeCache.init(context);
    }

    public void clear() {
        IpChange change = $ipChange;
        // When the runtime reports support for this key, the call is forwarded with the receiver
        // and arguments packed into an Object array, and the local body below is skipped.
        if (AndroidInstantRuntime.support(change, "6832")) {
            change.ipc$dispatch("6832", new Object[]{this});
            return;
        }
        // Only pooled views are dropped; views already handed to callers are unaffected and can
        // still be recycled later.
        mainCache.clear();
        safeCache.clear();
    }

    public abstract static class TagCache {
        private static transient IpChange $ipChange;

        public static TagView createTag(Context context) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6883")) {
                return (TagView) change.ipc$dispatch("6883", new Object[]{context});
            }
            // Shared by the main cache's prefill and by both caches' empty-pool fallback, so every
            // pooled tag is a plain TagView built from a context.
            return new TagView(context);
        }

        public static ComplexTagLinearLayout createComplex(Context context) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6881")) {
                return (ComplexTagLinearLayout) change.ipc$dispatch("6881", new Object[]{context});
            }
            return new ComplexTagLinearLayout(context);
        }

        protected void recycleTag(TagView tagView, boolean checkParent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6888")) {
                change.ipc$dispatch("6888", new Object[]{this, tagView, checkParent});
                return;
            }
            // A view that still has a parent cannot be added to another ViewGroup, so it is
            // detached before pooling. recycleAll passes false for tags inside a complex layout,
            // because recycleComplex detaches those later with removeAllViews.
            if (checkParent && tagView.getParent() instanceof ViewGroup) {
                ((ViewGroup) tagView.getParent()).removeView(tagView);
            }
            releaseTag(tagView);
        }

        protected void recycleComplex(ComplexTagLinearLayout complex) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6886")) {
                change.ipc$dispatch("6886", new Object[]{this, complex});
                return;
            }
            if (complex.getParent() instanceof ViewGroup) {
                ((ViewGroup) complex.getParent()).removeView(complex);
            }
            // Emptying the layout returns it to the pool with no children, so a later
            // obtainComplex caller gets a blank container.
            complex.removeAllViews();
            releaseComplex(complex);
        }

        public void recycleAll(List<View> views, boolean includeComplex) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6884")) {
                change.ipc$dispatch("6884", new Object[]{this, views, includeComplex});
                return;
            }
            // A null list is a no-op. Views that are neither TagView nor ComplexTagLinearLayout
            // are skipped.
            if (views != null) {
                for (View view : views) {
                    if (view instanceof TagView) {
                        recycleTag(((TagView) view), true);
                    } else if (includeComplex && view instanceof ComplexTagLinearLayout) {
                        ComplexTagLinearLayout complex = (ComplexTagLinearLayout) view;
                        // The count is read once, and no child is removed inside the loop, so
                        // getChildAt(i) keeps pointing at the right child. Removing children here
                        // would shift the indices and skip every other tag.
                        final int count = complex.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View childView = complex.getChildAt(i);
                            if (childView instanceof TagView) {
                                recycleTag(((TagView) childView), false);
                            }
                        }
                        recycleComplex(complex);
                    }
                }
            }
        }

        /**
         * The base version only performs the dispatch check. Subclasses override it to prefill, or
         * leave it empty.
         */
        public void init(Context context) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6878")) {
                change.ipc$dispatch("6878", new Object[]{this, context});
            }
        }

        public abstract TagView obtainTag(Context context);

        public abstract ComplexTagLinearLayout obtainComplex(Context context);

        protected abstract void releaseTag(TagView tagView);

        protected abstract void releaseComplex(ComplexTagLinearLayout complex);

        public abstract void clear();
    }

    public static class MainTagCache extends TagCache {
        private static transient IpChange $ipChange;
        /**
         * Number of views created up front: 100 tags and 20 complex layouts (10 * 2).
         */
        private static int tagPoolSize = 100;
        private static int complexPoolSize = 10 * 2;

        /**
         * The pools are constructed with 128 (100 + 28) and 30 (20 + 10), so each has room beyond
         * its prefilled count for views released later.
         */
        private volatile SearchCacheManager.PoolWithCount<TagView> tagPool =
                new SearchCacheManager.PoolWithCount<>(tagPoolSize + 28);
        private volatile SearchCacheManager.PoolWithCount<ComplexTagLinearLayout> complexPool =
                new SearchCacheManager.PoolWithCount<>(complexPoolSize + 10);

        // Creates the views in the background, then fills the pools on the main thread.
        @Override
        public void init(final Context context) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6873")) {
                change.ipc$dispatch("6873", new Object[]{this, context});
                return;
            }
            TaskCoordinator.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "6808")) {
                        change.ipc$dispatch("6808", new Object[]{this});
                        return;
                    }
                    // The views are collected in local lists first, so no pool is touched from the
                    // thread running this task.
                    final List<TagView> tags = new ArrayList<>(tagPoolSize);
                    for (int i = 0; i < tagPoolSize; i++) {
                        tags.add(TagCache.createTag(context));
                    }
                    final List<ComplexTagLinearLayout> complexes = new ArrayList<>(complexPoolSize);
                    for (int i = 0; i < complexPoolSize; i++) {
                        complexes.add(TagCache.createComplex(context));
                    }

                    // Filling the pools is posted to the UI handler so that pool access stays on
                    // the same thread as the @MainThread obtain and clear methods. Until this
                    // runnable has run, the pools are empty and obtain calls create fresh views.
                    UI.getHandler().post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "6892")) {
                                change.ipc$dispatch("6892", new Object[]{this});
                                return;
                            }
                            for (TagView tagView : tags) {
                                tagPool.recycle(tagView);
                            }
                            for (ComplexTagLinearLayout complex : complexes) {
                                complexPool.recycle(complex);
                            }
                        }
                    });
                }
            });
        }

        @MainThread
        @Override
        public TagView obtainTag(final Context context) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6874")) {
                return (TagView) change.ipc$dispatch("6874", new Object[]{this, context});
            }
            DebugUtil2.print(tagPool.getCount() + ", TagCacheV2Main get");
            // An empty pool never blocks or returns null here; a new TagView is built with the
            // caller's context instead. For example, after 100 obtains with no recycling, the
            // 101st creates a view.
            return tagPool.isEmpty() ? createTag(context) : tagPool.obtain();
        }

        @MainThread
        @Override
        public ComplexTagLinearLayout obtainComplex(final Context context) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6875")) {
                return (ComplexTagLinearLayout) change.ipc$dispatch("6875", new Object[]{this, context});
            }
            DebugUtil2.print(complexPool.getCount() + ", TagCacheV2Main getComplex");
            return complexPool.isEmpty() ? createComplex(context) : complexPool.obtain();
        }

        @Override
        protected void releaseTag(TagView tagView) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6870")) {
                change.ipc$dispatch("6870", new Object[]{this, tagView});
                return;
            }
            // Called from recycleTag after the optional detach, so the view placed in the pool
            // normally has no parent.
            tagPool.recycle(tagView);
        }

        @Override
        protected void releaseComplex(ComplexTagLinearLayout complex) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6868")) {
                change.ipc$dispatch("6868", new Object[]{this, complex});
                return;
            }
            complexPool.recycle(complex);
        }

        @MainThread
        @Override
        public void clear() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6871")) {
                change.ipc$dispatch("6871", new Object[]{this});
                return;
            }
            // Both pools are drained together, so neither tags nor complex layouts survive a
            // clear.
            tagPool.drain();
            complexPool.drain();
        }
    }

    public static class SafeTagCache extends TagCache {
        private static transient IpChange $ipChange;
        /**
         * There is no prefill, so these pools fill only through releases. They hold at most 72
         * tags and 10 complex layouts, and the oldest are dropped beyond that.
         */
        private volatile BoundedPool<TagView> tagPool = new BoundedPool<>(72);
        private volatile BoundedPool<ComplexTagLinearLayout> complexPool = new BoundedPool<>(10);

        @Override
        public TagView obtainTag(final Context context) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6806")) {
                return (TagView) change.ipc$dispatch("6806", new Object[]{this, context});
            }
            DebugUtil2.print(tagPool.size() + ", TagCacheV2Safe get");
            // Size is checked first because pop returns null on an empty pool; otherwise the most
            // recently released tag is returned.
            return tagPool.size() == 0 ? createTag(context) : tagPool.pop();
        }

        @Override
        public ComplexTagLinearLayout obtainComplex(final Context context) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6807")) {
                return (ComplexTagLinearLayout) change.ipc$dispatch("6807", new Object[]{this, context});
            }
            DebugUtil2.print(complexPool.size() + ", TagCacheV2Safe getComplex");
            return complexPool.size() == 0 ? createComplex(context) : complexPool.pop();
        }

        @Override
        protected void releaseTag(@NonNull TagView tagView) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6802")) {
                change.ipc$dispatch("6802", new Object[]{this, tagView});
                return;
            }
            tagPool.add(tagView);
        }

        @Override
        protected void releaseComplex(@NonNull ComplexTagLinearLayout complex) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6801")) {
                change.ipc$dispatch("6801", new Object[]{this, complex});
                return;
            }
            complexPool.add(complex);
        }

        @Override
        public void clear() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6803")) {
                change.ipc$dispatch("6803", new Object[]{this});
                return;
            }
            tagPool.clear();
            complexPool.clear();
        }

        @Override
        public void init(Context context) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6805")) {
                change.ipc$dispatch("6805", new Object[]{this, context});
            }
        }
    }

    /**
     * A last-in-first-out pool that drops its oldest entry when full and keeps at most one copy of
     * each item. Every operation takes the same ReentrantLock, so the pool can be shared across
     * threads.
     */
    public static class BoundedPool<V> {
        private static transient IpChange $ipChange;
        private final Lock lock = new ReentrantLock();
        private final int capacity;
        /**
         * The front of the deque holds the oldest entry and the back the newest. add and pop both
         * work at the back, and eviction happens at the front.
         */
        private final Deque<V> items;

        public BoundedPool(int capacity) {
            this.capacity = capacity;
            this.items = new LinkedList<>();
        }

        public void add(V item) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6860")) {
                change.ipc$dispatch("6860", new Object[]{this, item});
                return;
            }
            lock.lock();
            try {
                // contains uses equals and scans the whole list, so duplicate detection is linear
                // in the pool size.
                if (!items.contains(item)) {
                    items.addLast(item);
                    if (items.size() > capacity) {
                        // With capacity 2, adding A, B, then C gives [A, B, C], which exceeds 2,
                        // so A is removed, leaving [B, C]. A following pop returns C.
                        items.removeFirst();
                    }
                } else {
                    /*
                      如果item重复，移动item到队尾
                     */
                    items.remove(item);
                    // Re-adding B to [B, C] gives [C, B]. The size does not grow, so no eviction
                    // is needed on this branch.
                    items.addLast(item);
                }
            } finally {
                // The unlock sits in finally so that an exception from the deque cannot leave the
                // lock held and block every later caller.
                lock.unlock();
            }
        }

        public V pop() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6858")) {
                return (V) change.ipc$dispatch("6858", new Object[]{this});
            }
            lock.lock();
            try {
                // An empty pool yields null rather than throwing, unlike removeLast on an empty
                // deque.
                if (items.isEmpty()) {
                    return null;
                }
                return items.removeLast();
            } finally {
                lock.unlock();
            }
        }

        public void remove(V item) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6861")) {
                change.ipc$dispatch("6861", new Object[]{this, item});
                return;
            }
            lock.lock();
            try {
                // Removes the first matching entry and does nothing if the item is absent.
                items.remove(item);
            } finally {
                lock.unlock();
            }
        }

        public void clear() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6857")) {
                change.ipc$dispatch("6857", new Object[]{this});
                return;
            }
            lock.lock();
            try {
                items.clear();
            } finally {
                lock.unlock();
            }
        }

        public int size() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6862")) {
                return (Integer) change.ipc$dispatch("6862", new Object[]{this});
            }
            lock.lock();
            try {
                // Read under the lock, but the value can be stale as soon as the lock is released,
                // so a later pop may still see a different size.
                return items.size();
            } finally {
                lock.unlock();
            }
        }
    }
}
