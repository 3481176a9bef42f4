/*
 * Runs the checkout screen for creating or editing a delivery address. When an address is passed
 * in, its full record is fetched by id and loaded into the form; otherwise the form starts empty
 * and is autofilled with the nearest point of interest around the current location. Location
 * events from the address picker set the shared geohash, city id and POI id fields, and
 * buildAddressFromForm combines them with the name, gender, phone and tag widgets. On submit the
 * form is validated and its location checked with the location service, then the address is added,
 * updated or left as is. Add, update and delete results are posted on the event bus, and this
 * activity finishes when it receives the add or save events.
 */
package me.ele.echeckout.biz.batchorder.biz.address;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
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
import android.support.v7.widget.Toolbar;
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
import me.ele.base.net.ApiException;
import me.ele.base.net.BoundCallback;
import me.ele.base.net.LoadingCallback2;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.GeoUtils;
import me.ele.base.utils.PermissionUtils2;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.WindowUtils;
import me.ele.component.airport.AirportAddressHelper;
import me.ele.component.airport.AirportAddressView;
import me.ele.component.widget.EasyAutoCompleteEditText;
import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.RoundButton;
import me.ele.design.dialog.DesignDialogBuilder;
import me.ele.echeckout.R;
import me.ele.echeckout.biz.batchorder.biz.address.autofill.AutofillHelper;
import me.ele.echeckout.biz.batchorder.core.CheckoutInitializer;
import me.ele.echeckout.log.Logger2;
import me.ele.ExtraKey;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.service.Validator;
import me.ele.service.account.AccountService;
import me.ele.service.booking.event.AddressAddedEvent;
import me.ele.service.booking.event.AddressDeletedEvent;
import me.ele.service.booking.event.AddressSavedEvent;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.location.LocationService;
import me.ele.service.location.event.LocationChangedEvent;
import me.ele.service.location.model.AddressCheckResult;
import me.ele.service.location.model.Poi2;

/**
 * Relies on the inherited toolbar, event bus and permission request helper, which it uses without
 * defining them.
 */
public class CheckoutDeliverAddressEditActivity extends me.ele.base.ui.BaseActionBarActivity {
    private static final String TAG = "CheckoutDeliverAddressEditActivity";
    /**
     * Key for the address extra, used both for the incoming address and for the address passed to
     * the confirm-address route.
     */
    public static final String key_delever_address = "deliver_address";
    /**
     * Intent flag; when true, navigateToAddressList returns without opening the address list.
     */
    public static final String key_fromList = "key_from_list";
    private static final int REQUEST_PICK_CONTACT = 1;
    private static final int REQUEST_CONTACTS_PERMISSION = 2;
    @BindView(2131493454)
    public EditText mDoorEditor;
    @BindView(2131494333)
    public TextView mSubmit;
    /**
     * Chooses the submit button label in updateSubmitText.
     */
    @ExtraKey(value = "from_add_address")
    @Inject
    public boolean fromAddAddress;
    @BindView(2131492988)
    public TextView mAddressText;
    @BindView(2131492997)
    public AirportAddressView mAirportAddressView;
    @BindView(2131492982)
    public LinearLayout mAddressContentView;
    @Inject
    public AccountService accountManager;
    @Inject
    public LocationService locationService;
    @Inject
    public AddressService addressService;
    @BindView(2131493912)
    public EasyEditText mNameEditor;
    @BindView(2131494052)
    public EasyAutoCompleteEditText mPhoneEditor;
    @BindViews({2131493848, 2131493565})
    public RoundButton[] mSexGroup;
    @BindViews({2131493641, 2131493280, 2131494222})
    public RoundButton[] mTagGroup;
    @BindView(2131493296)
    public TextView mAddressConflictView;
    private TextView titleView;
    /**
     * The address passed in. A non-null value means edit mode (see isEditingExistingAddress). Only
     * its id, its selected flag and fallback POI id and geohash are read; the form is filled from
     * existingAddress.
     */
    @Nullable
    @Inject
    @ExtraKey(value = "deliver_address")
    public DeliverAddress deliverAddress;
    /**
     * Server copy fetched in onCreate. It stays null for a new address, and also until the fetch
     * succeeds. saveAddressAndFinish compares against it, and it supplies the id for updates and
     * deletes.
     */
    public DeliverAddress existingAddress;
    /**
     * Set from the fetched address, from a picked POI or from the autofilled POI. It is copied
     * into the built address only when non-empty.
     */
    private String selectedGeoHash;
    private String cityId;
    private String poiId;
    private boolean isCustomPoi;
    @Inject
    @ExtraKey(value = "from_changeaddressactivity")
    @Nullable
    public String changeAddressSource;
    /**
     * Read from the "onlyUsePoi" intent extra, defaulting to 0. fillAddressFields uses a non-zero
     * value to blank unreliable custom POI addresses.
     */
    private int onlyUsePoiFlag;
    /**
     * Forwarded unchanged to the address list in navigateToAddressList.
     */
    private String componentKey;
    private boolean fromList;
    /**
     * Last picker event. Its POI and channel feed the submit tracking after a successful add or
     * update.
     */
    private LocationChangedEvent locationEvent;
    @BindView(2131493999)
    public ViewGroup optionalDetailLayout;
    private AirportAddressHelper airportAddressHelper;
    @Inject
    public PoiQueryService poiQueryService;
    /**
     * Hidden by focusNameEditor before the keyboard is shown on the name field.
     */
    @BindView(2131493618)
    public View focusCatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CheckoutInitializer.init(BaseApplication.get());
        super.onCreate(savedInstanceState);
        setContentView(2131493385);
        // The helper receives the bound view fields, so it is created after setContentView.
        airportAddressHelper = new AirportAddressHelper(this, optionalDetailLayout, mAddressText, mDoorEditor, mAirportAddressView);

        // In edit mode the passed address supplies only its id, and the form waits for the server
        // copy. Either failure callback closes the screen, so an edit form is never left showing
        // without data.
        if (deliverAddress != null) {
            BoundCallback<DeliverAddress> callback = new BoundCallback<DeliverAddress>() {
                @Override
                public void onSuccess(DeliverAddress deliverAddress) {
                    existingAddress = deliverAddress;
                    fillFormFromAddress();
                }

                @Override
                public void onApiFailure(ApiException exception) {
                    super.onApiFailure(exception);
                    CheckoutDeliverAddressEditActivity.this.finish();
                }

                @Override
                public void onFailure(Throwable exception) {
                    super.onFailure(exception);
                    CheckoutDeliverAddressEditActivity.this.finish();
                }
            };
            callback.bind(this);
            poiQueryService.fetchAddress(accountManager.getUserId(), deliverAddress.getIdString(), callback);
        } else {
            fillFormFromAddress();
        }

        // Title and menu depend only on deliverAddress, so they can be set before the fetch
        // returns. invalidateOptionsMenu makes onPrepareOptionsMenu run again so the delete item
        // is added.
        setupToolbarTitle();
        invalidateOptionsMenu();
        onlyUsePoiFlag = this.getIntent().getIntExtra("onlyUsePoi", 0);
        this.componentKey = this.getIntent().getStringExtra("ComponentKey");
        this.fromList = this.getIntent().getBooleanExtra(key_fromList, false);
        // When the activity is recreated with saved state, it closes at once with no animation
        // instead of restoring the form.
        if (savedInstanceState != null) {
            this.finish();
            this.overridePendingTransition(0, 0);
        } else {
            this.updateSubmitText();
        }
    }

    /**
     * Picks the POI id and geohash for the airport helper: first the picked or autofilled value,
     * then the fetched address, then the passed address, else null. For example, with no pick and
     * a fetched address, both values come from existingAddress.
     */
    private void refreshAirportAddressView() {
        String geohash = null;
        String poiId = !TextUtils.isEmpty(this.poiId)
                ? this.poiId : (existingAddress != null)
                ? existingAddress.getPoiId() : (deliverAddress != null)
                ? deliverAddress.getPoiId() : null;

        if (!TextUtils.isEmpty(selectedGeoHash)) {
            geohash = selectedGeoHash;
        } else if (existingAddress != null) {
            geohash = existingAddress.getGeoHash();
        } else if (deliverAddress != null) {
            geohash = deliverAddress.getGeoHash();
        }

        airportAddressHelper.update(accountManager.getUserId(), poiId, geohash);
    }

    /**
     * Loads existingAddress into the form, or prepares an empty form for a new address. Ends with
     * either the nearby-POI autofill or an airport refresh.
     */
    private void fillFormFromAddress() {
        // Copies the selected flag of the passed address onto the fetched copy.
        if (deliverAddress != null && existingAddress != null) {
            existingAddress.setSelected(deliverAddress.isSelected());
        }
        if (existingAddress != null) {
            this.cityId = existingAddress.getCityId();
            this.selectedGeoHash = existingAddress.getGeoHash();
            this.isCustomPoi = existingAddress.isCustomPoi();
        }

        if (existingAddress != null) {
            mNameEditor.setText(existingAddress.getName());
            fillAddressFields();
            mPhoneEditor.setText(existingAddress.getPhone());
            // Both gender buttons are cleared first, so at most one ends up selected. A gender
            // other than MALE or FEMALE leaves both cleared.
            mSexGroup[0].setSelected(false);
            mSexGroup[1].setSelected(false);
            if (existingAddress.getGender() == DeliverAddress.Gender.MALE) {
                mSexGroup[0].setSelected(true);
            } else if (existingAddress.getGender() == DeliverAddress.Gender.FEMALE) {
                mSexGroup[1].setSelected(true);
            }

            // Tag index 0 is home, 1 is company and 2 is school, matching the order in the
            // mTagGroup binding.
            if (existingAddress.getTag() == DeliverAddress.TagType.HOME) {
                mTagGroup[0].setSelected(true);
            } else if (existingAddress.getTag() == DeliverAddress.TagType.COMPANY) {
                mTagGroup[1].setSelected(true);
            } else if (existingAddress.getTag() == DeliverAddress.TagType.SCHOOL) {
                mTagGroup[2].setSelected(true);
            }
        } else {
            focusNameEditor();
        }

        // Offers the account's mobile number as the only dropdown suggestion. The suggestion
        // appears after one typed character, or on a touch-down when the popup is closed and the
        // field does not hold a valid phone number. The listener returns false so normal touch
        // handling still places the cursor.
        if (StringUtils2.isNotBlank(accountManager.getMobile())) {
            String[] list = {accountManager.getMobile()};
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), 2131493406, list);
            mPhoneEditor.getEditText().setAdapter(adapter);
            mPhoneEditor.getEditText().setThreshold(1);
            mPhoneEditor.getEditText().setDropDownWidth(DensityUtils.dp2px(140));
            mPhoneEditor.getEditText().setDropDownHorizontalOffset(DensityUtils.dp2px(10));
            mPhoneEditor.getEditText().setDropDownVerticalOffset(DensityUtils.dp2px(-4));
            mPhoneEditor.getEditText().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN
                            && !mPhoneEditor.getEditText().isPopupShowing()
                            && !StringUtils2.isPhoneNumber(mPhoneEditor.getTextString())) {
                        mPhoneEditor.getEditText().showDropDown();
                    }
                    return false;
                }
            });
        }

        // Tints the first compound drawable, the left one, with the resource color.
        mAddressConflictView.getCompoundDrawables()[0].setColorFilter(
                ResourceUtils.getColor(2131100163), PorterDuff.Mode.SRC_IN);

        // A new address has no conflict to show and gets an autofilled POI. An existing one only
        // needs the airport view refreshed from its stored POI and geohash.
        if (existingAddress == null) {
            mAddressConflictView.setVisibility(View.GONE);
            autofillNearbyPoi();
        } else {
            refreshAirportAddressView();
        }
    }


    /**
     * With an airport selected, the helper builds the address from the trimmed name and phone plus
     * the chosen gender and tag. Otherwise the plain form is used. Invalid input stops here with a
     * toast from validateAddress.
     */
    @OnClick(R.id.submit)
    public void onClickSubmit() {
        DeliverAddress address;
        if (airportAddressHelper.getSelectedAirport() == null) {
            address = buildAddressFromForm();
        } else {
            address = airportAddressHelper.buildAddress(mNameEditor.getTextString().trim(), mPhoneEditor.getTextString().trim(),
                    getSelectedGender(), getSelectedTag());
        }

        if (!validateAddress(address)) {
            return;
        }

        checkAddress(address);
    }

    /**
     * Sends the decoded coordinates of the address geohash, the text fields, the POI id and the
     * GPS pin to the location service. A credible result saves with pass true, a non-credible one
     * shows the error dialog, and a failed check still saves with pass false, so an unreachable
     * check never blocks saving.
     */
    private void checkAddress(final DeliverAddress address) {
        final double[] loc = GeoUtils.decode(address.getGeoHash());
        final double[] pin = locationService.getGpsLocation();
        locationService.checkAddress(loc[0], loc[1], address.getAddress(),
                address.getAddressDetail(), poiId, address.getCityId(), pin[0], pin[1],
                new LocationService.AddressCheckListener() {
                    @Override
                    public void onCheckAddress(AddressCheckResult result) {
                        if (result.isCredible()) {
                            ActivityUtils.hideKeyboard(getActivity());
                            saveAddressAndFinish(address, true);
                        } else {
                            showAddressErrorDialog();
                        }
                    }

                    @Override
                    public void onCheckFailure() {
                        ActivityUtils.hideKeyboard(getActivity());
                        saveAddressAndFinish(address, false);
                    }
                });
    }

    /**
     * The dialog is not cancelable, so it closes only through its buttons or the close button.
     * Positive saves the form address with pass false; negative opens the confirm-address route
     * with the form address so the location can be picked again.
     */
    private void showAddressErrorDialog() {
        DesignDialogBuilder.create(getContext())
                .setTitle("地址有误")
                .setContent("系统检测该地址异常，为了配送的及时和准确，请核对您的收货地址。")
                .setPositiveText("继续保存").setNegativeText("核对地址")
                .onPositive(new DesignDialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialogBuilder dialog) {
                        dialog.dismiss();
                        saveAddressAndFinish(buildAddressFromForm(), false);
                    }
                })
                .onNegative(new DesignDialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialogBuilder dialog) {
                        dialog.dismiss();
                        UrlRouter.from(getContext(), "eleme://confirm_address")
                                .putParam(key_delever_address, buildAddressFromForm())
                                .open();
                    }
                })
                .setCancelable(false)
                .setShowCloseButton(true)
                .build().show();
    }

    /**
     * Opens the contact picker directly when READ_CONTACTS is held; otherwise asks for it and
     * opens the picker only if granted.
     */
    @OnClick(R.id.address_book)
    public void onClickAddressBook() {
        if (PermissionUtils2.hasPermission(Manifest.permission.READ_CONTACTS)) {
            pickContact();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    REQUEST_CONTACTS_PERMISSION, new BaseActivity.PermissionCallback() {
                        @Override
                        public void onPermissionsGranted() {
                            pickContact();
                        }

                        @Override
                        public void onPermissionsDenied(List<String> grantedPermissions, List<String> deniedPermissions) {
                            // do nothing.
                        }
                    });
        }
    }

    /**
     * Picks a phone entry; onActivityResult reads the number for REQUEST_PICK_CONTACT.
     */
    private void pickContact() {
        Intent intent = new Intent(
                Intent.ACTION_PICK, Uri.parse("content://contacts"));
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, REQUEST_PICK_CONTACT);
    }

    /**
     * Tapping the address text opens the confirm-address route with the current form contents, and
     * its picked POI comes back as a LocationChangedEvent.
     */
    @OnClick(R.id.address)
    public void onClickAddressText() {
        UrlRouter.from(getContext(), "eleme://confirm_address")
                .putParam(key_delever_address, buildAddressFromForm())
                .open();
    }

    /**
     * The two buttons act as a radio pair. Tapping the selected one does nothing, so once a gender
     * is chosen it cannot be cleared.
     */
    @OnClick({R.id.male, R.id.female})
    public void onClickSexButtons(View view) {
        if (!view.isSelected()) {
            view.setSelected(true);
            if (view == mSexGroup[0]) {
                mSexGroup[1].setSelected(false);
            } else {
                mSexGroup[0].setSelected(false);
            }
        }
    }

    /**
     * Tags toggle, so a tag can be cleared. Selecting one clears the others, which keeps at most
     * one tag selected.
     */
    @OnClick({R.id.rb_home, R.id.rb_company, R.id.last_tag_button})
    public void onClickTagButton(View view) {
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
            for (View child : mTagGroup) {
                if (view != child) {
                    child.setSelected(false);
                }
            }
        }
    }

    @OnFocusChange(R.id.editor_door)
    public void onFocusChanged(boolean focus) {
    }

    private void focusNameEditor() {
        focusCatcher.setVisibility(View.GONE);
        ActivityUtils.showKeyboard(this, mNameEditor.getEditText());
    }

    /**
     * Queries only the NUMBER column of the picked contact URI. On completion it reads the first
     * row, strips all whitespace, and fills the phone field if the result is not blank; for
     * example "138 0013 8000" becomes "13800138000". The cursor is closed afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_CONTACT && resultCode == RESULT_OK) {
            // parse contact result
            Uri contactUri = data.getData();
            String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER};
            CursorLoader cursorLoader = new CursorLoader(
                    this, contactUri, projection, null, null, null);
            cursorLoader.registerListener(1, new Loader.OnLoadCompleteListener<Cursor>() {
                @Override
                public void onLoadComplete(Loader<Cursor> loader, Cursor data) {
                    if (data != null) {
                        int column_index = data.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        if (data.moveToFirst()) {
                            String contact = data.getString(column_index);
                            if (StringUtils2.isNotBlank(contact)) {
                                mPhoneEditor.setText(contact.replaceAll("\\s*", ""));
                            }
                        }
                        data.close();
                    }
                }
            });
            cursorLoader.startLoading();
        }
    }

    /**
     * Builds a fresh address with no id; saveAddressAndFinish copies the id for updates. The door
     * text is not trimmed, unlike the other fields, and gender stays unset when neither button is
     * selected.
     */
    public DeliverAddress buildAddressFromForm() {
        DeliverAddress address = new DeliverAddress();
        address.setName(mNameEditor.getTextString().trim());
        if (mSexGroup[0].isSelected()) {
            address.setGender(DeliverAddress.Gender.MALE);
        } else if (mSexGroup[1].isSelected()) {
            address.setGender(DeliverAddress.Gender.FEMALE);
        }

        address.setAddress(mAddressText.getText().toString().trim());
        address.setAddressDetail(mDoorEditor.getText().toString());
        address.setPhone(mPhoneEditor.getTextString().trim());
        for (TextView taggy : mTagGroup) {
            if (taggy.isSelected()) {
                address.setTagName(taggy.getText().toString().trim());
            }
        }
        // Geohash and the custom-POI flag are set together, only when a location is known. An
        // empty geohash leaves both at their defaults.
        if (!TextUtils.isEmpty(selectedGeoHash)) {
            address.setGeoHash(selectedGeoHash);
            address.setIsCustomPoi(isCustomPoi);
        }
        if (!TextUtils.isEmpty(cityId)) {
            address.setCityId(cityId);
        }
        return address;
    }

    /**
     * Returns the trimmed label of the selected tag, or null when none is selected.
     */
    public String getSelectedTag() {
        String tag = null;
        for (TextView taggy : mTagGroup) {
            if (taggy.isSelected()) {
                tag = taggy.getText().toString().trim();
            }
        }
        return tag;
    }

    /**
     * Returns null when neither gender button is selected.
     */
    public DeliverAddress.Gender getSelectedGender() {
        DeliverAddress.Gender gender = null;
        if (mSexGroup[0].isSelected()) {
            gender = DeliverAddress.Gender.MALE;
        } else if (mSexGroup[1].isSelected()) {
            gender = DeliverAddress.Gender.FEMALE;
        }
        return gender;
    }

    /**
     * Checks run in order and stop at the first failure with a toast: name present, name at most
     * 12 characters, phone present, address present, phone format. A null address fails silently.
     */
    public boolean validateAddress(DeliverAddress address) {
        if (address == null) {
            return false;
        }
        if (Validator.isEmpty(address.getName())) {
            NaiveToast.makeText(getActivity(), "请填写联系人", 1500).show();
            return false;
        }

        if (address.getName().length() > 12) {
            NaiveToast.makeText(getActivity(), "请填写12字以内的姓名", 1500).show();
            return false;
        }

        if (Validator.isEmpty(address.getPhone())) {
            NaiveToast.makeTextRes(getActivity(), 2131756565, 1500).show();
            return false;
        }

        if (Validator.isEmpty(address.getAddress())) {
            NaiveToast.makeText(getActivity(), "请填写收货地址", 1500).show();
            return false;
        }

        // The phone passes if StringUtils2 accepts it as a phone number, or if it matches the
        // masked form of 1, two digits, four asterisks and four digits, such as "138****8000".
        if (!StringUtils2.isPhoneNumber(address.getPhone())
                && !Pattern.matches("^1\\d{2}\\*{4}\\d{4}$", address.getPhone())) {
            NaiveToast.makeText(getActivity(), "请填写合法的手机号", 1500).show();
            return false;
        }

        return true;
    }

    /**
     * Receives the POI picked on the confirm-address route. It stores the event for tracking,
     * fills the location fields, reveals the optional detail section and refreshes the airport
     * view for the new POI.
     */
    public void onEvent(LocationChangedEvent event) {
        locationEvent = event;
        applyPoiSelection(event.getPoi());
        optionalDetailLayout.setVisibility(View.VISIBLE);
        refreshAirportAddressView();
    }

    /**
     * The geohash is encoded from the POI's latitude and longitude. isCustomPoi is left unchanged.
     * A picked POI also hides the conflict warning.
     */
    private void applyPoiSelection(Poi2 poi) {
        mAddressText.setText(poi.getName());

        selectedGeoHash = GeoUtils.encode(poi.getLatitude(), poi.getLongitude());
        cityId = poi.getCityId();
        poiId = poi.getId();
        mAddressConflictView.setVisibility(View.GONE);
    }

    /**
     * The title string depends on edit mode; the drawable is the navigation icon.
     */
    private void setupToolbarTitle() {
        int titleId = isEditingExistingAddress() ? 2131755768 : 2131755749;
        applyToolbarStyle(titleId, 2131231400);
    }

    /**
     * Sets a white status bar and toolbar. The toolbar's own title is blanked so that only the
     * centered custom text view shows. The view is created and styled on the first call, and later
     * calls only change its text.
     */
    public void applyToolbarStyle(@StringRes int titleId, @DrawableRes int iconId) {
        WindowUtils.setStatusBarColor(getWindow(), Color.WHITE);
        WindowUtils.setLightStatusBar(getWindow(), true);

        Toolbar toolbar = getToolbar();
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setNavigationIcon(iconId);
        toolbar.setTitle("");
        // setup custom title view
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        if (titleView == null) {
            titleView = new TextView(getContext());
            toolbar.addView(titleView, params);
            titleView.setTextSize(17);
            titleView.setTextColor(Color.BLACK);
        }
        titleView.setText(titleId);
    }

    /**
     * Adds the delete item with id 0 only in edit mode for a non-guest account. Returning true
     * makes the menu show.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (isEditingExistingAddress() && !accountManager.isGuest()) {
            MenuItem item = menu.add(Menu.NONE, 0, Menu.NONE, 2131755724);
            item.setIcon(2131231527);
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            return true;
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private boolean isEditingExistingAddress() {
        return deliverAddress != null;
    }

    /**
     * Id 0 is the delete item added in onPrepareOptionsMenu. It is ignored until the server copy
     * has been fetched.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0 && existingAddress != null) {
            confirmDeleteAddress(existingAddress);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * After confirmation, deletes with a loading indicator. On success it posts
     * AddressDeletedEvent and closes the screen.
     */
    public void confirmDeleteAddress(final DeliverAddress address) {
        new StableAlertDialogBuilder(this).setTitle("删除地址").setContent("确定删除该收货地址？")
                .setNegativeText("取消").setPositiveText("确定")
                .setCallback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        LoadingCallback2<Void> callback = new LoadingCallback2<Void>() {
                            @Override
                            public void onSuccess(Void body) {
                                eventBus.post(new AddressDeletedEvent(address));
                                CheckoutDeliverAddressEditActivity.this.getActivity().finish();
                            }
                        };
                        callback.bind(CheckoutDeliverAddressEditActivity.this).withLoading("正在删除");
                        deleteAddress(address, callback);
                    }
                }).show();
    }

    /**
     * Sends the delete request for the current user and the address id, with the caller's callback
     * attached.
     */
    public void deleteAddress(final DeliverAddress address, retrofit2.y<Void> callback) {
        addressService.deleteAddress(accountManager.getUserId(), address.getId()).a(callback);
    }

    /**
     * Four cases. A null address only navigates and finishes. A new address navigates, then adds.
     * A changed address copies the existing id, then updates. An unchanged address navigates and
     * finishes without a request. In the add and update cases the screen stays open until the
     * matching event calls finish.
     */
    private void saveAddressAndFinish(final DeliverAddress address, boolean pass) {
        if (address == null) {
            navigateToAddressList(pass);
            finish();
            return;
        }
        if (existingAddress == null) {
            navigateToAddressList(pass);
            submitAddress(address, pass);
        } else if (!address.contentEquals(existingAddress)) {
            navigateToAddressList(pass);
            address.setId(existingAddress.getId());
            updateAddress(address, pass);
        } else {
            navigateToAddressList(pass);
            finish();
        }
    }

    /**
     * On success, posts AddressAddedEvent with the source extra and tracks the change as type 1.
     * Submit click tracking runs only when a picked POI with a non-empty channel is known. Pin
     * coordinates are added only for channel "0". API errors show a dialog instead of the default
     * toast and are tracked as failures.
     */
    public void submitAddress(final DeliverAddress newAddress, final boolean pass) {
        LoadingCallback2<DeliverAddress> callback = new LoadingCallback2<DeliverAddress>() {
            @Override
            public void onSuccess(DeliverAddress address) {
                eventBus.post(new AddressAddedEvent(address, changeAddressSource));
                trackAddressChange(1, existingAddress, newAddress, true);
                if (locationEvent != null && locationEvent.getPoi() != null
                        && !TextUtils.isEmpty(locationEvent.getChannel())) {
                    Map<String, String> map = new ArrayMap<>();
                    map.put("poi_id", locationEvent.getPoi().getId());
                    if ("0".equals(locationEvent.getChannel())) {
                        map.put("pin_lat", String.valueOf(locationEvent.getPinLatitude()));
                        map.put("pin_lng", String.valueOf(locationEvent.getPinLongitude()));
                    }
                    map.put("channel", locationEvent.getChannel());
                    map.put("address_id", address.getIdString());
                    UTTrackerUtil.trackClick("submit", map, new UTTrackerUtil.SpmProvider() {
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

            @Override
            public void toastExceptionMessage(ApiException exception) {
                DesignDialogBuilder.create(getContext())
                        .setTitle("温馨提示").setContent(exception.readableMessage())
                        .setShowCloseButton(true).setCancelable(false).setNegativeText("知道了").build().show();
                trackAddressChange(1, existingAddress, newAddress, false);
            }
        };
        // Logged-in users add to their own account; guests use the guest endpoint without a user
        // id.
        callback.bind(this).withLoading();
        if (accountManager.isLoggedIn()) {
            addressService.addAddress(accountManager.getUserId(),
                    new AddressService.AddressRequest(newAddress)).a(callback);
        } else {
            addressService.addGuestAddress(new AddressService.AddressRequest(newAddress)).a(callback);
        }
    }

    /**
     * Mirrors submitAddress for an existing id. It posts AddressSavedEvent, tracks type 2, and
     * keeps the default error toast. The returned address id goes into the click tracking.
     */
    public void updateAddress(final DeliverAddress address, final boolean pass) {
        long addressId = address.getId();
        final LoadingCallback2<DeliverAddress> callback = new LoadingCallback2<DeliverAddress>() {
            @Override
            public void onSuccess(DeliverAddress result) {
                eventBus.post(new AddressSavedEvent(result));
                trackAddressChange(2, existingAddress, address, true);
                if (locationEvent != null && locationEvent.getPoi() != null
                        && !TextUtils.isEmpty(locationEvent.getChannel())) {
                    Map<String, String> map = new ArrayMap<>();
                    map.put("poi_id", locationEvent.getPoi().getId());
                    if ("0".equals(locationEvent.getChannel())) {
                        map.put("pin_lat", String.valueOf(locationEvent.getPinLatitude()));
                        map.put("pin_lng", String.valueOf(locationEvent.getPinLongitude()));
                    }
                    map.put("channel", locationEvent.getChannel());
                    map.put("address_id", result.getIdString());
                    UTTrackerUtil.trackClick("submit", map, new UTTrackerUtil.SpmProvider() {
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

            @Override
            public void toastExceptionMessage(ApiException exception) {
                super.toastExceptionMessage(exception);
                trackAddressChange(2, existingAddress, address, false);
            }
        };
        callback.bind(this).withLoading();
        if (accountManager.isLoggedIn()) {
            addressService.updateAddress(accountManager.getUserId(), addressId,
                    new AddressService.AddressRequest(address)).a(callback);
        } else {
            addressService.updateGuestAddress(addressId,
                    new AddressService.AddressRequest(address)).a(callback);
        }
    }

    /**
     * Type 1 is an add and 2 is an update. Each info field is the full address and phone joined by
     * a comma. old_info is omitted for new addresses.
     */
    private void trackAddressChange(int type, DeliverAddress oldAddress, DeliverAddress newAddress, boolean pass) {
        Map<String, Object> params = new HashMap<>();
        params.put("property", type);
        if (oldAddress != null) {
            params.put("old_info", oldAddress.getFullAddress() + "," + oldAddress.getPhone());
        }
        params.put("new_info", newAddress.getFullAddress() + "," + newAddress.getPhone());
        params.put("act_status", pass);
        AnalyticsTracker.trackEvent("WM_ADDRESS_ANDROID", params);
    }

    /**
     * Only new addresses are autofilled. The nearby search runs only after the AutofillHelper
     * request for the current location succeeds. If the search returns nothing, the form stays
     * empty.
     */
    private void autofillNearbyPoi() {
        if (existingAddress != null) {
            return;
        }

        final double[] locationPoint = locationService.getCurrentLocation();
        BoundCallback<Object> callback = new BoundCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                searchNearbyPois(locationPoint);
            }
        };

        callback.bind(this);
        AutofillHelper.requestAutofillPoi(locationPoint[0], locationPoint[1], "add_address_autofill_poi", callback);
    }

    /**
     * Fills the form from the first returned POI. Unlike applyPoiSelection, it sets no
     * locationEvent, so no submit click tracking follows. searchPois receives index 1 of the
     * location array before index 0.
     */
    private void searchNearbyPois(double[] locationPoint) {
        final BoundCallback<List<Poi2>> callback = new BoundCallback<List<Poi2>>() {
            @Override
            public void onSuccess(List<Poi2> pois) {
                if (pois == null || pois.isEmpty()) {
                    return;
                }
                // fill the form with the nearest poi
                Poi2 poi = pois.get(0);
                mAddressText.setText(poi.getName());
                selectedGeoHash = GeoUtils.encode(poi.getLatitude(), poi.getLongitude());
                cityId = poi.getCityId();
                poiId = poi.getId();
                refreshAirportAddressView();
            }
        };

        callback.bind(this);
        addressService.searchPois(1, locationPoint[1], locationPoint[0], "").a(callback);
    }

    @Override
    public String getPageName() {
        return "Page_Addressconfirm";
    }

    @Override
    public String getSpmb() {
        return "b76781970";
    }

    /**
     * Closes the screen once an update succeeds, whichever path posted the event.
     */
    public void onEvent(AddressSavedEvent event) {
        finish();
    }

    /**
     * Closes the screen once an add succeeds.
     */
    public void onEvent(AddressAddedEvent event) {
        finish();
    }

    public void updateSubmitText() {
        if (fromAddAddress) {
            mSubmit.setText("保存并使用");
        } else {
            mSubmit.setText("保存");
        }
    }

    /**
     * The address text is shown only when the stored geohash is not blank, unless the address is
     * an unreliable custom POI with a geohash while onlyUsePoiFlag is non-zero. In that case the
     * text is cleared so a location must be picked again. The door detail is always filled.
     */
    public void fillAddressFields() {
        if (existingAddress != null) {
            boolean replaceNotReliableCustomPoi = StringUtils2.isNotBlank(existingAddress.getGeoHash())
                    && existingAddress.isCustomPoi() && onlyUsePoiFlag != 0;
            if (existingAddress.isReliable() || !replaceNotReliableCustomPoi) {
                boolean haveGeoHash = StringUtils2.isNotBlank(existingAddress.getGeoHash());
                mAddressText.setText(haveGeoHash ? existingAddress.getAddress() : "");
            } else {
                mAddressText.setText("");
            }
            mDoorEditor.setText(existingAddress.getAddressDetail());
        }
    }

    /**
     * Opens the address list with all extras of this screen's intent, plus the stored component
     * key, and no transition animation. It does nothing when the screen was opened from the list.
     */
    public void navigateToAddressList(boolean pass) {
        if (fromList)
            return;

        Logger2.d(TAG, "Add address and writeback");
        Intent intent = new Intent(getContext(), CheckoutDeliverAddressListActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("ComponentKey", componentKey);
        startActivity(intent);
        this.overridePendingTransition(0, 0);
    }


}
