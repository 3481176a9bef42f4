/*
 * Shows the current user's delivery addresses in a list, with an empty-state view as the
 * alternative. onCreate sets the layout, builds the adapter and listeners, then asks the loader
 * for the user's addresses through a callback bound to this activity. The long-click listener, the
 * adapter action listener and both dialog callbacks each receive this activity, which exposes
 * showDeleteDialog, deleteAddress, editAddress and showUpgradeDialog as entry points. The onEvent
 * overloads push added, selected or updated addresses straight into the adapter.
 */
package me.ele.account.ui.deliveraddress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.AddressLoader;
import me.ele.Analytics;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.R;
import me.ele.RequestCallback;
import me.ele.RequestHost;
import me.ele.RequestManager;
import me.ele.StringUtils;
import me.ele.UserSession;
import me.ele.base.ui.BaseActivity2;
import me.ele.base.ui.DialogBuilder;

public class DeliverAddressListActivity extends BaseActivity2 {
    @Inject
    protected RequestManager addressRemover;
    @Inject
    protected AddressLoader addressLoader;
    @Inject
    protected UserSession userManager;
    @InjectView(R.id.deliver_address_history_list)
    protected ListView listView;
    @InjectView(R.id.deliver_address_container_emtpy_view)
    protected View emptyListView;
    protected DeliverAddressAdapter adapter;
    protected List<DeliverAddress> addresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.deliver_address);
        setContentView(R.layout.deliver_address_history_list_fragment);
        // initListView uses listView, so the layout holding it must be set first; loading runs
        // last so its result meets an adapter that already exists.
        initListView();
        loadAddresses();
    }

    @OnClick(R.id.address_add_btn)
    public void onAddBtnClick(View view) {
        Analytics.onEvent(this, 465);
        startActivity(new Intent(getContext(), EditDeliverAddressActivity.class));
    }

    protected void initListView() {
        adapter = createAdapter();
        listView.setOnItemLongClickListener(new AddressLongClickListener(this));
        listView.setAdapter(adapter);
        adapter.setAddressActionListener(new AddressActionListener(this));
    }

    protected DeliverAddressAdapter createAdapter() {
        // The adapter is handed the same list object the addresses field holds, so both see one
        // list until setAddresses replaces the field.
        return new DeliverAddressListAdapter(this, getContext(), addresses);
    }

    // Addresses without a geohash have to be upgraded before use.
    protected boolean needUpgrade(DeliverAddress deliverAddress) {
        return !deliverAddress.hasGeohash();
    }

    public void showUpgradeDialog(DeliverAddress deliverAddress) {
        Analytics.onEvent(this, 468);
        new DialogBuilder(getActivity()).setTitle("\u5347\u7ea7\u5730\u5740")
                .setMessage("\u4e3a\u4e86\u8ba9\u5546\u5bb6\u80fd\u66f4\u597d\u5730\u4e3a\u60a8\u63d0\u4f9b\u914d\u9001\u670d\u52a1\uff0c\u8bf7\u5347\u7ea7\u5730\u5740\u3002")
                .setNegativeText("\u53d6\u6d88")
                .setPositiveText("\u53bb\u5347\u7ea7").setCallback(new UpgradeDialogCallback(this, deliverAddress)).show();
    }

    public void editAddress(DeliverAddress address) {
        // A null address does nothing: no screen opens and no event is logged.
        if (address != null) {
            Intent editAddress = new Intent(getContext(), EditDeliverAddressActivity.class);
            // The address goes under the deliver_address extra, which compiles only because
            // DeliverAddress is Serializable or Parcelable.
            editAddress.putExtra("deliver_address", address);
            startActivity(editAddress);
            // The event id depends on whether the geohash string is non-empty: an address without
            // a geohash logs 466, one with a geohash logs 467.
            Analytics.onEvent(this,
                    StringUtils.isNotEmpty(address.getGeoHash()) ? 467 : 466);
        }
    }

    protected void showEmptyView() {
        // showEmptyView and showListView keep exactly one of the two views visible; GONE also
        // removes the hidden one from layout.
        emptyListView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    protected void showListView() {
        emptyListView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    protected void showDeleteDialog(AdapterView<?> adapterView, int i) {
        // The address is read by position through the adapter view; a null item opens no dialog.
        DeliverAddress deliverAddress = (DeliverAddress) adapterView.getItemAtPosition(i);
        if (deliverAddress != null) {
            new DialogBuilder(this).setTitle("\u5220\u9664\u5730\u5740")
                    .setMessage("\u786e\u5b9a\u5220\u9664\u8be5\u6536\u8d27\u5730\u5740\uff1f").setNegativeText("\u53d6\u6d88")
                    .setPositiveText("\u786e\u5b9a").setCallback(new DeleteDialogCallback(this, deliverAddress)).show();
        }
    }

    protected void deleteAddress(DeliverAddress deliverAddress, retrofit.a<Response> runnable) {
        // The request is keyed by the current user's id and the address id; its outcome goes only
        // to the caller's callback, and the local list is not touched here.
        addressRemover.deleteAddress(userManager.getUserId(), deliverAddress.getId(), runnable);
    }

    protected void loadAddresses() {
        RequestCallback<List<DeliverAddress>> runnable = new AddressListCallback(this);
        // The cast throws ClassCastException unless this activity implements RequestHost; the
        // callback gets this activity as both host and activity before the load starts.
        runnable.withHost((RequestHost) this).withActivity(this);
        addressLoader.load(userManager.getUserId(), runnable);
    }

    protected void setAddresses(List<DeliverAddress> addresses) {
        // The field is replaced, not filled, so the list first given to the adapter is no longer
        // the one this field holds.
        this.addresses = addresses;
        adapter.setAddresses(this.addresses);
    }

    public void onEvent(AddressAddedEvent addressAddedEvent) {
        // Each onEvent overload forwards only the event's address to the matching adapter method.
        adapter.addAddress(addressAddedEvent.getAddress());
    }

    public void onEvent(AddressSelectedEvent addressSelectedEvent) {
        adapter.selectAddress(addressSelectedEvent.getAddress());
    }

    public void onEvent(AddressUpdatedEvent addressUpdatedEvent) {
        adapter.updateAddress(addressUpdatedEvent.getAddress());
    }
}
