/*
 * Draws a loading indicator: a randomly chosen multi-level drawable bounces above a shadow, and
 * the shadow shrinks as the drawable rises. startLoading creates the animators once, picks a
 * drawable, attaches listeners and starts downAnimator. The shared animatorListener starts
 * upAnimator when downAnimator ends and downAnimator when upAnimator ends, so the two loop until
 * stopped, and each start of downAnimator advances the drawable level. Both animators feed
 * updateBounce, which offsets the drawable from the resting bounds computed in layoutDrawables.
 * fadeOut runs fadeAnimator; when it ends, the view is hidden, everything is cancelled, running is
 * cleared and the BounceStoppedListener is notified.
 */
package me.ele.breakfast.widget.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import me.ele.ScreenUtils;
import me.ele.breakfast.R;

public class BounceProgress extends View {

    /**
     * pickRandomDrawable scales Math.random() to 0..9 with this and takes the result modulo the
     * drawable count.
     */
    private static final int PICK_RANGE = 10;
    /**
     * Duration of downAnimator and fadeAnimator; upAnimator sets none and keeps ValueAnimator's
     * default.
     */
    private static final int DURATION_MS = 300;
    /**
     * Bounce height in dp, converted to pixels once in initAnimators.
     */
    private static final int BOUNCE_DP = 30;
    private static final float DECELERATE_FACTOR = 1.2f;
    private static final float ACCELERATE_FACTOR = 1.2f;

    /**
     * One of these level-list drawables is picked on each start; the array length also sets how
     * many levels animatorListener cycles through.
     */
    @NonNull
    private static final int[] LOADING_DRAWABLES = {
            R.drawable.bf_loading_group_1,
            R.drawable.bf_loading_group_2,
            R.drawable.bf_loading_group_3,
    };

    private LevelListDrawable bounceDrawable;
    private Drawable shadowDrawable;

    private ValueAnimator downAnimator;
    private ValueAnimator upAnimator;
    private ValueAnimator fadeAnimator;

    /**
     * Bounce height in pixels; it stays 0 until initAnimators runs and feeds both the measured
     * height and the shadow shrink ratio.
     */
    private int bounceHeight;

    /**
     * Resting bounds of the bouncing drawable, set by layoutDrawables; updateBounce offsets from
     * these each frame rather than from the drawable's current bounds.
     */
    @NonNull
    private final Rect bounceBounds = new Rect();
    /**
     * Full-size shadow bounds; updateBounce shrinks them toward the centre without changing the
     * stored rectangle.
     */
    @NonNull
    private final Rect shadowBounds = new Rect();

    private BounceStoppedListener stopListener;

    /**
     * True from startLoading until the fade ends, and left true across a detach.
     */
    private boolean running = false;

    @NonNull
    private Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (animation == downAnimator) {
                upAnimator.start();
            } else {
                downAnimator.start();
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (animation == downAnimator) {
                // pickRandomDrawable starts at level 0, so with three drawables the level goes 1,
                // 2, 0, 1 and so on, one step per bounce.
                bounceDrawable.setLevel((bounceDrawable.getLevel() + 1) % LOADING_DRAWABLES.length);
            }
        }
    };

    @NonNull
    private ValueAnimator.AnimatorUpdateListener bounceUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
            Float value = (Float) animation.getAnimatedValue();
            updateBounce(value);
        }
    };

    @NonNull
    private ValueAnimator.AnimatorUpdateListener alphaUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
            Float value = (Float) animation.getAnimatedValue();
            setProgressAlpha(value);
        }
    };

    @Nullable
    private Animator.AnimatorListener stopAnimatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // running is cleared before stopAnimations, so isRunning is already false when the
            // stop listener is called.
            running = false;
            stopAnimations();
            if (stopListener != null) {
                stopListener.onBounceStopped();
            }
        }
    };

    public interface BounceStoppedListener {
        void onBounceStopped();
    }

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
     * Resolves one dimension against its MeasureSpec: EXACTLY takes the spec size, AT_MOST caps
     * the desired size by the spec size and max, and UNSPECIFIED caps it only by max. For example,
     * desired 140 under AT_MOST 100 gives 100, and under EXACTLY 200 gives 200.
     */
    private static int measureDimension(final int desired, final int max, final int measureSpec) {
        int result = desired;
        final int specMode = View.MeasureSpec.getMode(measureSpec);
        final int specSize = View.MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case View.MeasureSpec.UNSPECIFIED: {
                result = Math.min(desired, max);
                break;
            }
            case View.MeasureSpec.EXACTLY: {
                result = specSize;
                break;
            }
            case View.MeasureSpec.AT_MOST: {
                result = Math.min(Math.min(desired, specSize), max);
                break;
            }
        }
        return result;
    }

    /**
     * addListeners adds every listener again on each start. Removing them all here keeps a restart
     * from registering each one a second time, which would make each callback fire more than once.
     */
    private void stopAnimations() {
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

    private void addListeners() {
        downAnimator.addListener(animatorListener);
        downAnimator.addUpdateListener(bounceUpdateListener);
        upAnimator.addListener(animatorListener);
        upAnimator.addUpdateListener(bounceUpdateListener);
        fadeAnimator.addUpdateListener(alphaUpdateListener);
        fadeAnimator.addListener(stopAnimatorListener);
    }

    private void setProgressAlpha(float alpha) {
        // Fade the whole view only when it has a background
        if (getBackground() != null) {
            setAlpha(alpha);
        }

        // Drawable alpha is 0..255: an alpha of 0.5 gives round(127.5) = 128.
        final int intAlpha = Math.round(255.0f * alpha);
        shadowDrawable.setAlpha(intAlpha);
        bounceDrawable.setAlpha(intAlpha);
    }

    private void initAnimators() {
        if (shadowDrawable == null) {
            // Do this only once
            bounceHeight = ScreenUtils.dpToPx(BOUNCE_DP);
            shadowDrawable = getResources().getDrawable(R.drawable.bf_loading_shadow);
            // downAnimator moves the offset from 0 to -bounceHeight, raising the drawable and
            // slowing toward the top; upAnimator brings it back, speeding up toward the bottom.
            downAnimator = ValueAnimator.ofFloat(0, -bounceHeight).setDuration(DURATION_MS);
            downAnimator.setInterpolator(new DecelerateInterpolator(DECELERATE_FACTOR));

            upAnimator = ValueAnimator.ofFloat(-bounceHeight, 0f);
            upAnimator.setInterpolator(new AccelerateInterpolator(ACCELERATE_FACTOR));
            // fadeAnimator takes the alpha from 1 to 0.
            fadeAnimator = ValueAnimator.ofFloat(1f, 0).setDuration(DURATION_MS);
        }
    }

    /**
     * Applies an animated offset between 0 and -bounceHeight to the resting bounds. The drawable
     * moves up by the offset and keeps its height, while the shadow shrinks on every side, by up
     * to 70% of its size at the top. For example, at half height the shrink factor is 0.35, so a
     * 60 px wide shadow loses (int) 21 / 2 = 10 px per side and draws 40 px wide.
     */
    private void updateBounce(float value) {
        final int top = (int) (bounceBounds.top + value);
        final int bottom = top + bounceBounds.height();
        bounceDrawable.setBounds(
                bounceBounds.left,
                top,
                bounceBounds.right,
                bottom
        );
        final float shrinkRatio = 0.7f;
        final float shrinkFactor = (Math.abs(value) / bounceHeight) * shrinkRatio;
        final int heightOffs = (int) (shadowBounds.height() * shrinkFactor) / 2;
        final int widthOffs = (int) (shadowBounds.width() * shrinkFactor) / 2;
        final int newBottom = shadowBounds.bottom - heightOffs;
        final int newTop = shadowBounds.top + heightOffs;
        final int newLeft = shadowBounds.left + widthOffs;
        final int newRight = shadowBounds.right - widthOffs;

        shadowDrawable.setBounds(newLeft, newTop, newRight, newBottom);
        postInvalidate();
    }

    /**
     * The desired height stacks the drawable, a 20 dp shadow and the bounce height, less the 10 dp
     * by which the drawable overlaps the shadow; the desired width is the drawable's. For example,
     * at density 2 with a 60 px drawable: 60 + 40 + 60 - 20 = 140 px, plus padding. Before a
     * drawable is picked, the suggested minimum size is used.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int minw = getSuggestedMinimumWidth();
        int minh = getSuggestedMinimumHeight();

        if (bounceDrawable != null) {
            int drawableHeight = bounceDrawable.getMinimumHeight();

            int drawableWidth = bounceDrawable.getMinimumWidth();

            int shadowHeight = ScreenUtils.dpToPx(20f);
            int offset = ScreenUtils.dpToPx(10f);

            int totalHeight = drawableHeight + shadowHeight + bounceHeight - offset;
            int totalWidth = drawableWidth;

            minw = totalWidth + getPaddingLeft() + getPaddingRight();
            minh = totalHeight + getPaddingTop() + getPaddingBottom();
        }

        // Integer.MAX_VALUE as max means only the spec limits the size.
        minw = measureDimension(minw, Integer.MAX_VALUE, widthMeasureSpec);
        minh = measureDimension(minh, Integer.MAX_VALUE, heightMeasureSpec);

        setMeasuredDimension(minw, minh);
    }

    /**
     * Does nothing while already running. initAnimators must come before pickRandomDrawable, whose
     * setProgressAlpha call uses shadowDrawable, and before addListeners, which needs the
     * animators to exist.
     */
    public void startLoading() {
        if (!isRunning()) {
            initAnimators();
            pickRandomDrawable();
            addListeners();
            setVisibility(VISIBLE);
            downAnimator.start();
            running = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The resting bounds depend on the view size, so they are recomputed on every size change;
        // this is the only caller of layoutDrawables.
        layoutDrawables();
    }

    /**
     * Loads a fresh drawable for one of the resources; for example, Math.random() returning 0.75
     * gives 7, and 7 % 3 picks index 1. A layout pass is requested only when the intrinsic size
     * differs from the current drawable's, because onMeasure sizes the view from it. Alpha is
     * reset to 1 because an earlier fadeOut left it at 0.
     */
    private void pickRandomDrawable() {
        LevelListDrawable newDrawable = (LevelListDrawable) getResources().getDrawable(
                LOADING_DRAWABLES[(int) (Math.random() * PICK_RANGE) % LOADING_DRAWABLES.length]
        );
        newDrawable.setLevel(0);
        if (bounceDrawable == null ||
                newDrawable.getIntrinsicWidth() != bounceDrawable.getIntrinsicWidth() ||
                newDrawable.getIntrinsicHeight() != bounceDrawable.getIntrinsicHeight()) {

            requestLayout();
            invalidate();
        }
        bounceDrawable = newDrawable;
        setProgressAlpha(1f);
    }

    /**
     * Centres a block of totalHeight (taken 4 dp shorter when centring) and of the drawable's
     * width inside the padded area. The shadow forms the bottom 20 dp of the block. The drawable
     * rests with its bottom 10 dp below the shadow's top, so the two overlap, and both share the
     * same left and right edges. For example, a 200 px wide view without padding and a 60 px
     * drawable gives a gap of 70, so both span 70 to 130.
     */
    private void layoutDrawables() {
        if (bounceDrawable != null && shadowDrawable != null) {
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();

            // These are the right and bottom edges of the content area, not its size; the gap
            // formulas below subtract the left and top padding themselves.
            int contentWidth = getWidth() - paddingRight;
            int contentHeight = getHeight() - paddingBottom;

            int drawableHeight = bounceDrawable.getMinimumHeight();

            int drawableWidth = bounceDrawable.getMinimumWidth();

            int shadowHeight = ScreenUtils.dpToPx(20f);
            int offset = ScreenUtils.dpToPx(10f);

            int totalHeight = drawableHeight + shadowHeight + bounceHeight - offset;
            int totalWidth = drawableWidth;

            int shorterSideGap = (contentWidth - paddingLeft - totalWidth) / 2;
            int longerSideGap = (contentHeight - paddingTop - (totalHeight - ScreenUtils.dpToPx(4f))) / 2;

            int shadowBottom = contentHeight - longerSideGap;
            int shadowTop = shadowBottom - shadowHeight;
            shadowBounds.set(
                    paddingLeft + shorterSideGap,
                    shadowTop,
                    contentWidth - shorterSideGap,
                    shadowBottom
            );
            shadowDrawable.setBounds(new Rect(shadowBounds));

            int bounceBottom = shadowTop + offset;
            int bounceTop = bounceBottom - drawableHeight;
            bounceBounds.set(
                    paddingLeft + shorterSideGap,
                    bounceTop,
                    contentWidth - shorterSideGap,
                    bounceBottom
            );
            bounceDrawable.setBounds(new Rect(bounceBounds));
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The fade starts only while running and not already fading. The drawable keeps bouncing
     * during the fade, and stopAnimatorListener ends everything once the alpha reaches 0.
     */
    public void fadeOut() {
        if (running && !fadeAnimator.isRunning()) {
            fadeAnimator.start();
        }
    }

    public void setBounceStoppedListener(BounceStoppedListener listener) {
        stopListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // running stays true so onAttachedToWindow knows to restart.
        if (running) {
            stopAnimations();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // running is cleared first so the guard in startLoading lets the restart through; the
        // restart also picks a new random drawable.
        if (running) {
            // Animations were stopped on detach; restart them
            running = false;
            startLoading();
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        // The shadow is drawn first so the bouncing drawable appears over it.
        if (shadowDrawable != null) {
            shadowDrawable.draw(canvas);
        }

        if (bounceDrawable != null) {
            bounceDrawable.draw(canvas);
        }
    }
}
