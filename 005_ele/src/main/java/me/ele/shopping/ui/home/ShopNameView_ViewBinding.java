/*
 * Finds the awesome marker, name text and ad marker inside a source view by the ids
 * awesome_indicator, name and ad_indicator, assigns them to ShopNameView's fields, and clears all
 * three on unbind. The two markers are fetched as plain views, since only their visibility is
 * used.
 */
package me.ele.shopping.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopNameView_ViewBinding implements Unbinder {
    private ShopNameView target;

    @UiThread
    public ShopNameView_ViewBinding(ShopNameView target) {
        this(target, target);
    }

    @UiThread
    public ShopNameView_ViewBinding(ShopNameView target, View source) {
        this.target = target;

        target.awesomeIndicator = Utils.findRequiredView(source, R.id.awesome_indicator, "field 'awesomeIndicator'");
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
        target.adIndicator = Utils.findRequiredView(source, R.id.ad_indicator, "field 'adIndicator'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopNameView target = this.target;
        // A second unbind throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.awesomeIndicator = null;
        target.nameView = null;
        target.adIndicator = null;
    }
}
