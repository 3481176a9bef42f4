/*
 * Vertical LinearLayout that hands its touch gestures to a ViewDragHelper driven by a DragCallback
 * built with this layout. The dragger view and the view below it are looked up by id once children
 * are inflated, and the release listener, ratio, pointer id and active index sit in
 * package-visible fields next to the helper. Interception ends on up or cancel, and every event
 * that reaches onTouchEvent is fed to the helper.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import me.ele.R;

public class DragLayout extends LinearLayout {

    private static final float DEFAULT_RATIO = 0.3F;
    private static final int MIN_VELOCITY = 400;
    private static final int INVALID_POINTER = -1;
    @SuppressWarnings("WeakerAccess")
    View draggerView;
    @SuppressWarnings("WeakerAccess")
    View draggerBelowView;
    ViewDragHelper dragHelper;
    @SuppressWarnings("WeakerAccess")
    int activeIndex = -1;
    @SuppressWarnings("WeakerAccess")
    OnReleasedListener releasedListener;
    @SuppressWarnings("WeakerAccess")
    int pointerId = INVALID_POINTER;
    @SuppressWarnings("WeakerAccess")
    float ratio = DEFAULT_RATIO;

    public DragLayout(Context context) {
        super(context);
        initDragHelper();
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    /**
     * Sensitivity 1.0 is the helper's default; the 400 minimum fling speed is in dp per second and
     * is scaled to pixels by screen density.
     */
    private void initDragHelper() {
        setOrientation(VERTICAL);
        float density = getContext().getResources().getDisplayMetrics().density;
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback(
                this));
        dragHelper.setMinVelocity(MIN_VELOCITY * density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after children are inflated; either field stays null if the layout lacks that id.
        draggerView = findViewById(R.id.dragger_view);
        draggerBelowView = findViewById(R.id.dragger_below);
    }

    public void setOnReleasedListener(OnReleasedListener listener) {
        releasedListener = listener;
    }

    public void setRatio(float percent) {
        ratio = percent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean interceptTouch = false;
        final int action = MotionEventCompat.getActionMasked(ev);
        // Up or cancel cancels the helper so a half-finished drag does not carry into the next
        // gesture, and the event is never intercepted.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        interceptTouch = dragHelper.shouldInterceptTouchEvent(ev) || interceptTouch;
        return interceptTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        dragHelper.processTouchEvent(e);
        // Returning true keeps the rest of the gesture coming to this layout once it has taken
        // over.
        return true;
    }
}
