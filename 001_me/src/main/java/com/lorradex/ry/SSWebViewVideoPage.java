/*
 * Routes vertical touch gestures between this web view and an enclosing ScrollView, deciding per
 * gesture which of the two should scroll. onTouchEvent records the finger's Y position and, on
 * each move, passes the direction to handleScroll. handleScroll combines the parent's scroll
 * offset with the atTop flag kept by onOverScrolled. The result reaches the parent through
 * disallowIntercept or allowIntercept, which share the interceptDisallowed guard, so only the
 * first request after each gesture end is sent. Every event is still passed to the base class
 * afterwards.
 */
package com.lorradex.ry;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.ohi.SSWebView;
import com.lorradex.zs.VersionInfo;

@VersionInfo({0,1,143,1620})
public class SSWebViewVideoPage extends SSWebView {

    // When this is set and supports a method's key, that method forwards its call here and skips
    // its own body.
    private static transient IpChange $ipChange;

    public SSWebViewVideoPage(final Context context) {
        super(context);
    }

    // Looked up on the first touch and kept from then on; handleScroll casts it to ScrollView.
    public ViewParent parentView;

    // Written by onOverScrolled: true only after a vertical over-scroll clamped at offset 0,
    // meaning the page cannot scroll further up.
    public boolean atTop = true;
    public float lastY = -1;
    // Guard shared by both intercept methods; it is reset to false only at ACTION_UP or
    // ACTION_CANCEL.
    public boolean interceptDisallowed = false;

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "206900")) {
            return (Boolean) change.ipc$dispatch("206900", new Object[]{this, event});

        }

        if (parentView == null) {
            parentView = findScrollParent(this);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Positive when the finger moves down the screen: going from 300 to 320 gives 20 and
            // calls handleScroll(true). A difference of zero requests nothing.
            float yDiff = event.getY() - lastY;
            if (yDiff > 0) {
                handleScroll(true);
            } else if (yDiff < 0) {
                handleScroll(false);
            }
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            // Ends the gesture by keeping touches in this view, then clears the guard so the next
            // gesture can send a new request.
            disallowIntercept();
            interceptDisallowed = false;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            disallowIntercept();
            interceptDisallowed = false;
        }

        final boolean result = super.onTouchEvent(event);

        return result;
    }

    public void handleScroll(boolean isTouchDown) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "206890")) {
            change.ipc$dispatch("206890", new Object[]{this, isTouchDown});

            return;
        }

        //parent ScrollView is scrolled to top
        if (0 == ((ScrollView) parentView).getScrollY()) {
            if (isTouchDown) {
                disallowIntercept();
            } else {
                allowIntercept();
            }
        } else {
            // When the parent is scrolled but the page is at its top, a downward drag hands
            // touches to the parent so it scrolls back, and an upward drag stays in the page.
            if (atTop) {
                if (isTouchDown) {
                    allowIntercept();
                } else {
                    disallowIntercept();

                }
            } else {
                //page is not at its top
                disallowIntercept();
            }
        }
    }

    public void disallowIntercept() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "206883")) {
            change.ipc$dispatch("206883", new Object[]{this});

            return;
        }

        // Only the first request after a reset is sent; later calls in the same gesture leave the
        // parent as it is.
        if (!interceptDisallowed) {
            parentView.requestDisallowInterceptTouchEvent(true);
            interceptDisallowed = true;
        }
    }

    public void allowIntercept() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "206903")) {
            change.ipc$dispatch("206903", new Object[]{this});

            return;
        }

        if (!interceptDisallowed) {
            parentView.requestDisallowInterceptTouchEvent(false);
            interceptDisallowed = true;
        }

    }

    @Override
    public void onOverScrolled(final int scrollX, final int scrollY, final boolean clampedX, final boolean clampedY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "206894")) {
            change.ipc$dispatch("206894", new Object[]{this, scrollX, scrollY, clampedX, clampedY});
            return;
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Any other over-scroll, including one clamped at the bottom, clears the flag.
        if (scrollY == 0 && clampedY) {
            atTop = true;
        } else {
            atTop = false;
        }
    }


}
