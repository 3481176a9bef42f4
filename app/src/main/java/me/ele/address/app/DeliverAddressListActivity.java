/*
 * Shows the user's saved delivery addresses in a list, opens one for editing on tap, deletes one
 * after a long press and confirmation, and starts adding a new one after a limit check. onCreate
 * builds the views, wires the toolbar and list, then either locates the device first or goes
 * straight to loadAddressList; every location callback also ends in loadAddressList. The query
 * result is handed to the shared adapter through showAddresses, and later bus events remove,
 * replace or add rows in that same adapter. The empty view and the list swap visibility through
 * showEmptyView and showListView, called from both the query callbacks and the adapter's listener.
 */
package me.ele.address.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.address.LbsPermissionUtils;
import me.ele.address.LocationMonitor;
import me.ele.address.util.AddressApiClient;
import me.ele.address.util.AddressDeliveryUtil;
import me.ele.address.util.ElderDensityUtils;
import me.ele.address.util.WifiHelper;
import me.ele.address.widget.AddressToolbar;
import me.ele.application.ui.address.ChangeAddressFragment;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.LoadingCallback;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialog;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressResolveException;
import me.ele.service.address2.Poi2;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.wrapper.AddressHolder;
import me.ele.service.booking.wrapper.AddressNote;
import me.ele.service.booking.wrapper.DefaultAddressHolder;
import me.ele.service.booking.wrapper.TitleHolder;
import me.ele.service.location.LocationService;

public class DeliverAddressListActivity extends AddressPage {

    /**
     * Read at the top of each method except the constructor; when AndroidInstantRuntime.support
     * accepts it for the method's id string, the call goes to ipc$dispatch with the same arguments
     * and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "DeliverAddressListActivity";
    protected AddressToolbar toolbar;
    protected ListView historyList;
    protected View emptyView;
    protected AddressListAdapter adapter;
    /**
     * Stays "2" only when the intent has no extras at all; with extras but no "source_from" key it
     * becomes "3". It is sent to the add-address route and to both delete-dialog click trackers.
     */
    protected String sourceFrom = "2";
    /**
     * Given to the adapter when it is created; showAddresses later swaps this reference for the
     * server's list and hands the new list to the adapter.
     */
    protected List<DeliverAddress> addresses = new ArrayList<DeliverAddress>();
    AddressService bookingService;
    /**
     * Null unless the intent carries extras, then defaults to "USER_CENTER". It is passed to the
     * add limit check, both edit routes, the delete call and the list query.
     */
    private String bizType;
    /**
     * Captured once in onCreate and not re-read, so granting permission while the page is open
     * does not change the load path.
     */
    private boolean locationEnabled;
    private final LocationService locationService = BaseApplication.getInstance(LocationService.class);
    private boolean needRelocate = false;

    /**
     * The address service is looked up at construction; loadAddressList still works if it is null,
     * falling back to type -2 and empty ids.
     */
    public DeliverAddressListActivity() {
        this.bookingService = BaseApplication.getInstance(AddressService.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90747")) {
            change.ipc$dispatch("90747", new Object[]{this, savedInstanceState});
            return;
        }
        ElderDensityUtils.enableElderMode(this, this);
        super.onCreate(savedInstanceState);
        StatusBarUtils2.setStatusBarColor(getWindow(), -1);
        StatusBarUtils2.setDarkStatusIcons(getWindow(), true);

        setContentView(R.layout.address_activity_history_list);

        locationEnabled = LbsPermissionUtils.isLocationPermissionGranted();

        // 在配置的间隔（秒）内不重复定位
        int limitTime = 0;
        // Any failure while reading the config, including a cast failure if the stored value is
        // not a JSONObject, is only printed and leaves limitTime at 0.
        try {
            JSONObject related = (JSONObject) EConfig.instance().getPersistConfigs("change_address_android");
            if (related != null){
                JSONObject reLocationTime = related.getJSONObject("reLocationTime");
                if (reLocationTime != null){
                    limitTime = reLocationTime.getIntValue("limit");
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
        long now = System.currentTimeMillis();
        // The limit is in seconds and is turned into milliseconds as a long, so the multiply
        // cannot overflow int. Example: limit 30 gives 30000 ms; a last location 20000 ms ago is
        // not greater, so no relocation happens. The timestamp is static on ChangeAddressFragment
        // and shared with it, and it is stamped here even when permission is missing and no
        // location request follows.
        if (now - ChangeAddressFragment.lastLocationTime > limitTime*1000l){
            needRelocate = true;
            ChangeAddressFragment.lastLocationTime = now;
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sourceFrom = extras.getString("source_from", "3");
            bizType = extras.getString("bizType", "USER_CENTER");
        }
        // Views must be found before the toolbar listeners and list are wired, and initList must
        // create the adapter before any load callback reaches showAddresses.
        initViews();
        bindToolbarListeners();
        initList();
        // A location request is made only with permission and an expired interval; otherwise the
        // list loads at once without a fresh location.
        if (locationEnabled && needRelocate) {
            requestLocation();
        } else {
            loadAddressList(locationEnabled, true);
        }
    }

    private void initViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90727")) {
            change.ipc$dispatch("90727", new Object[]{this});
            return;
        }
        // These three views are used by all later methods, so findViewById must succeed against
        // address_activity_history_list.
        toolbar = (AddressToolbar) findViewById(R.id.toolbar);
        historyList = (ListView) findViewById(R.id.deliver_address_history_list);
        emptyView = findViewById(R.id.deliver_address_container_emtpy_view);
    }

    private void onBackClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90739")) {
            change.ipc$dispatch("90739", new Object[]{this, v});
            return;
        }
        finish();
    }

    private void bindToolbarListeners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90849")) {
            change.ipc$dispatch("90849", new Object[]{this});
            return;
        }
        // The start button closes the page; the end button goes through the address limit check
        // before opening the add page.
        toolbar.setStartClickListener((View view) -> onBackClick(view));
        toolbar.setEndClickListener((View view) -> onEndClick(view));
    }

    private void onEndClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90740")) {
            change.ipc$dispatch("90740", new Object[]{this, v});
            return;
        }
        checkAddressThenEdit();
    }

    @Override
    protected void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90839")) {
            change.ipc$dispatch("90839", new Object[]{this});
            return;
        }
        // The elder-mode calls are paired across the lifecycle: enable in onCreate with disable in
        // onPause, page mode in onStart and onStop, and list mode in onResume and onDestroy.
        ElderDensityUtils.enableElderModeForPage(this, this);
        super.onStart();
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90835")) {
            change.ipc$dispatch("90835", new Object[]{this});
            return;
        }
        ElderDensityUtils.enableElderModeForList(this, this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90829")) {
            change.ipc$dispatch("90829", new Object[]{this});
            return;
        }
        ElderDensityUtils.disableElderMode(this, this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90840")) {
            change.ipc$dispatch("90840", new Object[]{this});
            return;
        }
        ElderDensityUtils.disableElderModeForPage(this, this);
        super.onStop();
    }

    protected void checkAddressThenEdit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90718")) {
            change.ipc$dispatch("90718", new Object[]{this});
            return;
        }
        // openAddAddress runs only from the callback given to the limit check, so the add page
        // opens only if that check lets it through; the check is bound to this page's lifecycle.
        AddressDeliveryUtil.checkAddressLimitWithLifecycle(this, getLifecycle(), false, this.bizType, () -> openAddAddress());

    }

    private void openAddAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90735")) {
            change.ipc$dispatch("90735", new Object[]{this});
            return;
        }
        // Carries no "deliver_address" extra, which separates this add route from the edit route
        // in openEditAddress; it also forwards sourceFrom, which the edit route does not.
        RouteRequest.newBuilder(getContext(), "eleme://edit_address")
                .putExtra("from_add_address", true)
                .putExtra("source_from", sourceFrom)
                .putExtra("bizType", bizType)
                .dispatch();
    }

    protected void initList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90846")) {
            change.ipc$dispatch("90846", new Object[]{this});
            return;
        }
        // The adapter is built first so it exists before setAdapter and before its empty/data
        // listener is attached.
        adapter = createAdapter();
        historyList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "90976")) {
                    return (Boolean) change.ipc$dispatch("90976", new Object[]{this, adapterView, view, i, l});
                }
                DeliverAddressListActivity.this.confirmDelete(adapterView, i);
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire and open the editor.
                return true;
            }
        });
        historyList.setAdapter(adapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "90876")) {
                    change.ipc$dispatch("90876", new Object[]{this, adapterView, view, i, l});
                    return;
                }
                // The item may be null; onAddressClick returns early in that case.
                DeliverAddress address = (DeliverAddress) adapterView.getItemAtPosition(i);
                onAddressClick(address);
            }
        });
        // The adapter reports when its rows become empty or non-empty, which keeps the empty view
        // in step after bus events add or remove rows.
        adapter.setListener(new AddressListAdapter.AddressListListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onEmpty() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "90892")) {
                    change.ipc$dispatch("90892", new Object[]{this});
                    return;
                }
                showEmptyView();
            }

            @Override
            public void onHasData() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "90886")) {
                    change.ipc$dispatch("90886", new Object[]{this});
                    return;
                }
                showListView();
            }
        });
    }

    protected AddressListAdapter createAdapter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90721")) {
            return (AddressListAdapter) change.ipc$dispatch("90721", new Object[]{this});
        }
        // The anonymous subclass binds each row to the shared addresses list and routes the edit
        // icon to the same click handling as a row tap.
        return new AddressListAdapter(this.getContext(), addresses) {
            private static transient IpChange $ipChange;

            @Override
            public void bindViewHolder(final AddressItemHolder holder) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "90901")) {
                    change.ipc$dispatch("90901", new Object[]{this, holder});
                    return;
                }
                DeliverAddress address = getAddress(holder.getPosition());

                // The conflict note is shown only for addresses that needsCorrection flags, i.e.
                // those without a geohash.
                holder.getConflictNote().setVisibility(needsCorrection(address) ? View.VISIBLE : View.GONE);
                holder.getEditorIcon().setImageResource(R.drawable.address_popup_edit);
                holder.getEditorIcon().setContentDescription("修改地址");
                holder.getHintText().setVisibility(View.GONE);

                // The position is captured at bind time, so the click re-checks the count.
                // Example: with 3 rows, row 2 is bound, then two rows are deleted; the count is 1,
                // 1 > 2 fails and the click is ignored.
                final int position = holder.getPosition();
                holder.getEditorContainer().setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "90863")) {
                            change.ipc$dispatch("90863", new Object[]{this, v});
                            return;
                        }
                        if (adapter.getCount() > position) {
                            DeliverAddress address = adapter.getAddress(position);
                            onAddressClick(address);
                        }
                    }
                });

            }
        };
    }

    /**
     * The address must be non-null; onAddressClick checks null before calling, and bindViewHolder
     * passes the adapter's row.
     */
    protected boolean needsCorrection(DeliverAddress address) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90850")) {
            return (Boolean) change.ipc$dispatch("90850", new Object[]{this, address});
        }
        return !address.hasGeohash();
    }

    public void onAddressClick(DeliverAddress address) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90726")) {
            change.ipc$dispatch("90726", new Object[]{this, address});
            return;
        }
        // A null address, e.g. from getItemAtPosition, is ignored so needsCorrection is never
        // called on it.
        if (address == null) {
            return;
        }

        // The warning dialog cannot be cancelled by back or an outside touch; "核对地址" leads to the
        // same openEditAddress as the no-correction path, while "取消" only dismisses.
        if (needsCorrection(address)) {
            DialogDisplayer.showDialog(DesignDialog.builder(this)
                    .setElderMode(ElderDensityUtils.isElderModeEnabled())
                    .setCancelable(false)
                    .setTitle((CharSequence) "地址有误")
                    .setContent("该地址与实际收货地址偏差较大，为了配送的即时和准确，请核对您的收货地址。")
                    .setNegativeText("取消")
                    .setPositiveText("核对地址")
                    .setNegativeListener((DesignDialog dialog) -> DialogDisplayer.dismissDialog(dialog))
                    .setPositiveListener(dialog -> DeliverAddressListActivity.this.onConfirmCorrection(address, dialog))
                    .build());
        } else {
            openEditAddress(address);
        }

    }

    private void onConfirmCorrection(DeliverAddress address, DesignDialog dialog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90737")) {
            change.ipc$dispatch("90737", new Object[]{this, address, dialog});
            return;
        }
        // The dialog is closed before routing so it does not stay up behind the edit page.
        DialogDisplayer.dismissDialog(dialog);

        openEditAddress(address);
    }

    private void openEditAddress(DeliverAddress address) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90856")) {
            change.ipc$dispatch("90856", new Object[]{this, address});
            return;
        }
        // When the display phone is non-empty and passes the phone-number check, it is written
        // into the address's phone field in place, on the same object that is then put into the
        // route.
        String displayPhone = address.getShowPhone();
        if (!TextUtils.isEmpty(displayPhone) && StringUtils2.isPhoneNumber(displayPhone)) {
            address.setPhone(displayPhone);
        }
        // The address object itself goes in as "deliver_address", which is what lets the edit page
        // open in edit mode for this entry.
        RouteRequest.newBuilder(getContext(), "eleme://edit_address")
                .putExtra("from_add_address", true)
                .putExtra("deliver_address", address)
                .putExtra("bizType", bizType)
                .dispatch();
    }

    protected void showEmptyView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90852")) {
            change.ipc$dispatch("90852", new Object[]{this});
            return;
        }
        emptyView.setVisibility(View.VISIBLE);
        // Exactly one of the empty view and the list is visible at a time; showListView below does
        // the reverse.
        historyList.setVisibility(View.GONE);
    }

    protected void showListView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90734")) {
            change.ipc$dispatch("90734", new Object[]{this});
            return;
        }
        emptyView.setVisibility(View.GONE);
        historyList.setVisibility(View.VISIBLE);
    }

    protected void confirmDelete(AdapterView<?> adapterView, int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90854")) {
            change.ipc$dispatch("90854", new Object[]{this, adapterView, i});
            return;
        }
        // Long presses on a position whose item is null do nothing and show no dialog.
        DeliverAddress address = (DeliverAddress) adapterView.getItemAtPosition(i);
        if (address == null) {
            return;
        }

        // The address is captured by the positive listener, so the row chosen at long-press time
        // is the one deleted even if the list changes while the dialog is open.
        DialogDisplayer.showDialog(DesignDialog.builder(this)
                .setElderMode(ElderDensityUtils.isElderModeEnabled())
                .setCancelable(false)
                .setTitle((CharSequence) "删除地址")
                .setContent("确定删除该收货地址？")
                .setNegativeText("取消")
                .setPositiveText("确定")
                .setNegativeListener((DesignDialog dialog) -> onDeleteCancel(dialog))
                .setPositiveListener(dialog -> DeliverAddressListActivity.this.onDeleteConfirm(address, dialog))
                .build());
    }

    private void onDeleteCancel(DesignDialog dialog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90741")) {
            change.ipc$dispatch("90741", new Object[]{this, dialog});
            return;
        }
        DialogDisplayer.dismissDialog(dialog);
        // The "source" key is set twice to the same sourceFrom, so the map holds one entry.
        UTTrackerUtil.trackClick(getPageName(), "click_deleteadresspopcancel", ParamsBuilder.createWith("source", sourceFrom)
                .put("source", sourceFrom).build(), new SpmParams(getSpmb(), "deleteadresspopcancel", 1));
    }

    private void onDeleteConfirm(final DeliverAddress address, DesignDialog dialog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90743")) {
            change.ipc$dispatch("90743", new Object[]{this, address, dialog});
            return;
        }
        // The dialog is dismissed first; the request then runs with a LoadingCallback built on
        // this context.
        DialogDisplayer.dismissDialog(dialog);

        // Both the entry id and the address id strings are sent, along with bizType, and the
        // request is bound to this page's lifecycle.
        AddressApiClient.getInstance().deleteAddress(getLifecycle(), bizType, address.getIdString(),
                address.getAddressIdString(), new LoadingCallback<Void>(getContext()) {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(Void result) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "91183")) {
                            change.ipc$dispatch("91183", new Object[]{this, result});
                            return;
                        }
                        // The row is not removed here: postEventDelayed sends an AddressHolder
                        // after 500 ms, and the onEvent(AddressHolder) handler below removes it
                        // from the adapter.
                        AddressDeliveryUtil.deleteAddress(DeliverAddressListActivity.this.getContext(), bizType);
                        DeliverAddressListActivity.this.postEventDelayed(new AddressHolder(address), 500L);
                        LocationMonitor.AddressLogger.logAddressDeleteDefault("manage", true, "SUCCESS");
                    }

                    @Override
                    public void onFailure(int code, Map headers, MtopRetCode retCode) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "91177")) {
                            change.ipc$dispatch("91177", new Object[]{this, code, headers, retCode});
                            return;
                        }
                        LocationMonitor.AddressLogger.logAddressDeleteDefault("manage", false, retCode.getRetCode());

                        // When WifiHelper.isNotRateLimited returns true for the HTTP code and ret
                        // code, the flow-limit string resource is used; otherwise the server's ret
                        // message is shown.
                        if (WifiHelper.isNotRateLimited(code, retCode.getRetCode())) {
                            NaiveToast.makeActivityToast(DeliverAddressListActivity.this.getString(R.string.address_message_flow_limit), 2500).cancel();
                        } else {
                            NaiveToast.makeActivityToast(retCode.getRetMsg(), 2500).cancel();
                        }
                    }
                });

        // Tracked right after the request is sent, before its result, so it counts confirm taps
        // rather than successful deletes.
        UTTrackerUtil.trackClick(getPageName(), "click_deleteadresspopdelete", ParamsBuilder.createWith("source", sourceFrom)
                .put("source", sourceFrom).build(), new SpmParams(getSpmb(), "deleteadresspopdelete", 1));

    }

    /**
     * Each of the three callbacks ends in loadAddressList, so the list loads whether or not
     * locating works; only success passes true as the second argument.
     */
    private void requestLocation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90844")) {
            change.ipc$dispatch("90844", new Object[]{this});
            return;
        }
        AppLogger.logInfo("Address", TAG, true, "requestLocation");
        LocationService.LocateCallbackAdapter callback = new LocationService.LocateCallbackAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onLocateSucceed(Poi2 poi2) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "91162")) {
                    change.ipc$dispatch("91162", new Object[]{this, poi2});
                    return;
                }
                AppLogger.logInfo("Address", TAG, true, "requestLocation success: %s", poi2);
                loadAddressList(locationEnabled, true);
            }

            @Override
            public void onLocateError(AddressResolveException e) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "91150")) {
                    change.ipc$dispatch("91150", new Object[]{this, e});
                    return;
                }
                loadAddressList(locationEnabled, false);
            }

            @Override
            public void onLocateFailed(@NonNull String message) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "91153")) {
                    change.ipc$dispatch("91153", new Object[]{this, message});
                    return;
                }
                AppLogger.logInfo("Address", TAG, true, "requestLocation failed: %s", message);
                loadAddressList(locationEnabled, false);
            }
        };

        // Without permission nothing is requested and no callback runs, so the list would not load
        // from this path; onCreate only calls this when locationEnabled is true.
        if (locationEnabled) {
            locationService.locate(this.getLifecycle(), callback);
        }
    }

    /**
     * Builds the query from the address service: type defaults to -2, poiId starts as the city
     * short name, and a current deliver address overrides poiId and sets addressId. Example: with
     * no service, the call sends type -2 and empty poiId and addressId.
     */
    protected void loadAddressList(final boolean useGps, final boolean needCheckLocationPermission) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90745")) {
            change.ipc$dispatch("90745", new Object[]{this, useGps, needCheckLocationPermission});
            return;
        }
        int type = -2;
        String poiId = "";
        String addressId = "";
        if (bookingService != null) {
            type = bookingService.getAddressType().value;
            poiId = bookingService.getCityShortName();

            DeliverAddress defaultAddress = bookingService.getDeliverAddress();
            if (defaultAddress != null) {
                // String.valueOf turns the numeric address id into text, e.g. 123 becomes "123".
                addressId = String.valueOf(defaultAddress.getAddressId());
                poiId = defaultAddress.getPoiId();
            }
        }

        AddressApiClient.getInstance().queryAddressListByType(getLifecycle(), bizType, addressId, poiId, type, new LoadingCallback<List<DeliverAddress>>(getContext()) {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(List<DeliverAddress> addresses) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "91249")) {
                    change.ipc$dispatch("91249", new Object[]{this, addresses});
                    return;
                }
                // An empty result only shows the empty view and does not call showAddresses, so
                // the adapter keeps whatever rows it held before.
                if (CollectionUtils2.isCollectionEmpty(addresses)) {
                    showEmptyView();
                } else {
                    showListView();
                    showAddresses(addresses);
                }
                LocationMonitor.AddressLogger.logAddressListDefault("manage", true, "SUCCESS");
            }

            @Override
            public void onFailure(int code, Map headers, MtopRetCode retCode) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "91246")) {
                    change.ipc$dispatch("91246", new Object[]{this, code, headers, retCode});
                    return;
                }
                // A failed query shows the empty view without clearing the adapter, and logs the
                // ret code for monitoring.
                showEmptyView();

                LocationMonitor.AddressLogger.logAddressListDefault("manage", false, retCode.getRetCode());

            }
        });
    }

    protected void showAddresses(List<DeliverAddress> addresses) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90723")) {
            change.ipc$dispatch("90723", new Object[]{this, addresses});
            return;
        }
        // The field and the adapter now both point at the response list, replacing the list passed
        // to the adapter at creation.
        this.addresses = addresses;
        adapter.setAddresses(this.addresses);
    }

    public void onEvent(AddressHolder addressHolder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90814")) {
            change.ipc$dispatch("90814", new Object[]{this, addressHolder});
            return;
        }
        // Events that carry no address are ignored; otherwise the matching row is removed, which
        // follows a successful delete.
        if (addressHolder.getAddress() == null) {
            return;
        }
        adapter.removeAddress(addressHolder.getAddress());
    }

    public void onEvent(DefaultAddressHolder addressListHolder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90819")) {
            change.ipc$dispatch("90819", new Object[]{this, addressListHolder});
            return;
        }
        // Swaps in the event's address with no null check, unlike the remove and add handlers.
        adapter.replaceAddress(addressListHolder.getAddress());
    }

    public void onEvent(TitleHolder aHolder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90823")) {
            change.ipc$dispatch("90823", new Object[]{this, aHolder});
            return;
        }
        // A null holder or an empty title shows nothing; any other title without a case falls to
        // the generic error toast.
        if (aHolder == null) return;
        String message = aHolder.getTitle();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        switch (message) {
            case "networkError":
                NaiveToast.makeTextRes(getContext(), R.string.address_message_network_error, 3000).cancel();
                break;
            case "isFlowLimitError":
                NaiveToast.makeTextRes(getContext(), R.string.address_message_flow_limit, 3000).cancel();
                break;
            default:
                NaiveToast.makeTextRes(getContext(), R.string.address_message_other_error, 3000).cancel();
        }
    }

    public void onEvent(AddressNote addressNote) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90828")) {
            change.ipc$dispatch("90828", new Object[]{this, addressNote});
            return;
        }
        // A new address from the event is appended to the adapter, whose listener then switches
        // from the empty view to the list if needed.
        if (addressNote.getAddress() == null) {
            return;
        }
        adapter.addAddress(addressNote.getAddress());
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90810")) {
            change.ipc$dispatch("90810", new Object[]{this});
            return;
        }
        ElderDensityUtils.disableElderModeForList(this, this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90730")) {
            return (String) change.ipc$dispatch("90730", new Object[]{this});
        }
        // Used as the page name in the delete dialog click tracking.
        return "Page_myAdressSelect";
    }

    @Override
    public String getSpmb() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90731")) {
            return (String) change.ipc$dispatch("90731", new Object[]{this});
        }
        // Used as the spm b value in the SpmParams of both delete dialog trackers.
        return "24693183";
    }
}
