// Stand-in for the UI kit's banner widgets (com.taobao.uikit.component): the UI kit is not had here.
package com.taobao.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A frame of the set height to width ratio that shows a layout holding a LoopViewPager (id
 * R.id.viewpager) and an IndicatorView (id R.id.indicator); with auto scroll on it turns the page
 * every three seconds while attached.
 */
public class Banner extends FrameLayout {
    private static final long SCROLL_INTERVAL_MS = 3000;
    private float ratio;
    private boolean autoScroll;
    private LoopViewPager pager;
    private IndicatorView indicator;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pager != null) pager.next();
            postDelayed(this, SCROLL_INTERVAL_MS);
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        removeCallbacks(turn);
        if (autoScroll && isAttachedToWindow()) postDelayed(turn, SCROLL_INTERVAL_MS);
    }

    public void setLayout(View layout) {
        removeAllViews();
        addView(layout);
        View p = layout.findViewById(com.taobao.uikit.R.id.viewpager);
        View i = layout.findViewById(com.taobao.uikit.R.id.indicator);
        pager = p instanceof LoopViewPager ? (LoopViewPager) p : null;
        indicator = i instanceof IndicatorView ? (IndicatorView) i : null;
    }

    public void setAdapter(PagerAdapter adapter) {
        if (pager != null) pager.setAdapter(adapter);
        if (indicator != null) {
            indicator.setTotal(adapter == null ? 0 : adapter.getCount());
            indicator.setIndex(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) postDelayed(turn, SCROLL_INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int height = Math.round(MeasureSpec.getSize(widthMeasureSpec) * ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
