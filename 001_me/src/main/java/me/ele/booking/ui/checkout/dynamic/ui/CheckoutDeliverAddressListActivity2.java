/*
 * Shows the checkout's deliver-address list and sends the chosen address back to the checkout
 * component. The list is loaded from the server with the cart and order figures passed in the
 * launching intent. onCreate copies the intent extras into fields, and setUpListView wires a
 * CheckoutDeliverAddressListAdapter2 to the list. loadDeliverAddressList fetches addresses through
 * AddressRequester, marks the one matching addressId as selected and splits the results into
 * available and unavailable lists for the adapter. Bus events for added, edited and deleted
 * addresses trigger a reload or a writeback, and newAddedAddress and selectedAddressUpdated carry
 * state from those events into the next load. Each writeback posts a WritebackActionCodeEvent
 * tagged with componentKey and then closes the page.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.address.app.DeliverAddressListActivity;
import me.ele.address.util.AddressUtils;
import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtils;
import me.ele.booking.biz.biz.AddressBiz;
import me.ele.booking.biz.biz.AddressBizImpl;
import me.ele.booking.biz.callback.BizCallback;
import me.ele.booking.ui.checkout.dynamic.CheckoutDataManager;
import me.ele.booking.ui.checkout.dynamic.entertao.request.address.AddressRequester;
import me.ele.booking.ui.checkout.dynamic.model.CheckoutCommentModel;
import me.ele.booking.ui.checkout.dynamic.model.CloseCheckoutPageEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackAddressEvent;
import me.ele.android.network.NetworkRequest;
import me.ele.android.network.gateway.NetworkCallback;
import me.ele.performance.core.AppMethodBeat;
import me.ele.service.address.AddressService;
import me.ele.service.booking.event.AddressChangedEvent;
import me.ele.service.booking.event.AddressSelectedEvent;
import me.ele.service.booking.event.DeliverAddressDeletedEvent;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.wm.track.WMTrackUtils;
import me.ele.wm.utils.WmLogger;
import me.ele.wm.utils.SlsUtils;

/**
 * Reuses the base address-list screen and overrides its add, list-setup and load hooks, so that
 * picking or editing an address feeds the checkout rather than the general address book.
 */
public class CheckoutDeliverAddressListActivity2 extends DeliverAddressListActivity {

    /**
     * When this hook is set and AndroidInstantRuntime reports support for a method's key, that
     * method forwards its arguments to the hook and skips its own body. Every method below begins
     * with this check.
     */
    private static transient IpChange $ipChange;
    /**
     * These keys name the intent extras that onCreate reads. Only KEY_SUBCHANNEL is also used by
     * name in this class, as a request parameter key.
     */
    public static final String KEY_ADDRESS_ID = "addressId";
    public static final String KEY_COMPONENT_KEY = "ComponentKey";
    public static final String KEY_COME_FROM = "comeFrom";
    public static final String KEY_DELIVERY_FEE = "agentFee";

    public static final String KEY_MIN_DELIVERY_AMOUNT = "minDeliveryAmount";
    public static final String KEY_NEW_API = "newApi";
    public static final String KEY_ONLY_USE_POI = "onlyUsePoi";
    public static final String KEY_ORDER_TOTAL = "deliveryAmount";
    public static final String KEY_RESTAURANT_ID = "restaurantId";

    public static final String KEY_SUBCHANNEL = "subChannel";
    public static final String KEY_TOTAL_WEIGHT = "totalWeight";
    private String TAG;
    protected AddressService addressService;
    private CheckoutDeliverAddressListAdapter2 adapter;

    /**
     * Id of the address currently chosen at checkout, or -1 when the intent carries none. Ids in
     * each loaded list are compared against it to decide selection and writebacks.
     */
    private long addressId;
    private AddressBiz mAddressBiz;
    private AddressRequester mAddressRequester;
    /**
     * Shared checkout data, taken from CheckoutDataManager in onCreate. It supplies the restaurant
     * id for the edit screen and the cart id and cart sig for the address request.
     */
    private CheckoutCommentModel checkoutCommentModel;
    private String comeFrom;
    private String componentKey;
    private double deliveryFee;
    private double minDeliveryAmount;
    /**
     * Set from AddressChangedEvent and cleared once an address with the same id shows up in a
     * loaded list, whether or not that address is deliverable.
     */
    private DeliverAddress newAddedAddress;
    private int onlyUsePoi;
    private double orderTotal;
    /**
     * Set by AddressSelectedEvent when the edited address is the selected one. While it is true,
     * buildAddressLists writes the refreshed selected address back to checkout.
     */
    private boolean selectedAddressUpdated;
    private String shopId;
    private String subChannel;
    private double totalWeight;

    static {
        AppMethodBeat.i(30093);
        ReportUtil.addClassCallTime(1868805649);
        AppMethodBeat.o(30093);
    }

    public CheckoutDeliverAddressListActivity2() {
        AppMethodBeat.i(30075);
        this.TAG = "CheckoutDeliverAddressListActivity2";
        this.addressService = BaseApplication.getInstance(AddressService.class);
        this.mAddressBiz = new AddressBizImpl();
        this.mAddressRequester = new AddressRequester();
        AppMethodBeat.o(30075);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(30076);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20078")) {
            ipChange.ipc$dispatch("20078", new Object[]{this, savedInstanceState});
            AppMethodBeat.o(30076);
            return;
        }
        WmLogger.log(this.TAG, "onCreate");
        // All extras are read before super.onCreate, so these fields are already set if the base
        // class calls setUpListView or loadDeliverAddressList from there. Absent extras fall back
        // to -1 for addressId, 0 for onlyUsePoi, 0.0 for the amounts and null for the strings.
        this.checkoutCommentModel = CheckoutDataManager.getInstance().getCheckoutCommentModel();
        this.addressId = getIntent().getLongExtra("addressId", -1);
        this.onlyUsePoi = getIntent().getIntExtra("onlyUsePoi", 0);
        this.componentKey = getIntent().getStringExtra("ComponentKey");
        this.shopId = getIntent().getStringExtra("restaurantId");
        this.comeFrom = getIntent().getStringExtra("comeFrom");
        this.totalWeight = getIntent().getDoubleExtra("totalWeight", 0.0d);
        this.orderTotal = getIntent().getDoubleExtra("deliveryAmount", 0.0d);
        this.minDeliveryAmount = getIntent().getDoubleExtra("minDeliveryAmount", 0.0d);
        this.deliveryFee = getIntent().getDoubleExtra("agentFee", 0.0d);
        this.subChannel = getIntent().getStringExtra("subChannel");
        super.onCreate(savedInstanceState);
        setTitle(R.string.bk_select_deliver_address);
        // A restored instance is closed instead of being shown again
        if (savedInstanceState != null) {
            finish();
            overridePendingTransition(0, 0);
        }
        AppMethodBeat.o(30076);
    }

    @Override
    protected void addAddress() {
        AppMethodBeat.i(30077);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20021")) {
            ipChange.ipc$dispatch("20021", new Object[]{this});
            AppMethodBeat.o(30077);
            return;
        }
        // Passing null makes the edit screen open in add mode.
        gotoEditDeliverAddressActivity(null);
        AppMethodBeat.o(30077);
    }

    /**
     * Opens CheckoutDeliverAddressEditActivity2V3. A null address starts the add flow, and any
     * other value edits that address. Both branches pass ComponentKey and the WAIMAI_SUBMIT_ORDER
     * bizType so the edit screen stays tied to the same checkout component.
     */
    void gotoEditDeliverAddressActivity(final DeliverAddress address) {
        AppMethodBeat.i(30078);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20045")) {
            ipChange.ipc$dispatch("20045", new Object[]{this, address});
            AppMethodBeat.o(30078);
        } else if (address == null) {
            // The add flow only starts the edit screen from the runnable that
            // AddressUtils.checkAndRun is given. Whether and when that runnable runs is decided
            // there.
            AddressUtils.checkAndRun(this, getLifecycle(), false, "WAIMAI_SUBMIT_ORDER", new Runnable() {

                private static transient IpChange $ipChange;

                static {
                    AppMethodBeat.i(30070);
                    ReportUtil.addClassCallTime(625900126);
                    ReportUtil.addClassCallTime(-1390502639);
                    AppMethodBeat.o(30070);
                }

                @Override
                public void run() {
                    AppMethodBeat.i(30069);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "20165")) {
                        ipChange.ipc$dispatch("20165", new Object[]{this});
                        AppMethodBeat.o(30069);
                        return;
                    }
                    Intent intent = new Intent(CheckoutDeliverAddressListActivity2.this.getContext(), CheckoutDeliverAddressEditActivity2V3.class);
                    intent.putExtra("shop_id", CheckoutDeliverAddressListActivity2.this.checkoutCommentModel.getRestaurantId());
                    // from_add_address marks the add case. The edit branch below passes
                    // deliver_address instead.
                    intent.putExtra("from_add_address", true);
                    intent.putExtra("source_from", "2");
                    intent.putExtra("bizType", "WAIMAI_SUBMIT_ORDER");
                    intent.putExtra("key_from_list", true);
                    intent.putExtra("ComponentKey", CheckoutDeliverAddressListActivity2.this.componentKey);
                    CheckoutDeliverAddressListActivity2.this.startActivity(intent);
                    AppMethodBeat.o(30069);
                }
            });
            AppMethodBeat.o(30078);
        } else {
            Intent intent = new Intent(getContext(), CheckoutDeliverAddressEditActivity2V3.class);
            // This step reads this.adapter, so it requires setUpListView to have run first. The
            // reliable flag is written onto the address object itself before the address is put in
            // the intent.
            address.setReliable(this.adapter.shouldUpgradeDeliverAddress(address));
            intent.putExtra("deliver_address", address);
            intent.putExtra("shop_id", this.checkoutCommentModel.getRestaurantId());
            intent.putExtra("source_from", "2");
            intent.putExtra("bizType", "WAIMAI_SUBMIT_ORDER");
            intent.putExtra("key_from_list", true);
            intent.putExtra("ComponentKey", this.componentKey);
            startActivity(intent);
            AppMethodBeat.o(30078);
        }
    }

    @Override
    protected void setUpListView() {
        AppMethodBeat.i(30079);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20125")) {
            ipChange.ipc$dispatch("20125", new Object[]{this});
            AppMethodBeat.o(30079);
            return;
        }
        // The adapter receives the chosen addressId and the onlyUsePoi mode. It is also registered
        // as both the click and the long-click listener, so taps on list rows are handled inside
        // it.
        this.adapter = new CheckoutDeliverAddressListAdapter2(this, this.addressId, this.onlyUsePoi);
        this.listView.setEmptyView(this.emptyListView);
        // A 10dp top padding combined with setClipToPadding(false) lets rows scroll up through the
        // padded area.
        this.listView.setPadding(0, DisplayUtils.dp2px(10.0f), 0, 0);
        this.listView.setClipToPadding(false);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this.adapter);
        this.listView.setOnItemLongClickListener(this.adapter);
        AppMethodBeat.o(30079);
    }

    @Override
    protected void loadDeliverAddressList() {
        AppMethodBeat.i(30080);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20071")) {
            ipChange.ipc$dispatch("20071", new Object[]{this});
            AppMethodBeat.o(30080);
            return;
        }
        WmLogger.log(this.TAG, "loadDeliverAddressList");
        double[] gps = this.addressService.getGpsLatLng();
        // The callback is bound to this activity through bind(this) before it is handed to the
        // requester.
        NetworkCallback<List<DeliverAddress>> callback = new BizCallback<List<DeliverAddress>>() {

            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(30074);
                ReportUtil.addClassCallTime(625900127);
                AppMethodBeat.o(30074);
            }

            @Override
            public void onFinish(NetworkRequest request) {
                AppMethodBeat.i(30071);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "20179")) {
                    ipChange.ipc$dispatch("20179", new Object[]{this, request});
                    AppMethodBeat.o(30071);
                    return;
                }
                super.onFinish(request);
                // Resets the flag set by onEvent(AddressSelectedEvent), so a later reload with no
                // pending edit to the selected address posts no writeback.
                CheckoutDeliverAddressListActivity2.this.selectedAddressUpdated = false;
                AppMethodBeat.o(30071);
            }

            @Override
            public void onSuccess(NetworkRequest request, int statusCode, List<DeliverAddress> result) {
                AppMethodBeat.i(30072);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "20187")) {
                    ipChange.ipc$dispatch("20187", new Object[]{this, request, Integer.valueOf(statusCode), result});
                    AppMethodBeat.o(30072);
                    return;
                }
                super.onSuccess(request, statusCode, result);
                WmLogger.log(CheckoutDeliverAddressListActivity2.this.TAG, "loadDeliverAddressList onSuccess");
                // Selection flags are set before buildAddressLists passes the addresses to the
                // adapter, so the adapter receives them already marked.
                CheckoutDeliverAddressListActivity2.this.updateSelectedState(result);
                CheckoutDeliverAddressListActivity2.this.buildAddressLists(result);
                SlsUtils.sls("address", "queryAddressList", JSON.toJSONString(result));
                AppMethodBeat.o(30072);
            }
        }.bind(this);
        // Each amount is sent as its String.valueOf text, so a missing totalWeight extra is sent
        // as "0.0". String extras that were absent go in as null values, which HashMap accepts.
        Map<String, String> params = new HashMap<>();
        params.put("shop_id", this.shopId);
        params.put("come_from", this.comeFrom);
        params.put("total_weight", String.valueOf(this.totalWeight));
        params.put("order_total", String.valueOf(this.orderTotal));
        params.put("min_delivery_amount", String.valueOf(this.minDeliveryAmount));
        params.put("delivery_fee", String.valueOf(this.deliveryFee));
        params.put("sig", this.checkoutCommentModel.getCartSig());
        // GPS is added only for an array of at least two entries that are not both zero. For
        // example, {0.0, 0.0} is omitted, while {31.2, 0.0} sends both fields.
        if (gps != null && gps.length > 1 && (gps[0] != 0.0d || gps[1] != 0.0d)) {
            params.put("gps_latitude", String.valueOf(gps[0]));
            params.put("gps_longitude", String.valueOf(gps[1]));
        }
        params.put(KEY_SUBCHANNEL, this.subChannel);
        this.mAddressRequester.getAddress(this.shopId, this.mUserService.getUserId(), this.checkoutCommentModel.getCartId(), params, callback);
        AppMethodBeat.o(30080);
    }

    /**
     * Marks each address as selected exactly when its id equals addressId. With the default
     * addressId of -1, an address is marked only if its id is also -1. A null or empty list leaves
     * everything untouched.
     */
    private void updateSelectedState(List<DeliverAddress> addresses) {
        AppMethodBeat.i(30081);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20138")) {
            ipChange.ipc$dispatch("20138", new Object[]{this, addresses});
            AppMethodBeat.o(30081);
        } else if (CollectionUtils.isEmpty(addresses)) {
            AppMethodBeat.o(30081);
        } else {
            for (DeliverAddress address : addresses) {
                boolean selected = true;
                if (this.addressId != address.getId()) {
                    selected = false;
                }
                address.setSelected(selected);
            }
            AppMethodBeat.o(30081);
        }
    }

    /**
     * Splits the loaded list for the adapter. An address counts as available when the adapter says
     * it should be upgraded or when it is deliverable. A null or empty result still reaches the
     * adapter as two empty lists, which clears the shown rows.
     */
    private void buildAddressLists(List<DeliverAddress> deliverAddresses) {
        AppMethodBeat.i(30082);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20033")) {
            ipChange.ipc$dispatch("20033", new Object[]{this, deliverAddresses});
            AppMethodBeat.o(30082);
            return;
        }
        List<DeliverAddress> unavailableAddressList = new LinkedList<>();
        List<DeliverAddress> availableAddressList = new LinkedList<>();
        if (CollectionUtils.isNotEmpty(deliverAddresses)) {
            for (DeliverAddress address : deliverAddresses) {
                if (this.adapter.shouldUpgradeDeliverAddress(address) || address.isDeliverable()) {
                    availableAddressList.add(address);
                    // After an edit to the selected address, the refreshed address is posted as a
                    // writeback carrying its id. One loaded row can post at most one writeback.
                    if (this.selectedAddressUpdated && isSelectedAddress(address)) {
                        WritebackAddressEvent writebackAddressEvent = new WritebackAddressEvent();
                        writebackAddressEvent.setAddressId(address.getId());
                        EventBus2.getInstance().post(writebackAddressEvent);
                    }
                    if (isNewAddedAddress(address)) {
                        // A newly added address that turns out usable is handed to the adapter.
                        // newAddedAddress is then cleared, so a later reload does not repeat this.
                        this.adapter.checkAndChangeAddress(address);
                        this.newAddedAddress = null;
                    }
                } else {
                    unavailableAddressList.add(address);
                    // The selected address is no longer usable, so id 0 is posted to reset the
                    // checkout's selection.
                    if (isSelectedAddress(address)) {
                        WritebackAddressEvent resetAddressEvent = new WritebackAddressEvent();
                        resetAddressEvent.setAddressId(0L);
                        EventBus2.getInstance().post(resetAddressEvent);
                    }
                    // A newly added address that cannot be used is still cleared here, so no later
                    // load acts on it.
                    if (isNewAddedAddress(address)) {
                        this.newAddedAddress = null;
                    }
                }
            }
        }
        this.adapter.updateDeliverAddressList(availableAddressList, unavailableAddressList);
        AppMethodBeat.o(30082);
    }

    /**
     * An address is selected when its id equals addressId. A null address is never selected.
     */
    private boolean isSelectedAddress(DeliverAddress deliverAddress) {
        AppMethodBeat.i(30083);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20065")) {
            boolean booleanValue = ((Boolean) ipChange.ipc$dispatch("20065", new Object[]{this, deliverAddress})).booleanValue();
            AppMethodBeat.o(30083);
            return booleanValue;
        } else if (deliverAddress == null) {
            AppMethodBeat.o(30083);
            return false;
        } else {
            boolean selected = true;
            if (deliverAddress.getId() != this.addressId) {
                selected = false;
            }
            AppMethodBeat.o(30083);
            return selected;
        }
    }

    /**
     * Matches on id only, so the freshly loaded copy of the added address counts as new. The
     * result is false while nothing has been added or when the argument is null.
     */
    private boolean isNewAddedAddress(DeliverAddress deliverAddress) {
        AppMethodBeat.i(30084);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20057")) {
            boolean booleanValue = ((Boolean) ipChange.ipc$dispatch("20057", new Object[]{this, deliverAddress})).booleanValue();
            AppMethodBeat.o(30084);
            return booleanValue;
        } else if (deliverAddress == null || this.newAddedAddress == null) {
            AppMethodBeat.o(30084);
            return false;
        } else {
            boolean isNew = true;
            if (deliverAddress.getId() != this.newAddedAddress.getId()) {
                isNew = false;
            }
            AppMethodBeat.o(30084);
            return isNew;
        }
    }

    @Override
    public void onEvent(DeliverAddressDeletedEvent event) {
        AppMethodBeat.i(30085);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20086")) {
            ipChange.ipc$dispatch("20086", new Object[]{this, event});
            AppMethodBeat.o(30085);
            return;
        }
        WmLogger.log(this.TAG, "DeliverAddressDeletedEvent");
        // The adapter drops the deleted row first. A WritebackAddressEvent built with no id set is
        // then handled in place, which posts the writeback and finishes the page. The track record
        // below still runs after finish().
        this.adapter.deleteAddress(event.getDeliverAddress());
        onEvent(new WritebackAddressEvent());
        WMTrackUtils.record(this.shopId, "preRequest");
        AppMethodBeat.o(30085);
    }

    @Override
    public void onEvent(AddressSelectedEvent event) {
        AppMethodBeat.i(30086);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20092")) {
            ipChange.ipc$dispatch("20092", new Object[]{this, event});
            AppMethodBeat.o(30086);
            return;
        }
        WmLogger.log(this.TAG, "DeliverAddressUpdatedEvent");
        // Only an edit to the currently selected address arms the writeback in buildAddressLists.
        // Edits to any other address just reload the list.
        if (isSelectedAddress(event.getDeliverAddress())) {
            this.selectedAddressUpdated = true;
        } else {
            this.selectedAddressUpdated = false;
        }
        loadDeliverAddressList();
        AppMethodBeat.o(30086);
    }

    @Override
    public void onEvent(AddressChangedEvent event) {
        AppMethodBeat.i(30087);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20096")) {
            ipChange.ipc$dispatch("20096", new Object[]{this, event});
            AppMethodBeat.o(30087);
            return;
        }
        WmLogger.log(this.TAG, "onEvent DeliverAddressAddedEvent");
        // The added address is stored before the reload so that buildAddressLists can find it in
        // the results. The same address is then reported under the addAddress event name.
        this.newAddedAddress = event.getDeliverAddress();
        loadDeliverAddressList();
        reportAddress(this.newAddedAddress, "addAddress");
        AppMethodBeat.o(30087);
    }

    public void onEvent(CloseCheckoutPageEvent event) {
        AppMethodBeat.i(30088);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20105")) {
            ipChange.ipc$dispatch("20105", new Object[]{this, event});
            AppMethodBeat.o(30088);
            return;
        }
        WmLogger.log(this.TAG, "onEvent CloseCheckoutPageEvent");
        // Closes this page whenever the bus delivers a close event for the checkout page.
        finish();
        AppMethodBeat.o(30088);
    }

    public void onEvent(WritebackAddressEvent writeBackAddressEvent) {
        AppMethodBeat.i(30089);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20107")) {
            ipChange.ipc$dispatch("20107", new Object[]{this, writeBackAddressEvent});
            AppMethodBeat.o(30089);
            return;
        }
        WmLogger.log(this.TAG, "onEvent WritebackAddressEvent");
        // Sends the chosen id back to checkout as action-code entries, marked as selected by the
        // user and entered manually. componentKey routes the event to the component that opened
        // this list. Every path through this handler ends with finish().
        WritebackActionCodeEvent writebackActionCodeEvent = new WritebackActionCodeEvent();
        writebackActionCodeEvent.writeback("addressId", writeBackAddressEvent.getAddressId());
        writebackActionCodeEvent.writeback("addressSelectBy", "user");
        writebackActionCodeEvent.writeback("addressFrom", "manual");
        writebackActionCodeEvent.setComponentKey(this.componentKey);
        EventBus2.getInstance().post(writebackActionCodeEvent);
        reportAddress(writeBackAddressEvent.getDeliverAddress(), "writeBackAddress");
        finish();
        AppMethodBeat.o(30089);
    }

    /**
     * Sends the address text, address detail, name and phone to SLS under the given event name. A
     * null address sends nothing.
     */
    private void reportAddress(DeliverAddress address, String eventName) {
        AppMethodBeat.i(30090);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20116")) {
            ipChange.ipc$dispatch("20116", new Object[]{this, address, eventName});
            AppMethodBeat.o(30090);
            return;
        }
        if (address != null) {
            HashMap<String, Object> commonParams = new HashMap<>();
            commonParams.put("address", address.getAddress());
            commonParams.put("addressDetail", address.getAddressDetail());
            commonParams.put("name", address.getName());
            commonParams.put("phone", address.getPhone());
            SlsUtils.sls("address", eventName, commonParams);
        }
        AppMethodBeat.o(30090);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
