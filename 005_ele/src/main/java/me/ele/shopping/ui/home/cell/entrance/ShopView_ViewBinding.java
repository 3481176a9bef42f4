/*
 * Assigns ShopView's title root, title, more button and content container from the view hierarchy
 * and nulls them on unbind, keeping the target only between those two calls.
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
        // Looks up the children inside the ShopView itself.
        this(target, target);
    }

    @UiThread
    public ShopView_ViewBinding(ShopView target, View source) {
        this.target = target;

        // The title root is fetched as a plain View with no type check, while the other three
        // lookups also check the class.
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
        // Nulling the target first makes any later unbind throw at the check above.
        this.target = null;

        target.titleRootView = null;
        target.titleView = null;
        target.moreView = null;
        target.contentView = null;
    }
}
