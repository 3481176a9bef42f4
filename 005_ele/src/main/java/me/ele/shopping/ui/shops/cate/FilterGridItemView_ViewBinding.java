/*
 * A Butter Knife binding that looks up the six child views of a FilterGridItemView by id, assigns
 * them to its fields and later clears them. Each lookup fails right away when a view is missing or
 * has the wrong type. Unbinding is allowed once per binding.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.IconView;
import me.ele.shopping.R;

public class FilterGridItemView_ViewBinding implements Unbinder {
    private FilterGridItemView target;

    @UiThread
    public FilterGridItemView_ViewBinding(FilterGridItemView target) {
        // Uses the item view itself as the root in which its children are searched.
        this(target, target);
    }

    @UiThread
    public FilterGridItemView_ViewBinding(FilterGridItemView target, View source) {
        this.target = target;

        // The string names the field in the error raised when the id is absent or the view is not
        // of the given class.
        target.vIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'vIcon'", IconView.class);
        target.vIndicator = Utils.findRequiredViewAsType(source, R.id.img_indicator, "field 'vIndicator'", ImageView.class);
        target.vDrawable = Utils.findRequiredViewAsType(source, R.id.img_drawable, "field 'vDrawable'", ImageView.class);
        target.vName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'vName'", TextView.class);
        target.vSpace = Utils.findRequiredViewAsType(source, R.id.space, "field 'vSpace'", Space.class);
        target.vIconNew = Utils.findRequiredViewAsType(source, R.id.icon_new, "field 'vIconNew'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterGridItemView target = this.target;
        // A second unbind throws here, because the first one set target to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so the binding no longer holds the
        // view.
        this.target = null;

        target.vIcon = null;
        target.vIndicator = null;
        target.vDrawable = null;
        target.vName = null;
        target.vSpace = null;
        target.vIconNew = null;
    }
}
