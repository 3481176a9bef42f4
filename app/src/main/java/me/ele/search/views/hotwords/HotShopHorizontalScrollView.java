/*
 * Reports every horizontal scroll of the view to at most one listener, after the framework has
 * handled it. setMyScrollListener stores the listener and onScrollChanged calls its no-argument
 * onScrolled, so a receiver reads the scroll position from the view itself. Each method first asks
 * AndroidInstantRuntime.support about its own id, and when that returns true hands its arguments
 * to $ipChange.ipc$dispatch instead of running its body.
 */
package me.ele.search.views.hotwords;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HotShopHorizontalScrollView extends HorizontalScrollView {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1444198406);
    }

    public HotShopHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30996")) {
            ipChange.ipc$dispatch("30996", new Object[]{this, l, t, oldl, oldt});
        } else {
            // The superclass runs first, so the view's scroll state is already updated when the
            // listener runs.
            super.onScrollChanged(l, t, oldl, oldt);
            if (myScrollListener != null) {
                myScrollListener.onScrolled();
            }
        }
    }


    public interface ScrollListener {
        public void onScrolled();
    }

    /**
     * Only one listener is held: a later setter call replaces it, and null stops the callback.
     */
    private ScrollListener myScrollListener;

    public void setMyScrollListener(ScrollListener myScrollListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31000")) {
            ipChange.ipc$dispatch("31000", new Object[]{this, myScrollListener});
        } else {
            this.myScrollListener = myScrollListener;
        }
    }
}
