/*
 * A loading indicator in which a randomly picked LevelListDrawable rises and falls over a shadow
 * that shrinks as it rises. startBouncing creates the animators once, picks a drawable, attaches
 * the shared listeners and starts the rise. From then on bounceListener chains rise and fall
 * without end and advances the drawable level on each rise. stopBouncing runs a fade-out whose end
 * listener clears the state, hides the view and notifies BounceStoppedListener. resetBounds
 * computes the rest positions on size changes, and updateBounceState offsets each frame from them.
 */
package me.ele.component.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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

import androidx.core.content.ContextCompat;

import me.ele.R;
import me.ele.design.UiUtils;

/**
 * A simple bouncing progress based on Android Drawable(LevelListDrawable)
 */
public class BounceProgress extends View {
    /**
     * Milliseconds for the rise and for the fade. The fall animator gets no duration, so it keeps
     * the ValueAnimator default.
     */
    private static final int ANIMATION_DURATION = 300;
    /**
     * The highest rise in dp, converted to pixels as maxBounceDistance in setupAnimators.
     */
    private static final int MAX_DISTANCE = 30;
    private static final int INTERSECT_DISTANCE = 10;
    private static final float ACCELERATE_FACTOR = 1.2f;
    private static final float DECELERATE_FACTOR = 1.2f;
    /**
     * One entry is picked at random on each startBouncing call. The array length also serves as
     * the number of levels that bounceDrawable cycles through.
     */
    private final static int[] LOADING_DRAWABLE_RES = new int[] { R.drawable.loading_group_1,
            R.drawable.loading_group_2, R.drawable.loading_group_3 };
    /**
     * Rest-position bounds at zero offset, set by resetBounds; updateBounceState derives every
     * frame's bounds from these two rects.
     */
    private final Rect defaultBounceBounds = new Rect();
    private final Rect defaultShadowBounds = new Rect();
    private int maxBounceDistance;
    /**
     * Set by startBouncing and cleared only when the fade ends; detaching does not clear it.
     */
    private boolean mBouncing = false;
    private LevelListDrawable bounceDrawable;
    private ValueAnimator bounceAnimator;
    private ValueAnimator fallDownAnimator;
    private ValueAnimator fadeOutAnimator;
    private Drawable shadowDrawable;

    public BounceProgress(Context context) {
        this(context, null);
    }

    public BounceProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BounceProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Picks a size by spec mode. With desired 120 and AT_MOST 100 the result is 100; UNSPECIFIED
     * gives 120, capped only by maxSize; EXACTLY gives the spec size whatever is desired.
     */
    private static int resolveAdjustedSize(int desiredSize, int maxSize, int measureSpec) {
        int result = desiredSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
        case MeasureSpec.UNSPECIFIED:
            /*
             * Parent says we can be as big as we want. Just don't be larger
             * than max size imposed on ourselves.
             */
            result = Math.min(desiredSize, maxSize);
            break;
        case MeasureSpec.AT_MOST:
            // Parent says we can be as big as we want, up to specSize.
            // Don't be larger than specSize, and don't be
            // larger than the max size imposed on ourselves.
            result = Math.min(Math.min(desiredSize, specSize), maxSize);
            break;
        case MeasureSpec.EXACTLY:
            // No choice. Do what we are told.
            result = specSize;
            break;
        }
        return result;
    }

    /**
     * Hides the view and strips every listener from all three animators, so the next
     * registerListeners call does not stack duplicates.
     */
    private void stopAnimators() {
        setVisibility(GONE);
        bounceAnimator.cancel();
        fallDownAnimator.cancel();
        fallDownAnimator.removeAllUpdateListeners();
        bounceAnimator.removeAllUpdateListeners();
        bounceAnimator.removeAllListeners();
        fallDownAnimator.removeAllListeners();

        fadeOutAnimator.removeAllUpdateListeners();
        fadeOutAnimator.removeAllListeners();
    }

    /**
     * Rise and fall share the same two listeners. That is how each one starts the other and how
     * both move the same drawables.
     */
    private void registerListeners() {
        bounceAnimator.addListener(bounceListener);
        bounceAnimator.addUpdateListener(bounceUpdateListener);
        fallDownAnimator.addListener(bounceListener);
        fallDownAnimator.addUpdateListener(bounceUpdateListener);
        fadeOutAnimator.addUpdateListener(fadeUpdateListener);
        fadeOutAnimator.addListener(fadeListener);
    }

    /**
     * The view's own alpha changes only when it has a background; the drawables always get the
     * value scaled to 0–255, for example 0.5 becomes 128.
     */
    private void updateAlpha(float value) {
        if (getBackground() != null) {
            setAlpha(value);
        }
        int alpha = Math.round(value * 255);
        shadowDrawable.setAlpha(alpha);
        bounceDrawable.setAlpha(alpha);
    }

    /**
     * A non-null shadowDrawable marks setup as already done, so the animators are built once per
     * view. Negative values move upward: the rise goes from 0 to -maxBounceDistance while slowing
     * down, the fall returns to 0 while speeding up, and the fade goes from 1 to 0.
     */
    private void setupAnimators() {
        if (shadowDrawable != null) {
            return;
        }

        maxBounceDistance = UiUtils.dpToPx(getContext(), MAX_DISTANCE);
        shadowDrawable = ContextCompat.getDrawable(getContext(), R.drawable.loading_shadow);
        bounceAnimator = ValueAnimator.ofFloat(0, -maxBounceDistance).setDuration(ANIMATION_DURATION);
        bounceAnimator.setInterpolator(new DecelerateInterpolator(DECELERATE_FACTOR));
        fallDownAnimator = ValueAnimator.ofFloat(-maxBounceDistance, 0);
        fallDownAnimator.setInterpolator(new AccelerateInterpolator(ACCELERATE_FACTOR));
        fadeOutAnimator = ValueAnimator.ofFloat(1, 0).setDuration(ANIMATION_DURATION);
    }

    /**
     * value is the current vertical offset, 0 at rest and negative when raised. The shadow is
     * inset on every side by half of scale, which reaches 0.7 at the top. A 40px-wide shadow then
     * loses (int)(40 × 0.7) / 2 = 14px per side, leaving 12px.
     */
    private void updateBounceState(float value) {
        // Update bounceDrawable bounds
        int top = (int) (defaultBounceBounds.top + value);
        int bottom = top + defaultBounceBounds.height();
        bounceDrawable.setBounds(defaultBounceBounds.left, top, defaultBounceBounds.right, bottom);

        // Update shadowDrawable bounds
        float scale = Math.abs(value) / maxBounceDistance * 0.7f;
        int offsetY = (int) (defaultShadowBounds.height() * scale) / 2;
        int offsetX = (int) (defaultShadowBounds.width() * scale) / 2;
        bottom = defaultShadowBounds.bottom - offsetY;
        top = defaultShadowBounds.top + offsetY;
        int left = defaultShadowBounds.left + offsetX;
        int right = defaultShadowBounds.right - offsetX;
        shadowDrawable.setBounds(left, top, right, bottom);
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super's result is overwritten. Once a drawable exists, the minimum height is its height
        // + 20dp + maxBounceDistance - 10dp plus vertical padding. For example, a 40px drawable at
        // density 2 needs 40 + 40 + 60 - 20 = 120px before padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Try for a width based on our minimum
        int minimumWidth = getSuggestedMinimumWidth();
        int minimumHeight = getSuggestedMinimumHeight();
        if (bounceDrawable != null) {
            int intrinsicHeight = bounceDrawable.getMinimumHeight();
            int intrinsicWidth = bounceDrawable.getMinimumWidth();
            int shadowMarginTop = UiUtils.dpToPx(getContext(), 20);
            int bounceMarginTop = UiUtils.dpToPx(getContext(), 10);
            int intrinsicHeightWithPadding = intrinsicHeight + shadowMarginTop + maxBounceDistance - bounceMarginTop;
            int intrinsicWidthWithPadding = intrinsicWidth + getPaddingLeft() + getPaddingRight();
            minimumHeight = intrinsicHeightWithPadding + getPaddingTop() + getPaddingBottom();
            minimumWidth = intrinsicWidthWithPadding;
        }

        // Integer.MAX_VALUE means this view sets no upper limit of its own, so only the parent's
        // spec can shrink it.
        int measuredWidth = resolveAdjustedSize(minimumWidth, Integer.MAX_VALUE, widthMeasureSpec);
        int measuredHeight = resolveAdjustedSize(minimumHeight, Integer.MAX_VALUE, heightMeasureSpec);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void startBouncing() {
        if (isBouncing()) {
            return;
        }
        // setupAnimators must come first, because resetDrawables calls updateAlpha, which needs
        // shadowDrawable. Listeners are registered before the rise starts so its first
        // onAnimationStart already advances the level.
        setupAnimators();
        resetDrawables();
        registerListeners();
        setVisibility(VISIBLE);
        bounceAnimator.start();
        mBouncing = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Does nothing until both drawables exist, so the first start depends on a later size
        // change, or on frame updates, to place them.
        resetBounds();
    }

    private void resetDrawables() {
        // Math.random() * 10 % 3, cast to int, yields 0, 1 or 2; index 0 covers 4 of the 10 units
        // of range, 1 and 2 cover 3 each.
        int position = (int) (Math.random() * 10 % LOADING_DRAWABLE_RES.length);
        LevelListDrawable newBounceDrawable;
        newBounceDrawable = (LevelListDrawable) ContextCompat.getDrawable(getContext(), LOADING_DRAWABLE_RES[position]);
        newBounceDrawable.setLevel(0);
        // A different intrinsic size changes what onMeasure reports, so a new layout pass is
        // requested only in that case.
        if (bounceDrawable == null || newBounceDrawable.getIntrinsicWidth() != bounceDrawable.getIntrinsicWidth()
                || newBounceDrawable.getIntrinsicHeight() != bounceDrawable.getIntrinsicHeight()) {
            requestLayout(); // due to new intrinsicSize
            invalidate();
        }
        bounceDrawable = newBounceDrawable;
        // Restores full opacity, since a previous fade left the drawables at alpha 0.
        updateAlpha(1);
    }

    /**
     * Both drawables are centred horizontally at the bounce drawable's intrinsic width. The shadow
     * box runs 20dp up from shadowBottom. The bounce drawable rests with its bottom 10dp below the
     * shadow's top, so at rest it overlaps the shadow area. The 4dp shadowHeight only affects the
     * vertical centring offset.
     */
    private void resetBounds() {
        if (bounceDrawable == null || shadowDrawable == null) {
            return;
        }

        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();

        int intrinsicHeight = bounceDrawable.getMinimumHeight();
        int intrinsicWidth = bounceDrawable.getMinimumWidth();
        int shadowMarginTop = UiUtils.dpToPx(getContext(), 20);
        int bounceMarginTop = UiUtils.dpToPx(getContext(), 10);
        int intrinsicHeightWithPadding = intrinsicHeight + shadowMarginTop + maxBounceDistance - bounceMarginTop;
        int availableHeightSpace = bottom - top;
        int shadowHeight = UiUtils.dpToPx(getContext(), 4);
        int templateDrawableWidthOffset = (right - left - intrinsicWidth) / 2;
        int halfHeightOffset = (availableHeightSpace - (intrinsicHeightWithPadding - shadowHeight)) / 2;
        int bounceBottom;
        int shadowTop;
        int shadowBottom = bottom - halfHeightOffset;
        shadowTop = shadowBottom - shadowMarginTop;

        defaultShadowBounds.set(left + templateDrawableWidthOffset,
                shadowTop,
                right - templateDrawableWidthOffset,
                shadowBottom);
        shadowDrawable.setBounds(new Rect(defaultShadowBounds));

        bounceBottom = shadowTop + bounceMarginTop;

        defaultBounceBounds.set(left + templateDrawableWidthOffset,
                bounceBottom - intrinsicHeight,
                right - templateDrawableWidthOffset,
                bounceBottom);
        bounceDrawable.setBounds(new Rect(defaultBounceBounds));
    }

    public boolean isBouncing() {
        return mBouncing;
    }

    public void stopBouncing() {
        // mBouncing is checked first, so a view that never started skips the animator that would
        // still be null. The bounce keeps running while the fade plays.
        if (mBouncing && !fadeOutAnimator.isRunning()) {
            fadeOutAnimator.start();
        }
    }

    /**
     * Called after the fade ends, once the view is hidden and all listeners are removed.
     */
    public interface BounceStoppedListener {
        void onBounceStopped();
    }

    private BounceStoppedListener bounceStoppedListener;

    public void setBounceStoppedListener(BounceStoppedListener bounceStoppedListener) {
        this.bounceStoppedListener = bounceStoppedListener;
    }

    private Animator.AnimatorListener bounceListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Each animator's end starts the other, so rise and fall alternate until stopAnimators
            // strips this listener.
            if (animation == bounceAnimator) {
                fallDownAnimator.start();
            } else {
                bounceAnimator.start();
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (animation == bounceAnimator) {
                // Only a rise advances the level, wrapping modulo 3, so level 2 goes back to 0.
                bounceDrawable.setLevel((bounceDrawable.getLevel() + 1) % LOADING_DRAWABLE_RES.length);
            }
        }
    };
    private ValueAnimator.AnimatorUpdateListener bounceUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            updateBounceState((Float) animation.getAnimatedValue());
        }
    };
    private ValueAnimator.AnimatorUpdateListener fadeUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (Float) animation.getAnimatedValue();
            updateAlpha(value);
        }
    };
    private Animator.AnimatorListener fadeListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // The flag is cleared before the callback, so a startBouncing call from
            // onBounceStopped is accepted and registers fresh listeners.
            mBouncing = false;
            stopAnimators();
            if (bounceStoppedListener != null) {
                bounceStoppedListener.onBounceStopped();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching while bouncing hides the view and strips the listeners but leaves mBouncing
        // set.
        if (mBouncing) {
            stopAnimators();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mBouncing) {
            startBouncing();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shadow is drawn first so the bouncing drawable paints over it.
        if (shadowDrawable != null) {
            shadowDrawable.draw(canvas);
        }
        if (bounceDrawable != null) {
            bounceDrawable.draw(canvas);
        }
    }
}
