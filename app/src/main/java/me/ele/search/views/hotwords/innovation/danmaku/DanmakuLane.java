/*
 * One horizontal lane of scrolling items: a RecyclerView with a horizontal LinearLayoutManager and
 * a DanmakuAdapter, moved either by elapsed time through updateScroll or by a reflective smooth
 * scroll. updateScroll turns the time since a caller-supplied start into a total pixel offset and
 * scrolls only the part not yet applied, so resetOffset has to be called whenever that start time
 * changes. renderItems hands each visible DanmakuItemView's word to the adapter's listener until
 * disableRender is called.
 */
package me.ele.search.views.hotwords.innovation.danmaku;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class DanmakuLane {

    public final boolean reversed;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final DanmakuAdapter adapter;
    /**
     * Pixels per second, since updateScroll multiplies it by milliseconds and divides by 1000.
     */
    public int speed;
    /**
     * Total pixels already scrolled by updateScroll for the current start time.
     */
    public long scrolledOffset;
    private boolean renderEnabled = true;

    /**
     * Both stay null if the reflective lookup fails, and scrollSmoothly then does nothing.
     */
    private Object viewFlinger;
    private Method smoothScrollMethod;

    public DanmakuLane(@NonNull Context context, boolean reversed) {
        this.reversed = reversed;
        recyclerView = new RecyclerView(context);
        recyclerView.setClipToPadding(false);
        if (reversed) {
            recyclerView.setClipChildren(false);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DanmakuAdapter(recyclerView, layoutManager, reversed);
        recyclerView.setAdapter(adapter);

        // reflective access to the internal flinger, so smooth scrolls can use a custom duration and interpolator
        try {
            Field mScroller = RecyclerView.class.getDeclaredField("mViewFlinger");
            mScroller.setAccessible(true);
            viewFlinger = mScroller.get(recyclerView);
            smoothScrollMethod = viewFlinger.getClass().getDeclaredMethod("smoothScrollBy", new Class[]{int.class, int.class, int.class, Interpolator.class});
            smoothScrollMethod.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetOffset() {
        scrolledOffset = 0;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void updateScroll(long scrollStartTime) {
        if (adapter.getItemCount() <= 0) {
            return;
        }
        // Example: speed 120 and 2500 ms elapsed give an amount of 300; if scrolledOffset is 280,
        // only 20 pixels are scrolled. Scrolling the difference keeps the total position tied to
        // elapsed time.
        long time = System.currentTimeMillis() - scrollStartTime;
        long amount = (long) ((float) (time * speed) / 1000.0f);
        recyclerView.scrollBy((int) (amount - scrolledOffset), 0);
        scrolledOffset = amount;
    }

    public void scrollSmoothly(int distance, int duration) {
        if (smoothScrollMethod != null && viewFlinger != null) {
            try {
                // The call is routed through PrivacyApi.invoke with distance on the x axis, 0 on
                // y, the given duration and an accelerate-decelerate interpolator.
                PrivacyApi.invoke(smoothScrollMethod, viewFlinger, distance, 0, duration, new AccelerateDecelerateInterpolator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void disableRender() {
        renderEnabled = false;
    }

    public void renderItems() {
        if (!renderEnabled) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            DanmakuAdapter.ItemActionListener listener = adapter.getListener();
            if (view instanceof DanmakuItemView && listener != null) {
                listener.onWordBound(view, ((DanmakuItemView) view).word);
            }
        }
    }

}
