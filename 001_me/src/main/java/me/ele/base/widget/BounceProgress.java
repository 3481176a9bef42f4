/*
 * Draws a loading graphic that bounces above a shadow. start() lazily builds the shadow and
 * animators, picks one of three level-list drawables at random, attaches listeners and runs the
 * down animator. applyBounce moves the graphic from its rest bounds and shrinks the shadow in step
 * with the lift. onMeasure and layoutViews share one size formula: drawable height, a 20dp lift
 * band, shadowOffset and a 10dp overlap. startFade fades the view out, and stopAnimation hides it
 * and strips the animators' listeners.
 */
package me.ele.base.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import me.ele.DisplayUtils;
import me.ele.R;

public class BounceProgress extends View {

    /**
     * Math.random() is scaled to 0..9 and then taken modulo the drawable count, so with three
     * drawables index 0 gets four of the ten values and indices 1 and 2 get three each.
     */
    private static final int RANDOM_PICK_SCALE = 10;
    private static final int ANIMATION_DURATION = 300;
    private static final int SHADOW_OFFSET_DP = 30;
    private static final float DECELERATE_FACTOR = 1.2f;
    private static final float ACCELERATE_FACTOR = 1.2f;
    private static final int[] LOADING_DRAWABLES = {
            R.drawable.loading_group_1,
            R.drawable.loading_group_2,
            R.drawable.loading_group_3
    };
    boolean running = false;
    LevelListDrawable loadingDrawable;
    ValueAnimator downAnimator;
    ValueAnimator upAnimator;
    BounceListener listener;
    /**
     * These hold the rest positions written by layoutViews; applyBounce offsets from these rather
     * than from the drawables' current bounds, so successive moves never accumulate.
     */
    private final Rect loadingBounds = new Rect();
    private final Rect shadowBounds = new Rect();
    private int shadowOffset;
    private ValueAnimator fadeAnimator;
    private Drawable shadowDrawable;

    public BounceProgress(Context context) {
        this(context, null);
    }

    public BounceProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BounceProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Resolves a desired size against a measure spec: AT_MOST caps it at the spec size and maxDim,
     * UNSPECIFIED caps it only at maxDim, and EXACTLY ignores it. For example, a desired 120 under
     * AT_MOST 100 gives 100.
     */
    private static int measureDimension(int dim, int maxDim, int measureSpec) {
        int spec = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (spec) {
            case MeasureSpec.AT_MOST:
                return Math.min(Math.min(dim, specSize), maxDim);
            case MeasureSpec.UNSPECIFIED:
                return Math.min(dim, maxDim);
            case MeasureSpec.EXACTLY:
                return specSize;
            default:
                return dim;
        }
    }

    /**
     * Needs initAnimators to have run, since every animator is dereferenced. Removing all
     * listeners undoes attachListeners, so a later attachListeners call does not stack duplicates.
     */
    final void stopAnimation() {
        setVisibility(GONE);
        downAnimator.cancel();
        upAnimator.cancel();
        upAnimator.removeAllUpdateListeners();
        downAnimator.removeAllUpdateListeners();
        downAnimator.removeAllListeners();
        upAnimator.removeAllListeners();
        fadeAnimator.removeAllUpdateListeners();
        fadeAnimator.removeAllListeners();
    }

    private Animator.AnimatorListener animatorListener = new BounceAnimatorListener(this);

    private ValueAnimator.AnimatorUpdateListener bounceUpdateListener = new BounceUpdateListener(this);

    private void attachListeners() {
        downAnimator.addListener(animatorListener);
        downAnimator.addUpdateListener(bounceUpdateListener);
        upAnimator.addListener(animatorListener);
        upAnimator.addUpdateListener(bounceUpdateListener);
        fadeAnimator.addUpdateListener(fadeUpdateListener);
        fadeAnimator.addListener(fadeListener);
    }

    /**
     * View alpha is only changed when a background exists, while both drawables always get the
     * 0..255 form: 0.5 becomes Math.round(127.5) = 128. shadowDrawable must already exist.
     */
    private void setProgressAlpha(float alpha) {
        if (getBackground() != null) {
            setAlpha(alpha);
        }
        int intAlpha = Math.round(alpha * 0xff);
        shadowDrawable.setAlpha(intAlpha);
        loadingDrawable.setAlpha(intAlpha);
    }

    private ValueAnimator.AnimatorUpdateListener fadeUpdateListener = new FadeUpdateListener(this);
    private Animator.AnimatorListener fadeListener = new FadeListener(this);

    /**
     * The body runs once, with shadowDrawable as the guard. Values are y offsets where negative
     * means up, so downAnimator lifts the graphic over 300 ms while decelerating. upAnimator
     * brings it back while accelerating and has no duration set, so the ValueAnimator default
     * applies.
     */
    private void initAnimators() {
        if (shadowDrawable == null) {
            shadowOffset = DisplayUtils.dpToPx(SHADOW_OFFSET_DP);
            shadowDrawable = getResources().getDrawable(R.drawable.loading_shadow);
            downAnimator = ValueAnimator.ofFloat(0, -shadowOffset).setDuration(ANIMATION_DURATION);
            downAnimator.setInterpolator(new DecelerateInterpolator(DECELERATE_FACTOR));
            upAnimator = ValueAnimator.ofFloat(-shadowOffset, 0);
            upAnimator.setInterpolator(new AccelerateInterpolator(ACCELERATE_FACTOR));
            fadeAnimator = ValueAnimator.ofFloat(1.0f, 0f).setDuration(ANIMATION_DURATION);
        }
    }

    /**
     * Expects a value from -shadowOffset to 0 and bounds from layoutViews. For example, with
     * shadowOffset 90 and a value of -45 the ratio is 0.35, and a 60 px wide shadow loses (int)21
     * / 2 = 10 px per side. postInvalidate lets this run off the UI thread.
     */
    final void applyBounce(float animationValue) {
        int top = (int) (loadingBounds.top + animationValue);
        this.loadingDrawable.setBounds(loadingBounds.left, top, loadingBounds.right, top + loadingBounds.height());
        final float ratio = Math.abs(animationValue) / shadowOffset * 0.7f;
        int shadowHeightOffset = (int) (shadowBounds.height() * ratio) / 2;
        int shadowWidthOffset = (int) (shadowBounds.width() * ratio) / 2;
        shadowDrawable.setBounds(
                shadowBounds.left + shadowWidthOffset, shadowBounds.top + shadowHeightOffset,
                shadowBounds.right - shadowWidthOffset, shadowBounds.bottom - shadowHeightOffset);
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a drawable this falls back to the suggested minimum size. With one, the height
        // is drawable height + 20dp + shadowOffset - 10dp plus vertical padding, the same sum
        // layoutViews uses.
        int width = getSuggestedMinimumWidth();
        int height = getSuggestedMinimumHeight();
        if (loadingDrawable != null) {
            int dh = loadingDrawable.getMinimumHeight();
            int dw = loadingDrawable.getMinimumWidth();
            int lifting = DisplayUtils.dpToPx(20);
            int down = DisplayUtils.dpToPx(10);
            height = dh + lifting + shadowOffset - down;
            width = dw + (getPaddingLeft() + getPaddingRight());
            height = height + (getPaddingTop() + getPaddingBottom());
        }
        int w = measureDimension(width, Integer.MAX_VALUE, widthMeasureSpec);
        int h = measureDimension(height, Integer.MAX_VALUE, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    public void start() {
        // initAnimators must come before pickRandomDrawable, whose setProgressAlpha call
        // dereferences shadowDrawable, and attachListeners needs the animators it creates.
        if (!isStarted()) {
            initAnimators();
            pickRandomDrawable();
            attachListeners();
            setVisibility(VISIBLE);
            downAnimator.start();
            running = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutViews();
    }

    private void pickRandomDrawable() {
        double random = Math.random();
        // For example, random 0.57 gives (int)5.7 = 5, and 5 % 3 = 2, which selects the third
        // drawable.
        LevelListDrawable loadingDrawable = (LevelListDrawable) getResources().getDrawable(LOADING_DRAWABLES[(int) (random * RANDOM_PICK_SCALE) % LOADING_DRAWABLES.length]);
        loadingDrawable.setLevel(0);
        // A new layout is requested only on the first pick or when the intrinsic size differs,
        // because measuring and layout read the drawable's size.
        if (this.loadingDrawable == null || loadingDrawable.getIntrinsicWidth() != this.loadingDrawable.getIntrinsicWidth() || loadingDrawable.getIntrinsicHeight() != this.loadingDrawable.getIntrinsicHeight()) {
            requestLayout();
            invalidate();
        }
        this.loadingDrawable = loadingDrawable;
        setProgressAlpha(1.0f);
    }

    private void layoutViews() {
        if (this.loadingDrawable != null && shadowDrawable != null) {
            final int left = getPaddingLeft();
            final int right = this.getWidth() - getPaddingRight();
            final int top = this.getPaddingTop();
            final int bottom = this.getHeight() - getPaddingBottom();
            final int dh = loadingDrawable.getMinimumHeight();
            final int dw = loadingDrawable.getMinimumWidth();
            final int lifting = DisplayUtils.dpToPx(20);
            final int down = DisplayUtils.dpToPx(10);
            final int dHeight = dh + lifting + shadowOffset - down;
            // The drawable is centred horizontally: a width of 100 with no padding and dw 60 gives
            // hOffset 20, so it spans x 20..80. Vertically, the content height minus 4dp is
            // centred.
            final int hOffset = (right - left - dw) / 2;
            final int vOffset = (bottom - top - (dHeight - DisplayUtils.dpToPx(4))) / 2;
            // The shadow fills the bottom 20dp band, and the graphic's bottom sits 10dp below the
            // shadow's top, so at rest it overlaps the shadow.
            int shadowBottom = bottom - vOffset;
            int shadowTop = shadowBottom - lifting;
            shadowBounds.set(left + hOffset, shadowTop, right - hOffset, shadowBottom);
            shadowDrawable.setBounds(new Rect(shadowBounds));
            int loadingBottom = shadowTop + down;
            int loadingTop = loadingBottom - dh;
            loadingBounds.set(left + hOffset, loadingTop, right - hOffset, loadingBottom);
            loadingDrawable.setBounds(new Rect(loadingBounds));
        }
    }

    public boolean isStarted() {
        return running;
    }

    public void startFade() {
        // fadeAnimator only exists once start() has run, so calls made before that do nothing.
        if (running) {
            fadeAnimator.start();
        }
    }

    public void setListener(BounceListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (running) {
            stopAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shadow is drawn first so the graphic paints over it.
        if (shadowDrawable != null) {
            shadowDrawable.draw(canvas);
        }
        if (loadingDrawable != null) {
            loadingDrawable.draw(canvas);
        }
    }
}
