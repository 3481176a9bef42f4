/*
 * Shows the buyer's delivery addresses at checkout in usable and unusable groups and reports the
 * chosen address back over the event bus. onCreate reads the current addressId, onlyUsePoi,
 * ComponentKey and storeRequest, builds the adapter, then loadAddresses queries through
 * AddressListQuery, and syncAddresses splits and marks the result. Delete, update and add events
 * trim or reload the list. When the selected address is deleted, turns unusable, or is updated and
 * still usable, finishWithAddressId posts an AddressSelection and closes the screen.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.ele.R;
import me.ele.address.util.AddressDeliveryUtil;
import me.ele.base.EventBusWrapper;
import me.ele.base.ServiceLocator;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.ContentLoadingActivity;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.placeorder.biz.subpage.address.bean.PlaceOrderAddress;
import me.ele.echeckout.placeorder.biz.subpage.address.bean.QueryAddressResult;
import me.ele.echeckout.placeorder.biz.utils.ToolbarStyler;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.RequestTracker;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.wrapper.AddressHolder;
import me.ele.service.booking.wrapper.AddressNote;
import me.ele.service.booking.wrapper.DefaultAddressHolder;
import me.ele.wm.utils.WmLogger;

public class CheckoutDeliverAddressListActivity extends ContentLoadingActivity implements DeliverAddressListAdapter.AddressListener {

    private static transient IpChange $ipChange;

    private static final String TAG = "CheckoutDeliverAddressListActivity";

    private DeliverAddressListAdapter adapter;

    protected AccountFacade accountService = ServiceLocator.getAccountService();

    protected AddressService locationService = ServiceLocator.getCommonService();

    private String componentKey;
    /**
     * Id of the address currently in use, from the addressId extra, or -1 when the extra is
     * absent; markSelected and isSelected compare against it.
     */
    private long addressId;
    private int onlyUsePoi;
    private String storeRequest;

    /**
     * Address reported by the last AddressNote; kept until a reload finds its id, then selected in
     * the adapter if usable or dropped if not.
     */
    private DeliverAddress pendingAddress;

    /**
     * Set when a DefaultAddressHolder event concerns the selected address, so the following sync
     * writes that address back; cleared in the tracker's finish.
     */
    private boolean selectedAddressChanged;

    protected ListView listView;
    protected View emptyView;

    /**
     * Must run after setContentView, since both views are looked up in the inflated layout.
     */
    void bindViews(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31842")) {
            ipChange.ipc$dispatch("31842", new Object[]{this, activity});
            return;
        }
        listView = (ListView) activity.findViewById(R.id.deliver_address_history_list);
        emptyView = activity.findViewById(R.id.deliver_address_container_emtpy_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31855")) {
            ipChange.ipc$dispatch("31855", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        WmLogger.log(TAG, "onCreate");
        addressId = getIntent().getLongExtra("addressId", -1);
        onlyUsePoi = getIntent().getIntExtra("onlyUsePoi", 0);
        componentKey = getIntent().getStringExtra("ComponentKey");
        storeRequest = getIntent().getStringExtra("storeRequest");
        ToolbarStyler.setupToolbar(this, R.string.ecc_select_deliver_address, R.drawable.cp_black_back_arrow);
        setContentView(R.layout.ecc_deliver_address_history_list_fragment);
        bindViews(this);
        // setupList has to come before loadAddresses because the request callbacks write into
        // adapter.
        setupList();
        loadAddresses();
        setTitle(R.string.ecc_select_deliver_address);
        // A restored instance is closed instead of being reused
        if (savedInstanceState != null) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31856")) {
            return (Boolean) ipChange.ipc$dispatch("31856", new Object[]{this, menu});
        }
        AppCompatTextView btnAddAddressMenu = new AppCompatTextView(this);
        int menuPadding = ScreenUtil2.dpToPx(12.0f);
        btnAddAddressMenu.setText("新增地址");
        btnAddAddressMenu.setPadding(menuPadding, 0, menuPadding, 0);
        btnAddAddressMenu.setTextSize(16.0f);
        btnAddAddressMenu.setTextColor(ColorUtils2.parseColor("#0dabff"));

        MenuItem btnAddAddress = menu.add(0, 0, 0, "新增地址");
        btnAddAddress.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The text view becomes the item's action view, so taps reach the listener set on it below
        // rather than the menu item.
        btnAddAddress.setActionView(btnAddAddressMenu);

        btnAddAddressMenu.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31818")) {
                    ipChange.ipc$dispatch("31818", new Object[]{this, v});
                    return;
                }
                onAddAddressClick(v);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onErrorViewButtonClicked(View view, int id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31858")) {
            ipChange.ipc$dispatch("31858", new Object[]{this, view, id});
            return;
        }
        // Retries the same query loadAddresses always sends, using the current location again.
        loadAddresses();
    }

    protected void onAddAddressClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31854")) {
            ipChange.ipc$dispatch("31854", new Object[]{this, view});
            return;
        }
        startAddressEdit((DeliverAddress) null);
    }

    void startAddressEdit(DeliverAddress address) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31840")) {
            ipChange.ipc$dispatch("31840", new Object[]{this, address});
            return;
        }
        // A null address means add mode, which starts only when AddressDeliveryUtil's limit check
        // runs the startAddAddress callback.
        if (address == null) {
            AddressDeliveryUtil.checkAddressLimitWithLifecycle(this, getLifecycle(),
                    false, "CART_SUBMIT_ORDER", () -> startAddAddress());
            return;
        }
        Intent intent = new Intent(getContext(), CheckoutDeliverAddressEditActivityV3.class);
        // The edit screen reads this flag as isReliable in fillDetailAddress; here it holds the
        // adapter's mismatch result, not a separate reliability check.
        address.setReliable(adapter.isAddressMismatch(address));
        intent.putExtra(CheckoutDeliverAddressEditActivityV3.DELIVER_ADDRESS_KEY, address);
        // Marks the edit screen as opened from the list, so its onSaveConfirmed does not start a
        // second list screen.
        intent.putExtra(CheckoutDeliverAddressEditActivityV3.KEY_FROM_LIST, true);
        intent.putExtra("ComponentKey", componentKey);
        intent.putExtra("source_from", "2");
        intent.putExtra("bizType", "CART_SUBMIT_ORDER");
        startActivity(intent);
    }

    private void startAddAddress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31849")) {
            ipChange.ipc$dispatch("31849", new Object[]{this});
            return;
        }
        Intent intent = new Intent(getContext(), CheckoutDeliverAddressEditActivityV3.class);
        intent.putExtra("from_add_address", true);
        // Add mode also marks the editor as opened from this list and passes the same
        // ComponentKey, source and business type as the edit path.
        intent.putExtra(CheckoutDeliverAddressEditActivityV3.KEY_FROM_LIST, true);
        intent.putExtra("ComponentKey", componentKey);
        intent.putExtra("source_from", "2");
        intent.putExtra("bizType", "CART_SUBMIT_ORDER");
        startActivity(intent);
    }

    protected void setupList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31880")) {
            ipChange.ipc$dispatch("31880", new Object[]{this});
            return;
        }
        adapter = new DeliverAddressListAdapter(this, onlyUsePoi);
        adapter.setListener(this);
        // The empty view appears whenever the adapter has no rows; the adapter itself receives row
        // clicks and long clicks.
        listView.setEmptyView(emptyView);
        // A 10dp top padding with clipToPadding off lets rows scroll through the padding area
        // instead of being cut at it.
        listView.setPadding(0, ScreenUtil2.dpToPx(10.0f), 0, 0);
        listView.setClipToPadding(false);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(adapter);
        listView.setOnItemLongClickListener(adapter);
    }

    protected void loadAddresses() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31851")) {
            ipChange.ipc$dispatch("31851", new Object[]{this});
            return;
        }
        double[] loc = locationService.getLatLng();
        // A null or one-element result falls back to 0,0; loc[0] is sent as latitude and loc[1] as
        // longitude.
        if (loc == null || loc.length < 2) {
            loc = new double[]{0, 0};
        }
        showLoading();
        RequestTracker tracker = new RequestTracker() {

            private static transient IpChange $ipChange;

            @Override
            public void onData(JSONObject jsonObject) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31906")) {
                    ipChange.ipc$dispatch("31906", new Object[]{this, jsonObject});
                    return;
                }
                super.onData(jsonObject);
                CheckoutLogger.info(TAG, "loadDeliverAddressList onSuccess jsonObject="
                        + JsonUtils2.toJsonString((Object) jsonObject, ""));
                // A missing data object, result or resultData leaves addresses null, and null
                // entries are skipped, so syncAddresses then clears both groups.
                QueryAddressResult queryAddressResult = JsonUtils2.toJavaObject(JsonUtils2.getJsonObject(jsonObject, "data"), QueryAddressResult.class);
                List<DeliverAddress> addresses = null;
                if (queryAddressResult != null && queryAddressResult.getResultData() != null) {
                    addresses = new ArrayList<>();
                    for (PlaceOrderAddress addressInfo : queryAddressResult.getResultData()) {
                        if (addressInfo != null) {
                            addresses.add(addressInfo.generateDeliverAddress());
                        }
                    }
                }
                markSelected(addresses);
                syncAddresses(addresses);
            }

            @Override
            public void onException(CheckoutException2 e) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31899")) {
                    ipChange.ipc$dispatch("31899", new Object[]{this, e});
                    return;
                }
                super.onException(e);
                // Nothing here changes the adapter or the flags on failure; the error is only
                // logged.
                CheckoutLogger.error(TAG, "loadDeliverAddressList onFailure e=" + e);
            }

            @Override
            public void finish() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31903")) {
                    ipChange.ipc$dispatch("31903", new Object[]{this});
                    return;
                }
                super.finish();
                hideLoading();
                // Clearing the flag here means a flag set by one DefaultAddressHolder event
                // applies only to the reload that event started.
                selectedAddressChanged = false;
            }

        };
        CheckoutLogger.info(TAG, "loadDeliverAddressList storeRequest="
                + storeRequest + " loc[0]=" + loc[0] + " loc[1]=" + loc[1]);
        AddressListQuery.queryAddressList(storeRequest, loc[0], loc[1], tracker);
    }

    private void markSelected(List<DeliverAddress> addresses) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31884")) {
            ipChange.ipc$dispatch("31884", new Object[]{this, addresses});
            return;
        }
        // Example: with addressId 7, only the address with id 7 ends up selected, and every other
        // address is explicitly unselected.
        if (CollectionUtils2.isCollectionEmpty(addresses)) {
            return;
        }
        for (DeliverAddress address : addresses) {
            address.setSelected(addressId == address.getId());
        }
    }

    private void syncAddresses(List<DeliverAddress> addresses) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31835")) {
            ipChange.ipc$dispatch("31835", new Object[]{this, addresses});
            return;
        }
        List<DeliverAddress> deliverAddressInvalidList = new LinkedList<>();
        List<DeliverAddress> deliverAddressValidList = new LinkedList<>();
        if (CollectionUtils2.isCollectionNotEmpty(addresses)) {
            for (DeliverAddress address : addresses) {
                // An address is usable when the adapter reports a mismatch for it or it is
                // deliverable; every other address goes to the invalid group.
                if (adapter.isAddressMismatch(address)
                        || address.isDeliverable()) {
                    deliverAddressValidList.add(address);
                    // The selected id is written back only after an update event; the loop keeps
                    // running and the adapter is still refreshed after finish is requested.
                    if (selectedAddressChanged && isSelected(address)) {
                        CheckoutLogger.debug(TAG, "selectedAddress update valid writeback");
                        finishWithAddressId(address.getId());
                    }

                    if (isPendingAddress(address)) {
                        // A newly added address that is usable is selected in the adapter, and the
                        // pending reference is cleared so later reloads do not select it again.
                        adapter.selectAddress(address, true);
                        pendingAddress = null;
                    }
                } else {
                    deliverAddressInvalidList.add(address);
                    // A selected address that is no longer usable is written back as id 0,
                    // whatever selectedAddressChanged holds.
                    if (isSelected(address)) {
                        CheckoutLogger.debug(TAG, "selectedAddress update invalid writeback");
                        finishWithAddressId(0);
                    }
                    if (isPendingAddress(address)) {
                        pendingAddress = null;
                    }
                }
            }
        }
        // Runs for null or empty input too, which leaves both groups empty.
        adapter.setAddresses(deliverAddressValidList, deliverAddressInvalidList);
    }

    private boolean isSelected(DeliverAddress address) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31847")) {
            return (Boolean) ipChange.ipc$dispatch("31847", new Object[]{this, address});
        }
        if (address == null) {
            return false;
        }
        // With no addressId extra this compares against -1.
        return address.getId() == addressId;
    }

    private boolean isPendingAddress(DeliverAddress address) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31844")) {
            return (Boolean) ipChange.ipc$dispatch("31844", new Object[]{this, address});
        }
        if (address == null || pendingAddress == null) {
            return false;
        }
        // Ids must match and must not be -1, so an added address reported with id -1 never matches
        // and stays pending until the next note replaces it.
        return address.getId() == pendingAddress.getId()
                && address.getId() != -1;
    }

    public void onEvent(AddressHolder e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31860")) {
            ipChange.ipc$dispatch("31860", new Object[]{this, e});
            return;
        }
        NaiveToast.makeActivityToast("删除成功", 0).cancel();
        DeliverAddress addressTobeDelete = e.getAddress();
        // The deleted address is removed locally with no reload. Example: deleting the selected
        // address, or the last remaining one, posts id 0 and closes the list.
        adapter.removeAddress(addressTobeDelete);
        boolean deleteSelected = isSelected(addressTobeDelete);
        if (deleteSelected || adapter.getCount() == 0) {
            CheckoutLogger.debug(TAG, "delete address writeback deleteSelected="
                    + deleteSelected
                    + " addressCount=" + adapter.getCount());
            finishWithAddressId(0);
        }
    }

    public void onEvent(DefaultAddressHolder defaultAddressHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31865")) {
            ipChange.ipc$dispatch("31865", new Object[]{this, defaultAddressHolder});
            return;
        }
        NaiveToast.makeActivityToast("更新成功", 0).cancel();
        // Only an update to the selected address arms the write-back; any other update just
        // reloads the list.
        if (isSelected(defaultAddressHolder.getAddress())) {
            selectedAddressChanged = true;
        } else {
            selectedAddressChanged = false;
        }
        loadAddresses();
    }

    public void onEvent(AddressNote note) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31869")) {
            ipChange.ipc$dispatch("31869", new Object[]{this, note});
            return;
        }
        NaiveToast.makeActivityToast("添加成功", 0).cancel();
        // The reload lets syncAddresses find this address by id and select it in the adapter.
        pendingAddress = note.getAddress();
        loadAddresses();
    }

    @Override
    public void finishWithAddressId(long addressId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31874")) {
            ipChange.ipc$dispatch("31874", new Object[]{this, addressId});
            return;
        }
        // Id 0 is what the deletion and unusable-address paths send; ComponentKey from the intent
        // travels with every selection.
        AddressSelection addressSelection = new AddressSelection();
        addressSelection.setAddressId(addressId);
        addressSelection.setAddressKey(componentKey);
        EventBusWrapper.getDefault().post(addressSelection);
        finish();
    }

    @Override
    public void onAddressClicked(DeliverAddress address) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31838")) {
            ipChange.ipc$dispatch("31838", new Object[]{this, address});
            return;
        }
        // Tapping a row opens the editor for that address rather than choosing it for the order.
        startAddressEdit(address);
    }

}
