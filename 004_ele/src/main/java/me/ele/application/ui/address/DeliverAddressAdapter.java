/*
 * Adapter that feeds a list of delivery addresses into a LinearListLayout. It builds one view
 * holder per row with the indicator hidden, and tells an optional listener whether the list is
 * empty each time data changes.
 */
package me.ele.application.ui.address;

import android.view.View;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.component.widget.LinearListLayout;
import me.ele.service.booking.model.DeliverAddress;

public class DeliverAddressAdapter extends LinearListLayout.Adapter<DeliverAddress> {

    private OnCountChangeListener listener;
    private List<DeliverAddress> addresses;

    public DeliverAddressAdapter(List<DeliverAddress> addresses) {
        this.addresses = addresses;
    }

    @Override
    public View createView(int position, LinearListLayout parent) {
        DeliverAddressViewHolder holder = new DeliverAddressViewHolder(parent);
        holder.bind(getAddress(position), position);
        holder.setIndicatorVisibility(View.GONE);
        return holder.getItemView();
    }

    @Override
    public int getCount() {
        // The count comes from CollectionUtils.size, while getAddress indexes the list directly,
        // so positions must lie from 0 to count minus 1.
        return CollectionUtils.size(addresses);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public DeliverAddress getAddress(int position) {
        return addresses.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // The superclass is notified before the listener; with no listener set, only the
        // superclass notification happens.
        super.notifyDataSetChanged();
        if (null != listener) {
            if (getCount() > 0) {
                listener.onNotEmpty();
            } else {
                listener.onEmpty();
            }
        }
    }

    @Override
    public DeliverAddress getItem(int i) {
        return getAddress(i);
    }

    public void setListener(OnCountChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCountChangeListener {
        void onEmpty();
        void onNotEmpty();
    }
}
