package com.lorrezo.android.mist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.core.widget.ScrollerCompat;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The gallery with the newer card animation: paging eases along a cubic bezier curve, and cards
 * shrink down to a set minimum scale while they move instead of the fixed three quarters.
 */
public class FlexibleMarqueeGallery2 extends FlexibleMarqueeGallery {
    private static final float BASE_MIN_SCALE = 0.75f;

    private float x1 = 0.25f;
    private float y1 = 0.1f;
    private float x2 = 0.25f;
    private float y2 = 1.0f;
    private float minScale = BASE_MIN_SCALE;
    private float moveDelayDistanceRate;
    private final Map<View, Float> applied = new WeakHashMap<>();

    public FlexibleMarqueeGallery2(Context context) {
        super(context);
    }

    public FlexibleMarqueeGallery2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The control points of the easing curve of paging. */
    public void setBezierFactors(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        mCustomScroller = createScroller(getContext());
    }

    /** The smallest scale a card reaches while moving, 0 to 1. */
    public void setScaleAnimeMinValue(float minScale) {
        this.minScale = Math.max(0f, Math.min(1f, minScale));
    }

    /** How far, as a share of a card's step, a card moves before it starts to shrink. */
    public void setMoveAnimeDelayDistanceRate(float rate) {
        this.moveDelayDistanceRate = Math.max(0f, Math.min(1f, rate));
    }

    @Override
    protected ScrollerCompat createScroller(Context context) {
        return ScrollerCompat.create(context, new PathInterpolator(x1, y1, x2, y2));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        ViewGroup content = getContentView();
        if (content == null || !enableScale) {
            return;
        }
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            Float mine = applied.get(child);
            if (mine != null && mine == child.getScaleX()) {
                continue;
            }
            // The base gallery scales a moving card down to 0.75; map its progress onto the delay and minimum set here.
            float progress = (1f - child.getScaleX()) / (1f - BASE_MIN_SCALE);
            progress = moveDelayDistanceRate >= 1f ? 0f
                    : Math.max(0f, (progress - moveDelayDistanceRate) / (1f - moveDelayDistanceRate));
            float scale = 1f - progress * (1f - minScale);
            child.setScaleX(scale);
            child.setScaleY(scale);
            applied.put(child, scale);
        }
    }
}
