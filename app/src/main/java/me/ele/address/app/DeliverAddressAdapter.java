/*
 * Backs a ListView of delivery addresses with a caller-supplied list, recycling rows through
 * AddressHolder and leaving row-specific styling to subclasses through bindViewHolder. Selection
 * lives on the address objects: selectAddress flags one entry and clears the rest, and
 * getSelectedAddress returns the first flagged one. Each refresh also tells an optional
 * AdapterChangeListener whether the list is now empty. The list is held by reference, so outside
 * edits show up here but send no refresh.
 */
package me.ele.address.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.service.booking.model.DeliverAddress;

public abstract class DeliverAddressAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null for getCount, getPosition, updateAddress and getSelectedAddress. addAddress,
     * selectAddress, removeAddress, getAddressAt and getSelectedPosition use it directly and need
     * it non-null.
     */
    private List<DeliverAddress> addresses;
    private LayoutInflater inflater;

    private AdapterChangeListener listener;

    public DeliverAddressAdapter(Context context, List<DeliverAddress> addresses) {
        this.context = context;
        this.addresses = addresses;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return addresses != null ? addresses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getAddressAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an entry's id shifts when items are inserted or
        // removed before it.
        return position;
    }

    public int getPosition(DeliverAddress address) {
        return addresses == null ? -1 : addresses.indexOf(address);
    }

    public DeliverAddress getAddressAt(int position) {
        return addresses.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressHolder holder;
        // A null convertView means there is no row to recycle, so a holder is created and stored
        // as the view's tag; otherwise the tag stored here is read back.
        if (convertView == null) {
            holder = new AddressHolder(parent);
            convertView = holder.getItemView();
            convertView.setTag(holder);
        } else {
            holder = (AddressHolder) convertView.getTag();
        }

        final DeliverAddress address = getAddressAt(position);
        holder.bind(address, position);
        // The subclass hook runs after bind, so it sees the holder already filled with this row's
        // address and position.
        bindViewHolder(holder);
        return convertView;
    }

    public abstract void bindViewHolder(AddressHolder holder);

    public void setAddresses(List<DeliverAddress> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    public void addAddress(DeliverAddress address) {
        // Inserts at the head, then selectAddress makes it the only selected entry and refreshes,
        // so no separate notify is needed.
        this.addresses.add(0, address);
        this.selectAddress(address);
    }

    public void updateAddress(DeliverAddress address) {
        boolean changed = false;
        if (addresses != null && address != null) {
            for (int i = 0; i < addresses.size(); i++) {
                // Replaces the first entry with a matching id. If none matches, the list is
                // unchanged and no refresh is sent.
                if (addresses.get(i).getId() == address.getId()) {
                    addresses.set(i, address);
                    changed = true;
                    break;
                }
            }
        }

        if (changed) {
            notifyDataSetChanged();
        }
    }

    public void setListener(AdapterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (this.listener != null) {
            // Reported after the base notification. A null list counts as empty because getCount
            // returns 0 for it.
            if (getCount() > 0) {
                listener.onNotEmpty();
            } else {
                listener.onEmpty();
            }
        }
    }

    public DeliverAddress selectAddress(DeliverAddress address) {
        // The argument is flagged first, then every list entry not equal to it is cleared. With
        // list [A, B] and selecting C, which is not in the list, A and B end up unselected and
        // getSelectedAddress returns null.
        address.setSelected(true);
        for (DeliverAddress addr : addresses) {
            if (!addr.equals(address)) {
                addr.setSelected(false);
            }
        }
        notifyDataSetChanged();
        return address;
    }

    public void removeAddress(DeliverAddress address) {
        this.addresses.remove(address);
        notifyDataSetChanged();
    }

    public DeliverAddress getSelectedAddress() {
        if (CollectionUtils2.isEmpty(addresses)) {
            return null;
        }

        for (DeliverAddress address : addresses) {
            if (address.isSelected()) {
                return address;
            }
        }

        return null;
    }

    /**
     * Returns -1 when nothing is selected, because indexOf(null) finds no match unless the list
     * holds a null entry.
     */
    public int getSelectedPosition() {
        return addresses.indexOf(getSelectedAddress());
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

    public interface AdapterChangeListener {

        void onEmpty();

        void onNotEmpty();

    }
}
