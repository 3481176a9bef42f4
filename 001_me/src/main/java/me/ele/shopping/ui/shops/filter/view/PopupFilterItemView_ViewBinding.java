/*
 * Looks up the row's icon, title and new-badge views by id and assigns them to
 * PopupFilterItemView; unbind nulls them again.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;

public class PopupFilterItemView_ViewBinding implements Unbinder {
    private PopupFilterItemView target;

    public PopupFilterItemView_ViewBinding(PopupFilterItemView target) {
        // The row is its own root view, so it serves as both the target and the source.
        this(target, target);
    }

    public PopupFilterItemView_ViewBinding(PopupFilterItemView target, View source) {
        this.target = target;
        target.vIcon = Utils.findRequiredViewAsType(source, 2131821008, "field 'vIcon'", AppDraweeView.class);
        target.vTitle = Utils.findRequiredViewAsType(source, 2131820846, "field 'vTitle'", TextView.class);
        target.vIconNew = Utils.findRequiredViewAsType(source, 2131822776, "field 'vIconNew'", ImageView.class);
    }

    /**
     * Throws if called twice, since the first call clears target.
     */
    public void unbind() {
        PopupFilterItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.vIcon = null;
            target.vTitle = null;
            target.vIconNew = null;
        }
    }
}
