package me.ele.address.app;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.R;
import me.ele.address.address.AddressManager;
import me.ele.address.entity.AddressCorrection;
import me.ele.address.entity.AddressSearchResult2;
import me.ele.address.entity.CorrectPopup;
import me.ele.address.entity.ReceiverInfo;
import me.ele.address.entity.RecommendInfo;
import me.ele.address.entity.TitledLink;
import me.ele.address.monitor.AddressMonitor;
import me.ele.address.util.AddressApiClient;
import me.ele.address.util.AddressConfig;
import me.ele.address.util.AddressDeliveryUtil;
import me.ele.address.util.AddressModifyPopup;
import me.ele.address.util.AddressRecognitionHelper;
import me.ele.address.util.AddressTextWatcher;
import me.ele.address.util.ElderDensityUtils;
import me.ele.address.util.FlowLimitChecker;
import me.ele.address.util.PhoneNumberWatcher;
import me.ele.address.util.track.AddressFillingTracker;
import me.ele.address.widget.AddressToolbar;
import me.ele.address.widget.TextRecognitionView;
import me.ele.address.widget.VerifyView;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.application.ui.address.AddressChangeEvent;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.LoadingCallback;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.network.EmptyCallback;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.SecurityGuardHelper;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.airport.AirportAddressInfo;
import me.ele.component.airport.AirportPoi;
import me.ele.component.airport.AoiInfo;
import me.ele.design.dialog.DesignDialog;
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.service.CommonUtils2;
import me.ele.service.account.AccountService;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.address.event.ConfirmSearchedAddressEvent;
import me.ele.service.address2.LocationCorrection;
import me.ele.service.address2.Poi2;
import me.ele.service.address2.PoiListResult;
import me.ele.service.address2.PoiSearchResult;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.model.SecurityInfo;
import me.ele.service.booking.wrapper.AddressNote;
import me.ele.service.booking.wrapper.DefaultAddressHolder;
import me.ele.service.booking.wrapper.DeletedAddressHolder;
import me.ele.service.booking.wrapper.TitleHolder;

@Params({
        ":deliverAddress{deliver_address}",
        ":S{shop_id}",
        ":S{euc_address_id}",
        ":S{uic_address_id}",
        ":S{from_changeaddressactivity}",
        ":B{from_add_address}",
        ":S{bizType}",
        ":S{source_from}",
        ":S{bizCustomInfos}",
        ":S{poiId}",
        ":S{houseNumber}",
        ":S{finishUrl}",
        ":S{tempPoiId}",
        ":S{addressName}",
        ":S{fullAddress}",
        ":S{userSpecifiedPoiScheme}",
        ":D{latitude}",
        ":D{longitude}"
})
@RouterAlias("eleme://edit_address")
public class DeliverAddressEditActivityV3 extends AddressPage implements AddressFillingTracker {
    // Checked at the top of most methods and listener callbacks: when
    // AndroidInstantRuntime.support accepts the method's key, the call is forwarded through
    // ipc$dispatch with the receiver and arguments and the body below is skipped, so a
    // value-returning method returns whatever the dispatch returns.
    private static transient IpChange $ipChange;
    private static final String LOG_TAG = "DeliverAddressEditActivityV3";
    // Reported as the popsource of the recommended-address popup when locateCurrentPoi reuses the
    // POI held by AddressManager under the selected_first strategy.
    private static final String SOURCE_LOCAL = "local";
    // Reported as the popsource when the first nearby-search result drives the recommended-address
    // popup.
    private static final String SOURCE_SEARCH_NEARBY = "search_nearby";
    // Action registered by registerCoordinateReceiver; its receiver reads an extra named params as
    // JSON and acts only when the event field equals coordinateSelected.
    private static final String LBS_NOTIFICATION_ACTION = "NEBULANOTIFY_ALSC_GENERAL_LBS_NOTIFICATION";
    public static final String EXTRA_DELIVER_ADDRESS = "deliver_address";
    public static final String EXTRA_ADDRESS = "address";

    // Shows the recommendation's recText after contacts are prefilled; it is hidden again by the
    // first edit of a prefilled field or when a new country code arrives.
    protected TextView autoFillContactTip;
    protected RadioGroup tagRadioGroup;
    protected RadioButton homeRadio;
    protected RadioButton companyRadio;
    protected RadioButton schoolRadio;
    protected RadioButton sebRadio;
    protected RadioGroup genderRadioGroup;
    protected RadioButton maleRadio;
    protected RadioButton femaleRadio;
    protected Button submitButton;
    protected ImageView mapLocationIcon;
    protected View areaCodeView;
    protected TextView phoneAreaCodeText;
    // Saved address fetched in edit mode. Only handleEditSuccess assigns it, so it stays null in
    // add mode, and buildDeliverAddress, saveAddress, clearUserSpecifiedCoords, fillAddressForm,
    // fillDetailAddress and selectAirport each check it for null first.
    protected DeliverAddress deliverAddress;
    protected String shopId;
    protected boolean fromAddAddress;
    // Starts as the route extra and is replaced by the note of any incoming AddressNote; it is
    // passed to the feedback entry, to the search route and into the AddressNote posted after an
    // add.
    protected String fromChangeAddress;
    private TextView addressNoteText;
    private TextView coordinatesPopupAddressNote;
    private TextView coordinatesPopupDoorNote;
    private AlscLoadingDialog loadingDialog;
    // The first id is the euc address id and the second the uic address id. A non-null pair means
    // edit mode (see isAddMode), and both ids are then sent to getPersonalAddress and
    // deleteAddress.
    private Pair<String, String> addressIdPair;
    // Passed unchanged from the bizExtInfo extra to getPersonalAddress and putAddress;
    // bizCustomInfos below travels the same way.
    private String bizExtInfo;
    // Both receivers are one-shot: each unregisters every receiver of this page on its first
    // broadcast, and unregisterReceivers nulls the field, so non-null means a receiver is still
    // waiting.
    private BroadcastReceiver locationReceiver;
    private BroadcastReceiver countryCodeReceiver;
    // Set in handleEditSuccess when the saved action point's reason is 1 (location popup) or 0
    // (door popup). buildDeliverAddress then replaces the coordinates with latitude and longitude
    // and writes the matching reason. Confirming a searched address clears both flags.
    private boolean hasUserSpecifiedCoords;
    private boolean hasUserSpecifiedDoorCoords;
    // AOI id string copied from the saved address or the latest search result; it is sent with
    // both built addresses and copied onto the address returned by a successful save.
    private String aoiIds;
    private String checkPattern;
    private String bizCustomInfos;
    // Defaults to OTHER and is passed to every AddressApiClient call in this page that takes a
    // business type.
    private String bizType;
    // Route-supplied POI id. When it is non-empty it wins over recommended and located POIs. In
    // edit mode it replaces the saved location once the saved contact fields are filled.
    private String defaultPoiId;
    // Copied into the house-number field once in onCreate; a later edit-address response can
    // overwrite or empty it.
    private String houseNumber;
    // Dispatched through SchemeDispatcher by finishWithResult after a successful save or delete;
    // when it is empty the page only finishes.
    private String finishUrl;
    // A non-null airportAoi puts the form in airport mode. Submitting then requires
    // selectedAirportPoi, a sub-area picked from airportAoi's POI list, and the address is built
    // by buildAirportAddress.
    private AoiInfo airportAoi;
    private AirportPoi selectedAirportPoi;
    // Location of the current place, written by applyPoi, applyPlainAddress, fillAddressForm,
    // selectAirport, onAirportSelected and showSearchedAddress, and read by buildDeliverAddress,
    // where a non-null latLng overrides the coordinates decoded from geoHash.
    private String geoHash;
    private LatLng latLng;
    private String poiId;
    private String cityId;
    // Last non-null text-recognition response. Its traceId goes into submit tracking, and it is
    // one input to the import type sent with putAddress.
    private AddressSearchResult2 recognizeResult;
    private AMap aMap;
    private SupportMapFragment mapFragment;
    // Most recently built POI recommendation popup. Each showPoiPopupV1 or V2 call replaces it,
    // and setAddressDisplay dismisses it whenever a place is shown.
    private PopupWindow recommendPopup;
    // Experiment value read in onCreate with poi_popup_v1 as default. showPoiPopup maps
    // poi_popup_v1 and poi_popup_v2 to the two popup styles and shows nothing for no_popup, an
    // empty value or any other value.
    private String poiPopupType;
    // Route-supplied id of a user-created place. While it is non-empty, buildDeliverAddress sends
    // it as the POI id with coordinate source and reason 1 and with the route coordinates;
    // confirming a searched address sets it to null.
    private String tempPoiId;
    private String addressName;
    private String fullAddress;
    // Start as the route coordinates (0.0 when absent). They are replaced by the saved coordinates
    // when the saved address has a qualifying action point, and by the coordinates of a
    // coordinateSelected broadcast.
    private double latitude;
    private double longitude;
    // Link opened by both coordinate popups. It comes from the route or from the saved address's
    // action point, and setUserPoiScheme or setUserPoiSchemeWithStreet rewrite it after a
    // coordinate is picked.
    private String userSpecifiedPoiScheme;
    protected ViewGroup containerLayout;
    protected AddressToolbar toolbar;
    protected ScrollView scrollView;
    protected TextRecognitionView textRecognitionView;
    protected View addressLayout;
    protected View coordinatesPopupLayout;
    protected View coordinatesPopupDoorLayout;
    protected TextView poiNameText;
    protected TextView addressDetailText;
    protected View houseNumberLayout;
    protected EditText houseNumberEdit;
    @Deprecated
    protected EditText houseNumberEditCompat;
    protected View clearHouseNumberLayout;
    protected View airportLayout;
    protected View airportValueLayout;
    protected TextView airportAreaText;
    protected View clearPersonNameLayout;
    protected EditText personNameEdit;
    protected EditText phoneEdit;
    protected View clearPhoneLayout;
    protected VerifyView verifyPhoneView;
    protected AccountService accountService = BaseApplication.getInstance(AccountService.class);
    protected AddressService addressService = BaseApplication.getInstance(AddressService.class);
    // Tracking source: default 2, overridden by the source_from extra, and added to every tracking
    // call through prepareTrackParams.
    private String sourceFrom = "2";
    // Sent as needCheck with putAddress. A save that returns a correction popup sets it false, so
    // the next save of the form is not checked again; confirming a search result that did not come
    // from that popup sets it back to true.
    private boolean checkCorrection = true;
    // How the current place was obtained, reported as obtain: 0 at first, 1 from the
    // recommendation popup, 7 from the route POI, the search result's own value after a search, or
    // the recognition helper's value. When it is 8, applyPoi and setAddressMode do not open the
    // keyboard.
    private String selectFrom = "0";
    // Set once the place row is tapped; buildTrackInfo then reports 7 instead of 0 when nothing is
    // filled in.
    private boolean clickedAddressText = false;
    // Tapping an already checked radio button unchecks it; the smart-cabinet tag only shows a hint
    private View.OnTouchListener radioTouchListener = new View.OnTouchListener() {
        private static transient IpChange $ipChange;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "90987")) {
                return (Boolean) change.ipc$dispatch("90987", new Object[]{this, view, event});
            }
            // The actions compared below are MotionEvent.ACTION_UP (1) and ACTION_CANCEL (3).
            int action = event.getAction();
            // The smart-cabinet tag consumes every touch, so the user can never toggle it by hand;
            // only setAddressMode checks it, and lifting the finger shows a hint toast for 2
            // seconds.
            if (view.getId() == R.id.rbtn_seb) {
                if (action == 1) {
                    NaiveToast.makeTextRes(DeliverAddressEditActivityV3.this.getContext(), R.string.address_seb_clk_message, 2000)
                            .show();
                }
                return true;
            }
            // Lifting the finger on an already checked tag or gender button turns the event into a
            // cancel before passing it on, so the button drops its pressed state without clicking.
            // The whole group is then cleared, and its change listener runs with -1, which means
            // no tag or no gender. Returning false in every other case lets the normal click check
            // the button.
            if (action == 1) {
                RadioButton button = (RadioButton) view;
                RadioGroup parent = (RadioGroup) view.getParent();
                if (button.isChecked()) {
                    event.setAction(3);
                    button.onTouchEvent(event);
                    parent.clearCheck();
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91691")) {
            change.ipc$dispatch("91691", new Object[]{this, bundle});
            return;
        }
        // Elder-mode scaling is applied before the layout is inflated below; the same 1.23 factor
        // is used again for the page and list variants in onStart and onResume.
        ElderDensityUtils.enableElderModeScaled(this, this, 1.23F);
        setupImmersiveStatusBar();
        Bundle extras = getIntent().getExtras();
        // Without extras every field keeps its declared default and addressIdPair stays null, so
        // the page opens in add mode.
        if (extras != null) {
            String eucAddressId = extras.getString("euc_address_id", "");
            String uicAddressId = extras.getString("uic_address_id", "");
            // Either id alone is enough: an empty euc id with a non-empty uic id still builds the
            // pair and selects edit mode.
            if (!TextUtils.isEmpty(eucAddressId) || !TextUtils.isEmpty(uicAddressId)) {
                addressIdPair = new Pair<>(eucAddressId, uicAddressId);
            }
            // Fallback when neither id extra was given. A serialized address extra supplies both
            // ids, and its presence alone selects edit mode even when the ids it returns are
            // empty.
            if (addressIdPair == null) {
                DeliverAddress address = (DeliverAddress) extras.getSerializable("deliver_address");
                if (address != null) {
                    addressIdPair = new Pair<>(address.getIdString(), address.getAddressIdString());
                }
            }
            shopId = extras.getString("shop_id");
            fromAddAddress = extras.getBoolean("from_add_address");
            fromChangeAddress = extras.getString("from_changeaddressactivity");
            bizExtInfo = extras.getString("bizExtInfo");
            bizCustomInfos = extras.getString("bizCustomInfos");
            // These extras fall back to literal defaults; latitude and longitude below take
            // getDouble's default of 0.0 when missing.
            sourceFrom = extras.getString("source_from", "2");
            bizType = extras.getString("bizType", "OTHER");
            defaultPoiId = extras.getString("poiId", "");
            houseNumber = extras.getString("houseNumber", "");
            finishUrl = extras.getString("finishUrl", "");
            tempPoiId = extras.getString("tempPoiId", "");
            addressName = extras.getString("addressName", "");
            fullAddress = extras.getString("fullAddress", "");
            latitude = extras.getDouble("latitude");
            longitude = extras.getDouble("longitude");
            userSpecifiedPoiScheme = extras.getString("userSpecifiedPoiScheme", "");
            AppLogger.logInfo("Address", LOG_TAG, true, "mTempPoiId: " + tempPoiId + ", mDefaultPoiId: " + defaultPoiId);
        }
        // The popup experiment is read once here and tracked straight away; showPoiPopup later
        // reads the same stored value.
        poiPopupType = (String) AbTestHelper.getActivatedValueNew("add_address_poi_popup", "poiPopup", "poi_popup_v1");
        trackPoiPopup(poiPopupType);
        // The extras are read before super.onCreate, so addressIdPair, and with it isAddMode,
        // getPageName and getSpmb, already gives its final answer to all code that runs from here
        // on.
        super.onCreate(bundle);
        putParams(createTrackParams().build());
        // The filling flags start fresh here; onStop reports them again from the field contents.
        resetFillings();
        // The layout must be set before findViews runs, and findViews before initViews and
        // adaptElderMode, which use the views it finds.
        setContentView(R.layout.address_activity_edit_deliver_address);
        UTTrackerUtil.trackExpo(getPageName(), "exposure_Addressconfirm", createTrackParams().build(),
                new SpmParams(getSpmb(), "Addressconfirm", 1));
        findViews();
        initViews();
        adaptElderMode();
        // The map must exist before loading starts, because the success paths call moveMapTo and
        // setMapVisible.
        initMap();
        // With combined recommendation enabled, one request returns both a POI and a contact, and
        // it also calls loadDefaultPoi when only a temp POI id is given. Otherwise contacts are
        // fetched alone, and the place comes from initNewAddress, which loads the route POI only
        // for a non-empty defaultPoiId.
        if (AddressConfig.getInstance().isMtopAddressRecommendEnabled()) {
            loadRecommendPoiAndContact();
        } else {
            loadRecommendContacts();
            initNewAddress();
        }
        // Filled after the loads above have started. In edit mode with a route POI,
        // handleEditSuccess empties this field again; without one, fillDetailAddress overwrites it
        // with the saved detail.
        if (!TextUtils.isEmpty(houseNumber)) {
            houseNumberEdit.setText(houseNumber);
        }
        // Does nothing in add mode.
        loadEditAddress();
        bindPhoneAreaWatcher();
        // Sets the first button look from whatever has been filled synchronously so far.
        updateSubmitButton();
    }

    private void findViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91330")) {
            change.ipc$dispatch("91330", new Object[]{this});
            return;
        }
        containerLayout = (ViewGroup) findViewById(R.id.layout_container);
        toolbar = (AddressToolbar) findViewById(R.id.toolbar);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        textRecognitionView = (TextRecognitionView) findViewById(R.id.text_recognition);
        addressLayout = findViewById(R.id.layout_address);
        poiNameText = (TextView) findViewById(R.id.tv_address_poi);
        addressDetailText = (TextView) findViewById(R.id.tv_address_detail);
        addressNoteText = (TextView) findViewById(R.id.tv_address_note);
        houseNumberLayout = findViewById(R.id.layout_house_number);
        houseNumberEdit = (EditText) findViewById(R.id.edt_house_number);
        houseNumberEditCompat = houseNumberEdit;
        clearHouseNumberLayout = findViewById(R.id.layout_clear_house_number);
        airportLayout = findViewById(R.id.layout_airport);
        airportValueLayout = findViewById(R.id.layout_airport_value);
        airportAreaText = (TextView) findViewById(R.id.tv_airport_area);
        clearPersonNameLayout = findViewById(R.id.layout_person_clear);
        personNameEdit = (EditText) findViewById(R.id.edt_person_name);
        phoneEdit = (EditText) findViewById(R.id.edt_phone);
        clearPhoneLayout = findViewById(R.id.layout_phone_clear);
        verifyPhoneView = (VerifyView) findViewById(R.id.verify_phone_view);
        autoFillContactTip = (TextView) findViewById(R.id.auto_fill_contact_tip);
        tagRadioGroup = (RadioGroup) findViewById(R.id.rg_group_tag);
        homeRadio = (RadioButton) findViewById(R.id.rbtn_home);
        companyRadio = (RadioButton) findViewById(R.id.rbtn_company);
        schoolRadio = (RadioButton) findViewById(R.id.rbtn_school);
        sebRadio = (RadioButton) findViewById(R.id.rbtn_seb);
        genderRadioGroup = (RadioGroup) findViewById(R.id.rtb_group_gender);
        maleRadio = (RadioButton) findViewById(R.id.rbtn_male);
        femaleRadio = (RadioButton) findViewById(R.id.rbtn_female);
        submitButton = (Button) findViewById(R.id.btn_submit);
        mapLocationIcon = (ImageView) findViewById(R.id.iv_map_location);
        coordinatesPopupLayout = findViewById(R.id.layout_coordinates_popup);
        coordinatesPopupDoorLayout = findViewById(R.id.layout_coordinates_popup_door);
        coordinatesPopupAddressNote = (TextView) findViewById(R.id.tv_coordinates_popup_address_note);
        coordinatesPopupDoorNote = (TextView) findViewById(R.id.tv_coordinates_popup_address_note_door);
        areaCodeView = findViewById(R.id.tv_areaCode);
        phoneAreaCodeText = (TextView) findViewById(R.id.tv_phone_areaCode);
    }

    @Override
    protected void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91721")) {
            change.ipc$dispatch("91721", new Object[]{this});
            return;
        }
        // onStart, onResume, onPause, onStop and onDestroy switch the page, list and general elder
        // scaling on and off around the superclass calls.
        ElderDensityUtils.enableElderModeForPageScaled(this, this, 1.23F);
        super.onStart();
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91718")) {
            change.ipc$dispatch("91718", new Object[]{this});
            return;
        }
        ElderDensityUtils.enableElderModeForListScaled(this, this, 1.23F);
        super.onResume();
    }

    @Override
    protected void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91715")) {
            change.ipc$dispatch("91715", new Object[]{this});
            return;
        }
        ElderDensityUtils.disableElderMode(this, this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91725")) {
            change.ipc$dispatch("91725", new Object[]{this});
            return;
        }
        ElderDensityUtils.disableElderModeForPage(this, this);
        // Before stopping, records for each part whether it holds a value: place name, airport
        // sub-area, house number, tag, contact name and phone.
        setAddressFilling(!TextUtils.isEmpty(poiNameText.getText().toString()));
        setAirportFilling(selectedAirportPoi != null);
        setHouseNumberFilling(!TextUtils.isEmpty(houseNumberEdit.getText().toString()));
        setLabelFilling(!TextUtils.isEmpty(getTagName()));
        setContactsFilling(!TextUtils.isEmpty(personNameEdit.getText().toString()));
        setPhoneNumberFilling(!TextUtils.isEmpty(phoneEdit.getText().toString()));
        super.onStop();
    }

    private void onToolbarBack(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91449")) {
            change.ipc$dispatch("91449", new Object[]{this, view});
            return;
        }
        onBackPressed();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91915")) {
            change.ipc$dispatch("91915", new Object[]{this});
            return;
        }
        toolbar.setStartClickListener(view -> onToolbarBack(view));
        // Edit mode gets the modify title and a delete action in the toolbar; add mode gets the
        // feedback entry instead.
        if (!isAddMode()) {
            toolbar.setTitle(R.string.address_title_modify_address);
            toolbar.setEndIcon(R.drawable.address_toolbar_menu_delete);
            toolbar.setEndContentDescription(getText(R.string.address_menu_delete_address));
            toolbar.setEndClickListener(view -> onDeleteMenuClick(view));
            View endLayout = toolbar.getEndLayout();
            if (endLayout != null) {
                // Accessibility services announce the delete icon's layout as a Button.
                ViewCompat.setAccessibilityDelegate(endLayout, new AccessibilityDelegateCompat() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "90869")) {
                            change.ipc$dispatch("90869", new Object[]{this, view, info});
                            return;
                        }
                        super.onInitializeAccessibilityNodeInfo(view, info);
                        info.setClassName(Button.class.getName());
                    }
                });
            }
        } else {
            toolbar.setTitle(R.string.address_title_add_address);
            setupFeedbackEntry(toolbar, fromChangeAddress);
        }
        // Recognized text goes to recognizeAddressText, which asks the server for matching POIs
        // and contact fields.
        textRecognitionView.setRecognitionListener(text -> recognizeAddressText(text));
        addressLayout.setOnClickListener(view -> onAddressLayoutClick(view));
        airportValueLayout.setOnClickListener(view -> onAirportValueClick(view));
        houseNumberEdit.setOnClickListener(view -> onHouseNumberClick(view));
        personNameEdit.setOnClickListener(view -> onPersonNameClick(view));
        phoneEdit.setOnClickListener(view -> onPhoneClick(view));
        submitButton.setOnClickListener(view -> onSubmitClick(view));
        areaCodeView.setOnClickListener(view -> onAreaCodeClick(view));
        trackPhoneAreaExpo();
        // The created-place popup is shown only when both a temp POI id and a link to open are
        // present, and its two exposure events are reported.
        if (!TextUtils.isEmpty(tempPoiId) && !TextUtils.isEmpty(userSpecifiedPoiScheme)) {
            AppLogger.logInfo("Address", LOG_TAG, true,
                    "mTempPoiId: " + tempPoiId + ", mUserSpecifiedPoiScheme: " + userSpecifiedPoiScheme);
            coordinatesPopupLayout.setVisibility(0);
            UTTrackerUtil.trackExpo(getPageName(), "", createTrackParams().build(), new SpmParams(getSpmb(), "cx202180", ""));
            UTTrackerUtil.trackExpo(getPageName(), "", createTrackParams().build(),
                    new SpmParams(getSpmb(), "cx202180", "dx293676"));
        }
        coordinatesPopupLayout.setOnClickListener(view -> onCoordinatesPopupClick(view));
        coordinatesPopupDoorLayout.setOnClickListener(view -> onCoordinatesDoorPopupClick(view));
        // Each clear button is bound to its field; the shared watcher bindClearButton adds also
        // refreshes the submit button on every edit.
        bindClearButton(houseNumberEdit, clearHouseNumberLayout);
        bindClearButton(personNameEdit, clearPersonNameLayout);
        bindClearButton(phoneEdit, clearPhoneLayout);
        tagRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                IpChange change = $ipChange;
                boolean support = AndroidInstantRuntime.support(change, "92148");
                // label starts at 2, which the company button keeps. Home gives 1, school 3 and
                // smart cabinet 4, while a cleared group (-1) or any other id gives 0.
                int label = 2;
                if (support) {
                    change.ipc$dispatch("92148", new Object[]{this, group, checkedId});
                    return;
                }
                DeliverAddressEditActivityV3.this.trackClicked();
                if (checkedId == R.id.rbtn_home) {
                    label = 1;
                } else if (checkedId != R.id.rbtn_company) {
                    if (checkedId == R.id.rbtn_school) {
                        label = 3;
                    } else if (checkedId == R.id.rbtn_seb) {
                        label = 4;
                    } else {
                        label = 0;
                    }
                }
                UTTrackerUtil.trackClick(DeliverAddressEditActivityV3.this.getPageName(), "click_label",
                        DeliverAddressEditActivityV3.this.createTrackParams().put("label", Integer.toString(label)).build(),
                        new SpmParams(DeliverAddressEditActivityV3.this.getSpmb(), "label", label));
            }
        });
        // All six tag and gender buttons share the toggle-off touch handling in
        // radioTouchListener.
        homeRadio.setOnTouchListener(radioTouchListener);
        companyRadio.setOnTouchListener(radioTouchListener);
        schoolRadio.setOnTouchListener(radioTouchListener);
        sebRadio.setOnTouchListener(radioTouchListener);
        genderRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onGenderChanged(group, checkedId));
        maleRadio.setOnTouchListener(radioTouchListener);
        femaleRadio.setOnTouchListener(radioTouchListener);
        // Only the ten digits are accepted. Input type 3 is InputType.TYPE_CLASS_PHONE, which asks
        // for a phone keypad. showPhoneRecommendPopup later replaces the field's touch listener
        // but keeps this key listener.
        phoneEdit.setKeyListener(new NumberKeyListener() {
            private static transient IpChange $ipChange;

            @Override
            protected char[] getAcceptedChars() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "90861")) {
                    return (char[]) change.ipc$dispatch("90861", new Object[]{this});
                }
                return "0123456789".toCharArray();
            }

            @Override
            public int getInputType() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "90865")) {
                    return (Integer) change.ipc$dispatch("90865", new Object[]{this});
                }
                return 3;
            }
        });
        // One loading dialog is built here and shared by the reliability check and the save
        // request.
        loadingDialog = AlscLoadingDialog.createBuilder(this).build();
    }

    private void onDeleteMenuClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91456")) {
            change.ipc$dispatch("91456", new Object[]{this, view});
            return;
        }
        UTTrackerUtil.trackClick(getPageName(), "click_deleteadress", createTrackParams().build(),
                new SpmParams(getSpmb(), "deleteadress", 1));
        // The delete menu exists only in edit mode, so the confirm path can rely on addressIdPair
        // being set.
        showDeleteDialog();
    }

    private void onAddressLayoutClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91463")) {
            change.ipc$dispatch("91463", new Object[]{this, view});
            return;
        }
        openAddressSearch();
    }

    private void onAirportValueClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91475")) {
            change.ipc$dispatch("91475", new Object[]{this, view});
            return;
        }
        openAirportSelect();
    }

    private void onHouseNumberClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91489")) {
            change.ipc$dispatch("91489", new Object[]{this, view});
            return;
        }
        trackHouseNumberClick();
    }

    private void onPersonNameClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91496")) {
            change.ipc$dispatch("91496", new Object[]{this, view});
            return;
        }
        trackContactsClick();
    }

    private void onPhoneClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91518")) {
            change.ipc$dispatch("91518", new Object[]{this, view});
            return;
        }
        trackPhoneClick();
    }

    private void onSubmitClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91532")) {
            change.ipc$dispatch("91532", new Object[]{this, view});
            return;
        }
        submitAddress();
    }

    private void onAreaCodeClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91540")) {
            change.ipc$dispatch("91540", new Object[]{this, view});
            return;
        }
        openCountryCodeSelector();
    }

    private void onCoordinatesPopupClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91549")) {
            change.ipc$dispatch("91549", new Object[]{this, view});
            return;
        }
        onCoordinatesPopupTap();
    }

    private void onCoordinatesDoorPopupClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91555")) {
            change.ipc$dispatch("91555", new Object[]{this, view});
            return;
        }
        onDoorPopupTap();
    }

    private void onGenderChanged(RadioGroup group, int checkedId) {
        IpChange change = $ipChange;
        boolean support = AndroidInstantRuntime.support(change, "91565");
        int gender = 2;
        if (support) {
            change.ipc$dispatch("91565", new Object[]{this, group, checkedId});
            return;
        }
        if (checkedId == R.id.rbtn_male) {
            genderRadioGroup.setTag(R.id.rtb_group_gender, DeliverAddress.Gender.MALE);
            gender = 1;
        } else if (checkedId == R.id.rbtn_female) {
            genderRadioGroup.setTag(R.id.rtb_group_gender, DeliverAddress.Gender.FEMALE);
        } else {
            genderRadioGroup.setTag(R.id.rtb_group_gender, null);
            gender = 0;
        }
        UTTrackerUtil.trackClick(getPageName(), "click_Gender", createTrackParams().put("gender", Integer.toString(gender)).build(),
                new SpmParams(getSpmb(), "Gender", gender));
    }

    private void adaptElderMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91884")) {
            change.ipc$dispatch("91884", new Object[]{this});
            return;
        }
        ElderDensityUtils.applyStartMargin(this, addressLayout, 15);
        ElderDensityUtils.applyStartMargin(this, houseNumberEdit, 15);
        ElderDensityUtils.applyStartMargin(this, airportValueLayout, 15);
        ElderDensityUtils.applyStartMargin(this, tagRadioGroup, 15);
        ElderDensityUtils.applyStartMargin(this, personNameEdit, 15);
        ElderDensityUtils.applyStartMargin(this, phoneEdit, 15);
        ElderDensityUtils.applyStartMargin(this, genderRadioGroup, 5);
        ElderDensityUtils.applyStartMargin(this, femaleRadio, 4);
    }

    protected void showDeleteDialog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91964")) {
            change.ipc$dispatch("91964", new Object[]{this});
            return;
        }
        // Non-cancelable confirmation titled Delete address that asks whether to delete this
        // delivery address, with Cancel and Confirm; its elder mode follows the current setting.
        DialogDisplayer.showDialog(DesignDialog.builder(this).elderMode(ElderDensityUtils.isElderModeEnabled()).cancelable(false)
                .title((CharSequence) "删除地址")
                .message("确定删除该收货地址？").negativeText("取消").positiveText("确定")
                .onNegativeClick(dialog -> onDeleteCancel(dialog)).onPositiveClick(dialog -> onDeleteConfirm(dialog)).build());
        UTTrackerUtil.trackExpo(getPageName(), "exposure_deleteadresspop", createTrackParams().build(),
                new SpmParams(getSpmb(), "deleteadresspop", 1));
    }

    private void onDeleteCancel(DesignDialog dialog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91632")) {
            change.ipc$dispatch("91632", new Object[]{this, dialog});
            return;
        }
        // Only closes the dialog and records the cancel click.
        DialogDisplayer.dismissDialog(dialog);
        UTTrackerUtil.trackClick(getPageName(), "click_deleteadresspopcancel", createTrackParams().build(),
                new SpmParams(getSpmb(), "deleteadresspopcancel", 1));
    }

    private void onDeleteConfirm(DesignDialog dialog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91641")) {
            change.ipc$dispatch("91641", new Object[]{this, dialog});
            return;
        }
        DialogDisplayer.dismissDialog(dialog);
        // Reached only in edit mode, where addressIdPair is non-null; the euc and uic ids are sent
        // in that order.
        AddressApiClient.getInstance().deleteAddress(getLifecycle(), bizType, addressIdPair.first, addressIdPair.second,
                new LoadingCallback(getContext()) {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Object result) {
                handleDeleteSuccess((Void) result);
            }

            public void handleDeleteSuccess(Void unused) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "92219")) {
                    change.ipc$dispatch("92219", new Object[]{this, unused});
                    return;
                }
                // On success AddressDeliveryUtil.deleteAddress is told about the deletion for this
                // business type, the deletion is reported, and a DeletedAddressHolder carrying the
                // loaded address is posted before the page finishes.
                AddressDeliveryUtil.deleteAddress(DeliverAddressEditActivityV3.this.getApplicationContext(),
                        DeliverAddressEditActivityV3.this.bizType);
                AddressMonitor.reportDelete("edit", true, "SUCCESS");
                DeliverAddressEditActivityV3.this.postEventNow(new DeletedAddressHolder(DeliverAddressEditActivityV3.this.deliverAddress));
                DeliverAddressEditActivityV3.this.finish();
                // With a finishUrl the link is still dispatched; because the POI and address
                // passed are null, finishWithResult skips its address-service updates.
                if (!TextUtils.isEmpty(DeliverAddressEditActivityV3.this.finishUrl)) {
                    DeliverAddressEditActivityV3.this.finishWithResult((Poi2) null, (DeliverAddress) null);
                }
            }

            @Override
            public void onFailure(int code, Map map, MtopRetCode retCode) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "92211")) {
                    change.ipc$dispatch("92211", new Object[]{this, code, map, retCode});
                    return;
                }
                AddressMonitor.reportDelete("edit", false, retCode.getRetCode());
                // A flow-limited response shows the fixed flow-limit message; any other failure
                // shows the server's message, each for 2.5 seconds.
                if (FlowLimitChecker.isFlowLimit(code, retCode.getRetCode())) {
                    NaiveToast.makeActivityToast(DeliverAddressEditActivityV3.this.getString(R.string.address_message_flow_limit), 2500)
                            .show();
                } else {
                    NaiveToast.makeActivityToast(retCode.getRetMsg(), 2500).show();
                }
            }
        });
        UTTrackerUtil.trackClick(getPageName(), "click_deleteadresspopdelete", createTrackParams().build(),
                new SpmParams(getSpmb(), "deleteadresspopdelete", 1));
    }

    private void updateSubmitButton() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91993")) {
            change.ipc$dispatch("91993", new Object[]{this});
            return;
        }
        // The phone length is not checked here, so the button looks active once place, name and
        // phone are non-blank; submitAddress and validateAddress run the full checks. Only the
        // background changes: the text stays white (-1), and the button stays clickable in both
        // looks.
        if (isConfirmEnabled(false)) {
            Button button = submitButton;
            if (button != null) {
                button.setBackground(getResources().getDrawable(R.drawable.address_selector_button));
                submitButton.setTextColor(-1);
                return;
            }
        }
        Button button = submitButton;
        if (button != null) {
            button.setBackground(getResources().getDrawable(R.drawable.address_shape_button_light_grey));
            submitButton.setTextColor(-1);
        }
    }

    // Shows the clear button only while the field has focus and text
    private void bindClearButton(EditText editText, View clearView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91829")) {
            change.ipc$dispatch("91829", new Object[]{this, editText, clearView});
            return;
        }
        editText.addTextChangedListener(new AddressTextWatcher() {
            private static transient IpChange $ipChange;

            @Override
            public void afterTextChanged(Editable editable) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "91002")) {
                    change1.ipc$dispatch("91002", new Object[]{this, editable});
                    return;
                }
                // An empty field always hides the button. A non-empty one shows it only while
                // focused, so text set by code into an unfocused field leaves the button as it
                // was.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    clearView.setVisibility(8);
                } else if (editText.hasFocus()) {
                    clearView.setVisibility(0);
                }
                // Every edit of the house number, name or phone re-evaluates the submit button
                // here.
                DeliverAddressEditActivityV3.this.updateSubmitButton();
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "91189")) {
                    change1.ipc$dispatch("91189", new Object[]{this, view, hasFocus});
                    return;
                }
                String text = editText.getText().toString();
                if (hasFocus && !TextUtils.isEmpty(text)) {
                    clearView.setVisibility(0);
                } else {
                    clearView.setVisibility(8);
                }
            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "91145")) {
                    change1.ipc$dispatch("91145", new Object[]{this, view});
                    return;
                }
                // Setting empty text also fires the watcher above, which hides the button and
                // refreshes the submit button.
                editText.setText("");
                clearView.setVisibility(8);
            }
        });
    }

    private void initMap() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91887")) {
            change.ipc$dispatch("91887", new Object[]{this});
            return;
        }
        // The map fragment is looked up from the layout and must be present. With every gesture
        // and control switched off, the map only shows the places moveMapTo animates to.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map);
        aMap = mapFragment.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
    }

    private void setMapVisible(boolean visible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91834")) {
            change.ipc$dispatch("91834", new Object[]{this, visible});
            return;
        }
        // Nothing changes while the fragment has no view yet. Hiding the map also hides the pin
        // icon and pulls the form container up, from an 80 dp top margin to 12 dp.
        View view = mapFragment.getView();
        if (view != null) {
            view.setVisibility(visible ? 0 : 8);
            mapLocationIcon.setVisibility(visible ? 0 : 8);
            ((FrameLayout.LayoutParams) containerLayout.getLayoutParams()).topMargin = ElderDensityUtils.dpToPx(getContext(),
                    visible ? 80.0F : 12.0F);
            containerLayout.requestLayout();
        }
    }

    private boolean isMapShown() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91372")) {
            return (Boolean) change.ipc$dispatch("91372", new Object[]{this});
        }
        // A map without a view counts as hidden; moveMapTo then calls setMapVisible, which
        // likewise does nothing until the view exists.
        View view = mapFragment.getView();
        if (view != null) {
            return view.getVisibility() == 0;
        }
        return false;
    }

    private void moveMapTo(double lat, double lng) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91647")) {
            change.ipc$dispatch("91647", new Object[]{this, lat, lng});
            return;
        }
        // Every move first makes the map visible, so a later successful place selection brings the
        // map back after a failure path hid it.
        if (!isMapShown()) {
            setMapVisible(true);
        }
        LatLng target = new LatLng(lat, lng);
        // Animates to the point at zoom level 18.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(target, 18.0F));
    }

    private void loadRecommendPoiAndContact() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91906")) {
            change.ipc$dispatch("91906", new Object[]{this});
            return;
        }
        // The route POI is fetched alongside the recommendation. The handler below leaves the
        // place alone only when defaultPoiId is set, so with only a temp POI id both results may
        // set the place.
        if (isAddMode() && (!TextUtils.isEmpty(defaultPoiId) || !TextUtils.isEmpty(tempPoiId))) {
            loadDefaultPoi();
        }
        // resolveLocation returns latitude at index 0 and longitude at index 1, the order used by
        // each caller in this page.
        double[] location = AddressDeliveryUtil.resolveLocation(false);
        AddressType addressType = AddressType.UNKNOWN;
        AddressManager manager = AddressManager.getInstance();
        String deliverAddressId;
        String currentPoiId;
        // Without an AddressManager the request carries type UNKNOWN and empty ids for the current
        // address and POI.
        if (manager != null) {
            addressType = manager.getAddressType();
            currentPoiId = manager.getPoiId();
            deliverAddressId = manager.getDeliverAddressId();
        } else {
            deliverAddressId = "";
            currentPoiId = "";
        }
        AddressApiClient.getInstance()
                .queryRecommendPoiAndContact(getLifecycle(), bizType, location[0], location[1], String.valueOf(addressType.value),
                deliverAddressId, currentPoiId, new ResponseCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Object result) {
                handleRecommendInfo((RecommendInfo) result);
            }

            public void handleRecommendInfo(RecommendInfo info) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "92238")) {
                    change.ipc$dispatch("92238", new Object[]{this, info});
                    return;
                }
                if (info != null) {
                    // Contact fields are prefilled only in add mode, but the name and phone
                    // suggestion popups are set up in both modes.
                    ReceiverInfo contact = info.contact;
                    if (contact != null) {
                        if (DeliverAddressEditActivityV3.this.isAddMode()) {
                            DeliverAddressEditActivityV3.this.fillRecommendInfo(contact);
                        }
                        DeliverAddressEditActivityV3.this.showNameContactPopup(contact.getContactList());
                        // A recommended phone becomes a one-item list, so the phone popup can
                        // reuse the contact item type.
                        if (!TextUtils.isEmpty(contact.recPhone)) {
                            ReceiverInfo.Contact phoneContact = new ReceiverInfo.Contact();
                            phoneContact.setShowPhone(contact.recPhone);
                            DeliverAddressEditActivityV3.this.showPhoneRecommendPopup(Collections.singletonList(phoneContact));
                        }
                    }
                    // The recommended POI is used only in add mode without a route POI id, so a
                    // route POI always takes priority.
                    if (DeliverAddressEditActivityV3.this.isAddMode() && TextUtils.isEmpty(DeliverAddressEditActivityV3.this.defaultPoiId)) {
                        Poi2 poi;
                        if (info.poi != null) {
                            poi = info.poi.toPoi();
                        } else {
                            poi = null;
                        }
                        // A smart-cabinet POI goes straight to the popup without an AOI; any other
                        // POI first has its AOI looked up by selectPoiWithGeoHash.
                        if (poi != null && AddressDeliveryUtil.isValidCoordinate(poi.getLatitude(), poi.getLongitude())) {
                            DeliverAddressEditActivityV3.this.moveMapTo(poi.getLatitude(), poi.getLongitude());
                            if (poi.isSEB()) {
                                DeliverAddressEditActivityV3.this.showPoiPopup(poi, null, info.poi.getRequestId(), info.poiSource);
                            } else {
                                DeliverAddressEditActivityV3.this.selectPoiWithGeoHash(poi, info.poi.getRequestId(), info.poiSource);
                            }
                        } else {
                            // No usable POI: the map stays visible only when a temp POI was given,
                            // which loadDefaultPoi moves the map to, and the AddressModifyPopup is
                            // shown on the address row.
                            DeliverAddressEditActivityV3.this.setMapVisible(!TextUtils.isEmpty(DeliverAddressEditActivityV3.this.tempPoiId));
                            AddressModifyPopup.showModifyPopup(DeliverAddressEditActivityV3.this,
                                    DeliverAddressEditActivityV3.this.addressLayout, 13);
                        }
                    }
                } else {
                    // A successful call without a body is handled the same way as a failure.
                    onFailure();
                }
            }

            @Override
            public void onFailure() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "92235")) {
                    change.ipc$dispatch("92235", new Object[]{this});
                    return;
                }
                // On failure, the same add-mode, no-route-POI condition decides whether the map is
                // hidden and the address-row popup is shown.
                if (DeliverAddressEditActivityV3.this.isAddMode() && TextUtils.isEmpty(DeliverAddressEditActivityV3.this.defaultPoiId)) {
                    DeliverAddressEditActivityV3.this.setMapVisible(false);
                    AddressModifyPopup.showModifyPopup(DeliverAddressEditActivityV3.this,
                            DeliverAddressEditActivityV3.this.addressLayout, 13);
                }
            }
        });
    }

    private void loadRecommendContacts() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91864")) {
            change.ipc$dispatch("91864", new Object[]{this});
            return;
        }
        // Unlike the combined request, this path prefills name, phone and area code whenever a
        // contact comes back, also in edit mode.
        AddressApiClient.getInstance().getRecNameAndNum(getLifecycle(), bizType, new ResponseCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Object result) {
                handleContactsSuccess((ReceiverInfo) result);
            }

            public void handleContactsSuccess(ReceiverInfo receiverInfo) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "90809")) {
                    change.ipc$dispatch("90809", new Object[]{this, receiverInfo});
                    return;
                }
                if (receiverInfo != null) {
                    DeliverAddressEditActivityV3.this.fillRecommendInfo(receiverInfo);
                    DeliverAddressEditActivityV3.this.showNameContactPopup(receiverInfo.getContactList());
                    if (!TextUtils.isEmpty(receiverInfo.recPhone)) {
                        ReceiverInfo.Contact contact = new ReceiverInfo.Contact();
                        contact.setShowPhone(receiverInfo.recPhone);
                        DeliverAddressEditActivityV3.this.showPhoneRecommendPopup(Collections.singletonList(contact));
                    }
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showNameContactPopup(List<ReceiverInfo.Contact> contacts) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91869")) {
            change.ipc$dispatch("91869", new Object[]{this, contacts});
            return;
        }
        // The popup width is 566/750 of the screen width in integer pixels: a 1080 px screen gives
        // 1080 * 566 / 750 = 815.
        int popupWidth = getResources().getDisplayMetrics().widthPixels * 566 / 750;
        // An empty or missing list builds nothing and attaches no listeners, so the name field
        // keeps its normal behaviour.
        if (CollectionUtils2.isCollectionNotEmpty(contacts)) {
            View contentView = View.inflate(this, R.layout.address_popup_address_contact_phone, null);
            PopupWindow popupWindow = new PopupWindow(contentView, popupWidth, -2);
            // A transparent background plus outside-touchable lets a tap outside the popup dismiss
            // it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            // Tapping the popup's frame outside any item just closes it.
            contentView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "90759")) {
                        change1.ipc$dispatch("90759", new Object[]{this, view});
                        return;
                    }
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            LinearLayout itemLayout = (LinearLayout) contentView.findViewById(R.id.layout_item);
            for (int i = 0; i < contacts.size(); i++) {
                // A 1 px divider, inset 16 dp on both sides, separates consecutive items; none
                // comes before the first item.
                if (i > 0) {
                    View divider = new View(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 1);
                    params.leftMargin = ElderDensityUtils.dpToPx(getContext(), 16.0F);
                    params.rightMargin = ElderDensityUtils.dpToPx(getContext(), 16.0F);
                    divider.setLayoutParams(params);
                    divider.setBackgroundColor(Color.parseColor("#333333"));
                    itemLayout.addView(divider);
                }
                ReceiverInfo.Contact contact = contacts.get(i);
                View itemView = getLayoutInflater().inflate(R.layout.address_item_popup_contact, itemLayout, false);
                TextView nameText = (TextView) itemView.findViewById(R.id.tv_name);
                TextView phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
                // In elder mode the name column is capped at 50 dp wide.
                if (ElderDensityUtils.isElderModeEnabled()) {
                    nameText.setMaxWidth(ElderDensityUtils.dpToPx(this, 50.0F));
                }
                String name = contact.getName();
                String showPhone = contact.getShowPhone();
                nameText.setText(name);
                phoneText.setText(showPhone);
                itemLayout.addView(itemView);
                // The index is copied into a final local for the lambda; tracking reports it
                // one-based.
                int position = i;
                itemView.setOnClickListener(view -> onContactSelected(name, showPhone, popupWindow, position, view));
            }
            // The touch listener replaces any earlier one on the name field, while each call to
            // this method adds another text watcher.
            personNameEdit.setOnTouchListener((view, event) -> onNameTouch(popupWindow, contacts, view, event));
            personNameEdit.addTextChangedListener(new TextWatcher() {
                private static transient IpChange $ipChange;

                @Override
                public void afterTextChanged(Editable editable) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "92168")) {
                        change1.ipc$dispatch("92168", new Object[]{this, editable});
                        return;
                    }
                    // Because the popup is offered again on every text change, clearing the name
                    // while the phone is still empty brings the popup back.
                    DeliverAddressEditActivityV3.this.showNameRecommend(popupWindow, contacts);
                }

                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "92176")) {
                        change.ipc$dispatch("92176", new Object[]{this, sequence, start, count, after});
                    }
                }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "92185")) {
                        change.ipc$dispatch("92185", new Object[]{this, sequence, start, before, count});
                    }
                }
            });
        }
    }

    private void onContactSelected(String name, String phone, PopupWindow popupWindow, int position, View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91395")) {
            change.ipc$dispatch("91395", new Object[]{this, name, phone, popupWindow, position, view});
            return;
        }
        // Fills both name and phone from the chosen suggestion, moves the cursor after the name
        // and hides the keyboard; these text changes also hide an auto-fill tip watched on those
        // fields.
        personNameEdit.setText(name);
        personNameEdit.setSelection(name.length());
        phoneEdit.setText(phone);
        SoftKeyboardHelper.hideKeyboardForActivity(getContext());
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        UTTrackerUtil.trackClick(getPageName(), "click_Recommendedcontact", createTrackParams().put("name", name).put("phone", phone).build(),
                new SpmParams(getSpmb(), "Recommendedcontact", position + 1));
    }

    private boolean onNameTouch(PopupWindow popupWindow, List list, View view, MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91404")) {
            return (Boolean) change.ipc$dispatch("91404", new Object[]{this, popupWindow, list, view, event});
        }
        // The popup check runs on ACTION_DOWN (0) only, while the delayed scroll is scheduled for
        // every touch event. Returning false leaves focus and cursor handling to the field.
        if (event.getAction() == 0) {
            showNameRecommend(popupWindow, list);
        }
        scheduleScrollToBottom();
        return false;
    }

    private void showNameRecommend(PopupWindow popupWindow, List<ReceiverInfo.Contact> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91951")) {
            change.ipc$dispatch("91951", new Object[]{this, popupWindow, list});
            return;
        }
        // Offered only when the popup is closed and both name and phone are blank after trimming,
        // so a filled phone suppresses name suggestions.
        if (!popupWindow.isShowing() && TextUtils.isEmpty(personNameEdit.getText().toString().trim())
                && TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            // Drops below the name field, shifted up 28 px, with gravity START | BOTTOM (8388691).
            popupWindow.showAsDropDown(personNameEdit, 0, -28, 8388691);
            int i = 0;
            while (i < list.size()) {
                ReceiverInfo.Contact contact = list.get(i);
                // One exposure per contact, each with its one-based position.
                UTTrackerUtil.trackExpo(getPageName(), "exposure_Recommendedcontact",
                        createTrackParams().put("name", contact.getName()).put("phone", contact.getShowPhone()).build(),
                        new SpmParams(getSpmb(), "Recommendedcontact", i + 1));
                i++;
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showPhoneRecommendPopup(List<ReceiverInfo.Contact> contacts) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91891")) {
            change.ipc$dispatch("91891", new Object[]{this, contacts});
            return;
        }
        // Same 566/750 width rule as the name popup, but the items show only the phone.
        int popupWidth = getResources().getDisplayMetrics().widthPixels * 566 / 750;
        if (CollectionUtils2.isCollectionNotEmpty(contacts)) {
            AppLogger.logInfo("Address", LOG_TAG, true, "mobilePhone contactList is not null");
            View contentView = View.inflate(this, R.layout.address_popup_address_contact_phone, null);
            PopupWindow popupWindow = new PopupWindow(contentView, popupWidth, -2);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            contentView.setOnClickListener(view -> dismissPopup(popupWindow, view));
            LinearLayout itemLayout = (LinearLayout) contentView.findViewById(R.id.layout_item);
            for (int i = 0; i < contacts.size(); i++) {
                if (i > 0) {
                    View divider = new View(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 1);
                    params.leftMargin = ElderDensityUtils.dpToPx(getContext(), 16.0F);
                    params.rightMargin = ElderDensityUtils.dpToPx(getContext(), 16.0F);
                    divider.setLayoutParams(params);
                    divider.setBackgroundColor(Color.parseColor("#333333"));
                    itemLayout.addView(divider);
                }
                String showPhone = contacts.get(i).getShowPhone();
                View itemView = getLayoutInflater().inflate(R.layout.address_item_popup_phone, itemLayout, false);
                ((TextView) itemView.findViewById(R.id.tv_phone)).setText(showPhone);
                itemLayout.addView(itemView);
                int position = i;
                itemView.setOnClickListener(view -> onPhoneSelected(showPhone, popupWindow, position, view));
            }
            // As with the name popup, each call replaces the phone field's touch listener and adds
            // another text watcher.
            phoneEdit.setOnTouchListener((view, event) -> onPhoneTouch(popupWindow, contacts, view, event));
            phoneEdit.addTextChangedListener(new TextWatcher() {
                private static transient IpChange $ipChange;

                @Override
                public void afterTextChanged(Editable editable) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "90822")) {
                        change1.ipc$dispatch("90822", new Object[]{this, editable});
                        return;
                    }
                    DeliverAddressEditActivityV3.this.showPhoneRecommend(popupWindow, contacts);
                }

                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "90826")) {
                        change.ipc$dispatch("90826", new Object[]{this, sequence, start, count, after});
                    }
                }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "90831")) {
                        change.ipc$dispatch("90831", new Object[]{this, sequence, start, before, count});
                    }
                }
            });
        }
    }

    private static void dismissPopup(PopupWindow popupWindow, View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91414")) {
            change.ipc$dispatch("91414", new Object[]{popupWindow, view});
            return;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void onPhoneSelected(String phone, PopupWindow popupWindow, int position, View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91424")) {
            change.ipc$dispatch("91424", new Object[]{this, phone, popupWindow, position, view});
            return;
        }
        // Only the phone is filled; the cursor goes to its end and the keyboard is hidden.
        phoneEdit.setText(phone);
        phoneEdit.setSelection(phone.length());
        SoftKeyboardHelper.hideKeyboardForActivity(getContext());
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        UTTrackerUtil.trackClick(getPageName(), "click_Recommendedphone", createTrackParams().put("phone", phone).build(),
                new SpmParams(getSpmb(), "Recommendedphone", position + 1));
    }

    private boolean onPhoneTouch(PopupWindow popupWindow, List list, View view, MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91441")) {
            return (Boolean) change.ipc$dispatch("91441", new Object[]{this, popupWindow, list, view, event});
        }
        // Same rules as onNameTouch: the popup is offered on ACTION_DOWN, the scroll is scheduled
        // on every event, and the event is never consumed.
        if (event.getAction() == 0) {
            showPhoneRecommend(popupWindow, list);
        }
        scheduleScrollToBottom();
        return false;
    }

    private void showPhoneRecommend(PopupWindow popupWindow, List<ReceiverInfo.Contact> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91967")) {
            change.ipc$dispatch("91967", new Object[]{this, popupWindow, list});
            return;
        }
        // Unlike the name popup, only the phone field needs to be blank; the popup is shifted up
        // 30 px.
        if (!popupWindow.isShowing() && TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            popupWindow.showAsDropDown(phoneEdit, 0, -30, 8388691);
            for (int i = 0; i < list.size(); i++) {
                ReceiverInfo.Contact contact = list.get(i);
                // Each exposure here is reported with position 1, whatever its index.
                UTTrackerUtil.trackExpo(getPageName(), "exposure_Recommendedphone",
                        createTrackParams().put("phone", contact.getShowPhone()).build(), new SpmParams(getSpmb(), "Recommendedphone", 1));
            }
        }
    }

    private void fillRecommendInfo(ReceiverInfo receiverInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91293")) {
            change.ipc$dispatch("91293", new Object[]{this, receiverInfo});
            return;
        }
        boolean nameFilled = false;
        boolean phoneFilled = false;
        // Name, phone and area code are each written only when the recommendation has a non-empty
        // value, so a missing value leaves that field as it was.
        if (!TextUtils.isEmpty(receiverInfo.recName)) {
            personNameEdit.setText(receiverInfo.recName);
            personNameEdit.setSelection(receiverInfo.recName.length());
            nameFilled = true;
        }
        if (!TextUtils.isEmpty(receiverInfo.recPhone)) {
            phoneEdit.setText(receiverInfo.recPhone);
            phoneFilled = true;
        }
        if (!TextUtils.isEmpty(receiverInfo.recAreaCode)) {
            phoneAreaCodeText.setText(receiverInfo.recAreaCode);
        }
        // The tip shows only when recommendation text exists; without it, any earlier tip is
        // hidden.
        if (!TextUtils.isEmpty(receiverInfo.recText)) {
            autoFillContactTip.setVisibility(0);
            autoFillContactTip.setText(receiverInfo.recText);
            // Hides the auto-fill tip as soon as the user edits a filled field
            TextWatcher hideTipWatcher = new TextWatcher() {
                private static transient IpChange $ipChange;

                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "90767")) {
                        change.ipc$dispatch("90767", new Object[]{this, sequence, start, count, after});
                        return;
                    }
                    DeliverAddressEditActivityV3.this.autoFillContactTip.setVisibility(8);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "90764")) {
                        change.ipc$dispatch("90764", new Object[]{this, editable});
                    }
                }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "90770")) {
                        change.ipc$dispatch("90770", new Object[]{this, sequence, start, before, count});
                    }
                }
            };
            // The watcher is attached after the fields were filled, so the prefill itself does not
            // hide the tip. Only fields that were actually filled get it, and the first change to
            // any of them hides the tip.
            if (nameFilled) {
                personNameEdit.addTextChangedListener(hideTipWatcher);
            }
            if (phoneFilled) {
                phoneEdit.addTextChangedListener(hideTipWatcher);
            }
        } else {
            autoFillContactTip.setVisibility(8);
        }
    }

    private void scheduleScrollToBottom() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91813")) {
            change.ipc$dispatch("91813", new Object[]{this});
            return;
        }
        // The scroll waits 200 ms, so it runs after the field has handled the touch.
        scrollView.postDelayed(() -> scrollToBottom(), 200L);
    }

    private void scrollToBottom() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91392")) {
            change.ipc$dispatch("91392", new Object[]{this});
            return;
        }
        ScrollView view = scrollView;
        // Targets a y equal to the scroll view's own measured height; ScrollView limits the target
        // to its largest scroll offset, so the content scrolls toward its bottom.
        view.smoothScrollTo(0, view.getMeasuredHeight());
    }

    private void bindPhoneAreaWatcher() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91900")) {
            change.ipc$dispatch("91900", new Object[]{this});
            return;
        }
        // Phone verification stays off unless AddressConfig enables it; the watcher gets the
        // verify view, the business type and the area-code view.
        if (!AddressConfig.getInstance().isEditVerifyPhoneEnabled()) {
            return;
        }
        phoneEdit.addTextChangedListener(new PhoneNumberWatcher(getLifecycle(), verifyPhoneView, bizType, phoneAreaCodeText));
    }

    private void initNewAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91910")) {
            change.ipc$dispatch("91910", new Object[]{this});
            return;
        }
        // Edit mode takes its place from the saved address instead.
        if (!isAddMode()) {
            return;
        }
        // Without a route POI id the current location is used; otherwise the route POI is fetched.
        if (TextUtils.isEmpty(defaultPoiId)) {
            locateCurrentPoi();
        } else {
            loadDefaultPoi();
        }
    }

    private void locateCurrentPoi() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91859")) {
            change.ipc$dispatch("91859", new Object[]{this});
            return;
        }
        // A location that fails isValidLocation hides the map and shows the address-row popup
        // instead.
        double[] location = AddressDeliveryUtil.resolveLocation(true);
        if (AddressDeliveryUtil.isValidLocation(location)) {
            // The strategy defaults to nearby_first. Only selected_first, with a selected user
            // address or user POI that has an id, reuses AddressManager's POI; every other case
            // searches nearby.
            String strategy = (String) AbTestHelper.getActivatedValueNew("new_address_recommend_poi", "strategy", "nearby_first");
            AddressManager manager = AddressManager.getInstance();
            AddressType addressType;
            if (manager != null) {
                addressType = manager.getAddressType();
            } else {
                addressType = AddressType.UNKNOWN;
            }
            Poi2 poi;
            if (manager != null) {
                poi = manager.getPoi();
            } else {
                poi = null;
            }
            if ("selected_first".equals(strategy)
                    && (addressType == AddressType.USER_ADDRESS || addressType == AddressType.USER_POI) && poi != null
                    && !TextUtils.isEmpty(poi.getPoiId())) {
                // The map goes to the device location, not to the reused POI's coordinates;
                // applyPoi moves it to the POI if the popup is accepted.
                moveMapTo(location[0], location[1]);
                if (poi.isSEB()) {
                    // A reused POI has no request id, so an empty one is reported.
                    showPoiPopup(poi, null, "", SOURCE_LOCAL);
                } else {
                    selectPoiWithGeoHash(poi, "", SOURCE_LOCAL);
                }
            } else {
                searchNearbyPoi(location[0], location[1]);
            }
        } else {
            setMapVisible(false);
            AddressModifyPopup.showModifyPopup(this, addressLayout, 13);
        }
    }

    private void loadDefaultPoi() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91877")) {
            change.ipc$dispatch("91877", new Object[]{this});
            return;
        }
        // A created place that the route fully describes (temp id, name and full address) is shown
        // at the route coordinates without any request. The notes read Modify the place you
        // created and This address uses a place you created, and the keyboard opens on the house
        // number.
        if (!TextUtils.isEmpty(tempPoiId) && !TextUtils.isEmpty(addressName) && !TextUtils.isEmpty(fullAddress)) {
            moveMapTo(latitude, longitude);
            setAddressDisplay(false, addressName, fullAddress, "");
            coordinatesPopupAddressNote.setText("修改你创建的地点");
            addressNoteText.setVisibility(0);
            addressNoteText.setText("该地址使用了你创建的地点");
            SoftKeyboardHelper.showKeyboard(getContext(), houseNumberEdit);
            return;
        }
        // Otherwise the details of defaultPoiId are fetched with a loading callback; when only a
        // temp id was given, this request still uses defaultPoiId as it stands.
        AddressApiClient.getInstance().getPoiDetails(getLifecycle(), defaultPoiId, new LoadingCallback(this) {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Object result) {
                handlePoiDetails((PoiSearchResult) result);
            }

            public void handlePoiDetails(PoiSearchResult poiSearchResult) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "91023")) {
                    change.ipc$dispatch("91023", new Object[]{this, poiSearchResult});
                    return;
                }
                AppLogger.logInfo("Address", LOG_TAG, true, "setupDefaultAddress getPoiDetails success: %s",
                        poiSearchResult);
                if (poiSearchResult != null) {
                    DeliverAddressEditActivityV3.this.moveMapTo(poiSearchResult.getLatitude(), poiSearchResult.getLongitude());
                    // Marks the place as taken from the route POI (7) before it is displayed.
                    DeliverAddressEditActivityV3.this.selectFrom = "7";
                    // A smart-cabinet POI is shown directly in cabinet mode; other POIs go through
                    // the AOI lookup in showSearchedAddress, which may switch to airport mode.
                    if (poiSearchResult.isSEB()) {
                        DeliverAddressEditActivityV3.this.applyPlainAddress(poiSearchResult);
                        DeliverAddressEditActivityV3.this.setAddressMode(true, false);
                    } else {
                        DeliverAddressEditActivityV3.this.showSearchedAddress(poiSearchResult);
                    }
                } else {
                    // A null body hides the map and shows the address-row popup, as a failure
                    // does, but without a toast.
                    DeliverAddressEditActivityV3.this.setMapVisible(false);
                    AddressModifyPopup.showModifyPopup(DeliverAddressEditActivityV3.this,
                            DeliverAddressEditActivityV3.this.addressLayout, 13);
                }
            }

            @Override
            public void onFailure(MtopRetCode retCode) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "91016")) {
                    change.ipc$dispatch("91016", new Object[]{this, retCode});
                    return;
                }
                AppLogger.logInfo("Address", LOG_TAG, true, "setupDefaultAddress getPoiDetails fail: %s",
                        retCode.getRetCode());
                DeliverAddressEditActivityV3.this.setMapVisible(false);
                AddressModifyPopup.showModifyPopup(DeliverAddressEditActivityV3.this,
                        DeliverAddressEditActivityV3.this.addressLayout, 13);
                // The toast depends on the error: network error first, then flow limit, then
                // anything else, each for 3 seconds.
                if (retCode.isNetworkError()) {
                    NaiveToast.makeTextRes(DeliverAddressEditActivityV3.this.getContext(), R.string.address_message_network_error,
                            3000).show();
                } else if (FlowLimitChecker.isFlowLimit(0, retCode.getRetCode())) {
                    NaiveToast.makeTextRes(DeliverAddressEditActivityV3.this.getContext(), R.string.address_message_flow_limit,
                            3000).show();
                } else {
                    NaiveToast.makeTextRes(DeliverAddressEditActivityV3.this.getContext(), R.string.address_message_other_error,
                            3000).show();
                }
            }
        });
    }

    private void searchNearbyPoi(double lat, double lng) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91817")) {
            change.ipc$dispatch("91817", new Object[]{this, lat, lng});
            return;
        }
        ResponseCallback callback = new ResponseCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Object result) {
                handleNearbySuccess((PoiListResult) result);
            }

            public void handleNearbySuccess(PoiListResult poiListResult) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "90787")) {
                    change.ipc$dispatch("90787", new Object[]{this, poiListResult});
                    return;
                }
                // Only the first result is used. An empty list changes nothing on screen, while a
                // null first entry hides the map and shows the address-row popup.
                List<PoiSearchResult> poiList = poiListResult.getPoiList();
                if (!poiList.isEmpty()) {
                    PoiSearchResult poiSearchResult = poiList.get(0);
                    if (poiSearchResult != null) {
                        DeliverAddressEditActivityV3.this.moveMapTo(poiSearchResult.getLatitude(), poiSearchResult.getLongitude());
                        if (poiSearchResult.isSEB()) {
                            // Same split as in the recommendation path: cabinet POIs go straight
                            // to the popup, and others go through the AOI lookup.
                            DeliverAddressEditActivityV3.this.showPoiPopup(poiSearchResult.toPoi(), null, poiSearchResult.getRequestId(),
                                    SOURCE_SEARCH_NEARBY);
                        } else {
                            DeliverAddressEditActivityV3.this.selectPoiWithGeoHash(poiSearchResult.toPoi(), poiSearchResult.getRequestId(),
                                    SOURCE_SEARCH_NEARBY);
                        }
                    } else {
                        DeliverAddressEditActivityV3.this.setMapVisible(false);
                        AddressModifyPopup.showModifyPopup(DeliverAddressEditActivityV3.this,
                                DeliverAddressEditActivityV3.this.addressLayout, 13);
                    }
                }
            }

            @Override
            public void onFailure() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "90784")) {
                    change.ipc$dispatch("90784", new Object[]{this});
                    return;
                }
                DeliverAddressEditActivityV3.this.setMapVisible(false);
                AddressModifyPopup.showModifyPopup(DeliverAddressEditActivityV3.this,
                        DeliverAddressEditActivityV3.this.addressLayout, 13);
            }
        };
        // The request carries the searched point, the device coordinates from getLatLngLegacy, and
        // the cityId of the last chosen place, which is null before any place has been chosen.
        double[] location = addressService.getLatLngLegacy();
        double currentLat = location[0];
        double currentLng = location[1];
        AddressApiClient.getInstance().searchPoiNearbyAsync(getLifecycle(), 30, lat, lng, cityId, currentLat, currentLng, callback);
    }

    private void selectPoiWithGeoHash(Poi2 poi, String requestId, String source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91336")) {
            change.ipc$dispatch("91336", new Object[]{this, poi, requestId, source});
            return;
        }
        // Uses the POI's own geohash, or one encoded from its coordinates; the AOI lookup is
        // skipped only when neither gives a value.
        String poiGeoHash = poi.getGeoHash();
        if (StringUtils2.isEmpty(poiGeoHash)) {
            poiGeoHash = LocationUtils2.encodeGeoHash(poi.getLatitude(), poi.getLongitude());
        }
        if (StringUtils2.isEmpty(poiGeoHash)) {
            showPoiPopup(poi, null, requestId, source);
        } else {
            // Success and failure both end in showPoiPopup; the AOI is passed only on success, so
            // a failed lookup offers the plain POI.
            AddressApiClient.getInstance().getPoiData(getLifecycle(), bizType, poiGeoHash, new LoadingCallback(this) {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(Object result) {
                    handleGeoPoi((AoiInfo) result);
                }

                public void handleGeoPoi(AoiInfo aoiInfo) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "90794")) {
                        change1.ipc$dispatch("90794", new Object[]{this, aoiInfo});
                        return;
                    }
                    DeliverAddressEditActivityV3.this.showPoiPopup(poi, aoiInfo, requestId, source);
                }

                @Override
                public void onFailure() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "90792")) {
                        change1.ipc$dispatch("90792", new Object[]{this});
                        return;
                    }
                    DeliverAddressEditActivityV3.this.showPoiPopup(poi, null, requestId, source);
                }
            });
        }
    }

    private void showPoiPopup(@NonNull Poi2 poi, @Nullable AoiInfo aoiInfo, String requestId, String source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91921")) {
            change.ipc$dispatch("91921", new Object[]{this, poi, aoiInfo, requestId, source});
            return;
        }
        AppLogger.logInfo("Address", LOG_TAG, true, "add_address_poi_popup.poiPopup value: %s",
                new Object[]{this.poiPopupType});
        // An empty experiment value shows no popup.
        if (TextUtils.isEmpty(this.poiPopupType)) {
            return;
        }
        String popupType = this.poiPopupType;
        int popupIndex = -1;
        // poi_popup_v1 maps to 0, poi_popup_v2 to 1, no_popup to 2 and anything else to -1. Only 0
        // and 1 show a popup; otherwise the user picks the place by tapping the address row.
        switch (popupType) {
            case "no_popup":
                popupIndex = 2;
                break;
            case "poi_popup_v1":
                popupIndex = 0;
                break;
            case "poi_popup_v2":
                popupIndex = 1;
                break;
            default:
                break;
        }
        if (popupIndex != 0) {
            if (popupIndex == 1) {
                showPoiPopupV2(poi, aoiInfo, requestId, source);
            }
        } else {
            showPoiPopupV1(poi, aoiInfo, requestId, source);
        }
    }

    private void showPoiPopupV1(@NonNull Poi2 poi, @Nullable AoiInfo aoiInfo, String requestId, String source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91930")) {
            change.ipc$dispatch("91930", new Object[]{this, poi, aoiInfo, requestId, source});
            return;
        }
        View contentView = View.inflate(this, R.layout.address_popup_address_poi_v1, null);
        // The width is 604/750 of the screen: a 1080 px screen gives 1080 * 604 / 750 = 869 px
        // after integer division.
        int popupWidth = getResources().getDisplayMetrics().widthPixels * 604 / 750;
        recommendPopup = new PopupWindow(contentView, popupWidth, -2);
        recommendPopup.setBackgroundDrawable(new ColorDrawable(0));
        recommendPopup.setOutsideTouchable(true);
        TextView addressText = (TextView) contentView.findViewById(R.id.tv_address);
        // When the AOI has sub-area POIs, the popup offers the AOI name instead of the POI name,
        // and accepting it puts the form into airport mode.
        if (aoiInfo != null && CollectionUtils2.isCollectionNotEmpty(aoiInfo.getPoiList())) {
            addressText.setText(aoiInfo.getAoiName());
        } else {
            addressText.setText(poi.getPoiName());
        }
        contentView.findViewById(R.id.tv_use).setOnClickListener(view -> onPoiPopupUseClick(requestId, poi, source, aoiInfo, view));
        // Retries every 200ms until the window has focus, then shows the popup once
        new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "90805")) {
                    change1.ipc$dispatch("90805", new Object[]{this});
                    return;
                }
                // Any Throwable while checking or showing is swallowed and ends the retries,
                // because the runnable is then not posted again.
                try {
                    if (DeliverAddressEditActivityV3.this.hasWindowFocus()) {
                        // The popup is skipped if it is already showing or the user has picked a
                        // place in the meantime, which a non-empty POI name shows.
                        if (!DeliverAddressEditActivityV3.this.recommendPopup.isShowing()
                                && TextUtils.isEmpty(DeliverAddressEditActivityV3.this.poiNameText.getText().toString())) {
                            // Shifts the popup up by twice the address-row height plus 5 px, so it
                            // sits above the row: a 100 px row gives -205.
                            int offsetY = -DeliverAddressEditActivityV3.this.addressLayout.getHeight() * 2 - 5;
                            DeliverAddressEditActivityV3.this.recommendPopup.showAsDropDown(DeliverAddressEditActivityV3.this.addressLayout,
                                    0, offsetY, 8388691);
                            // The exposure carries the request id, POI id, source and
                            // AddressDeliveryUtil's current POI id as rgcTraceID.
                            UTTrackerUtil.trackExpo(DeliverAddressEditActivityV3.this.getPageName(),
                                    "exposure_Recommendedaddresspop",
                                    DeliverAddressEditActivityV3.this.createTrackParams().put("requestId", requestId).put("poiid", poi.getPoiId())
                                    .put("popsource", source).put("rgcTraceID", AddressDeliveryUtil.getCurrentPoiId()).build(),
                                    new SpmParams(DeliverAddressEditActivityV3.this.getSpmb(),
                                    "Recommendedaddresspop", 1));
                        }
                    } else {
                        DeliverAddressEditActivityV3.this.addressLayout.postDelayed(this, 200L);
                    }
                } catch (Throwable ignored) {}
            }
        }.run();
    }

    private void onPoiPopupUseClick(String requestId, Poi2 poi, String source, AoiInfo aoiInfo, View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91574")) {
            change.ipc$dispatch("91574", new Object[]{this, requestId, poi, source, aoiInfo, view});
            return;
        }
        if (recommendPopup.isShowing()) {
            recommendPopup.dismiss();
        }
        UTTrackerUtil.trackClick(getPageName(), "click_Recommendedaddresspop",
                createTrackParams().put("requestId", requestId).put("poiid", poi.getPoiId()).put("popsource", source)
                .put("rgcTraceID", AddressDeliveryUtil.getCurrentPoiId()).build(),
                new SpmParams(getSpmb(), "Recommendedaddresspop", 1));
        // Accepting marks the place as taken from the popup (1) and applies it, with the AOI when
        // one was found; the address-row popup is shown afterwards.
        applyPoi(poi, aoiInfo, "1");
        AddressModifyPopup.showModifyPopup(this, addressLayout, 13);
    }

    private void showPoiPopupV2(@NonNull Poi2 poi, @Nullable AoiInfo aoiInfo, String requestId, String source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91943")) {
            change.ipc$dispatch("91943", new Object[]{this, poi, aoiInfo, requestId, source});
            return;
        }
        View contentView = View.inflate(this, R.layout.address_popup_address_poi_v2, null);
        // The width is 560/750 of the screen: 1080 px gives 806 px.
        int popupWidth = getResources().getDisplayMetrics().widthPixels * 560 / 750;
        recommendPopup = new PopupWindow(contentView, popupWidth, -2);
        recommendPopup.setBackgroundDrawable(new ColorDrawable(0));
        recommendPopup.setOutsideTouchable(true);
        contentView.findViewById(R.id.layout_popup_close).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "90753")) {
                    change.ipc$dispatch("90753", new Object[]{this, view});
                    return;
                }
                if (DeliverAddressEditActivityV3.this.recommendPopup.isShowing()) {
                    DeliverAddressEditActivityV3.this.recommendPopup.dismiss();
                }
            }
        });
        // Tapping the content accepts the POI the same way as the V1 use button, and the
        // experiment name is added to the tracking.
        contentView.findViewById(R.id.layout_popup_content).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "90777")) {
                    change1.ipc$dispatch("90777", new Object[]{this, view});
                    return;
                }
                if (DeliverAddressEditActivityV3.this.recommendPopup.isShowing()) {
                    DeliverAddressEditActivityV3.this.recommendPopup.dismiss();
                }
                UTTrackerUtil.trackClick(DeliverAddressEditActivityV3.this.getPageName(), "click_Recommendedaddresspop",
                        DeliverAddressEditActivityV3.this.createTrackParams().put("poiPopup", "poi_popup_v2").put("requestId", requestId)
                        .put("poiid", poi.getPoiId()).put("popsource", source).put("rgcTraceID", AddressDeliveryUtil.getCurrentPoiId()).build(),
                        new SpmParams(DeliverAddressEditActivityV3.this.getSpmb(), "Recommendedaddresspop", 1));
                DeliverAddressEditActivityV3.this.applyPoi(poi, aoiInfo, "1");
                AddressModifyPopup.showModifyPopup(DeliverAddressEditActivityV3.this,
                        DeliverAddressEditActivityV3.this.addressLayout, 13);
            }
        });
        TextView addressText = (TextView) contentView.findViewById(R.id.tv_popup_address);
        ViewGroup sebWrapper = (ViewGroup) contentView.findViewById(R.id.layout_seb_wrapper);
        // hasAoi uses the same test as V1 and applyPoi: an AOI counts only when it has sub-area
        // POIs.
        boolean hasAoi = aoiInfo != null && CollectionUtils2.isCollectionNotEmpty(aoiInfo.getPoiList());
        String aoiName;
        if (hasAoi) {
            aoiName = aoiInfo.getAoiName();
        } else {
            aoiName = poi.getPoiName();
        }
        // For a cabinet POI without an AOI, the badge wrapper is shown and the text gets a leading
        // space to be replaced by a 52 dp by 10 px transparent image.
        if (!hasAoi && poi.isSEB()) {
            sebWrapper.setVisibility(0);
            int placeholderWidth = ElderDensityUtils.dpToPx(getContext(), 52.0F);
            SpannableString text = new SpannableString(" " + aoiName);
            // Transparent placeholder leaves room for the smart-cabinet badge
            Drawable placeholder = new ColorDrawable(0);
            placeholder.setBounds(0, 0, placeholderWidth, 10);
            // The span covers only the leading space (0 to 1); flag 18 is
            // SPAN_INCLUSIVE_INCLUSIVE.
            text.setSpan(new ImageSpan(placeholder), 0, 1, 18);
            addressText.setText(text);
        } else {
            sebWrapper.setVisibility(8);
            addressText.setText(aoiName);
        }
        // Same focus-wait loop as in V1, but the popup drops directly below the address row with
        // no offset.
        new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "92123")) {
                    change1.ipc$dispatch("92123", new Object[]{this});
                    return;
                }
                try {
                    if (DeliverAddressEditActivityV3.this.hasWindowFocus()) {
                        if (!DeliverAddressEditActivityV3.this.recommendPopup.isShowing()
                                && TextUtils.isEmpty(DeliverAddressEditActivityV3.this.poiNameText.getText().toString())) {
                            DeliverAddressEditActivityV3.this.recommendPopup.showAsDropDown(DeliverAddressEditActivityV3.this.addressLayout,
                                    0, 0, 8388691);
                            UTTrackerUtil.trackExpo(DeliverAddressEditActivityV3.this.getPageName(),
                                    "exposure_Recommendedaddresspop",
                                    DeliverAddressEditActivityV3.this.createTrackParams().put("poiPopup", "poi_popup_v2")
                                    .put("requestId", requestId).put("poiid", poi.getPoiId()).put("popsource", source)
                                    .put("rgcTraceID", AddressDeliveryUtil.getCurrentPoiId()).build(),
                                    new SpmParams(DeliverAddressEditActivityV3.this.getSpmb(),
                                    "Recommendedaddresspop", 1));
                        }
                    } else {
                        DeliverAddressEditActivityV3.this.addressLayout.postDelayed(this, 200L);
                    }
                } catch (Throwable ignored) {}
            }
        }.run();
    }

    private void applyPoi(@NonNull Poi2 poi, @Nullable AoiInfo aoiInfo, String from) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91280")) {
            change.ipc$dispatch("91280", new Object[]{this, poi, aoiInfo, from});
            return;
        }
        // Picking a place hides both coordinate popups and the created-place note.
        coordinatesPopupLayout.setVisibility(8);
        coordinatesPopupDoorLayout.setVisibility(8);
        addressNoteText.setVisibility(8);
        this.selectFrom = from;
        // An AOI with sub-areas switches to airport mode and shows only the AOI name, dropping any
        // earlier sub-area. The location fields stay as they are until a sub-area is picked
        // through openAirportSelect.
        if (aoiInfo != null && CollectionUtils2.isCollectionNotEmpty(aoiInfo.getPoiList())) {
            selectedAirportPoi = null;
            setAddressDisplay(true, aoiInfo.getAoiName(), "", "");
            this.airportAoi = aoiInfo;
            setAddressMode(false, true);
        } else {
            // A plain POI is shown with its address and house-number hint, and the tag mode
            // follows its cabinet flag; geoHash falls back to one encoded from the coordinates
            // when the POI has none.
            setAddressDisplay(false, poi.getPoiName(), poi.getAddress(), poi.getAddressDetailShadingDesc());
            setAddressMode(poi.isSEB(), false);
            geoHash = poi.getGeoHash();
            latLng = new LatLng(poi.getLatitude(), poi.getLongitude());
            // setPoiId runs before cityId is set, and it clears the loaded user-specified
            // coordinates when a place was already set.
            setPoiId(poi.getPoiId());
            cityId = poi.getCityId();
            if (StringUtils2.isEmpty(geoHash)) {
                geoHash = LocationUtils2.encodeGeoHash(poi.getLatitude(), poi.getLongitude());
            }
            // The keyboard opens on the house number unless selectFrom is 8, the field already
            // holds text, or the POI is a cabinet, whose mode hides that field.
            if (!"8".equals(this.selectFrom) && TextUtils.isEmpty(houseNumberEdit.getText()) && !poi.isSEB()) {
                SoftKeyboardHelper.showKeyboard(getContext(), houseNumberEdit);
            }
        }
        // Runs after both branches, so the map follows the POI even when only the AOI name is
        // shown.
        if (poi != null) {
            moveMapTo(poi.getLatitude(), poi.getLongitude());
        }
    }

    private void setPoiId(String poiId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91989")) {
            change.ipc$dispatch("91989", new Object[]{this, poiId});
            return;
        }
        // Only a change away from an existing id resets the coordinate data. The first
        // fillAddressForm call in edit mode finds poiId empty and keeps the saved user-specified
        // coordinates, while any later choice of place clears them.
        if (!TextUtils.isEmpty(this.poiId)) {
            clearUserSpecifiedCoords();
        }
        this.poiId = poiId;
    }

    private void clearUserSpecifiedCoords() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91807")) {
            change.ipc$dispatch("91807", new Object[]{this});
            return;
        }
        // Applies only to the loaded address. buildDeliverAddress copies the coordinate source and
        // original coordinates from it, so after this a save sends source 0 and zero original
        // coordinates.
        DeliverAddress address = deliverAddress;
        if (address != null) {
            address.setCoordinatesSource("0");
            deliverAddress.setUserSpecifiedCoorsReason(null);
            deliverAddress.setOriginalLng(0.0);
            deliverAddress.setOriginalLat(0.0);
        }
    }

    protected void setAddressDisplay(boolean isAirport, String poiName, String address, String houseNumberHint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91849")) {
            change.ipc$dispatch("91849", new Object[]{this, isAirport, poiName, address, houseNumberHint});
            return;
        }
        // Showing any place closes a pending recommendation popup, so the popup cannot appear over
        // a chosen address.
        PopupWindow popupWindow = this.recommendPopup;
        if (popupWindow != null && popupWindow.isShowing()) {
            this.recommendPopup.dismiss();
        }
        poiNameText.setText(poiName);
        addressDetailText.setText(address);
        // The detail line is hidden (GONE, 8) when it is empty.
        addressDetailText.setVisibility(TextUtils.isEmpty(address) ? 8 : 0);
        // Airport display hides and empties the house number and shows the sub-area row. Otherwise
        // the house-number hint is the POI's shading text, or the default that asks for a detailed
        // address such as floor 1 room 102. Both branches clear the sub-area text.
        if (isAirport) {
            houseNumberLayout.setVisibility(8);
            houseNumberEdit.setText("");
            airportLayout.setVisibility(0);
            airportAreaText.setText("");
        } else {
            houseNumberLayout.setVisibility(0);
            if (!TextUtils.isEmpty(houseNumberHint)) {
                houseNumberEdit.setHint(houseNumberHint);
            } else {
                houseNumberEdit.setHint("填写详细地址，例:1层102室");
            }
            airportLayout.setVisibility(8);
            airportAreaText.setText("");
        }
        updateSubmitButton();
    }

    private void setAddressMode(boolean isSeb, boolean isAirport) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91841")) {
            change.ipc$dispatch("91841", new Object[]{this, isSeb, isAirport});
            return;
        }
        airportLayout.setVisibility(isAirport ? 0 : 8);
        // The house number shows only when neither cabinet nor airport mode applies; cabinet mode
        // shows only the cabinet tag, and the other modes show home, company and school.
        houseNumberLayout.setVisibility(!isSeb && !isAirport ? 0 : 8);
        homeRadio.setVisibility(isSeb ? 8 : 0);
        companyRadio.setVisibility(isSeb ? 8 : 0);
        schoolRadio.setVisibility(isSeb ? 8 : 0);
        sebRadio.setVisibility(isSeb ? 0 : 8);
        // The checked tag is remembered, the group is cleared, and the tag is restored only
        // outside cabinet mode and only if it was not the cabinet tag. Cabinet mode always checks
        // the cabinet tag and empties the house number. Example: switching from cabinet back to
        // normal leaves no tag checked.
        int checkedRadioButtonId = tagRadioGroup.getCheckedRadioButtonId();
        tagRadioGroup.clearCheck();
        if (isSeb) {
            tagRadioGroup.check(R.id.rbtn_seb);
            houseNumberEdit.setText("");
        } else if (checkedRadioButtonId > 0 && checkedRadioButtonId != R.id.rbtn_seb) {
            tagRadioGroup.check(checkedRadioButtonId);
        }
        // Unless selectFrom is 8, after 200 ms the house number (normal mode) or the contact name
        // (cabinet or airport mode) takes focus, the cursor goes to the end, and the soft keyboard
        // is requested with SHOW_IMPLICIT (1).
        if (!"8".equals(selectFrom)) {
            MainHandler2.UI_HANDLER.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "92105")) {
                        change1.ipc$dispatch("92105", new Object[]{this});
                        return;
                    }
                    EditText editText;
                    if (!isSeb && !isAirport) {
                        editText = DeliverAddressEditActivityV3.this.houseNumberEdit;
                    } else {
                        editText = DeliverAddressEditActivityV3.this.personNameEdit;
                    }
                    if (editText != null && editText.requestFocus()) {
                        if (editText.getText() != null) {
                            editText.setSelection(Math.max(0, editText.getText().length()));
                        }
                        InputMethodManager inputMethodManager = (InputMethodManager) DeliverAddressEditActivityV3.this.getSystemService("input_method");
                        if (inputMethodManager != null) {
                            inputMethodManager.showSoftInput(editText, 1);
                        }
                    }
                }
            }, 200L);
        }
        updateSubmitButton();
    }

    private void loadEditAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91878")) {
            change.ipc$dispatch("91878", new Object[]{this});
            return;
        }
        // Edit mode only; both address ids, the business type and both info strings are sent.
        if (addressIdPair != null) {
            AddressApiClient.getInstance().getPersonalAddress(getLifecycle(), bizType, bizExtInfo, bizCustomInfos, addressIdPair.first,
                    addressIdPair.second, new LoadingCallback(this) {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(Object result) {
                    handleEditSuccess((DeliverAddress) result);
                }

                public void handleEditSuccess(DeliverAddress address) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "91041")) {
                        change.ipc$dispatch("91041", new Object[]{this, address});
                        return;
                    }
                    AppLogger.logInfo("Address", LOG_TAG, true, "setupEdit getAddress success: %s", address);
                    if (address != null) {
                        DeliverAddressEditActivityV3 activity = DeliverAddressEditActivityV3.this;
                        activity.deliverAddress = address;
                        // Without a route POI id the saved address drives the place. With one, the
                        // saved contact fields are kept, but the house number is emptied and the
                        // route POI replaces the location.
                        if (TextUtils.isEmpty(activity.defaultPoiId)) {
                            // A correction the server attached to the saved address is shown
                            // before the form is filled.
                            CorrectPopup correct = address.getCorrect();
                            if (correct != null) {
                                AppLogger.logInfo("Address", LOG_TAG, true, "setupEditInfo, show correctPopup");
                                activity.showCorrectPopup(correct);
                            }
                            activity.moveMapTo(activity.deliverAddress.getLatitude(), activity.deliverAddress.getLongitude());
                            TitledLink userSpecifiedPoiActionPoint = activity.deliverAddress.getUserSpecifiedPoiActionPoint();
                            // The action point is used only when the coordinate source is 1 and
                            // the point has a link. Reason 1 shows the location popup with the
                            // address-check notice; reason 0 shows the door popup with the point's
                            // title, or the default text saying delivery location guidance has
                            // been set.
                            if (userSpecifiedPoiActionPoint != null
                                    && "1".equals(activity.deliverAddress.getCoordinatesSource())
                                    && !TextUtils.isEmpty(userSpecifiedPoiActionPoint.getUrl())) {
                                if ("1".equals(activity.deliverAddress.getUserSpecifiedCoorsReason())) {
                                    activity.hasUserSpecifiedCoords = true;
                                    activity.coordinatesPopupLayout.setVisibility(0);
                                    activity.addressNoteText.setVisibility(0);
                                    activity.addressNoteText.setText(activity.deliverAddress.getAddressCheckNotice());
                                    activity.coordinatesPopupAddressNote.setText(activity.deliverAddress.getUserSpecifiedPoiActionPoint()
                                            .getTitle());
                                    UTTrackerUtil.trackExpo(activity.getPageName(), "",
                                            activity.createTrackParams().build(),
                                            new SpmParams(activity.getSpmb(), "cx202188", ""));
                                    UTTrackerUtil.trackExpo(activity.getPageName(), "",
                                            activity.createTrackParams().build(),
                                            new SpmParams(activity.getSpmb(), "cx202188", "dx293684"));
                                } else if ("0".equals(activity.deliverAddress.getUserSpecifiedCoorsReason())) {
                                    activity.hasUserSpecifiedDoorCoords = true;
                                    activity.coordinatesPopupDoorLayout.setVisibility(0);
                                    if (TextUtils.isEmpty(userSpecifiedPoiActionPoint.getTitle())) {
                                        activity.coordinatesPopupDoorNote.setText("已设置收货位置指引");
                                    } else {
                                        activity.coordinatesPopupDoorNote.setText(activity.deliverAddress.getUserSpecifiedPoiActionPoint()
                                                .getTitle());
                                    }
                                }
                                // Whenever the action point qualifies, whatever the reason, the
                                // saved coordinates and the point's link become the values used by
                                // the popups and buildDeliverAddress.
                                activity.latitude = activity.deliverAddress.getLatitude();
                                activity.longitude = activity.deliverAddress.getLongitude();
                                activity.userSpecifiedPoiScheme = activity.deliverAddress.getUserSpecifiedPoiActionPoint().getUrl();
                            }
                            // The form itself is filled after the AOI lookup decides between
                            // airport and plain display.
                            activity.loadEditAddressAoi();
                        } else {
                            activity.fillAddressForm();
                            activity.houseNumberEdit.setText("");
                            activity.loadDefaultPoi();
                        }
                    } else {
                        // A null body shows the generic error toast and leaves the page.
                        NaiveToast.makeTextRes(DeliverAddressEditActivityV3.this.getContext(),
                                R.string.address_message_other_error, 3000).show();
                        DeliverAddressEditActivityV3.this.onBackPressed();
                    }
                }

                @Override
                public void onFailure(MtopRetCode retCode) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "91033")) {
                        change.ipc$dispatch("91033", new Object[]{this, retCode});
                        return;
                    }
                    AppLogger.logInfo("Address", LOG_TAG, true, "setupEditInfo getAddress fail: %s", retCode.getRetCode());
                    // Each kind of error posts a TitleHolder naming it and shows a matching toast;
                    // the page is left in every case.
                    if (retCode.isNetworkError()) {
                        DeliverAddressEditActivityV3.this.postEventLater(new TitleHolder("networkError"));
                        NaiveToast.makeTextRes(DeliverAddressEditActivityV3.this.getContext(),
                                R.string.address_message_network_error, 3000).show();
                    } else if (FlowLimitChecker.isFlowLimit(0, retCode.getRetCode())) {
                        DeliverAddressEditActivityV3.this.postEventLater(new TitleHolder("isFlowLimitError"));
                        NaiveToast.makeTextRes(DeliverAddressEditActivityV3.this.getContext(),
                                R.string.address_message_flow_limit, 3000).show();
                    } else {
                        DeliverAddressEditActivityV3.this.postEventLater(new TitleHolder("otherError"));
                        NaiveToast.makeTextRes(DeliverAddressEditActivityV3.this.getContext(),
                                R.string.address_message_other_error, 3000).show();
                    }
                    DeliverAddressEditActivityV3.this.onBackPressed();
                }
            });
        }
    }

    protected void loadEditAddressAoi() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91333")) {
            change.ipc$dispatch("91333", new Object[]{this});
            return;
        }
        DeliverAddress address = deliverAddress;
        if (address == null) {
            return;
        }
        // Falls back to a geohash encoded from the saved coordinates; if that is empty too, the
        // form is filled without an AOI lookup.
        String addressGeoHash = address.getGeoHash();
        if (StringUtils2.isEmpty(addressGeoHash)) {
            addressGeoHash = LocationUtils2.encodeGeoHash(deliverAddress.getLatitude(), deliverAddress.getLongitude());
        }
        if (StringUtils2.isEmpty(addressGeoHash)) {
            fillAddressForm();
        } else {
            AddressApiClient.getInstance().getPoiData(getLifecycle(), bizType, addressGeoHash, new LoadingCallback(this) {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(Object result) {
                    handleAirportInfo((AoiInfo) result);
                }

                public void handleAirportInfo(AoiInfo aoiInfo) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "90958")) {
                        change.ipc$dispatch("90958", new Object[]{this, aoiInfo});
                        return;
                    }
                    // A null AOI returns without filling the form.
                    if (aoiInfo == null) {
                        return;
                    }
                    List<AirportPoi> poiList = aoiInfo.getPoiList();
                    // Airport address: the full address is emptied before fillAddressForm so its
                    // plain display has no detail line; then the AOI name is shown in airport mode
                    // and the saved sub-area is selected again.
                    if (CollectionUtils2.isCollectionNotEmpty(poiList)) {
                        DeliverAddressEditActivityV3.this.deliverAddress.setAddressFullAddress("");
                        DeliverAddressEditActivityV3.this.fillAddressForm();
                        DeliverAddressEditActivityV3.this.setAddressDisplay(true, aoiInfo.getAoiName(), "", "");
                        DeliverAddressEditActivityV3.this.airportAoi = aoiInfo;
                        DeliverAddressEditActivityV3.this.selectAirport(poiList);
                    } else {
                        // Any other result, and any failure, fill the form as a plain address.
                        DeliverAddressEditActivityV3.this.fillAddressForm();
                    }
                }

                @Override
                public void onFailure() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "90952")) {
                        change.ipc$dispatch("90952", new Object[]{this});
                        return;
                    }
                    DeliverAddressEditActivityV3.this.fillAddressForm();
                }
            });
        }
    }

    private boolean selectAirport(List<AirportPoi> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91325")) {
            return (Boolean) change.ipc$dispatch("91325", new Object[]{this, list});
        }
        DeliverAddress address = deliverAddress;
        if (address == null) {
            return false;
        }
        // AirportFragment.buildPath is given the sub-area list and the saved POI id. The element
        // on top of the returned stack becomes the selected sub-area and supplies name,
        // coordinates, id and city. An empty stack selects nothing and returns false.
        Stack<AirportPoi> path = AirportFragment.buildPath(list, address.getPoiId());
        if (!path.isEmpty()) {
            selectedAirportPoi = path.pop();
            airportAreaText.setText(selectedAirportPoi.getDetailName());
            geoHash = LocationUtils2.encodeGeoHash(selectedAirportPoi.getLatitude(), selectedAirportPoi.getLongitude());
            latLng = new LatLng(selectedAirportPoi.getLatitude(), selectedAirportPoi.getLongitude());
            setPoiId(selectedAirportPoi.getId());
            cityId = selectedAirportPoi.getCityId();
            updateSubmitButton();
            return true;
        }
        return false;
    }

    protected void fillAddressForm() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91286")) {
            change.ipc$dispatch("91286", new Object[]{this});
            return;
        }
        DeliverAddress address = deliverAddress;
        if (address == null) {
            return;
        }
        // aoiIds is taken only when the saved address has a value; otherwise any earlier value is
        // kept.
        if (!TextUtils.isEmpty(address.getAoiIds())) {
            aoiIds = deliverAddress.getAoiIds();
        }
        geoHash = deliverAddress.getGeoHash();
        latLng = new LatLng(deliverAddress.getLatitude(), deliverAddress.getLongitude());
        setPoiId(deliverAddress.getPoiId());
        cityId = deliverAddress.getCityId();
        // A saved address without a geohash gets one encoded from its coordinates.
        if (!deliverAddress.hasGeohash()) {
            geoHash = LocationUtils2.encodeGeoHash(deliverAddress.getLatitude(), deliverAddress.getLongitude());
        }
        fillDetailAddress();
        personNameEdit.setText(deliverAddress.getName());
        phoneEdit.setText(deliverAddress.getPhone());
        phoneAreaCodeText.setText(deliverAddress.getAreaCode());
        // Both groups are cleared first, so a saved address without gender or tag leaves nothing
        // checked.
        genderRadioGroup.clearCheck();
        if (deliverAddress.getGender() == DeliverAddress.Gender.MALE) {
            genderRadioGroup.check(R.id.rbtn_male);
        } else if (deliverAddress.getGender() == DeliverAddress.Gender.FEMALE) {
            genderRadioGroup.check(R.id.rbtn_female);
        }
        tagRadioGroup.clearCheck();
        DeliverAddress.AddressTag tag = deliverAddress.getTag();
        if (tag == DeliverAddress.AddressTag.HOME) {
            tagRadioGroup.check(R.id.rbtn_home);
        } else if (tag == DeliverAddress.AddressTag.COMPANY) {
            tagRadioGroup.check(R.id.rbtn_company);
        } else if (tag == DeliverAddress.AddressTag.SCHOOL) {
            tagRadioGroup.check(R.id.rbtn_school);
        } else if (tag == DeliverAddress.AddressTag.SEB) {
            // A cabinet tag switches to cabinet mode, which checks the cabinet tag and also
            // empties the house number that fillDetailAddress filled just before.
            setAddressMode(true, false);
        }
    }

    protected void fillDetailAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91364")) {
            change.ipc$dispatch("91364", new Object[]{this});
            return;
        }
        DeliverAddress address = deliverAddress;
        if (address == null) {
            return;
        }
        houseNumberEdit.setText(address.getAddressDetail());
        // Without a geohash the place row stays empty, so the user must pick a place, although the
        // house number is still filled.
        if (deliverAddress.hasGeohash()) {
            setAddressDisplay(false, deliverAddress.getAddress(), deliverAddress.getAddressFullAddress(), deliverAddress.getAddressDetailShadingDesc());
        } else {
            setAddressDisplay(false, "", "", "");
        }
    }

    private void recognizeAddressText(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91788")) {
            change.ipc$dispatch("91788", new Object[]{this, text});
            return;
        }
        // The current form supplies coordinates and city as hints. Invalid coordinates fall back
        // to resolveLocation, and an empty city falls back to AddressManager's.
        DeliverAddress address = buildDeliverAddress();
        double lat = address.getLatitude();
        double lng = address.getLongitude();
        String addressCityId = address.getCityId();
        if (!AddressDeliveryUtil.isValidCoordinate(lat, lng)) {
            double[] location = AddressDeliveryUtil.resolveLocation(false);
            lat = location[0];
            lng = location[1];
        }
        if (TextUtils.isEmpty(addressCityId)) {
            AddressManager manager = AddressManager.getInstance();
            if (manager != null) {
                addressCityId = manager.getCityId();
            }
        }
        AddressApiClient.getInstance()
                .recallPoiByAddressText(getLifecycle(), bizType, lat, lng, text, addressCityId, new LoadingCallback(getContext()) {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Object result) {
                handleRecognizeResult((AddressSearchResult2) result);
            }

            public void handleRecognizeResult(AddressSearchResult2 result) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "91175")) {
                    change1.ipc$dispatch("91175", new Object[]{this, result});
                    return;
                }
                if (result != null) {
                    // The result is kept for submit tracking. The helper shows the server's alert
                    // or toast and offers the matching POIs, and a pick calls applyPoi with the
                    // helper's selectFrom value; house number, phone and name are then filled from
                    // the result.
                    DeliverAddressEditActivityV3.this.recognizeResult = result;
                    AddressRecognitionHelper.showAddressAlert(DeliverAddressEditActivityV3.this, result.popupInfo, result.toastText);
                    AddressRecognitionHelper.handleRecognitionSelection(DeliverAddressEditActivityV3.this, address,
                            DeliverAddressEditActivityV3.this.scrollView, DeliverAddressEditActivityV3.this.addressLayout,
                            DeliverAddressEditActivityV3.this.addressNoteText,
                            result.poiInfoList, result.poiShowType, result.poiRecommendText, result.searchKeywords,
                            DeliverAddressEditActivityV3.this.bizType, (poi, aoiInfo, from) -> onPoiSelected(poi, aoiInfo, from));
                    AddressRecognitionHelper.fillEditTexts(result, DeliverAddressEditActivityV3.this.houseNumberEdit,
                            DeliverAddressEditActivityV3.this.phoneEdit, DeliverAddressEditActivityV3.this.personNameEdit);
                } else {
                    NaiveToast.makeTextRes(DeliverAddressEditActivityV3.this.getContext(), R.string.address_message_other_error,
                            2500).show();
                }
            }

            private void onPoiSelected(Poi2 poi, AoiInfo aoiInfo, String from) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "91161")) {
                    change.ipc$dispatch("91161", new Object[]{this, poi, aoiInfo, from});
                    return;
                }
                DeliverAddressEditActivityV3.this.applyPoi(poi, aoiInfo, from);
            }

            @Override
            public void onFailure(MtopRetCode retCode) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "91170")) {
                    change.ipc$dispatch("91170", new Object[]{this, retCode});
                    return;
                }
                // Failures show a network, flow-limit or generic toast for 2.5 seconds.
                if (retCode.isNetworkError()) {
                    NaiveToast.makeTextRes(DeliverAddressEditActivityV3.this.getContext(), R.string.address_message_network_error,
                            2500).show();
                } else if (FlowLimitChecker.isFlowLimit(0, retCode.getRetCode())) {
                    NaiveToast.makeTextRes(DeliverAddressEditActivityV3.this.getContext(), R.string.address_message_flow_limit,
                            2500).show();
                } else {
                    NaiveToast.makeTextRes(DeliverAddressEditActivityV3.this.getContext(), R.string.address_message_other_error,
                            2500).show();
                }
            }
        });
    }

    public void openAddressSearch() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91264")) {
            change.ipc$dispatch("91264", new Object[]{this});
            return;
        }
        AppLogger.logInfo("Address", LOG_TAG, true, "onClickAddressText");
        // Marks the row as tapped for back-press tracking, then opens the confirm-address route
        // with the current form as an address; this page applies confirmed places in
        // onEvent(ConfirmSearchedAddressEvent).
        clickedAddressText = true;
        trackClicked();
        UTTrackerUtil.trackClick(getPageName(), "click_addpoi", createTrackParams().build(), new SpmParams(getSpmb(), "addpoi", 1));
        DeliverAddress address = buildDeliverAddress();
        RouteRequest.newBuilder(getContext(), "eleme://confirm_address").putExtra("fromHomePage", fromChangeAddress)
                .putExtra("deliver_address", address).putExtra("shop_id", shopId).putExtra("bizType", bizType).start();
    }

    // Encodes which fields the user has filled, e.g. "1;2;3"
    private String buildTrackInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91345")) {
            return (String) change.ipc$dispatch("91345", new Object[]{this});
        }
        StringBuilder builder = new StringBuilder();
        TextView poiText;
        String addressText;
        // The place counts as filled when the POI name is set in normal mode; in airport mode it
        // counts only when both the AOI and a sub-area are set.
        if (this.airportAoi == null && selectedAirportPoi == null && (poiText = this.poiNameText) != null) {
            addressText = poiText.getText().toString().trim();
        } else {
            AoiInfo aoiInfo = this.airportAoi;
            addressText = aoiInfo != null && selectedAirportPoi != null ? aoiInfo.getAoiName() : "";
        }
        if (!TextUtils.isEmpty(addressText)) {
            builder.append("1");
        }
        EditText nameEdit = this.personNameEdit;
        if (nameEdit != null && !TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            appendSeparator(builder);
            builder.append("2");
        }
        EditText phoneInput = this.phoneEdit;
        if (phoneInput != null && !TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
            appendSeparator(builder);
            builder.append("3");
        }
        EditText houseNumberInput = houseNumberEdit;
        if (houseNumberInput != null && !TextUtils.isEmpty(houseNumberInput.getText().toString().trim())) {
            appendSeparator(builder);
            builder.append("4");
        }
        if (!TextUtils.isEmpty(getTagName())) {
            appendSeparator(builder);
            builder.append("5");
        }
        // The codes are 1 place, 2 name, 3 phone, 4 house number and 5 tag, in that order.
        // Example: only name and phone filled gives 2;3. With nothing filled, the result is 7 if
        // the address row was tapped and 0 otherwise.
        if (builder.length() <= 0) {
            if (clickedAddressText) {
                builder.append("7");
            } else {
                builder.append("0");
            }
        }
        return builder.toString();
    }

    private void appendSeparator(StringBuilder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91275")) {
            change.ipc$dispatch("91275", new Object[]{this, builder});
            return;
        }
        // A semicolon is added only once something is already in the builder, so the result never
        // starts with a separator.
        if (builder != null && builder.length() > 0) {
            builder.append(";");
        }
    }

    @Override
    public void onBackPressed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91662")) {
            change.ipc$dispatch("91662", new Object[]{this});
            return;
        }
        // Every back press in add mode reports which fields are filled and how the place was
        // obtained.
        if (isAddMode()) {
            UTTrackerUtil.trackClick(getPageName(), "", createTrackParams().put("information", buildTrackInfo()).put("obtain", selectFrom).build(),
                    new SpmParams(getSpmb(), "cx110339", "dx118979"));
        }
        // The leave dialog appears only in add mode when place, name and an 11-character phone are
        // all set; otherwise the page closes normally.
        if (isAddMode() && isConfirmEnabled(true)) {
            // The message says the entered details are enough to add the address and that the user
            // can tap here to report a problem.
            SpannableString message = new SpannableString("填写的信息可完成新增地址，如遇到问题可点此反馈问题");
            // The span covers characters 19 to 25, the last six of the 25-character message (the
            // tap-here-to-report part), so the offsets must follow any change to the text; flag 33
            // is SPAN_EXCLUSIVE_EXCLUSIVE.
            message.setSpan(new ClickableSpan() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(@NonNull View view) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "91083")) {
                        change.ipc$dispatch("91083", new Object[]{this, view});
                        return;
                    }
                    // Opens the feedback link from AddressConfig.
                    SchemeDispatcher.dispatchUrl(DeliverAddressEditActivityV3.this.getContext(), AddressConfig.getInstance().getAddFeedbackUrl());
                    UTTrackerUtil.trackClick(DeliverAddressEditActivityV3.this.getPageName(), "",
                            DeliverAddressEditActivityV3.this.createTrackParams().build(),
                            new SpmParams(DeliverAddressEditActivityV3.this.getSpmb(), "cx116283", "dx174371"));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint paint) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "91089")) {
                        change.ipc$dispatch("91089", new Object[]{this, paint});
                        return;
                    }
                    // The link is drawn in the fixed color -40443 and without an underline.
                    paint.setColor(-40443);
                    paint.setUnderlineText(false);
                }
            }, 19, 25, 33);
            // Non-cancelable dialog titled Give up adding the address?, with Give up as the
            // negative action and Save address as the positive one.
            DialogDisplayer.showDialog(DesignDialog.builder(this).elderMode(ElderDensityUtils.isElderModeEnabled()).showCloseButton(false).cancelable(false)
                    .title((CharSequence) "确认放弃新增地址？").message(message)
                    .negativeText("放弃新增").positiveText("保存地址").onNegativeClick(dialog -> onGiveUpAdd(dialog))
                    .onPositiveClick(dialog -> onSaveFromDialog(dialog)).build());
            UTTrackerUtil.trackExpo(getPageName(), "", createTrackParams().build(), new SpmParams(getSpmb(), "cx116283", ""));
            UTTrackerUtil.trackExpo(getPageName(), "", createTrackParams().build(),
                    new SpmParams(getSpmb(), "cx116283", "dx174371"));
        } else {
            super.onBackPressed();
        }
    }

    private void onGiveUpAdd(DesignDialog dialog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91385")) {
            change.ipc$dispatch("91385", new Object[]{this, dialog});
            return;
        }
        UTTrackerUtil.trackClick(getPageName(), "", createTrackParams().build(), new SpmParams(getSpmb(), "cx116283", "dx128107"));
        DialogDisplayer.dismissDialog(dialog);
        // Calls the superclass directly, because calling this class's onBackPressed would show the
        // dialog again.
        super.onBackPressed();
    }

    private void onSaveFromDialog(DesignDialog dialog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91387")) {
            change.ipc$dispatch("91387", new Object[]{this, dialog});
            return;
        }
        UTTrackerUtil.trackClick(getPageName(), "", createTrackParams().build(), new SpmParams(getSpmb(), "cx116283", "dx128115"));
        DialogDisplayer.dismissDialog(dialog);
        // Saving from the dialog runs the same validation and checks as the submit button.
        submitAddress();
    }

    public void onEvent(ConfirmSearchedAddressEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91701")) {
            change.ipc$dispatch("91701", new Object[]{this, event});
            return;
        }
        AppLogger.logInfo("Address", LOG_TAG, true, "OnConfirmSearchedAddressEvent");
        // Only a result from outside the correction popup turns the server check back on; a pick
        // from the popup keeps it off, so the next save is not corrected again.
        if (!event.isFromCorrect()) {
            checkCorrection = true;
        }
        PoiSearchResult poiSearchResult = event.getSearchResult();
        // A missing search result changes nothing, not even the coordinate state.
        if (poiSearchResult == null) {
            return;
        }
        // The coordinate popups, both flags and the temp POI id are reset, so buildDeliverAddress
        // uses the searched place's own location.
        selectFrom = poiSearchResult.getSelectFrom();
        aoiIds = poiSearchResult.getAoiIds();
        coordinatesPopupLayout.setVisibility(8);
        coordinatesPopupDoorLayout.setVisibility(8);
        addressNoteText.setVisibility(8);
        hasUserSpecifiedCoords = false;
        hasUserSpecifiedDoorCoords = false;
        tempPoiId = null;
        // A cabinet result is shown in cabinet mode without an AOI lookup.
        if (poiSearchResult.isSEB()) {
            applyPlainAddress(poiSearchResult);
            setAddressMode(true, false);
        } else {
            showSearchedAddress(poiSearchResult);
        }
    }

    private void showSearchedAddress(PoiSearchResult poiSearchResult) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91341")) {
            change.ipc$dispatch("91341", new Object[]{this, poiSearchResult});
            return;
        }
        String poiGeoHash = poiSearchResult.getGeoHash();
        if (StringUtils2.isEmpty(poiGeoHash)) {
            poiGeoHash = LocationUtils2.encodeGeoHash(poiSearchResult.getLatitude(), poiSearchResult.getLongitude());
        }
        // Without any geohash the place is shown plainly and the tag mode is left unchanged.
        if (StringUtils2.isEmpty(poiGeoHash)) {
            applyPlainAddress(poiSearchResult);
        } else {
            AddressApiClient.getInstance().getPoiData(getLifecycle(), bizType, poiGeoHash, new LoadingCallback(this) {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(Object result) {
                    handleSearchedAirport((AoiInfo) result);
                }

                public void handleSearchedAirport(AoiInfo aoiInfo) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "92118")) {
                        change1.ipc$dispatch("92118", new Object[]{this, aoiInfo});
                        return;
                    }
                    DeliverAddressEditActivityV3 activity = DeliverAddressEditActivityV3.this;
                    // A null AOI shows the plain place in normal mode.
                    if (aoiInfo == null) {
                        activity.applyPlainAddress(poiSearchResult);
                        activity.setAddressMode(false, false);
                        return;
                    }
                    // When this is the AOI already in use, only airport mode is kept; the
                    // displayed AOI, the chosen sub-area and the location fields stay as they
                    // were.
                    if (activity.airportAoi != null
                            && !TextUtils.isEmpty(activity.airportAoi.getAoiId())
                            && !TextUtils.isEmpty(aoiInfo.getAoiId())
                            && TextUtils.equals(activity.airportAoi.getAoiId(), aoiInfo.getAoiId())) {
                        activity.setAddressMode(false, true);
                        return;
                    }
                    List<AirportPoi> poiList = aoiInfo.getPoiList();
                    // A new airport AOI is displayed, the old sub-area is dropped and the saved
                    // one is tried again. If that fails because no address is loaded or no path
                    // matches, the searched place's location is used until a sub-area is picked.
                    if (CollectionUtils2.isCollectionNotEmpty(poiList)) {
                        activity.setAddressDisplay(true, aoiInfo.getAoiName(), "", "");
                        activity.airportAoi = aoiInfo;
                        activity.selectedAirportPoi = null;
                        if (!activity.selectAirport(poiList)) {
                            activity.geoHash = poiSearchResult.getGeoHash();
                            activity.latLng = new LatLng(poiSearchResult.getLatitude(), poiSearchResult.getLongitude());
                            activity.setPoiId(poiSearchResult.getId());
                            activity.cityId = poiSearchResult.getCityId();
                            if (StringUtils2.isEmpty(activity.geoHash)) {
                                activity.geoHash = LocationUtils2.encodeGeoHash(poiSearchResult.getLatitude(), poiSearchResult.getLongitude());
                            }
                        }
                        activity.setAddressMode(false, true);
                        activity.moveMapTo(poiSearchResult.getLatitude(), poiSearchResult.getLongitude());
                    } else {
                        // An AOI without sub-areas, or a failed lookup, shows the plain place in
                        // normal mode.
                        activity.applyPlainAddress(poiSearchResult);
                        activity.setAddressMode(false, false);
                    }
                }

                @Override
                public void onFailure() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "92115")) {
                        change1.ipc$dispatch("92115", new Object[]{this});
                        return;
                    }
                    DeliverAddressEditActivityV3.this.applyPlainAddress(poiSearchResult);
                    DeliverAddressEditActivityV3.this.setAddressMode(false, false);
                }
            });
        }
    }

    private void applyPlainAddress(PoiSearchResult poiSearchResult) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91995")) {
            change.ipc$dispatch("91995", new Object[]{this, poiSearchResult});
            return;
        }
        // Clearing both airport fields makes isConfirmEnabled, buildTrackInfo and submitAddress
        // treat the form as a normal address from now on.
        airportAoi = null;
        selectedAirportPoi = null;
        setAddressDisplay(false, poiSearchResult.getName(), poiSearchResult.getAddress(), poiSearchResult.getAddressDetailShadingDesc());
        geoHash = poiSearchResult.getGeoHash();
        latLng = new LatLng(poiSearchResult.getLatitude(), poiSearchResult.getLongitude());
        setPoiId(poiSearchResult.getId());
        cityId = poiSearchResult.getCityId();
        if (StringUtils2.isEmpty(geoHash)) {
            geoHash = LocationUtils2.encodeGeoHash(poiSearchResult.getLatitude(), poiSearchResult.getLongitude());
        }
        moveMapTo(poiSearchResult.getLatitude(), poiSearchResult.getLongitude());
    }

    public void openAirportSelect() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91270")) {
            change.ipc$dispatch("91270", new Object[]{this});
            return;
        }
        trackClicked();
        // Does nothing without an AOI. The preselected id is the chosen sub-area's, then the saved
        // address's POI id, then empty.
        if (airportAoi != null) {
            AirportPoi selected = this.selectedAirportPoi;
            String selectedPoiId;
            if (selected != null) {
                selectedPoiId = selected.getPoiId();
            } else {
                DeliverAddress address = deliverAddress;
                selectedPoiId = address != null ? address.getPoiId() : "";
            }
            AirportFragment fragment = new AirportFragment();
            fragment.setData(airportAoi.getPoiList(), selectedPoiId);
            fragment.setCallback(airportPoi -> onAirportSelected(airportPoi));
            fragment.show(getSupportFragmentManager(), "airport_select");
        }
    }

    private void onAirportSelected(AirportPoi airportPoi) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91382")) {
            change.ipc$dispatch("91382", new Object[]{this, airportPoi});
            return;
        }
        this.selectedAirportPoi = airportPoi;
        airportAreaText.setText(airportPoi.getDetailName());
        // The geohash is always encoded from the sub-area's coordinates, and setPoiId clears the
        // loaded user-specified coordinates when a place was already set.
        geoHash = LocationUtils2.encodeGeoHash(this.selectedAirportPoi.getLatitude(), this.selectedAirportPoi.getLongitude());
        latLng = new LatLng(this.selectedAirportPoi.getLatitude(), this.selectedAirportPoi.getLongitude());
        setPoiId(this.selectedAirportPoi.getPoiId());
        cityId = this.selectedAirportPoi.getCityId();
        updateSubmitButton();
    }

    public void trackHouseNumberClick() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91268")) {
            change.ipc$dispatch("91268", new Object[]{this});
            return;
        }
        trackClicked();
        UTTrackerUtil.trackClick(getPageName(), "click_Housenumber", createTrackParams().build(),
                new SpmParams(getSpmb(), "Housenumber", 1));
    }

    public void trackContactsClick() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91738")) {
            change.ipc$dispatch("91738", new Object[]{this});
            return;
        }
        trackClicked();
        UTTrackerUtil.trackClick(getPageName(), "click_Contacts", createTrackParams().build(),
                new SpmParams(getSpmb(), "contacts", 1));
    }

    public void trackPhoneClick() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91745")) {
            change.ipc$dispatch("91745", new Object[]{this});
            return;
        }
        trackClicked();
        UTTrackerUtil.trackClick(getPageName(), "click_phonenumber", createTrackParams().build(),
                new SpmParams(getSpmb(), "phonenumber", 1));
    }

    private boolean isConfirmEnabled(boolean checkPhoneLength) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91377")) {
            return (Boolean) change.ipc$dispatch("91377", new Object[]{this, checkPhoneLength});
        }
        TextView poiText;
        String addressText;
        // Place text is the POI name in normal mode; in airport mode it is the AOI name only when
        // a sub-area is chosen, and empty otherwise.
        if (this.airportAoi == null && selectedAirportPoi == null && (poiText = this.poiNameText) != null) {
            addressText = poiText.getText().toString().trim();
        } else {
            AoiInfo aoiInfo = this.airportAoi;
            addressText = aoiInfo != null && selectedAirportPoi != null ? aoiInfo.getAoiName() : "";
        }
        EditText nameEdit = this.personNameEdit;
        if (nameEdit != null && phoneEdit != null) {
            String name = nameEdit.getText().toString().trim();
            String phone = phoneEdit.getText().toString().trim();
            // All three values must be non-blank. With checkPhoneLength the trimmed phone must
            // also be exactly 11 characters, so a 10-digit entry passes for the button look but
            // not for the back-press dialog. Missing edit views give false.
            return !(TextUtils.isEmpty(addressText) || TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)
                    || checkPhoneLength && phone.length() != 11);
        }
        return false;
    }

    public void submitAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91672")) {
            change.ipc$dispatch("91672", new Object[]{this});
            return;
        }
        trackClicked();
        DeliverAddress address;
        // Normal mode builds from the form. An airport AOI without a sub-area opens the picker,
        // shows a toast asking the user to select the delivery area and reports state 2; otherwise
        // the airport address is built.
        if (airportAoi == null && selectedAirportPoi == null) {
            address = buildDeliverAddress();
        } else {
            if (airportAoi != null && selectedAirportPoi == null) {
                openAirportSelect();
                NaiveToast.makeActivityToast("请选择收货区域", 1500).show();
                trackSubmitResult((DeliverAddress) null, 2);
                return;
            }
            address = buildAirportAddress();
        }
        // A failed validation has already shown its toast; here only the blocked submit is
        // tracked.
        if (!validateAddress(address)) {
            trackSubmitResult(address, 2);
            return;
        }
        SoftKeyboardHelper.hideKeyboard(getActivity());
        // The keyboard is hidden before the reliability check shows its loading dialog.
        checkAddressReliable(address);
    }

    public void openCountryCodeSelector() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91740")) {
            change.ipc$dispatch("91740", new Object[]{this});
            return;
        }
        // The receiver is registered before the selector opens, and it replaces any coordinate
        // receiver still waiting; the two modes report different click ids.
        registerCountryCodeReceiver();
        RouteRequest.newBuilder(getContext(), "eleme://select_countryCode").putExtra("businessID", "address").start();
        if (isAddMode()) {
            UTTrackerUtil.trackClick(getPageName(), "click_phonenumber",
                    createTrackParams().put("contenttext", phoneAreaCodeText.getText().toString()).build(),
                    new SpmParams(getSpmb(), "phonenumber", "dx308924"));
        } else {
            UTTrackerUtil.trackClick(getPageName(), "click_phonenumber",
                    createTrackParams().put("contenttext", phoneAreaCodeText.getText().toString()).build(),
                    new SpmParams(getSpmb(), "phonenumber", "dx308932"));
        }
    }

    public void trackPhoneAreaExpo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91290")) {
            change.ipc$dispatch("91290", new Object[]{this});
            return;
        }
        // Called from initViews, before any recommendation or saved area code is written, so it
        // reports the area code the layout starts with.
        if (isAddMode()) {
            UTTrackerUtil.trackExpo(getPageName(), "", createTrackParams().put("contenttext", phoneAreaCodeText.getText().toString()).build(),
                    new SpmParams(getSpmb(), "phonenumber", "dx308924"));
        } else {
            UTTrackerUtil.trackExpo(getPageName(), "", createTrackParams().put("contenttext", phoneAreaCodeText.getText().toString()).build(),
                    new SpmParams(getSpmb(), "phonenumber", "dx308932"));
        }
    }

    public void onCoordinatesPopupTap() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91679")) {
            change.ipc$dispatch("91679", new Object[]{this});
            return;
        }
        // The coordinate receiver is registered before the link is opened, so the picked
        // coordinates are caught; both popup click ids are reported.
        registerCoordinateReceiver();
        UTTrackerUtil.trackClick(getPageName(), "", createTrackParams().build(), new SpmParams(getSpmb(), "cx202188", "dx293684"));
        UTTrackerUtil.trackClick(getPageName(), "", createTrackParams().build(), new SpmParams(getSpmb(), "cx202180", "dx293676"));
        SchemeDispatcher.dispatchUrl(getContext(), userSpecifiedPoiScheme);
    }

    public void onDoorPopupTap() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91684")) {
            change.ipc$dispatch("91684", new Object[]{this});
            return;
        }
        // Same as the location popup, but without tracking.
        registerCoordinateReceiver();
        SchemeDispatcher.dispatchUrl(getContext(), userSpecifiedPoiScheme);
    }

    // Rewrites the "page" query of the scheme with the selected coordinates
    public void setUserPoiScheme(String scheme, double lat, double lng) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91756")) {
            change.ipc$dispatch("91756", new Object[]{this, scheme, lat, lng});
            return;
        }
        // The scheme must contain a ?, and every query pair must be key=value with a non-empty
        // value; otherwise the array indexing throws. Only the text between the first and second ?
        // is parsed.
        String query = scheme.split("\\?")[1];
        Map params = new HashMap<>();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            String[] keyValue = pair.split("=");
            params.put(keyValue[0], keyValue[1]);
        }
        try {
            // The page value is URL-decoded and split into a path and its own query, which must
            // also contain a ? and key=value pairs.
            String page = URLDecoder.decode((String) params.get("page"), "UTF-8");
            String pagePath = page.split("\\?")[0];
            String[] pagePairs = page.split("\\?")[1].split("&");
            Map pageParams = new HashMap<>();
            for (String pair : pagePairs) {
                String[] keyValue = pair.split("=");
                pageParams.put(keyValue[0], keyValue[1]);
            }
            pageParams.put("latitude", String.valueOf(lat));
            pageParams.put("longitude", String.valueOf(lng));
            // The page query is rebuilt with each key URL-encoded and with = and & written as %3D
            // and %26; values go in as decoded, and a trailing %26 stays. Example: a decoded page
            // p/index?x=1 becomes p%2Findex%3F followed by the x, latitude and longitude pairs in
            // HashMap order.
            StringBuilder pageQuery = new StringBuilder();
            for (Map.Entry entry : (Set<Map.Entry>) pageParams.entrySet()) {
                pageQuery.append(URLEncoder.encode((String) entry.getKey(), "UTF-8"));
                pageQuery.append(URLEncoder.encode("=", "UTF-8"));
                pageQuery.append((String) entry.getValue());
                pageQuery.append(URLEncoder.encode("&", "UTF-8"));
            }
            params.put("page", URLEncoder.encode(pagePath + "?", "UTF-8") + pageQuery);
            StringBuilder schemeQuery = new StringBuilder("?");
            // The outer query is rebuilt as key=value pairs joined by & in HashMap order, with the
            // last & removed, so the parameter order can differ from the input; the result
            // replaces userSpecifiedPoiScheme. An UnsupportedEncodingException is only logged and
            // leaves the scheme unchanged.
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                schemeQuery.append((String) entry.getKey());
                schemeQuery.append("=");
                schemeQuery.append((String) entry.getValue());
                schemeQuery.append("&");
            }
            schemeQuery.deleteCharAt(schemeQuery.length() - 1);
            userSpecifiedPoiScheme = scheme.substring(0, scheme.indexOf("?")) + schemeQuery;
        } catch (UnsupportedEncodingException e) {
            AppLogger.logErrorThrowable("Address", LOG_TAG, e);
        }
    }

    // Rewrites the "selectedPOI" entry of the scheme's page with coordinates and street
    public void setUserPoiSchemeWithStreet(String scheme, double lat, double lng, String street) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91774")) {
            change.ipc$dispatch("91774", new Object[]{this, scheme, lat, lng, street});
            return;
        }
        String query = scheme.split("\\?")[1];
        Map params = new HashMap<>();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            String[] keyValue = pair.split("=");
            params.put(keyValue[0], keyValue[1]);
        }
        try {
            // Unlike setUserPoiScheme, the decoded page is split on & directly, without a path
            // part, and the rebuilt page is only the encoded query, with no path prefix.
            String[] pagePairs = URLDecoder.decode((String) params.get("page"), "UTF-8").split("&");
            Map pageParams = new HashMap<>();
            for (String pair : pagePairs) {
                String[] keyValue = pair.split("=");
                pageParams.put(keyValue[0], keyValue[1]);
            }
            // The selectedPOI entry is decoded again and parsed as JSON. A missing entry or a
            // non-JSON value throws, and only UnsupportedEncodingException is caught here.
            JSONObject selectedPoi = JSONObject.parseObject(URLDecoder.decode((String) pageParams.get("selectedPOI"), "UTF-8"));
            selectedPoi.put("latitude", Double.valueOf(lat));
            selectedPoi.put("longitude", Double.valueOf(lng));
            selectedPoi.put("street", street);
            // Whitespace is stripped from the JSON text before it is URL-encoded as the new
            // selectedPOI value.
            pageParams.put("selectedPOI", URLEncoder.encode(selectedPoi.toString().replaceAll("\\s", ""), "UTF-8"));
            StringBuilder pageQuery = new StringBuilder();
            for (Map.Entry entry : (Set<Map.Entry>) pageParams.entrySet()) {
                pageQuery.append(URLEncoder.encode((String) entry.getKey(), "UTF-8"));
                pageQuery.append(URLEncoder.encode("=", "UTF-8"));
                pageQuery.append((String) entry.getValue());
                pageQuery.append(URLEncoder.encode("&", "UTF-8"));
            }
            params.put("page", pageQuery.toString());
            StringBuilder schemeQuery = new StringBuilder("?");
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                schemeQuery.append((String) entry.getKey());
                schemeQuery.append("=");
                schemeQuery.append((String) entry.getValue());
                schemeQuery.append("&");
            }
            schemeQuery.deleteCharAt(schemeQuery.length() - 1);
            userSpecifiedPoiScheme = scheme.substring(0, scheme.indexOf("?")) + schemeQuery;
        } catch (UnsupportedEncodingException e) {
            AppLogger.logErrorThrowable("Address", LOG_TAG, e);
        }
    }

    public boolean validateAddress(DeliverAddress address) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91997")) {
            return (Boolean) change.ipc$dispatch("91997", new Object[]{this, address});
        }
        // The checks run in order and stop at the first failure, showing a 1.5 s toast: place,
        // contact name, name longer than 12 characters, phone, then phone format.
        if (address == null) {
            return false;
        }
        if (CommonUtils2.isBlank(address.getAddress())) {
            NaiveToast.makeActivityToast("请选择收货地址", 1500).show();
            return false;
        }
        if (CommonUtils2.isBlank(address.getName())) {
            NaiveToast.makeActivityToast("请填写联系人", 1500).show();
            return false;
        }
        if (address.getName().length() > 12) {
            NaiveToast.makeActivityToast("请填写12字以内的姓名", 1500).show();
            return false;
        }
        if (CommonUtils2.isBlank(address.getPhone())) {
            NaiveToast.makeActivityToast("请填写手机号", 1500).show();
            return false;
        }
        // With area code 86 or +86 the phone must pass StringUtils2.isPhoneNumber or match a
        // masked form: 1, two digits, four asterisks, four digits. For any other area code, any
        // non-blank phone passes, and non-blank is already checked above.
        if (!"86".equals(phoneAreaCodeText.getText().toString()) && !"+86".equals(phoneAreaCodeText.getText().toString())) {
            if (TextUtils.isEmpty(address.getPhone())) {
                NaiveToast.makeActivityToast("请填写合法的手机号", 1500).show();
                return false;
            }
        } else if (!StringUtils2.isPhoneNumber(address.getPhone()) && !Pattern.matches("^1\\d{2}\\*{4}\\d{4}$", address.getPhone())) {
            NaiveToast.makeActivityToast("请填写合法的手机号", 1500).show();
            return false;
        }
        return true;
    }

    private String extractHouseNumber(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91320")) {
            return (String) change.ipc$dispatch("91320", new Object[]{this, text});
        }
        if (!TextUtils.isEmpty(text)) {
            Matcher matcher = Pattern.compile("\\d").matcher(text);
            if (matcher.find()) {
                return text.substring(matcher.start());
            }
        }
        return "";
    }

    private void checkAddressReliable(DeliverAddress address) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91318")) {
            change.ipc$dispatch("91318", new Object[]{this, address});
            return;
        }
        // The loading dialog opened here stays up into saveAddress, whose onStart shows it only if
        // hidden and whose onEnd closes it; only the non-credible branch closes it here.
        DialogDisplayer.showDialog(loadingDialog);
        AddressApiClient.getInstance().checkAddress(address, new EmptyCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Call2 call, int code, Object result) {
                handleCheckSuccess(call, code, (LocationCorrection) result);
            }

            public void handleCheckSuccess(Call2 call, int code, LocationCorrection correction) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "90889")) {
                    change1.ipc$dispatch("90889", new Object[]{this, call, code, correction});
                    return;
                }
                AppLogger.logInfo("Address", LOG_TAG, true, "checkAddressReliable: %s", new Object[]{correction});
                // A null correction counts as credible and saves with reliable true; a
                // non-credible one asks the user first.
                if (correction != null && !correction.isCredible()) {
                    DialogDisplayer.dismissDialog(DeliverAddressEditActivityV3.this.loadingDialog);
                    DeliverAddressEditActivityV3.this.showAddressErrorDialog(address);
                } else {
                    DeliverAddressEditActivityV3.this.saveAddress(address, DeliverAddressEditActivityV3.this.checkCorrection, true);
                }
            }

            @Override
            public void onFailure(GatewayException exception) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "90883")) {
                    change1.ipc$dispatch("90883", new Object[]{this, exception});
                    return;
                }
                // A failed check does not block saving; the address is saved with reliable false.
                AppLogger.logInfo("Address", LOG_TAG, true, "checkAddressReliable, failed");
                SoftKeyboardHelper.hideKeyboard(DeliverAddressEditActivityV3.this.getActivity());
                DeliverAddressEditActivityV3.this.saveAddress(address, DeliverAddressEditActivityV3.this.checkCorrection, false);
            }
        });
    }

    private void showAddressErrorDialog(DeliverAddress address) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91961")) {
            change.ipc$dispatch("91961", new Object[]{this, address});
            return;
        }
        // Non-cancelable dialog titled Address error that asks the user to verify the address:
        // Continue saving saves the address as it is, and Check address opens the search.
        DialogDisplayer.showDialog(DesignDialog.builder(getContext()).elderMode(ElderDensityUtils.isElderModeEnabled()).cancelable(false)
                .title((CharSequence) "地址有误")
                .message("系统检测该地址异常，为了配送的及时和准确，请核对您的收货地址。")
                .negativeText("继续保存").positiveText("核对地址").onNegativeClick(dialog -> onKeepAddress(address, dialog))
                .onPositiveClick(dialog -> onCheckAddress(dialog)).build());
        UTTrackerUtil.trackClick(getPageName(), "exposure_error", createTrackParams().build(),
                new SpmParams(getSpmb(), "error", 1));
    }

    private void onKeepAddress(DeliverAddress address, DesignDialog dialog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91606")) {
            change.ipc$dispatch("91606", new Object[]{this, address, dialog});
            return;
        }
        DialogDisplayer.dismissDialog(dialog);
        // onSaveConfirmed(false) runs at once, before the save answers, and runs again from the
        // success handler if the save returns no correction.
        saveAddress(address, checkCorrection, false);
        onSaveConfirmed(false);
    }

    private void onCheckAddress(DesignDialog dialog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91621")) {
            change.ipc$dispatch("91621", new Object[]{this, dialog});
            return;
        }
        DialogDisplayer.dismissDialog(dialog);
        // The search opens with an address freshly built from the form, not the one that failed
        // the check.
        RouteRequest.newBuilder(getContext(), "eleme://confirm_address").putExtra("deliver_address", buildDeliverAddress())
                .putExtra("shop_id", shopId).putExtra("bizType", bizType).start();
    }

    public void saveAddress(DeliverAddress address, boolean needCheck, boolean reliable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91751")) {
            change.ipc$dispatch("91751", new Object[]{this, address, needCheck, reliable});
            return;
        }
        // In edit mode the loaded address's ids are copied onto the new one, so the request
        // updates that address; in add mode no ids are set and the action is add.
        DeliverAddress current = deliverAddress;
        if (current != null) {
            address.setId(current.getId());
            address.setAddressId(deliverAddress.getAddressId());
        }
        AppLogger.logInfo("Address", LOG_TAG, true, "putAddress: %s", address);
        // The import type comes from AddressRecognitionHelper, based on selectFrom, the
        // recognition result and the address.
        AddressApiClient.getInstance()
                .putAddress(getLifecycle(), bizType, bizExtInfo, bizCustomInfos, address, getSubmitAction(), needCheck,
                AddressRecognitionHelper.getAddressImportType(selectFrom, recognizeResult, address), new ResponseCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Object result) {
                handleSaveSuccess((AddressCorrection) result);
            }

            @Override
            public void onStart() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "91123")) {
                    change.ipc$dispatch("91123", new Object[]{this});
                    return;
                }
                if (!DeliverAddressEditActivityV3.this.loadingDialog.isShowing()) {
                    DialogDisplayer.showDialog(DeliverAddressEditActivityV3.this.loadingDialog);
                }
            }

            public void handleSaveSuccess(AddressCorrection result) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "91130")) {
                    change1.ipc$dispatch("91130", new Object[]{this, result});
                    return;
                }
                DeliverAddressEditActivityV3 activity = DeliverAddressEditActivityV3.this;
                AddressMonitor.reportSave(activity.getTrackPageType(), true, "SUCCESS");
                activity.trackSubmitResult(address, 0);
                // A success without a body is only logged; onEnd still closes the loading dialog.
                if (result == null) {
                    AppLogger.logWarn("Address", LOG_TAG, true, "putter is null");
                    return;
                }
                // A correction popup stops the flow here with checkCorrection off. Confirming a
                // correction posts a ConfirmSearchedAddressEvent, and the user must then submit
                // again.
                CorrectPopup correct = result.getCorrect();
                if (correct != null) {
                    activity.checkCorrection = false;
                    AppLogger.logInfo("Address", LOG_TAG, true, "putAddress, show correctPopup");
                    activity.showCorrectPopup(correct);
                    return;
                }
                activity.onSaveConfirmed(reliable);
                DeliverAddress saved = result.getAddress();
                // The page's aoiIds are copied onto the saved address when present.
                if (saved != null && !TextUtils.isEmpty(activity.aoiIds)) {
                    saved.setAoiIds(activity.aoiIds);
                }
                if (saved != null) {
                    // Add mode caches the new address id with the elapsed-realtime timestamp and
                    // posts an AddressNote; edit mode posts a DefaultAddressHolder.
                    // onEvent(AddressNote) and onEvent(DefaultAddressHolder) below finish the page
                    // when they receive these.
                    if (activity.isAddMode()) {
                        AppLogger.logInfo("Address", LOG_TAG, true, "requestAddAddress, send add event");
                        activity.addressService.saveAddressCache(String.valueOf(saved.getAddressId()),
                                SystemClock.elapsedRealtime());
                        activity.postEventNow(new AddressNote(saved, activity.fromChangeAddress));
                        // Change tracking uses property 1 for an add and 2 for an update, with the
                        // loaded address as old and the submitted one as new.
                        activity.trackAddressChange(1, activity.deliverAddress, address, true);
                    } else {
                        AppLogger.logInfo("Address", LOG_TAG, true, "requestAddAddress, send update event");
                        activity.postEventNow(new DefaultAddressHolder(saved));
                        activity.trackAddressChange(2, activity.deliverAddress, address, true);
                    }
                }
            }

            @Override
            public void onFailure(int code, Map map, MtopRetCode retCode) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "91115")) {
                    change1.ipc$dispatch("91115", new Object[]{this, code, map, retCode});
                    return;
                }
                DeliverAddressEditActivityV3 activity = DeliverAddressEditActivityV3.this;
                activity.trackSubmitResult(address, 2);
                // The server's message is shown unless the response is flow-limited, which uses
                // the fixed flow-limit text; the dialog is titled Kind reminder and has a Got it
                // button.
                String message = retCode.getRetMsg();
                if (FlowLimitChecker.isFlowLimit(code, retCode.getRetCode())) {
                    message = activity.getString(R.string.address_message_flow_limit);
                }
                AppLogger.logInfo("Address", LOG_TAG, true, "requestAddAddress, failed, code: %s, msg: %s",
                        new Object[]{Integer.valueOf(code), message});
                AddressMonitor.reportSave(activity.getTrackPageType(), false, retCode.getRetCode());
                DialogDisplayer.showDialog(DesignDialog.builder(activity.getContext())
                        .elderMode(ElderDensityUtils.isElderModeEnabled()).cancelable(false).title((CharSequence) "温馨提示").message(message)
                        .positiveText("知道了").build());
                // A failure is always tracked with property 1.
                activity.trackAddressChange(1, activity.deliverAddress, address, false);
                UTTrackerUtil.trackClick(activity.getPageName(), "exposure_error",
                        activity.createTrackParams().build(),
                        new SpmParams(activity.getSpmb(), "error", 1));
            }

            @Override
            public void onEnd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "91108")) {
                    change.ipc$dispatch("91108", new Object[]{this});
                    return;
                }
                // onEnd closes the loading dialog after both success and failure.
                if (DeliverAddressEditActivityV3.this.loadingDialog.isShowing()) {
                    DialogDisplayer.dismissDialog(DeliverAddressEditActivityV3.this.loadingDialog);
                }
            }
        });
    }

    private void showCorrectPopup(CorrectPopup correct) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91957")) {
            change.ipc$dispatch("91957", new Object[]{this, correct});
            return;
        }
        // Used both for a correction attached to the saved address and for one returned by
        // putAddress.
        AddressCorrectPopup popup = new AddressCorrectPopup(getContext());
        popup.bindCorrection(correct);
        popup.setClickListener((view, button, poi) -> onCorrectButtonClick(view, button, poi));
        DialogDisplayer.showDialog(popup);
    }

    private void onCorrectButtonClick(View view, CorrectPopup.PopupButton button, Poi2 poi) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91593")) {
            change.ipc$dispatch("91593", new Object[]{this, view, button, poi});
            return;
        }
        // Only a confirm button acts: it posts the suggested POI as a search result flagged as
        // coming from the correction popup, and onEvent(ConfirmSearchedAddressEvent) handles it
        // without turning the server check back on.
        if (button.isConfirm()) {
            postEventNow(new ConfirmSearchedAddressEvent(new PoiSearchResult(poi), true));
        }
    }

    private void trackSubmitResult(DeliverAddress address, int state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91975")) {
            change.ipc$dispatch("91975", new Object[]{this, address, state});
            return;
        }
        // State 0 means saved, and 2 means blocked or failed. A null address, as in the missing
        // sub-area case, reports empty strings for its fields.
        String pageName = getPageName();
        ParamsBuilder params = createTrackParams().put("poiid", address == null ? "" : address.getPoiId()).put("state", String.valueOf(state))
                .put("obtain", selectFrom).put("poiName", address == null ? "" : address.getPoiName())
                .put("houseNumber", address == null ? "" : address.getAddressDetail())
                .put("contactName", address == null ? "" : address.getName())
                .put("phone", address == null ? "" : address.getPhone());
        AddressSearchResult2 result = this.recognizeResult;
        UTTrackerUtil.trackClick(pageName, "click_determine",
                params.put("textRecognizeRequestId", result != null ? result.traceId : "").build(),
                new SpmParams(getSpmb(), "determine", 1));
    }

    private void trackAddressChange(int property, DeliverAddress oldAddress, DeliverAddress newAddress, boolean success) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91824")) {
            change.ipc$dispatch("91824", new Object[]{this, property, oldAddress, newAddress, success});
            return;
        }
        // old_info is left out when no address was loaded (add mode); each info is the full
        // address and the phone joined by a comma.
        Map map = new HashMap<>();
        map.put("property", property);
        if (oldAddress != null) {
            map.put("old_info", oldAddress.getFullAddress() + "," + oldAddress.getPhone());
        }
        map.put("new_info", newAddress.getFullAddress() + "," + newAddress.getPhone());
        map.put("act_status", success);
        SecurityGuardHelper.track("WM_ADDRESS_ANDROID", map);
    }

    public DeliverAddress buildDeliverAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91308")) {
            return (DeliverAddress) change.ipc$dispatch("91308", new Object[]{this});
        }
        DeliverAddress address = new DeliverAddress();
        // Text fields are trimmed, except the house number, which is sent as typed.
        address.setAddress(poiNameText.getText().toString().trim());
        address.setAddressFullAddress(addressDetailText.getText().toString().trim());
        address.setAddressDetail(houseNumberEdit.getText().toString());
        address.setTagName(getTagName());
        address.setAreaCode(phoneAreaCodeText.getText().toString());
        address.setName(personNameEdit.getText().toString().trim());
        address.setGender(getGender());
        address.setPhone(phoneEdit.getText().toString().trim());
        // The coordinate source and original coordinates come from the loaded address, which
        // clearUserSpecifiedCoords may have reset.
        DeliverAddress current = deliverAddress;
        if (current != null) {
            address.setCoordinatesSource(current.getCoordinatesSource());
            address.setOriginalLat(deliverAddress.getOriginalLat());
            address.setOriginalLng(deliverAddress.getOriginalLng());
        }
        // Coordinates are set in rising priority: decoded geoHash, then latLng, then the temp
        // POI's route coordinates, then the user-specified coordinates. Example: with latLng set
        // and hasUserSpecifiedDoorCoords true, the address gets latitude and longitude from the
        // fields with reason 0, while geoHash stays the place's.
        if (!TextUtils.isEmpty(geoHash)) {
            address.setGeoHash(geoHash);
            DeliverAddress existing = deliverAddress;
            address.setIsCustomPoi(existing != null && existing.isCustomPoi());
            double[] decoded = LocationUtils2.decodeGeoHash(geoHash);
            address.setLatitude(decoded[0]);
            address.setLongitude(decoded[1]);
        }
        LatLng position = this.latLng;
        if (position != null) {
            address.setLatitude(position.latitude);
            address.setLongitude(this.latLng.longitude);
        }
        // The POI name is copied only together with a POI id.
        if (!TextUtils.isEmpty(poiId)) {
            address.setPoiId(poiId);
            address.setPoiName(poiNameText.getText().toString().trim());
        }
        if (accountService.isLogin()) {
            address.setUserId(accountService.getUserId());
        }
        // A temp POI overrides the POI id, sets source and reason to 1, and re-encodes the geohash
        // from the route coordinates.
        if (!TextUtils.isEmpty(tempPoiId)) {
            address.setPoiId(tempPoiId);
            address.setUserSpecifiedCoorsReason("1");
            address.setCoordinatesSource("1");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setGeoHash(LocationUtils2.encodeGeoHash(latitude, longitude));
        }
        if (hasUserSpecifiedCoords) {
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setUserSpecifiedCoorsReason("1");
        }
        if (hasUserSpecifiedDoorCoords) {
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setUserSpecifiedCoorsReason("0");
        }
        // cityId is always written, and it is null when no place has set it.
        address.setCityId(cityId);
        if (!TextUtils.isEmpty(aoiIds)) {
            address.setAoiIds(aoiIds);
        }
        return address;
    }

    public DeliverAddress buildAirportAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91302")) {
            return (DeliverAddress) change.ipc$dispatch("91302", new Object[]{this});
        }
        DeliverAddress address = buildDeliverAddress();
        // Without a sub-area this is just the normal build.
        if (selectedAirportPoi == null) {
            return address;
        }
        // Airport values replace the place: the AOI name becomes the address, the sub-area detail
        // the house number, and the sub-area's id, name and coordinates the POI fields.
        address.setAddress(airportAoi.getAoiName());
        address.setAddressDetail(selectedAirportPoi.getDetailName());
        address.setPoiId(selectedAirportPoi.getPoiId());
        address.setPoiName(selectedAirportPoi.getName());
        SecurityInfo securityInfo = new SecurityInfo();
        securityInfo.setName(selectedAirportPoi.getName());
        AirportAddressInfo addressArea = selectedAirportPoi.getAddressArea();
        // securityCheck is 1 only when the sub-area has an address area whose security-check flag
        // is set, and 0 otherwise.
        securityInfo.setSecurityCheck(addressArea == null || !addressArea.getSecurityCheck() ? 0 : 1);
        address.setPoiExtra(securityInfo);
        address.setLatitude(selectedAirportPoi.getLatitude());
        address.setLongitude(selectedAirportPoi.getLongitude());
        // Custom POI is forced false when a geohash exists; the AOI id, city and AOI ids overwrite
        // the built values only when non-empty.
        if (!TextUtils.isEmpty(geoHash)) {
            address.setGeoHash(geoHash);
            address.setIsCustomPoi(false);
        }
        if (!TextUtils.isEmpty(airportAoi.getAoiId())) {
            address.setAoiId(airportAoi.getAoiId());
        }
        if (!TextUtils.isEmpty(cityId)) {
            address.setCityId(cityId);
        }
        if (!TextUtils.isEmpty(aoiIds)) {
            address.setAoiIds(aoiIds);
        }
        return address;
    }

    public String getTagName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91361")) {
            return (String) change.ipc$dispatch("91361", new Object[]{this});
        }
        // Maps the checked tag to its display name (home, company, school or smart cabinet); no
        // check gives null, which tracking and onStop count as no tag.
        int checkedRadioButtonId = tagRadioGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.rbtn_home) {
            return "家";
        }
        if (checkedRadioButtonId == R.id.rbtn_company) {
            return "公司";
        }
        if (checkedRadioButtonId == R.id.rbtn_school) {
            return "学校";
        }
        if (checkedRadioButtonId == R.id.rbtn_seb) {
            return "智能柜";
        }
        return null;
    }

    public DeliverAddress.Gender getGender() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91349")) {
            return (DeliverAddress.Gender) change.ipc$dispatch("91349", new Object[]{this});
        }
        // Reads the value onGenderChanged stores as a tag on the group view; null when no gender
        // is checked.
        Object tag = genderRadioGroup.getTag(R.id.rtb_group_gender);
        if (tag != null) {
            return (DeliverAddress.Gender) tag;
        }
        return null;
    }

    @Override
    protected void prepareTrackParams(ParamsBuilder params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91315")) {
            change.ipc$dispatch("91315", new Object[]{this, params});
            return;
        }
        // Adds the source, the mode and the popup experiment value to the tracking parameters.
        params.put("source", sourceFrom).put("add", Boolean.toString(isAddMode())).put("poiPopup", poiPopupType);
    }

    private boolean isAddMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91367")) {
            return (Boolean) change.ipc$dispatch("91367", new Object[]{this});
        }
        // The only mode test in this page: add mode exactly when onCreate built no address id
        // pair.
        return addressIdPair == null;
    }

    private String getSubmitAction() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91355")) {
            return (String) change.ipc$dispatch("91355", new Object[]{this});
        }
        // Action string sent with putAddress.
        return isAddMode() ? "add" : "update";
    }

    private String getTrackPageType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91351")) {
            return (String) change.ipc$dispatch("91351", new Object[]{this});
        }
        // Page type for save monitoring; edit mode reports edit here, but update as the submit
        // action.
        return isAddMode() ? "add" : "edit";
    }

    public void onEvent(AddressNote addressNote) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91706")) {
            change.ipc$dispatch("91706", new Object[]{this, addressNote});
            return;
        }
        // Any AddressNote updates fromChangeAddress. One that carries an address finishes the page
        // and, when a finishUrl exists, passes the address and its POI to finishWithResult.
        if (addressNote != null) {
            fromChangeAddress = addressNote.getNote();
            if (addressNote.getAddress() != null) {
                finish();
                if (!TextUtils.isEmpty(finishUrl)) {
                    finishWithResult(addressNote.getAddress().toPoi(), addressNote.getAddress());
                }
            }
        }
    }

    public void onEvent(DefaultAddressHolder holder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91711")) {
            change.ipc$dispatch("91711", new Object[]{this, holder});
            return;
        }
        // An update event carrying an address finishes the page the same way and hands the address
        // and its POI to finishWithResult when a finishUrl exists.
        if (holder != null && holder.getAddress() != null) {
            finish();
            if (!TextUtils.isEmpty(finishUrl)) {
                finishWithResult(holder.getAddress().toPoi(), holder.getAddress());
            }
        }
    }

    private void finishWithResult(Poi2 poi, DeliverAddress address) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91297")) {
            change.ipc$dispatch("91297", new Object[]{this, poi, address});
            return;
        }
        // The link is dispatched first, even when the POI or address is null.
        SchemeDispatcher.dispatchUrl(getContext(), finishUrl);
        if (addressService != null && poi != null && address != null) {
            // The POI's coordinates are replaced by those decoded from its geohash when decoding
            // gives at least two values. The address service then gets type USER_ADDRESS, the POI
            // and the address, and a change event carrying the POI is posted.
            double[] decoded = LocationUtils2.decodeGeoHash(poi.getGeoHash());
            if (decoded != null && decoded.length > 1) {
                poi.setLatitude(decoded[0]);
                poi.setLongitude(decoded[1]);
            }
            addressService.setAddressType(AddressType.USER_ADDRESS);
            addressService.setPoi(poi);
            addressService.saveDeliverAddress(address, false);
            AddressChangeEvent.postChangeAddress(poi);
        }
    }

    private void registerCoordinateReceiver() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91801")) {
            change.ipc$dispatch("91801", new Object[]{this});
            return;
        }
        // Both receivers are unregistered first, so at most one receiver of this page is
        // registered at a time.
        unregisterReceivers();
        locationReceiver = new BroadcastReceiver() {
            private static transient IpChange $ipChange;

            @Override
            public void onReceive(Context context, Intent intent) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "91062")) {
                    change.ipc$dispatch("91062", new Object[]{this, context, intent});
                    return;
                }
                DeliverAddressEditActivityV3 activity = DeliverAddressEditActivityV3.this;
                // The receiver removes itself on the first broadcast of this action, even when the
                // payload is not a coordinate selection.
                activity.unregisterReceivers();
                if (intent != null && intent.getExtras() != null) {
                    Object params = intent.getExtras().get("params");
                    if (params != null) {
                        JSONObject object = JSONObject.parseObject(String.valueOf(params));
                        String event = object.getString("event");
                        if (event != null && event.equals("coordinateSelected")) {
                            JSONObject bizData = object.getJSONObject("bizData");
                            if (bizData != null) {
                                // Latitude and longitude must be numeric strings; a missing value
                                // makes parseDouble throw.
                                activity.latitude = Double.parseDouble(bizData.getString("latitude"));
                                activity.longitude = Double.parseDouble(bizData.getString("longitude"));
                                // A street in the payload rewrites the selectedPOI entry of the
                                // link; otherwise the page's latitude and longitude parameters are
                                // rewritten.
                                if (!TextUtils.isEmpty(bizData.getString("street"))) {
                                    String street = bizData.getString("street");
                                    activity.setUserPoiSchemeWithStreet(activity.userSpecifiedPoiScheme, activity.latitude,
                                            activity.longitude, street);
                                } else {
                                    activity.setUserPoiScheme(activity.userSpecifiedPoiScheme, activity.latitude,
                                            activity.longitude);
                                }
                                // The new coordinates reach the saved address through
                                // buildDeliverAddress only when a temp POI or a user-specified
                                // flag is set.
                                activity.moveMapTo(activity.latitude, activity.longitude);
                                AppLogger.logInfo("Address", LOG_TAG, true,
                                        "mTempPoiId: " + activity.tempPoiId);
                            }
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(LBS_NOTIFICATION_ACTION);
        // Registered with the application's LocalBroadcastManager, so only broadcasts from within
        // this process arrive.
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(locationReceiver, filter);
    }

    private void registerCountryCodeReceiver() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91795")) {
            change.ipc$dispatch("91795", new Object[]{this});
            return;
        }
        unregisterReceivers();
        countryCodeReceiver = new BroadcastReceiver() {
            private static transient IpChange $ipChange;

            @Override
            public void onReceive(Context context, Intent intent) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "90798")) {
                    change.ipc$dispatch("90798", new Object[]{this, context, intent});
                    return;
                }
                DeliverAddressEditActivityV3.this.unregisterReceivers();
                if (intent != null && intent.getExtras() != null) {
                    // The params extra must be a serializable JSONObject. A code is applied only
                    // if it is non-empty, while the check pattern is always replaced and the
                    // verify view and auto-fill tip are reset.
                    JSONObject params = (JSONObject) intent.getSerializableExtra("params");
                    if (params != null) {
                        String code = params.getString("code");
                        if (!TextUtils.isEmpty(code)) {
                            DeliverAddressEditActivityV3.this.phoneAreaCodeText.setText(code);
                        }
                        DeliverAddressEditActivityV3.this.checkPattern = params.getString("checkPattern");
                        DeliverAddressEditActivityV3.this.verifyPhoneView.clear();
                        DeliverAddressEditActivityV3.this.autoFillContactTip.setVisibility(8);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("ELEAccountNotificationUserSelectCountryCode");
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(countryCodeReceiver, filter);
    }

    private void unregisterReceivers() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91986")) {
            change.ipc$dispatch("91986", new Object[]{this});
            return;
        }
        // Nulling the fields makes repeated calls do nothing.
        if (locationReceiver != null) {
            LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(locationReceiver);
            locationReceiver = null;
        }
        if (countryCodeReceiver != null) {
            LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(countryCodeReceiver);
            countryCodeReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91699")) {
            change.ipc$dispatch("91699", new Object[]{this});
            return;
        }
        ElderDensityUtils.disableElderModeForList(this, this);
        // Releases any receiver still waiting; LocalBroadcastManager would otherwise keep it
        // registered, and with it this activity.
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91357")) {
            return (String) change.ipc$dispatch("91357", new Object[]{this});
        }
        // Add mode always uses the add page name; edit mode uses its own name only when
        // AddressConfig enables the new edit SPM, and the add name otherwise.
        if (isAddMode()) {
            return "Page_Adressadd";
        }
        if (AddressConfig.getInstance().isEditSpmUseNewBEnabled()) {
            return "Page_Addressedit";
        }
        return "Page_Adressadd";
    }

    @Override
    public String getSpmb() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91358")) {
            return (String) change.ipc$dispatch("91358", new Object[]{this});
        }
        // Follows the same rule as getPageName, so the page name and the SPM b value always switch
        // together.
        if (isAddMode()) {
            return "22529381";
        }
        if (AddressConfig.getInstance().isEditSpmUseNewBEnabled()) {
            return "26975506";
        }
        return "22529381";
    }

    // Called after a save succeeds without a correction and from onKeepAddress; reliable tells
    // whether the reliability check passed. Nothing is done here past the dispatch guard.
    protected void onSaveConfirmed(boolean reliable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91728")) {
            change.ipc$dispatch("91728", new Object[]{this, reliable});
        }
    }
}
