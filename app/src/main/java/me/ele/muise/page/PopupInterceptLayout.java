/*
 * Lets a popup container be dragged downward and released to dismiss or snap back, while sharing
 * touches with an embedded Weex view that reports overscroll and gesture state. In PARENT_FIRST
 * mode, onInterceptTouchEvent takes vertical drags past the slop, and the OnTouchListener
 * installed by initEventConsume feeds them to handleTouchEventInner. In CHILD_FIRST mode,
 * dispatchTouchEvent passes events to the child but keeps copies, which onOverScrolling or a
 * finished Weex gesture replays through handleTouchEventInner. handleTouchEventInner moves the
 * view with the finger and, on release, chooses between the scroll callback and InterceptCallback.
 * initEventConsume should be called first to choose the mode and callback.
 */
package me.ele.muise.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.listeners.IWeexGestureEventListener;
import com.taobao.android.weex_framework.listeners.IWeexScrollListener;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import me.ele.base.utils.ScreenUtil2;
import me.ele.android.lmagex.container.widget.RoundedFrameLayout;

import org.json.JSONObject;

public class PopupInterceptLayout extends RoundedFrameLayout implements IWeexGestureEventListener, IWeexScrollListener {

    private InterceptCallback interceptCallback;
    /**
     * Five times the system touch slop; it is both the intercept threshold and a lower bound on
     * the dismiss distance.
     */
    private final float slop;
    private float mDownTouchY = 0;
    private boolean mHasScroll;
    /**
     * Set on each DOWN to true until an overscroll has been reported, then updated by
     * onOverScrolling from the child's offset and velocity.
     */
    private boolean mInterceptPan;

    private boolean disablePan = false;

    /**
     * Copies of CHILD_FIRST events kept for replay; consumeEvents drains them up to and including
     * the first ACTION_UP.
     */
    private LinkedList<MotionEvent> motionEvents = new LinkedList<>();
    /**
     * -1 marks that no drag origin has been recorded yet.
     */
    private float startPosition = -1;
    private final int dismissDistance = ScreenUtil2.dpToPxRounded(130.f);

    private EventConsumeType eventConsumeType = EventConsumeType.PARENT_FIRST;
    private MUSCallback mScrollCallback;
    private boolean mInterceptScrollEvent = false;

    public PopupInterceptLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        slop = ViewConfiguration.get(context).getScaledTouchSlop() * 5;
    }

    public PopupInterceptLayout(@NonNull Context context) {
        this(context, null);
    }

    public PopupInterceptLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (disablePan) {
            return super.onInterceptTouchEvent(event);
        }
        if (eventConsumeType == EventConsumeType.CHILD_FIRST) {
            return super.onInterceptTouchEvent(event);
        }
        int action = event.getActionMasked();
        float rawY = event.getRawY();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownTouchY = rawY;
            mInterceptPan = !mHasScroll;
            return false;
        } else {
            // For example, with a scaled touch slop of 8px the threshold is 40px, so a 30px move
            // is never intercepted.
            if (Math.abs(rawY - mDownTouchY) < slop) {
                return false;
            } else {
                return mInterceptPan;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mScrollCallback != null) {
            mScrollCallback.release();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (disablePan) {
            return super.dispatchTouchEvent(ev);
        }
        if (eventConsumeType == EventConsumeType.CHILD_FIRST) {
            // Once a replay has recorded an origin, later events skip the child entirely and drive
            // the drag directly.
            if (startPosition != -1) {
                handleUnicornTouchEvent(ev);
                return false;
            }

            motionEvents.add(MotionEvent.obtain(ev));
            // An UP whose buffered gesture does not begin with DOWN is replayed at once instead of
            // being dispatched to the child.
            if (!repairEventsLife(ev)) {
                return super.dispatchTouchEvent(ev);
            }
        } else {
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    /**
     * used to fix the touch events life
     */
    private boolean repairEventsLife(MotionEvent ev) {
        // Compares the raw action, so any pointer index in the action bits makes the DOWN check
        // fail.
        if (ev.getAction() == MotionEvent.ACTION_UP && !motionEvents.isEmpty() && motionEvents.get(0).getAction() != MotionEvent.ACTION_DOWN) {
            consumeEvents(true);
            return true;
        }
        return false;
    }

    @MainThread
    @Override
    public void onOverScrolling(Map<String, Object> params) {
        if (disablePan) {
            return;
        }
        mHasScroll = true;

        try {
            JSONObject contentOffset = (JSONObject) params.get("contentOffset");
            double y = (Double) contentOffset.get("y");
            double velocity = (Double) params.get("velocity");
            // The pan is taken over only when the content offset is non-negative and the velocity
            // is not positive.
            mInterceptPan = y >= 0 && velocity <= 0;
            if (eventConsumeType == EventConsumeType.CHILD_FIRST) {
                if (mInterceptPan) {
                    // Replaying the buffer makes the popup follow the finger from where the
                    // gesture began.
                    consumeEvents(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDisablePan(boolean disablePan) {
        this.disablePan = disablePan;
    }

    @MainThread
    @Override
    public void onGestureEvent(Map<String, Object> params) {
        // A false state means the Weex gesture has ended, so the buffered events are replayed.
        boolean state = (Boolean) params.get("state");
        if (!state) {
            consumeEvents(true);
        }
    }

    @MainThread
    private void consumeEvents(boolean consume) {
        Iterator<MotionEvent> iterator = motionEvents.iterator();
        while (iterator.hasNext()) {
            MotionEvent next = iterator.next();
            // Each event is removed before it is handled, so one gesture is replayed at most once.
            iterator.remove();
            if (consume) {
                handleUnicornTouchEvent(next);
            }
            if (next.getAction() == MotionEvent.ACTION_UP) {
                break;
            }
        }
    }

    public void handleUnicornTouchEvent(MotionEvent motionEvent) {
        handleTouchEventInner(motionEvent);
    }

    public void handleTouchEventInner(MotionEvent event) {
        if (disablePan) {
            return;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                startPosition = event.getRawY();
            }
            break;
            case MotionEvent.ACTION_UP: {
                // With 3x density dismissDistance is 390px: a 400px pull triggers the dismiss
                // path, a 200px pull calls onDragRelease(true), and an upward release does
                // nothing.
                float distance = event.getRawY() - startPosition;
                startPosition = -1;
                if (distance > Math.max(dismissDistance, slop)) {
                    // The Weex scroll callback takes precedence over InterceptCallback when
                    // intercepting scroll events is enabled.
                    if (mInterceptScrollEvent && mScrollCallback != null) {
                        mScrollCallback.invokeAndKeepAlive();
                    } else {
                        if (interceptCallback != null) {
                            interceptCallback.onDragRelease(false);
                        }
                    }
                } else if (distance > 0) {
                    if (interceptCallback != null) {
                        interceptCallback.onDragRelease(true);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                startPosition = -1;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // An intercepted stream can begin with MOVE because the child received the DOWN,
                // so the first MOVE sets the origin.
                if (startPosition == -1) {
                    startPosition = event.getRawY();
                } else {
                    float y = event.getRawY() - startPosition;
                    // Only downward offsets move the view; upward movement leaves the last
                    // translation in place.
                    if (y > 0) {
                        setTranslationY(y);
                    }
                }
            }
            break;
        }

    }

    public void initEventConsume(EventConsumeType eventConsumeType, InterceptCallback interceptCallback) {
        this.eventConsumeType = eventConsumeType;
        this.interceptCallback = interceptCallback;
        // Only PARENT_FIRST installs a listener, and it returns true so this view consumes every
        // event that reaches it.
        if (eventConsumeType == EventConsumeType.PARENT_FIRST) {
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    handleTouchEventInner(event);
                    return true;
                }
            });
        }
    }


    public interface InterceptCallback {
        void onDragRelease(boolean reset);
    }

    public void setInterceptScrollEvent(boolean mInterceptScrollEvent, MUSCallback mScrollCallback) {
        // The previous callback is released before it is replaced, and onDetachedFromWindow
        // releases the current one.
        if (this.mScrollCallback != null) {
            this.mScrollCallback.release();
        }

        this.mInterceptScrollEvent = mInterceptScrollEvent;
        this.mScrollCallback = mScrollCallback;
    }

    public enum EventConsumeType {
        /**
         * means we can handle touch event of unicorn every time
         */
        CHILD_FIRST,
        /**
         * if weex is on top of the parent ,and it's not at top of y axis
         * we can't handle this event
         */
        PARENT_FIRST
    }
}
