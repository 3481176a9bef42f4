/*
 * Assigns the prove_container LinearLayout from a quality card layout to its holder. unbind clears
 * it and throws if the binding has already been cleared.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopInfoActivity$QualityViewHolder_ViewBinding implements Unbinder {
    private ShopInfoActivity.QualityViewHolder target;

    @UiThread
    public ShopInfoActivity$QualityViewHolder_ViewBinding(ShopInfoActivity.QualityViewHolder target, View source) {
        this.target = target;
        // The holder appends one certification row per entry into this container, so it must exist
        // and be a LinearLayout.
        target.proveContainer = Utils.findRequiredViewAsType(source, R.id.prove_container, "field 'proveContainer'", LinearLayout.class);
    }

    @CallSuper
    public void unbind() {
        ShopInfoActivity.QualityViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.proveContainer = null;
    }
}
