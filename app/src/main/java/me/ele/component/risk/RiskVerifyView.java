/*
 * A drag-to-verify widget that inflates a layout with a draggable observer and a fixed target,
 * then places both at stored pixel coordinates on every layout pass. Each touch goes first to the
 * VerifyAction listener and then to a ViewDragHelper, which moves only the observer within the
 * padded bounds. On release, the observer counts as matched if it lies within 10 px of the
 * target's stored position: the listener's onVerifySuccess fires and an end animation plays.
 * Otherwise the observer settles back to where the drag began.
 */
package me.ele.component.risk;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;

import me.ele.base.ViewInjector;

/**
 * 风险验证View，向用户展示拖拽验证操作
 * 用户将观察者拖拽到目标位置即可完成验证
 */
public class RiskVerifyView extends FrameLayout {

    @BindView(R2.id.observer_view)
    public FrameLayout observerView;

    @BindView(R2.id.observer_logo)
    public ImageView observerLogo;

    @BindView(R2.id.target_view)
    public FrameLayout targetView;

    @BindView(R2.id.observer_anim)
    public LottieAnimationView observerAnim;

    @BindView(R2.id.target_anim)
    public LottieAnimationView targetAnim;

    private VerifyAction verifyAction;

    /**
     * Default observer position in pixels, which onLayout applies. initObserverViewPosition
     * overwrites it.
     */
    private int initX1 = 40;
    private int initY1 = 50;

    /**
     * Target position, which is also the reference point for the 10 px match test in
     * onViewReleased.
     */
    private int initX2 = 40;
    private int initY2 = 50;

    /**
     * The observer's left and top at capture time, used to settle it back after a missed drop.
     */
    private int dragOriLeft, dragOriTop;

    private ViewDragHelper dragHelper;

    public RiskVerifyView(@NonNull Context context) {
        this(context, null);
    }

    public RiskVerifyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RiskVerifyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.widget_risk_verify, this);
        // Binding must follow inflate, because playStartAnimation next uses the bound animation
        // views.
        ViewInjector.inject(this);
        playStartAnimation();
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(verifyAction != null){
            verifyAction.onTouch(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true consumes every event, so the helper receives the rest of the gesture.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling advances the settle started in onViewReleased, and invalidate requests
        // another frame until it returns false.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Keeps each child's measured size but replaces FrameLayout's placement with the stored
        // coordinates. Any later layout pass therefore puts a dragged observer back at its start.
        observerView.layout(initX1, initY1, initX1 + observerView.getWidth(), initY1 + observerView.getHeight());
        targetView.layout(initX2, initY2, initX2 + targetView.getWidth(), initY2 + targetView.getHeight());
    }

    public void initObserverViewPosition(float x, float y) {
        // The cast truncates, so 40.9 becomes 40. Neither setter requests a layout, so the value
        // applies on the next pass.
        initX1 = (int) x;
        initY1 = (int) y;
    }

    public void initTargetViewPosition(float x, float y) {
        initX2 = (int) x;
        initY2 = (int) y;
    }

    private void playStartAnimation() {
        observerAnim.setAnimation("colorRadio.json");
        observerAnim.playAnimation();
        targetAnim.setAnimation("greyRadio.json");
        targetAnim.playAnimation();
    }

    private void playEndAnimation(View observerView) {
        AnimatorSet as = new AnimatorSet();
        // Moves the observer's center to this view's center. For example, width 600, observer left
        // 100 and observer width 80 give 300 - 100 - 40 = 160 px.
        as.playTogether(
                ObjectAnimator.ofFloat(observerView, "translationX", 0, getWidth() / 2 - this.observerView.getLeft() - this.observerView.getWidth() / 2),
                ObjectAnimator.ofFloat(observerView, "translationY", 0, getHeight() / 2 - this.observerView.getTop() - this.observerView.getHeight() / 2),
                ObjectAnimator.ofFloat(observerView, "scaleX", 1, 1.2f),
                ObjectAnimator.ofFloat(observerView, "scaleY", 1, 1.2f)
        );
        as.setDuration(300).start();
    }

    public void setOnVerifyAction(VerifyAction verifyAction) {
        this.verifyAction = verifyAction;
    }

    public class DragCallback extends ViewDragHelper.Callback {

        private DragCallback() {}

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the observer can be dragged; the target stays fixed.
            return child == observerView;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            final int leftBound = getPaddingLeft();
            // Both edges are inset by the left padding. For example, width 500, child 100 and
            // padding 20 allow left values 20 to 380.
            final int rightBound = getWidth() - child.getWidth() - leftBound;
            return Math.min(Math.max(left, leftBound), rightBound);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            final int topBound = getPaddingTop();
            final int bottomBound = getHeight() - child.getHeight() - topBound;
            return Math.min(Math.max(top, topBound), bottomBound);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            // The bounds are strict, so a target x of 40 accepts observer x from 41 down to 31 and
            // up to 49 only. getX includes any translation.
            if (observerView.getX() > initX2 - 10 && observerView.getX() < initX2 + 10 && observerView.getY() > initY2 - 10 && observerView.getY() < initY2 + 10) {
                if (verifyAction != null) {
                    verifyAction.onVerifySuccess();
                }
                observerAnim.setVisibility(INVISIBLE);
                targetView.setVisibility(INVISIBLE);
                playEndAnimation(observerView);
            } else {
                // Starts the settle animation, which computeScroll drives frame by frame after
                // invalidate.
                dragHelper.settleCapturedViewAt(dragOriLeft, dragOriTop);
                invalidate();
            }
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
            dragOriLeft = capturedChild.getLeft();
            dragOriTop = capturedChild.getTop();
        }
    }

    /**
     * onTouch receives every touch event before the drag helper. onVerifySuccess is called on each
     * release inside the match window.
     */
    public interface VerifyAction {

        void onVerifySuccess();

        void onTouch(MotionEvent event);
    }

}
