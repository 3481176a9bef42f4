/*
 * Drives a pull-to-refresh header in which a box image slides into view and its drawable's lid
 * opens as the user drags. While dragging, onSwiping moves the box from its resting offset toward
 * zero and sets the lid progress from the overscroll fraction. On entering refresh, the lid is
 * animated to 0.625 and the box slides to offset zero; on stop or on a short swipe, the lid
 * returns to 0 and the box slides back to its resting offset. The field boxOffset mirrors the
 * box's top, and every move goes through offsetBox so the animators can compute deltas from it.
 */
package me.ele.components.refresh;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import me.ele.R;

public class BoxRefreshManager extends EMSwipeRefreshLayout.RefreshManager {

    /**
     * Lid progress units per millisecond, so a duration is distance / speed: opening from 0 to
     * 0.625 takes 0.625 / 0.005 = 125 ms.
     */
    private static final float INITIAL_SPEED = 0.005f;

    private BoxLoadingDrawable boxDrawable;

    private ImageView boxImage;

    private ValueAnimator expandAnimator;

    private ValueAnimator resetAnimator;

    private ValueAnimator toStartOffsetAnimator;

    private ValueAnimator toRefreshOffsetAnimator;

    private View stageView;

    private AnimatorSet startAnimatorSet;

    private AnimatorSet resetAnimatorSet;

    /**
     * The box's current top, refreshed after each offsetBox call; offset listeners subtract it to
     * turn an absolute animated value into a relative move.
     */
    private int boxOffset;

    private SwipeMode swipeMode;

    private int initialOffset;

    /**
     * Last lid progress set, used as the start value and distance basis for the next lid
     * animation.
     */
    private float speed;

    private float progress;

    private Resources resources;

    public BoxRefreshManager(Context context) {
        this(context, null);
    }

    public BoxRefreshManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = context.getResources();
        speed = INITIAL_SPEED;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EMSwipeRefreshLayout);

        // Attribute value 0 maps to Z_AXIS and 1 to Y_AXIS; any other value gives null from
        // SwipeMode.from.
        swipeMode = SwipeMode.from(typedArray.getInteger(R.styleable.EMSwipeRefreshLayout_swipeMode, 0));

        typedArray.recycle();
    }

    public void setSwipeMode(SwipeMode swipeMode) {
        this.swipeMode = swipeMode;
    }

    public void setInitialOffset(int initialOffset) {
        this.initialOffset = initialOffset;
        // Moves the stage by the difference from its current offset, so it lands on initialOffset
        // wherever it is now; the value is also kept for createStage.
        offsetStageTopAndBottom(initialOffset - getCurrentStageOffsetTopAndBottom());
    }

    @Override
    public View createStage(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.design_layout_box, parent, false);

        boxImage = (ImageView) view.findViewById(R.id.box_image);
        boxDrawable = new BoxLoadingDrawable(boxImage);
        boxImage.setImageDrawable(boxDrawable);

        // Measuring with unspecified specs gives the image's natural height before any layout
        // pass, and the trigger, final and slingshot distances all come from it.
        boxImage.measure(0, 0);

        setTargetFinalOffset(boxImage.getMeasuredHeight());
        setDistanceToTriggerRefresh(boxImage.getMeasuredHeight());

        setSlingshotDistance(boxImage.getMeasuredHeight());

        // The resting position hides the whole box in Y_AXIS mode and half of it otherwise; for a
        // 100 px box the else branch gives (int)(-49.5) = -49, because the cast truncates toward
        // zero.
        if (swipeMode == SwipeMode.Y_AXIS) {
            offsetBox(-boxImage.getMeasuredHeight());
        } else {
            offsetBox((int) (-0.5f * boxImage.getMeasuredHeight() + 0.5f));
        }

        if (initialOffset != 0) {
            view.offsetTopAndBottom(initialOffset);
            // Keeps the base class's cached stage top in step with the manual offset.
            mCurrentStageOffsetTop = view.getTop();
        }

        stageView = view;

        return view;
    }

    private void startRefreshAnimation() {

        // Stops any running set first so two sets never drive boxOffset at once.
        cancelAnimations();

        // Called for their side effect: they re-derive start values and durations from the current
        // progress and boxOffset, which the reused set then plays.
        getExpandAnimator();
        getToStartOffsetAnimator();

        if (startAnimatorSet == null) {
            startAnimatorSet = new AnimatorSet();
            startAnimatorSet.playTogether(expandAnimator, toStartOffsetAnimator);
        }
        startAnimatorSet.start();
    }

    private void startResetAnimation() {

        cancelAnimations();

        getResetAnimator();
        getToRefreshOffsetAnimator();

        if (resetAnimatorSet == null) {
            resetAnimatorSet = new AnimatorSet();
            resetAnimatorSet.playTogether(resetAnimator, toRefreshOffsetAnimator);
        }
        resetAnimatorSet.start();
    }

    private void cancelAnimations() {

        if (startAnimatorSet != null && startAnimatorSet.isRunning()) {
            startAnimatorSet.cancel();
        }

        if (resetAnimatorSet != null && resetAnimatorSet.isRunning()) {
            resetAnimatorSet.cancel();
        }
    }

    private Animator getExpandAnimator() {
        if (expandAnimator == null) {

            expandAnimator = new ValueAnimator();

            expandAnimator.setInterpolator(new DecelerateInterpolator());
            expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float val = (float) animator.getAnimatedValue();
                    setProgress(val);

                }
            });
        }

        // Duration scales with the remaining lid travel, so a partly open lid finishes faster at
        // the same speed.
        float distance = Math.abs(progress - 0.625f);
        expandAnimator.setFloatValues(progress, 0.625f);
        expandAnimator.setDuration((int) (distance / speed + 0.5f));

        return expandAnimator;
    }

    private Animator getResetAnimator() {

        if (resetAnimator == null) {

            resetAnimator = new ValueAnimator();

            resetAnimator.setInterpolator(new AccelerateInterpolator());
            resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float val = (float) animator.getAnimatedValue();
                    setProgress(val);
                }
            });
        }

        float distance = Math.abs(progress - 0.0f);
        resetAnimator.setFloatValues(progress, 0.0f);
        resetAnimator.setDuration((int) (distance / speed + 0.5f));

        return resetAnimator;
    }


    private Animator getToStartOffsetAnimator() {

        if (toStartOffsetAnimator == null) {

            toStartOffsetAnimator = new ValueAnimator();
            toStartOffsetAnimator.setInterpolator(new LinearInterpolator());

            toStartOffsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int val = (int) animator.getAnimatedValue();

                    int delta = val - boxOffset;
                    offsetBox(delta);
                }
            });
        }

        // Converts the pixel distance to dips so the slide speed is density independent: -50 px at
        // density 2 is 25 dp, which at 500 dp/s lasts 50 ms, doubled to 100 ms in Z_AXIS mode.
        float boxOffsetDips = Math.abs(boxOffset) / resources.getDisplayMetrics().density;

        float factor = 1f;
        if (swipeMode == SwipeMode.Z_AXIS) {
            factor = 2.0f;
        }

        toStartOffsetAnimator.setIntValues(boxOffset, 0);
        toStartOffsetAnimator.setDuration((int) (boxOffsetDips * 1000 / (float) getAnimateDipsPerSecond() * factor + 0.5f));

        return toStartOffsetAnimator;
    }

    private Animator getToRefreshOffsetAnimator() {

        if (toRefreshOffsetAnimator == null) {
            toRefreshOffsetAnimator = new ValueAnimator();
            toRefreshOffsetAnimator.setInterpolator(new LinearInterpolator());

            toRefreshOffsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int val = (int) animator.getAnimatedValue();

                    int delta = val - boxOffset;
                    offsetBox(delta);
                }
            });
        }

        int toRefreshOffset;

        // Recomputes the resting offset from the laid-out height, matching the placement in
        // createStage.
        if (swipeMode == SwipeMode.Y_AXIS) {
            toRefreshOffset = -boxImage.getHeight();
        } else {
            toRefreshOffset = (int) (-0.5f * boxImage.getHeight() + 0.5f);
        }

        float boxOffsetDips = Math.abs(boxOffset - toRefreshOffset) / resources.getDisplayMetrics().density;

        float factor = 1f;
        if (swipeMode == SwipeMode.Z_AXIS) {
            factor = 2.0f;
        }

        toRefreshOffsetAnimator.setIntValues(boxOffset, toRefreshOffset);
        toRefreshOffsetAnimator.setDuration((int) (boxOffsetDips * 1000 / (float) getAnimateDipsPerSecond() * factor + 0.5f));


        return toRefreshOffsetAnimator;
    }

    /**
     * The single path for moving the box; it keeps boxOffset equal to the image's real top.
     */
    private void offsetBox(int delta) {
        boxImage.offsetTopAndBottom(delta);
        boxOffset = boxImage.getTop();
    }

    private void setProgress(float progress) {

        boxDrawable.setLidProgress(progress);
        this.progress = progress;
    }

    @Override
    protected void onEnter() {
        animateToCorrectPosition();
        startRefreshAnimation();
    }

    @Override
    protected void onReset() {
        boxDrawable.stop();
    }

    @Override
    protected void onStart() {
        boxDrawable.start();
    }

    @Override
    protected void onStop() {
        animateToStartPosition();
        startResetAnimation();
        boxDrawable.cancelAnimations();
    }

    @Override
    protected void onSwiping(float dis, float overScrollTop, int offset, int swipeOffset) {

        offsetTargetTopAndBottom(offset);

        // Finger movement overrides any running lid or box animation.
        cancelAnimations();

        if (!isRefreshing()) {

            float toOffset = -boxImage.getHeight() / 2.0f;

            if (swipeMode == SwipeMode.Y_AXIS) {
                toOffset = -boxImage.getHeight();
            }

            // Interpolates from the resting offset at overScrollTop 0 to 0 at overScrollTop 1;
            // with a 100 px box in Y_AXIS mode and overScrollTop 0.5, -100 + 50 + 0.5 truncates to
            // -49.
            int offset2 = (int) (toOffset - toOffset * overScrollTop + 0.5f);
            // offsetBox takes a delta, so the target position is made relative to the current top.
            offset2 = offset2 - boxOffset;
            offsetBox(offset2);

            // scale the swipe fraction into the lid progress range
            overScrollTop *= 0.678f;
            setProgress(overScrollTop);
        }
    }

    @Override
    protected void onEndSwipe(float finalDragOffset) {

        if (isRefreshing()) {
            // During a refresh, a long drag only snaps back to the refresh position; shorter drags
            // are left as they are.
            if (finalDragOffset > getDistanceToTriggerRefresh()) {
                animateToCorrectPosition();
            }

        } else {

            if (finalDragOffset > getDistanceToTriggerRefresh()) {
                // A drag past the trigger distance starts a refresh; otherwise the header returns
                // and the lid closes.
                setRefreshing(true, true);
            } else {
                animateToStartPosition();

                startResetAnimation();
            }
        }
    }

    @Override
    protected void onScroll(int scrollOffset) {

    }

    public enum SwipeMode {
        Z_AXIS,// Z axis
        Y_AXIS;// Y axis

        /**
         * Returns null for any value other than 0 or 1.
         */
        static SwipeMode from(int value) {
            if (value == 0) {
                return Z_AXIS;
            } else if (value == 1) {
                return Y_AXIS;
            }
            return null;
        }
    }
}
