/*
 * Copies the tile's image and name child views, looked up by id in the source view, into the
 * tile's fields. unbind later nulls those fields, and each binding may be unbound only once.
 */
package me.ele.shopping.ui.search.headerviews.brand;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.shopping.R;

public class CategoryItemView_ViewBinding implements Unbinder {
    private CategoryItemView target;

    @UiThread
    public CategoryItemView_ViewBinding(CategoryItemView target) {
        // The tile itself is the view searched for its children.
        this(target, target);
    }

    @UiThread
    public CategoryItemView_ViewBinding(CategoryItemView target, View source) {
        this.target = target;

        // This throws if a required child is missing or has the wrong type, naming the field in
        // the message.
        target.vImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'vImage'", AppDraweeView.class);
        target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
    }

    @Override
    public void unbind() {
        CategoryItemView target = this.target;
        // A second unbind fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vImage = null;
        target.vName = null;
    }
}
