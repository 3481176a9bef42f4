/*
 * Copies two views, a sticky recycler view and its scroll bar, from a view tree into
 * FoodCommentActivity's fields, and clears them again on unbind, which may run only once per
 * binding.
 */
package me.ele.shopping.ui.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.RecyclerViewScrollBar;
import me.ele.components.recyclerview.EMStickyRecyclerView;
import me.ele.shopping.R;

public class FoodCommentActivity_ViewBinding<T extends FoodCommentActivity> implements Unbinder {
    public T target;

    @UiThread
    public FoodCommentActivity_ViewBinding(T target, View view) {
        this.target = target;

        // Each required lookup throws, naming the field, if the id is missing from the view tree
        // or the view found has another type.
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", EMStickyRecyclerView.class);
        target.scrollBar = Utils.findRequiredViewAsType(view, R.id.scroll_bar, "field 'scrollBar'", RecyclerViewScrollBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.scrollBar = null;

        this.target = null;
    }
}
