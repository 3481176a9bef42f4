/*
 * Connects the five view fields of a RetailEntryView to views found by id in a source view, and
 * disconnects them on unbind. Each lookup is required and type-checked, so a missing or mistyped
 * view stops binding at that field.
 */
package me.ele.shopping.ui.home.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class RetailEntryView_ViewBinding implements Unbinder {
    private RetailEntryView target;

    @UiThread
    public RetailEntryView_ViewBinding(RetailEntryView target) {
        // The cell is both the target and the tree searched, which fits a view that inflated its
        // layout into itself.
        this(target, target);
    }

    @UiThread
    public RetailEntryView_ViewBinding(RetailEntryView target, View source) {
        this.target = target;
        target.vRetailIcon = Utils.findRequiredViewAsType(source, R.id.retail_logo, "field 'vRetailIcon'", ImageView.class);
        target.vShopIcon = Utils.findRequiredViewAsType(source, R.id.shop_logo, "field 'vShopIcon'", ImageView.class);
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
        target.vAttributeLayout = Utils.findRequiredViewAsType(source, R.id.attribute_layout, "field 'vAttributeLayout'", LinearLayout.class);
        target.vDisplayImage = Utils.findRequiredViewAsType(source, R.id.display_image, "field 'vDisplayImage'", ImageView.class);
    }

    /**
     * The target is nulled before the fields, so a second unbind finds it null and throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        RetailEntryView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vRetailIcon = null;
        target.vShopIcon = null;
        target.vTitle = null;
        target.vAttributeLayout = null;
        target.vDisplayImage = null;
    }
}
