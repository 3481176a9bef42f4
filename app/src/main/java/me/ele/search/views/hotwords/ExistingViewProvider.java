/*
 * Wraps an existing view as a sticky item. Each createView call detaches the view from any current
 * parent and gives it match-parent width and a 30dp height; getConfig returns a fixed placement
 * string.
 */
package me.ele.search.views.hotwords;

import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ScreenUtil2;
import me.ele.search.newsearch.view.StickyItem;

public class ExistingViewProvider implements StickyItem {
    private static transient IpChange $ipChange;

    private View view;

    public ExistingViewProvider(View view) {
        this.view = view;
    }

    @Override
    public View createView(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6293")) {
            return (View) ipChange.ipc$dispatch("6293",
                new Object[]{this, parent});
        }
        // 如果已经有了父容器，就先从父容器中去除这个视图，否则添加时会 crash
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // -1 is MATCH_PARENT, so the view spans the parent's width.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, ScreenUtil2.dpToPxRounded(30)));
        return view;
    }

    @Override
    public String getConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6301")) {
            return (String) ipChange.ipc$dispatch("6301",
                new Object[]{this});
        }
        return "root|top:0|left:0,left:0|top:0,default,下置词";
    }

}
