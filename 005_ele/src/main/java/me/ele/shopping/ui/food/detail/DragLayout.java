/*
 * Lets the user drag a card view vertically with ViewDragHelper, between top 0 (fully open) and a
 * rest top captured at first layout, and dismisses the activity when the card is pulled far enough
 * down. Touch interception and handling feed the helper. Its callback clamps movement, tracks an
 * up, down or idle state, reports position and progress to a DragListener, and on release settles
 * the card at 0, at the rest top or off screen. The card only moves after enableDrag is called.
 * Separately, a short tap above the card's operation area while the card is at rest slides it
 * open, and a touch-down outside the card finishes the activity.
 */
package me.ele.shopping.ui.food.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import me.ele.EventTracker;
import me.ele.ActivityUtils;
import me.ele.ScreenUtils;
import me.ele.ViewUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Food2;
import me.ele.shopping.ui.food.SkuSelector;

public class DragLayout extends RelativeLayout {
    private static final int STATE_UP = 1;
    private static final int STATE_DOWN = 2;
    private static final int STATE_IDLE = 3;

    /**
     * One 5dp margin is shared by isNearRest and by updateState's dead zone above the rest top.
     */
    private static final int SNAP_THRESHOLD = ScreenUtils.dpToPx(5.0F);

    private int state = STATE_IDLE;
    /**
     * This is set once, from the card's top after the first global layout, and is the reference
     * for every state, color and release decision.
     */
    private int restTop;
    /**
     * This is false until enableDrag is called, and the shown code never resets it.
     */
    private boolean dragEnabled;

    private ViewDragHelper dragHelper;
    private SmoothCloseTextView closeTextView;
    private ShopDetailCardView cardView;
    private ImageView shareButton;

    private int touchSlop = -1;
    /**
     * These hold the down position recorded in dispatchTouchEvent, so ACTION_UP can tell a tap
     * from a move.
     */
    private float downX;
    private float downY;

    private String restaurantId;
    private String dishId;

    private DragListener dragListener;

    public DragLayout(final Context context) {
        this(context, null);
    }

    public DragLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first means restTop is read only on the first layout;
                // later layouts would otherwise overwrite it with a dragged position.
                ViewUtils.removeOnGlobalLayoutListener(DragLayout.this, this);
                DragLayout.this.restTop = DragLayout.this.cardView.getTop();
                DragLayout.this.cardView.setOnSkuClickListener(new SkuSelector.OnSkuClickListener() {
                    // This flag debounces the SKU click. After a dialog is shown, further clicks
                    // are ignored for 500 ms, after which the posted runnable re-enables it.
                    private boolean enabled = true;

                    @Override
                    public void onSkuClick(final Food2 f) {
                        if (enabled) {
                            DragLayout.this.cardView.showSkuDialog(f);
                            enabled = false;
                            DragLayout.this.cardView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    enabled = true;
                                }
                            }, 500);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.closeTextView = (SmoothCloseTextView) findViewById(R.id.id_tv_close);
        // onFinishInflate runs before the first layout, so cardView is already set when the global
        // layout listener reads its top.
        this.cardView = (ShopDetailCardView) findViewById(R.id.id_top_view);
        this.shareButton = (ImageView) findViewById(R.id.share_btn);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // continueSettling advances the settle animation by one step. Invalidation is requested
        // again while it returns true, so computeScroll keeps running until the card stops.
        if (this.dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(DragLayout.this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Tap detection sits in dispatchTouchEvent because that method sees every event, even
        // those a child consumes or the helper intercepts.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = ev.getX();
                this.downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A tap means the pointer moved less than the touch slop on both axes between down
                // and up.
                if (Math.abs(ev.getX() - this.downX) < touchSlop && Math.abs(ev.getY() - this.downY) < touchSlop) {
                    // The tap only counts when it started above the card's operation area and the
                    // card sits exactly at the rest top.
                    if (this.downY < this.cardView.getOperationTop() && this.cardView.getTop() == this.restTop) {
                        // smoothSlideViewTo returns true only when a slide actually starts;
                        // tracking and onTap run only in that case.
                        if (this.dragHelper.smoothSlideViewTo(this.cardView, this.cardView.getLeft(), 0)) {
                            ViewCompat.postInvalidateOnAnimation(DragLayout.this);

                            // The tracking event is sent only when both ids are non-empty.
                            if (!TextUtils.isEmpty(this.dishId) && !TextUtils.isEmpty(this.restaurantId)) {
                                final Map<String, Object> map = new HashMap<>();
                                map.put("dish_id", this.dishId);
                                map.put("restaurant_id", this.restaurantId);
                                EventTracker.trackEvent(this, 3670, map);
                            }

                            onTap((int) ev.getX(), (int) ev.getY());
                        }
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    private void onTap(final int x, final int y) {
        if (isInShareArea(x, y)) {
            this.shareButton.performClick();
        }
    }

    private boolean isInShareArea(final int x, final int y) {
        // The share button's on-screen rectangle is grown by 5dp on each side, and a hit only
        // counts while the button is fully opaque.
        Rect rect = new Rect();
        this.shareButton.getGlobalVisibleRect(rect);
        int extraTop = ScreenUtils.dpToPx(5.0F);
        rect.set(rect.left - extraTop, rect.top - extraTop, rect.right + extraTop, rect.bottom + extraTop);
        return rect.contains(x, y) && this.shareButton.getAlpha() == 1.0f;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        boolean shouldIntercept;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On up or cancel the helper drops any drag in progress and the gesture is left to
                // the children. Every other action lets the helper decide whether to take over the
                // card.
                this.dragHelper.cancel();
                shouldIntercept = false;
                break;
            default:
                shouldIntercept = this.dragHelper.shouldInterceptTouchEvent(ev);
                break;
        }
        return shouldIntercept;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down that reaches this layout outside the card's bounds closes the activity
                // with a fade-out.
                if (event.getX() < this.cardView.getLeft() || event.getX() > this.cardView.getRight()
                        || event.getY() < this.cardView.getTop() || event.getY() > this.cardView.getBottom()) {
                    ((Activity) getContext()).finish();
                    ((Activity) getContext()).overridePendingTransition(0, R.anim.fade_out);
                }
                break;
        }

        // Returning true keeps this layout receiving the rest of the gesture. If the helper
        // throws, the stack trace is printed and the default handling result is returned instead.
        try {
            this.dragHelper.processTouchEvent(event);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return super.onTouchEvent(event);
        }
    }

    public void setIds(final String ratId, final String disId) {
        this.restaurantId = ratId;
        this.dishId = disId;
    }

    public ShopDetailCardView getCardView() {
        return cardView;
    }

    public boolean isExpanded() {
        // Smaller tops are higher on screen, so expanded means at or above the rest top;
        // isFullyOpen means at the very top.
        return cardView.getTop() <= restTop;
    }

    public boolean isFullyOpen() {
        return cardView.getTop() <= 0;
    }

    public boolean isNearRest() {
        // True within 5dp on either side of the rest top.
        return Math.abs(cardView.getTop() - restTop) <= SNAP_THRESHOLD;
    }

    public void resetCard() {
        cardView.resetTop();
    }

    public void enableDrag() {
        dragEnabled = true;
    }

    public FoodInfoHeaderView getFoodInfoHeaderView() {
        return this.cardView.getFoodInfoHeaderView();
    }

    public FoodImageHeaderView getFoodImageHeaderView() {
        return this.cardView.getFoodImageHeaderView();
    }

    public FoodOperationHeaderView getOperationHeaderView() {
        return this.cardView.getOperationHeaderView();
    }

    public void setOnDragListener(final DragListener listener) {
        this.dragListener = listener;
    }

    /**
     * For each position change the listener gets onPositionChanged first, then onFullyOpened when
     * top is 0, then onDragProgress when the card is above the rest top.
     */
    public interface DragListener {
        void onFullyOpened();

        void onDragProgress(float progress, int top);

        void onPositionChanged(int top, int restTop);
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(final View child, final int pointerId) {
            // Only the card can be captured; other children never drag.
            return child == DragLayout.this.cardView;
        }

        @Override
        public void onViewPositionChanged(final View changedView, final int left, final int top, final int dx,
                                          final int dy) {
            // While drag is disabled every position change is ignored, including the tap-open
            // slide, so no state update or listener call happens.
            if (!dragEnabled) {
                return;
            }

            if (changedView != DragLayout.this.cardView) {
                return;
            }

            // A top past the screen height is only reached by the off-screen settles in
            // onViewReleased; that logs an event and backs out of the activity.
            if (top > ScreenUtils.getScreenHeight()) {
                EventTracker.trackEvent(ActivityUtils.getActivity(DragLayout.this), 3428);
                ((Activity) getContext()).onBackPressed();
                ((Activity) getContext()).overridePendingTransition(0, R.anim.sp_fade_out);
            } else {
                updateState(top);

                if (null != dragListener) {
                    dragListener.onPositionChanged(top, restTop);
                }

                if (top == 0 && null != dragListener) {
                    dragListener.onFullyOpened();
                }

                if (top < restTop && null != dragListener) {
                    float maxValue = DragPhysics.maxScale(cardView);
                    float currentValue = DragPhysics.scaleAt(restTop, top, maxValue);
                    // The scale from DragPhysics is normalized so that a value of 1 maps to
                    // progress 0 and maxValue maps to 1.
                    dragListener.onDragProgress((currentValue - 1) / (maxValue - 1), top);
                }
                // Progress is the distance below the rest top divided by 100dp, so being 50dp
                // below gives 0.5, and any position above the rest top gives a negative value.
                closeTextView.setSmoothPercent((top - restTop) / (float) ScreenUtils.dpToPx(100.0F));
            }

        }

        @Override
        public int clampViewPositionHorizontal(final View child, final int left, final int dx) {
            // Horizontal movement is locked to the card's current left.
            return DragLayout.this.cardView.getLeft();
        }

        @Override
        public int clampViewPositionVertical(final View child, final int top, final int dy) {
            if (dragEnabled) {
                // Dragging down past the rest position only follows a third of the finger movement.
                if (top > child.getTop() && top > restTop) {
                    // Only downward moves below the rest top are damped. With the card at 430, a
                    // rest top of 400 and a proposed top of 460, the result is 430 + 30/3 = 440.
                    return child.getTop() + (top - child.getTop()) / 3;
                }

                // The card can never move above the top edge of this layout.
                if (top < 0) {
                    return 0;
                }
                return top;
            }
            // When drag is disabled the card stays where it is.
            return child.getTop();
        }

        @Override
        public void onViewReleased(final View releasedChild, final float xvel, final float yvel) {
            // Release rules are checked in order: past the close threshold, then a downward fling,
            // then an upward move; anything else returns the card to rest.
            if (closeTextView.isOverThreshold()) {
                closeTextView.setGone(true);
                dragHelper.settleCapturedViewAt(DragLayout.this.cardView.getLeft(),
                        (int) (ScreenUtils.getScreenHeight() * 1.2f));
                invalidate();
                return;
            }

            // A downward fling closes the card only when the state is down and the card is more
            // than 20dp below the rest top.
            if (state == STATE_DOWN && yvel > 0
                    && DragLayout.this.cardView.getTop() - restTop > ScreenUtils.dpToPx(20.0F)) {
                closeTextView.setGone(true);
                dragHelper.settleCapturedViewAt(DragLayout.this.cardView.getLeft(),
                        (int) (ScreenUtils.getScreenHeight() * 1.2f));
                invalidate();
                return;
            }

            // The card opens on an upward fling, or, with no vertical velocity, when it is above
            // half the rest top. With restTop 400 and a release at 150 with yvel 0, 150 < 200, so
            // it settles at 0.
            if (state == STATE_UP && (yvel < 0 || (yvel == 0 && DragLayout.this.cardView.getTop() < restTop / 2))) {
                DragLayout.this.dragHelper.settleCapturedViewAt(DragLayout.this.cardView.getLeft(), 0);
                invalidate();
                EventTracker.trackEvent(ActivityUtils.getActivity(DragLayout.this), 3427);
            } else {
                // A downward velocity while moving up, or a release in any other state, settles
                // the card back at the rest top.
                DragLayout.this.dragHelper.settleCapturedViewAt(DragLayout.this.cardView.getLeft(), restTop);
                invalidate();
            }
        }

        private void updateState(final int currTop) {
            // Below the rest top the state is down. More than 5dp above it the state is up. The
            // 5dp band above the rest top, and the rest top itself, count as idle.
            if (currTop > restTop) {
                state = STATE_DOWN;
                return;
            }

            if (currTop < restTop - SNAP_THRESHOLD) {
                state = STATE_UP;
                return;
            }

            state = STATE_IDLE;
        }

    }
}
