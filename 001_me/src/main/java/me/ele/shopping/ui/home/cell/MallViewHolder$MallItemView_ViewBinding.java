/*
 * Wires the five child views of a mall item view and later releases them. The constructor looks up
 * each view by id in the source view and stores it on the target. Every lookup is required and
 * type-checked, so a layout that lacks one of these ids, or holds the wrong widget type, throws
 * during construction instead of failing later in bind.
 */
package me.ele.shopping.ui.home.cell;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;
import me.ele.base.image.AppDraweeView;
import me.ele.component.widget.IconView;

public class MallViewHolder$MallItemView_ViewBinding implements Unbinder {
    private MallViewHolder.MallItemView target;

    /**
     * The item view acts as its own source, as fits a view that inflated its layout into itself.
     */
    public MallViewHolder$MallItemView_ViewBinding(MallViewHolder.MallItemView mallItemView) {
        this(mallItemView, mallItemView);
    }

    public MallViewHolder$MallItemView_ViewBinding(MallViewHolder.MallItemView target, View source) {
        this.target = target;
        target.picture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'picture'", AppDraweeView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.tv_mall_name, "field 'name'", TextView.class);
        target.type = Utils.findRequiredViewAsType(source, R.id.tv_mall_type, "field 'type'", TextView.class);
        target.shops = Utils.findRequiredViewAsType(source, R.id.tv_shops, "field 'shops'", IconView.class);
        target.distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'distance'", TextView.class);
    }

    @Override
    public void unbind() {
        MallViewHolder.MallItemView target = this.target;
        // Unbind may run only once. A second call finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields so the guard above trips on any repeat call.
        this.target = null;
        target.picture = null;
        target.name = null;
        target.type = null;
        target.shops = null;
        target.distance = null;
    }
}
