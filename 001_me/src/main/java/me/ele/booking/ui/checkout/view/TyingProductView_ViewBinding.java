/*
 * Binds the ten view fields of a TyingProductView to the views with matching ids inside a source
 * view, and clears them again on unbind. Construct it only once the layout that holds those ids
 * has been inflated, because a missing id fails the lookup with an exception naming the field.
 * After unbind the target reference is dropped, so a second unbind throws.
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

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.image.EleImageView;
import me.ele.booking.R;
import me.ele.booking.widget.BubbleTextView;

public class TyingProductView_ViewBinding<T extends TyingProductView> implements Unbinder {
    public T target;

    @UiThread
    public TyingProductView_ViewBinding(T target, View source) {
        InstantFixClassMap.get(16870, 84982);
        this.target = target;

        // Each lookup casts to the declared type, so a view of another class under the same id
        // fails here rather than later.
        target.priceView = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'priceView'", TextView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'titleView'", TextView.class);
        target.vipTag = Utils.findRequiredViewAsType(source, R.id.vip_tag, "field 'vipTag'", BubbleTextView.class);
        target.oPriceView = Utils.findRequiredViewAsType(source, R.id.item_origin_price, "field 'oPriceView'", TextView.class);
        target.itemCheckbox = Utils.findRequiredViewAsType(source, R.id.item_select_checkbox, "field 'itemCheckbox'", CheckBox.class);
        target.descContainer = Utils.findRequiredViewAsType(source, R.id.item_description_container, "field 'descContainer'", LinearLayout.class);
        // The divider is bound as a plain View, so no cast is made.
        target.productHintDivider = Utils.findRequiredView(source, R.id.product_hint_divider, "field 'productHintDivider'");
        target.productHintView = Utils.findRequiredViewAsType(source, R.id.product_hint, "field 'productHintView'", TextView.class);
        target.marketingIconView = Utils.findRequiredViewAsType(source, R.id.item_sale_icon, "field 'marketingIconView'", EleImageView.class);
        target.productActivityTag = Utils.findRequiredViewAsType(source, R.id.tying_product_activity_tag, "field 'productActivityTag'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When a change object is registered, it replaces the clearing below.
        IncrementalChange incrementalChange = InstantFixClassMap.get(16870, 84983);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(84983, this);
            return;
        }

        T target = this.target;
        // Guards against a double unbind; target is null only after an earlier call has completed.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the fields lets the bound views be collected even if the TyingProductView itself
        // stays reachable.
        target.priceView = null;
        target.titleView = null;
        target.vipTag = null;
        target.oPriceView = null;
        target.itemCheckbox = null;
        target.descContainer = null;
        target.productHintDivider = null;
        target.productHintView = null;
        target.marketingIconView = null;
        target.productActivityTag = null;

        this.target = null;
    }
}
