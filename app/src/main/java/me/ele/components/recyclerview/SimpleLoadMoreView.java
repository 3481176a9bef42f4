/*
 * Adapts a plain View to LoadMoreView2 by mapping show and hide to visibility changes on the
 * wrapped view and returning it from getView. Each method first checks $ipChange and, when the
 * runtime reports support for that method's key, forwards the call to ipc$dispatch instead of
 * running its own body.
 */
package me.ele.components.recyclerview;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SimpleLoadMoreView implements LoadMoreView2 {

    private static transient IpChange $ipChange;
    /**
     * Assigned once in the constructor; show and hide use it directly without a null check.
     */
    private View itemView;

    public SimpleLoadMoreView(View itemView) {
        this.itemView = itemView;
    }

    @Override // me.ele.components.recyclerview.LoadMoreView2
    public View getView() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "148314") ? (View) ipChange.ipc$dispatch("148314", new Object[] { this }) : this.itemView;
    }

    @Override // me.ele.components.recyclerview.LoadMoreView2
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148311")) {
            ipChange.ipc$dispatch("148311", new Object[] { this });
        } else {
            // 0 is View.VISIBLE.
            this.itemView.setVisibility(0);
        }
    }

    @Override // me.ele.components.recyclerview.LoadMoreView2
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148305")) {
            ipChange.ipc$dispatch("148305", new Object[] { this });
        } else {
            // 8 is View.GONE, so the view also gives up its layout space, unlike INVISIBLE.
            this.itemView.setVisibility(8);
        }
    }

    @Override // me.ele.components.recyclerview.LoadMoreView2
    public void bindRecyclerView(EMRecyclerView recyclerView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148293")) {
            // Outside the dispatch path, binding has no effect; this wrapper keeps no reference to
            // the recycler view.
            ipChange.ipc$dispatch("148293", new Object[] { this, recyclerView });
        }
    }

    @Override // me.ele.components.recyclerview.LoadMoreView2
    public void unbindRecyclerView(EMRecyclerView recyclerView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148300")) {
            // Like binding, unbinding does nothing locally, so bind and unbind may be called in
            // any order.
            ipChange.ipc$dispatch("148300", new Object[] { this, recyclerView });
        }
    }
}
