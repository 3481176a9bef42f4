/*
 * Vertical `LinearLayout` intended for shop-list touch coordination. It holds a
 * `TouchDispatchListener`, a `VelocityTracker` obtained at construction, and tuning constants for
 * position, distance and fling speed. `dispatchTouchEvent` passes every event straight to
 * `LinearLayout`, so the listener and tracker have no effect on dispatch here.
 */
package me.ele.star.homepage.shoplist.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.LinearLayout;

public class ShopListScrollLinearLayout extends LinearLayout {
    public TouchDispatchListener mDispatchTouchListener;
    public boolean isTouchable = false;
    public VelocityTracker mVelocityTracker;
    public float mX;
    public float mY;
    public float oldDistance = 0;
    public float oldY = 0;
    /**
     * `MAX_FLING_VELOCITY` caps fling speed at 6000. `MOVE_DISTANCE` and `VELOCITY_Y` are not read
     * anywhere in this class.
     */
    public static final float VELOCITY_Y = 1.2f;
    public Context mContext;
    public boolean isForbidClick = false;
    public static final float MAX_FLING_VELOCITY = 6000;//最大的fling速度
    public static final float MOVE_DISTANCE = 50.0f;

    public ShopListScrollLinearLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ShopListScrollLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopListScrollLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mContext) {
        this.mContext = mContext;
        // Takes a tracker from the platform pool once per instance, at construction.
        this.mVelocityTracker = VelocityTracker.obtain();
    }

    public void setDispatchTouchListener(TouchDispatchListener listener) {
        this.mDispatchTouchListener = listener;
    }

    /**
     * Defers to the default dispatch. It neither reads the listener nor feeds events into the
     * tracker.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Callbacks a host supplies: edge checks (`isAtTop`, `isAtBottom`), scroll checks
     * (`canScrollUp`, `canScrollDown`), fling velocities with a duration, and touch start and end
     * notices.
     */
    public interface TouchDispatchListener {
        boolean isAtTop();

        boolean isAtBottom();

        boolean canScrollUp();

        boolean canScrollDown();

        void onFling(int xVelocity, int yVelocity, long duration);

        void onTouchStart();

        void onTouchEnd();
    }
}
