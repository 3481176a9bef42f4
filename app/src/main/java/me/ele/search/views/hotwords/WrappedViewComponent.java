/*
 * Adapts an existing View into a sticky item. createView detaches that same instance from any
 * current parent, gives it full width and a fixed 30 dp height, and returns it. getConfig returns
 * a fixed placement string. Each method is taken over by the IpChange dispatcher when
 * AndroidInstantRuntime supports its key.
 */
package me.ele.search.views.hotwords;

import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ScreenUtil2;
import me.ele.search.newsearch.view.StickyItem;

public class WrappedViewComponent implements StickyItem {
    private static transient IpChange $ipChange;
    private View wrappedView;

    public WrappedViewComponent(View view) {
        this.wrappedView = view;
    }

    @Override
    public View createView(ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24339")) {
            return (View) change.ipc$dispatch("24339", new Object[]{this, parent});
        }
        // A View can have only one parent, and adding one that still has a parent throws
        // IllegalStateException.
        if (wrappedView.getParent() != null) {
            ((ViewGroup)wrappedView.getParent()).removeView(wrappedView);
        }
        wrappedView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil2.dpToPxDirect(30.0F)));
        return wrappedView;
    }

    @Override
    public String getConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24344")) {
            return (String) change.ipc$dispatch("24344", new Object[]{this});
        }
        return "root|top:0|left:0,left:0|top:0,default,\u4e0b\u7f6e\u8bcd";
    }
}
