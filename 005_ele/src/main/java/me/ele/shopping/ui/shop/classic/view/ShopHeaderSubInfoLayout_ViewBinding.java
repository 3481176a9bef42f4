/*
 * Finds the sub-info section's two child views by id under a source view and assigns them to its
 * fields, then nulls them on unbind. A missing view, or one of the wrong class, makes the lookup
 * throw.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopHeaderSubInfoLayout_ViewBinding implements Unbinder {
    private ShopHeaderSubInfoLayout target;

    @UiThread
    public ShopHeaderSubInfoLayout_ViewBinding(ShopHeaderSubInfoLayout target) {
        this(target, target);
    }

    @UiThread
    public ShopHeaderSubInfoLayout_ViewBinding(ShopHeaderSubInfoLayout target, View source) {
        this.target = target;
        target.vSimple = (SubInfoSimpleLayout) Utils.findRequiredViewAsType(source, R.id.simple, "field 'vSimple'", SubInfoSimpleLayout.class);
        target.vUnfolded = (SubInfoUnfoldedLayout) Utils.findRequiredViewAsType(source, R.id.unfolded, "field 'vUnfolded'", SubInfoUnfoldedLayout.class);
    }

    /**
     * May run once per binding: target is cleared first, so a second call throws
     * IllegalStateException.
     */
    @CallSuper
    public void unbind() {
        ShopHeaderSubInfoLayout target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vSimple = null;
        target.vUnfolded = null;
    }
}
