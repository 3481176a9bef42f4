/*
 * Drives an address-picker popup: on first window focus it either sends the user to login or loads
 * the user's saved addresses, split into usable and unusable lists, and hands them to SelectView.
 * Taps go through handleAddressClick, which may show a toast, fetch a server popup, or show one of
 * three delivery dialogs before postResult runs. postResult logs the choice, lets the view
 * dismiss, then finishes with a result Intent and, when tag is set, an AddressSelectEvent2.
 * Adding, editing and deleting go through the address editor or a confirm dialog and end in a
 * reload; changing or deleting the preselected addressId sets addressChanged, so back press
 * reports it. Login state is tracked across focus changes and onStop with two AtomicBoolean flags.
 */
package me.ele.address.app.popup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.address.AddressRouter;
import me.ele.address.LocationMonitor;
import me.ele.address.address.AddressManager;
import me.ele.address.address.HomeAddress;
import me.ele.address.entity.AddressCheckInfo;
import me.ele.address.entity.AddressSearchResult;
import me.ele.address.entity.AddressType;
import me.ele.address.entity.CheckTextStyle;
import me.ele.address.entity.CollectionPoi;
import me.ele.address.entity.PopUrlInfo;
import me.ele.address.entity.event.AddressEvent;
import me.ele.address.entity.event.AddressSelectEvent2;
import me.ele.address.entity.event.DeliverAddressEvent;
import me.ele.address.entity.event.FlaggedAddressEvent;
import me.ele.address.entity.event.SimpleAddressEvent;
import me.ele.address.util.AddressApiClient;
import me.ele.address.util.AddressConfig;
import me.ele.address.util.AddressDeliveryUtil;
import me.ele.address.util.ElderDensityUtils;
import me.ele.address.util.WifiHelper;
import me.ele.android.wm_framework.action.WMPopupAction;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.http.mtop.LoadingCallback;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialog;
import me.ele.router.RouteRequest;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressSourceType;
import me.ele.service.address2.Poi2;
import me.ele.service.booking.BookingSession;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.model.DeliveryFeeInfo;
import me.ele.service.booking.model.ToastStatus;
import me.ele.service.echeckout.BatchOrderStore;

public class SelectPresenter extends BasePresenter {
    /**
     * Request codes for the editor opened by finishOrOpenEdit, onAddressSelect and
     * onUnableAddressSelect; onActivityResult checks the same values as literals 1, 2 and 3.
     */
    private static final int REQUEST_CODE_EDIT = 1;
    private static final int REQUEST_CODE_SELECT = 2;
    private static final int REQUEST_CODE_SELECT_UNABLE = 3;
    private static final String TAG = SelectPresenter.class.getSimpleName();
    private static final String ADDRESS_SELECT_POPUP_TAG = "addressSelectPopup";

    private SelectView selectView;
    private List<DeliverAddress> addressList;
    private List<DeliverAddress> unableAddressList;
    /**
     * Id of the address last opened in the editor from either list. onActivityResult compares it
     * with addressId to detect edits to the preselected address, then resets it to null.
     */
    private String selectedAddressId;
    /**
     * addressChanged, changedAddress and postStatus work together: once set, onBackPressed posts
     * changedAddress with action postStatus instead of cancelling. The only value assigned besides
     * 0 is -1, and any non-zero postStatus also stops loadAddressList from reselecting the first
     * address.
     */
    private boolean addressChanged;
    private DeliverAddress changedAddress;
    private int postStatus = 0;
    /**
     * Row index stored by setFeedbackIndex and consumed once by the FlaggedAddressEvent handler.
     * Null means nothing is pending.
     */
    private Integer feedbackPoiIndex;
    /**
     * Trace id from the last successful list load, attached to every exposure and click tracking
     * call.
     */
    private String traceId2;
    /**
     * Both arrays are filled in onCreate from AddressService.getLatLng and getLatLngLegacy. The
     * tracking code reads elements 0 and 1 of each.
     */
    private double[] userLatLng;
    private double[] physicalLatLng;
    /**
     * Address and URL remembered when the server supplies a popup for an out-of-area address. The
     * PopupEvent handler uses them if the user picks the popup's change-address action.
     */
    private DeliverAddress pendingPopAddress;
    private String popUrl;

    /**
     * Set when the window loses focus or the activity stops while logged out. The next focus gain
     * consumes it to reload the list or close the page.
     */
    private final AtomicBoolean needsLoginRefresh = new AtomicBoolean();
    /**
     * Makes the login-or-load step in onWindowFocusChanged run only on the first focus gain.
     */
    private AtomicBoolean loginPrompted = new AtomicBoolean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Elder-mode setup runs before super in onCreate, onStart and onResume. The matching
        // disable calls run before super in onDestroy, onStop and onPause.
        ElderDensityUtils.enableElderMode(this, getActivity());
        super.onCreate(savedInstanceState);
        selectView = new SelectView(this, this);
        selectView.setBackIcon(backIcon);
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        if (addressService != null) {
            userLatLng = addressService.getLatLng();
            physicalLatLng = addressService.getLatLngLegacy();
        }
        // Records exposures once per creation, using the same SPM pairs that onAddAddressClick and
        // onBackPressed later use for their clicks.
        UTTrackerUtil.trackExpo(getPageName(), "", baseParams().build(),
                new SpmParams(getSpmb(), "cx155659", "dx204147"));
        UTTrackerUtil.trackExpo(getPageName(), "", baseParams().build(),
                new SpmParams(getSpmb(), "cx155675", "dx204163"));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        selectView.onWindowFocus(hasFocus);
        // On first focus, ask for login or load the list
        if (hasFocus && this.loginPrompted.compareAndSet(false, true)) {
            if (!this.accountService.isLogin()) {
                RouteRequest.newBuilder(this, "eleme://login").dispatch();
            } else {
                this.loadAddressList();
            }
        }
        // Back from the login page: reload when logged in, otherwise close
        if (this.needsLoginRefresh.compareAndSet(true, false)) {
            if (this.accountService.isLogin()) {
                this.loadAddressList();
            } else {
                this.finish();
            }
        }
        // Re-armed on every focus change. Losing focus while logged out, for example because the
        // login page covers this one, sets the flag that the next focus gain consumes.
        this.needsLoginRefresh.set(!this.accountService.isLogin() && !hasFocus);
    }

    @Override
    protected void onStart() {
        ElderDensityUtils.enableElderModeForPage(this, this);
        super.onStart();
    }

    @Override
    public void onResume() {
        ElderDensityUtils.enableElderModeForList(this, this);
        super.onResume();
        UTTrackerUtil.trackExpo(getPageName(), "exposure_AdressSelect", ParamsBuilder.create().build(),
                new SpmParams(getSpmb(), "AdressSelect", 1));
    }

    /**
     * Requests the user's addresses near the home address and refreshes the view. The home geohash
     * is decoded into lat/lng strings; without a home address or with an undecodable geohash, both
     * are sent as empty strings.
     */
    public void loadAddressList() {
        HomeAddress homeAddress = AddressManager.getInstance().getHomeAddress();
        double[] latLng;
        String lat = "";
        String lng = "";
        if (homeAddress != null) {
            String geoHash = homeAddress.getGeoHash();
            // The decode result must have at least two values, index 0 being latitude and index 1
            // longitude.
            if (!TextUtils.isEmpty(geoHash) && (latLng = LocationUtils2.decodeGeoHash(geoHash)) != null && latLng.length >= 2) {
                lat = String.valueOf(latLng[0]);
                lng = String.valueOf(latLng[1]);
            }
        }
        AddressApiClient.getInstance().queryPersonalAddress(
                getLifecycle(), bizScene, bizExtInfo, bizCustomInfos,
                addressId, lat, lng,
                new ResponseCallback<AddressSearchResult>() {
                    @Override
                    public void onSuccess(AddressSearchResult result) {
                        onAddressListLoaded(result);
                    }

                    public void onAddressListLoaded(AddressSearchResult result) {
                        LocationMonitor.AddressLogger.logAddressListEvent("selectPopup", true, null, bizScene);
                        if (result != null) {
                            addressList = result.getAddressList();
                            unableAddressList = result.getUnableAddressList();
                            traceId2 = result.getTraceId();
                            // Only the first address in the usable list is checked against the
                            // preselected addressId, and only when both are present.
                            if (CollectionUtils2.isCollectionNotEmpty(addressList) && !TextUtils.isEmpty(addressId)) {
                                DeliverAddress deliverAddress = addressList.get(0);
                                boolean isSelected = TextUtils.equals(deliverAddress.getAddressIdString(), addressId);
                                // The configuration flag picks the check: isInDeliverArea when
                                // enabled, isDeliverAddressValid otherwise. Either way, the
                                // address is selected only if its id matches and the check passes.
                                boolean isInDeliverArea = AddressConfig.getInstance().isFixSelectedConditionEnabled()
                                        ? AddressDeliveryUtil.isInDeliverArea(deliverAddress)
                                        : AddressDeliveryUtil.isDeliverAddressValid(deliverAddress);
                                deliverAddress.setSelected(isSelected && isInDeliverArea);
                                // A non-zero postStatus means the preselected address was deleted
                                // or edited in this session, so it must not be shown as selected
                                // again.
                                if (isSelected && postStatus != 0) {
                                    deliverAddress.setSelected(false);
                                }
                                // A selected first address gets its POI list expanded immediately.
                                if (deliverAddress.isSelected()) {
                                    AddressCheckInfo checkInfo = deliverAddress.getCheckInfo();
                                    if (checkInfo != null) {
                                        checkInfo.setShowPoiList(true);
                                    }
                                }
                            }
                            // Both lists get the same displayRegionFullName, so every row renders
                            // region names the same way.
                            if (addressList != null) {
                                for (DeliverAddress address : addressList) {
                                    if (address != null) {
                                        address.mDisplayRegionFullName = displayRegionFullName;
                                    }
                                }
                            }
                            if (unableAddressList != null) {
                                for (DeliverAddress address : unableAddressList) {
                                    if (address != null) {
                                        address.mDisplayRegionFullName = displayRegionFullName;
                                    }
                                }
                            }
                            // A null error tells the view the load succeeded. The text list from
                            // the result is passed on for display.
                            selectView.refreshList(null, addressList, unableAddressList, result.getTextList());
                            // Status "1" marks usable addresses and "2" unusable ones in tracking.
                            trackAddressExposure(addressList, "1");
                            trackAddressExposure(unableAddressList, "2");
                        } else {
                            // A null result clears both lists, so later clicks and deletes see
                            // empty lists and do nothing.
                            addressList = null;
                            unableAddressList = null;
                            selectView.refreshList(null, null, null, null);
                        }
                    }

                    @Override
                    public void onFailure(MtopRetCode error) {
                        LocationMonitor.AddressLogger.logAddressListEvent("selectPopup", true, error.getRetCode(), bizScene);
                        // On failure the previous lists are passed back with the error, so rows
                        // already on screen stay in place.
                        selectView.refreshList(error, addressList, unableAddressList, null);
                    }
                });
    }

    /**
     * Sends one exposure per address. The SPM d-segment ends in the 1-based position, so the third
     * address is tracked as dx204139_3. An empty or null list sends nothing.
     */
    private void trackAddressExposure(List<DeliverAddress> addresses, String status) {
        if (!CollectionUtils2.isCollectionNotEmpty(addresses)) {
            return;
        }
        for (int i = 0; i < addresses.size(); i++) {
            UTTrackerUtil.trackExpo(getPageName(), "",
                    baseParams()
                            .put("status", status)
                            .put("traceid", traceId2)
                            .put("addressid", String.valueOf(addresses.get(i).getAddressId()))
                            .put("physicalLatitude", String.valueOf(physicalLatLng[0]))
                            .put("physicalLongitude", String.valueOf(physicalLatLng[1]))
                            .put("latitude", String.valueOf(userLatLng[0]))
                            .put("longitude", String.valueOf(userLatLng[1]))
                            .build(),
                    new SpmParams(getSpmb(), "cx155651", "dx204139_" + (i + 1)));
        }
    }

    public void onAddAddressClick() {
        // finishOrOpenEdit is passed as the callback to the address-limit check rather than being
        // called directly.
        AddressDeliveryUtil.checkAddressLimitWithLifecycle(this, getLifecycle(),
                false, bizScene, this::finishOrOpenEdit);
        UTTrackerUtil.trackClick(getPageName(), "", baseParams().build(),
                new SpmParams(getSpmb(), "cx155659", "dx204147"));
    }

    /**
     * With backEdit set, the popup closes and the caller handles creation: it is notified through
     * a SimpleAddressEvent, or, for the simiManagementSelectAddress tag, the edit popup is opened
     * directly. Otherwise the editor opens for a result under REQUEST_CODE_EDIT.
     */
    private void finishOrOpenEdit() {
        if (backEdit) {
            finish();
            if (!TextUtils.isEmpty(tag)) {
                if (!tag.equals("simiManagementSelectAddress")) {
                    postEvent(new SimpleAddressEvent(tag, buildEventParams()));
                } else {
                    RouteRequest.newBuilder(getContext(), "eleme://address/edit/popup?tag=simiManagementSelectAddress")
                            .putParam("bizScene", bizScene)
                            .putParam("bizExtInfo", bizExtInfo)
                            .putParam("bizCustomInfos", bizCustomInfos)
                            .dispatch();
                }
            }
        } else {
            // The editor's tag is this class's TAG unless the caller's tag is
            // simiManagementSelectAddress, which is passed through unchanged.
            AddressRouter.builder()
                    .setTag(TextUtils.isEmpty(tag) || !tag.equals("simiManagementSelectAddress") ? TAG : "simiManagementSelectAddress")
                    .setBizScene(bizScene)
                    .setBizExtInfo(bizExtInfo)
                    .setWindowColor("#00000000")
                    .setAnimator(0)
                    .setBackIcon(1)
                    .startForResult(getActivity(), REQUEST_CODE_EDIT);
        }
    }

    /**
     * Handles a tap on a usable address. Out-of-range indexes are ignored. Selection and POI-list
     * visibility are updated first, then handleAddressClick runs with resultCode 100.
     */
    public void onAddressClick(int index) {
        if (!CollectionUtils2.isCollectionEmpty(addressList) && index < addressList.size() && index >= 0) {
            DeliverAddress deliverAddress = addressList.get(index);
            boolean isDeliverValid = AddressDeliveryUtil.isDeliverAddressValid(deliverAddress);
            AddressCheckInfo checkInfo = deliverAddress.getCheckInfo();
            // Without check info the address is logged as AddressType.DEFAULT.
            AddressType addressType = checkInfo == null ? AddressType.DEFAULT : checkInfo.getCheckCode();
            AppLogger.logInfoFormat("Address", TAG, true, "addressId: %s, verifyDeliver: %s, checkCode: %s",
                    deliverAddress.getAddressIdString(), isDeliverValid, addressType);
            UTTrackerUtil.trackClick(getPageName(), "",
                    baseParams()
                            .put("status", "1")
                            .put("traceid", traceId2)
                            .put("addressid", String.valueOf(deliverAddress.getAddressId()))
                            .put("physicalLatitude", String.valueOf(physicalLatLng[0]))
                            .put("physicalLongitude", String.valueOf(physicalLatLng[1]))
                            .put("latitude", String.valueOf(userLatLng[0]))
                            .put("longitude", String.valueOf(userLatLng[1]))
                            .build(),
                    new SpmParams(getSpmb(), "cx155651", "dx204139_" + (index + 1)));
            // If the tapped address is deliverable, every previously selected address is
            // deselected and its POI list hidden. If it is not, they stay selected. POI lists of
            // unselected addresses are always hidden.
            for (DeliverAddress address : addressList) {
                if (address.isSelected()) {
                    address.setSelected(!isDeliverValid);
                    AddressCheckInfo info = address.getCheckInfo();
                    if (info != null) {
                        info.setShowPoiList(!isDeliverValid);
                    }
                } else {
                    AddressCheckInfo info = address.getCheckInfo();
                    if (info != null) {
                        info.setShowPoiList(false);
                    }
                }
            }
            // When allowSelect is false, the address carries a default POI from getSelectPoi. That
            // POI is sent along, and its list is shown only when the address is deliverable and
            // such a POI exists.
            if (checkInfo == null || checkInfo.allowSelect()) {
                // Runs after the loop, so a tapped address that was already selected ends up
                // selected exactly when it is deliverable.
                deliverAddress.setSelected(isDeliverValid);
                selectView.refresh();
                handleAddressClick(100, deliverAddress, null, deliverAddress.isAccessInterfaceForPopup());
            } else {
                CollectionPoi defaultPoi = checkInfo.getSelectPoi();
                deliverAddress.setSelected(isDeliverValid);
                checkInfo.setShowPoiList(isDeliverValid && defaultPoi != null);
                selectView.refresh();
                handleAddressClick(100, deliverAddress, defaultPoi, deliverAddress.isAccessInterfaceForPopup());
            }
        }
    }

    /**
     * Handles a tap on POI poiIndex of address index. It reads
     * getCheckInfo().getPoiList().get(poiIndex) without checks, so the caller must pass a row that
     * has check info and a POI index in range.
     */
    public void onPoiItemClick(int index, int poiIndex) {
        if (!CollectionUtils2.isCollectionEmpty(addressList) && index < addressList.size() && index >= 0) {
            DeliverAddress address = addressList.get(index);
            boolean valid = AddressDeliveryUtil.isDeliverAddressValid(address);
            if (valid) {
                // Only the first other selected address is cleared, because of the break. A single
                // selection at a time is assumed.
                for (DeliverAddress selected : addressList) {
                    if (selected != address && selected.isSelected()) {
                        selected.setSelected(false);
                        break;
                    }
                }
            }
            List<CollectionPoi> poiList = address.getCheckInfo().getPoiList();
            CollectionPoi target = poiList.get(poiIndex);
            // Tapping an already selected POI acts as a toggle-off: other addresses are deselected
            // and collapsed row by row, the POI is deselected, and nothing is posted.
            if (target.isSelected()) {
                for (DeliverAddress selected : addressList) {
                    if (selected != address) {
                        selected.setSelected(false);
                        AddressCheckInfo check = selected.getCheckInfo();
                        if (check != null) {
                            check.setShowPoiList(false);
                        }
                        selectView.notifyItemChanged(addressList.indexOf(selected));
                    }
                }
                target.setSelected(false);
                selectView.notifyItemChanged(index);
            } else {
                // Both flags follow deliverability, and the tap goes through handleAddressClick
                // with resultCode 0.
                address.setSelected(valid);
                target.setSelected(valid);
                handleAddressClick(0, address, target, address.isAccessInterfaceForPopup());
            }
        }
    }

    /**
     * Makes deliverAddress and selectedPoi the only selected address and POI: it sets their flags
     * and clears every other address in addressList and every other POI of that address. If either
     * argument is null, nothing changes.
     */
    private void applySelection(DeliverAddress deliverAddress, CollectionPoi selectedPoi) {
        if (deliverAddress == null || selectedPoi == null) {
            return;
        }
        deliverAddress.setSelected(true);
        selectedPoi.setSelected(true);
        if (CollectionUtils2.isCollectionNotEmpty(addressList)) {
            for (DeliverAddress candidate : addressList) {
                if (candidate != deliverAddress) {
                    candidate.setSelected(false);
                }
            }
        }
        AddressCheckInfo checkInfo = deliverAddress.getCheckInfo();
        if (checkInfo == null) {
            return;
        }
        List<CollectionPoi> list = checkInfo.getPoiList();
        if (CollectionUtils2.isCollectionNotEmpty(list)) {
            for (CollectionPoi poi : list) {
                if (poi != selectedPoi) {
                    poi.setSelected(false);
                }
            }
        }
    }

    /**
     * Called before a POI feedback flow starts; the FlaggedAddressEvent handler reads the index
     * back.
     */
    public void setFeedbackIndex(int index) {
        feedbackPoiIndex = index;
    }

    /**
     * Unusable addresses go through handleAddressClick with resultCode 0 and no POI, so the toast
     * and dialog checks there decide what happens. Click tracking runs after the handler, with
     * status "2".
     */
    public void onUnableAddressClick(int index) {
        if (!CollectionUtils2.isCollectionEmpty(unableAddressList) && index < unableAddressList.size() && index >= 0) {
            DeliverAddress deliverAddress = unableAddressList.get(index);
            AppLogger.logInfoFormat("Address", TAG, true,
                    "click selectUnableItem: %s", deliverAddress.getAddressIdString());
            handleAddressClick(0, deliverAddress, null, deliverAddress.isAccessInterfaceForPopup());
            UTTrackerUtil.trackClick(getPageName(), "",
                    baseParams()
                            .put("status", "2")
                            .put("traceid", traceId2)
                            .put("addressid", String.valueOf(deliverAddress.getAddressId()))
                            .put("physicalLatitude", String.valueOf(physicalLatLng[0]))
                            .put("physicalLongitude", String.valueOf(physicalLatLng[1]))
                            .put("latitude", String.valueOf(userLatLng[0]))
                            .put("longitude", String.valueOf(userLatLng[1]))
                            .build(),
                    new SpmParams(getSpmb(), "cx155651", "dx204139_" + (index + 1)));
        }
    }

    /**
     * Decides what a chosen address leads to, stopping at the first step that takes over. An
     * explanatory toast can block the choice, a server popup may replace it, and three delivery
     * dialogs may each intercept it. Otherwise postResult runs with action 0, or 4 when a POI was
     * chosen.
     */
    private void handleAddressClick(int resultCode, DeliverAddress deliverAddress, CollectionPoi poi, boolean fromInterface) {
        ToastStatus toastStatus = deliverAddress.getStatus();
        // A status of 1, or no status at all, skips the toasts. Any other status shows the
        // server's click toast if there is one, then the SEB-specific message for SEB-tagged
        // addresses. If neither applies, processing continues.
        if (toastStatus != null && toastStatus.getStatus() != 1) {
            String clickToast = toastStatus.getClickToast();
            if (!TextUtils.isEmpty(clickToast)) {
                selectView.showToast(clickToast);
                return;
            }
            if (DeliverAddress.AddressTag.SEB.equals(deliverAddress.getTag())) {
                selectView.showToast(R.string.address_message_seb_unable);
                return;
            }
        }
        DeliveryFeeInfo deliveryFeeInfo = deliverAddress.getDeliverInfo();
        // Outside the delivery area: ask the server for a popup first, fall back to the normal flow
        if (deliveryFeeInfo != null && !deliveryFeeInfo.isInDeliverArea && fromInterface) {
            AddressApiClient.getInstance().queryPopup(getLifecycle(), bizScene, deliverAddress.getLatitude(), deliverAddress.getLongitude(), deliverAddress.getCityId(), bizCustomInfos, new LoadingCallback<PopUrlInfo>(getContext()) {
                @Override
                public void onSuccess(PopUrlInfo result) {
                    onPopUrlLoaded(result);
                }

                public void onPopUrlLoaded(PopUrlInfo popUrlInfo) {
                    if (popUrlInfo != null && !TextUtils.isEmpty(popUrlInfo.popUrl)) {
                        // The address is not committed yet; the PopupEvent handler commits it only
                        // if the user picks the popup's change-address action.
                        pendingPopAddress = deliverAddress;
                        popUrl = popUrlInfo.popUrl;
                        SchemeDispatcher.dispatchUrl(SelectPresenter.this.getContext(), popUrlInfo.popUrl);
                    } else {
                        // A missing result or an empty popUrl is treated like a failed request.
                        onFailure();
                    }
                }

                @Override
                public void onFailure() {
                    // Retries with fromInterface false, so the out-of-area request is skipped and
                    // the dialog checks run.
                    handleAddressClick(resultCode, deliverAddress, poi, false);
                }
            });
            return;
        }
        // Each helper is treated as having taken over when it returns true, so processing stops.
        // The lambda runs only from inside that helper.
        if (AddressDeliveryUtil.showOverMatchDialog(
                getContext(), deliveryFeeInfo, "需返回首页重新选择商家",
                false, "", "", "返回首页",
                () -> goHomeAfterSelect(deliverAddress))) {
            return;
        }
        if (AddressDeliveryUtil.showDeliverDialog(
                bizScene,
                getContext(), deliveryFeeInfo,
                () -> finishWithPoiSelection(deliverAddress, poi, resultCode))) {
            return;
        }
        if (AddressDeliveryUtil.showCartDeliverDialog(
                bizScene,
                getContext(), deliveryFeeInfo,
                () -> finishWithSelection(deliverAddress, poi, resultCode))) {
            return;
        }
        // Example: a plain tap on a usable row arrives with resultCode 100 and no POI and posts
        // action 0. A POI tap arrives with resultCode 0 and its POI and posts action 4.
        postResult(resultCode, deliverAddress, poi, poi == null ? 0 : 4);
    }

    /**
     * Opens the home page and commits the address to the service. It neither finishes this page
     * nor posts a result.
     */
    private void goHomeAfterSelect(DeliverAddress address) {
        SchemeDispatcher.dispatchUrl(getContext(), "eleme://home");
        selectAddressInService(address);
    }

    /**
     * applySelection runs first, so the selection flags match the posted result. With a null POI
     * it changes nothing, and the address is still committed and posted.
     */
    private void finishWithPoiSelection(DeliverAddress address, CollectionPoi poi, int resultCode) {
        applySelection(address, poi);
        selectAddressInService(address);
        postResult(resultCode, address, poi, 1);
    }

    private void finishWithSelection(DeliverAddress address, CollectionPoi poi, int resultCode) {
        applySelection(address, poi);
        postResult(resultCode, address, poi, 2);
    }

    /**
     * Reacts only to the change-address action of a server popup. It commits the pending address,
     * then reads the first button's scheme from the JSON in popUrl's params query parameter and
     * opens it through wm_home_redirect.
     */
    public void onEvent(WMPopupAction.PopupEvent event) {
        String eventName = event.eventName;
        String actionType = event.actionType;
        if ("waimai_popup_on_action".equals(eventName) && "doChangeAddress".equals(actionType)) {
            if (pendingPopAddress != null) {
                selectAddressInService(pendingPopAddress);
            }
            if (!TextUtils.isEmpty(popUrl)) {
                // A missing params parameter, invalid JSON, an empty buttons array or a null
                // scheme ends up in the catch block, which only logs the error.
                try {
                    Uri parse = Uri.parse(popUrl);
                    String params = parse.getQueryParameter("params");
                    JSONObject paramsObj = JSON.parseObject(params);
                    JSONArray buttonsArr = paramsObj.getJSONArray("buttons");
                    JSONObject actionObj = buttonsArr.getJSONObject(0);
                    String action = actionObj.getString("scheme");
                    // The scheme is URL-encoded as UTF-8 so it can travel as a single redirect
                    // query value.
                    SchemeDispatcher.dispatchUrl(getContext(), "eleme://wm_home_redirect?redirect=" + URLEncoder.encode(action, "UTF-8"));
                } catch (Throwable e) {
                    AppLogger.logInfo("Address", TAG, true, "popup action url error: " + e);
                }
            }
        }
    }

    /**
     * Makes target the app-wide delivery address. It resets any booking session, marks batch
     * orders as user-selected, and stores target both as a Poi2 and as the saved deliver address.
     * Nothing happens without AddressService or with a null target.
     */
    private void selectAddressInService(DeliverAddress target) {
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        if (addressService == null || target == null) {
            return;
        }
        BookingSession bookingSession = BaseApplication.getInstance(BookingSession.class);
        if (bookingSession != null) {
            bookingSession.reset();
        }
        BatchOrderStore batchOrderStore = BaseApplication.getInstance(BatchOrderStore.class);
        if (batchOrderStore != null) {
            batchOrderStore.markAddressSelectedByUser();
        }
        Poi2 poi2 = target.toPoi();
        // Coordinates decoded from the geohash replace the Poi2's own values when the decode
        // yields at least two numbers.
        double[] latLng = LocationUtils2.decodeGeoHash(poi2.getGeoHash());
        if (latLng != null && latLng.length > 1) {
            poi2.setLatitude(latLng[0]);
            poi2.setLongitude(latLng[1]);
        }
        addressService.setAddressType(AddressSourceType.USER_ADDRESS);
        addressService.setPoi(poi2);
        addressService.saveDeliverAddress(target, true);
    }

    /**
     * Used in backEdit mode: it closes the popup and hands the address to the caller. That is done
     * through a DeliverAddressEvent carrying the address's preselected POI, or, for
     * simiManagementSelectAddress, by opening the edit popup for that addressId. Without a tag it
     * only finishes.
     */
    private void finishWithAddress(DeliverAddress item) {
        finish();
        if (!TextUtils.isEmpty(tag)) {
            if (!tag.equals("simiManagementSelectAddress")) {
                CollectionPoi poi = item != null && item.getCheckInfo() != null ? item.getCheckInfo().getSelectPoi() : null;
                postEvent(new DeliverAddressEvent(tag, buildEventParams(), item, poi));
            } else {
                RouteRequest.newBuilder(getContext(), "eleme://address/edit/popup?tag=simiManagementSelectAddress")
                        .putParam("bizScene", bizScene)
                        .putParam("addressId", item.getAddressId())
                        .putParam("bizExtInfo", bizExtInfo)
                        .putParam("bizCustomInfos", bizCustomInfos)
                        .dispatch();
            }
        }
    }

    /**
     * Opens a usable address for editing, or returns it directly when backEdit is set. The row
     * position is tracked with status "1".
     */
    public void onAddressSelect(int index) {
        if (!CollectionUtils2.isCollectionEmpty(addressList) && index < addressList.size() && index >= 0) {
            if (backEdit) {
                finishWithAddress(addressList.get(index));
            } else {
                // Remembered so onActivityResult can tell whether the preselected address was the
                // one edited.
                selectedAddressId = addressList.get(index).getAddressIdString();
                AddressRouter.builder()
                        .setTag(TextUtils.isEmpty(tag) || !tag.equals("simiManagementSelectAddress") ? TAG : "simiManagementSelectAddress")
                        .setAddressId(selectedAddressId)
                        .setBizScene(bizScene)
                        .setBizExtInfo(bizExtInfo)
                        .setWindowColor("#00000000")
                        .setAnimator(0)
                        .setBackIcon(1)
                        .startForResult(this, REQUEST_CODE_SELECT);
            }
            UTTrackerUtil.trackClick(getPageName(), "",
                    baseParams().put("status", "1").build(),
                    new SpmParams(getSpmb(), "cx155667", "dx204155_" + (index + 1)));
        }
    }

    /**
     * Same as onAddressSelect for the unusable list, using REQUEST_CODE_SELECT_UNABLE and status
     * "2".
     */
    public void onUnableAddressSelect(int index) {
        if (!CollectionUtils2.isCollectionEmpty(unableAddressList) && index < unableAddressList.size() && index >= 0) {
            if (backEdit) {
                finishWithAddress(unableAddressList.get(index));
            } else {
                selectedAddressId = unableAddressList.get(index).getAddressIdString();
                AddressRouter.builder()
                        .setTag(TextUtils.isEmpty(tag) || !tag.equals("simiManagementSelectAddress") ? TAG : "simiManagementSelectAddress")
                        .setAddressId(selectedAddressId)
                        .setBizScene(bizScene)
                        .setBizExtInfo(bizExtInfo)
                        .setWindowColor("#00000000")
                        .setAnimator(0)
                        .setBackIcon(1)
                        .startForResult(this, REQUEST_CODE_SELECT_UNABLE);
            }
            UTTrackerUtil.trackClick(getPageName(), "",
                    baseParams().put("status", "2").build(),
                    new SpmParams(getSpmb(), "cx155667", "dx204155_" + (index + 1)));
        }
    }

    /**
     * Deletes a usable address after user confirmation. The callback runs only after the positive
     * button is pressed and the request finishes.
     */
    public void deleteAddress(final int index) {
        if (!CollectionUtils2.isCollectionEmpty(addressList) && index < addressList.size() && index >= 0) {
            final DeliverAddress address = addressList.get(index);
            confirmDeleteAddress(address, new ResponseCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    onDeleteSucceeded(result);
                }

                public void onDeleteSucceeded(Void v) {
                    // The list may have been reloaded or emptied while the dialog or request was
                    // pending, so the index is checked again before removal.
                    if (CollectionUtils2.isCollectionEmpty(addressList) || index >= addressList.size()) {
                        return;
                    }
                    LocationMonitor.AddressLogger.logAddressDeleteEvent("selectPopup", true, "SUCCESS", bizScene);
                    AddressDeliveryUtil.deleteAddress(getApplicationContext(), bizScene);
                    addressList.remove(index);
                    selectView.removeItem(index);
                    // The preselected address was deleted: report it when leaving
                    if (TextUtils.equals(address.getAddressIdString(), addressId)) {
                        addressChanged = true;
                        changedAddress = address;
                        postStatus = -1;
                    }
                    // When the view reports empty, the list is fetched again. If only unusable
                    // rows remain, a no-delivery tip is shown instead.
                    if (selectView.isEmpty()) {
                        loadAddressList();
                    } else {
                        if (CollectionUtils2.isCollectionEmpty(addressList)) {
                            CheckTextStyle textStyle = new CheckTextStyle();
                            textStyle.setTitle(getString(R.string.address_message_no_delivery));
                            textStyle.setTitleColor("FF8A00");
                            textStyle.setBackgroundColorFrom("FEF6DE");
                            textStyle.setBackgroundColorTo("FEF6DE");
                            selectView.showEmptyTip(textStyle);
                        }
                    }
                }

                @Override
                public void onFailure(MtopRetCode error) {
                    LocationMonitor.AddressLogger.logAddressDeleteEvent("selectPopup", false, error.getRetCode(), bizScene);
                    // When this check returns true, the fixed flow-limit message is shown;
                    // otherwise the server's message is.
                    if (WifiHelper.isNotRateLimited(0, error.getRetCode())) {
                        selectView.showToast(R.string.address_message_flow_limit);
                    } else {
                        selectView.showToast(error.getRetMsg());
                    }
                }
            });
        }
    }

    /**
     * Same flow as deleteAddress for unusable rows, but without delete logging, preselection
     * tracking or the no-delivery tip.
     */
    public void deleteUnableAddress(final int index) {
        if (!CollectionUtils2.isCollectionEmpty(unableAddressList) && index < unableAddressList.size() && index >= 0) {
            DeliverAddress address = unableAddressList.get(index);
            confirmDeleteAddress(address, new ResponseCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    onDeleteSucceeded(result);
                }

                public void onDeleteSucceeded(Void v) {
                    if (CollectionUtils2.isCollectionEmpty(unableAddressList) || index >= unableAddressList.size()) {
                        return;
                    }
                    AddressDeliveryUtil.deleteAddress(getContext(), bizScene);
                    unableAddressList.remove(index);
                    selectView.removeUnableItem(index);
                    if (selectView.isEmpty()) {
                        loadAddressList();
                    }
                }

                @Override
                public void onFailure(MtopRetCode error) {
                    if (WifiHelper.isNotRateLimited(0, error.getRetCode())) {
                        selectView.showToast(R.string.address_message_flow_limit);
                    } else {
                        selectView.showToast(error.getRetMsg());
                    }
                }
            });
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside. Cancel only closes it, and confirm closes
     * it and sends the request.
     */
    private void confirmDeleteAddress(final DeliverAddress address, final ResponseCallback<Void> callback) {
        DialogDisplayer.showDialog(DesignDialog.builder(this)
                .setCancelable(false)
                .setShowCloseIcon(true)
                .setTitle("删除地址")
                .setContent("确定删除该收货地址？")
                .setNegativeText("取消")
                .setPositiveText("确定")
                .setNegativeClickListener(dg -> DialogDisplayer.dismissDialog(dg))
                .setPositiveClickListener(dg -> deleteAddressRequest(address, callback, dg))
                .build());
    }

    private void deleteAddressRequest(DeliverAddress address, ResponseCallback<Void> callback, DesignDialog dg) {
        DialogDisplayer.dismissDialog(dg);
        // Both getIdString and getAddressIdString are sent. The callback receives the response.
        AddressApiClient.getInstance().deleteAddress(getLifecycle(), this.bizScene, address.getIdString(), address.getAddressIdString(), callback);
    }

    /**
     * Only handles RESULT_OK (-1) with data from the three editor request codes, and clears
     * selectedAddressId on every such path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && data != null) {
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                final int actionType = AddressRouter.getUserActionType(data);
                // Action -1 and actions 1 to 3 fall through to the reload below. Action 0 posts
                // the edited address right away. Any other value just resets state.
                if (actionType != -1) {
                    if (actionType == 0) {
                        DeliverAddress deliverAddress = AddressRouter.getEditedAddress(data);
                        // With no loaded list, the edited address is posted without a POI.
                        if (CollectionUtils2.isCollectionEmpty(addressList)) {
                            postResult(0, deliverAddress, null, actionType);
                            selectedAddressId = null;
                            return;
                        }
                        CollectionPoi recommendPoi = null;
                        // The POI recommendation is taken from the list entry with the same
                        // address id and POI id. If several POIs are selected, the last one wins.
                        for (DeliverAddress address : addressList) {
                            if (Objects.equals(address.getAddressIdString(), deliverAddress.getAddressIdString())
                                    && Objects.equals(address.getPoiId(), deliverAddress.getPoiId())) {
                                AddressCheckInfo checkInfo = address.getCheckInfo();
                                if (checkInfo != null) {
                                    List<CollectionPoi> poiList = checkInfo.getPoiList();
                                    if (CollectionUtils2.isCollectionNotEmpty(poiList)) {
                                        for (CollectionPoi poi : poiList) {
                                            if (poi.isSelected()) {
                                                recommendPoi = poi;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        postResult(0, deliverAddress, recommendPoi, actionType);
                        selectedAddressId = null;
                        return;
                    }
                    if (actionType != 1 && actionType != 2 && actionType != 3) {
                        selectedAddressId = null;
                        return;
                    }
                }
                // TextUtils.equals treats two nulls as equal. When it matches, back press will
                // report the edited address with action -1.
                if (TextUtils.equals(selectedAddressId, addressId)) {
                    addressChanged = true;
                    changedAddress = AddressRouter.getEditedAddress(data);
                    postStatus = -1;
                }
                loadAddressList();
                selectedAddressId = null;
            } else {
                selectedAddressId = null;
            }
        }
    }

    /**
     * Runs the feedback step for the POI row recorded by setFeedbackIndex. It ignores persistent
     * events and events whose name does not match the popup tag.
     */
    public void onEvent(FlaggedAddressEvent event) {
        if (event.isPersistent()) {
            return;
        }
        if (event.matchesName(ADDRESS_SELECT_POPUP_TAG)) {
            if (feedbackPoiIndex != null && feedbackPoiIndex >= 0) {
                // A missing row, null check info or a stale index is swallowed. The pending index
                // is cleared and the list reloaded either way.
                try {
                    // The feedbackPoi flag set here is later sent in the event extra built by
                    // finishWithResult.
                    addressList.get(feedbackPoiIndex).getCheckInfo().setFeedbackPoi(true);
                    selectView.notifyItemChanged(feedbackPoiIndex);
                } catch (Throwable ignored) {
                }
                feedbackPoiIndex = null;
                loadAddressList();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After a deletion or edit of the preselected address, back press posts that address as a
        // result, with postStatus as action, instead of cancelling.
        if (addressChanged) {
            AppLogger.logInfo("Address", TAG, true, "onBackPressed postAddress");
            postResult(0, changedAddress, null, postStatus);
        } else {
            AppLogger.logInfo("Address", TAG, true, "executeOnBackPressed");
            // Cancel path: a null address and POI with action 0 under result code 0, then a tag
            // event with an empty JSON extra.
            setResultData(null, null, 0, 0);
            super.onBackPressed();
            if (!TextUtils.isEmpty(tag)) {
                postEvent(new AddressSelectEvent2(tag, buildEventParams(), new JSONObject()));
            }
        }
        UTTrackerUtil.trackClick(getPageName(), "", baseParams().build(),
                new SpmParams(getSpmb(), "cx155675", "dx204163"));
    }

    /**
     * Logs the choice, with empty strings for a missing address and empty JSON for a missing POI.
     * The view then dismisses with resultCode and afterwards runs finishWithResult. resultCode
     * goes only to dismissThen; the activity result is RESULT_OK.
     */
    private void postResult(final int resultCode, @Nullable final DeliverAddress deliverAddress, @Nullable final CollectionPoi selectedPoi, final int actionType) {
        String collectionPoiJson;
        String deliverAddressId = deliverAddress == null ? "" : deliverAddress.getAddressIdString();
        String deliverAddressPoiId = deliverAddress == null ? "" : deliverAddress.getPoiId();
        String deliverAddressPoiName = deliverAddress == null ? "" : deliverAddress.getPoiName();
        if (selectedPoi != null) {
            collectionPoiJson = GsonProvider.getGson().toJson(selectedPoi);
        } else {
            collectionPoiJson = "";
        }
        Map<String, Object> logMap = new HashMap<>();
        logMap.put("id", deliverAddressId);
        logMap.put("poiId", deliverAddressPoiId);
        logMap.put("poiName", deliverAddressPoiName);
        logMap.put("bizType", bizScene);
        logMap.put("actionType", actionType);
        logMap.put("collectionPoi", collectionPoiJson);
        LocationMonitor.AddressLogger.logAddressExtras(TAG, logMap);
        AppLogger.logInfoArg("Address", TAG, "postResult: %s", logMap);
        selectView.dismissThen(() -> finishWithResult(deliverAddress, selectedPoi, actionType), resultCode);
    }

    /**
     * Returns the choice both as the activity result and, when tag is set, as an
     * AddressSelectEvent2 whose extra says whether the address's check info is marked feedbackPoi.
     */
    private void finishWithResult(@Nullable DeliverAddress deliverAddress, @Nullable CollectionPoi selectedPoi, int actionType) {
        setResultData(deliverAddress, selectedPoi, actionType, RESULT_OK);
        finish();
        AddressCheckInfo addressCheckInfo = deliverAddress != null ? deliverAddress.getCheckInfo() : null;
        JSONObject extra = AddressEvent.builder().putData("feedbackPoi", Boolean.valueOf(addressCheckInfo != null && addressCheckInfo.isFeedbackPoi())).build();
        if (!TextUtils.isEmpty(tag)) {
            postEvent(new AddressSelectEvent2(tag, buildEventParams(), extra, actionType, deliverAddress, selectedPoi));
        }
    }

    /**
     * The extras addressSelect, recommendPoi and userActionType are the result contract for
     * whoever started this page. Nulls are stored as they are.
     */
    private void setResultData(@Nullable DeliverAddress deliverAddress, @Nullable CollectionPoi selectedPoi, int action, int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("addressSelect", deliverAddress);
        intent.putExtra("recommendPoi", selectedPoi);
        intent.putExtra("userActionType", action);
        setResult(resultCode, intent);
    }

    @Override
    protected void onPause() {
        ElderDensityUtils.disableElderMode(this, this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        ElderDensityUtils.disableElderModeForPage(this, this);
        super.onStop();
        // Going to the background while logged out arms the reload-or-close check for the next
        // focus gain.
        this.needsLoginRefresh.set(!this.accountService.isLogin());
    }

    @Override
    protected void onDestroy() {
        ElderDensityUtils.disableElderModeForList(this, this);
        super.onDestroy();
    }

    /**
     * Shared event payload: tag, addressId and bizScene as data, and the business info as extras.
     */
    private JSONObject buildEventParams() {
        return AddressEvent.builder()
                .putData("tag", tag)
                .putData("addressId", addressId)
                .putData("bizScene", bizScene)
                .putExtra("bizExtInfo", bizExtInfo)
                .putExtra("bizCustomInfos", bizCustomInfos)
                .build();
    }

    private JSONObject buildBaseEventParams() {
        return AddressEvent.builder().build();
    }

    /**
     * getPageName2 returns the class's simple name, while getPageName returns the fixed name used
     * for all tracking calls here.
     */
    @Override
    protected String getPageName2() {
        return TAG;
    }

    @Override
    public String getPageName() {
        return "Page_Openaddresslist";
    }

    @Override
    public String getSpmb() {
        return "26573301";
    }
}
