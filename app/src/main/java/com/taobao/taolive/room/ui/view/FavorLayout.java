package com.taobao.taolive.room.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Floating like animation: each like is an icon that rises from the bottom center of the layout,
 * drifts sideways and fades out, then is removed. Icons are picked at random from the current
 * drawables (set by setDrawables, or the default ones).
 */
public class FavorLayout extends FrameLayout {
    private static final int DEFAULT_SIZE_DP = 36;
    private static final long DURATION = 2000;
    private static final int[] DEFAULT_COLORS = {0xFFFF4965, 0xFFFF9F1C, 0xFFFFD23F, 0xFF3BCEAC, 0xFF4D9DE0};

    private final List<Drawable> mDrawables = new ArrayList<>();
    private final Random mRandom = new Random();

    public FavorLayout(Context context) {
        this(context, null);
    }

    public FavorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDefaultDrawables();
    }

    /** Uses the given icons for later likes; an empty or null list keeps the current ones. */
    public void setDrawables(ArrayList<Drawable> drawables) {
        if (drawables == null || drawables.isEmpty()) {
            return;
        }
        mDrawables.clear();
        mDrawables.addAll(drawables);
    }

    /** Goes back to the built-in icons (plain colored dots). */
    public void setDefaultDrawables() {
        mDrawables.clear();
        for (int color : DEFAULT_COLORS) {
            ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
            drawable.getPaint().setColor(color);
            mDrawables.add(drawable);
        }
    }

    /** Shows count likes from others. */
    public void addFavor(int count) {
        for (int i = 0; i < count; i++) {
            addOne(false);
        }
    }

    /** Shows one like; a like of the user's own is drawn larger. */
    public void addFavor(boolean self) {
        addOne(self);
    }

    private void addOne(boolean self) {
        if (mDrawables.isEmpty() || getHeight() <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (DEFAULT_SIZE_DP * density * (self ? 1.3f : 1f));
        final ImageView view = new ImageView(getContext());
        view.setImageDrawable(mDrawables.get(mRandom.nextInt(mDrawables.size())));
        LayoutParams params = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(view, params);
        float drift = (mRandom.nextFloat() - 0.5f) * getWidth() * 0.6f;
        view.animate()
                .translationY(-(getHeight() - size))
                .translationX(drift)
                .alpha(0f)
                .setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(view);
                    }
                })
                .start();
    }

    /** Stops and removes all likes on screen. */
    public void clearFavor() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).animate().setListener(null).cancel();
        }
        removeAllViews();
    }

    public void destroy() {
        clearFavor();
    }
}
