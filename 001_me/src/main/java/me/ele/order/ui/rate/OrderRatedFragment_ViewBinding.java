/*
 * Ties an OrderRatedFragment to its layout: the constructor finds the content list in the given
 * root view and stores it on the fragment, and unbind later clears it, so a second unbind throws.
 */
package me.ele.order.ui.rate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class OrderRatedFragment_ViewBinding<T extends OrderRatedFragment> implements Unbinder {
    public T target;

    @UiThread
    public OrderRatedFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws at bind time if the layout lacks this id or the view is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'listView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;

        this.target = null;
    }
}
