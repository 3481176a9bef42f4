/*
 * Looks up the five child views of a MallViewHolder.MallItemView by id, stores them in its fields,
 * and clears them again through Butter Knife's Unbinder contract. The constructor fills the
 * fields, which must happen before the item view's bind uses them, and unbind later undoes this
 * exactly once.
 */
package me.ele.shopping.ui.home.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.component.widget.IconView;
import me.ele.shopping.R;

public class MallViewHolder$MallItemView_ViewBinding implements Unbinder {
    private MallViewHolder.MallItemView target;

    @UiThread
    public MallViewHolder$MallItemView_ViewBinding(MallViewHolder.MallItemView target) {
        // The item view inflates its own layout into itself, so the view is both the target and
        // the root searched for the children.
        this(target, target);
    }

    @UiThread
    public MallViewHolder$MallItemView_ViewBinding(MallViewHolder.MallItemView target, View source) {
        this.target = target;
        // findRequiredViewAsType throws, naming the field in its message, when the id is missing
        // from the layout or the view has another type, so a layout mismatch fails here rather
        // than later.
        target.picture = (AppDraweeView) Utils.findRequiredViewAsType(source, R.id.mall_img, "field 'picture'", AppDraweeView.class);
        target.name = (TextView) Utils.findRequiredViewAsType(source, R.id.mall_name, "field 'name'", TextView.class);
        target.type = (TextView) Utils.findRequiredViewAsType(source, R.id.mall_type, "field 'type'", TextView.class);
        target.shops = (IconView) Utils.findRequiredViewAsType(source, R.id.mall_shop, "field 'shops'", IconView.class);
        target.distance = (TextView) Utils.findRequiredViewAsType(source, R.id.mall_distance, "field 'distance'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        MallViewHolder.MallItemView target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Dropping the child references lets the detached view tree be collected even while
            // this binding object is still held.
            target.picture = null;
            target.name = null;
            target.type = null;
            target.shops = null;
            target.distance = null;
            return;
        }
    }
}
