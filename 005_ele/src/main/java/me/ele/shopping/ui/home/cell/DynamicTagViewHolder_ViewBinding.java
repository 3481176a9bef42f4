/*
 * Binds DynamicTagViewHolder's grid container from the item view and clears it on unbind.
 */
package me.ele.shopping.ui.home.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class DynamicTagViewHolder_ViewBinding implements Unbinder {
    private DynamicTagViewHolder target;

    @UiThread
    public DynamicTagViewHolder_ViewBinding(DynamicTagViewHolder target, View source) {
        this.target = target;

        // Fails fast if the id is absent or is not a GridLayout.
        target.container = Utils.findRequiredViewAsType(source, R.id.dynamic_tags_container, "field 'container'", GridLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DynamicTagViewHolder target = this.target;
        // Unbinding twice throws, because the target is cleared after the first unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
    }
}
