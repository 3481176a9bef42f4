/*
 * ButterKnife binding for TyingItemView: the constructor looks up five required views by id in the
 * source view and stores them in the target's fields, and unbind clears those fields again.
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

public class TyingItemView_ViewBinding implements Unbinder {
    private TyingItemView target;

    @UiThread
    public TyingItemView_ViewBinding(TyingItemView target) {
        // Uses the target itself as the source view to search.
        this(target, target);
    }

    @UiThread
    public TyingItemView_ViewBinding(TyingItemView target, View source) {
        this.target = target;

        // A view that is missing or of the wrong type throws, with the quoted field name in the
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
        TyingItemView target = this.target;
        // unbind works only once, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.priceView = null;
        target.titleView = null;
        target.oPriceView = null;
        target.itemCheckbox = null;
        target.descContainer = null;
    }
}
