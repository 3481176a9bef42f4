/*
 * Rotates through an adapter's items one at a time, sliding the shown view up and out while the
 * next slides in from below, every 3 seconds. setAdapter builds the two child views it swaps
 * between. resumePlay starts the cycle, and pausePlay or destroy stops it. During each transition
 * the container's width is animated to fit the incoming view.
 */
package me.ele.newretail.order.ui.detail.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VerticalScrollView extends FrameLayout {

    private BaseAdapter adapter;
    /**
     * This is the adapter position of the view now shown. It stays -1 until setAdapter has a
     * non-empty adapter.
     */
    private int current = -1;
    private View currentView;
    /**
     * This is the off-screen child that is handed back to the adapter for reuse as the next
     * incoming view.
     */
    private View recycleView;

    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps around, for example with 3 items, index 2 becomes (2+1)%3 = 0.
            current = (current + 1) % adapter.getCount();

            final View view = adapter.getView(current, recycleView, VerticalScrollView.this);
            // The outgoing view moves up by the recycled view's height, while the incoming view
            // starts one own height below and moves to 0.
            ObjectAnimator oa = ObjectAnimator.ofFloat(currentView, "translationY", 0, -recycleView.getHeight());
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
            // ObjectAnimator drives the "viewWidth" property through getViewWidth and
            // setViewWidth, resizing this container from the old view's natural width to the new
            // one's.
            ObjectAnimator oa2 = ObjectAnimator.ofInt(VerticalScrollView.this, "viewWidth", getViewSize(currentView)[0], getViewSize(view)[0]);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(oa, oa1, oa2);
            set.setDuration(300);
            set.start();

            // After the swap, the view that just left becomes the one the next run recycles.
            recycleView = currentView;
            currentView = view;

            // The runnable reposts itself, so the rotation continues until pausePlay removes it.
            postDelayed(this, 3000);
        }

    };

    public VerticalScrollView(@NonNull Context context) {
        this(context, null);
    }

    public VerticalScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        // A null or empty adapter hides the view and leaves no children.
        if (null == adapter || adapter.getCount() < 1) {
            setVisibility(GONE);
            return;
        }

        if (adapter.getCount() == 1) {
            current = 0;
            currentView = adapter.getView(current, null, this);
        } else {
            currentView = adapter.getView(0, null, this);
            recycleView = adapter.getView(1, null, this);
            current = 0;
            int currentViewWidth = getViewSize(currentView)[0];
            int recycleViewWidth = getViewSize(recycleView)[0];
            // The width is shrunk to the first view only when it is narrower than the second.
            if (currentViewWidth < recycleViewWidth) {
                setViewWidth(currentViewWidth);
            }

            // The recycled view is added before the current one, so FrameLayout draws the current
            // view on top.
            addView(recycleView);
        }

        addView(currentView);
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void pausePlay() {
        removeCallbacks(playRunnable);
    }

    public void resumePlay() {
        // Any pending run is removed first so repeated calls never start two chains. A single item
        // never rotates.
        removeCallbacks(playRunnable);
        if (null != adapter && adapter.getCount() > 1) {
            postDelayed(playRunnable, 3000);
        }
    }

    public void destroy() {
        pausePlay();
        playRunnable = null;
    }

    public int getViewWidth() {
        return getLayoutParams().width;
    }

    public void setViewWidth(int width) {
        // Layout params must already exist, for example after being added to a parent, since width
        // is written into them.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        setLayoutParams(lp);
    }

    public int[] getViewSize(View view) {
        int[] size = new int[2];
        // Measuring unconstrained on both axes gives each view its natural size, regardless of
        // this container's current width.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        size[0] = view.getMeasuredWidth();
        size[1] = view.getMeasuredHeight();
        return size;
    }

    private void init() {
    }

}
