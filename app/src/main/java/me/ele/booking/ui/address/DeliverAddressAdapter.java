/*
 * Supplies the rows of an Android list of delivery addresses, working directly on the list passed
 * in rather than on a copy. getView reuses recycled rows through a DeliverAddressViewHolder stored
 * as the view's tag. It calls initViewHolder once for each new row and bindViewHolder after every
 * bind; subclasses must implement bindViewHolder. Changes go through notifyDataSetChanged, which
 * is overridden so that a registered EmptyStateListener learns after each refresh whether the list
 * is empty. Selection is a flag on each address: selectAddress sets it on one address and clears
 * it on the others.
 */
package me.ele.booking.ui.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.service.booking.model.DeliverAddress;

/**
 * 送货地址列表的数据适配器基类
 */
public abstract class DeliverAddressAdapter extends BaseAdapter {
    /**
     * Optional listener; while it is null, notifyDataSetChanged only refreshes the list.
     */
    private EmptyStateListener listener;
    /**
     * The caller's own list, which may be null; getCount and indexOf treat null as empty.
     */
    private List<DeliverAddress> addresses;
    private LayoutInflater inflater;

    public DeliverAddressAdapter(Context context, List<DeliverAddress> addresses) {
        this.addresses = addresses;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    public int indexOf(DeliverAddress address) {
        return addresses == null ? -1 : addresses.indexOf(address);
    }

    @Override
    public DeliverAddress getItem(int position) {
        return getAddress(position);
    }

    public DeliverAddress getAddress(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift when addresses are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;

        // Only new rows get a holder and a tag here; recycled rows already carry their holder in
        // the tag.
        if (convertView == null) {

            DeliverAddressViewHolder holder = new DeliverAddressViewHolder(parent);

            view = holder.getItemView();
            view.setTag(holder);

            // Runs once for each created row, before its first bind.
            initViewHolder(holder);
        } else {
            view = convertView;
        }

        // Both branches leave the holder in the tag, so this cast works for new and recycled rows.
        DeliverAddressViewHolder holder = (DeliverAddressViewHolder) view.getTag();
        holder.bindData(getAddress(position), position);

        // The subclass hook runs after every bind, including binds on recycled rows.
        bindViewHolder(holder);

        return view;
    }

    /**
     * 新建视图holder后调用
     */
    public void initViewHolder(DeliverAddressViewHolder holder) {
    }

    /**
     * 视图holder每次绑定数据后调用
     */
    public abstract void bindViewHolder(DeliverAddressViewHolder holder);

    public void setAddresses(List<DeliverAddress> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    public void addAddressFirst(DeliverAddress address) {
        // Inserts at the top; selectAddress then sets the flag and notifies, so this method needs
        // no separate refresh.
        addresses.add(0, address);
        selectAddress(address);
    }

    public void updateAddress(DeliverAddress address) {
        boolean isChange = false;
        if (addresses != null && address != null) {
            for (int i = 0; i < addresses.size(); i++) {
                // Matches on id rather than equals and replaces only the first hit; for example,
                // an edited copy with id 7 replaces the stored address with id 7.
                if (addresses.get(i).getId() == address.getId()) {
                    addresses.set(i, address);
                    isChange = true;
                    break;
                }
            }
        }
        // Refreshes only when an entry was replaced; an unknown id or null input leaves the list
        // and the listener untouched.
        if (isChange) {
            this.notifyDataSetChanged();
        }
    }

    public void setEmptyStateListener(EmptyStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // The listener runs after the base refresh on every change made through this adapter, so
        // setAddresses(null) reports empty.
        super.notifyDataSetChanged();
        if (listener != null) {
            if (getCount() > 0) {
                listener.onNotEmpty();
            } else {
                listener.onEmpty();
            }
        }
    }

    public DeliverAddress selectAddress(DeliverAddress address) {
        // Flags the given address first, then clears entries that are not equal to it; entries
        // equal to it keep their current flag.
        address.setSelected(true);

        for (DeliverAddress i : addresses) {
            if (!i.equals(address)) {
                i.setSelected(false);
            }
        }

        notifyDataSetChanged();

        return address;
    }

    public void removeAddress(DeliverAddress address) {
        // Removes the first equal entry and notifies even when nothing was removed.
        addresses.remove(address);
        notifyDataSetChanged();
    }

    public DeliverAddress getSelectedAddress() {
        // Returns the first flagged entry in list order, or null when the list is null, empty or
        // has no flagged entry.
        if (!CollectionUtils.isEmpty(addresses)) {
            for (DeliverAddress address : addresses) {
                if (address.isSelected()) {
                    return address;
                }
            }
        }
        return null;
    }

    public int getSelectedIndex() {
        DeliverAddress address = getSelectedAddress();
        // With no selection this looks up null, which gives -1 unless the list holds a null entry.
        return addresses.indexOf(address);
    }

    public List<DeliverAddress> getAddresses() {
        return addresses;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public interface EmptyStateListener {
        void onEmpty();

        void onNotEmpty();
    }
}
