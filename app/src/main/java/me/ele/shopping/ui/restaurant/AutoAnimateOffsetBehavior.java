/*
 * Extends AppBarLayout's behavior so that, when a nested scroll stops with currentOffset above
 * snapOffset, the bar animates to snapOffset and an event is tracked. The method handle used for
 * the animation is looked up once at construction; if the lookup fails, the handle stays null and
 * animateToOffset does nothing. A drag callback is installed at construction, and an offset-change
 * listener is attached on the first intercepted touch; both are handed this behavior.
 */
package me.ele.shopping.ui.restaurant;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.ele.EventTracker;

public class AutoAnimateOffsetBehavior extends AppBarLayout.Behavior {
    private int snapOffset = 0;
    /**
     * Package-visible; compared with snapOffset when a nested scroll stops, and stays 0 unless
     * assigned elsewhere.
     */
    int currentOffset = 0;
    private AppBarLayout.OnOffsetChangedListener offsetListener;
    private Method animateOffsetToMethod;

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return interceptTouch(parent, child, ev);
    }

    public AutoAnimateOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDragCallback(new OffsetDragCallback(this));
        initAnimateOffsetMethod();
    }

    public int getSnapOffset() {
        return snapOffset;
    }

    public void setSnapOffset(int snapOffset) {
        this.snapOffset = snapOffset;
    }

    // animateOffsetTo is not public in the superclass, so it is reached through reflection
    private void initAnimateOffsetMethod() {
        if (animateOffsetToMethod == null) {
            try {
                // The lookup runs on the runtime class's direct superclass, with a primitive int
                // third parameter. A NoSuchMethodException is printed and leaves the field null.
                animateOffsetToMethod = getClass().getSuperclass().getDeclaredMethod("animateOffsetTo", CoordinatorLayout.class, AppBarLayout.class, Integer.TYPE);
                animateOffsetToMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    private void addOffsetListener(AppBarLayout child) {
        // The null check attaches the listener only once per behavior, however many touches are
        // intercepted.
        if (offsetListener == null) {
            offsetListener = new OffsetChangedListener(this);
            child.addOnOffsetChangedListener(offsetListener);
        }
    }

    public boolean interceptTouch(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        addOffsetListener(child);
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        // Example: with snapOffset 0 and currentOffset 120, the bar animates back to 0 and the
        // event is tracked. An equal or smaller offset does nothing.
        if (currentOffset > snapOffset) {
            animateToOffset(coordinatorLayout, child, snapOffset);
            // The context must be an Activity, or the cast throws ClassCastException.
            EventTracker.track((Activity) coordinatorLayout.getContext(), 1661);
        }
    }

    public void animateToOffset(CoordinatorLayout coordinatorLayout, AppBarLayout child, int offset) {
        if (animateOffsetToMethod != null) {
            try {
                // Reflection failures are printed and swallowed, so the bar simply stays where it
                // is.
                animateOffsetToMethod.invoke(this, coordinatorLayout, child, offset);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

}
