/*
 * Fills a ShopVH holder's name, description and logo fields from a given row view and nulls them
 * again on unbind; a source view is always passed, because the holder is not itself a view.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.shopping.R;

public class ShopView$ShopVH_ViewBinding implements Unbinder {
    private ShopView.ShopVH target;

    @UiThread
    public ShopView$ShopVH_ViewBinding(ShopView.ShopVH target, View source) {
        this.target = target;

        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
        target.desView = Utils.findRequiredViewAsType(source, R.id.des, "field 'desView'", TextView.class);
        // The logo lookup requires an AppDraweeView; any other view type under that id fails with
        // IllegalStateException.
        target.logoView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logoView'", AppDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopView.ShopVH target = this.target;
        // A repeated unbind throws, because the target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameView = null;
        target.desView = null;
        target.logoView = null;
    }
}
