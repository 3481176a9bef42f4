/*
 * Runs the page for adding or editing one delivery address: it fills the form, tracks the chosen
 * location and sends the result back to the caller. The page is in add mode when addressId is
 * empty and in edit mode otherwise. onCreate loads the stored address in edit mode, then prefills
 * a recommended POI and contacts. User choices arrive through onEvent, the airport picker result
 * and the correction popup. Each of these writes the shared geoHash, latLng, poiId and cityId
 * fields, plus aoiInfo and selectedPoi for airport areas. On submit, those fields are merged with
 * the form into a DeliverAddress, which is checked, saved, checked for delivery, and then reported
 * through the activity result and an AddressSelectEvent.
 */
package me.ele.address.app.popup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.R;
import me.ele.address.AddressRouter;
import me.ele.address.LocationMonitor;
import me.ele.address.app.AddressCorrectPopup;
import me.ele.address.address.AddressManager;
import me.ele.address.entity.AddressCorrection;
import me.ele.address.entity.AddressSearchResult2;
import me.ele.address.entity.CorrectPopup;
import me.ele.address.entity.DeliveryInfoHolder;
import me.ele.address.entity.ReceiverInfo;
import me.ele.address.entity.RecommendInfo;
import me.ele.address.entity.event.AddressEvent;
import me.ele.address.entity.event.AddressIndexEvent;
import me.ele.address.entity.event.AddressSelectEvent;
import me.ele.address.util.AddressApiClient;
import me.ele.address.util.AddressConfig;
import me.ele.address.util.AddressDeliveryUtil;
import me.ele.address.util.AddressModifyPopup;
import me.ele.address.util.AddressRecognitionHelper;
import me.ele.address.util.ElderDensityUtils;
import me.ele.address.util.WifiHelper;
import me.ele.address.util.track.AddressFillingTracker;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.LoadingCallback;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.AppLogger;
import me.ele.component.airport.AirportAddressInfo;
import me.ele.component.airport.AirportPoi;
import me.ele.component.airport.AoiInfo;
import me.ele.design.dialog.DesignDialog;
import me.ele.location.ELMLocation;
import me.ele.location.LocatorFacade;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.address2.Poi2;
import me.ele.service.address2.PoiListResult;
import me.ele.service.address2.PoiSearchResult;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.model.DeliveryFeeInfo;
import me.ele.service.booking.model.SecurityInfo;
import me.ele.service.CommonUtils2;

/**
 * Presenter for the address edit popup. The EditView it creates in onCreate holds the form
 * widgets. The presenter keeps the location state that the form cannot show.
 */
public class EditPresenter extends BasePresenter implements AddressFillingTracker {
    /**
     * Request code that openAirportPicker sends and onActivityResult checks to accept a picked
     * airport POI.
     */
    private static final int REQUEST_SELECT_POI = 1;
    private static final String TAG = "EditPresenter";
    /**
     * The two source constants are the autofillSource values used when a POI is autofilled.
     * applyPoi picks SOURCE_LOCAL when the source code is "6" and SOURCE_SEARCH_NEARBY otherwise.
     */
    private static final String SOURCE_LOCAL = "local";
    private static final String SOURCE_SEARCH_NEARBY = "search_nearby";
    /**
     * AUTOFILL_EMPTY is set when no POI could be prefilled, and AUTOFILL_USER_SELECT when the user
     * picked one. Both are sent as the autofillsource tracking value.
     */
    private static final String AUTOFILL_EMPTY = "empty";
    private static final String AUTOFILL_USER_SELECT = "user_select";
    private EditView editView;
    private String cityId;
    /**
     * Airport sub-POI chosen inside aoiInfo. Together with aoiInfo it decides which branch
     * onSubmitClick takes.
     */
    private AirportPoi selectedPoi;
    /**
     * Area whose POI list was non-empty when last applied. While it is set and selectedPoi is
     * null, submitting opens the airport picker instead of saving.
     */
    private AoiInfo aoiInfo;
    /**
     * geoHash, latLng, poiId and cityId are the current location. Every apply path overwrites
     * them, and buildDeliverAddress copies them into the saved address.
     */
    private String geoHash;
    private LatLng latLng;
    private String poiId;
    /**
     * Address loaded from the server in edit mode. It stays null in add mode, which is why
     * putAddress, delete and airport matching all check it first.
     */
    private DeliverAddress deliverAddress;
    private String autofillSource = AUTOFILL_EMPTY;
    private String requestId = "";
    /**
     * Taken from AddressConfig in onCreate. When true, one recommend request fills both POI and
     * contacts; when false, the contacts call and the local POI autofill run separately.
     */
    private boolean useNearbyPoi = true;
    /**
     * Source code of the current location: "0" initially, "5" or "6" after autofill, or the value
     * carried by a selected POI. It is sent as "obtain" in tracking and decides the import type on
     * save.
     */
    public String selectFrom = "0";
    /**
     * Last text-recognition response. Its traceId is tracked on submit, and it is passed to
     * getAddressImportType when saving.
     */
    private AddressSearchResult2 searchResult;
    private BroadcastReceiver countryCodeReceiver;
    private String checkPattern;
    private AccountFacade accountService2 = BaseApplication.getInstance(AccountFacade.class);
    private AddressService addressService = BaseApplication.getInstance(AddressService.class);
    /**
     * Set when focus or the activity is lost while logged out. onWindowFocusChanged consumes it to
     * reload or close after login.
     */
    private final AtomicBoolean needReload = new AtomicBoolean();
    /**
     * Passed to putAddress as shouldCompute. A correction popup after saving sets it to false, and
     * the next AddressIndexEvent sets it back to true.
     */
    private boolean shouldPutAddress = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Elder mode is enabled before super.onCreate, presumably so the view inflated afterwards
        // picks up the setting.
        ElderDensityUtils.enableElderMode(this, this.getActivity());
        super.onCreate(savedInstanceState);
        // Track params are set and fillings reset before the view exists, so later tracking calls
        // start from a clean state.
        setTrackParams(createTrackParams().build());
        resetFillings();

        editView = new EditView(this, this);
        editView.setHeaderMode(backIcon);
        // Temporary guess from addressId. loadEditAddress sets edit mode again once the server
        // responds.
        editView.setEditMode(!TextUtils.isEmpty(addressId));
        // Must be read before loadEditAddress runs, because that method checks it in add mode to
        // decide whether to call fillRecommendPoi.
        useNearbyPoi = AddressConfig.getInstance().isMtopAddressRecommendEnabled();
        // When logged out, the address is not loaded here. onWindowFocusChanged loads it after the
        // login page returns, or closes the page if the user is still logged out.
        if (!accountService2.isLoggedIn()) {
            RouteRequest.newBuilder(this, "eleme://login").dispatch();
        } else {
            loadEditAddress();
        }
        // Both branches fill contact suggestions. Only loadRecommendAddress also autofills a POI,
        // because with useNearbyPoi false that is done by fillRecommendPoi inside loadEditAddress.
        if (useNearbyPoi) {
            loadRecommendAddress();
        } else {
            loadContacts();
        }
        editView.refreshSubmitButton();

        // Called after the view is built because the exposure params read the current area code
        // text from the view.
        trackExposure();
    }

    @Override
    protected void onStart() {
        ElderDensityUtils.enableElderModeForPage(this, getActivity());
        super.onStart();
    }

    @Override
    public void onResume() {
        ElderDensityUtils.enableElderModeForList(this, this.getActivity());
        super.onResume();
    }

    /**
     * In edit mode, fetches the stored address and then resolves its airport area. In add mode, it
     * only marks the view as add mode and may start the local POI autofill.
     */
    private void loadEditAddress() {
        if (!TextUtils.isEmpty(addressId)) {
            AddressApiClient.getInstance().getPersonalAddress(getLifecycle(), bizScene, bizExtInfo, bizCustomInfos, null, addressId, new ResponseCallback<DeliverAddress>() {
                @Override
                public void onSuccess(DeliverAddress address) {
                    onAddressLoaded(address);
                }

                // A null address shows an error and leaves the page. loadAirportByGeoHash is still
                // called after both branches but returns at once when deliverAddress is null.
                public void onAddressLoaded(DeliverAddress address) {
                    LocationMonitor.AddressLogger.logAddressGetEvent(getPopupName(), true, "SUCCESS", bizScene);
                    AppLogger.logInfo("Address", TAG, true, "setupEdit getAddress success: %s", address);
                    if (address != null) {
                        EditPresenter.this.deliverAddress = address;
                        editView.setEditMode(true);
                        CorrectPopup correct = address.getCorrect();
                        if (correct != null) {
                            AppLogger.logInfo("Address", TAG, true, "setupEditInfo, show correctPopup");
                            // A correction attached to the loaded address is shown immediately.
                            // Its confirm button re-applies the suggested POI through
                            // applySelectedPoi.
                            showCorrectPopup(correct);
                        }
                    } else {
                        editView.showToast(R.string.address_message_other_error);
                        EditPresenter.this.onBackPressed();
                    }
                    loadAirportByGeoHash();
                }

                @Override
                public void onFailure(MtopRetCode retCode) {
                    LocationMonitor.AddressLogger.logAddressGetEvent(getPopupName(), false, retCode.getRetCode(), bizScene);
                    AppLogger.logInfo("Address", TAG, true, "setupEdit getAddress fail: %s", retCode.getRetCode());
                    // Error text priority is network error, then the WifiHelper rate-limit check
                    // on the ret code, then a generic error. Every failure also closes the page.
                    if (retCode.isNetworkError()) {
                        editView.showToast(R.string.address_message_network_error);
                    } else if (WifiHelper.isNotRateLimited(0, retCode.getRetCode())) {
                        editView.showToast(R.string.address_message_flow_limit);
                    } else {
                        editView.showToast(R.string.address_message_other_error);
                    }
                    EditPresenter.this.onBackPressed();
                }
            });
        } else {
            editView.setEditMode(false);

            // In add mode with useNearbyPoi false, POI autofill runs here, while loadContacts in
            // onCreate covers contacts.
            if (!useNearbyPoi) {
                fillRecommendPoi();
            }
        }
    }

    /**
     * Sends exposure events for the phone area code block. Add mode sends two events under one SPM
     * block; edit mode sends one for the area code and one for the phone number.
     */
    public void trackExposure() {
        if (isAddMode()) {
            UTTrackerUtil.trackExpo(getPageName(), "exposure_phoneAreaCode", createTrackParams()
                    .build(), new SpmParams(getSpmb(), "cx208996", ""));
            UTTrackerUtil.trackExpo(getPageName(), "exposure_phoneAreaCode", createTrackParams()
                    .put("contenttext", editView.getAreaCodeView().getText().toString())
                    .build(), new SpmParams(getSpmb(), "cx208996", "dx308948"));
        } else {
            UTTrackerUtil.trackExpo(getPageName(), "exposure_phoneAreaCode", createTrackParams()
                    .put("contenttext", editView.getAreaCodeView().getText().toString())
                    .build(), new SpmParams(getSpmb(), "cx208988", "dx308940"));
            UTTrackerUtil.trackExpo(getPageName(), "exposure_phonenumber", createTrackParams()
                    .build(), new SpmParams(getSpmb(), "cx208988", ""));
        }
    }

    /**
     * Looks up the airport area for the loaded address. If the area has sub-POIs, the form shows
     * the area name and the stored POI is selected inside it; otherwise the address fields are
     * filled normally.
     */
    protected void loadAirportByGeoHash() {
        if (deliverAddress == null) {
            return;
        }
        // The stored geohash is preferred. It is encoded from latitude and longitude only when
        // missing, and if that still gives nothing, the AOI request is skipped.
        String geoHash = deliverAddress.getGeoHash();
        if (StringUtils2.isEmpty(geoHash)) {
            geoHash = LocationUtils2.encodeGeoHash(
                    deliverAddress.getLatitude(),
                    deliverAddress.getLongitude());
        }
        if (StringUtils2.isEmpty(geoHash)) {
            syncAddressFields();
        } else {
            AddressApiClient.getInstance().getPoiData(getLifecycle(), bizScene, geoHash, new LoadingCallback<AoiInfo>(this) {
                @Override
                public void onSuccess(AoiInfo aoi) {
                    onAoiLoaded(aoi);
                }

                public void onAoiLoaded(AoiInfo aoi) {
                    LocationMonitor.AddressLogger.logAddressAirportEvent(getPopupName(), true, "SUCCESS", bizScene);
                    // A null AOI returns before syncAddressFields, so no fields are filled from
                    // deliverAddress in this case.
                    if (aoi == null) {
                        return;
                    }
                    List<AirportPoi> poiList = aoi.getPoiList();
                    if (CollectionUtils2.isCollectionNotEmpty(poiList)) {
                        // The full address text is cleared before filling, so the form shows the
                        // area name from showAddressInfo rather than the old full address.
                        EditPresenter.this.deliverAddress.setAddressFullAddress("");
                        syncAddressFields();
                        editView.showAddressInfo(true, aoi.getAoiName(), "", "", false, null);
                        EditPresenter.this.aoiInfo = aoi;
                        // selectAirportPoi tries to find the stored poiId inside the area. If
                        // found, it replaces the location fields with that sub-POI.
                        selectAirportPoi(poiList);
                    } else {
                        syncAddressFields();
                    }
                }

                @Override
                public void onFailure(MtopRetCode retCode) {
                    LocationMonitor.AddressLogger.logAddressAirportEvent(getPopupName(), false, retCode.getRetCode(), bizScene);
                    syncAddressFields();
                }
            });
        }
    }

    /**
     * Copies the loaded address's location into the presenter fields and the form. A missing
     * geohash is derived from the coordinates so buildDeliverAddress still has one.
     */
    private void syncAddressFields() {
        if (deliverAddress == null) {
            return;
        }
        geoHash = deliverAddress.getGeoHash();
        latLng = new LatLng(deliverAddress.getLatitude(), deliverAddress.getLongitude());
        poiId = deliverAddress.getPoiId();
        cityId = deliverAddress.getCityId();
        if (!deliverAddress.hasGeohash()) {
            geoHash = LocationUtils2.encodeGeoHash(deliverAddress.getLatitude(), deliverAddress.getLongitude());
        }
        editView.fillAddress(deliverAddress);
    }

    /**
     * Fetches the suggested receiver name and number. It fills the form and offers the contact
     * list and the recommended phone as popups.
     */
    private void loadContacts() {
        AddressApiClient.getInstance().getRecNameAndNum(getLifecycle(),
                bizScene,
                new ResponseCallback<ReceiverInfo>() {

                    @Override
                    public void onSuccess(ReceiverInfo receiverInfo) {
                        if (receiverInfo != null) {
                            editView.bindRecommend(receiverInfo);
                            editView.showContactPopup(receiverInfo.getContactList());
                            // The single recommended phone is wrapped in a one-item contact list
                            // because showPhonePopup takes a list.
                            if (!TextUtils.isEmpty(receiverInfo.recPhone)) {
                                ReceiverInfo.Contact contact = new ReceiverInfo.Contact();
                                contact.setShowPhone(receiverInfo.recPhone);
                                editView.showPhonePopup(Collections.singletonList(contact));
                            }
                        }
                    }

                });
    }

    /**
     * Requests a recommended POI and contact in one call, based on the resolved location and the
     * current AddressManager address.
     */
    private void loadRecommendAddress() {
        if (isAddMode()) {
            // The modify popup is shown only when adding, and before the network call, so it does
            // not wait for the recommendation.
            AddressModifyPopup.showModifyPopup(this, editView.getShadowLayout(), 0);
        }
        double[] location = AddressDeliveryUtil.resolveLocation(false);
        AddressType addressType = AddressType.UNKNOWN;
        // These locals default to UNKNOWN and empty strings when AddressManager has no instance,
        // so the request is still sent.
        String addressId = "";
        String poiId = "";
        AddressManager addressManager = AddressManager.getInstance();
        if (addressManager != null) {
            addressType = addressManager.getAddressType();
            poiId = addressManager.getPoiId();
            addressId = addressManager.getDeliverAddressId();
        }
        AddressApiClient.getInstance()
                .queryRecommendPoiAndContact(getLifecycle(), bizScene,
                        location[0], location[1], String.valueOf(addressType.value), addressId, poiId, new ResponseCallback<RecommendInfo>() {
                            @Override
                            public void onSuccess(RecommendInfo recommend) {
                                onRecommendLoaded(recommend);
                            }

                            public void onRecommendLoaded(RecommendInfo recommend) {
                                if (recommend != null) {
                                    ReceiverInfo contact = recommend.contact;
                                    if (contact != null) {
                                        // Contacts are bound into the form only in add mode, so an
                                        // edited address keeps its own name and phone. The popups
                                        // are offered in both modes.
                                        if (isAddMode()) {
                                            editView.bindRecommend(contact);
                                        }
                                        editView.showContactPopup(contact.getContactList());
                                        if (!TextUtils.isEmpty(contact.recPhone)) {
                                            ReceiverInfo.Contact temporary = new ReceiverInfo.Contact();
                                            temporary.setShowPhone(contact.recPhone);
                                            editView.showPhonePopup(Collections.singletonList(temporary));
                                        }
                                    }
                                    if (isAddMode()) {
                                        // POI autofill also runs only in add mode. A POI with an
                                        // empty id counts as no result and is tracked as an empty
                                        // autofill.
                                        Poi2 poi = recommend.poi == null ? null : recommend.poi.toPoi();
                                        if (poi == null || TextUtils.isEmpty(poi.getPoiId())) {
                                            trackEmptyAutofill();
                                        } else if (poi.isSEB()) {
                                            applyPoi(poi, null, SOURCE_LOCAL.equalsIgnoreCase(recommend.poiSource) ? "6" : "5", recommend.poi.getRequestId(), recommend.recommendText, true);
                                        } else {
                                            fillPoiByGeoHash(poi, SOURCE_LOCAL.equalsIgnoreCase(recommend.poiSource) ? "6" : "5",
                                                    recommend.poi.getRequestId(), recommend.recommendText);
                                        }
                                    }
                                } else {
                                    // A null payload is handled like a request failure, so the
                                    // empty-autofill event is tracked in add mode.
                                    onFailure();
                                }
                            }

                            @Override
                            public void onFailure() {
                                if (isAddMode()) {
                                    trackEmptyAutofill();
                                }
                            }
                        });
    }

    /**
     * Local POI autofill used when useNearbyPoi is false. It either reuses the address already
     * selected in AddressManager or searches around the resolved location.
     */
    private void fillRecommendPoi() {
        double[] location = AddressDeliveryUtil.resolveLocation(true);
        if (AddressDeliveryUtil.isValidLocation(location)) {
            // The AB test value defaults to "nearby_first". Only "selected_first" allows reuse of
            // the selected POI, and only if the selected address is a user address or user POI
            // with a non-empty poiId. Every other case searches nearby.
            String strategy = AbTestHelper.getActivatedValueNew("new_address_recommend_poi", "strategy", "nearby_first");
            Poi2 local = null;
            AddressType addressType;
            AddressManager addressManager = AddressManager.getInstance();
            if (addressManager != null) {
                addressType = addressManager.getAddressType();
            } else {
                addressType = AddressType.UNKNOWN;
            }
            if (addressManager != null) {
                local = addressManager.getPoi();
            }
            if ("selected_first".equals(strategy) &&
                    (addressType == AddressType.USER_ADDRESS || addressType == AddressType.USER_POI)
                    && local != null && !TextUtils.isEmpty(local.getPoiId())) {
                if (local.isSEB()) {
                    applyPoi(local, null, "6", "", "根据你选择地址自动填写", true);
                } else {
                    fillPoiByGeoHash(local, "6", "", "根据你选择地址自动填写");
                }
            } else {
                searchPoiAround(location[0], location[1]);
            }
        } else {
            // With no valid location, nothing can be searched, so the empty autofill is tracked
            // right away.
            trackEmptyAutofill();
        }
        // Runs on every path, including the invalid-location one, after the autofill is started.
        AddressModifyPopup.showModifyPopup(this, editView.getShadowLayout(), 0);
    }

    /**
     * Records that no POI was prefilled. The empty requestId and poiid show the lack of a source,
     * and autofillSource is reset so later click tracking reports "empty".
     */
    private void trackEmptyAutofill() {
        UTTrackerUtil.trackExpo(getPageName(), "", createTrackParams()
                        .put("requestId", "")
                        .put("poiid", "")
                        .put("autofillsource", AUTOFILL_EMPTY).build(),
                new SpmParams(getSpmb(), "cx142579", "addpoi"));
        autofillSource = AUTOFILL_EMPTY;
    }

    /**
     * Searches POIs near the given point and autofills the first result with source "5". The
     * device's last known position is sent alongside as the current position.
     */
    private void searchPoiAround(double lat, double lng) {
        ResponseCallback<PoiListResult> callback = new ResponseCallback<PoiListResult>() {
            @Override
            public void onSuccess(PoiListResult res) {
                onPoiListLoaded(res);
            }

            public void onPoiListLoaded(PoiListResult res) {
                if (res != null) {
                    List<PoiSearchResult> pois = res.getPoiList();
                    if (CollectionUtils2.isCollectionNotEmpty(pois)) {
                        // Only the first result is used. An empty or null list leaves the form
                        // unchanged and is not tracked as empty, unlike onFailure.
                        PoiSearchResult poi = pois.get(0);
                        if (poi.isSEB()) {
                            applyPoi(poi.toPoi(), null, "5", poi.getRequestId(), null, true);
                        } else {
                            fillPoiByGeoHash(poi.toPoi(), "5", poi.getRequestId(), null);
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                trackEmptyAutofill();
            }
        };
        ELMLocation loc = LocatorFacade.getLastLocation();
        // With no last known location, 0,0 is sent as the current position instead of skipping the
        // request.
        double[] curPos = loc == null ? new double[]{0f, 0f} : new double[]{loc.getLatitude(), loc.getLongitude()};
        double curLat = curPos[0];
        double curLng = curPos[1];
        AddressApiClient.getInstance().searchPoiNearbyAsync(getLifecycle(),
                30, lat, lng, this.addressService != null ? this.addressService.getAreaName() : null, curLat, curLng, callback);
    }

    /**
     * Checks whether the POI lies in an airport area before applying it. Success, with or without
     * an area, and failure all end in applyPoi, so the POI is always applied once; only the AOI
     * argument differs.
     */
    private void fillPoiByGeoHash(Poi2 poi, String source,
                                  String requestId, String tipText) {
        String geoHash = poi.getGeoHash();
        if (StringUtils2.isEmpty(geoHash)) {
            geoHash = LocationUtils2.encodeGeoHash(poi.getLatitude(), poi.getLongitude());
        }
        // If no geohash can be derived, the lookup is skipped and the POI is applied without an
        // area.
        if (StringUtils2.isEmpty(geoHash)) {
            applyPoi(poi, null, source, requestId, tipText, true);
        } else {
            AddressApiClient.getInstance().getPoiData(getLifecycle(), bizScene, geoHash, new LoadingCallback<AoiInfo>(this) {
                @Override
                public void onSuccess(AoiInfo aoi) {
                    onAoiLoaded(aoi);
                }

                public void onAoiLoaded(AoiInfo aoi) {
                    LocationMonitor.AddressLogger.logAddressAirportEvent(getPopupName(), true, "SUCCESS", bizScene);
                    applyPoi(poi, aoi, source, requestId, tipText, true);
                }

                @Override
                public void onFailure(MtopRetCode retCode) {
                    LocationMonitor.AddressLogger.logAddressAirportEvent(getPopupName(), false, retCode.getRetCode(), bizScene);
                    applyPoi(poi, null, source, requestId, tipText, true);
                }
            });
        }
    }

    /**
     * Writes the POI's location into the presenter fields and updates the form. If the AOI has
     * sub-POIs, the form shows the area instead of the POI. The autofill source and requestId are
     * then recorded and an exposure is tracked.
     */
    private void applyPoi(@NonNull Poi2 poi, @Nullable AoiInfo aoi,
                          String source, String requestId, String tipText, boolean autofill) {
        geoHash = poi.getGeoHash();
        latLng = new LatLng(poi.getLatitude(), poi.getLongitude());
        poiId = poi.getPoiId();
        cityId = poi.getCityId();
        // The geohash is re-encoded from the POI's coordinates when the POI carries none.
        // buildDeliverAddress depends on it for the decoded coordinates.
        if (StringUtils2.isEmpty(geoHash)) {
            geoHash = LocationUtils2.encodeGeoHash(poi.getLatitude(), poi.getLongitude());
        }
        // source becomes selectFrom. For recognition picks it is the liveDesc string rather than a
        // numeric code.
        selectFrom = source;
        if (aoi == null || !CollectionUtils2.isCollectionNotEmpty(aoi.getPoiList())) {
            editView.showAddressInfo(false, poi.getPoiName(), poi.getAddress(), poi.getAddressDetailShadingDesc(), autofill, tipText);
            // The house number check is skipped when selectFrom is "8". Every other source
            // rechecks it against the POI's SEB flag.
            if (!"8".equals(selectFrom)) {
                editView.checkHouseNumber(poi.isSEB());
            }
            editView.setAirportMode(poi.isSEB(), false);
        } else {
            // Entering an area clears any earlier sub-POI. The user must pick one again before
            // onSubmitClick will save.
            selectedPoi = null;
            editView.showAddressInfo(true, aoi.getAoiName(), "", "", autofill, tipText);
            EditPresenter.this.aoiInfo = aoi;
            editView.setAirportMode(false, true);
        }
        // Any source other than "6", including recognition picks, is tracked as search_nearby.
        autofillSource = "6".equals(source) ? SOURCE_LOCAL : SOURCE_SEARCH_NEARBY;
        this.requestId = requestId;
        UTTrackerUtil.trackExpo(getPageName(), "", createTrackParams()
                        .put("requestId", requestId)
                        .put("poiid", poi.getPoiId())
                        .put("autofillsource", autofillSource).build(),
                new SpmParams(getSpmb(), "cx142579", "addpoi"));
    }

    /**
     * Sends the pasted address text for recognition, using the form's coordinates and city.
     * Coordinates fall back to the resolved location and the city to AddressManager when missing.
     * The result fills the name, house number, phone and contact fields, and may offer POIs to
     * pick.
     */
    public void searchPoi(String address) {
        DeliverAddress tmpAddress = buildDeliverAddress();
        double lat = tmpAddress.getLatitude();
        double lng = tmpAddress.getLongitude();
        String cityId = tmpAddress.getCityId();
        // Form coordinates are used only when AddressDeliveryUtil accepts them. Otherwise the
        // resolved location is used, for example before any POI has been chosen.
        if (!AddressDeliveryUtil.isValidCoordinate(lat, lng)) {
            double[] location = AddressDeliveryUtil.resolveLocation(false);
            lat = location[0];
            lng = location[1];
        }
        if (TextUtils.isEmpty(cityId)) {
            AddressManager addressManager = AddressManager.getInstance();
            if (addressManager != null) {
                cityId = addressManager.getCityId();
            }
        }
        AddressApiClient.getInstance().recallPoiByAddressText(getLifecycle(), bizScene,
                lat, lng, address, cityId,
                new LoadingCallback<AddressSearchResult2>(getContext()) {
                    @Override
                    public void onSuccess(AddressSearchResult2 searchResult) {
                        onPoiLoaded(searchResult);
                    }

                    public void onPoiLoaded(AddressSearchResult2 searchResult) {
                        if (searchResult != null) {
                            EditPresenter.this.searchResult = searchResult;
                            AddressRecognitionHelper.showAddressAlert(EditPresenter.this, searchResult.popupInfo, searchResult.toastText);
                            AddressRecognitionHelper.handleRecognitionSelection(EditPresenter.this, tmpAddress,
                                    editView.getAddressNameView(), editView.getAddressDetailView(), editView.getAddressNoteView(),
                                    searchResult.poiInfoList, searchResult.poiShowType, searchResult.poiRecommendText,
                                    searchResult.searchKeywords, bizScene, this::onPoiSelected);
                            AddressRecognitionHelper.fillEditTexts(searchResult, editView.getHouseNumberEdit(), editView.getPhoneEdit(), editView.getPersonNameEdit());
                        } else {
                            NaiveToast.makeTextRes(getContext(), R.string.address_message_other_error, 2500).show();
                        }
                    }

                    private void onPoiSelected(Poi2 poi, AoiInfo aoiInfo, String liveDesc) {
                        // The pick is applied without autofill and with an empty tip. liveDesc is
                        // passed as the source, so it also becomes selectFrom.
                        applyPoi(poi, aoiInfo, liveDesc, null, "", false);
                    }

                    @Override
                    public void onFailure(MtopRetCode retCode) {
                        if (retCode.isNetworkError()) {
                            NaiveToast.makeTextRes(getContext(), R.string.address_message_network_error, 2500).show();
                        } else if (WifiHelper.isNotRateLimited(0, retCode.getRetCode())) {
                            NaiveToast.makeTextRes(getContext(), R.string.address_message_flow_limit, 2500).show();
                        } else {
                            NaiveToast.makeTextRes(getContext(), R.string.address_message_other_error, 2500).show();
                        }
                    }
                });
    }

    /**
     * Opens the confirm-address page, seeded with the address built from the current form and
     * location, after tracking the click with the current autofill source.
     */
    public void onAddressClick() {
        AppLogger.logInfo("Address", TAG, true, "onClickAddressText");
        hideKeyboard();

        UTTrackerUtil.trackClick(getPageName(), "click_addpoi", createTrackParams()
                .put("autofillsource", autofillSource).put("poiid", poiId).put("requestId", requestId)
                .build(), new SpmParams(getSpmb(), "cx142579", "addpoi"));

        DeliverAddress address = buildDeliverAddress();
        RouteRequest.newBuilder(getContext(), "eleme://confirm_address")
                .putExtra("deliver_address", address)
                .putExtra("bizScene", bizScene)
                .putExtra("bizExtInfo", bizExtInfo)
                .putExtra("allowOverDeliver", true)
                .dispatch();
        // Clears the address note 800 ms after navigation starts, which is after the confirm page
        // has been launched.
        editView.postDelayed(this::resetAddressInput, 800);
    }

    private void resetAddressInput() {
        editView.setAddressNote(false, null);
    }

    /**
     * Applies a POI picked elsewhere. shouldPutAddress is reset to true even when the event
     * carries no POI.
     */
    public void onEvent(AddressIndexEvent event) {
        AppLogger.logInfo("Address", TAG, true, "AddressConfirmPoiEvent");
        shouldPutAddress = true;
        PoiSearchResult poi = event.getPoi();
        if (poi == null) {
            return;
        }
        autofillSource = AUTOFILL_USER_SELECT;
        selectFrom = poi.getSelectFrom();
        requestId = poi.getRequestId();
        // SEB POIs are applied directly with the first airport-mode flag on. Other POIs go through
        // the AOI lookup in applySelectedPoi.
        if (poi.isSEB()) {
            applyPoiFields(poi);
            editView.setAirportMode(true, false);
        } else {
            applySelectedPoi(poi);
        }
    }

    /**
     * Like fillPoiByGeoHash, but for a user-picked POI. Null or empty AOIs and failed requests
     * apply the plain POI. An AOI with sub-POIs puts the form into area mode and tries to keep the
     * stored sub-POI.
     */
    private void applySelectedPoi(PoiSearchResult poi) {
        String geoHash = poi.getGeoHash();
        if (StringUtils2.isEmpty(geoHash)) {
            geoHash = LocationUtils2.encodeGeoHash(poi.getLatitude(), poi.getLongitude());
        }
        if (StringUtils2.isEmpty(geoHash)) {
            applyPoiFields(poi);
        } else {
            AddressApiClient.getInstance().getPoiData(getLifecycle(), bizScene, geoHash, new LoadingCallback<AoiInfo>(this) {
                @Override
                public void onSuccess(AoiInfo aoi) {
                    onAoiLoaded(aoi);
                }

                public void onAoiLoaded(AoiInfo aoi) {
                    LocationMonitor.AddressLogger.logAddressAirportEvent(getPopupName(), true, "SUCCESS", bizScene);
                    if (aoi == null) {
                        applyPoiFields(poi);
                        editView.setAirportMode(false, false);
                        return;
                    }
                    // If the new AOI has the same non-empty id as the current one, the area and
                    // its selected sub-POI are kept as they are. Only airport mode is set, and the
                    // picked POI's coordinates are not copied.
                    if (EditPresenter.this.aoiInfo != null && !TextUtils.isEmpty(EditPresenter.this.aoiInfo.getAoiId()) &&
                            !TextUtils.isEmpty(aoi.getAoiId()) && TextUtils.equals(EditPresenter.this.aoiInfo.getAoiId(), aoi.getAoiId())) {
                        editView.setAirportMode(false, true);
                        return;
                    }
                    List<AirportPoi> poiList = aoi.getPoiList();
                    if (CollectionUtils2.isCollectionNotEmpty(poiList)) {
                        editView.showAddressInfo(true, aoi.getAoiName(), "", "", false, null);
                        EditPresenter.this.aoiInfo = aoi;
                        selectedPoi = null;
                        // When the stored sub-POI is not in this area, the picked POI's own
                        // coordinates become the location while selectedPoi stays null. Submit
                        // then asks the user to choose a sub-POI.
                        if (!selectAirportPoi(poiList)) {
                            EditPresenter.this.geoHash = poi.getGeoHash();
                            latLng = new LatLng(poi.getLatitude(), poi.getLongitude());
                            poiId = poi.getId();
                            cityId = poi.getCityId();
                            if (StringUtils2.isEmpty(EditPresenter.this.geoHash)) {
                                EditPresenter.this.geoHash = LocationUtils2.encodeGeoHash(poi.getLatitude(), poi.getLongitude());
                            }
                        }
                        editView.setAirportMode(false, true);
                    } else {
                        applyPoiFields(poi);
                        editView.setAirportMode(false, false);
                    }
                }

                @Override
                public void onFailure(MtopRetCode retCode) {
                    LocationMonitor.AddressLogger.logAddressAirportEvent(getPopupName(), false, retCode.getRetCode(), bizScene);
                    applyPoiFields(poi);
                    editView.setAirportMode(false, false);
                }
            });
        }
    }

    /**
     * Applies a POI as a plain address. Clearing aoiInfo and selectedPoi sends the next submit
     * down the non-airport branch.
     */
    private void applyPoiFields(PoiSearchResult poi) {
        aoiInfo = null;
        selectedPoi = null;
        editView.showAddressInfo(false, poi.getName(), poi.getAddress(), poi.getAddressDetailShadingDesc(), false, null);
        geoHash = poi.getGeoHash();
        latLng = new LatLng(poi.getLatitude(), poi.getLongitude());
        poiId = poi.getId();
        cityId = poi.getCityId();
        if (StringUtils2.isEmpty(geoHash)) {
            geoHash = LocationUtils2.encodeGeoHash(poi.getLatitude(), poi.getLongitude());
        }
    }

    /**
     * Looks for the loaded address's poiId inside the area's POI tree. If found, the element
     * popped from the top of the returned path becomes selectedPoi and its coordinates become the
     * location. Returns false when nothing was loaded or no path exists.
     */
    private boolean selectAirportPoi(List<AirportPoi> poiList) {
        DeliverAddress address = deliverAddress;
        if (address == null) {
            return false;
        }
        Stack<AirportPoi> path =
                AirportPresenter.findPathToPoi(poiList, address.getPoiId());
        if (!path.isEmpty()) {
            selectedPoi = path.pop();
            editView.setAirportArea(selectedPoi.getDetailName());
            // The geohash is always re-encoded from the sub-POI's coordinates, not taken from a
            // stored value.
            geoHash = LocationUtils2.encodeGeoHash(selectedPoi.getLatitude(), selectedPoi.getLongitude());
            latLng = new LatLng(selectedPoi.getLatitude(), selectedPoi.getLongitude());
            poiId = selectedPoi.getId();
            cityId = selectedPoi.getCityId();
            editView.refreshSubmitButton();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Combines the form fields with the presenter's location state into a new DeliverAddress. It
     * is used for recognition, navigation and submit.
     */
    public DeliverAddress buildDeliverAddress() {
        DeliverAddress address = new DeliverAddress();
        editView.collectAddress(address);
        // Coordinates are first decoded from the geohash. The later latLng block overwrites them
        // when latLng is set, so exact coordinates win over the rounded cell centre.
        if (!TextUtils.isEmpty(geoHash)) {
            address.setGeoHash(geoHash);
            // The custom-POI flag comes from the loaded address and is false in add mode. It is
            // only set when a geohash exists.
            address.setIsCustomPoi(deliverAddress != null && deliverAddress.isCustomPoi());
            double[] latlng = LocationUtils2.decodeGeoHash(geoHash);
            address.setLatitude(latlng[0]);
            address.setLongitude(latlng[1]);
        }
        if (latLng != null) {
            address.setLatitude(latLng.latitude);
            address.setLongitude(latLng.longitude);
        }
        if (!TextUtils.isEmpty(poiId)) {
            address.setPoiId(poiId);
            // With a POI chosen, the POI name is set to the address text the form just collected.
            address.setPoiName(address.getAddress());
        }
        if (accountService2.isLoggedIn()) {
            address.setUserId(accountService2.getUserId());
        }
        // cityId is copied even when null, so an address built before any selection has no city.
        // searchPoi then falls back to AddressManager.
        address.setCityId(cityId);
        return address;
    }

    public void onHouseNumberClick() {
        hideKeyboard();
        UTTrackerUtil.trackClick(getPageName(), "click_Housenumber", createTrackParams().build(),
                new SpmParams(getSpmb(), "Housenumber", 1));
    }

    /**
     * Opens the airport sub-POI picker for the current area. The current choice is preselected:
     * selectedPoi first, then the loaded address's POI, then an empty id. It does nothing outside
     * an airport area.
     */
    public void openAirportPicker() {
        hideKeyboard();
        if (aoiInfo != null) {
            String poiId;
            if (selectedPoi != null) {
                poiId = selectedPoi.getPoiId();
            } else {
                poiId = deliverAddress != null ? deliverAddress.getPoiId() : "";
            }
            AddressRouter.builder()
                    .setGeoHash(geoHash)
                    .setPoiId(poiId)
                    .setWindowColor("#00000000")
                    .setAnimator(0)
                    .setBackIcon(1)
                    .startForResult(this, REQUEST_SELECT_POI);
        }
    }

    public void onContactsClick() {
        hideKeyboard();
        UTTrackerUtil.trackClick(getPageName(), "click_Contacts", createTrackParams().build(),
                new SpmParams(getSpmb(), "contacts", 1));
    }

    public void onPhoneClick() {
        hideKeyboard();
        UTTrackerUtil.trackClick(getPageName(), "click_phonenumber", createTrackParams().build(),
                new SpmParams(getSpmb(), "phonenumber", 1));
    }

    /**
     * Listens for the chosen country code before launching the selector, so the broadcast is not
     * missed. Then it tracks the click under the add or edit block.
     */
    public void onCountryCodeClick() {
        registerCountryCodeReceiver();
        RouteRequest.newBuilder(getContext(), "eleme://select_countryCode")
                .putExtra("businessID", "address")
                .dispatch();
        if (isAddMode()) {
            UTTrackerUtil.trackClick(getPageName(), "click_phonenumber", createTrackParams()
                    .put("contenttext", editView.getAreaCodeView().getText().toString())
                    .build(), new SpmParams(getSpmb(), "cx208996", "dx308948"));
        } else {
            UTTrackerUtil.trackClick(getPageName(), "click_phonenumber", createTrackParams()
                    .put("contenttext", editView.getAreaCodeView().getText().toString())
                    .build(), new SpmParams(getSpmb(), "cx208988", "dx308940"));
        }
    }

    /**
     * One-shot receiver for the country code selector's broadcast. Any earlier receiver is removed
     * first, so at most one is registered.
     */
    private void registerCountryCodeReceiver() {
        unregisterCountryCodeReceiver();
        countryCodeReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregisters on the first broadcast, even if it carries no extras, so later
                // broadcasts are ignored until the selector is opened again.
                unregisterCountryCodeReceiver();
                if (intent == null || intent.getExtras() == null) {
                    return;
                }
                // The "params" extra is read as a fastjson JSONObject. An empty code leaves the
                // area code unchanged, while checkPattern is overwritten either way.
                JSONObject obj = (JSONObject) intent.getSerializableExtra("params");
                if (obj != null) {
                    String code = obj.getString("code");
                    if (!TextUtils.isEmpty(code)) {
                        editView.setAreaCode(code);
                    }
                    checkPattern = obj.getString("checkPattern");
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("ELEAccountNotificationUserSelectCountryCode");
        // Registered with the application context through LocalBroadcastManager, so only
        // broadcasts from inside this app are received.
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(countryCodeReceiver, filter);
    }

    private void unregisterCountryCodeReceiver() {
        if (countryCodeReceiver != null) {
            LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(countryCodeReceiver);
            countryCodeReceiver = null;
        }
    }

    /**
     * Asks for confirmation before deleting. The early return ensures onDeleteConfirm always has a
     * loaded address to work with.
     */
    protected void showDeleteDialog() {
        if (deliverAddress == null) {
            return;
        }
        DialogDisplayer.showDialog(DesignDialog.builder(this)
                .setCloseVisible(ElderDensityUtils.isElderModeEnabled())
                .setCancelable(false)
                .setTitle("删除地址")
                .setContent("确定删除该收货地址？")
                .setNegativeText("取消")
                .setPositiveText("确定")
                .setNegativeListener(this::onDeleteCancel)
                .setPositiveListener(this::onDeleteConfirm)
                .build());
        UTTrackerUtil.trackExpo(getPageName(), "exposure_deleteadresspop", createTrackParams()
                .build(), new SpmParams(getSpmb(), "deleteadresspop", 1));
    }

    private void onDeleteCancel(DesignDialog dialog) {
        DialogDisplayer.dismissDialog(dialog);
        UTTrackerUtil.trackClick(getPageName(), "click_deleteadresspopcancel", createTrackParams()
                .build(), new SpmParams(getSpmb(), "deleteadresspopcancel", 1));
    }

    /**
     * Deletes the loaded address by both its id and address id. On success it clears the cached
     * delivery address and finishes with delivery status -1 through checkDeliveryAndFinish(null).
     */
    private void onDeleteConfirm(DesignDialog dialog) {
        DialogDisplayer.dismissDialog(dialog);
        AddressApiClient.getInstance().deleteAddress(getLifecycle(), bizScene, deliverAddress.getIdString(),
                deliverAddress.getAddressIdString(), new LoadingCallback<Void>(getContext()) {
                    @Override
                    public void onSuccess(Void result) {
                        onDeleteSuccess(result);
                    }

                    public void onDeleteSuccess(Void result) {
                        LocationMonitor.AddressLogger.logAddressDeleteEvent("editPopup", true, "SUCCESS", bizScene);
                        AppLogger.logInfo("Address", TAG, true, "delete success: %s",
                                deliverAddress.getAddressIdString());
                        AddressDeliveryUtil.deleteAddress(getApplicationContext(), bizScene);
                        checkDeliveryAndFinish(null);
                    }

                    @Override
                    public void onFailure(int retCode, Map result, MtopRetCode retError) {
                        LocationMonitor.AddressLogger.logAddressDeleteEvent("edit", false, retError.getRetCode(), bizScene);
                        AppLogger.logInfo("Address", TAG, true, "delete failure: %s",
                                deliverAddress.getAddressIdString());
                        // The rate-limit text takes priority. Otherwise the server's own message
                        // is shown as the toast.
                        if (WifiHelper.isNotRateLimited(retCode, retError.getRetCode())) {
                            editView.showToast(R.string.address_message_flow_limit);
                        } else {
                            editView.showToast(retError.getRetMsg());
                        }
                    }
                });
        UTTrackerUtil.trackClick(getPageName(), "click_deleteadresspopdelete", createTrackParams()
                .build(), new SpmParams(getSpmb(), "deleteadresspopdelete", 1));
    }

    public AoiInfo getAoiInfo() {
        return aoiInfo;
    }

    public AirportPoi getSelectedPoi() {
        return selectedPoi;
    }

    /**
     * The branch depends on the airport state. With no area and no sub-POI, a plain address is
     * built. With an area but no sub-POI, the picker is reopened and submit is tracked as state 2.
     * A chosen sub-POI builds an airport address. Validation failures are also tracked as state 2.
     */
    public void onSubmitClick() {
        hideKeyboard();
        DeliverAddress address;
        if (aoiInfo == null && selectedPoi == null) {
            address = buildDeliverAddress();
        } else if (aoiInfo != null && selectedPoi == null) {
            openAirportPicker();
            editView.showToast("请选择收货区域");
            trackDetermine(null, 2);
            return;
        } else {
            address = buildAirportAddress();
        }
        if (!validateAddress(address)) {
            trackDetermine(address, 2);
            return;
        }
        SoftKeyboardHelper.hideKeyboard(getActivity());
        // shouldPutAddress is false only after a correction popup, until the next picked POI
        // arrives through onEvent.
        putAddress(address, shouldPutAddress);
    }



    /**
     * Saves the address as "add" or "update", depending on addressId. On success it either shows a
     * server correction and stays on the page, or checks delivery and finishes.
     */
    public void putAddress(DeliverAddress address, boolean shouldCompute) {
        // Copying both ids from the loaded address makes the server update that record. In add
        // mode there is nothing to copy.
        if (deliverAddress != null) {
            address.setId(deliverAddress.getId());
            address.setAddressId(deliverAddress.getAddressId());
        }
        AppLogger.logInfo("Address", TAG, true, "putAddress: %s", address);

        AddressApiClient.getInstance().putAddress(getLifecycle(), bizScene, bizExtInfo, bizCustomInfos, address, getOperation(), shouldCompute, AddressRecognitionHelper.getAddressImportType(selectFrom, searchResult, address), new LoadingCallback<AddressCorrection>(getContext()) {
            @Override
            public void onSuccess(AddressCorrection putter) {
                onPutAddressLoaded(putter);
            }

            public void onPutAddressLoaded(AddressCorrection putter) {
                LocationMonitor.AddressLogger.logAddressEditEvent(getPopupName(), true, "SUCCESS", bizScene);
                trackDetermine(address, 0);
                // A null response is logged and the page stays open, with no toast.
                if (putter == null) {
                    AppLogger.logWarn("Address", TAG, true, "putter is null");
                    return;
                }
                CorrectPopup correct = putter.getCorrect();
                if (correct != null) {
                    // After a correction popup, the next save is sent with shouldCompute false.
                    shouldPutAddress = false;
                    AppLogger.logInfo("Address", TAG, true, "putAddress, show correctPopup");
                    showCorrectPopup(correct);
                } else {
                    checkDeliveryAndFinish(putter.getAddress());
                }
            }

            @Override
            public void onFailure(int retCode, Map headers, MtopRetCode retError) {
                LocationMonitor.AddressLogger.logAddressEditEvent(getPopupName(), false, retError.getRetCode(), bizScene);
                AppLogger.logInfo("Address", TAG, true, "%s failure: %s",
                        isAddMode(), address.getAddressIdString());
                trackDetermine(address, 2);
                // The message starts as the server's text and is replaced by the network error
                // text, or else by the rate-limit text. It is shown in a dialog that cannot be
                // dismissed by back.
                String msg = retError.getRetMsg();
                if (retError.isNetworkError()) {
                    msg = getString(R.string.address_message_network_error);
                } else if (WifiHelper.isNotRateLimited(retCode, retError.getRetCode())) {
                    msg = getString(R.string.address_message_flow_limit);
                }
                DialogDisplayer.showDialog(DesignDialog.builder(getContext())
                        .setCloseVisible(ElderDensityUtils.isElderModeEnabled())
                        .setCancelable(false)
                        .setTitle("温馨提示")
                        .setContent(msg)
                        .setPositiveText("知道了")
                        .build());
            }
        });
    }


    /**
     * Shows a server-suggested correction. Only its confirm button changes the form, through
     * onCorrectPopupAction.
     */
    private void showCorrectPopup(CorrectPopup correct) {
        AddressCorrectPopup popup = new AddressCorrectPopup(getContext());
        popup.bindCorrection(correct);
        popup.setClickListener(this::onCorrectPopupAction);
        DialogDisplayer.showDialog(popup);
    }

    /**
     * The suggested Poi2 is wrapped as a PoiSearchResult so it goes through the same AOI lookup as
     * a POI picked by the user.
     */
    private void onCorrectPopupAction(View v, CorrectPopup.PopupButton button, Poi2 poi) {
        if (button.isConfirm()) {
            applySelectedPoi(new PoiSearchResult(poi));
        }
    }

    /**
     * Starts from the plain address and overwrites it with airport data. The area name becomes the
     * address, the sub-POI detail becomes the house detail, and the sub-POI supplies id, name and
     * coordinates. SecurityInfo holds its name and a 1/0 security-check flag.
     */
    private DeliverAddress buildAirportAddress() {
        DeliverAddress address = buildDeliverAddress();
        if (selectedPoi == null) {
            return address;
        }
        address.setAddress(aoiInfo.getAoiName());
        address.setAddressDetail(selectedPoi.getDetailName());
        address.setPoiId(selectedPoi.getPoiId());
        address.setPoiName(selectedPoi.getName());
        SecurityInfo poiExtra = new SecurityInfo();
        poiExtra.setName(selectedPoi.getName());
        AirportAddressInfo addressArea = selectedPoi.getAddressArea();
        // The flag is 1 only when an address area exists and reports a security check. It is 0
        // otherwise.
        poiExtra.setSecurityCheck(addressArea != null && addressArea.getSecurityCheck() ? 1 : 0);
        address.setPoiExtra(poiExtra);
        address.setLatitude(selectedPoi.getLatitude());
        address.setLongitude(selectedPoi.getLongitude());
        if (!TextUtils.isEmpty(geoHash)) {
            address.setGeoHash(geoHash);
            // An airport sub-POI is never saved as a custom POI.
            address.setIsCustomPoi(false);
        }
        if (!TextUtils.isEmpty(aoiInfo.getAoiId())) {
            address.setAoiId(aoiInfo.getAoiId());
        }
        if (!TextUtils.isEmpty(cityId)) {
            address.setCityId(cityId);
        }
        return address;
    }


    /**
     * Sends the submit event. clickType is 0 after a successful save and 2 on validation or save
     * failure. A null address, as when a sub-POI is still missing, sends empty strings for the
     * address fields.
     */
    private void trackDetermine(DeliverAddress address, int clickType) {
        UTTrackerUtil.trackClick(getPageName(), "click_determine", createTrackParams()
                .put("poiid", address == null ? "" : address.getPoiId())
                .put("state", String.valueOf(clickType)).put("obtain", selectFrom)
                .put("requestId", requestId).put("poiName", address == null ? "" : address.getPoiName())
                .put("houseNumber", address == null ? "" : address.getAddressDetail()).put("contactName", address == null ? "" : address.getName())
                .put("phone", address == null ? "" : address.getPhone())
                .put("textRecognizeRequestId", searchResult != null ? searchResult.traceId : "")
                .put("rgcTraceID", AddressDeliveryUtil.getCurrentPoiId())
                .build(), new SpmParams(getSpmb(), "determine", 1));
    }

    /**
     * Checks in a fixed order and shows a toast for the first failure: address, contact name, name
     * length, phone, then the phone format.
     */
    public boolean validateAddress(DeliverAddress address) {
        if (address == null) {
            return false;
        }
        if (CommonUtils2.isBlank(address.getAddress())) {
            editView.showToast("请选择收货地址");
            return false;
        }
        if (CommonUtils2.isBlank(address.getName())) {
            editView.showToast("请填写联系人");
            return false;
        }
        String name = address.getName();
        // Measured in Java chars. A 12-character name passes, and 13 characters fail.
        if (name.length() > 12) {
            editView.showToast("请填写12字以内的姓名");
            return false;
        }
        if (CommonUtils2.isBlank(address.getPhone())) {
            editView.showToast("请填写手机号");
            return false;
        }
        // For area codes other than "86" and "+86", the only phone check is non-empty. Local
        // numbers must pass isPhoneNumber or match the masked form 1, two digits, four asterisks
        // and four digits, such as "138****1234".
        if (!("86".equals(editView.getAreaCodeView().getText().toString()))
                && !("+86".equals(editView.getAreaCodeView().getText().toString()))) {
            if (TextUtils.isEmpty(address.getPhone())) {
                editView.showToast("请填写合法的手机号");
                return false;
            }
        } else {
            if (!StringUtils2.isPhoneNumber(address.getPhone()) && !Pattern.matches("^1\\d{2}\\*{4}\\d{4}$", address.getPhone())) {
                editView.showToast("请填写合法的手机号");
                return false;
            }
        }
        return true;
    }

    private String extractDigits(String addressDetail) {
        if (!TextUtils.isEmpty(addressDetail)) {
            Pattern pattern = Pattern.compile("\\d");
            Matcher matcher = pattern.matcher(addressDetail);
            if (matcher.find()) {
                return addressDetail.substring(matcher.start());
            }
        }
        return "";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and missing data are ignored, so the earlier selection stays.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_SELECT_POI:
                    // Same field updates as selectAirportPoi. The geohash is re-encoded from the
                    // picked coordinates, and the submit button is refreshed because a sub-POI now
                    // exists.
                    selectedPoi = AddressRouter.getAirportPoi(data);
                    editView.setAirportArea(selectedPoi.getDetailName());
                    geoHash = LocationUtils2.encodeGeoHash(selectedPoi.getLatitude(), selectedPoi.getLongitude());
                    latLng = new LatLng(selectedPoi.getLatitude(), selectedPoi.getLongitude());
                    poiId = selectedPoi.getPoiId();
                    cityId = selectedPoi.getCityId();
                    editView.refreshSubmitButton();
                    break;
            }
        }
    }

    /**
     * Back in add mode is tracked first. If the form is complete enough to submit, a
     * save-or-discard dialog is shown. In add mode with recognition results showing, a discard
     * confirmation is shown. Otherwise the page closes with a cancelled result.
     */
    @Override
    public void onBackPressed() {

        if (isAddMode()) {
            UTTrackerUtil.trackClick(getPageName(), "", createTrackParams()
                    .put("information", editView.buildSourceCode(aoiInfo, selectedPoi, selectFrom))
                    .put("obtain", selectFrom).build(),
                    new SpmParams(getSpmb(), "cx110339", "dx118979"));
        }
        if (isAddMode() && editView.isSubmittable(true)) {
            SpannableString content = new SpannableString("填写的信息可完成新增地址，如遇到问题可点此反馈问题");
            // The clickable span covers characters 19 to 24, the last six of the 25-character
            // message, and opens the feedback URL. Changing the text means moving these indices
            // too.
            content.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    SchemeDispatcher.dispatchUrl(getContext(), AddressConfig.getInstance().getAddFeedbackUrl());
                    UTTrackerUtil.trackClick(getPageName(), "", createTrackParams()
                            .build(), new SpmParams(getSpmb(), "cx116283", "dx174387"));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Opaque orange link color with no underline, replacing the default link
                    // styling.
                    ds.setColor(0xFFFF6200);
                    ds.setUnderlineText(false);
                }
            }, 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            DialogDisplayer.showDialog(DesignDialog.builder(this)
                    .setCloseVisible(ElderDensityUtils.isElderModeEnabled())
                    .setOutsideCancelable(false)
                    .setCancelable(false)
                    .setTitle("确认放弃新增地址？")
                    .setContent(content)
                    .setNegativeText("放弃新增")
                    .setPositiveText("保存地址")
                    .setNegativeListener(this::onDiscardClick)
                    .setPositiveListener(this::onSaveClick)
                    .build());
            UTTrackerUtil.trackExpo(getPageName(), "", createTrackParams()
                    .build(), new SpmParams(getSpmb(), "cx116283", ""));
            UTTrackerUtil.trackExpo(getPageName(), "", createTrackParams()
                    .build(), new SpmParams(getSpmb(), "cx116283", "dx174387"));
        } else {
            // The empty addressId test is the same add-mode condition as isAddMode. This branch is
            // reached when the form is not yet submittable.
            if (TextUtils.isEmpty(addressId) && editView.isRecognitionShowing()) {
                DialogDisplayer.showDialog(DesignDialog.builder(getContext())
                        .setOutsideCancelable(false)
                        .setShowCloseIcon(true)
                        .setTitle("确定要放弃新增地址？")
                        .setNegativeText("取消")
                        .setPositiveText("确定")
                        .setNegativeListener(DialogDisplayer::dismissDialog)
                        .setPositiveListener(this::onConfirmDiscard)
                        .build());
            } else {
                finishEditing();
            }
        }
    }

    private void onDiscardClick(DesignDialog dialog) {
        UTTrackerUtil.trackClick(getPageName(), "", createTrackParams()
                .build(), new SpmParams(getSpmb(), "cx116283", "dx128107"));
        DialogDisplayer.dismissDialog(dialog);
        finishEditing();
    }

    /**
     * Saving from the back dialog runs the normal submit, so validation and the airport-area check
     * still apply.
     */
    private void onSaveClick(DesignDialog dialog) {
        UTTrackerUtil.trackClick(getPageName(), "", createTrackParams()
                .build(), new SpmParams(getSpmb(), "cx116283", "dx128115"));
        DialogDisplayer.dismissDialog(dialog);
        onSubmitClick();
    }

    private void onConfirmDiscard(DesignDialog dialog) {
        finishEditing();
    }

    /**
     * Sets a cancelled result before calling super.onBackPressed, so the caller receives it. A
     * cancel event is posted only when a tag was given.
     */
    private void finishEditing() {
        AppLogger.logInfo("Address", TAG, true, "executeOnBackPressed");
        setActivityResult(null, 0, null, Activity.RESULT_CANCELED);
        super.onBackPressed();
        if (!TextUtils.isEmpty(tag)) {
            postCancelEvent(new AddressSelectEvent(tag, buildEventParams(), buildEmptyEventParams()));
        }
    }

    private void finishWithPoi(PoiSearchResult poi) {
        AppLogger.logInfo("Address", TAG, true, "postPoi: %s, %s",
                poi == null ? "" : poi.getId(), poi == null ? "" : poi.getName());
        finishWithResult(null, 1, poi);
    }

    /**
     * A null address, after a delete or failed save, finishes with status -1. Otherwise a newly
     * added address is cached with the current elapsed time, and the delivery check sets the
     * status code sent back.
     */
    private void checkDeliveryAndFinish(DeliverAddress address) {
        if (address == null) {
            finishWithResult(null, -1, null);
        } else {
            if (isAddMode() && addressService != null) {
                addressService.saveAddressCache(String.valueOf(address.getAddressId()), SystemClock.elapsedRealtime());
            }
            AddressApiClient.getInstance().getDeliveryInfo(getLifecycle(),
                    bizScene, bizExtInfo, String.valueOf(address.getLatitude()), String.valueOf(address.getLongitude()), address.getPoiId(),
                    new LoadingCallback<DeliveryInfoHolder>(getContext()) {
                        @Override
                        public void onSuccess(DeliveryInfoHolder holder) {
                            onDeliveryInfoLoaded(holder);
                        }

                        public void onDeliveryInfoLoaded(DeliveryInfoHolder holder) {
                            LocationMonitor.AddressLogger.logAddressDeliveryEvent(getPopupName(), true, "SUCCESS", bizScene);
                            // Status mapping: no delivery info or a failed request gives 0.
                            // Outside the delivery area gives 3. Not over the delivery amount
                            // gives 1. Over the amount with moreAgentFee gives 2. Otherwise it
                            // gives 0.
                            if (holder == null || holder.getDeliverInfo() == null) {
                                finishWithResult(address, 0, null);
                                return;
                            }
                            DeliveryFeeInfo delivery = holder.getDeliverInfo();
                            if (!delivery.isInDeliverArea) {
                                finishWithResult(address, 3, null);
                            } else if (!delivery.overDeliverAmount) {
                                finishWithResult(address, 1, null);
                            } else if (delivery.moreAgentFee) {
                                finishWithResult(address, 2, null);
                            } else {
                                finishWithResult(address, 0, null);
                            }
                        }

                        @Override
                        public void onFailure(MtopRetCode retCode) {
                            LocationMonitor.AddressLogger.logAddressDeliveryEvent(getPopupName(), false, retCode.getRetCode(), bizScene);
                            finishWithResult(address, 0, null);
                        }
                    });
        }
    }

    /**
     * Reports success to the caller through the activity result and, when a tag exists, an
     * AddressSelectEvent that carries the same status, address and POI.
     */
    private void finishWithResult(DeliverAddress address,
                                  int deliverStatus,
                                  PoiSearchResult poi) {
        setActivityResult(address, deliverStatus, poi, Activity.RESULT_OK);
        finish();
        if (!TextUtils.isEmpty(tag)) {
            postEvent(new AddressSelectEvent(tag, buildEventParams(), buildEmptyEventParams(), deliverStatus, address, poi));
        }
    }

    /**
     * The extras keys are the contract with callers: "addressEdit", "userActionType" and
     * "addressPoi". A null address or POI is still put.
     */
    private void setActivityResult(DeliverAddress address, int deliverStatus, PoiSearchResult searchResult, int resultCode) {
        Intent result = new Intent();
        result.putExtra("addressEdit", address);
        result.putExtra("userActionType", deliverStatus);
        result.putExtra("addressPoi", searchResult);
        setResult(resultCode, result);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs the reload at most once per set flag. After returning from the login page, a
        // logged-in user gets the address loaded and a logged-out user closes the page.
        if (needReload.compareAndSet(true, false)) {
            if (accountService2.isLoggedIn()) {
                loadEditAddress();
            } else {
                finish();
            }
        }
        // The flag is armed only while logged out and unfocused, so losing focus to the login page
        // triggers the check when focus returns.
        needReload.set(!accountService2.isLoggedIn() && !hasFocus);
    }

    @Override
    protected void onPause() {
        ElderDensityUtils.disableElderMode(this, this);
        super.onPause();
    }

    /**
     * Before stopping, records which form fields are filled from a fresh snapshot of the form.
     * Then the reload flag is armed if the user is logged out.
     */
    @Override
    protected void onStop() {
        ElderDensityUtils.disableElderModeForPage(this, this);

        DeliverAddress address = new DeliverAddress();
        editView.collectAddress(address);
        // The argument is whether the address text is non-empty.
        checkHouseNumber(!TextUtils.isEmpty(address.getAddress()));
        setHasAirport(selectedPoi != null);
        setHasDetail(!TextUtils.isEmpty(address.getAddressDetail()));
        setHasTag(!TextUtils.isEmpty(address.getTagName()));
        setHasName(!TextUtils.isEmpty(address.getName()));
        setHasPhone(!TextUtils.isEmpty(address.getPhone()));
        super.onStop();
        // Set after super.onStop, so a logged-out user coming back to this page goes through the
        // onWindowFocusChanged reload or finish.
        needReload.set(!accountService2.isLoggedIn());
    }

    @Override
    protected void onDestroy() {
        ElderDensityUtils.disableElderModeForList(this, this);
        super.onDestroy();
    }


    @Override
    protected void prepareTrackParams(ParamsBuilder builder) {
        // Every tracking builder gets the business scene and whether the page is in add mode.
        builder.put("bizType", bizScene).put("add", Boolean.toString(isAddMode()));
    }

    /**
     * addressId is the only signal for the mode. An empty or null id means a new address.
     */
    public boolean isAddMode() {
        return TextUtils.isEmpty(addressId);
    }

    private String getOperation() {
        return isAddMode() ? "add" : "update";
    }

    private String getPopupName() {
        return isAddMode() ? "addPopup" : "editPopup";
    }

    /**
     * Payload for AddressSelectEvent. It echoes the caller's tag, address id and business info, so
     * the receiver can match the event to its request.
     */
    private JSONObject buildEventParams() {
        return AddressEvent.builder()
                .put("tag", tag).put("addressId", addressId)
                .put("bizScene", bizScene).putMap("bizExtInfo", bizExtInfo)
                .putMap("bizCustomInfos", bizCustomInfos).build();
    }

    private JSONObject buildEmptyEventParams() {
        return AddressEvent.builder().build();
    }

    /**
     * Page name and SPM b value are the add or edit variant, chosen by the same addressId test as
     * isAddMode.
     */
    @Override
    public String getPageName() {
        if (TextUtils.isEmpty(addressId)) {
            return "Page_Openaddressadd";
        }
        return "Page_Openaddressedit";
    }

    @Override
    public String getSpmb() {
        if (TextUtils.isEmpty(addressId)) {
            return "26573320";
        }
        return "26573325";
    }

    @Override
    protected String getPageName2() {
        return "EditPresenter";
    }
}
