/*
 * Lays out an address list as up to three sections (current, editable and disabled addresses),
 * each a title row followed by its address rows. getItemCount both counts the rows and records in
 * viewTypeRanges the last position of each view type. getItemViewType then finds a row's type by
 * scanning those recorded ends, so the count must be computed before types are asked for.
 * bindAddressHolder converts an adapter position into an index within its section's list.
 * Selection is stored here and forwarded to the outer listener.
 */
package me.ele.order.ui.address;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.base.utils.CollectionUtils;
import me.ele.order.biz.model.AddressListResult;
import me.ele.order.biz.model.DeliverAddress2;

public class OrderAddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements AddressActionListener {

    protected static final int TYPE_CURRENT_TITLE = 0;
    protected static final int TYPE_CURRENT_ADDRESS = 1;
    protected static final int TYPE_EDITABLE_TITLE = 2;
    protected static final int TYPE_EDITABLE_ADDRESS = 3;
    protected static final int TYPE_DISABLED_TITLE = 4;
    protected static final int TYPE_DISABLED_ADDRESS = 5;

    /**
     * Null until setData is called; getItemCount reports zero rows while it is null.
     */
    private AddressListResult addressData;

    private AddressActionListener listener;

    /**
     * Compared by reference during binding, so only this exact object instance shows as selected.
     */
    private DeliverAddress2 selectedAddress;

    // Last adapter position covered by each view type
    private SparseArray<Integer> viewTypeRanges = new SparseArray<>(6);

    public OrderAddressListAdapter(AddressActionListener listener) {
        this.listener = listener;
    }

    public void setData(AddressListResult data) {
        this.addressData = data;
        // Ends from the previous data are dropped so a section missing from the new data cannot
        // keep claiming positions; getItemCount fills them again.
        viewTypeRanges.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_CURRENT_TITLE:
                return TitleHolder.create(parent);
            case TYPE_CURRENT_ADDRESS:
                return AddressHolder.create(parent, this);
            case TYPE_EDITABLE_TITLE:
                return TitleHolder.create(parent);
            case TYPE_EDITABLE_ADDRESS:
                return AddressHolder.create(parent, this);
            case TYPE_DISABLED_TITLE:
                return DisableTitleHolder.create(parent);
            case TYPE_DISABLED_ADDRESS:
                return AddressHolder.create(parent, this);
        }
        // Reached for any type outside the six constants, including the -1 that getItemViewType
        // can return.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).bindTitle(getItemViewType(position));
        } else if (holder instanceof AddressHolder) {
            bindAddressHolder((AddressHolder) holder, position);
        }
    }

    private void bindAddressHolder(AddressHolder holder, int position) {
        DeliverAddress2 address = null;
        boolean hasDivider = false;

        switch (getItemViewType(position)) {
            case TYPE_CURRENT_ADDRESS:
                hasDivider = true;
                address = addressData.getCurrentAddress();
                break;

            case TYPE_EDITABLE_ADDRESS:
                // Example with a current address and three editable ones: the editable title is at
                // position 2, so position 3 becomes 3-2-1 = 0, the first editable entry, and the
                // divider goes on index 2, the last one.
                int p3 = addressData.getCurrentAddress() == null ? position : position - 2;
                p3 -= 1;
                hasDivider = p3 == addressData.getEditableAddresses().size() - 1;
                address = addressData.getEditableAddresses().get(p3);
                break;
            case TYPE_DISABLED_ADDRESS:
                // Skips the two current-section rows if present, then the editable title and
                // entries if any, then the disabled title; e.g. with a current address and two
                // editable ones, position 6 gives 6-2-1-2-1 = 0.
                int p2 = addressData.getCurrentAddress() == null ? position : position - 2;
                if (CollectionUtils.size(addressData.getEditableAddresses()) > 0) {
                    p2 -= 1;
                    p2 -= CollectionUtils.size(addressData.getEditableAddresses());
                }
                p2 -= 1;
                hasDivider = p2 == addressData.getDisabledAddresses().size() - 1;
                address = addressData.getDisabledAddresses().get(p2);
                break;
            default:
                break;
        }

        if (address == null) {
            return;
        }

        // Selected means the same object instance as the last address passed to onSelectAddress.
        holder.bind(getItemViewType(position), address, address == selectedAddress, hasDivider);
    }

    @Override
    public int getItemViewType(int position) {
        // Types are tried in ascending order, and the first whose recorded end is at or after the
        // position wins; this works because the sections are laid out in that same order.
        for (int type = TYPE_CURRENT_TITLE; type <= TYPE_DISABLED_ADDRESS; type++) {
            Integer rangeEnd = viewTypeRanges.get(type);
            if (rangeEnd != null && position <= rangeEnd) {
                return type;
            }
        }
        // Returned when no recorded end covers the position, for example before getItemCount has
        // run for the current data.
        return -1;
    }

    @Override
    public int getItemCount() {
        int count = 0;

        if (addressData == null) {
            return 0;
        }

        // Positions 0 and 1 hold the title and then the single current address.
        if (addressData.getCurrentAddress() != null) {
            viewTypeRanges.put(TYPE_CURRENT_TITLE, 0);
            viewTypeRanges.put(TYPE_CURRENT_ADDRESS, 1);
            count += 2;
        }
        int valid = CollectionUtils.size(addressData.getEditableAddresses());
        if (valid > 0) {
            // Ends are inclusive: with a current address and three editable ones, the title is at
            // 2, the entries end at 5, and count becomes 6.
            viewTypeRanges.put(TYPE_EDITABLE_TITLE, count);
            viewTypeRanges.put(TYPE_EDITABLE_ADDRESS, count + valid);
            count += 1;
            count += valid;
        }
        int invalid = CollectionUtils.size(addressData.getDisabledAddresses());
        if (invalid > 0) {
            viewTypeRanges.put(TYPE_DISABLED_TITLE, count);
            viewTypeRanges.put(TYPE_DISABLED_ADDRESS, count + invalid);
            count += 1;
            count += invalid;
        }
        return count;
    }

    @Override
    public void onEditAddress(int position, DeliverAddress2 address) {
        this.listener.onEditAddress(position, address);
    }

    @Override
    public void onSelectAddress(int position, DeliverAddress2 address) {
        this.selectedAddress = address;
        this.listener.onSelectAddress(position, address);
        // Starts at 1 without a current section and at 3 with one, and spans the editable count
        // plus one rows.
        notifyItemRangeChanged(addressData.getCurrentAddress() == null ? 1 : 3, CollectionUtils.size(addressData.getEditableAddresses()) + 1);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply the adapter positions, so they change whenever rows shift.
        return position;
    }
}
