/*
 * Extends RecyclerView so a paging controller can take over flings and extra listeners can follow
 * scroll-state changes. fling keeps RecyclerView's own path where it applies, drops slow or
 * off-axis velocities, then hands the rest to a single __OnFlingListener__, falling back to the
 * default fling when none is set. onScrollStateChanged copies each state into a
 * ScrollStateProvider, which callers read or subscribe to through scrollStateProvider().
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.guide;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class PagerRecyclerView extends RecyclerView {
    private static final boolean LOG = true;
    private static final String TAG = PagerRecyclerView.class.getSimpleName();
    private __OnFlingListener__ __mOnFlingListener__;
    private MyScrollStateProvider scrollStateProvider;
    /**
     * Device-scaled minimum fling speed from ViewConfiguration; velocities below it count as zero.
     */
    private final int __mMinFlingVelocity__;

    public interface __OnFlingListener__ {
        boolean onFling(int i, int i2);
    }

    public PagerRecyclerView(Context context) {
        super(context);
        this.scrollStateProvider = new MyScrollStateProvider();
        this.__mMinFlingVelocity__ = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public PagerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.scrollStateProvider = new MyScrollStateProvider();
        this.__mMinFlingVelocity__ = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public PagerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.scrollStateProvider = new MyScrollStateProvider();
        this.__mMinFlingVelocity__ = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void set__OnFlingListener__(@Nullable __OnFlingListener__ listener) {
        this.__mOnFlingListener__ = listener;
    }

    @NonNull
    public ScrollStateProvider scrollStateProvider() {
        return this.scrollStateProvider;
    }

    /**
     * Reads RecyclerView's private mLayoutFrozen field by reflection. If the field can't be read,
     * the layout is frozen, there is no layout manager or there is no listener, the stock fling
     * runs instead. Example with a minimum of 150 on a horizontal list: velocities (120, 0) both
     * become 0, and the method returns false without flinging.
     */
    @Override // androidx.recyclerview.widget.RecyclerView
    public boolean fling(int velocityX, int velocityY) {
        Object obj = getProperty(this, "mLayoutFrozen");
        if (!(obj instanceof Boolean)) {
            return super.fling(velocityX, velocityY);
        }
        if (((Boolean) obj).booleanValue()) {
            return super.fling(velocityX, velocityY);
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return super.fling(velocityX, velocityY);
        }
        if (this.__mOnFlingListener__ == null) {
            return super.fling(velocityX, velocityY);
        }
        boolean canScrollHorizontal = layoutManager.canScrollHorizontally();
        boolean canScrollVertical = layoutManager.canScrollVertically();
        if (!canScrollHorizontal || Math.abs(velocityX) < this.__mMinFlingVelocity__) {
            velocityX = 0;
        }
        if (!canScrollVertical || Math.abs(velocityY) < this.__mMinFlingVelocity__) {
            velocityY = 0;
        }
        if (velocityX == 0 && velocityY == 0) {
            return false;
        }
        float f = velocityX;
        float f2 = velocityY;
        // Nested-scroll parents get the pre-fling first; only if none consumes it is the fling
        // offered to the listener, and true is returned only when the listener handles it.
        if (!dispatchNestedPreFling(f, f2)) {
            dispatchNestedFling(f, f2, canScrollHorizontal || canScrollVertical);
            if (this.__mOnFlingListener__.onFling(velocityX, velocityY)) {
                return true;
            }
        }
        return false;
    }

    @Override // androidx.recyclerview.widget.RecyclerView
    public void onScrollStateChanged(int state) {
        // State 2 is settling, 1 is dragging, and any other value is stored as 0 (idle); listeners
        // receive the raw state after the stored one is updated.
        super.onScrollStateChanged(state);
        if (2 == state) {
            this.scrollStateProvider.state = 2;
        } else if (1 == state) {
            this.scrollStateProvider.state = 1;
        } else {
            this.scrollStateProvider.state = 0;
        }
        this.scrollStateProvider.dispatchState(state);
    }

    /**
     * Holds the last scroll state and a duplicate-free list of state listeners.
     */
    private final class MyScrollStateProvider implements ScrollStateProvider {
        private List<ScrollStateProvider.Listener> listeners;
        private int state;

        private MyScrollStateProvider() {
            this.state = 0;
            this.listeners = new ArrayList();
        }

        @Override // com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.guide.ScrollStateProvider
        public int state() {
            return this.state;
        }

        @Override // com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.guide.ScrollStateProvider
        public void addListener(@NonNull ScrollStateProvider.Listener listener) {
            if (this.listeners.contains(listener)) {
                return;
            }
            this.listeners.add(listener);
        }

        @Override // com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.guide.ScrollStateProvider
        public void removeListener(@NonNull ScrollStateProvider.Listener listener) {
            if (!this.listeners.contains(listener)) {
                return;
            }
            this.listeners.remove(listener);
        }

        private void dispatchState(int state) {
            for (ScrollStateProvider.Listener listener : this.listeners) {
                listener.on(state);
            }
        }
    }

    /**
     * Looks up a field declared on RecyclerView itself, reads it from o and restores the field's
     * previous accessibility. An empty name throws IllegalArgumentException, and any reflection
     * failure is passed to logE and returns null, which fling treats as unknown.
     */
    private Object getProperty(@NonNull RecyclerView o, @NonNull String prop) {
        if (TextUtils.isEmpty(prop)) {
            throw new IllegalArgumentException(TAG + "---getProperty---prop---is-empty---");
        }
        try {
            Field f = RecyclerView.class.getDeclaredField(prop);
            boolean available = f.isAccessible();
            f.setAccessible(true);
            Object result = f.get(o);
            f.setAccessible(available);
            return result;
        } catch (Throwable e) {
            logE("---getProperty---error---" + e);
            return null;
        }
    }

    private void logE(@NonNull String e) {
    }
}
