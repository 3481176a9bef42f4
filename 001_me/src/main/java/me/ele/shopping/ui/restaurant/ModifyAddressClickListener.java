package me.ele.shopping.ui.restaurant;

import android.view.View;

/**
 * Click on the modify-address button of a ShippingAddressUnreachableView; the view opens the
 * address page and records the event.
 */
final class ModifyAddressClickListener implements View.OnClickListener {

    private final ShippingAddressUnreachableView view;

    ModifyAddressClickListener(ShippingAddressUnreachableView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onModifyAddressClick();
    }
}
