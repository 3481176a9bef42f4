/*
 * Checkout address picker. It closes at once unless launched fresh with checkout info, loads the
 * user's addresses for the current cart and shop, and splits them into usable and disabled lists
 * for the adapter. Select and save events reload the list, carrying a flag or a pending address
 * into the next load so the matching row becomes current or selected; a delete event just drops
 * the row. Menu items open CheckoutDeliverAddressEditActivity with the address and shop id as
 * extras.
 */
package me.ele.booking.ui.checkout.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import me.ele.AddressDeletedEvent;
import me.ele.AddressSavedEvent;
import me.ele.AddressSelectedEvent;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ResultCallback;
import me.ele.TrackUtils;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.address.DeliverAddressListActivity;
import me.ele.service.booking.model.DeliverAddress;

import retrofit2.ab;

public class CheckoutDeliverAddressListActivity extends DeliverAddressListActivity {

    @Inject
    protected CheckoutManager checkoutService;

    private DeliverAddressListAdapter adapter;
    private ab<List<DeliverAddress>> addressRequest;
    /**
     * Set by a selection event when the selected address is the checkout's current one; cleared
     * when the following load finishes.
     */
    private boolean hasSelectedAddress;
    /**
     * Address from the last save event, waiting to be selected once it shows up in a reloaded
     * list; cleared when found.
     */
    private DeliverAddress pendingAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.bk_select_deliver_address);
        // Restored instances always close; a fresh launch closes only when the manager holds no
        // checkout info.
        if (savedInstanceState != null || !checkoutService.hasCheckoutInfo()) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item is treated as "add": it logs a tracking event, opens an empty editor and
        // reports the item as handled.
        TrackUtils.track(this, 483);
        openEditor(null);
        return true;
    }

    void openEditor(DeliverAddress address) {
        Intent intent = new Intent(getActivity(), CheckoutDeliverAddressEditActivity.class);
        if (null != address) {
            // The address's reliable flag is overwritten with the adapter's location-correction
            // check before the address travels in the intent.
            address.setReliable(adapter.needsLocationCorrection(address));
        }
        intent.putExtra("deliver_address", address);
        // Requires checkout info to be present, as the onCreate check does for the screen to stay
        // open.
        intent.putExtra("shop_id", checkoutService.getCheckoutInfo().getShopId());
        if (address == null) {
            // Only new addresses carry this flag; existing ones are sent without it.
            intent.putExtra("from_add_address", true);
        }
        startActivity(intent);
    }

    @Override
    protected void initListView() {
        adapter = new DeliverAddressListAdapter(this);
        listView.setEmptyView(emptyListView);
        listView.setPadding(0, DisplayUtils.dp2px(10.0F), 0, 0);
        listView.setClipToPadding(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        listView.setOnItemLongClickListener(adapter);
    }

    @Override
    protected void loadAddresses() {
        if (addressRequest != null) {
            addressRequest.c();
        }
        // With no checkout info nothing is requested and the current list stays as it is.
        if (checkoutService.hasCheckoutInfo()) {
            CheckoutInfo info = checkoutService.getCheckoutInfo();
            addressRequest = addressService.fetchAddresses(userSession.getToken(),
                    info.getServerCartId(), info.getCartSign(), info.getShopId(),
                    new ResultCallback<List<DeliverAddress>>() {
                        protected void onStart() {
                            showLoading();
                        }

                        @Override
                        protected void onFinish() {
                            hideLoading();
                            // Clearing here makes a selection event affect only the load it
                            // triggered.
                            hasSelectedAddress = false;
                        }

                        @Override
                        protected void onSuccess(List<DeliverAddress> result) {
                            // Selection marks are set before the split so rows reflect the
                            // checkout's current address.
                            markSelected(result);
                            updateAddressList(result);
                        }
                    }.attach(this));
        }
    }

    private void markSelected(List<DeliverAddress> addresses) {
        if (CollectionUtils.isEmpty(addresses)) {
            return;
        }
        DeliverAddress selected = checkoutService.getCheckoutInfo().getDeliverAddress();
        for (DeliverAddress address : addresses) {
            // Only the address whose id matches the checkout's address is marked; with no checkout
            // address every row is unmarked.
            address.setSelected(selected != null && selected.getId() == address.getId());
        }
    }

    private void updateAddressList(List<DeliverAddress> addresses) {
        List<DeliverAddress> disabledAddresses = new LinkedList<>();
        List<DeliverAddress> validAddresses = new LinkedList<>();
        if (CollectionUtils.isNotEmpty(addresses)) {
            for (DeliverAddress address : addresses) {
                // An address is disabled only if it needs no location correction and is not
                // deliverable; e.g. one that needs correction stays usable even when not
                // deliverable.
                if (!adapter.needsLocationCorrection(address) && !address.isDeliverable()) {
                    disabledAddresses.add(address);
                    if (isCurrentAddress(address)) {
                        // A current checkout address that became undeliverable is cleared from the
                        // adapter, and a pending one is dropped without being selected.
                        adapter.clearDeliverAddress();
                    }
                    if (isPendingAddress(address)) {
                        this.pendingAddress = null;
                    }
                } else {
                    validAddresses.add(address);
                    // The adapter is told the current address only when a selection event has just
                    // picked it.
                    if (hasSelectedAddress && isCurrentAddress(address)) {
                        adapter.setDeliverAddress(address);
                    }
                    if (isPendingAddress(address)) {
                        // A just-saved address that is usable is selected in the adapter once,
                        // then forgotten.
                        adapter.selectAddress(address);
                        this.pendingAddress = null;
                    }
                }
            }
        }
        adapter.setAddresses(validAddresses, disabledAddresses);
    }

    private boolean isCurrentAddress(DeliverAddress address) {
        // False when the address, the checkout info or its address is missing; otherwise the ids
        // decide.
        return address != null
                && checkoutService.getCheckoutInfo() != null
                && checkoutService.getCheckoutInfo().getDeliverAddress() != null
                && address.getId() == checkoutService.getCheckoutInfo().getDeliverAddress().getId();
    }

    private boolean isPendingAddress(DeliverAddress address) {
        return address != null && pendingAddress != null && address.getId() == pendingAddress.getId();
    }

    @Override
    public void onEvent(AddressDeletedEvent event) {
        // Removes the row locally; no reload is made.
        adapter.removeAddress(event.getAddress());
    }

    @Override
    public void onEvent(AddressSelectedEvent event) {
        // Records whether the event picked the checkout's current address before reloading, so the
        // reload can pass it to the adapter.
        if (isCurrentAddress(event.getAddress())) {
            hasSelectedAddress = true;
        } else {
            hasSelectedAddress = false;
        }
        loadAddresses();
    }

    @Override
    public void onEvent(AddressSavedEvent event) {
        // Stored before the reload so updateAddressList can select the saved address when it comes
        // back.
        pendingAddress = event.getAddress();
        loadAddresses();
    }
}
