/*
 * Binds ShopView's header and content fields from its inflated layout, and nulls them on unbind.
 * titleRootView is taken as a plain View, and the rest are checked against their types. Every
 * lookup fails when the id is absent, and a second unbind throws because target is already
 * cleared.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopView_ViewBinding implements Unbinder {
    private ShopView target;

    @UiThread
    public ShopView_ViewBinding(ShopView target) {
        // The view is its own source, so its own children are searched.
        this(target, target);
    }

    @UiThread
    public ShopView_ViewBinding(ShopView target, View source) {
        this.target = target;

        target.titleRootView = Utils.findRequiredView(source, R.id.title_root, "field 'titleRootView'");
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.moreView = Utils.findRequiredViewAsType(source, R.id.more, "field 'moreView'", TextView.class);
        target.contentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleRootView = null;
        target.titleView = null;
        target.moreView = null;
        target.contentView = null;
    }
}
