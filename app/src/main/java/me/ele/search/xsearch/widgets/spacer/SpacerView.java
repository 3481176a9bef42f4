/*
 * Supplies an empty spacer cell view for a RecyclerView list. createView builds a bare View that
 * fills the parent's width with zero height and keeps it in spacerView, and getView returns that
 * same instance. Both calls first check the shared $ipChange hook, which can take over either one.
 */
package me.ele.search.xsearch.widgets.spacer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SpacerView extends AbsView {
    private static transient IpChange $ipChange;
    /**
     * Null until createSpacerView runs; each later call replaces it with a new View.
     */
    public View spacerView;

    static {
        ReportUtil.addClassCallTime(-80236943);
    }

    @Override
    public Object createView(Context context, @Nullable ViewGroup parent) {
        return createSpacerView(context, parent);
    }

    @Override
    public Object getView() {
        return getSpacerView();
    }

    public View createSpacerView(Context context, @Nullable ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29328")) {
            return (View) change.ipc$dispatch("29328", new Object[]{this, context, parent});
        }
        this.spacerView = new View(context);
        // -1 is MATCH_PARENT, so the spacer spans the full width; its zero height means it takes
        // no vertical space as created.
        this.spacerView.setLayoutParams(new RecyclerView.LayoutParams(-1, 0));
        return this.spacerView;
    }

    public View getSpacerView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29336")) {
            return (View) change.ipc$dispatch("29336", new Object[]{this});
        }
        return this.spacerView;
    }
}
