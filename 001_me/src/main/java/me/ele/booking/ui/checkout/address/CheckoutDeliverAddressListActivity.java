/*
 * Address picker shown during checkout, layered on the general address list screen.
 * loadDeliverAddressList fetches the user's addresses for the current cart, shop and device
 * location through AddressBiz. markSelectedAddress flags the checkout's current address, and
 * bindAddressList splits the result into available and unavailable lists for
 * CheckoutAddressAdapter. Event handlers either update a row in place or record state in
 * cartAddress and loadingAddresses and then reload, so that the next bind selects the changed
 * address or shows a loading row. Adding or opening an address launches
 * CheckoutDeliverAddressEditActivityV3 without the cart-address extra, so that editor only closes
 * itself on save.
 */
package me.ele.booking.ui.checkout.address;

import android.content.Intent;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.LinkedList;
import java.util.List;

import me.ele.address.app.DeliverAddressListActivity;
import me.ele.address.util.AddressUtils;
import me.ele.android.network.Call2;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtils2;
import me.ele.base.utils.ViewTrackUtil;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.biz.AddressBiz;
import me.ele.booking.biz.biz.AddressBizImpl;
import me.ele.booking.biz.callback.AddressListCallback;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.dynamic.model.CloseCheckoutPageEvent;
import me.ele.service.address.AddressService;
import me.ele.service.booking.event.AddressUpdateEvent;
import me.ele.service.booking.event.DeliverAddressChangedEvent;
import me.ele.service.booking.event.DeliverAddressEvent;
import me.ele.service.booking.model.DeliverAddress;

public class CheckoutDeliverAddressListActivity extends DeliverAddressListActivity {
    private static transient IpChange $ipChange;

    /**
     * Source of the cart id, cart sign, shop id and current address used for loading and for
     * matching rows.
     */
    protected CheckoutManager checkoutBiz = BaseApplication.getInstance(CheckoutManager.class);
    /**
     * Supplies the device location passed with every address request.
     */
    protected AddressService locationService = BaseApplication.getInstance(AddressService.class);
    private AddressBiz addressBiz = new AddressBizImpl();

    /**
     * Created in setUpListView; loading, binding and the event handlers all dereference it, so
     * they rely on that method having run.
     */
    private CheckoutAddressAdapter addressAdapter;

    /**
     * Address from the last DeliverAddressChangedEvent. It stays set until a reload finds an
     * address with the same id, which is then selected if available; in either case it is then
     * cleared.
     */
    private DeliverAddress cartAddress;
    /**
     * True when the latest DeliverAddressEvent concerned the checkout's current address.
     * bindAddressList reads it to show a loading row, and the request's onFinish resets it to
     * false.
     */
    private boolean loadingAddresses;

    static {
        ReportUtil.addClassCallTime(-666884407);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1107474569")) {
            change.ipc$dispatch("1107474569", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        setTitle(R.string.select_address);

        // The normal path needs no extra setup here; only the restore or no-checkout case closes
        // the screen.
        if (savedInstanceState == null && checkoutBiz.hasCheckoutInfo()) {
        } else {
            // Restored from saved state or no checkout in progress: close without animation
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void addAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1568254675")) {
            change.ipc$dispatch("1568254675", new Object[]{this});
            return;
        }

        ViewTrackUtil.track(this, 483);
        openAddressEditor(null);
    }

    void openAddressEditor(final DeliverAddress address) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2023070201")) {
            change.ipc$dispatch("2023070201", new Object[]{this, address});
            return;
        }

        // A null address means creating a new one. AddressUtils.checkBeforeCreate gates the
        // launch, and the runnable opens the editor marked as adding, with the checkout's shop id
        // and source "2".
        if (address == null) {
            AddressUtils.checkBeforeCreate(this, getLifecycle(),
                    new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "1179445036")) {
                                change.ipc$dispatch("1179445036", new Object[]{this});
                                return;
                            }

                            Intent intent = new Intent(getContext(), CheckoutDeliverAddressEditActivityV3.class);
                            intent.putExtra("shop_id", checkoutBiz.getCheckoutInfo().getShopId());
                            intent.putExtra("from_add_address", true);
                            intent.putExtra("source_from", "2");
                            startActivity(intent);
                        }
                    });
            return;
        }

        Intent intent = new Intent(getContext(), CheckoutDeliverAddressEditActivityV3.class);
        // The adapter's reliability verdict is written onto the address object before it is sent,
        // so the editor receives an address whose isReliable reflects this list.
        address.setReliable(addressAdapter.isAddressReliable(address));
        intent.putExtra("deliver_address", address);
        intent.putExtra("shop_id", checkoutBiz.getCheckoutInfo().getShopId());
        intent.putExtra("source_from", "2");
        startActivity(intent);
    }

    @Override
    protected void setUpListView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1880831132")) {
            change.ipc$dispatch("-1880831132", new Object[]{this});
            return;
        }

        // The adapter handles both taps and long presses on rows. The empty view appears when the
        // adapter has no rows, and turning clipping off lets the 10dp top padding scroll with the
        // content.
        addressAdapter = new CheckoutAddressAdapter(this);
        listView.setEmptyView(emptyListView);
        listView.setPadding(0, DisplayUtils2.dp2px(10f), 0, 0);
        listView.setClipToPadding(false);
        listView.setAdapter(addressAdapter);
        listView.setOnItemClickListener(addressAdapter);
        listView.setOnItemLongClickListener(addressAdapter);
    }

    @Override
    protected void loadDeliverAddressList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1434334611")) {
            change.ipc$dispatch("1434334611", new Object[]{this});
            return;
        }

        // Without checkout info there is no cart or shop to query, so no request is sent and the
        // list keeps its current contents.
        if (!checkoutBiz.hasCheckoutInfo()) {
            return;
        }
        // The first two elements of the location array are passed, in order, as the coordinate
        // pair.
        double[] position = locationService.getLocation();
        CheckoutInfo checkoutInfo = checkoutBiz.getCheckoutInfo();
        addressBiz.get(mUserService.getUserId(), checkoutInfo.getServerCartId(),
                checkoutInfo.getCartSign(), checkoutInfo.getShopId(),
                position[0], position[1],
                new AddressListCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onFinish(Call2 networkResponse) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "-1655597288")) {
                            change.ipc$dispatch("-1655597288", new Object[]{this, networkResponse});
                            return;
                        }

                        // Base handling runs first; the loading flag is cleared whatever the
                        // outcome of the request.
                        super.onFinish(networkResponse);
                        loadingAddresses = false;
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(Call2 response, int statusCode, Object result) {
                        // The raw result is cast unchecked to a DeliverAddress list, then marked
                        // and bound.
                        handleAddresses(response, statusCode, (List<DeliverAddress>) result);
                    }

                    public void handleAddresses(Call2 response, int statusCode, List<DeliverAddress> addresses) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "-462885908")) {
                            change.ipc$dispatch("-462885908", new Object[]{this, response, statusCode, addresses});
                            return;
                        }

                        markSelectedAddress(addresses);
                        bindAddressList(addresses);
                    }
                }.bind(this));
    }

    /**
     * 给历史地址标记已选中的地址
     * 选中条件：当前下单地址
     */
    private void markSelectedAddress(List<DeliverAddress> addresses) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "530170280")) {
            change.ipc$dispatch("530170280", new Object[]{this, addresses});
            return;
        }

        // Every address is rewritten, true only when its id equals the checkout's current address
        // id, so flags left over from earlier loads are cleared. For example, with current id 7
        // and a list holding ids 5 and 7, 5 ends unselected and 7 selected.
        if (CollectionUtils.isEmpty(addresses)) {
            return;
        }
        DeliverAddress selectedAddress = checkoutBiz.getCheckoutInfo().getDeliverAddress();
        for (DeliverAddress address : addresses) {
            address.setSelected(selectedAddress != null && selectedAddress.getId() == address.getId());
        }

    }

    private void bindAddressList(List<DeliverAddress> addresses) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1372226298")) {
            change.ipc$dispatch("-1372226298", new Object[]{this, addresses});
            return;
        }

        // An address is unavailable only if the adapter judges it unreliable and it is also not
        // deliverable, so an unreliable but deliverable address stays available. A null or empty
        // list yields two empty lists, which empties the adapter.
        List<DeliverAddress> unavailableAddressList = new LinkedList<>();
        List<DeliverAddress> availableAddressList = new LinkedList<>();
        if (CollectionUtils.isNotEmpty(addresses)) {
            for (DeliverAddress address : addresses) {
                if (!addressAdapter.isAddressReliable(address) && !address.isDeliverable()) {
                    unavailableAddressList.add(address);
                    // An unavailable current address must not remain selected in the adapter.
                    if (isSelectedAddress(address)) {
                        addressAdapter.clearSelection();
                    }
                    if (isCartAddress(address)) {
                        // A pending cart address that turned out unavailable is dropped rather
                        // than selected on a later reload.
                        cartAddress = null;
                    }
                } else {
                    availableAddressList.add(address);
                    // The loading row appears only after a DeliverAddressEvent about the current
                    // address.
                    if (loadingAddresses && isSelectedAddress(address)) {
                        addressAdapter.showLoading(address);
                    }
                    if (isCartAddress(address)) {
                        // A pending cart address is selected once and then forgotten, so later
                        // reloads do not reselect it.
                        addressAdapter.selectAddress(address);
                        cartAddress = null;
                    }
                }
            }
        }
        addressAdapter.setAddresses(availableAddressList, unavailableAddressList);
    }

    private boolean isSelectedAddress(DeliverAddress address) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-959026525")) {
            return (Boolean) change.ipc$dispatch("-959026525", new Object[]{this, address});
        }

        // A null address or a checkout without an address counts as not selected; otherwise rows
        // are matched by id.
        return address != null &&
                checkoutBiz.getCheckoutInfo() != null &&
                checkoutBiz.getCheckoutInfo().getDeliverAddress() != null &&
                address.getId() == checkoutBiz.getCheckoutInfo().getDeliverAddress().getId();
    }

    private boolean isCartAddress(DeliverAddress address) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1903328350")) {
            return (Boolean) change.ipc$dispatch("1903328350", new Object[]{this, address});
        }

        // False whenever no cart address is pending, which is the case after any bind has found
        // it.
        return address != null
                && cartAddress != null
                && address.getId() == cartAddress.getId();
    }

    @Override
    public void onEvent(AddressUpdateEvent updateEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1620545797")) {
            change.ipc$dispatch("-1620545797", new Object[]{this, updateEvent});
            return;
        }

        // Updates the matching row in place without sending a new request.
        addressAdapter.updateAddress(updateEvent.getAddress());
    }

    @Override
    public void onEvent(DeliverAddressEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1197253219")) {
            change.ipc$dispatch("-1197253219", new Object[]{this, event});
            return;
        }

        // The loading flag is set only when the event concerns the checkout's current address; the
        // reload that follows reads it in bindAddressList.
        if (isSelectedAddress(event.getAddress())) {
            loadingAddresses = true;
        } else {
            loadingAddresses = false;
        }
        loadDeliverAddressList();
    }

    @Override
    public void onEvent(final DeliverAddressChangedEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "331787746")) {
            change.ipc$dispatch("331787746", new Object[]{this, event});
            return;
        }

        // Remembered until the reloaded list contains an address with the same id.
        cartAddress = event.getAddress();
        loadDeliverAddressList();
    }

    public void onEvent(CloseCheckoutPageEvent pageEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1250616105")) {
            change.ipc$dispatch("1250616105", new Object[]{this, pageEvent});
            return;
        }

        // Lets the checkout flow close this list together with its other pages.
        finish();
    }
}
