/*
 * Adds a single scroll callback to a HorizontalScrollView. onScrollChanged lets the parent handle
 * the scroll first and then notifies the listener set through setMyScrollListener. ipc$super and
 * super$onScrollChanged let a dispatch by name reach the parent handler.
 */
package me.ele.search.views.suggest;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HotShopHorizontalScrollView extends HorizontalScrollView {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until set, and it can be set back to null to stop callbacks; only one listener is held,
     * so a later set replaces the earlier one.
     */
    private ScrollListener myScrollListener;

    public interface ScrollListener {
        void onScrollChanged();
    }

    static {
        ReportUtil.addClassCallTime(-1980901810);
    }

    public HotShopHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onScrollChanged(l, t, oldl, oldt);
            // The listener gets no arguments: a drag from 0 to 120 gives l=120 and oldl=0 here,
            // but a listener that needs the offset must call getScrollX itself.
            ScrollListener scrollListener = this.myScrollListener;
            if (scrollListener != null) {
                scrollListener.onScrollChanged();
            }
        } else {
            ipChange.ipc$dispatch("onScrollChanged.(IIII)V", new Object[]{this, Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(oldl), Integer.valueOf(oldt)});
        }
    }

    public void setMyScrollListener(ScrollListener l) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.myScrollListener = l;
        } else {
            ipChange.ipc$dispatch("setMyScrollListener.(Lme/ele/search/views/suggest/HotShopHorizontalScrollView$a;)V", new Object[]{this, l});
        }
    }

    public static Object ipc$super(HotShopHorizontalScrollView view, String name, Object... args)
            throws InstantReloadException {
        switch (name.hashCode()) {
            case 1004220751:
                // The four boxed arguments are unboxed through Number in the order l, t, oldl,
                // oldt, and null is returned because the handler is void.
                view.super$onScrollChanged(((Number) args[0]).intValue(), ((Number) args[1]).intValue(),
                        ((Number) args[2]).intValue(), ((Number) args[3]).intValue());
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "me/ele/search/views/suggest/HotShopHorizontalScrollView"));
        }
    }

    private void super$onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
