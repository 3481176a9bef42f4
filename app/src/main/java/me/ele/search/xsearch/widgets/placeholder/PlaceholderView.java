/*
 * Supplies a zero-height, full-width View to fill a RecyclerView slot. createView builds it
 * through buildView and stores it in the public view field, and getView returns that stored
 * instance through currentView, so getView yields null until createView has run.
 */
package me.ele.search.xsearch.widgets.placeholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.widget.AbsView;

public class PlaceholderView extends AbsView {
    private static transient IpChange $ipChange;
    public View view;
    public PlaceholderView() {
    }

    @Override
    public Object createView(Context context, @Nullable ViewGroup container) {
        return buildView(context, container);
    }

    @Override
    public Object getView() {
        return currentView();
    }

    // Empty, zero-height view that only takes a slot in the list
    public View buildView(Context context, @Nullable ViewGroup container) {
        IpChange change = $ipChange;
        // When a runtime patch is registered under this key, its result is returned and the body
        // below is skipped.
        if (AndroidInstantRuntime.support(change, "20350")) {
            return (View) change.ipc$dispatch("20350", new Object[]{this, context, container});
        } else {
            this.view = new View(context);
            // Width MATCH_PARENT with height 0 keeps the item invisible while it still occupies a
            // position in the list.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0));
            return this.view;
        }
    }

    public View currentView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20353")) {
            return (View) change.ipc$dispatch("20353", new Object[]{this});
        } else {
            return this.view;
        }
    }

}
