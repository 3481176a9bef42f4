/*
 * A ScrollView that ignores the height limit its parent passes when measuring and never intercepts
 * touch events, so touches are delivered to its children first. Both overrides, like the other
 * classes here, first defer to the $ipChange hook when it is set.
 */
package me.ele.shopping.ui.shop.classic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShopMenuTopScrollView extends ScrollView {

    /**
     * Patch hook: when set, onMeasure and onInterceptTouchEvent forward to it instead of running
     * their own bodies.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1940303624);
    }

    public ShopMenuTopScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShopMenuTopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopMenuTopScrollView(Context context) {
        super(context);
    }

    // Measures with an effectively unbounded height so the whole content is laid out
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onMeasure.(II)V", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }

        // Integer.MIN_VALUE is the bit pattern of MeasureSpec.AT_MOST, so the height becomes
        // at-most a very large size and the view can grow to its content's height; the width spec
        // passes through unchanged.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
    }

    // Never intercepts, so touches always reach the children
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Boolean) change.ipc$dispatch("onInterceptTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, ev})).booleanValue();
        }

        // Returning false here keeps the ScrollView from taking over a gesture that a child is
        // handling.
        return false;
    }

    // Instant Run entry point for calling super methods from patched code
    public static Object ipc$super(ShopMenuTopScrollView view, String methodName, Object... args) throws InstantReloadException {
        // Only the onMeasure route is handled; any other method name throws with its name and
        // hash.
        switch (methodName.hashCode()) {
            case 650865254:
                view.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "me/ele/shopping/ui/shop/classic/ShopMenuTopScrollView"));
        }
    }

    /**
     * Calls ScrollView.onMeasure with the specs exactly as given, not with the widened height that
     * the override builds.
     */
    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
