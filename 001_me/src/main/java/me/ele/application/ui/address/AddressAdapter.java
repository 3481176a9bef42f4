/*
 * Supplies DeliverAddress rows to a LinearListLayout. Each row view comes from a new
 * AddressViewHolder, which is bound and then given a divider unless it is the last address and
 * showDivider is off. The row count is the smaller of selectedIndex and the list size, and
 * notifyDataSetChanged reports that capped count to an optional EmptyStateListener as empty or not
 * empty. Every method first asks AndroidInstantRuntime whether the IpChange hook handles its id,
 * and if so returns the dispatched result instead of running its own body.
 */
package me.ele.application.ui.address;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.widget.LinearListLayout;
import me.ele.service.booking.model.DeliverAddress;

public class AddressAdapter extends LinearListLayout.ItemAdapter {
    /**
     * Starts null; each method passes it to AndroidInstantRuntime.support with its own string id
     * before running its body.
     */
    private static transient IpChange $ipChange = null;
    private List<DeliverAddress> addresses;
    private EmptyStateListener listener;
    /**
     * Caps getCount and starts at 0, so the adapter reports no rows until this is set.
     */
    private int selectedIndex;
    private boolean showDivider;

    /**
     * Called only from notifyDataSetChanged, after the parent has been notified.
     */
    public interface EmptyStateListener {
        void onEmpty();

        void onNotEmpty();
    }

    @Override
    public Object getItem(int i) {
        return getAddress(i);
    }

    public AddressAdapter(List<DeliverAddress> list) {
        this.addresses = list;
    }

    @Override
    public long getItemId(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116491")) {
            return (Long) change.ipc$dispatch("116491", new Object[]{this, i});
        }
        // The id is the position itself, so ids shift when addresses are inserted or removed.
        return i;
    }

    @Override
    public View createItemView(int i, LinearListLayout linearListLayout) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116493")) {
            return (View) change.ipc$dispatch("116493", new Object[]{this, i, linearListLayout});
        }
        // A fresh holder is inflated on every call, and no earlier view is reused.
        AddressViewHolder addressViewHolder = new AddressViewHolder(linearListLayout);
        DeliverAddress item = getAddress(i);
        // The subclass hook runs before the holder binds, with the same position and address.
        bindAddress(i, item);
        addressViewHolder.bind(item, i);
        // This overrides the divider that bind() turns on. With 3 addresses and showDivider false,
        // rows 0 and 1 keep a divider and row 2 hides it; the check uses the full list size, not
        // getCount.
        addressViewHolder.setDividerVisible(this.showDivider || i != this.addresses.size() - 1);
        return addressViewHolder.getItemView();
    }

    public void setSelectedIndex(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116504")) {
            change.ipc$dispatch("116504", new Object[]{this, i});
            return;
        }
        this.selectedIndex = i;
    }

    public void setShowDivider(boolean z) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116510")) {
            change.ipc$dispatch("116510", new Object[]{this, z});
            return;
        }
        this.showDivider = z;
    }

    @Override
    public int getCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116487")) {
            return (Integer) change.ipc$dispatch("116487", new Object[]{this});
        }
        // With 3 addresses, selectedIndex 5 gives 3 rows and selectedIndex 1 gives 1 row.
        return Math.min(this.selectedIndex, CollectionUtils2.sizeOf(this.addresses));
    }

    public DeliverAddress getAddress(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116489")) {
            return (DeliverAddress) change.ipc$dispatch("116489", new Object[]{this, i});
        }
        // An index outside the list throws from List.get.
        return this.addresses.get(i);
    }

    @Override
    public void notifyDataSetChanged() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116497")) {
            change.ipc$dispatch("116497", new Object[]{this});
            return;
        }
        // The listener sees the capped count, so with selectedIndex 0 it gets onEmpty even when
        // addresses exist.
        super.notifyDataSetChanged();
        if (this.listener != null) {
            if (getCount() > 0) {
                this.listener.onNotEmpty();
            } else {
                this.listener.onEmpty();
            }
        }
    }

    public void setListener(EmptyStateListener emptyStateListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116508")) {
            change.ipc$dispatch("116508", new Object[]{this, emptyStateListener});
            return;
        }
        this.listener = emptyStateListener;
    }

    // Hook for subclasses; does nothing by default.
    protected void bindAddress(int i, DeliverAddress deliverAddress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116500")) {
            change.ipc$dispatch("116500", new Object[]{this, i, deliverAddress});
        }
    }
}
