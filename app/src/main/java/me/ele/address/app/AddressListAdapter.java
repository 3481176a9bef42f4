/*
 * Backs a ListView of delivery addresses with a mutable list and tracks one selected address
 * through each item's selected flag. getView reuses rows through the AddressItemHolder stored in
 * the view tag, binds the address, then passes row-specific wiring to the subclass's
 * bindViewHolder. Each mutation that calls notifyDataSetChanged also tells the optional listener
 * whether the list is now empty. The list is held by reference, so changes made through
 * getAddresses or by the caller appear on the next refresh.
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

public abstract class AddressListAdapter extends BaseAdapter {

    private Context context;

    private List<DeliverAddress> addresses;

    private LayoutInflater inflater;

    private AddressListListener listener;

    public AddressListAdapter(Context context, List<DeliverAddress> addresses) {
        this.context = context;
        this.addresses = addresses;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return addresses != null ? addresses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getAddress(position);
    }

    public int getPosition(DeliverAddress address) {
        // Returns -1 both for a null list and for an address that is not present; the match relies
        // on DeliverAddress equality.
        return addresses == null ? -1 : addresses.indexOf(address);
    }

    public DeliverAddress getAddress(int position) {
        // Unlike getCount, this assumes the list is non-null and that position is within
        // 0..size-1.
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not follow its address across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AddressItemHolder holder;
        // A new row keeps its holder in the view tag; a recycled row gets it back from there, so
        // each row view is inflated only once.
        if (convertView == null) {
            holder = new AddressItemHolder(parent);
            convertView = holder.getItemView();
            convertView.setTag(holder);
        } else {
            holder = (AddressItemHolder) convertView.getTag();
        }
        holder.bind(getAddress(position), position);
        // bindViewHolder runs after bind for every row, fresh or recycled, so the subclass sees
        // the position and address already set.
        bindViewHolder(holder);

        return convertView;
    }

    public void setAddresses(List<DeliverAddress> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    public void addAddress(DeliverAddress address) {
        // Inserts at the head, then selectAddress marks the new entry selected, clears the others
        // and refreshes. The list must be non-null here.
        addresses.add(0, address);
        selectAddress(address);
    }

    public void replaceAddress(DeliverAddress address) {
        boolean updated = false;
        if (addresses != null && address != null) {
            for (int i = 0; i < addresses.size(); i++) {
                // Matches by id rather than equality, so an edited copy takes the place of the old
                // entry. Only the first match is replaced, and the list is refreshed only when a
                // match is found.
                if (addresses.get(i).getId() == address.getId()) {
                    addresses.set(i, address);
                    updated = true;
                    break;
                }
            }
        }
        if (updated) {
            notifyDataSetChanged();
        }
    }

    public void setListener(AddressListListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // The listener is told after the base notification. For example, removing the last address
        // leaves getCount at 0, so onEmpty is called.
        super.notifyDataSetChanged();
        if (listener != null) {
            if (getCount() > 0) {
                listener.onHasData();
            } else {
                listener.onEmpty();
            }
        }
    }

    public DeliverAddress selectAddress(DeliverAddress address) {
        // The flag is set before the loop, and the loop skips entries equal to the argument.
        // Afterwards only entries equal to address can still be selected. Requires a non-null
        // list.
        address.setSelected(true);
        for (DeliverAddress address1 : this.addresses) {
            if (!address1.equals(address)) {
                address1.setSelected(false);
            }
        }
        notifyDataSetChanged();

        return address;
    }

    public void removeAddress(DeliverAddress address) {
        addresses.remove(address);
        notifyDataSetChanged();
    }

    public DeliverAddress getSelectedAddress() {

        // Returns null for a null or empty list, or when no entry is flagged. Otherwise the first
        // flagged entry wins.
        if (CollectionUtils2.isCollectionEmpty(addresses)) {
            return null;
        }

        for (DeliverAddress address : addresses) {
            if (address.isSelected()) {
                return address;
            }
        }
        return null;
    }

    public int getSelectedPosition() {
        // Gives -1 when nothing is selected. Requires a non-null list.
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

    abstract public void bindViewHolder(AddressItemHolder holder);

    /**
     * Called from notifyDataSetChanged, only when a listener is set.
     */
    public interface AddressListListener {
        void onEmpty();

        void onHasData();
    }
}
