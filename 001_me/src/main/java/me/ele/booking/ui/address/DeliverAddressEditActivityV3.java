/*
 * Runs the screen for adding a delivery address or editing an existing one: a location, a door
 * number, a contact name, a gender, a label and a phone number. In edit mode the passed address is
 * reloaded from the server, checked against airport areas and copied into the form. In add mode
 * the screen offers a suggested location in a popup, taken from the home POI or from a
 * reverse-geocoded device fix. The chosen location is kept in mGeoHash, mPoiId and mCityId, plus
 * the airport state in mAoiAddress and mAirportPoi; the location paths write these fields and the
 * two builders read them at submit. Submit runs validate, then a credibility check, then an add or
 * update request, and the screen finishes when the added or saved event reaches its own onEvent
 * handlers.
 */
package me.ele.booking.ui.address;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Pattern;

import javax.inject.Inject;

import me.ele.address.address.HomeAddressManager;
import me.ele.address.location.LocationUtil;
import me.ele.application.ui.address.AddressLogger;
import me.ele.application.ui.address.AddressTracker;
import me.ele.base.BaseApplication;
import me.ele.base.callback.BoundCallback;
import me.ele.base.http.mtop.LoadingCallback;
import me.ele.base.http.mtop.MtopError;
import me.ele.base.ut.UTEvent;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.GeoUtils;
import me.ele.base.utils.PermissionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.WindowUtils;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.api.AddressApi.AddressOperation;
import me.ele.booking.biz.api.AddressApi.AddressRequest;
import me.ele.booking.biz.biz.AddressBiz;
import me.ele.booking.biz.biz.OtherBiz;
import me.ele.booking.biz.model.AddressOptimizeModel;
import me.ele.booking.biz.model.PutAddressResult;
import me.ele.booking.ui.address.airport.AirportFragment;
import me.ele.component.airport.AirportArea;
import me.ele.component.airport.AirportPoi;
import me.ele.component.airport.AirportSecurity;
import me.ele.design.dialog.DesignDialogBuilder;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.uikit.internal.SimpleTextWatcher;
import me.ele.ExtraKey;
import me.ele.location.LocationError;
import me.ele.location.LocationInfo;
import me.ele.location.LocationManager;
import me.ele.location.callback.LocationCallback;
import me.ele.location.callback.LocationStopper;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.service.Validator;
import me.ele.service.account.AccountService;
import me.ele.service.address.AddressService;
import me.ele.service.address.event.LocationChangedEvent;
import me.ele.service.address.model.AddressCheckResult;
import me.ele.service.address2.Poi2;
import me.ele.service.booking.event.AddressAddedEvent;
import me.ele.service.booking.event.AddressDeletedEvent;
import me.ele.service.booking.event.AddressSavedEvent;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.model.PoiExtra;

import static me.ele.base.ut.UTParams.of;

@Params(value = {":deliverAddress{deliver_address}", ":S{shop_id}", ":S{from_changeaddressactivity}",
        ":B{from_add_address}", ":deliverAddress[]{hold_address_list}"})
@RouterAlias("eleme://edit_address3")
public class DeliverAddressEditActivityV3 extends BaseActivity {

    // Checked through PermissionUtils2 before a device fix is requested. If the check fails, the
    // map is hidden and no suggestion popup appears.
    private static final String[] PERMISSION_LOCATION = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    private static final String TAG = "DeliverAddressEditActivityV3";
    public static final String DELIVER_ADDRESS = "deliver_address";
    // Passed to startActivityForResult for the contact picker and matched again in
    // onActivityResult.
    private static final int PICK_CONTACT_REQUEST = 1;
    // Request code for the runtime READ_CONTACTS prompt that contactClicked shows.
    private static final int READ_CONTACT_REQUEST = 2;

    @BindView(R.id.scroll_view)
    public ScrollView mScrollView;

    @BindView(R.id.btn_submit)
    public Button mBtnSubmit;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    @BindView(R.id.edt_address_door)
    public EditText mEdtAddressDoor;

    @BindView(R.id.edt_person_name)
    public EditText mEdtPersonName;

    @BindView(R.id.edt_phone)
    public EditText mEdtPhone;

    // Airport row. setupAddressLayout shows it in place of mLayoutDoor when the location lies in
    // an airport area that has pickable points.
    @BindView(R.id.layout_airport)
    public View mLayoutAirport;

    @BindView(R.id.tv_airport)
    public TextView mTvAirport;

    @BindView(R.id.layout_address)
    public View mLayoutAddress;

    @BindView(R.id.tv_address_poi)
    public TextView mTvAddressPoi;

    @BindView(R.id.tv_address_detail)
    public TextView mTvAddressDetail;

    @BindView(R.id.layout_door)
    public View mLayoutDoor;

    // Its top margin follows the map: 80 dp while the map is shown and 12 dp while it is hidden,
    // so the form moves up to fill the gap.
    @BindView(R.id.layout_contact)
    public View mLayoutContainer;

    @BindView(R.id.layout_person_name_clear)
    public View mLayoutPersonClear;

    @BindView(R.id.layout_phone_clear)
    public View mLayoutPhoneClear;

    @BindView(R.id.layout_door_clear)
    public View mLayoutDoorClear;

    // The checked label's text is kept as a view tag on this group under the rgp_tag id, and
    // getTagName reads it from there.
    @BindView(R.id.rgp_tag)
    public RadioGroup mRgTag;

    @BindView(R.id.rbtn_home)
    public RadioButton mRbtnHome;

    @BindView(R.id.rbtn_company)
    public RadioButton mRbtnCompany;

    @BindView(R.id.rbtn_school)
    public RadioButton mRbtnSchool;

    @BindView(R.id.rgp_gender)
    public RadioGroup mRgGender;

    @BindView(R.id.rbtn_male)
    public RadioButton mRbtnMale;

    @BindView(R.id.rbtn_female)
    public RadioButton mRbtnFemale;

    // Shown and hidden together with the map view in setMapVisible.
    @BindView(R.id.iv_location)
    public ImageView mIvLocation;

    // The address being edited. When it is null the screen is in add mode, and that choice sets
    // the title, the delete menu, where the map starts, the suggestion popup and ADD versus UPDATE
    // at submit. setupEditInfo replaces it with the server's copy when that copy is non-null.
    @Inject
    @ExtraKey(DELIVER_ADDRESS)
    public DeliverAddress mEditAddress;

    @Inject
    @ExtraKey("shop_id")
    public String shopId;

    // Passed on unchanged in the AddressAddedEvent posted after a successful add.
    @Inject
    @ExtraKey("from_changeaddressactivity")
    public String fromChangeAddressActivity;

    @Inject
    @ExtraKey("from_add_address")
    public boolean mFromAddAddress;

    // Earlier contacts offered in the popup under the name field. If the list is null or empty,
    // that popup is never built.
    @Inject
    @ExtraKey("hold_address_list")
    public List<DeliverAddress> mHoldAddresses;

    @Inject
    public AddressService mAddressService;

    @Inject
    public HomeAddressManager mHomeAddressManager;

    @Inject
    public AddressBiz mAddressBiz;

    @Inject
    public OtherBiz mOtherBiz;

    @Inject
    public AccountService mUserService;

    @Inject
    public CheckoutManager mCheckoutManager;

    private SupportMapFragment mMapFragment;

    private AMap mMap;

    // Handle for the device location request started in locateForAddressPopup; onDestroy stops it.
    private LocationStopper mLocateStopper;

    // Geohash of the chosen location. buildDeliverAddress decodes it into the latitude and
    // longitude it submits, so it is what sets the saved coordinates for a non-airport address.
    private String mGeoHash;

    private String mPoiId;

    private String mCityId;

    // Airport area the location falls in. When it is non-null and mAirportPoi is null, submit is
    // blocked until a point inside the area is picked.
    private AirportArea mAoiAddress;

    // Point chosen inside mAoiAddress, either from the airport picker or bound from the edited
    // address's poi id.
    private AirportPoi mAirportPoi;

    // Source tag sent with every tracking event on this screen. It defaults to "2" unless the
    // intent carries a "source_from" extra.
    public String mSourceFrom = "2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        me.ele.booking.BookingInitializer.init(BaseApplication.get());
        super.onCreate(savedInstanceState);
        WindowUtils.setStatusBarColor(getWindow(), Color.WHITE);
        WindowUtils.setLightStatusBar(getWindow(), true);
        setContentView(R.layout.activity_deliver_address_edit_v3);

        Intent intent = getIntent();
        // A missing extras bundle, or a bundle without "source_from", keeps the default "2".
        if (intent != null && intent.getExtras() != null) {
            mSourceFrom = intent.getExtras().getString("source_from", "2");
        }

        // The order matters. setupViews installs the radio-group listeners before setupEditInfo
        // can check buttons, so the label and gender tags read at submit get set. setupMap obtains
        // mMapFragment and mMap, which setMapVisible and moveMapCamera need in the later steps.
        setupViews();
        setupMap();
        setupCommendPopup();
        setupEditInfo();
        setupAddressPopup();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, not only the first one. "add" is "true" in add mode, when no
        // address was passed in.
        UTTrackerUtil.trackExpo("exposure_Addressconfirm",
                of("source", mSourceFrom)
                        .add("source", mSourceFrom)
                        .add("add", Boolean.toString(mEditAddress == null)).build(),
                new UTEvent("Addressconfirm", 1));
    }

    private void setupViews() {
        setClear(mEdtAddressDoor, mLayoutDoorClear);
        setClear(mEdtPersonName, mLayoutPersonClear);
        setClear(mEdtPhone, mLayoutPhoneClear);

        mRgTag.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The ids map as home 1, company 2, school 3, and 0 for no selection. 0 is also
                // the value when clearCheck reports -1, and in that case the stored label becomes
                // null.
                int tagId = 0;
                if (checkedId == R.id.rbtn_home) {
                    tagId = 1;
                    mRgTag.setTag(R.id.rgp_tag, "家");
                } else if (checkedId == R.id.rbtn_company) {
                    tagId = 2;
                    mRgTag.setTag(R.id.rgp_tag, "公司");
                } else if (checkedId == R.id.rbtn_school) {
                    tagId = 3;
                    mRgTag.setTag(R.id.rgp_tag, "学校");
                } else {
                    mRgTag.setTag(R.id.rgp_tag, null);
                }
                UTTrackerUtil.trackClick("click_label",
                        of("source", mSourceFrom)
                                .add("add", Boolean.toString(mEditAddress == null))
                                .add("label", Integer.toString(tagId)).build(),
                        new UTEvent("label", 1));
            }
        });

        // Lets a second tap on an already checked label uncheck it, so the label stays optional.
        mRbtnHome.setOnTouchListener(mRbtnTouchListener);
        mRbtnCompany.setOnTouchListener(mRbtnTouchListener);
        mRbtnSchool.setOnTouchListener(mRbtnTouchListener);

        mRgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int genderId = 0;
                if (checkedId == R.id.rbtn_male) {
                    genderId = 1;
                    mRgGender.setTag(R.id.rgp_gender, DeliverAddress.Gender.MALE);
                } else if (checkedId == R.id.rbtn_female) {
                    genderId = 2;
                    mRgGender.setTag(R.id.rgp_gender, DeliverAddress.Gender.FEMALE);
                } else {
                    mRgGender.setTag(R.id.rgp_gender, null);
                }
                UTTrackerUtil.trackClick("click_Gender",
                        of("source", mSourceFrom)
                                .add("add", Boolean.toString(mEditAddress == null))
                                .add("gender", Integer.toString(genderId)).build(),
                        new UTEvent("Gender", 1));
            }
        });

        // Same second-tap behaviour for gender, so gender can also be left unset.
        mRbtnMale.setOnTouchListener(mRbtnTouchListener);
        mRbtnFemale.setOnTouchListener(mRbtnTouchListener);

        // Filters typed keys down to the ten digits while asking for the phone keyboard. Text put
        // in with setText, such as a picked contact or a suggestion, does not pass through this
        // filter.
        mEdtPhone.setKeyListener(new NumberKeyListener() {
            @Override
            public char[] getAcceptedChars() {
                char[] numberChars = "0123456789".toCharArray();
                return numberChars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });

        // The delete menu is inflated only in edit mode, so the delete branch below can rely on
        // mEditAddress being set.
        if (mEditAddress != null) {
            mTvTitle.setText(R.string.address_edit);
            getMenuInflater().inflate(R.menu.edit_address, mToolbar.getMenu());
        } else {
            mTvTitle.setText(R.string.add_address_title);
        }

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_delete) {
                    UTTrackerUtil.trackClick("click_deleteadress",
                            of("source", mSourceFrom)
                                    .add("source", mSourceFrom).build(),
                            new UTEvent("deleteadress", 1));
                    showDeleteDialog(mEditAddress);
                }
                // Returns true for every item, so any menu click counts as handled here.
                return true;
            }
        });

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void showDeleteDialog(final DeliverAddress address) {
        new StableAlertDialogBuilder(this)
                .title("删除地址")
                .content("确定删除该收货地址？").negativeText("取消").positiveText("确定").callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog materialDialog) {
                AddressTracker.delete("edit");
                // The delete request is keyed by mEditAddress's id, address id and coordinates.
                // The dialog itself is the only step before the request is sent.
                mAddressBiz.deleteAddress(getLifecycle(), mEditAddress.getIdString(), mEditAddress.getAddressIdString(),
                        mEditAddress.getLatitude(), mEditAddress.getLongitude(), new LoadingCallback<Void>(getContext()) {
                            @Override
                            public void onSuccess(Void aVoid) {
                                AddressTracker.delete("edit", true, "0");
                                // On success the deleted address goes out on the event bus and the
                                // screen closes. On error the server's message is shown for 2500
                                // ms and the screen stays open.
                                eventBus.post(new AddressDeletedEvent(address));
                                finish();
                            }

                            @Override
                            public void onError(int statusCode, Map<String, List<String>> headers, MtopError mtopError) {
                                AddressTracker.delete("edit", false, "0");
                                NaiveToast.makeText(mtopError.getMessage(), 2500).show();
                            }
                        });
                // Tracked as soon as the request is sent, before any response arrives.
                UTTrackerUtil.trackClick("click_deleteadresspopdelete",
                        of("source", mSourceFrom)
                                .add("source", mSourceFrom).build(),
                        new UTEvent("deleteadresspopdelete", 1));
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                UTTrackerUtil.trackClick("click_deleteadresspopcancel",
                        of("source", mSourceFrom)
                                .add("source", mSourceFrom).build(),
                        new UTEvent("deleteadresspopcancel", 1));
            }
        }).show();
        // The exposure event is sent right after show(), once for each time the dialog opens.
        UTTrackerUtil.trackExpo("exposure_deleteadresspop",
                of("source", mSourceFrom)
                        .add("source", mSourceFrom).build(),
                new UTEvent("deleteadresspop", 1));
    }

    private void setClear(final EditText editText, final View clearView) {
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text always hides the clear button. Non-empty text shows it only while the
                // field has focus, so setText on an unfocused field leaves the button hidden.
                String s1 = editText.getText().toString();
                if (TextUtils.isEmpty(s1)) {
                    clearView.setVisibility(View.GONE);
                } else if (editText.hasFocus()) {
                    clearView.setVisibility(View.VISIBLE);
                }
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                final String s = editText.getText().toString();
                // Focus decides visibility again: the button shows only when the field is focused
                // and not empty, and losing focus always hides it.
                if (hasFocus && !TextUtils.isEmpty(s)) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.GONE);
                }
            }
        });

        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires afterTextChanged, which hides the button too; the
                // explicit hide below covers the same state.
                editText.setText("");
                clearView.setVisibility(View.GONE);
            }
        });
    }

    public void setupAddressLayout(boolean isAirport, String addressPoi, String addressDetail) {
        mTvAddressPoi.setText(addressPoi);
        setupAddressDetail(addressDetail);
        // Airport mode throws away any door-number text, because the door row is hidden and the
        // airport point takes its place. Both branches blank the airport text, so callers bind a
        // point only after calling this method.
        if (isAirport) {
            mLayoutDoor.setVisibility(View.GONE);
            mEdtAddressDoor.setText("");
            mLayoutAirport.setVisibility(View.VISIBLE);
            mTvAirport.setText("");
        } else {
            mLayoutDoor.setVisibility(View.VISIBLE);
            mLayoutAirport.setVisibility(View.GONE);
            mTvAirport.setText("");
        }
    }

    public void setupAddressDetail(String addressDetail) {
        mTvAddressDetail.setText(addressDetail);
        int dp = 0;
        // An empty detail hides the second line and makes the row 48 dp high. Text in it shows the
        // line and makes the row 62 dp high. The layout request applies the new height right away.
        if (TextUtils.isEmpty(addressDetail)) {
            mTvAddressDetail.setVisibility(View.GONE);
            dp = 48;
        } else {
            mTvAddressDetail.setVisibility(View.VISIBLE);
            dp = 62;
        }
        mLayoutAddress.getLayoutParams().height = DensityUtils.dpToPx(dp);
        mLayoutAddress.requestLayout();
    }

    private void setupMap() {
        // Assumes the layout holds a map fragment with this id. Every later map call goes through
        // mMapFragment and mMap.
        mMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.deliver_detail_map);
        mMap = mMapFragment.getMap();


        UiSettings uiSettings = mMap.getUiSettings();
        // The map is a fixed preview: every gesture and control is turned off, so only
        // moveMapCamera can move it.
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);

        // Where the map starts: the edited address first, then the saved home POI, and otherwise
        // the map stays hidden until a location is known.
        Poi2 homePoi = mHomeAddressManager.getAddressData().getHomePoi();
        if (mEditAddress != null) {
            AddressLogger.info(TAG, true, "setupMap, edit");
            moveMapCamera(mEditAddress.getLatitude(), mEditAddress.getLongitude());
        } else if (homePoi != null) {
            AddressLogger.info(TAG, true, "setupMap, homePoi");
            moveMapCamera(homePoi.getLatitude(), homePoi.getLongitude());
        } else {
            AddressLogger.info(TAG, true, "setupMap, hide map");
            setMapVisible(false);
        }
    }

    private void setMapVisible(boolean visible) {
        View mapView = mMapFragment.getView();
        // Before the fragment has a view this does nothing, so the map, the icon and the margin
        // stay as they were.
        if (mapView != null) {
            mapView.setVisibility(visible ? View.VISIBLE : View.GONE);
            mIvLocation.setVisibility(visible ? View.VISIBLE : View.GONE);
            ((FrameLayout.LayoutParams)mLayoutContainer.getLayoutParams()).topMargin = DensityUtils.dp(visible ? 80 : 12);
        }
    }

    private boolean isMapVisible() {
        View mapView = mMapFragment.getView();
        if (mapView != null) {
            // Counts the map as hidden when the fragment has no view yet.
            return mapView.getVisibility() == View.VISIBLE ? true : false;
        } else {
            return false;
        }
    }

    private void moveMapCamera(double lat, double lng) {
        // A camera move always brings the map back first, so a map hidden after a failed fix
        // reappears once a location is chosen.
        if (!isMapVisible()) {
            setMapVisible(true);
        }
        LatLng latLng = new LatLng(lat, lng);
        // Moves to the point at zoom level 16 with animation.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupCommendPopup() {
        // The popup is 566/750 of the screen width; on a 1080 px wide screen that is 1080 * 566 /
        // 750 = 815 px after integer division.
        final int popupWidth = getResources().getDisplayMetrics().widthPixels * 566 / 750;
        if (CollectionUtils2.isNotEmpty(mHoldAddresses)) {
            AddressLogger.info(TAG, true, "mHoldAddresses is not null");
            View bodyView = View.inflate(this, R.layout.popup_pick_contact_holded, null);
            final PopupWindow popup = new PopupWindow(bodyView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background drawable, together with outside touches, lets a tap outside
            // the popup close it.
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(true);
            // A tap on the popup body outside any item also closes it.
            bodyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popup.isShowing()) {
                        popup.dismiss();
                    }
                }
            });

            LinearLayout containerLayout = (LinearLayout) bodyView.findViewById(R.id.container_layout);
            for (int i = 0; i < mHoldAddresses.size(); i++) {
                // A 1 px divider goes before every item except the first, with 16 dp side margins;
                // three addresses give three items and two dividers.
                if (i > 0) {
                    View divider = new View(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    layoutParams.leftMargin = DensityUtils.dpToPx(16f);
                    layoutParams.rightMargin = DensityUtils.dpToPx(16f);
                    divider.setLayoutParams(layoutParams);
                    divider.setBackgroundColor(Color.parseColor("#333333"));
                    containerLayout.addView(divider);
                }
                final DeliverAddress address = mHoldAddresses.get(i);
                View contactItem = getLayoutInflater().inflate(R.layout.item_contact_contact, containerLayout, false);
                TextView nameView = (TextView) contactItem.findViewById(R.id.tv_name);
                TextView phoneView = (TextView) contactItem.findViewById(R.id.tv_phone);
                final String name = address.getName();
                // The phone shown and filled in is getShowPhone, which validate also accepts in a
                // masked form.
                final String phone = address.getShowPhone();
                nameView.setText(name);
                phoneView.setText(phone);
                containerLayout.addView(contactItem);
                contactItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEdtPersonName.setText(name);
                        // Puts the cursor after the filled-in name.
                        mEdtPersonName.setSelection(name.length());
                        mEdtPhone.setText(phone);

                        ActivityUtils.hideSoftInput(getContext());
                        if (popup.isShowing()) {
                            popup.dismiss();
                        }
                        UTTrackerUtil.trackClick("click_Recommendedcontact", of("source", mSourceFrom)
                                        .add("add", Boolean.toString(mEditAddress == null))
                                        .add("name", name)
                                        .add("phone", phone)
                                        .build(),
                                new UTEvent("Recommendedcontact", 1));
                    }
                });
            }
            mEdtPersonName.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Opens only on a finger-down when the popup is closed and both the name and
                    // the phone fields are empty after trimming, so the popup never overwrites
                    // something the user has typed.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && !popup.isShowing()
                            && TextUtils.isEmpty(mEdtPersonName.getText().toString().trim())
                            && TextUtils.isEmpty(mEdtPhone.getText().toString().trim())) {
                        // Anchored below the name field and moved up by 28 px so it sits close to
                        // the field.
                        popup.showAsDropDown(mEdtPersonName, 0, -28, Gravity.BOTTOM | Gravity.START);
                        // One exposure event is sent for each suggested contact each time the
                        // popup opens.
                        for (int i = 0; i < mHoldAddresses.size(); i++) {
                            DeliverAddress address = mHoldAddresses.get(i);
                            UTTrackerUtil.trackExpo("exposure_Recommendedcontact",
                                    of("source", mSourceFrom)
                                            .add("add", Boolean.toString(mEditAddress == null))
                                            .add("name", address.getName())
                                            .build(),
                                    new UTEvent("Recommendedcontact", 1));
                        }
                    }
                    // Runs for every touch event that reaches the field. Returning false lets the
                    // EditText go on handling the touch, so it still takes focus and places the
                    // cursor.
                    scrollPage();
                    return false;
                }
            });
        }

        // A second popup offers the logged-in account's own mobile number under the phone field.
        // It is built only when that number is not empty.
        final String mobilePhone = mUserService.getMobilePhone();
        if (StringUtils2.isNotEmpty(mobilePhone)) {
            AddressLogger.info(TAG, true, "mobilePhone is not null");
            View bodyView = View.inflate(this, R.layout.popup_pick_contact_holded, null);
            final PopupWindow popup = new PopupWindow(bodyView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(true);
            bodyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popup.isShowing()) {
                        popup.dismiss();
                    }
                }
            });

            LinearLayout containerLayout = (LinearLayout) bodyView.findViewById(R.id.container_layout);
            View contactItem = getLayoutInflater().inflate(R.layout.item_pick_contact_phone, containerLayout, false);
            TextView phoneView = (TextView) contactItem.findViewById(R.id.tv_phone);
            phoneView.setText(mobilePhone);
            containerLayout.addView(contactItem);
            contactItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEdtPhone.setText(mobilePhone);
                    // Puts the cursor after the filled-in number.
                    mEdtPhone.setSelection(mobilePhone.length());

                    ActivityUtils.hideSoftInput(getContext());
                    if (popup.isShowing()) {
                        popup.dismiss();
                    }
                    UTTrackerUtil.trackClick("click_Recommendedphone", of("source", mSourceFrom)
                                    .add("add", Boolean.toString(mEditAddress == null))
                                    .add("phone", mobilePhone)
                                    .build(),
                            new UTEvent("Recommendedphone", 1));
                }
            });
            mEdtPhone.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Opens only on a finger-down when the popup is closed and the phone field is
                    // empty after trimming.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && !popup.isShowing()
                            && TextUtils.isEmpty(mEdtPhone.getText().toString().trim())) {
                        // Moved up by 30 px under the phone field.
                        popup.showAsDropDown(mEdtPhone, 0, -30, Gravity.BOTTOM | Gravity.START);
                        UTTrackerUtil.trackExpo("exposure_Recommendedphone",
                                of("source", mSourceFrom)
                                        .add("add", Boolean.toString(mEditAddress == null))
                                        .add("phone", mobilePhone)
                                        .build(),
                                new UTEvent("Recommendedphone", 1));
                    }
                    // As with the name field, scrolls for every touch and does not consume the
                    // event.
                    scrollPage();
                    return false;
                }
            });
        }
    }

    private void scrollPage() {
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 250 ms later. The target is the scroll view's own measured height, and
                // ScrollView limits a smooth scroll to its scroll range, so this moves toward the
                // bottom of the form.
                mScrollView.smoothScrollTo(0, mScrollView.getMeasuredHeight());
            }
        }, 250);
    }

    private void setupEditInfo() {
        if (mEditAddress != null) {
            // Edit mode only. The passed address is reloaded from the server so the form shows
            // current data.
            mAddressBiz.getAddress(getLifecycle(), mEditAddress.getIdString(), mEditAddress.getAddressIdString(),
                    mEditAddress.getLatitude(), mEditAddress.getLongitude(), new LoadingCallback<DeliverAddress>(this) {
                        @Override
                        public void onSuccess(DeliverAddress deliverAddress) {
                            AddressLogger.debug(TAG, true, "setupEdit getAddress success: %s", deliverAddress);
                            if (deliverAddress != null) {
                                // A null server result keeps the passed-in address, and success
                                // and failure both continue to the airport check. The form is
                                // filled either way.
                                mEditAddress = deliverAddress;
                            }
                            getAirportDataForEdit();
                        }

                        @Override
                        public void onFailure() {
                            AddressLogger.debug(TAG, true, "setupEdit getAddress failed: %s", mEditAddress);
                            getAirportDataForEdit();
                        }

                    });
        }
    }

    public void getAirportDataForEdit() {
        // The geohash comes from the address, or is encoded from its coordinates when it is empty.
        if (mEditAddress != null) {
            String geoHash = mEditAddress.getGeoHash();
            if (StringUtils2.isEmpty(geoHash)) {
                geoHash = GeoUtils.encode(mEditAddress.getLatitude(), mEditAddress.getLongitude());
            }
            // When StringUtils2.isAirportReady() is true, the form is filled straight from the
            // address and no airport lookup is made.
            if (StringUtils2.isAirportReady()) {
                applyEditInfo();
            } else {
                mAddressBiz.getAirport(getLifecycle(), geoHash, new LoadingCallback<AirportArea>(this) {
                    @Override
                    public void onSuccess(AirportArea airportArea) {
                        if (airportArea != null) {
                            List<AirportPoi> pois = airportArea.getPois();
                            if (CollectionUtils.isNotEmpty(pois)) {
                                // The full-address text is cleared before applyEditInfo so that
                                // method fills a blank detail line. setupAddressLayout then
                                // switches to airport mode and overrides the location row.
                                // findAndBindCheckedAirport runs last because it overwrites the
                                // geohash, poi id and city id that applyEditInfo set from the
                                // address.
                                mEditAddress.setAddressFullAddress("");
                                applyEditInfo();
                                setupAddressLayout(true, airportArea.getName(), "");
                                mAoiAddress = airportArea;
                                findAndBindCheckedAirport(pois);
                            } else {
                                applyEditInfo();
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        applyEditInfo();
                    }
                });
            }
        }
    }

    private boolean findAndBindCheckedAirport(List<AirportPoi> pois) {
        if (mEditAddress != null) {
            // Builds a selection stack from the area's points and the edited address's poi id; the
            // top of the stack is taken as the selected point.
            Stack<AirportPoi> poiStack = AirportFragment.buildSelectionStack(pois, mEditAddress.getPoiId());
            // An empty stack returns false and leaves every field as it was. Callers use that
            // result to fall back to other location data.
            if (!poiStack.isEmpty()) {
                mAirportPoi = poiStack.pop();
                mTvAirport.setText(mAirportPoi.getName());
                // The geohash is encoded from the point's own coordinates, so a submit uses the
                // point's position.
                mGeoHash = GeoUtils.encode(mAirportPoi.getLatitude(), mAirportPoi.getLongitude());
                mPoiId = mAirportPoi.getPoiId();
                mCityId = mAirportPoi.getCityId();
                return true;
            }
        }
        return false;
    }

    public void applyEditInfo() {
        if (mEditAddress != null) {
            // Copies the address's location into the fields that the builders read. The geohash is
            // re-encoded from latitude and longitude when the address reports that it has none.
            mGeoHash = mEditAddress.getGeoHash();
            mPoiId = mEditAddress.getPoiId();
            mCityId = mEditAddress.getCityId();
            if (!mEditAddress.hasGeohash()) {
                mGeoHash = GeoUtils.encode(mEditAddress.getLatitude(), mEditAddress.getLongitude());
            }

            // Fills the location row and the door number before the contact fields.
            initAddressAndDetailAddress();
            mEdtPersonName.setText(mEditAddress.getName());
            mEdtPhone.setText(mEditAddress.getPhone());

            // Each group is cleared first, so a gender or label left from an earlier fill does not
            // survive when the address has none. Clearing and checking both fire the listeners
            // from setupViews, and those listeners set the tags read at submit and send tracking
            // events.
            mRgGender.clearCheck();
            if (mEditAddress.getGender() == DeliverAddress.Gender.MALE) {
                mRgGender.check(R.id.rbtn_male);
            } else if (mEditAddress.getGender() == DeliverAddress.Gender.FEMALE) {
                mRgGender.check(R.id.rbtn_female);
            }

            mRgTag.clearCheck();
            if (mEditAddress.getTag() == DeliverAddress.TagType.HOME) {
                mRgTag.check(R.id.rbtn_home);
            } else if (mEditAddress.getTag() == DeliverAddress.TagType.COMPANY) {
                mRgTag.check(R.id.rbtn_company);
            } else if (mEditAddress.getTag() == DeliverAddress.TagType.SCHOOL) {
                mRgTag.check(R.id.rbtn_school);
            }
        }
    }

    public void initAddressAndDetailAddress() {
        if (mEditAddress != null) {
            mEdtAddressDoor.setText(mEditAddress.getAddressDetail());
            // Without a geohash the location row is blank, so the user has to pick a location
            // again; validate rejects a blank address otherwise.
            if(mEditAddress.hasGeohash()) {
                setupAddressLayout(false, mEditAddress.getAddress(), mEditAddress.getAddressFullAddress());
            }else{
                setupAddressLayout(false, "", "");
            }
        }
    }

    private void setupAddressPopup() {
        // The suggestion popup is only for add mode. The saved home POI comes first, and a device
        // fix is used only when no home POI exists.
        if (mEditAddress == null) {
            Poi2 homePoi = mHomeAddressManager.getAddressData().getHomePoi();
            if (homePoi != null) {
                getAirportDataForAdd(homePoi);
            } else {
                locateForAddressPopup();
            }
        }
    }

    private void locateForAddressPopup() {

        // Missing permission or disabled location services end the flow here, with the map hidden
        // and no popup.
        if (!PermissionUtils2.hasPermissions(PERMISSION_LOCATION) || !LocationUtil.isLocationServiceEnabled(this)) {
            setMapVisible(false);
            return;
        }

        AddressTracker.locate("edit");
        // The stopper is kept so onDestroy can cancel the request.
        mLocateStopper = LocationManager.start(new LocationCallback() {
            @Override
            public void onLocated(LocationInfo location) {
                AddressTracker.locate("edit", true, "0");
                AddressTracker.reverseGeocode("edit");

                // The callback is bound to this activity before the request is sent.
                BoundCallback<Poi2> callback = new BoundCallback<Poi2>() {
                    @Override
                    public void onSuccess(Poi2 reversePoi) {
                        if (reversePoi != null) {
                            AddressTracker.reverseGeocode("edit", true, "0");
                            // A reverse-geocoded POI moves the map and then leads to the airport
                            // check and the popup. A null POI or a failed request hides the map
                            // and shows no popup.
                            moveMapCamera(reversePoi.getLatitude(), reversePoi.getLongitude());
                            getAirportDataForAdd(reversePoi);
                        } else {
                            setMapVisible(false);
                            AddressTracker.reverseGeocode("edit", false, "0");
                        }
                    }

                    @Override
                    public void handleFailure(@Nullable retrofit2.w response, Throwable thr) {
                        setMapVisible(false);
                        AddressTracker.reverseGeocode("edit", false, "0");
                    }
                };
                callback.bind(DeliverAddressEditActivityV3.this);
                mAddressBiz.reverseGeo(location.getLatitude(), location.getLongitude(), callback);
            }

            @Override
            public void onLocateFailed(LocationError error) {
                setMapVisible(false);
                AddressTracker.locate("edit", false, "0");
            }
        });
    }

    private void getAirportDataForAdd(final Poi2 reversePoi) {
        // Uses the POI's geohash, or encodes one from its coordinates.
        String geoHash = reversePoi.getGeoHash();
        if (StringUtils2.isEmpty(geoHash)) {
            geoHash = GeoUtils.encode(reversePoi.getLatitude(), reversePoi.getLongitude());
        }
        // If no geohash can be had, the popup opens with no airport area. A failed lookup also
        // opens it with a null area, so the user always gets a suggestion.
        if (StringUtils2.isEmpty(geoHash)) {
            showAddressPopup(reversePoi, null);
        } else {
            mAddressBiz.getAirport(getLifecycle(), geoHash, new LoadingCallback<AirportArea>(this) {
                @Override
                public void onSuccess(AirportArea airportArea) {
                    showAddressPopup(reversePoi, airportArea);
                }

                @Override
                public void onFailure() {
                    showAddressPopup(reversePoi, null);
                }
            });
        }
    }

    private void showAddressPopup(@NonNull final Poi2 poi, @Nullable final AirportArea airportArea) {
        // Width is 604/750 of the screen; for a 1080 px screen that is 1080 * 604 / 750 = 869 px
        // after integer division.
        int popupWidth = getResources().getDisplayMetrics().widthPixels * 604 / 750;
        View bodyView = View.inflate(this, R.layout.popup_confirm_address, null);
        final PopupWindow popup = new PopupWindow(bodyView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);

        TextView nameView = (TextView) bodyView.findViewById(R.id.tv_address_name);
        // The popup names the airport area only when that area has points. Otherwise it names the
        // POI.
        if (airportArea != null && CollectionUtils.isNotEmpty(airportArea.getPois())) {
            nameView.setText(airportArea.getName());
        } else {
            nameView.setText(poi.getPoiName());
        }
        bodyView.findViewById(R.id.tv_name2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes the popup before the form is updated.
                if (popup.isShowing()) {
                    popup.dismiss();
                }

                if (airportArea != null && CollectionUtils.isNotEmpty(airportArea.getPois())) {
                    // Airport branch: only the area is stored. The geohash, poi id and city id
                    // stay as they were until a point is picked through airportClicked, and submit
                    // asks for that pick.
                    setupAddressLayout(true, airportArea.getName(), "");
                    mAoiAddress = airportArea;
                } else {
                    setupAddressLayout(false, poi.getPoiName(), poi.getAddress());
                    // Normal branch: the suggestion becomes the chosen location. The geohash falls
                    // back to one encoded from the POI's coordinates.
                    mGeoHash = poi.getGeoHash();
                    mPoiId = poi.getPoiId();
                    mCityId = poi.getCityId();
                    if (StringUtils2.isEmpty(mGeoHash)) {
                        mGeoHash = GeoUtils.encode(poi.getLatitude(), poi.getLongitude());
                    }

                    // Opens the keyboard on the door field only when that field is still empty.
                    if (TextUtils.isEmpty(mEdtAddressDoor.getText())) {
                        ActivityUtils.showSoftInput(getContext(), mEdtAddressDoor);
                    }
                    UTTrackerUtil.trackClick("click_Recommendedaddresspop",
                            of("source", mSourceFrom)
                                    .add("source", mSourceFrom).build(),
                            new UTEvent("Recommendedaddresspop", 1));
                }
            }
        });

        // The popup can only be anchored once the window has focus, so retry until then.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Re-posts itself on the address row until the window has focus. No limit on
                // retries is set here.
                if (!hasWindowFocus()) {
                    mLayoutAddress.post(this);
                } else {
                    // The isShowing check keeps a repeated run from showing the popup or sending
                    // the exposure event twice.
                    if (!popup.isShowing()) {
                        // Moves the popup up by twice the row height minus 5 px. With a 186 px row
                        // the offset is 5 - 372 = -367, so the popup covers the row and the space
                        // above it.
                        int yOffset = (5 - mLayoutAddress.getHeight() * 2);
                        popup.showAsDropDown(mLayoutAddress, 0, yOffset, Gravity.BOTTOM | Gravity.START);
                        UTTrackerUtil.trackExpo("exposure_Recommendedaddresspop",
                                of("source", mSourceFrom)
                                        .add("source", mSourceFrom).build(),
                                new UTEvent("Recommendedaddresspop", 1));
                    }
                }
            }
        };
        // The first try runs at once on the calling thread; later tries are queued through
        // mLayoutAddress.post.
        task.run();
    }

    @OnClick(R.id.layout_address)
    public void addressClicked() {
        AddressLogger.info(TAG, true, "onClickAddressText");

        UTTrackerUtil.trackExpo("click_addpoi",
                of("source", mSourceFrom)
                        .add("source", mSourceFrom).build(),
                new UTEvent("addpoi", 1));

        // Opens the address confirmation route with a snapshot of the current form and the shop
        // id.
        DeliverAddress address = buildDeliverAddress();
        UrlRouter.from(getContext(), "eleme://confirm_address")
                .putParam(DELIVER_ADDRESS, address)
                .putParam("shop_id", shopId)
                .open();
    }

    // Handler for LocationChangedEvent. The searched POI in the event goes through the same
    // airport check as a new suggestion.
    public void onEvent(LocationChangedEvent event) {
        AddressLogger.info(TAG, true, "OnConfirmSearchedAddressEvent");
        Poi2 searchPoi = event.getSearchedPoi();
        getAirportDataForSearch(searchPoi);
    }

    private void getAirportDataForSearch(final Poi2 searchPoi) {
        // The geohash falls back to one encoded from the POI's coordinates. If it is still empty,
        // the POI is used as a plain address.
        String geoHash = searchPoi.getGeoHash();
        if (StringUtils2.isEmpty(geoHash)) {
            geoHash = GeoUtils.encode(searchPoi.getLatitude(), searchPoi.getLongitude());
        }
        if (StringUtils2.isEmpty(geoHash)) {
            useSearch(searchPoi);
        } else {
            mAddressBiz.getAirport(getLifecycle(), geoHash, new LoadingCallback<AirportArea>(this) {
                @Override
                public void onSuccess(final AirportArea airportArea) {
                    // A null area means a plain address. The area is rebuilt only when there is no
                    // current area, when either id is empty, or when the ids differ. For example,
                    // a current area "A" and a new area "A" leave the form as it is, while a new
                    // area "B" is rebuilt.
                    if (airportArea == null) {
                        useSearch(searchPoi);
                    } else if (mAoiAddress == null
                            || TextUtils.isEmpty(mAoiAddress.getId())
                            || TextUtils.isEmpty(airportArea.getId())
                            || !TextUtils.equals(mAoiAddress.getId(), airportArea.getId())) {
                        List<AirportPoi> pois = airportArea.getPois();
                        if (CollectionUtils.isNotEmpty(pois)) {
                            setupAddressLayout(true, airportArea.getName(), "");
                            mAoiAddress = airportArea;

                            // The old point is dropped first, so a point from another area cannot
                            // be submitted.
                            mAirportPoi = null;
                            // Tries to bind the edited address's point inside the new area. When
                            // no point can be bound, the searched POI's geohash, id and city id
                            // are used, with the geohash encoded from its coordinates if it is
                            // empty.
                            if (!findAndBindCheckedAirport(pois)) {
                                mGeoHash = searchPoi.getGeoHash();
                                mPoiId = searchPoi.getId();
                                mCityId = searchPoi.getCityId();
                                if (StringUtils2.isEmpty(mGeoHash)) {
                                    mGeoHash = GeoUtils.encode(searchPoi.getLatitude(), searchPoi.getLongitude());
                                }
                            }
                            moveMapCamera(searchPoi.getLatitude(), searchPoi.getLongitude());
                        } else {
                            // An area with no points counts as a plain address.
                            useSearch(searchPoi);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    // A failed area lookup falls back to the plain address.
                    useSearch(searchPoi);
                }
            });
        }
    }

    private void useSearch(Poi2 searchPoi) {
        // Both airport fields are cleared, so submit takes the plain buildDeliverAddress path.
        mAoiAddress = null;
        mAirportPoi = null;
        setupAddressLayout(false, searchPoi.getName(), searchPoi.getAddress());
        mGeoHash = searchPoi.getGeoHash();
        mPoiId = searchPoi.getId();
        mCityId = searchPoi.getCityId();
        if (StringUtils2.isEmpty(mGeoHash)) {
            mGeoHash = GeoUtils.encode(searchPoi.getLatitude(), searchPoi.getLongitude());
        }
        moveMapCamera(searchPoi.getLatitude(), searchPoi.getLongitude());
    }

    @OnClick(R.id.layout_airport_select)
    public void airportClicked() {
        // Does nothing outside an airport area.
        if (mAoiAddress != null) {
            // The point preselected in the picker is the current one first, then the edited
            // address's poi id, and otherwise an empty id.
            String poiId = "";
            if (mAirportPoi != null) {
                poiId = mAirportPoi.getId();
            } else if (mEditAddress != null) {
                poiId = mEditAddress.getPoiId();
            }

            AirportFragment airportFragment = new AirportFragment();
            airportFragment.setData(mAoiAddress.getPois(), poiId);
            airportFragment.setListener(new AirportFragment.OnPoiSelectedListener() {
                @Override
                public void onPoiSelected(AirportPoi poi) {
                    // A picked point becomes the chosen location. Its geohash is encoded from the
                    // point's coordinates.
                    mAirportPoi = poi;
                    mTvAirport.setText(mAirportPoi.getName());
                    mGeoHash = GeoUtils.encode(mAirportPoi.getLatitude(), mAirportPoi.getLongitude());
                    mPoiId = mAirportPoi.getId();
                    mCityId = mAirportPoi.getCityId();
                }
            });
            airportFragment.show(getSupportFragmentManager(), "airport_select");
        }
    }

    @OnClick(R.id.edt_address_door)
    public void addressDoorClicked() {
        // Clicks on the door, name and phone fields only send tracking events; the touch listeners
        // in setupCommendPopup handle the popups.
        UTTrackerUtil.trackClick("click_Housenumber",
                of("source", mSourceFrom)
                        .add("source", mSourceFrom).build(),
                new UTEvent("Housenumber", 1));
    }

    @OnClick(R.id.edt_person_name)
    public void personNameClicked() {
        UTTrackerUtil.trackClick("click_Contacts",
                of("source", mSourceFrom)
                        .add("source", mSourceFrom).build(),
                new UTEvent("contacts", 1));
    }

    @OnClick(R.id.edt_phone)
    public void phoneClicked() {
        UTTrackerUtil.trackClick("click_phonenumber",
                of("source", mSourceFrom)
                        .add("source", mSourceFrom).build(),
                new UTEvent("phonenumber", 1));
    }

    @OnClick(R.id.layout_phone)
    public void contactClicked() {
        // With READ_CONTACTS already granted the picker opens at once. Otherwise the permission is
        // asked for first, and the picker opens only if it is granted.
        if (PermissionUtils2.hasPermission(Manifest.permission.READ_CONTACTS)) {
            AddressLogger.info(TAG, true, "contactClicked, no permission");
            gotoContactsPage();
        } else {
            AddressLogger.info(TAG, true, "contactClicked, has permission");
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACT_REQUEST, new PermissionCallback() {
                @Override
                public void onPermissionsGranted() {
                    gotoContactsPage();
                }

                @Override
                public void onPermissionsDenied(List<String> permissions, List<String> deniedForever) {
                }
            });
        }
    }

    private void gotoContactsPage() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            // Asks for a phone-number pick from the contacts provider; the chosen row comes back
            // in onActivityResult.
            intent.setDataAndType(Uri.parse("content://contacts"), ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, PICK_CONTACT_REQUEST);
        } catch (Throwable e) {
            NaiveToast.makeText(this, "无法打开手机通讯录", 2500).show();
        }
    }

    @OnClick(R.id.btn_submit)
    public void onClickSubmit() {
        AddressLogger.info(TAG, true, "onClickSubmit");
        UTTrackerUtil.trackClick("click_determine", of("source", mSourceFrom)
                        .add("source", mSourceFrom).build(),
                new UTEvent("determine", 1));
        DeliverAddress deliverAddress;
        // No airport state means a normal address. An area without a chosen point opens the
        // picker, shows a toast and stops the submit. Otherwise the airport builder is used.
        if (mAoiAddress == null && mAirportPoi == null) {
            deliverAddress = buildDeliverAddress();
        } else if (mAoiAddress != null && mAirportPoi == null) {
            airportClicked();
            NaiveToast.makeText("请选择收货区域", 1500).show();
            return;
        } else {
            deliverAddress = buildAirportDeliverAddress();
        }
        AddressLogger.debug(TAG, true, "onClickSubmit, generateAddress: %s", deliverAddress);
        // Validation failures have already shown their toast, so the method just returns.
        if (!validate(deliverAddress)) {
            AddressLogger.info(TAG, true, "!validate");
            return;
        }

        // A valid address goes on to the server-side credibility check before it is saved.
        checkAddressReliable(deliverAddress);
    }

    public boolean validate(DeliverAddress deliverAddress) {
        // Rules are checked in order and the first failure shows its toast: an address, a name, a
        // name of at most 12 characters (13 characters fail), a phone, and a phone format. A null
        // address fails with no toast.
        if (deliverAddress != null) {
            if (Validator.isBlank(deliverAddress.getAddress())) {
                NaiveToast.makeText("请选择收货地址", 1500).show();
                return false;
            }

            if (Validator.isBlank(deliverAddress.getName())) {
                NaiveToast.makeText("请填写联系人", 1500).show();
                return false;
            }

            if (deliverAddress.getName().length() > 12) {
                NaiveToast.makeText("请填写12字以内的姓名", 1500).show();
                return false;
            }
            if (Validator.isBlank(deliverAddress.getPhone())) {
                NaiveToast.makeText("请填写手机号", 1500).show();
                return false;
            }
            // A phone passes if StringUtils2 accepts it as a mobile number, or if it matches the
            // masked form: "1", two digits, four asterisks, four digits, as in 139****0000.
            if (!StringUtils2.isMobileFormatted(deliverAddress.getPhone())
                    && !Pattern.matches("^1\\d{2}\\*{4}\\d{4}$", deliverAddress.getPhone())) {
                NaiveToast.makeText("请填写合法的手机号", 1500).show();
                return false;
            }
            return true;
        }
        return false;
    }

    private void checkAddressReliable(final DeliverAddress deliverAddress) {
        // The checked coordinates are decoded from the address's geohash, and mAddressService
        // supplies the device's current position in the same order, latitude first.
        double[] geoLatLng = GeoUtils.decode(deliverAddress.getGeoHash());
        double[] currentLocation = mAddressService.getCurrentLocation();
        mAddressService.checkAddress(geoLatLng[0], geoLatLng[1], deliverAddress.getAddress(), deliverAddress.getAddressDetail(), deliverAddress.getPoiId(), deliverAddress.getCityId(), currentLocation[0], currentLocation[1],
                new AddressService.AddressCheckListener() {
                    @Override
                    public void onCheckAddress(AddressCheckResult result) {
                        AddressLogger.info(TAG, true, "checkAddressReliable, success");
                        // A credible result saves the address marked credible. A result that is
                        // not credible shows a warning dialog and saves nothing yet.
                        if (result.isCredible()) {
                            AddressLogger.info(TAG, true, "checkAddressReliable, success, isCredible");
                            ActivityUtils.hideKeyboard(getActivity());
                            requestAddress(deliverAddress, true);
                            onSubmitAction(true);
                        } else {
                            showAddressUnCredibleWarning();
                        }
                    }

                    @Override
                    public void onCheckFailure() {
                        // If the check itself fails, the address is still saved, marked not
                        // credible.
                        AddressLogger.info(TAG, true, "checkAddressReliable, failed");
                        ActivityUtils.hideKeyboard(getActivity());
                        requestAddress(deliverAddress, false);
                        onSubmitAction(false);
                    }
                });
    }

    private void showAddressUnCredibleWarning() {
        DesignDialogBuilder.create(getContext())
                .title((CharSequence) "地址有误")
                .message("系统检测该地址异常，为了配送的及时和准确，请核对您的收货地址。")
                .secondaryButton("继续保存").primaryButton("核对地址").onSecondaryClick(new DesignDialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialogBuilder builder) {
                        // "Continue saving" rebuilds the address from the current fields with
                        // buildDeliverAddress and saves it marked not credible.
                        builder.dismiss();
                        requestAddress(buildDeliverAddress(), false);
                        onSubmitAction(false);
                    }
                }).onPrimaryClick(new DesignDialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialogBuilder builder) {
                        builder.dismiss();
                        // The primary button opens the address confirmation route with the current
                        // form, so the user can correct the location.
                        UrlRouter.from(getContext(), "eleme://confirm_address")
                                .putParam(DELIVER_ADDRESS, buildDeliverAddress())
                                .putParam("shop_id", shopId)
                                .open();
                    }
                }).cancelable(false).autoDismiss(true).build().show();
        UTTrackerUtil.trackClick("exposure_error",
                of("source", mSourceFrom)
                        .add("source", mSourceFrom).build(),
                new UTEvent("error", 1));
    }

    private void requestAddress(final DeliverAddress deliverAddress, boolean isCredible) {
        // With no address, or with an edit that changed nothing by contentEquals, the screen
        // closes without a request. A new address is sent as ADD. A changed address takes the
        // edited address's id and address id and is sent as UPDATE.
        if (deliverAddress == null) {
            onSubmitAction(isCredible);
            finish();
        } else if (mEditAddress == null) {
            putAddress(deliverAddress, AddressOperation.ADD, true, isCredible);
        } else if (!deliverAddress.contentEquals(mEditAddress)) {
            deliverAddress.setId(mEditAddress.getId());
            deliverAddress.setAddressId(mEditAddress.getAddressId());
            putAddress(deliverAddress, AddressOperation.UPDATE, true, isCredible);
        } else {
            onSubmitAction(isCredible);
            finish();
        }
    }

    public void putAddress(final DeliverAddress saveAddress, AddressOperation operation, boolean conscent, final boolean isCredible) {
        // The action name "add" or "edit" labels the submit tracking calls below.
        final String action = operation == AddressOperation.ADD ? "add" : "edit";
        AddressTracker.submit(action);
        // The consent flag is passed into the request unchanged.
        mAddressBiz.putAddress(getLifecycle(), new AddressRequest(saveAddress, null, operation, conscent), new LoadingCallback<PutAddressResult>(this) {
            @Override
            public void onSuccess(PutAddressResult data) {
                AddressLogger.info(TAG, true, "requestAddAddress, success");
                // A response with no data counts as a failed submit for tracking, and nothing else
                // happens.
                if (data != null && data.getData() != null) {
                    AddressTracker.submit(action, true, "0");
                    // When the server returns an optimisation suggestion, a dialog shows it and
                    // the address is not finished here. Tapping a selected item runs that POI
                    // through getAirportDataForSearch, and the user has to submit again.
                    if (data.getData().getOptimize() != null) {
                        AddressLogger.info(TAG, true, "requestAddAddress, success, show dialog");
                        AddressOptimizeDialog optimizeDialog = new AddressOptimizeDialog(getContext());
                        optimizeDialog.bind(data.getData().getOptimize());
                        optimizeDialog.setListener(new AddressOptimizeDialog.AddressClickListener() {
                            @Override
                            public void onClick(View v, AddressOptimizeModel.Item item, Poi2 poi) {
                                if (item.isSelected()) {
                                    getAirportDataForSearch(new Poi2(poi));
                                }
                            }
                        });
                        DialogUtils.show(optimizeDialog);
                    } else {
                        onSubmitAction(isCredible);
                        final PutAddressResult.Data data2 = data.getData();
                        // Events are posted 100 ms later and only when the response holds an
                        // address. The onEvent handlers below close the screen when such an event
                        // carries an address.
                        mBtnSubmit.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (data2.getAddress() != null) {
                                    if (AddressOperation.ADD == operation) {
                                        AddressLogger.info(TAG, true, "requestAddAddress, send add event");
                                        eventBus.post(new AddressAddedEvent(data2.getAddress(), fromChangeAddressActivity));
                                        // Risk info is sent with property 1 for an add and 2 for
                                        // an update, together with the old and new address.
                                        sendRiskControlInfo(1, mEditAddress, saveAddress, true);
                                    } else {
                                        AddressLogger.info(TAG, true, "requestAddAddress, send update event");
                                        eventBus.post(new AddressSavedEvent(data2.getAddress()));
                                        sendRiskControlInfo(2, mEditAddress, saveAddress, true);
                                    }
                                }
                            }
                        }, 100);
                    }
                } else {
                    AddressLogger.info(TAG, true, "requestAddAddress, success, data is null");
                    AddressTracker.submit(action, false, "0");
                }
            }

            @Override
            public void onError(int httpCode, Map<String, List<String>> headers, MtopError mtopError) {
                // Error path: the server's message is shown in a dialog that can only be closed
                // with its button, and risk info is sent with success set to false.
                String msg = mtopError.getMessage();

                AddressLogger.info(TAG, true, "requestAddAddress, failed, code: %s, msg: %s", httpCode, msg);
                AddressTracker.submit(action, false, "0");
                DialogUtils.show(DesignDialogBuilder.create(getContext())
                        .title((CharSequence) "温馨提示").message(msg).autoDismiss(true).cancelable(false)
                        .primaryButton("知道了").build());
                sendRiskControlInfo(1, mEditAddress, saveAddress, false);
                UTTrackerUtil.trackClick("exposure_error",
                        of("source", mSourceFrom)
                                .add("source", mSourceFrom).build(),
                        new UTEvent("error", 1));
            }
        });
    }

    private void sendRiskControlInfo(int property, DeliverAddress oldAddress, DeliverAddress newAddress, boolean success) {
        // Builds one analytics record. old_info appears only when an edited address exists; each
        // info value is the full address and the phone joined by a comma, as in "full
        // address,phone".
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("property", property);
        if (oldAddress != null) {
            attrs.put("old_info", oldAddress.getFullAddress() + "," + oldAddress.getPhone());
        }
        attrs.put("new_info", newAddress.getFullAddress() + "," + newAddress.getPhone());
        attrs.put("act_status", success);
        AnalyticsTracker.track("WM_ADDRESS_ANDROID", attrs);
    }

    // Hook called after a save or skip with the credibility flag. It has no body in this class and
    // is public so a subclass can override it.
    public void onSubmitAction(boolean isCredible) {
        // No-op by default.
    }

    public DeliverAddress buildDeliverAddress() {
        DeliverAddress deliverAddress = new DeliverAddress();
        deliverAddress.setAddress(mTvAddressPoi.getText().toString().trim());
        deliverAddress.setAddressFullAddress(mTvAddressDetail.getText().toString().trim());
        // The door number is kept untrimmed, while the location, name and phone text are trimmed.
        deliverAddress.setAddressDetail(mEdtAddressDoor.getText().toString());
        deliverAddress.setTagName(getTagName());
        deliverAddress.setName(mEdtPersonName.getText().toString().trim());
        deliverAddress.setGender(getGender());
        deliverAddress.setPhone(mEdtPhone.getText().toString().trim());

        // Latitude and longitude come from decoding mGeoHash, so with no geohash they stay unset.
        // The custom-POI flag comes from the edited address, and it is false in add mode.
        if (!TextUtils.isEmpty(mGeoHash)) {
            deliverAddress.setGeoHash(mGeoHash);
            deliverAddress.setIsCustomPoi(mEditAddress != null && mEditAddress.isCustomPoi());
            double[] geoLatLng = GeoUtils.decode(mGeoHash);
            deliverAddress.setLatitude(geoLatLng[0]);
            deliverAddress.setLongitude(geoLatLng[1]);
        }
        if (!TextUtils.isEmpty(mPoiId)) {
            deliverAddress.setPoiId(mPoiId);
            // The POI name is the text shown in the location row, the same value as the address.
            deliverAddress.setPoiName(mTvAddressPoi.getText().toString().trim());
        }
        // A user id is added only when logged in.
        if (mUserService.isLogin()) {
            deliverAddress.setUserId(mUserService.getUserId());
        }
        // The city id is always written and may be null.
        deliverAddress.setCityId(mCityId);
        return deliverAddress;
    }

    public DeliverAddress buildAirportDeliverAddress() {
        // Starts from the normal build, and without a chosen point returns it unchanged.
        DeliverAddress deliverAddress = buildDeliverAddress();
        if (mAirportPoi != null) {
            // The area name becomes the address and the point name becomes the door number,
            // replacing whatever the door field held.
            deliverAddress.setAddress(mAoiAddress.getName());
            deliverAddress.setAddressDetail(mAirportPoi.getName());
            deliverAddress.setPoiId(mAirportPoi.getId());
            deliverAddress.setPoiName(mAirportPoi.getPoiName());
            PoiExtra poiExtra = new PoiExtra();
            poiExtra.setName(mAirportPoi.getPoiName());
            AirportSecurity security = mAirportPoi.getSecurity();
            // Security check is 1 only when the point has security data that reports a check, and
            // 0 otherwise.
            poiExtra.setSecurityCheck(security != null && security.isSecurityCheck() ? 1 : 0);
            deliverAddress.setPoiExtra(poiExtra);
            // The coordinates come straight from the point, replacing the ones decoded from the
            // geohash.
            deliverAddress.setLatitude(mAirportPoi.getLatitude());
            deliverAddress.setLongitude(mAirportPoi.getLongitude());
            if (!TextUtils.isEmpty(mGeoHash)) {
                deliverAddress.setGeoHash(mGeoHash);
                deliverAddress.setIsCustomPoi(false);
            }
            if (!TextUtils.isEmpty(mPoiId)) {
                // The current poi id is also stored as the AOI id, and the city id is overridden
                // only when it is not empty.
                deliverAddress.setAoiId(mPoiId);
            }
            if (!TextUtils.isEmpty(mCityId)) {
                deliverAddress.setCityId(mCityId);
            }
        }
        return deliverAddress;
    }

    public String getTagName() {
        // Returns the label text stored by the tag listener, or null when no label is checked.
        Object tag = mRgTag.getTag(R.id.rgp_tag);
        return tag != null ? (String) tag : null;
    }

    public DeliverAddress.Gender getGender() {
        // Returns the gender stored by the gender listener, or null when none is checked.
        Object tag = mRgGender.getTag(R.id.rgp_gender);
        return tag != null ? (DeliverAddress.Gender) tag : null;
    }

    // A second tap on an already checked radio button clears its group.
    private View.OnTouchListener mRbtnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Acts only on finger-up over an already checked button. The field is set up when the
            // object is built, so it already exists when setupViews attaches it.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                RadioButton radioButton = (RadioButton) view;
                // Assumes each of these buttons sits directly inside its RadioGroup.
                RadioGroup parentGroup = (RadioGroup) view.getParent();
                if (radioButton.isChecked()) {
                    // The event is turned into a cancel and passed to the button, so its pressed
                    // state resets without a click. The group is then cleared, and returning true
                    // keeps the original finger-up from reaching the button.
                    motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                    radioButton.onTouchEvent(motionEvent);
                    parentGroup.clearCheck();
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case PICK_CONTACT_REQUEST:
                if (resultCode == RESULT_OK) {
                    Uri uri = intent.getData();
                    // Only the phone-number column is requested from the picked contact URI.
                    final String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER };
                    CursorLoader cursorLoader = new CursorLoader(this, uri, projection, null, null, null);

                    // Loads the row off the main thread; the listener id 1 is used only for this
                    // registration.
                    cursorLoader.registerListener(1, new Loader.OnLoadCompleteListener<Cursor>() {
                        @Override
                        public void onLoadComplete(Loader<Cursor> loader, Cursor cursor) {
                            if (cursor != null) {
                                int index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                                // Only the first row is read, and an empty number leaves the field
                                // as it was.
                                if (cursor.moveToFirst()) {
                                    String number = cursor.getString(index);
                                    if (StringUtils2.isNotEmpty(number)) {
                                        // setText bypasses the digit key listener, so every
                                        // whitespace character is stripped here; "139 0000 0000"
                                        // becomes "13900000000", while a non-digit such as a
                                        // leading plus sign stays.
                                        mEdtPhone.setText(number.replaceAll("\\s*", ""));
                                    }
                                }
                                // The cursor is closed after reading, whether or not a row was
                                // found.
                                cursor.close();
                            }
                        }
                    });
                    cursorLoader.startLoading();
                }
                break;
        }
    }

    public void onEvent(AddressAddedEvent event) {
        // Closes the screen when an added event carrying an address arrives, including the one
        // this screen posts after saving.
        if (event != null && event.getAddress() != null) {
            finish();
        }
    }

    public void onEvent(AddressSavedEvent event) {
        // Closes the screen in the same way for a saved event that carries an address.
        if (event != null && event.getAddress() != null) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the location request before the base class tears down, so a late fix does not
        // reach this screen's views.
        if (mLocateStopper != null) {
            mLocateStopper.stop();
        }
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        // Page name reported for this screen.
        return "Page_Adressadd";
    }

    @Override
    public String getSpmb() {
        // Fixed value returned to the base activity.
        return "22529381";
    }
}
