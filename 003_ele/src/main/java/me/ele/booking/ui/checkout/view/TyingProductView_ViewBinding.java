/*
 * Butter Knife binding for TyingProductView. The constructor looks up each required child by id in
 * source, which is the view itself when only the target is given, and assigns it to the matching
 * field. unbind nulls those fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package me.ele.booking.ui.checkout.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class TyingProductView_ViewBinding implements Unbinder {
    private TyingProductView target;

    @UiThread
    public TyingProductView_ViewBinding(TyingProductView target) {
        this(target, target);
    }

    @UiThread
    public TyingProductView_ViewBinding(TyingProductView target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is of another type, naming the field in the
        // message.
        target.priceView = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'priceView'", TextView.class);

        target.titleView = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'titleView'", TextView.class);

        target.oPriceView = Utils.findRequiredViewAsType(source, R.id.item_origin_price, "field 'oPriceView'", TextView.class);

        target.itemCheckbox = Utils.findRequiredViewAsType(source, R.id.item_select_checkbox, "field 'itemCheckbox'", CheckBox.class);

        target.descContainer = Utils.findRequiredViewAsType(source, R.id.item_description_container, "field 'descContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TyingProductView target = this.target;
        // The stored target serves as the bound flag: it is null once unbind has run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.priceView = null;

        target.titleView = null;

        target.oPriceView = null;

        target.itemCheckbox = null;

        target.descContainer = null;
    }
}
