/*
 * Binds the recycler view inside a category filter header to the target's field, and releases it
 * on unbind. The binding holds a reference to the target until unbind clears it.
 */
package me.ele.search.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.search.R;

public class CategoryFilterHeaderView_ViewBinding<T extends CategoryFilterHeaderView> implements Unbinder {
    public T target;

    @UiThread
    public CategoryFilterHeaderView_ViewBinding(T target, View source) {
        this.target = target;

        target.vRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'vRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // this.target is cleared last, so a repeated unbind hits this check and throws instead of
        // silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vRecyclerView = null;

        this.target = null;
    }
}
