/*
 * Attaches the three child views of a PopupFilterItemView to its fields by id and detaches them
 * again. The constructor fills vIcon, vTitle and vIconNew from the source view and fails if any id
 * is missing or has the wrong type. unbind clears the fields and works only once.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.shopping.R;

public class PopupFilterItemView_ViewBinding implements Unbinder {
    private PopupFilterItemView target;

    @UiThread
    public PopupFilterItemView_ViewBinding(PopupFilterItemView target) {
        // With a single argument the item view is its own search root.
        this(target, target);
    }

    @UiThread
    public PopupFilterItemView_ViewBinding(PopupFilterItemView target, View source) {
        this.target = target;

        target.vIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'vIcon'", AppDraweeView.class);
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
        target.vIconNew = Utils.findRequiredViewAsType(source, R.id.icon_new, "field 'vIconNew'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PopupFilterItemView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vIcon = null;
        target.vTitle = null;
        target.vIconNew = null;
    }
}
