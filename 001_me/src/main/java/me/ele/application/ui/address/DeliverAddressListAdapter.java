/*
 * Turns a list of delivery addresses into rows for a LinearListLayout, building a new view holder
 * for each position and hiding the divider under the last row. When the data is refreshed through
 * notifyDataSetChanged, an optional listener is told whether the list now has any items.
 */
package me.ele.application.ui.address;

import android.view.View;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.widget.LinearListLayout;
import me.ele.service.booking.model.DeliverAddress;

public class DeliverAddressListAdapter extends LinearListLayout.ItemAdapter {

    private List<DeliverAddress> addresses;
    private EmptyStateListener emptyListener;

    public DeliverAddressListAdapter(List<DeliverAddress> addresses) {
        this.addresses = addresses;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow the list order rather than the
        // address.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getAddress(position);
    }

    @Override
    public View createItemView(int position, LinearListLayout parent) {
        DeliverAddressViewHolder addressViewHolder = new DeliverAddressViewHolder(parent);
        DeliverAddress address = getAddress(position);
        // The hook runs before bind, so a subclass sees each address before its row is filled.
        onAddressBound(position, address);
        addressViewHolder.bind(address, position);
        // With three addresses, rows 0 and 1 show a divider and row 2 does not.
        addressViewHolder.setDividerVisible(position != addresses.size() - 1);
        return addressViewHolder.getRootView();
    }

    @Override
    public int getCount() {
        return CollectionUtils2.size(addresses);
    }

    public DeliverAddress getAddress(int position) {
        // An out-of-range position throws from List.get rather than returning null.
        return addresses.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // The base refresh runs first, then the listener is told the state for the current list.
        super.notifyDataSetChanged();
        if (emptyListener != null) {
            // Nothing is reported when no listener has been set.
            if (getCount() > 0) {
                emptyListener.onNotEmpty();
            } else {
                emptyListener.onEmpty();
            }
        }
    }

    public void setEmptyListener(EmptyStateListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    // Hook for subclasses, called before each item is bound.
    protected void onAddressBound(int position, DeliverAddress address) {

    }

    public interface EmptyStateListener {

        void onEmpty();

        void onNotEmpty();
    }

}
