/*
 * Lets the user add a new delivery address or edit an existing one, then validates and saves it to
 * the server. When an address is passed in, onCreate refetches its latest copy and fillFields
 * populates the form; with none, the form starts empty and a nearby-place autofill is attempted.
 * Location picks arrive as LocationChangedEvent and overwrite the geoHash, cityId, poiId and
 * fullAddress fields, which buildAddressFromForm later copies into the address. Submit runs
 * buildAddressFromForm (or the airport helper), validateAddress, an address credibility check,
 * then saveAddress, which adds, updates or just closes. An A/B switch read once in onCreate picks
 * between two server paths for fetch, save and delete, and the added/saved onEvent handlers close
 * the screen.
 */
package me.ele.booking.ui.address;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.inject.Inject;

import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.network.ApiException;
import me.ele.base.network.BoundCallback;
import me.ele.base.network.LoadingCallback2;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.AbTestUtils;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.GeoUtils;
import me.ele.base.utils.PermissionUtils2;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.WindowUtils;
import me.ele.booking.BookingInitializer;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.api.AddressApi;
import me.ele.booking.biz.api.AddressRequests.AddressDeleteRequest;
import me.ele.booking.biz.api.AddressRequests.AddressOperation;
import me.ele.booking.biz.api.AddressRequests.AddressQueryRequest;
import me.ele.booking.biz.api.AddressRequests.AddressUpdateRequest;
import me.ele.booking.biz.biz.AddressBiz;
import me.ele.booking.biz.biz.OtherBiz;
import me.ele.booking.biz.model.AddressOptimizeModel;
import me.ele.booking.biz.model.AddressResult;
import me.ele.booking.biz.model.PutAddressResult;
import me.ele.booking.utils.ApiCallbacks;
import me.ele.component.airport.AirportAddressHelper;
import me.ele.component.airport.AirportAddressView;
import me.ele.component.widget.EasyAutoCompleteEditText;
import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.RoundButton;
import me.ele.design.dialog.DesignDialogBuilder;
import me.ele.ExtraKey;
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
import me.ele.service.address.model.PoiInfo;
import me.ele.service.booking.event.AddressAddedEvent;
import me.ele.service.booking.event.AddressDeletedEvent;
import me.ele.service.booking.event.AddressSavedEvent;
import me.ele.service.booking.model.DeliverAddress;

@RouterAlias("eleme://edit_address1")
@Params({":deliverAddress{deliver_address}", ":S{shop_id}", ":S{from_changeaddressactivity}", ":B{from_add_address}"})
public class DeliverAddressEditActivity extends BaseActionBarActivity {
    // Request code for the contact picker; onActivityResult reads a picked number only for this
    // code.
    private static final int REQUEST_PICK_CONTACT = 1;
    // Request code sent with the READ_CONTACTS permission request made from onClickAddressBook.
    private static final int REQUEST_READ_CONTACTS = 2;
    // Key under which the current form is passed to the confirm_address route; it is the same key
    // the deliverAddress extra is read from.
    public static final String EXTRA_DELIVER_ADDRESS = "deliver_address";

    // Non-null only when editing. isEditing tests it, so it decides the toolbar title and whether
    // the delete item is shown, and it is the fallback when refetching fails.
    @Inject
    @ExtraKey("deliver_address")
    @Nullable
    public DeliverAddress deliverAddress;
    // Forwarded unchanged to the confirm_address screen in both places that open it.
    @Inject
    @ExtraKey("shop_id")
    @Nullable
    public String shopId;
    // Passed through into AddressAddedEvent when a new address is created.
    @Inject
    @ExtraKey("from_changeaddressactivity")
    @Nullable
    public String fromChangeAddress;
    // Only selects which tracking ids the address-warning dialog records.
    @Inject
    @ExtraKey("from_add_address")
    public boolean fromAddAddress;

    @Inject
    public AccountService userAccount;
    // Supplies the credibility check, the user location sent with it, and the current location
    // used for autofill.
    @Inject
    public AddressService addressChecker;
    @Inject
    public CheckoutManager biz;
    @Inject
    public OtherBiz otherBiz;
    @Inject
    public AddressApi addressApi;
    @Inject
    public AddressBiz addressBiz;

    // Index 0 is male and index 1 is female; onClickSexButtons keeps exactly one selected once
    // either is chosen.
    @BindViews({R.id.sex_male, R.id.sex_female})
    public RoundButton[] mSexGroup;

    // Order is home, school, company; onClickTagButton keeps zero or one of them selected.
    @BindViews({R.id.btn_address_tag_home, R.id.btn_address_tag_school, R.id.btn_address_tag_company})
    public RoundButton[] mTagGroup;

    // Hidden detail section, made visible once a location is chosen and also handed to the airport
    // helper.
    @BindView(R.id.optional_detail)
    public ViewGroup optionalDetailLayout;

    @BindView(R.id.txt_address) public TextView mAddressText;
    @BindView(R.id.editor_address_detail) public EditText mDoorEditor;
    @BindView(R.id.editor_name) public EasyEditText mNameEditor;
    @BindView(R.id.editor_phone) public EasyAutoCompleteEditText mPhoneEditor;
    @BindView(R.id.txt_submit) public TextView mSubmit;
    @BindView(R.id.address_container) public LinearLayout mAddressContentView;
    @BindView(R.id.address_conflict) public TextView mAddressConflictView;
    @BindView(R.id.airport_address_view) public AirportAddressView mAirportAddressView;

    // Hidden in focusNameEditor before the name field takes focus.
    @BindView(R.id.focus_catcher) public View focusCatcher;

    // Server copy of the address being edited, or the passed-in one if fetching failed. Null means
    // a new address, and saveAddress adds when it is null and updates only when the form differs
    // from it.
    public DeliverAddress selectedAddress;

    // Location state seeded from selectedAddress in fillFields and overwritten by applyLocation;
    // buildAddressFromForm copies only non-empty values.
    private String geoHash;
    private String cityId;
    private String poiId;
    // Set only in fillFields, so a location picked through applyLocation keeps the previous value.
    private boolean customPoi;
    // Created on the first applyToolbarStyle call and reused, so repeated calls only change its
    // text.
    private TextView titleView;

    private boolean confirmed;  // 是否采用了地址优化弹窗推荐的地址
    // Sent with every AddressUpdateRequest. It starts true in onCreate, is cleared when the
    // optimize dialog appears, and is set again by unconfirmed location events or a changed
    // airport place.
    private boolean addressChanged = false; // 用户改变收货地址
    private String originalPoiId = null; // 收货地址改变前的地址Id
    // Read once in onCreate. When on, fetch, save and delete go through addressBiz with
    // ApiCallbacks; when off, they go through the older BoundCallback and LoadingCallback2 calls.
    private boolean fixedDialogEnabled; // android_address_fixed_dialog
    // Most recent location event; its channel and pin coordinates are reported after a successful
    // create or update.
    private LocationChangedEvent selectedEvent; // 用户选择的Location
    private String fullAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        BookingInitializer.init(BaseApplication.get());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit1);

        // Built after the layout is set because it holds references to the layout's views.
        airportHelper = new AirportAddressHelper(this, optionalDetailLayout, mAddressText, mDoorEditor, mAirportAddressView);

        // The switch is evaluated once here, so the server path stays fixed for the life of the
        // screen.
        fixedDialogEnabled = AbTestUtils.isSwitchOn("android_address_fixed_dialog",
                "isOpen", "0", "1");

        // Because of this, the first save reports a change unless the optimize dialog later clears
        // it.
        addressChanged = true; // 初始为收货地址有变化
        // Editing: the form stays empty until the fetch answers. Success shows the server copy,
        // and failure falls back to the address that was passed in.
        if (deliverAddress != null) {
            originalPoiId = deliverAddress.getPoiId();
            if (fixedDialogEnabled) {
                ApiCallbacks.Callback<AddressResult> callback = new ApiCallbacks.Callback<AddressResult>() {

                    @Override
                    public void onFailureSimple(int errorCode, String errorMsg) {
                        selectedAddress = deliverAddress;
                        fillFields();
                    }

                    @Override
                    public void onSuccessSimple(AddressResult result) {
                        selectedAddress = result.getAddress();
                        fillFields();
                    }

                };
                callback.bind(this);
                // The query carries both id strings, the user id and the stored coordinates of the
                // passed-in address.
                addressBiz.getAddress(new AddressQueryRequest(
                        deliverAddress.getIdString(),
                        deliverAddress.getAddressIdString(),
                        userAccount.getUserId(),
                        deliverAddress.getLatitude(),
                        deliverAddress.getLongitude()
                ), callback);
            } else {
                BoundCallback callback = new BoundCallback<DeliverAddress>() {
                    @Override
                    protected void onSuccess(DeliverAddress result) {
                        selectedAddress = result;
                        fillFields();
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        selectedAddress = deliverAddress;
                        fillFields();
                    }
                };
                callback.bind(this);
                addressBiz.getAddress(userAccount.getUserId(), deliverAddress.getIdString(), callback);
            }
        } else {
            // Adding: fillFields runs at once with selectedAddress null, which focuses the name
            // field and starts the nearby-place autofill.
            fillFields();
        }

        // Toolbar and menu depend only on deliverAddress, so they need not wait for the fetch.
        initToolbar();
        // Forces onPrepareOptionsMenu to run again so the delete item is added in edit mode.
        invalidateOptionsMenu();
    }

    private AirportAddressHelper airportHelper;

    // Each value is taken from the first source that has it: the current field, then
    // selectedAddress, then deliverAddress. An empty field falls through, so poiId "" with
    // selectedAddress poi "p1" resolves to "p1".
    private void refreshAirportAddress() {
        String poiId = null;
        if (!TextUtils.isEmpty(this.poiId)) {
            poiId = this.poiId;
        } else if (selectedAddress != null) {
            poiId = selectedAddress.getPoiId();
        } else if (deliverAddress != null) {
            poiId = deliverAddress.getPoiId();
        }

        String geoHash = null;
        if (!TextUtils.isEmpty(this.geoHash)) {
            geoHash = this.geoHash;
        } else if (selectedAddress != null) {
            geoHash = selectedAddress.getGeoHash();
        } else if (deliverAddress != null) {
            geoHash = deliverAddress.getGeoHash();
        }

        airportHelper.refresh(userAccount.getUserId(), poiId, geoHash);
    }

    // Uses the same precedence as refreshAirportAddress. Submit calls it to remember the place
    // before an airport address replaces it.
    private String resolvePoiId() {
        String poiId = null;
        if (!TextUtils.isEmpty(this.poiId)) {
            poiId = this.poiId;
        } else if (selectedAddress != null) {
            poiId = selectedAddress.getPoiId();
        } else if (deliverAddress != null) {
            poiId = deliverAddress.getPoiId();
        }
        return poiId;
    }

    // Runs after the fetch (or at once when adding) and again when a delete request fails.
    private void fillFields() {

        // Keeps the selection flag of the passed-in address on the freshly fetched copy.
        if (deliverAddress != null && selectedAddress != null) {
            selectedAddress.setSelected(deliverAddress.isSelected());
        }

        // These fields take precedence over the widgets' hidden state when buildAddressFromForm
        // assembles the address.
        if (selectedAddress != null) {
            this.cityId = selectedAddress.getCityId();
            this.geoHash = selectedAddress.getGeoHash();
            this.customPoi = selectedAddress.isCustomPoi();
            this.fullAddress = selectedAddress.getAddressFullAddress();
            this.poiId = selectedAddress.getPoiId();
        }

        // 外部传入的地址可能为空
        if (selectedAddress != null) {
            mNameEditor.setText(selectedAddress.getName());
            fillAddressViews();
            mPhoneEditor.setText(selectedAddress.getPhone());
            // Both buttons are cleared first, so an address with no known gender shows neither
            // selected.
            mSexGroup[0].setSelected(false);
            mSexGroup[1].setSelected(false);
            if (selectedAddress.getGender() == DeliverAddress.Gender.MALE) {
                mSexGroup[0].setSelected(true);
            } else if (selectedAddress.getGender() == DeliverAddress.Gender.FEMALE) {
                mSexGroup[1].setSelected(true);
            }
            if (selectedAddress.getTag() == DeliverAddress.TagType.HOME) {
                mTagGroup[0].setSelected(true);
            } else if (selectedAddress.getTag() == DeliverAddress.TagType.COMPANY) {
                mTagGroup[1].setSelected(true);
            } else if (selectedAddress.getTag() == DeliverAddress.TagType.SCHOOL) {
                mTagGroup[2].setSelected(true);
            }
        } else {
            // New address: opens the keyboard on the name field.
            focusNameEditor();
        }

        // Offers the account's mobile number as the only suggestion in the phone field.
        if (StringUtils2.isNotEmpty(userAccount.getMobile())) {
            String[] dropdown = new String[]{userAccount.getMobile()};
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.auto_complete_dropdown_item, dropdown);
            mPhoneEditor.getEditText().setAdapter(adapter);
            // A threshold of 1 makes the suggestion appear after a single typed character.
            mPhoneEditor.getEditText().setThreshold(1);
            mPhoneEditor.getEditText().setDropDownHorizontalOffset(DensityUtils.dp2px(10.0F));
            mPhoneEditor.getEditText().setDropDownVerticalOffset(DensityUtils.dp2px(0.0F));
            // Shows the suggestion on touch whenever the current text is not a valid phone number.
            // Returning false lets the normal touch handling still place the caret and take focus.
            mPhoneEditor.getEditText().setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!mPhoneEditor.getEditText().isPopupShowing()) {
                            if (!StringUtils2.isPhoneNumber(mPhoneEditor.getTextString())) {
                                mPhoneEditor.getEditText().showDropDown();
                            }
                        }
                    }
                    return false;
                }
            });
        }

        // Tints the conflict label's first compound drawable with the yellow accent colour.
        mAddressConflictView.getCompoundDrawables()[0].setColorFilter(ResourceUtils.getColor(R.color.primary_color_yellow), PorterDuff.Mode.SRC_IN);
        // A new address hides the conflict label and tries autofill; an existing one asks the
        // airport helper to refresh from the resolved place.
        if (selectedAddress == null) {
            mAddressConflictView.setVisibility(View.GONE);
            autoFillNearbyPoi();
        } else {
            refreshAirportAddress();
        }
    }

    public void fillAddressViews() {
        // The address text is blank when the address has no geohash, so validation then asks the
        // user to pick an address.
        mAddressText.setText(selectedAddress.hasGeohash() ? selectedAddress.getAddress() : "");
        mDoorEditor.setText(selectedAddress.getAddressDetail());
    }

    @OnClick(R.id.txt_submit)
    public void onClickSubmit() {

        String previousPoiId = null;
        DeliverAddress newAddress;
        // With no airport place chosen, the address comes from the form. Otherwise the airport
        // helper builds it from the contact fields and the chosen gender and tag.
        if (airportHelper.getAirportPoi() == null) {
            newAddress = buildAddressFromForm();
        } else {
            // Captured only on the airport path. If the airport address carries a different place,
            // for example "A" becoming "B", addressChanged is forced to true. On the form path
            // this stays null and addressChanged is left alone.
            previousPoiId = resolvePoiId();
            newAddress = airportHelper.buildAddress(
                    mNameEditor.getTextString().trim(),
                    mPhoneEditor.getTextString().trim(),
                    getSelectedGender(),
                    getSelectedTag());

        }

        // On failure validateAddress has already shown a toast and nothing is sent.
        if (validateAddress(newAddress)) {
            if (StringUtils2.isNotEmpty(previousPoiId) && !StringUtils2.isEqual(previousPoiId, newAddress.getPoiId())) {
                addressChanged = true;
            }

            checkAndSave(newAddress); // 保存地址
            TrackUtils.onEvent(getActivity(), 477);
        }
    }

    /**
     * 检查与保存地址
     */
    private void checkAndSave(final DeliverAddress address) {
        // The geohash decodes to a latitude and longitude pair, which is sent together with the
        // device's user location.
        double[] location = GeoUtils.decode(address.getGeoHash());
        final double[] userLocation = addressChecker.getUserLocation();

        addressChecker.checkAddress(location[0],
                location[1],
                address.getAddress(),
                address.getAddressDetail(),
                poiId,
                address.getCityId(),
                userLocation[0],
                userLocation[1],
                new AddressService.AddressCheckListener() {
            @Override
            public void onCheckAddress(AddressCheckResult result) {
                // A credible result saves immediately. Otherwise the warning dialog appears and
                // nothing is saved until the user chooses. A failed check also saves, so a broken
                // check never blocks saving.
                if (result.isCredible()) {
                    ActivityUtils.hideSoftInput(DeliverAddressEditActivity.this.getActivity());
                    saveAddress(address);
                    onAddressChecked(true);
                } else {
                    // invalid address, prompt warning message
                    showAddressWarningDialog();
                }
            }

            @Override
            public void onCheckFailure() {
                ActivityUtils.hideSoftInput(DeliverAddressEditActivity.this.getActivity());
                saveAddress(address);
                onAddressChecked(false);
            }
        });
    }

    // The dialog cannot be cancelled, so the user must choose. Continuing saves an address rebuilt
    // from the form, and reviewing opens confirm_address with the current form. A save-error
    // tracking event is recorded as soon as the dialog is shown.
    private void showAddressWarningDialog() {
        DesignDialogBuilder.builder(getContext())
                .title("地址有误")
                .message("系统检测该地址异常，为了配送的及时和准确，请核对您的收货地址。")
                .positiveText("继续保存")
                .negativeText("核对地址")
                .onPositive(new DesignDialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialogBuilder callbackDialog) {
                        callbackDialog.dismiss();

                        saveAddress(buildAddressFromForm());
                        onAddressChecked(false);

                        if (fromAddAddress) {
                            // 添加地址继续保存
                            TrackUtils.track(getActivity(), 106360);
                        } else {
                            // 编辑地址继续保存
                            TrackUtils.track(getActivity(), 106357);
                        }
                    }
                })
                .onNegative(new DesignDialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialogBuilder callbackDialog) {
                        callbackDialog.dismiss();

                        UrlRouter.from(getContext(), "eleme://confirm_address")
                                .putParam(EXTRA_DELIVER_ADDRESS, buildAddressFromForm())
                                .putParam("shop_id", shopId)
                                .open();

                        if (fromAddAddress) {
                            // 添加地址，核对地址
                            TrackUtils.track(getActivity(), 106359);
                        } else {
                            // 编辑地址，核对地址
                            TrackUtils.track(getActivity(), 106356);
                        }
                    }
                })
                .cancelable(false)
                .autoDismiss(true)
                .build().show();

        // 添加地址，保存错误
        if (fromAddAddress) {
            TrackUtils.track(getActivity(), 106361);
        } else {
            // 编辑地址，保存错误
            TrackUtils.track(getActivity(), 106358);
        }
    }

    @OnClick(R.id.address_book)
    public void onClickAddressBook() {
        // With permission the picker opens directly. Otherwise it opens only after the permission
        // is granted, and a denial does nothing.
        if (PermissionUtils2.hasPermission(Manifest.permission.READ_CONTACTS)) {
            launchContactPicker();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS, new BaseActivity.PermissionCallback() {

                @Override
                public void onPermissionsGranted() {
                    launchContactPicker();
                }

                @Override
                public void onPermissionsDenied(List<String> grantedPermissions, List<String> deniedPermissions) {

                }
            });
        }
    }

    // The phone content type makes the picker return a phone row, whose NUMBER column
    // onActivityResult reads.
    private void launchContactPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, REQUEST_PICK_CONTACT);
    }

    @OnClick(R.id.address_container)
    public void onClickAddressText() {
        // The tracking id differs for editing and adding; the confirm_address screen receives the
        // current form and the shop id.
        TrackUtils.track(getActivity(), selectedAddress != null ? 481 : 475);
        UrlRouter.from(getContext(), "eleme://confirm_address")
                .putParam(EXTRA_DELIVER_ADDRESS, buildAddressFromForm())
                .putParam("shop_id", shopId).open();
    }

    @OnClick({R.id.sex_male, R.id.sex_female})
    public void onClickSexButtons(View view) {
        // Clicking the already-selected button does nothing, so gender can be switched but never
        // cleared, and tracking fires only on a real change.
        if (!view.isSelected()) {
            view.setSelected(true);
            if (view == mSexGroup[0]) {
                mSexGroup[1].setSelected(false);
            } else {
                mSexGroup[0].setSelected(false);
            }

            TrackUtils.trackView(view, 1110);
        }
    }

    @OnClick({R.id.btn_address_tag_home, R.id.btn_address_tag_school, R.id.btn_address_tag_company})
    public void onClickTagButton(View view) {
        // Clicking the selected tag clears it; selecting a tag clears the other two, leaving zero
        // or one tag selected.
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
            for (View button : mTagGroup) {
                if (view != button) {
                    button.setSelected(false);
                }
            }
        }
    }

    @OnFocusChange(R.id.editor_address_detail)
    public void onFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            TrackUtils.track(getActivity(), 3420);
        }
    }

    private void focusNameEditor() {
        focusCatcher.setVisibility(View.GONE);
        ActivityUtils.showSoftInput(this, mNameEditor.getEditText());
    }

    public void onAddressChecked(boolean credible) {

    }

    // Reads the picked number asynchronously through a CursorLoader, registered with listener id
    // 1. The cursor is closed after reading. All whitespace is stripped, so "138 0013 8000"
    // becomes "13800138000".
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_PICK_CONTACT && resultCode == Activity.RESULT_OK) {
            Uri contactData = data.getData();
            String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};
            CursorLoader loader = new CursorLoader(this, contactData, projection, null, null, null);
            loader.registerListener(1, new Loader.OnLoadCompleteListener<Cursor>() {
                @Override
                public void onLoadComplete(Loader<Cursor> loader, Cursor cursor) {

                    if (cursor != null) {
                        int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        if (cursor.moveToFirst()) {
                            String number = cursor.getString(numberIndex);
                            if (StringUtils2.isNotEmpty(number)) {
                                mPhoneEditor.setText(number.replaceAll("\\s*", ""));
                            }
                        }

                        cursor.close();
                    }
                }
            });

            loader.startLoading();
        }
    }

    // Builds a fresh address with no id; saveAddress copies the id from selectedAddress when
    // updating. The door detail is kept untrimmed, unlike the other text fields.
    public DeliverAddress buildAddressFromForm() {
        DeliverAddress newAddress = new DeliverAddress();
        newAddress.setName(mNameEditor.getTextString().trim());

        if (mSexGroup[0].isSelected()) {
            newAddress.setGender(DeliverAddress.Gender.MALE);
        } else if (mSexGroup[1].isSelected()) {
            newAddress.setGender(DeliverAddress.Gender.FEMALE);
        }

        newAddress.setAddress(mAddressText.getText().toString().trim());
        newAddress.setAddressDetail(mDoorEditor.getText().toString());
        newAddress.setPhone(mPhoneEditor.getTextString().trim());

        // Takes the last selected tag; because at most one tag is selected, that is the selected
        // one.
        for (TextView button : mTagGroup) {
            if (button.isSelected()) {
                newAddress.setTagName(button.getText().toString().trim());
            }
        }

        // Location values are copied only when present, so without a geohash the address has no
        // coordinates.
        if (!TextUtils.isEmpty(geoHash)) {
            newAddress.setGeoHash(geoHash);
            newAddress.setIsCustomPoi(customPoi);

            double[] location = GeoUtils.decode(geoHash);
            newAddress.setLatitude(location[0]);
            newAddress.setLongitude(location[1]);
        }

        if (!TextUtils.isEmpty(poiId)) {
            newAddress.setPoiId(poiId);
        }

        if (!TextUtils.isEmpty(fullAddress)) {
            newAddress.setAddressFullAddress(fullAddress);
        }

        // The user id is set only when logged in.
        if (userAccount.isLogin()) {
            newAddress.setUserId(userAccount.getUserId());
        }

        if (!TextUtils.isEmpty(cityId)) {
            newAddress.setCityId(cityId);
        }
        return newAddress;
    }

    // Returns the trimmed button text, or null when no tag is selected.
    public String getSelectedTag() {
        String selectedTag = null;
        for (TextView button : mTagGroup) {
            if (button.isSelected()) {
                selectedTag = button.getText().toString().trim();
            }
        }
        return selectedTag;
    }

    // Returns null when neither gender button is selected.
    public DeliverAddress.Gender getSelectedGender() {
        DeliverAddress.Gender gender = null;
        if (mSexGroup[0].isSelected()) {
            gender = DeliverAddress.Gender.MALE;
        } else if (mSexGroup[1].isSelected()) {
            gender = DeliverAddress.Gender.FEMALE;
        }

        return gender;
    }

    // Checks run in order and stop at the first failure, which shows a 1500 ms toast: name empty,
    // name over 12 characters, phone empty, address empty, then phone format. A phone passes if
    // StringUtils2 accepts it or it matches a masked pattern of 1, two digits, four asterisks and
    // four digits, such as "138****8000".
    public boolean validateAddress(DeliverAddress address) {
        if (address == null) {
            return false;
        }
        if (Validator.isEmpty(address.getName())) {
            NaiveToast.makeText(getActivity(), "请填写联系人", 1500).show();
            return false;
        } else if (address.getName().length() > 12) {
            NaiveToast.makeText(getActivity(), "请填写12字以内的姓名", 1500).show();
            return false;
        } else if (Validator.isEmpty(address.getPhone())) {
            NaiveToast.makeTextRes(getActivity(), R.string.please_input_correct_phone_number, 1500).show();
            return false;
        } else if (Validator.isEmpty(address.getAddress())) {
            NaiveToast.makeText(getActivity(), "请填写收货地址", 1500).show();
            return false;
        } else if (!StringUtils2.isPhoneNumber(address.getPhone()) && !Pattern.matches("^1\\d{2}\\*{4}\\d{4}$", address.getPhone())) {
            NaiveToast.makeText(getActivity(), "请填写合法的手机号", 1500).show();
            return false;
        }
        return true;
    }

    // A confirmed event, like the one posted after accepting an optimize suggestion, leaves
    // addressChanged as it is; any other event marks the address changed.
    public void onEvent(LocationChangedEvent event) {
        selectedEvent = event;
        if (!event.isConfirmed()) {
            addressChanged = true;
        }
        applyLocation(event.getPoi());
        optionalDetailLayout.setVisibility(View.VISIBLE);
        refreshAirportAddress();
    }

    // Replaces all location state with the chosen place and re-encodes the geohash from its
    // latitude and longitude, so buildAddressFromForm uses the new place.
    private void applyLocation(Poi2 location) {
        mAddressText.setText(location.getName());
        geoHash = GeoUtils.encode(location.getLatitude(), location.getLongitude());
        cityId = location.getCityId();
        poiId = location.getId();
        fullAddress = location.getAddress();
        mAddressConflictView.setVisibility(View.GONE);
    }

    private void initToolbar() {
        int title = isEditing() ? R.string.bk_title_edit_address : R.string.bk_title_add_address;
        applyToolbarStyle(title, R.drawable.bk_ic_arrow_back);
    }

    // Gives a white status bar with light-mode icons and a white toolbar. The toolbar's own title
    // is cleared, and the text is shown in a centred TextView instead.
    public void applyToolbarStyle(@StringRes int title, @DrawableRes int indicatorIcon) {
        WindowUtils.setStatusBarColor(getWindow(), 0xffffffff);
        WindowUtils.setStatusBarLightMode(getWindow(), true);
        Toolbar toolbar = getToolbar();
        toolbar.setBackgroundColor(0xffffffff);
        toolbar.setNavigationIcon(indicatorIcon);
        toolbar.setTitle("");

        Toolbar.LayoutParams p = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER;

        if (titleView == null) {
            titleView = new TextView(getContext());
            toolbar.addView(titleView, p);
            titleView.setTextSize(17);
            titleView.setTextColor(0xff000000);
        }

        titleView.setText(title);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The delete item appears only when editing and the account is not a guest. Its id is
        // Menu.NONE, which onOptionsItemSelected matches.
        if (isEditing() && !userAccount.isGuest()) {
            MenuItem item = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.action_settings_delete);
            item.setIcon(R.drawable.bk_ic_delete_white);
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            return true;
        } else {
            return super.onPrepareOptionsMenu(menu);
        }
    }

    private boolean isEditing() {
        return deliverAddress != null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Does nothing until the fetched or fallback address is in selectedAddress.
        if (item.getItemId() == Menu.NONE && selectedAddress != null) {
            confirmDeleteAddress(selectedAddress);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // After confirmation, a successful delete posts AddressDeletedEvent and closes the screen. On
    // the switch path a failure refills the form; on the older path a "deleting" loading indicator
    // is shown.
    public void confirmDeleteAddress(final DeliverAddress address) {
        new StableAlertDialogBuilder(this).title(
                "删除地址")
                .content("确定删除该收货地址？")
                .negativeText("取消")
                .positiveText("确定")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);

                        if (fixedDialogEnabled) {
                            ApiCallbacks.Callback<Void> callback = new ApiCallbacks.Callback<Void>() {
                                @Override public void onSuccessSimple(Void result) {
                                    eventBus.post(new AddressDeletedEvent(address));
                                    DeliverAddressEditActivity.this.getActivity().finish();
                                }

                                @Override public void onFailureSimple(int errorCode, String errorMsg) {
                                    fillFields();
                                }
                            };
                            callback.bind(DeliverAddressEditActivity.this);
                            addressBiz.deleteAddress(new AddressDeleteRequest(deliverAddress.getIdString(), deliverAddress.getAddressIdString(), userAccount.getUserId()), callback);
                        } else {
                            DeliverAddress deletionAddress = address;
                            LoadingCallback2<Void> callback = new LoadingCallback2<Void>() {

                                @Override
                                public void onSuccess(Void result) {
                                    eventBus.post(new AddressDeletedEvent(address));
                                    DeliverAddressEditActivity.this.getActivity().finish();
                                }

                            };

                            callback.bind(DeliverAddressEditActivity.this).withLoading("正在删除");
                            deleteAddress(deletionAddress, callback);
                        }
                    }

                }).show();
    }

    // Deletes by user id and the address's numeric id.
    public void deleteAddress(DeliverAddress address, retrofit2.y<Void> callback) {
        addressApi.deleteAddress(userAccount.getUserId(), address.getId()).a(callback);
    }

    /**
     * 比较地址是否更变了，并作相应更新
     */
    private void saveAddress(DeliverAddress address) {
        // Null: closes. Adding: creates. Editing with changed content: copies the existing id and
        // updates. Unchanged content: closes without a request.
        if (address == null) {
            finish();
            return;
        }

        if (selectedAddress == null) { // 添加新地址
            if (fixedDialogEnabled) {
                sendAddressRequest(address, AddressOperation.ADD, addressChanged);
            } else {
                createAddress(address);
            }
        } else if (!address.contentEquals(selectedAddress)) { // 地址内容有变化
            // Needed because buildAddressFromForm never sets an id, and the update must target the
            // existing record.
            address.setId(selectedAddress.getId());
            if (fixedDialogEnabled) {
                sendAddressRequest(address, AddressOperation.UPDATE, addressChanged);
            } else {
                updateAddress(address);
            }
        } else {
            finish();
        }
    }

    // On success an optimize suggestion takes priority: it shows a dialog and resets both flags.
    // Accepting a suggestion clears the door detail and posts a confirmed location, so the user
    // must submit again. Otherwise the saved address is posted as an added or saved event, which
    // the matching onEvent handler answers by closing the screen. Failures show the server
    // message.
    public void sendAddressRequest(final DeliverAddress address, final AddressOperation operation, boolean addressChanged) {
        ApiCallbacks.Callback<PutAddressResult> callback = new ApiCallbacks.Callback<PutAddressResult>() {
            @Override
            public void onSuccessSimple(PutAddressResult result) {
                if (result == null
                        || result.getData() == null) {
                    return;
                }

                if (result.getData().getOptimizeModel() != null) {
                    confirmed = false;
                    DeliverAddressEditActivity.this.addressChanged = false;
                    AddressOptimizeDialog dialog = new AddressOptimizeDialog(DeliverAddressEditActivity.this.getContext());
                    dialog.bind(result.getData().getOptimizeModel());
                    dialog.setListener(new AddressOptimizeDialog.AddressClickListener() {
                        @Override
                        public void onClick(View view, AddressOptimizeModel.Option option, PoiInfo actualPoi) {
                            if (option.isAccepted()) {
                                mDoorEditor.setText(""); // 清空补充地址
                                confirmed = true;
                                EventBus2.getDefault().post(new LocationChangedEvent(new Poi2(actualPoi), true));
                            }
                        }
                    });
                    DialogUtils.show(dialog);
                } else if (result.getData().getAddress() != null) {
                    if (AddressOperation.ADD == operation) {
                        eventBus.post(new AddressAddedEvent(result.getData().getAddress(), fromChangeAddress));
                        sendAddressTrack(1, selectedAddress, address, true);
                    } else {
                        eventBus.post(new AddressSavedEvent(result.getData().getAddress()));
                        sendAddressTrack(2, selectedAddress, address, true);
                    }
                }
            }

            @Override public void onFailureSimple(int errorCode, String errorMsg) {
                DesignDialogBuilder.builder(DeliverAddressEditActivity.this.getContext())
                        .title("温馨提示")
                        .message(errorMsg)
                        .autoDismiss(true)
                        .cancelable(false)
                        .negativeText("知道了")
                        .build().show();
                sendAddressTrack(1, selectedAddress, address, false);
            }
        };
        callback.bind(this);
        addressBiz.updateAddress(new AddressUpdateRequest(address, userAccount.getUserId(), operation, addressChanged), callback);
    }

    // Logged-in users create through the user-scoped endpoint and others through the anonymous
    // one. Errors appear in a dialog instead of the default toast.
    public void createAddress(final DeliverAddress address) {
        LoadingCallback2<DeliverAddress> callback = new LoadingCallback2<DeliverAddress>() {

            @Override public void onSuccess(DeliverAddress result) {
                eventBus.post(new AddressAddedEvent(result, fromChangeAddress));
                sendAddressTrack(1, selectedAddress, address, true);

                // 通道选择统计
                if (selectedEvent != null && selectedEvent.getPoi() != null && !TextUtils.isEmpty(selectedEvent.getChannel())) {
                    Map<String, String> args = new ArrayMap<String, String>();
                    args.put("poi_id", selectedEvent.getPoi().getId());
                    if ("0".equals(selectedEvent.getChannel())) {
                        args.put("pin_lat", String.valueOf(selectedEvent.getPinLat()));
                        args.put("pin_lng", String.valueOf(selectedEvent.getPinLng()));
                    }
                    args.put("channel", selectedEvent.getChannel());
                    args.put("address_id", result.getIdString());
                    UTTrackerUtil.trackClick("submit", args, new UTTrackerUtil.SpmProvider() {

                        @Override
                        public String getSpmc() {
                            return "submit";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            }

            @Override public void toastExceptionMessage(ApiException error) {
                DesignDialogBuilder.builder(DeliverAddressEditActivity.this.getContext())
                        .title("温馨提示")
                        .message(error.readableMessage())
                        .autoDismiss(true)
                        .cancelable(false)
                        .negativeText("知道了")
                        .build().show();
                sendAddressTrack(1, selectedAddress, address, false);
            }

        };
        callback.bind(this);
        if (userAccount.isLogin()) {
            addressApi.createUserAddress(userAccount.getUserId(), new AddressApi.SaveRequest(address)).a(callback);
        } else {
            addressApi.createAddress(new AddressApi.SaveRequest(address)).a(callback);
        }

    }

    // The id is read before the request because the server endpoints address the record by it.
    // Errors use the default toast and are then tracked as a failed update.
    public void updateAddress(DeliverAddress address) {
        long updateAddressId = address.getId();
        LoadingCallback2<DeliverAddress> callback = new LoadingCallback2<DeliverAddress>() {

            @Override public void onSuccess(DeliverAddress result) {
                eventBus.post(new AddressSavedEvent(result)); // 更新地址成功
                sendAddressTrack(2, selectedAddress, address, true);

                // 通道选择统计
                if (selectedEvent != null && selectedEvent.getPoi() != null && !TextUtils.isEmpty(selectedEvent.getChannel())) {
                    Map<String, String> args = new ArrayMap<String, String>();
                    args.put("poi_id", selectedEvent.getPoi().getId());
                    if ("0".equals(selectedEvent.getChannel())) {
                        args.put("pin_lat", String.valueOf(selectedEvent.getPinLat()));
                        args.put("pin_lng", String.valueOf(selectedEvent.getPinLng()));
                    }
                    args.put("channel", selectedEvent.getChannel());
                    args.put("address_id", result.getIdString());
                    UTTrackerUtil.trackClick("submit", args, new UTTrackerUtil.SpmProvider() {

                        @Override
                        public String getSpmc() {
                            return "submit";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            }

            @Override public void toastExceptionMessage(ApiException error) {
                super.toastExceptionMessage(error);
                sendAddressTrack(2, selectedAddress, address, false);
            }

        };
        if (userAccount.isLogin()) {
            addressApi.updateUserAddress(userAccount.getUserId(), updateAddressId, new AddressApi.SaveRequest(address)).a(callback);
        } else {
            addressApi.updateAddress(updateAddressId, new AddressApi.SaveRequest(address)).a(callback);
        }

    }

    /**
     * track address change event
     */
    private void sendAddressTrack(int property, DeliverAddress oldAddress, DeliverAddress newAddress, boolean success) {
        Map<String, Object> trackMap = new HashMap<>();

        trackMap.put("property", property);

        if (oldAddress != null) {
            trackMap.put("old_info", oldAddress.getFullAddress() + "," + oldAddress.getPhone());
        }

        trackMap.put("new_info", newAddress.getFullAddress() + "," + newAddress.getPhone());

        trackMap.put("act_status", success);

        AnalyticsTracker.track("WM_ADDRESS_ANDROID", trackMap);
    }

    // Applies only to new addresses. Asks whether autofill applies at the current location and, on
    // success, searches nearby places from the same coordinates.
    private void autoFillNearbyPoi() {
        if (selectedAddress != null) {
            return;
        }
        double[] location = addressChecker.getCurrentLocation();
        BoundCallback callback = new BoundCallback() {
            @Override protected void onSuccess(Object value) {
                searchNearbyPois(location);
            }

            @Override public void onFailure(ApiException e) {

            }

        };

        callback.bind(this);
        otherBiz.checkAutoFillPoi(location[0], location[1], "add_address_autofill_poi", callback);
    }

    private void searchNearbyPois(final double[] location) {
        BoundCallback callback = new BoundCallback() {

            @Override protected void onSuccess(Object value) {

            }


            @Override protected void onFailure(ApiException e) {

            }
        };
        callback.bind(this);
        addressApi.searchNearby(1, location[1], location[0], "").a(callback);
    }

    // An event without an address is ignored; any other closes the screen after a successful add.
    public void onEvent(AddressAddedEvent event) {
        if (event == null
                || event.getAddress() == null) {
            return;
        }

        finish();
    }

    // Works the same way for saved events after a successful update.
    public void onEvent(AddressSavedEvent event) {
        if (event == null
                || event.getAddress() == null) {
            return;
        }

        finish();
    }

    // Page name and page identifier reported to analytics for this screen.
    @Override public String getPageName() {
        return "Page_Addressconfirm";
    }

    @Override public String getSpmb() {
        return "b76781970";
    }
}
