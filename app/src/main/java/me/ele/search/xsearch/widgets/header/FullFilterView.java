/*
 * Supplies a header widget that shows nothing. The view is a single empty View that is full-width
 * and zero-height, so it takes a slot without taking space. createView and getView delegate to
 * buildView and getContentView, and contentView stays null until createView has run.
 */
package me.ele.search.xsearch.widgets.header;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.widget.AbsView;

public class FullFilterView extends AbsView {

    private static transient IpChange $ipChange;

    public View contentView;

    @Override
    public Object createView(Context context, @Nullable ViewGroup parent) {
        return buildView(context, parent);
    }

    public View buildView(Context context, @Nullable ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4010")) {
            return (View) ipChange.ipc$dispatch("4010", new Object[]{this, context, parent});
        }
        // Empty full-width placeholder with zero height
        contentView = new View(context);
        // RecyclerView.LayoutParams fits this view to being a RecyclerView child. -1 is
        // MATCH_PARENT, and the height of 0 keeps it invisible.
        contentView.setLayoutParams(new RecyclerView.LayoutParams(-1, 0));
        return contentView;
    }

    @Override
    public Object getView() {
        return getContentView();
    }

    public View getContentView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4021")) {
            return (View) ipChange.ipc$dispatch("4021", new Object[]{this});
        }
        return contentView;
    }

}
