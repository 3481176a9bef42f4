/*
 * Binds one deliver-address row in a RecyclerView and reports taps to an AddressActionListener.
 * bind fills the address lines, the optional pay message and the divider, then sets clickability,
 * the indicator and the edit icon from a numeric type. onClick sends edit taps through
 * onEditAddress. Row taps flip a local selection flag and call onSelectAddress with the address,
 * or with null to clear it.
 */
package me.ele.order.ui.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.R;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils;
import me.ele.order.biz.model.DeliverAddress2;

public class AddressHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private AddressActionListener listener;
    private View rootView;

    private View indicatorView;
    private TextView simpleAddressText;
    private TextView detailAddressText;
    private View editIcon;
    private View divider;
    private TextView payMessageText;

    private DeliverAddress2 deliverAddress;
    /**
     * Set from isSelect on every bind and flipped on each row tap, so it only lives until the next
     * bind.
     */
    private boolean selected = false;

    public AddressHolder(View view, AddressActionListener listener) {
        super(view);
        this.rootView = view;
        this.listener = listener;

        indicatorView = view.findViewById(R.id.address_indicator);
        simpleAddressText = (TextView) view.findViewById(R.id.address_simple);
        detailAddressText = (TextView) view.findViewById(R.id.address_detail);
        editIcon = view.findViewById(R.id.address_edit_icon);
        divider = view.findViewById(R.id.address_divider);
        payMessageText = (TextView) view.findViewById(R.id.pay_message);

        rootView.setOnClickListener(this);
        editIcon.setOnClickListener(this);
    }

    /**
     * The view is inflated with attachToRoot false, because RecyclerView attaches item views
     * itself.
     */
    public static AddressHolder create(ViewGroup parent, AddressActionListener listener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_view_order_address_item, parent, false);
        return new AddressHolder(view, listener);
    }

    protected void bind(int type, DeliverAddress2 deliverAddress, boolean isSelect, boolean isLast) {
        this.selected = isSelect;
        this.deliverAddress = deliverAddress;
        // Default colour for both address lines; only type 5 replaces it, with color_9.
        int addressColor = ColorUtils2.parseColor("#CC000000");
        simpleAddressText.setText(deliverAddress.getAddress());

        if (StringUtils.isNotEmpty(deliverAddress.getAddressDetail())) {
            detailAddressText.setText(deliverAddress.getAddressDetail());
            detailAddressText.setVisibility(View.VISIBLE);
        } else {
            detailAddressText.setVisibility(View.GONE);
        }

        // Only payMessageText is null-checked, because findViewById returns null when the layout
        // has no pay_message view.
        if (payMessageText != null) {
            if (StringUtils.isNotEmpty(deliverAddress.getPayMessage())) {
                payMessageText.setText(deliverAddress.getPayMessage());
                payMessageText.setVisibility(View.VISIBLE);
            } else {
                payMessageText.setVisibility(View.GONE);
            }
        }

        if (isLast) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        // A type other than 1, 3 or 5 changes nothing here, so a recycled row keeps the enabled
        // states, indicator and edit icon from its previous bind.
        switch (type) {
            case 1:
                // The row is disabled so taps on it do not reach onClick; only the edit icon stays
                // active.
                rootView.setEnabled(false);
                indicatorView.setVisibility(View.VISIBLE);
                indicatorView.setBackgroundResource(R.drawable.od_address_indicator_current);
                editIcon.setEnabled(true);
                editIcon.setVisibility(View.VISIBLE);
                break;
            case 3:
                rootView.setEnabled(true);
                indicatorView.setVisibility(View.VISIBLE);
                int resId = R.drawable.od_address_unselected_icon;
                // Only type 3 shows the selection state, picking the selected or unselected icon
                // from isSelect.
                if (isSelect) {
                    resId = R.drawable.od_address_selected_icon;
                }
                indicatorView.setBackgroundResource(resId);
                editIcon.setEnabled(true);
                editIcon.setVisibility(View.VISIBLE);
                break;
            case 5:
                rootView.setEnabled(false);
                editIcon.setEnabled(false);
                indicatorView.setVisibility(View.INVISIBLE);
                editIcon.setVisibility(View.GONE);
                addressColor = ResourceUtils.getColor(R.color.color_9);
                break;
        }
        simpleAddressText.setTextColor(addressColor);
        detailAddressText.setTextColor(addressColor);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Edit taps pass the bound address and leave the selection flag unchanged.
        if (R.id.address_edit_icon == id) {
            listener.onEditAddress(getAdapterPosition(), deliverAddress);
        } else {
            // A second tap on a selected row deselects it and reports null, so the listener must
            // treat null as a cleared selection; getAdapterPosition can be NO_POSITION (-1) during
            // a pending layout.
            this.selected = !selected;
            if (selected) {
                listener.onSelectAddress(getAdapterPosition(), deliverAddress);
            } else {
                listener.onSelectAddress(getAdapterPosition(), null);
            }

        }
    }
}
