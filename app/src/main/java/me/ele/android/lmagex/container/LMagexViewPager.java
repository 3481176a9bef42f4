/*
 * A ViewPager that can be built so it never intercepts touch events, and that logs rather than
 * rethrows exceptions raised while ViewPager decides whether to intercept. The flag is set only
 * through the two-argument constructor, and onInterceptTouchEvent checks it before delegating to
 * ViewPager. Whenever removeAllViewsInLayout runs, the current thread's call stack is written to
 * the error log. The other overrides pass straight through to ViewPager.
 */
package me.ele.android.lmagex.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.base.log.LogUtil2;

public class LMagexViewPager extends ViewPager{

    private final static String TAG = "LMagexViewPager";

    /**
     * Set only by the two-argument constructor and false otherwise. When true, only interception
     * is blocked: onTouchEvent still goes to ViewPager unchanged.
     */
    private boolean forbidScroll;

    public LMagexViewPager(Context context) {
        super(context);
    }

    public LMagexViewPager(Context context, boolean forbidScroll) {
        super(context);
        this.forbidScroll = forbidScroll;
    }

    public LMagexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means the pager never takes over a gesture that its children are
        // receiving, so children keep the drag.
        if (forbidScroll) {
            return false;
        }

        // Any Exception raised by ViewPager's interception logic is logged at debug level and
        // treated as "do not intercept", so the touch dispatch goes on.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            MagexLogger.logDebugThrowable(TAG, e.getMessage(), e);
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    @Override
    public void removeAllViewsInLayout() {
        super.removeAllViewsInLayout();
        // Runs after the children are already removed, so the logged stack shows which caller
        // cleared the pager.
        logStackTrace();
    }

    @Override
    public void removeViewsInLayout(int start, int count) {
        super.removeViewsInLayout(start, count);
    }

    @Override
    public void removeViews(int start, int count) {
        super.removeViews(start, count);
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
    }

    /**
     * Builds one message that starts with the thread name, followed by one "class:method:line"
     * line per frame, and logs it as an error. The frames include getStackTrace and this method.
     * The line number can be negative when it is unknown or the frame is native.
     */
    private void logStackTrace() {
        try {
            final StackTraceElement[] stacktrace = Thread.currentThread().getStackTrace();
            if (stacktrace == null) {
                return;
            }
            StringBuilder messBuilder = new StringBuilder(Thread.currentThread().getName());
            for (StackTraceElement ste : stacktrace) {
                messBuilder.append("\n");

                String className = ste.getClassName();
                String methodName = ste.getMethodName();
                int lineNumber = ste.getLineNumber();

                messBuilder.append(className);
                messBuilder.append(":");
                messBuilder.append(methodName);
                messBuilder.append(":");
                messBuilder.append(lineNumber);
            }

            // Any Throwable from building or logging the message is swallowed, so logging can
            // never break the view removal that called it.
            LogUtil2.error(TAG, messBuilder.toString());
        } catch (Throwable e) {

        }
    }

}
