/*
 * Pull-refresh header view whose three setters do no work of their own: each passes the view and
 * its argument to the static IpChange handler, but only when AndroidInstantRuntime.support accepts
 * that handler and the setter's own key.
 */
package me.ele.newretail.order.ui.detail.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.ui.PullRefreshHeadView;

public class OrderLogoSwipeView extends PullRefreshHeadView {
    /**
     * Static, so one handler is shared by every instance of this view.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    public OrderLogoSwipeView(Context context) {
        // Passes null attributes so both constructors end in the same superclass constructor.
        this(context, (AttributeSet) null);
    }

    public OrderLogoSwipeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogoColor(@ColorInt int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8758")) {
            ipChange.ipc$dispatch("8758", new Object[]{this, color});
        }
    }

    public void setPercent(float percent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8763")) {
            // The float is boxed because dispatch takes an Object array, with the view first.
            ipChange.ipc$dispatch("8763", new Object[]{this, Float.valueOf(percent)});
        }
    }

    public void setShouldDraw(boolean shouldDraw) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8766")) {
            ipChange.ipc$dispatch("8766", new Object[]{this, Boolean.valueOf(shouldDraw)});
        }
    }
}
