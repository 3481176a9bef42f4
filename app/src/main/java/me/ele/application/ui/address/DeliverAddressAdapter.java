/*
 * Feeds delivery addresses to a LinearListLayout, building one view holder per row and showing at
 * most visibleCount entries. After each data change it tells an optional listener whether any rows
 * are shown, so the caller can swap in an empty state.
 */
package me.ele.application.ui.address;

import android.view.View;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.widget.LinearListLayout;
import me.ele.service.booking.model.DeliverAddress;

public class DeliverAddressAdapter extends LinearListLayout.LinearListAdapter {

    private int visibleCount;
    private boolean forceDivider;
    private List<DeliverAddress> addresses;
    private EmptyStateListener listener;

    public DeliverAddressAdapter(List<DeliverAddress> addresses) {
        this.addresses = addresses;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getAddress(position);
    }

    @Override
    public View createItemView(int position, LinearListLayout parent) {
        DeliverAddressViewHolder holder = new DeliverAddressViewHolder(parent);
        DeliverAddress address = getAddress(position);
        // Subclass hook, run before binding so that changes it makes to the address appear in the
        // row.
        onBindAddress(position, address);
        holder.bind(address, position);
        // Must follow bind, which always shows the divider. Only the last item of the full list
        // hides it, so when visibleCount cuts the list short the last shown row keeps its divider.
        holder.setDividerVisible(forceDivider ? true : position != addresses.size() - 1);
        return holder.getItemView();
    }

    protected void onBindAddress(int position, DeliverAddress address) {

    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public void setForceDivider(boolean forceDivider) {
        this.forceDivider = forceDivider;
    }

    @Override
    public int getCount() {
        // visibleCount starts at 0, so no rows appear until setVisibleCount is called.
        return Math.min(visibleCount, CollectionUtils2.collectionSize(addresses));
    }

    public DeliverAddress getAddress(int position) {
        return addresses.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (listener != null) {
            if (getCount() > 0) {
                listener.onNotEmpty();
            } else {
                listener.onEmpty();
            }
        }
    }

    public void setListener(EmptyStateListener listener) {
        this.listener = listener;
    }

    public interface EmptyStateListener {

        void onEmpty();

        void onNotEmpty();

    }

}
