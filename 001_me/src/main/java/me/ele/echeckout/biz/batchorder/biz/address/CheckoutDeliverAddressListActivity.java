/*
 * Shows the user's delivery addresses for one checkout component, split into valid and invalid
 * groups, and reports the chosen address back by event. onCreate reads the caller's extras, builds
 * the adapter and requests the list for the current location. On success, each entry whose id
 * equals addressId is flagged, then filterAddresses sorts the entries into groups and may post a
 * selection. The onEvent handlers for add and save set selectedAddress or hasValidSelection before
 * reloading, and filterAddresses reads that state. Every selectAddress call posts an
 * AddressSelectEvent tagged with componentKey and closes the screen.
 */
package me.ele.echeckout.biz.batchorder.biz.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import me.ele.application.ui.address.AddressConfig;
import me.ele.base.EventCenter;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.echeckout.biz.batchorder.biz.address.bean.DeliverAddressBean;
import me.ele.echeckout.biz.batchorder.biz.address.bean.DeliverAddressListResult;
import me.ele.echeckout.biz.batchorder.biz.address.helper.AddAddressHelper;
import me.ele.echeckout.biz.batchorder.cache.BatchOrderCache;
import me.ele.echeckout.biz.batchorder.common.RequestCallback;
import me.ele.echeckout.biz.batchorder.common.RequestError;
import me.ele.echeckout.biz.batchorder.common.ToolbarHelper;
import me.ele.echeckout.util.ContainerInfoUtils;
import me.ele.echeckout.util.Logger2;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountService;
import me.ele.service.address.AddressService;
import me.ele.service.booking.event.AddressAddedEvent;
import me.ele.service.booking.event.AddressDeletedEvent;
import me.ele.service.booking.event.AddressSavedEvent;
import me.ele.service.booking.model.DeliverAddress;

/**
 * The adapter calls back into selectAddress when an address is picked and into onAddressClicked
 * when one is opened for editing.
 */
public class CheckoutDeliverAddressListActivity extends me.ele.component.ContentLoadingActivity implements DeliverAddressAdapter.OnAddressListener {
    private static final String TAG = "CheckoutDeliverAddressListActivity";

    static {
        ReportUtil.addClassCallTime(-1295751348);
        ReportUtil.addClassCallTime(630084038);
    }

    private DeliverAddressAdapter adapter;
    private MenuItem editButton;

    @BindView(2131493397)
    public ListView listView;
    @BindView(2131493395)
    public View emptyListView;

    @Inject
    public AccountService accountManager;
    @Inject
    public DeliveryService deliveryService;
    @Inject
    public AddressService locationService;

    @Inject
    public BatchOrderCache batchOrderCache;

    /**
     * Id of the address the caller currently has chosen, or -1 when the extra is absent; loaded
     * entries are compared against it by id.
     */
    private long addressId;
    /**
     * Address reported by the last AddressAddedEvent; it is cleared once a reload finds an entry
     * with the same id.
     */
    private DeliverAddress selectedAddress;
    /**
     * Passed unchanged to the adapter; it defaults to 0 when the extra is missing.
     */
    private int onlyUsePoi;
    private String componentKey;
    /**
     * True only between a save of the chosen address and the end of the reload it triggers; while
     * true, filterAddresses re-posts the chosen address if it is still valid.
     */
    private boolean hasValidSelection;
    private String storeRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addressId = getIntent().getLongExtra("addressId", -1);
        onlyUsePoi = getIntent().getIntExtra("onlyUsePoi", 0);
        componentKey = getIntent().getStringExtra("ComponentKey");
        storeRequest = getIntent().getStringExtra("storeRequest");
        ToolbarHelper.setup(this, 2131755772, 2131231400);
        setContentView(2131493391);

        setupList();
        loadAddresses();
        setTitle(2131755772);
        // 页面被系统恢复时直接关闭
        if (savedInstanceState != null) {
            finish();
            // A zero animation makes the immediate close of a restored screen invisible.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        AppCompatTextView addNewTextView = new AppCompatTextView(this);
        int padding = DensityUtils.dp2px(12f);
        addNewTextView.setText("新增地址");
        addNewTextView.setPadding(padding, 0, padding, 0);
        addNewTextView.setTextSize(16);
        addNewTextView.setTextColor(ColorUtils.parseColor("#0dabff"));

        // Because the item gets a custom action view, taps arrive through the text view's listener
        // rather than through onOptionsItemSelected.
        editButton = menu.add(0, 0, 0, "新增地址");
        editButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        editButton.setActionView(addNewTextView);

        addNewTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddAddressClick(v);
            }
        });

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onErrorViewButtonClicked(View button, int errorType) {
        // Retrying from the error view repeats the whole request, including the location lookup.
        loadAddresses();
    }

    public void onAddAddressClick(View v) {
        openAddressEditor(null);
    }

    /**
     * A null address means a new one; that path opens an editor only if AddAddressHelper.check
     * calls onContinue. The V3 flag picks the editor class, and only the V3 intents add
     * source_from.
     */
    public void openAddressEditor(DeliverAddress address) {
        if (address == null) {
            AddAddressHelper.check(this, new AddAddressHelper.Callback() {
                @Override
                public void onContinue() {
                    if (AddressConfig.getInstance().isV3Enabled()) {
                        Intent intent = new Intent(getContext(), CheckoutDeliverAddressEditActivityV3.class);
                        intent.putExtra("from_add_address", true);
                        intent.putExtra("key_from_list", true);
                        // getComponentKey returns this activity's componentKey field, so both
                        // branches pass the same key.
                        intent.putExtra("ComponentKey", getComponentKey(CheckoutDeliverAddressListActivity.this));
                        intent.putExtra("source_from", "2");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), CheckoutDeliverAddressEditActivity.class);
                        intent.putExtra("from_add_address", true);
                        intent.putExtra("key_from_list", true);
                        intent.putExtra("ComponentKey", getComponentKey(CheckoutDeliverAddressListActivity.this));
                        startActivity(intent);
                    }
                }
            });
        } else {
            if (AddressConfig.getInstance().isV3Enabled()) {
                Intent intent = new Intent(getContext(), CheckoutDeliverAddressEditActivityV3.class);
                // Copies the adapter's reliability verdict onto the address so the editor receives
                // it with the object.
                address.setReliable(adapter.isReliable(address));
                intent.putExtra("deliver_address", address);
                intent.putExtra("key_from_list", true);
                intent.putExtra("ComponentKey", componentKey);
                intent.putExtra("source_from", "2");
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), CheckoutDeliverAddressEditActivity.class);
                address.setReliable(adapter.isReliable(address));
                intent.putExtra("deliver_address", address);
                intent.putExtra("key_from_list", true);
                intent.putExtra("ComponentKey", componentKey);
                startActivity(intent);
            }
        }
    }

    public void setupList() {
        // The activity acts as the adapter's listener, and the adapter itself handles row clicks
        // and long clicks.
        adapter = new DeliverAddressAdapter(this, onlyUsePoi);
        adapter.setOnAddressListener(this);
        listView.setEmptyView(emptyListView);
        listView.setPadding(0, DensityUtils.dp2px(10), 0, 0);
        // With clipping off, rows scroll through the 10dp top padding instead of being cut at it.
        listView.setClipToPadding(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        listView.setOnItemLongClickListener(adapter);
    }

    public void loadAddresses() {
        double[] loc = locationService.getLocation();
        // If no location is available, or it has fewer than two values, the request is sent with
        // coordinates 0, 0.
        if (loc == null || loc.length < 2) {
            loc = new double[2];
            loc[0] = 0l;
            loc[1] = 0l;
        }
        showLoading();
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                Logger2.info(TAG, "loadDeliverAddressList onSuccess jsonObject=" + ContainerInfoUtils.toJsonString(jsonObject, ""));
                // When the parsed "data" or its result list is null, the list stays null;
                // markSelectedAddress then skips it and filterAddresses passes two empty groups,
                // which clears the screen.
                DeliverAddressListResult response = ContainerInfoUtils.parseObject(ContainerInfoUtils.getJSONObject(jsonObject, "data"), DeliverAddressListResult.class);
                List<DeliverAddress> list = null;
                if (response != null && response.getResultData() != null) {
                    list = new ArrayList();
                    for (DeliverAddressBean item : response.getResultData()) {
                        if (item != null) {
                            list.add(item.generateDeliverAddress());
                        }
                    }
                }
                markSelectedAddress(list);
                filterAddresses(list);
            }

            @Override
            public void onFailure(RequestError e) {
                super.onFailure(e);
                // A failed request is only logged; the previous rows remain and onFinish hides the
                // loading state.
                Logger2.error(TAG, "loadDeliverAddressList onFailure e=" + e);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                // Resetting here keeps a later reload, such as one after adding an address, from
                // re-posting the chosen address.
                hasValidSelection = false;
            }
        };
        Logger2.info(TAG, "loadDeliverAddressList storeRequest=" + storeRequest + " loc[0]=" + loc[0] + " loc[1]=" + loc[1]);
        DeliverAddressRequest.loadDeliverAddressList(storeRequest, loc[0], loc[1], callback);
    }

    /**
     * Flags exactly the entries whose id equals addressId and clears the flag on all others.
     */
    private void markSelectedAddress(List<DeliverAddress> addressList) {
        if (CollectionUtils.isEmpty(addressList)) {
            return;
        }
        for (DeliverAddress deliverAddress : addressList) {
            deliverAddress.setSelected(addressId == deliverAddress.getId());
        }
    }

    /**
     * An entry counts as valid if the adapter considers it reliable or it is deliverable. For
     * example, with addressId 5: after a save of address 5, a deliverable entry 5 makes
     * selectAddress(5) post and close the screen. On any load, an entry 5 that is neither reliable
     * nor deliverable posts 0 instead, whatever hasValidSelection is.
     */
    private void filterAddresses(List<DeliverAddress> result) {
        List<DeliverAddress> validAddresses = new LinkedList<>();
        List<DeliverAddress> invalidAddresses = new LinkedList<>();
        if (CollectionUtils.isNotEmpty(result)) {
            for (DeliverAddress deliverAddress : result) {
                if (adapter.isReliable(deliverAddress) || deliverAddress.isDeliverable()) {
                    validAddresses.add(deliverAddress);

                    if (hasValidSelection && isSelectedAddress(deliverAddress)) {
                        Logger2.debug(TAG, "selectedAddress update valid writeback");
                        selectAddress(deliverAddress.getId());
                    }

                    // A just-added address that already lands in the valid group is also marked
                    // reliable in the adapter.
                    if (isCurrentSelection(deliverAddress)) {
                        // 刚新增的地址标记为有效
                        adapter.setReliable(deliverAddress, true);
                        // Clearing it stops later reloads from treating this entry as newly added
                        // again.
                        selectedAddress = null;
                    }
                } else {
                    invalidAddresses.add(deliverAddress);

                    // 选中的地址无效时回写 0
                    if (isSelectedAddress(deliverAddress)) {
                        Logger2.debug(TAG, "selectedAddress update invalid writeback");
                        selectAddress(0);
                    }

                    if (isCurrentSelection(deliverAddress)) {
                        // The new address is forgotten even when invalid, so it is never marked
                        // reliable later.
                        selectedAddress = null;
                    }
                }
            }
        }
        // Both groups are always passed, even when empty, so stale rows are replaced.
        adapter.setAddresses(validAddresses, invalidAddresses);
    }

    private boolean isSelectedAddress(DeliverAddress address) {
        boolean selected = false;
        if (address != null) {
            if (address.getId() == addressId) {
                selected = true;
            }
        }
        return selected;
    }

    // 是否为刚新增的地址
    private boolean isCurrentSelection(DeliverAddress address) {
        boolean selected = false;
        if ((address != null) && (selectedAddress != null)) {
            // An id of -1 never counts as a match, even if the added address carries it.
            if ((address.getId() == selectedAddress.getId()) && (address.getId() != -1)) {
                selected = true;
            }
        }
        return selected;
    }

    public void onEvent(AddressDeletedEvent event) {
        NaiveToast.makeText("删除成功", Toast.LENGTH_SHORT).show();
        DeliverAddress deleted = event.getAddress();
        adapter.remove(deleted);
        // Posting 0 when the deleted entry was selected, or when no rows remain, tells the
        // component it has no address and closes the screen.
        if (deleted.isSelected() || adapter.getCount() == 0) {
            Logger2.debug(TAG, "delete address writeback deleteSelected=" + deleted.isSelected() + " addressCount=" + adapter.getCount());
            selectAddress(0);
        }
    }

    public void onEvent(AddressSavedEvent event) {
        NaiveToast.makeText("更新成功", Toast.LENGTH_SHORT).show();
        // Only a save of the caller's chosen address lets the following reload write that address
        // back.
        if (isSelectedAddress(event.getAddress())) {
            hasValidSelection = true;
        } else {
            hasValidSelection = false;
        }
        loadAddresses();
    }

    public void onEvent(AddressAddedEvent event) {
        NaiveToast.makeText("添加成功", Toast.LENGTH_SHORT).show();
        // The reload then finds this address by id and marks it reliable if it is valid.
        selectedAddress = event.getAddress();
        loadAddresses();
    }

    @Override
    public void selectAddress(long addressId) {
        // The component key lets listeners tell which checkout component the choice belongs to,
        // and an id of 0 means no valid address.
        AddressSelectEvent event = new AddressSelectEvent();
        event.setAddressId(addressId);
        event.setComponentKey(componentKey);
        EventCenter.getInstance().post(event);
        // Every selection, including the 0 write-backs, ends this screen.
        finish();
    }

    @Override
    public void onAddressClicked(DeliverAddress address) {
        openAddressEditor(address);
    }

    public static String getComponentKey(CheckoutDeliverAddressListActivity checkoutDeliverAddressListActivity) {
        // Reads the private field for the anonymous add-address callback.
        return checkoutDeliverAddressListActivity.componentKey;
    }

}
