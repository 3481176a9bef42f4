/*
 * An action item whose button view comes from its own layout; inflateView inflates that layout for
 * the given parent without attaching it, so the caller must attach it.
 */
package me.ele.order.ui.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.ele.order.R;

class ContactRiderButton extends OrderActionItem {

    ContactRiderButton(OnActionListener listener) {
        super(listener);
    }

    static View inflateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.od_view_contact_rider_button, parent, false);
    }
}
