/*
 * Runs the add-or-edit delivery address screen: contact name, gender, phone, a map-picked address
 * with door detail, and a home, company or school tag. In edit mode onCreate fetches the passed-in
 * address from the server, through one of two request styles chosen by the isUsingNewCase A/B
 * flag, and fills the form from it. A new address instead gets the keyboard and may be auto-filled
 * with a nearby POI. Picked locations arrive as LocationChangedEvent and update the shared fields
 * geoHash, cityId, poiId and fullAddress, which buildDeliverAddress reads back. Submit validates
 * the form, runs a credibility check, then adds, updates or just finishes; the AddressAddedEvent
 * and AddressSavedEvent handlers finish the screen.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
import android.view.WindowManager;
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
import me.ele.base.net.ApiException;
import me.ele.base.net.BoundCallback;
import me.ele.base.net.LoadingCallback2;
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
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.WindowUtils;
import me.ele.booking.BookingInit;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.api.AddressApi;
import me.ele.booking.biz.api.AddressRequests;
import me.ele.booking.biz.biz.AddressBiz;
import me.ele.booking.biz.biz.OtherBiz;
import me.ele.booking.biz.model.AddressOptimizeModel;
import me.ele.booking.biz.model.GetAddressResult;
import me.ele.booking.biz.model.PutAddressResult;
import me.ele.booking.ui.address.AddressOptimizeDialog;
import me.ele.booking.utils.SimpleCallbacks;
import me.ele.component.airport.AirportAddressHelper;
import me.ele.component.airport.AirportAddressView;
import me.ele.component.widget.EasyAutoCompleteEditText;
import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.RoundButton;
import me.ele.design.dialog.DesignDialogBuilder;
import me.ele.ExtraKey;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.naivetoast.NaiveToast;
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

import retrofit2.y;

@Params({
        ":deliverAddress{deliver_address}",
        ":S{shop_id}",
        ":S{from_changeaddressactivity}",
        ":B{from_add_address}"
})
@RouterAlias("eleme://edit_address2")
public class DeliverAddressEditActivity2 extends BaseActionBarActivity {

    // Contact name; its trimmed text becomes the address name, and it receives the keyboard when a
    // new address is started.
    @BindView(R.id.editor_ai)
    public EasyEditText mNameEditor;

    // Index 0 is male and 1 is female; onClickSexButtons and updateDeliverAddressOld keep at most
    // one of them selected.
    @BindViews({R.id.btn_male, R.id.btn_female})
    public RoundButton[] mSexGroup;

    // Shows the picked POI name; buildDeliverAddress reads this text back as the address, so
    // validation fails while it is blank.
    @BindView(R.id.address_text_view)
    public TextView mAddressText;

    @BindView(R.id.address_content_container)
    public LinearLayout mAddressContentView;

    // Shown next to the address row; it is hidden whenever a POI is filled in, and its left
    // drawable is tinted orange in updateDeliverAddressOld.
    @BindView(R.id.address_conflict_view)
    public TextView mAddressConflictView;

    // Door or room detail; unlike the other fields, its text is stored untrimmed.
    @BindView(R.id.editor_detail_address)
    public EditText mDoorEditor;

    @BindView(R.id.editor_eae_phone)
    public EasyAutoCompleteEditText mPhoneEditor;

    // Order is home, company, school, and updateDeliverAddressOld relies on that order to map the
    // stored tag to an index; the tag name saved is the selected button's own text.
    @BindViews({R.id.btn_tag_home, R.id.btn_tag_company, R.id.btn_tag_school})
    public RoundButton[] mTagGroup;

    // Also clicked in code for the checkout auto-check flow, which makes it run the same handler
    // as a user tap.
    @BindView(R.id.submit)
    public TextView mSubmit;

    // Made GONE by popupIME just before the keyboard is opened on the name editor.
    @BindView(R.id.focus_catcher)
    public View focusCatcher;

    // Handed to AirportAddressHelper, and made visible whenever a location event arrives.
    @BindView(R.id.optional_detail_layout)
    public ViewGroup optionalDetailLayout;

    @BindView(R.id.airport_address_view)
    public AirportAddressView mAirportAddressView;

    // Forwarded unchanged to the confirm_address route.
    @Inject
    @ExtraKey(value = "shop_id")
    @Nullable
    public String shopId;

    // Address passed in by the caller; non-null means edit mode, which drives the title, the
    // delete menu and the initial server fetch.
    @Inject
    @ExtraKey(value = "deliver_address")
    @Nullable
    public DeliverAddress extraDeliverAddress;

    @Inject
    public AccountService userService;

    @Inject
    public AddressService addressService;

    // Passed through unchanged inside every AddressAddedEvent this screen posts.
    @Inject
    @ExtraKey(value = "from_changeaddressactivity")
    @Nullable
    public String fromChangeAddressActivity;

    // Selects which of two sets of track ids the credibility warning dialog reports.
    @Inject
    @ExtraKey(value = "from_add_address")
    public boolean mFromAddAddress;

    // Intent extra key; a value equal to COME_FROM_CHECK_OUT, combined with AUTO_CHECK equal to 1,
    // makes the screen submit on its own once the form is filled.
    public static final String COME_FROM = "come_from";
    public static final String AUTO_CHECK = "autoCheck";
    public static final int COME_FROM_CHECK_OUT = 1;
    // Param key under which the current form address is sent to confirm_address.
    public static final String DELIVER_ADDRESS = "deliver_address";

    // Request code for the contact picker, matched again in onActivityResult.
    private static final int PICK_CONTACT_REQUEST = 1;
    private static final int READ_CONTACT_REQUEST = 2;

    public int comeFrom;
    public int autoCheck;
    // Server copy of the address being edited, and null for a new address; requestAddress uses it
    // to choose between add, update or finishing without a request.
    public DeliverAddress deliverAddress;

    @Inject
    public AddressBiz addressBiz;

    // Sent as the isAddressChanged flag of new-style save requests. It is set on create, on an
    // unconfirmed location event and when an airport POI changes, and cleared when the server
    // answers with an optimize suggestion.
    private boolean isNeedCheck = false;

    // Cleared when an optimize dialog is shown, and set when the user takes a checked
    // recommendation from it.
    private boolean isAcceptRecommend = false;

    // Poi id of the passed-in address, captured in onCreate.
    private String acceptPrePoiId = null;

    // Last location event received; the submit click tracking after a successful legacy save reads
    // its poi, source and pin coordinates.
    LocationChangedEvent onConfirmSearchedAddressEvent;

    private TextView mTitleView;

    @Inject
    public CheckoutManager mCheckoutManager;
    @Inject
    public OtherBiz otherBiz;

    // When it holds an airport POI, onClickSubmit builds the address through it instead of from
    // the form.
    private AirportAddressHelper mAoiPresenter;

    // fullAddress, cityId, geoHash, poiId and isCustomPoi are filled from the fetched address or
    // from a picked POI; buildDeliverAddress copies whichever of them are non-empty.
    private String fullAddress;
    String cityId;
    String geoHash;
    String poiId;
    private boolean isCustomPoi;

    @Inject
    public AddressApi mAddressApi;

    // A/B flag; when true, load, save and delete go through AddressBiz request objects and
    // SimpleCallback, otherwise through the older AddressBiz and AddressApi calls.
    boolean isUsingNewCase = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        BookingInit.init(BaseApplication.get());
        super.onCreate(savedInstanceState);
        // The views handed to AirportAddressHelper below are used only after the layout is set.
        setContentView(R.layout.bk_activity_deliver_address_edit_2);

        // Read as plain intent extras and not injected; both default to 0, which turns auto-submit
        // off.
        autoCheck = getIntent().getIntExtra(AUTO_CHECK, 0);
        comeFrom = getIntent().getIntExtra(COME_FROM, 0);
        isUsingNewCase = AbTestUtils.matches("android_address_fixed_dialog", "isOpen", "0", "1");

        mAoiPresenter = new AirportAddressHelper(this, optionalDetailLayout, mAddressText,
                mDoorEditor, mAirportAddressView);

        // Starts as true, so the first new-style save of this screen is sent flagged as changed.
        isNeedCheck = true;

        // Edit mode: the form is filled only after the fetch returns. On failure the new path
        // falls back to the passed-in copy, while the legacy callback overrides only the data
        // branch.
        if (extraDeliverAddress != null) {
            acceptPrePoiId = extraDeliverAddress.getPoiId();
            if (isUsingNewCase) {
                SimpleCallbacks.SimpleCallback<GetAddressResult> callback = new SimpleCallbacks.SimpleCallback<GetAddressResult>() {
                    @Override
                    public void onSuccessSimple(GetAddressResult result) {
                        deliverAddress = result.getAddress();
                        updateDeliverAddress();
                    }

                    @Override
                    public void onFailureSimple(int code, String message) {
                        deliverAddress = extraDeliverAddress;
                        updateDeliverAddress();
                    }
                };
                callback.bind(DeliverAddressEditActivity2.this);
                // The fetch identifies the address by both id strings plus its coordinates and the
                // current user id.
                addressBiz.getAddress(new AddressRequests.GetAddressRequest(
                        extraDeliverAddress.getIdString(), extraDeliverAddress.getAddressIdString(), userService.getUserId(),
                        extraDeliverAddress.getLatitude(), extraDeliverAddress.getLongitude()), callback);
            } else {
                BoundCallback<DeliverAddress> callback = new BoundCallback<DeliverAddress>() {
                    @Override
                    public void onDataResponse(DeliverAddress address) {
                        deliverAddress = address;
                        updateDeliverAddress();
                    }
                };
                callback.bind(this);
                addressBiz.getAddress(userService.getUserId(), extraDeliverAddress.getIdString(), callback);
            }
        } else {
            // New address: fills at once with deliverAddress null, which opens the keyboard and
            // may trigger a POI auto-fill.
            updateDeliverAddress();
        }
        // Title and menu depend only on extraDeliverAddress, so they can be set before the fetch
        // completes.
        setTitle();
        // Rebuilds the menu so onPrepareOptionsMenu can add the delete item for edit mode.
        invalidateOptionsMenu();
    }

    // Picks the poi id and the geohash separately with the same precedence: a value picked on this
    // screen first, then the fetched address, then the passed-in one. For example, after a
    // location event sets poiId, that id wins over the stored address's id.
    final void requestPoiData() {
        String poiId = !TextUtils.isEmpty(this.poiId) ? this.poiId
                : (deliverAddress != null ? deliverAddress.getPoiId()
                : (extraDeliverAddress != null ? extraDeliverAddress.getPoiId() : null));

        String geoHash = !TextUtils.isEmpty(this.geoHash) ? this.geoHash
                : (deliverAddress != null ? deliverAddress.getGeoHash()
                : (extraDeliverAddress != null ? extraDeliverAddress.getGeoHash() : null));

        mAoiPresenter.request(userService.getUserId(), poiId, geoHash);
    }

    // Uses the same poi id precedence as requestPoiData, so submit compares against the POI the
    // airport data was last requested for.
    private String getLastSelectAirportPoiId() {
        return !TextUtils.isEmpty(poiId) ? poiId
                : (deliverAddress != null ? deliverAddress.getPoiId()
                : (extraDeliverAddress != null ? extraDeliverAddress.getPoiId() : null));
    }

    // Called from onCreate directly for a new address, or from the fetch callbacks in edit mode.
    final void updateDeliverAddress() {
        updateDeliverAddressOld();

        // opened from checkout with autoCheck: submit right away
        if (comeFrom == COME_FROM_CHECK_OUT && autoCheck == 1) {
            // performClick runs onClickSubmit, so the auto-submit still goes through validation
            // and the credibility check.
            mSubmit.performClick();
        }

    }

    private void updateDeliverAddressOld() {
        if (extraDeliverAddress != null && deliverAddress != null) {
            // Keeps the passed-in address's selected flag on the fetched copy.
            deliverAddress.setSelected(extraDeliverAddress.isSelected());
        }
        if (deliverAddress != null) {
            cityId = deliverAddress.getCityId();
            geoHash = deliverAddress.getGeoHash();
            isCustomPoi = deliverAddress.isCustomPoi();
            fullAddress = deliverAddress.getAddressFullAddress();
            poiId = deliverAddress.getPoiId();
        }

        if (deliverAddress != null) {
            mNameEditor.setText(deliverAddress.getName());
            initAddressAndDetailAddress();
            mPhoneEditor.setText(deliverAddress.getPhone());
            // Both are cleared first, so a stored gender outside MALE and FEMALE leaves neither
            // button selected.
            mSexGroup[0].setSelected(false);
            mSexGroup[1].setSelected(false);
            if (deliverAddress.getGender() == DeliverAddress.Gender.MALE) {
                mSexGroup[0].setSelected(true);
            } else if (deliverAddress.getGender() == DeliverAddress.Gender.FEMALE) {
                mSexGroup[1].setSelected(true);
            }
            if (deliverAddress.getTag() == DeliverAddress.TagType.HOME) {
                mTagGroup[0].setSelected(true);
            } else if (deliverAddress.getTag() == DeliverAddress.TagType.COMPANY) {
                mTagGroup[1].setSelected(true);
            } else if (deliverAddress.getTag() == DeliverAddress.TagType.SCHOOL) {
                mTagGroup[2].setSelected(true);
            }
        } else {
            // Nothing to show for a new address, so the keyboard is opened on the name field.
            popupIME();
        }

        // Offers the account's phone as the single drop-down suggestion; a threshold of 1 lets the
        // list appear after one typed character.
        if (StringUtils.isNotEmpty(userService.getPhone())) {
            String[] anims = new String[]{userService.getPhone()};
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.bk_popup_dropdown_item, anims);
            mPhoneEditor.getEditText().setAdapter(adapter);
            mPhoneEditor.getEditText().setThreshold(1);
            mPhoneEditor.getEditText().setDropDownHorizontalOffset(DensityUtils.dp2px(10.0F));
            mPhoneEditor.getEditText().setDropDownVerticalOffset(DensityUtils.dp2px(0.0F));
            mPhoneEditor.getEditText().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On a press with non-empty text and no popup showing, the suggestion list is
                    // forced open; returning false lets the editor handle the touch normally.
                    if (event.getAction() == MotionEvent.ACTION_DOWN &&
                            !mPhoneEditor.getEditText().isPopupShowing() &&
                            !StringUtils.isEmpty(mPhoneEditor.getTextString())) {
                        mPhoneEditor.getEditText().showDropDown();
                    }
                    return false;
                }
            });
        }

        // getCompoundDrawables returns left, top, right and bottom, so index 0 is the left
        // drawable, which the layout must provide.
        final Drawable[] wdCompounds = mAddressConflictView.getCompoundDrawables();
        wdCompounds[0].setColorFilter(ResourceUtils.getColor(R.color.orange), PorterDuff.Mode.SRC_IN);

        // A new address may be auto-filled from the current location, while an existing one
        // refreshes its airport data.
        if (deliverAddress == null) {
            mAddressConflictView.setVisibility(View.GONE);
            fillAddressWithPoiIfNeed();
        } else {
            requestPoiData();
        }
    }

    @SuppressWarnings("ConstantConditions")
    public void initAddressAndDetailAddress() {
        mAddressText.setText(deliverAddress.hasGeohash() ? deliverAddress.getAddress() : "");
        mDoorEditor.setText(deliverAddress.getAddressDetail());
    }

    @OnClick(R.id.submit)
    public void onClickSubmit() {
        final String currentPoiId;
        final DeliverAddress address;

        // Without an airport POI the address comes from the form and currentPoiId stays null,
        // which skips the poi comparison below.
        if (mAoiPresenter.getAirportPoi() == null) {
            address = buildDeliverAddress();
            currentPoiId = null;
        } else {
            currentPoiId = getLastSelectAirportPoiId();
            address = mAoiPresenter.buildAddress(mNameEditor.getTextString().trim(),
                    mPhoneEditor.getTextString().trim(), getGender(), getTagName());
        }

        if (!validate(address)) {
            return;
        }

        // An airport address whose poi differs from the last selected one is marked as changed for
        // the new-style save.
        if (StringUtils.isNotEmpty(currentPoiId) &&
                !StringUtils.equals(currentPoiId, address.getPoiId())) {
            isNeedCheck = true;
        }

        checkAddressReliable(address);

        // Reached only once validation has passed; the save itself continues asynchronously in the
        // check callback.
        TrackUtils.onEvent(getActivity(), 477);
    }

    // Sends the decoded coordinates, text, detail and city of the built address, but this.poiId
    // and not the address's own poi id. A credible result saves with credibilityChecked true, an
    // incredible one shows a warning, and a failed check still saves with false.
    private void checkAddressReliable(final DeliverAddress generateAddress) {
        double[] location = GeoUtils.decode(generateAddress.getGeoHash());
        double[] lastLocation = addressService.getLastLocation();
        addressService.checkAddress(location[0], location[1], generateAddress.getAddress(),
                generateAddress.getAddressDetail(), poiId, generateAddress.getCityId(),
                lastLocation[0], lastLocation[1], new AddressService.AddressCheckListener() {
                    @Override
                    public void onCheckAddress(AddressCheckResult result) {
                        if (result.isCredible()) {
                            ActivityUtils.hideKeyboard(getActivity());
                            requestAddress(generateAddress, true);
                        } else {
                            showAddressUnCredibleWarning();
                        }
                    }

                    @Override
                    public void onCheckFailure() {
                        ActivityUtils.hideKeyboard(getActivity());
                        requestAddress(generateAddress, false);
                    }
                });
    }

    // The positive button saves an address rebuilt from the form with credibilityChecked false,
    // not the one that was checked. The negative button sends the current form to confirm_address
    // so the location can be picked again.
    private void showAddressUnCredibleWarning() {
        DesignDialogBuilder.with(getContext())
                .setTitle("地址有误")
                .setMessage("系统检测该地址异常，为了配送的及时和准确，请核对您的收货地址。")
                .setPositiveText("继续保存")
                .setNegativeText("核对地址")
                .setPositiveListener(new DesignDialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialogBuilder dialog) {
                        dialog.dismiss();
                        requestAddress(buildDeliverAddress(), false);
                        if (mFromAddAddress) {
                            TrackUtils.track(getActivity(), 106360);
                        } else {
                            TrackUtils.track(getActivity(), 106357);
                        }
                    }
                }).setNegativeListener(new DesignDialogBuilder.DialogClickListener() {
            @Override
            public void onClick(DesignDialogBuilder dialog) {
                dialog.dismiss();
                UrlRouter.from(getContext(), "eleme://confirm_address")
                        .putParam(DELIVER_ADDRESS, buildDeliverAddress())
                        .putParam("shop_id", shopId).open();
                if (mFromAddAddress) {
                    TrackUtils.track(getActivity(), 106359);
                } else {
                    TrackUtils.track(getActivity(), 106356);
                }
            }
        }).setCancelable(false).setCanceledOnTouchOutside(true).build().show();

        // Tracked each time the warning is shown, separately from the button clicks.
        if (mFromAddAddress) {
            TrackUtils.track(getActivity(), 106361);
        } else {
            TrackUtils.track(getActivity(), 106358);
        }
    }

    @OnClick(R.id.choose_from_address_book)
    public void onClickAddressBook() {
        if (PermissionUtils2.hasPermission(Manifest.permission.READ_CONTACTS)) {
            gotoContactsPage();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    READ_CONTACT_REQUEST, new BaseActivity.PermissionCallback() {
                @Override
                public void onPermissionsGranted() {
                    gotoContactsPage();
                }

                @Override
                public void onPermissionsDenied(List<String> deniedPermissions, List<String> alwaysDeniedPermissions) {
                }
            });
        }
    }

    private void gotoContactsPage() {
        // Typing the pick intent to phone content makes the returned URI point at a phone row,
        // which onActivityResult queries for its number.
        Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    @OnClick(R.id.address_content_container)
    public void onClickAddressText() {
        // The track id depends on whether an address was fetched; the current form goes along to
        // the confirm page.
        TrackUtils.track(getActivity(), deliverAddress != null ? 481 : 475);
        UrlRouter.from(getContext(), "eleme://confirm_address")
                .putParam(DELIVER_ADDRESS, buildDeliverAddress())
                .putParam("shop_id", shopId).open();
    }

    @OnClick({R.id.btn_male, R.id.btn_female})
    public void onClickSexButtons(View view) {
        // Tapping the already selected button does nothing, so once a gender is picked it can be
        // switched but not cleared.
        if (!view.isSelected()) {
            view.setSelected(true);
            if (view == mSexGroup[0]) {
                mSexGroup[1].setSelected(false);
            } else {
                mSexGroup[0].setSelected(false);
            }

            TrackUtils.track(view, 1110);
        }
    }

    @OnClick({R.id.btn_tag_home, R.id.btn_tag_company, R.id.btn_tag_school})
    public void onClickTagButton(View view) {
        // Toggles the tapped tag, and selecting one clears the others, so no tag or exactly one
        // tag is selected at a time.
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
            for (View othersAddressTagHolder : mTagGroup) {
                if (view != othersAddressTagHolder) {
                    othersAddressTagHolder.setSelected(false);
                }
            }
        }
    }

    @OnFocusChange(R.id.editor_detail_address)
    public void onFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            TrackUtils.track(getActivity(), 3420);
        }
    }

    private void popupIME() {
        focusCatcher.setVisibility(View.GONE);
        ActivityUtils.showKeyboard(this, mNameEditor.getEditText());
    }

    // Empty here; it is called on each submit outcome with the credibility flag, before a finish
    // or a save request.
    public void onSubmitAction(boolean succeed) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Queries the picked contact row for its number with a CursorLoader, and ignores cancelled
        // picks and other request codes.
        if (requestCode == PICK_CONTACT_REQUEST && resultCode == Activity.RESULT_OK) {
            Uri contactUri = data.getData();
            String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};

            CursorLoader cursorLoader = new CursorLoader(this,
                    contactUri, projection, null, null, null);
            cursorLoader.registerListener(1, new Loader.OnLoadCompleteListener<Cursor>() {
                @Override
                public void onLoadComplete(Loader<Cursor> loader, Cursor cursor) {
                    if (cursor != null) {
                        int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        if (cursor.moveToFirst()) {
                            String number = cursor.getString(column);
                            if (StringUtils.isNotEmpty(number)) {
                                // Removes all whitespace, so a picked "131 2345 6789" is filled in
                                // as "13123456789"; an empty number leaves the field unchanged.
                                mPhoneEditor.setText(number.replaceAll("\\s*", ""));
                            }
                        }
                        // The cursor is closed whether or not it had a first row.
                        cursor.close();
                    }
                }
            });
            cursorLoader.startLoading();
        }
    }

    // Builds a fresh address from the form plus the cached location fields. Gender stays unset
    // when no sex button is selected, the last selected tag wins, and latitude and longitude are
    // decoded from geoHash only when it is non-empty.
    public DeliverAddress buildDeliverAddress() {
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
        for (TextView tv : mTagGroup) {
            if (tv.isSelected()) {
                address.setTagName(tv.getText().toString().trim());
            }
        }
        if (!TextUtils.isEmpty(geoHash)) {
            address.setGeoHash(geoHash);
            address.setIsCustomPoi(isCustomPoi);
            double[] location = GeoUtils.decode(geoHash);
            address.setLatitude(location[0]);
            address.setLongitude(location[1]);
        }
        if (!TextUtils.isEmpty(poiId)) {
            address.setPoiId(poiId);
        }
        if (!TextUtils.isEmpty(fullAddress)) {
            address.setAddressFullAddress(fullAddress);
        }
        // A guest address carries no user id; the legacy add and update calls pick a guest
        // endpoint for that case.
        if (userService.isLogin()) {
            address.setUserId(userService.getUserId());
        }
        if (!TextUtils.isEmpty(cityId)) {
            address.setCityId(cityId);
        }
        return address;
    }

    // Returns null when no tag is selected, which the airport address builder receives as is.
    public String getTagName() {
        String tagName = null;

        for (TextView tv : mTagGroup) {
            if (tv.isSelected()) {
                tagName = tv.getText().toString().trim();
            }
        }

        return tagName;
    }

    // Returns null when neither sex button is selected.
    public DeliverAddress.Gender getGender() {
        DeliverAddress.Gender gender = null;
        if (mSexGroup[0].isSelected()) {
            gender = DeliverAddress.Gender.MALE;
        } else if (mSexGroup[1].isSelected()) {
            gender = DeliverAddress.Gender.FEMALE;
        }
        return gender;
    }

    @Override
    public String getPageName() {
        return "Page_Addressconfirm";
    }

    // Checks run in order: name empty, name longer than 12 characters, phone empty, address empty,
    // phone pattern. The first failure shows a 1.5 second toast and returns false, so a
    // 13-character name is rejected before the phone is looked at.
    public boolean validate(DeliverAddress deliveryAddress) {
        if (deliveryAddress == null) {
            return false;
        }

        if (Validator.isEmpty(deliveryAddress.getName())) {
            NaiveToast.makeText(getActivity(), "请填写联系人", 1500).show();
            return false;
        }else if(deliveryAddress.getName().length() > 12){
            NaiveToast.makeText(getActivity(), "请填写12字以内的姓名", 1500).show();
            return false;
        }

        if (Validator.isEmpty(deliveryAddress.getPhone())) {
            NaiveToast.makeText(getActivity(), (R.string.cy_ec_invalid_contact_phone_number), 1500).show();
            return false;
        }

        if (Validator.isEmpty(deliveryAddress.getAddress())) {
            NaiveToast.makeText(getActivity(), "请填写收货地址", 1500).show();
            return false;
        }

        // only a masked number such as 1xx****xxxx passes this pattern
        if (!StringUtils.isEmpty(deliveryAddress.getPhone()) &&
                !Pattern.matches("^1\\d{2}\\*{4}\\d{4}$", deliveryAddress.getPhone())) {
            NaiveToast.makeText(getActivity(), "请填写合法的手机号", 1500).show();
            return false;
        }

        return true;
    }

    // Receives picks from the confirm page and this screen's own posts from requestCurrentPoi and
    // the optimize dialog; an unconfirmed pick marks the address as needing a check.
    public void onEvent(LocationChangedEvent event) {
        onConfirmSearchedAddressEvent = event;

        if (!event.isConfirmed()) {
            isNeedCheck = true;
        }
        fillSearchResult(event.getPoi());

        optionalDetailLayout.setVisibility(View.VISIBLE);
        requestPoiData();
    }

    // The address text shows the POI name while fullAddress keeps the POI's address; the geohash
    // is encoded from the POI coordinates.
    private void fillSearchResult(Poi2 poi) {
        mAddressText.setText(poi.getName());
        geoHash = GeoUtils.encode(poi.getLatitude(), poi.getLongitude());
        cityId = poi.getCityId();
        poiId = poi.getId();
        fullAddress = poi.getAddress();
        mAddressConflictView.setVisibility(View.GONE);
    }

    private void setTitle() {
        // The title depends only on whether an address was passed in, not on whether the fetch
        // succeeded.
        @StringRes int titleRes = !hasInputAddress() ? R.string.add_address : R.string.edit_address;
        @DrawableRes int iconRes = R.drawable.bk_ic_back_black;
        setUpToolbar(titleRes, iconRes);
    }

    // Uses a white toolbar with dark status bar icons and clears the default title; a centered
    // TextView is added once and reused, so calling this again only changes its text.
    public void setUpToolbar(@StringRes int titleRes, @DrawableRes int iconRes) {
        WindowUtils.setStatusBarColor(getWindow(), Color.WHITE);
        WindowUtils.setLightStatusBar(getWindow(), true);
        Toolbar toolbar = getToolbar();
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setNavigationIcon(iconRes);
        toolbar.setTitle("");
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        if (mTitleView == null) {
            mTitleView = new TextView(getContext());
            toolbar.addView(mTitleView, lp);
            mTitleView.setTextSize(17);
            mTitleView.setTextColor(Color.BLACK);
        }
        mTitleView.setText(titleRes);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Item id 0 is the delete entry that onOptionsItemSelected matches; guests and new
        // addresses get no delete.
        if (hasInputAddress() && !userService.isGuest()) {
            MenuItem item = menu.add(Menu.NONE, 0, Menu.NONE, R.string.delete);
            item.setIcon(R.drawable.bk_ic_menu_delete);
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            return true;
        } else {
            return super.onPrepareOptionsMenu(menu);
        }
    }

    private boolean hasInputAddress() {
        if (extraDeliverAddress == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete needs the fetched address; before the fetch returns, the click goes to the base
        // class.
        if (item.getItemId() == 0 && deliverAddress != null) {
            this.showMenuDialog(deliverAddress);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    // Does nothing while the activity is finishing, and a BadTokenException from showing the
    // dialog is caught. The new path deletes by the passed-in address's ids, the legacy path by
    // the fetched address's numeric id; on success both post AddressDeletedEvent and finish.
    public void showMenuDialog(final DeliverAddress address) {
        try {
            if (isFinishing()) {
                return;
            }

            new StableAlertDialogBuilder(DeliverAddressEditActivity2.this)
                    .title("删除地址").content("确定删除该收货地址？")
                    .negativeText("取消").positiveText("确定")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            if (isUsingNewCase) {
                                SimpleCallbacks.SimpleCallback<Void> b = new SimpleCallbacks.SimpleCallback<Void>() {
                                    @Override
                                    public void onSuccessSimple(Void addressResult) {
                                        DeliverAddressEditActivity2.this.eventBus.post(new AddressDeletedEvent(address));
                                        DeliverAddressEditActivity2.this.getActivity().finish();
                                    }

                                    @Override
                                    public void onFailureSimple(int code, String message) {

                                    }
                                };
                                b.bind(DeliverAddressEditActivity2.this);
                                addressBiz.deleteAddress(new AddressRequests.DeleteAddressRequest(
                                        extraDeliverAddress.getIdString(), extraDeliverAddress.getAddressIdString(),
                                        userService.getUserId()), b);
                            } else {
                                LoadingCallback2<Void> callback = new LoadingCallback2<Void>() {
                                    @Override
                                    public void onSuccess(Void addressResult) {
                                        DeliverAddressEditActivity2.this.eventBus.post(new AddressDeletedEvent(address));
                                        DeliverAddressEditActivity2.this.getActivity().finish();
                                    }
                                };
                                callback.bind(DeliverAddressEditActivity2.this).withLoading("正在删除");
                                deleteDeliverAddress(address, callback);
                            }
                        }
                    }).show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    // Deletes by the address's numeric id for the current user id.
    public void deleteDeliverAddress(DeliverAddress deliverAddress, y<Void> callback) {
        mAddressApi.deleteAddress(userService.getUserId(), deliverAddress.getId()).a(callback);
    }

    @Override
    public String getSpmb() {
        return "b76781970";
    }

    // A null address finishes at once, no original means add, an unchanged form finishes without a
    // request, and otherwise the original id is copied over and an update is sent. The legacy path
    // calls onSubmitAction before its request, the new path only after the response.
    private void requestAddress(DeliverAddress generatedAddress, boolean credibilityChecked) {
        if (generatedAddress == null) {
            onSubmitAction(credibilityChecked);
            finish();
        } else if (deliverAddress == null) {
            if (isUsingNewCase) {
                requestAddAddress(generatedAddress, AddressRequests.AddressOperation.ADD, isNeedCheck, credibilityChecked);
            } else {
                onSubmitAction(credibilityChecked);
                requestAddDeliverAddress(generatedAddress, credibilityChecked);
            }
        } else if (generatedAddress.contentEquals(deliverAddress)) {
            onSubmitAction(credibilityChecked);
            finish();
        } else {
            if (isUsingNewCase) {
                generatedAddress.setId(deliverAddress.getId());
                requestAddAddress(generatedAddress, AddressRequests.AddressOperation.UPDATE, isNeedCheck, credibilityChecked);
            } else {
                onSubmitAction(credibilityChecked);
                generatedAddress.setId(deliverAddress.getId());
                requestUpdateDeliverAddress(generatedAddress, credibilityChecked);
            }
        }
    }

    // Serves both ADD and UPDATE. An optimize suggestion shows a dialog and posts no event, so the
    // user must submit again. Otherwise the added or saved event and risk info follow 100 ms
    // later. Failure shows the server message in a dialog.
    public void requestAddAddress(final DeliverAddress generatedAddress, final AddressRequests.AddressOperation addressOperation, boolean isAddressChanged, final boolean credibilityChecked) {
        SimpleCallbacks.SimpleCallback<PutAddressResult> b = new SimpleCallbacks.SimpleCallback<PutAddressResult>() {
            @Override
            public void onSuccessSimple(PutAddressResult putAddressResult) {
                if (putAddressResult != null && putAddressResult.getData() != null) {
                    if (putAddressResult.getData().getOptimizeModel() != null) {
                        isAcceptRecommend = false;
                        isNeedCheck = false;
                        AddressOptimizeDialog addressDialog = new AddressOptimizeDialog(getContext());
                        addressDialog.bind(putAddressResult.getData().getOptimizeModel());
                        addressDialog.setListener(new AddressOptimizeDialog.AddressClickListener() {
                            @Override
                            public void onClick(View v, AddressOptimizeModel.Option picked, Poi2 recommendAddress) {
                                // Taking a checked option clears the door text and posts a
                                // confirmed location event, so onEvent refills the form with the
                                // recommended POI.
                                if (picked.isChecked()) {
                                    mDoorEditor.setText("");
                                    isAcceptRecommend = true;
                                    EventBus2.getDefault().post(new LocationChangedEvent(new Poi2(recommendAddress), true));
                                }
                            }
                        });
                        DialogUtils.show(addressDialog);
                    } else {
                        onSubmitAction(credibilityChecked);
                        final PutAddressResult.DataBean data = putAddressResult.getData();
                        // Runs 100 ms later on the submit view; if the response carries no
                        // address, neither the event nor the risk info is sent.
                        mSubmit.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (data.getAddress() != null) {
                                    if (AddressRequests.AddressOperation.ADD == addressOperation) {
                                        eventBus.post(new AddressAddedEvent(data.getAddress(), fromChangeAddressActivity));
                                        sendRiskControlInfo(1, deliverAddress, generatedAddress, true);
                                    } else {
                                        eventBus.post(new AddressSavedEvent(data.getAddress()));
                                        sendRiskControlInfo(2, deliverAddress, generatedAddress, true);
                                    }
                                }
                            }
                        }, 100);
                    }
                } else {
                    // A success without data only calls onSubmitAction, so the screen stays open.
                    onSubmitAction(credibilityChecked);
                }
            }

            @Override
            public void onFailureSimple(int code, String message) {
                DesignDialogBuilder.with(getContext())
                        .setTitle("温馨提示")
                        .setMessage(message)
                        .setCanceledOnTouchOutside(true)
                        .setCancelable(false)
                        .setNegativeText("知道了")
                        .build()
                        .show();
                sendRiskControlInfo(1, deliverAddress, generatedAddress, false);
            }
        };
        b.bind(this);
        addressBiz.updateAddress(new AddressRequests.UpdateAddressRequest(generatedAddress, userService.getUserId(), addressOperation, isAddressChanged), b);
    }

    // Legacy add: guests and logged-in users use different endpoints. Success posts
    // AddressAddedEvent, sends risk info and tracks the submit click when a location event with a
    // source was received. Errors show a dialog instead of the default toast.
    public void requestAddDeliverAddress(final DeliverAddress generatedAddress, final boolean credibilityChecked) {
        LoadingCallback2<DeliverAddress> callback = new LoadingCallback2<DeliverAddress>() {
            @Override
            public void onSuccess(DeliverAddress address) {
                eventBus.post(new AddressAddedEvent(address, fromChangeAddressActivity));
                sendRiskControlInfo(1, deliverAddress, generatedAddress, true);

                if (DeliverAddressEditActivity2.this.onConfirmSearchedAddressEvent != null &&
                        DeliverAddressEditActivity2.this.onConfirmSearchedAddressEvent.getPoi() != null &&
                        !TextUtils.isEmpty(DeliverAddressEditActivity2.this.onConfirmSearchedAddressEvent.getSource())) {
                    Map<String, String> utMap = new ArrayMap<>();
                    utMap.put("poi_id",
                            DeliverAddressEditActivity2.this.onConfirmSearchedAddressEvent.getPoi().getId());
                    // Pin coordinates are added only for source "0".
                    if ("0".equals(DeliverAddressEditActivity2.this.onConfirmSearchedAddressEvent.getSource())) {
                        utMap.put("pin_lat",
                                String.valueOf(DeliverAddressEditActivity2.this.onConfirmSearchedAddressEvent.getLatitude()));
                        utMap.put("pin_lng",
                                String.valueOf(DeliverAddressEditActivity2.this.onConfirmSearchedAddressEvent.getLongitude()));
                    }
                    utMap.put("channel", DeliverAddressEditActivity2.this.onConfirmSearchedAddressEvent.getSource());
                    utMap.put("address_id", address.getIdString());
                    UTTrackerUtil.trackClick("submit", utMap, new UTTrackerUtil.SpmProvider() {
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
                DesignDialogBuilder.with(getContext())
                        .setTitle("温馨提示")
                        .setMessage(exception.readableMessage())
                        .setCanceledOnTouchOutside(true)
                        .setCancelable(false)
                        .setNegativeText("知道了")
                        .build()
                        .show();
                sendRiskControlInfo(1, deliverAddress, generatedAddress, false);
            }
        };
        callback.bind(this).withLoading();
        if (!userService.isLogin()) {
            mAddressApi.addAddress(new AddressApi.AddressRequest(generatedAddress)).a(callback);
        } else {
            mAddressApi.addAddress(userService.getUserId(), new AddressApi.AddressRequest(generatedAddress)).a(callback);
        }
    }

    // Legacy update: the id is read before the request so the endpoint gets the original id.
    // Success posts AddressSavedEvent and tracks like the add path, while errors keep the default
    // toast and send failed risk info.
    public void requestUpdateDeliverAddress(final DeliverAddress generatedAddress, final boolean credibilityChecked) {
        final long addressId = generatedAddress.getId();
        LoadingCallback2<DeliverAddress> callback = new LoadingCallback2<DeliverAddress>() {
            @Override
            public void onSuccess(DeliverAddress addressResult) {
                eventBus.post(new AddressSavedEvent(addressResult));
                sendRiskControlInfo(2, deliverAddress, generatedAddress, true);
                if (onConfirmSearchedAddressEvent != null && onConfirmSearchedAddressEvent.getPoi() != null &&
                        !TextUtils.isEmpty(onConfirmSearchedAddressEvent.getSource())) {
                    Map<String, String> utMap = new ArrayMap<>();
                    utMap.put("poi_id", onConfirmSearchedAddressEvent.getPoi().getId());
                    if ("0".equals(onConfirmSearchedAddressEvent.getSource())) {
                        utMap.put("pin_lat", String.valueOf(onConfirmSearchedAddressEvent.getLatitude()));
                        utMap.put("pin_lng", String.valueOf(onConfirmSearchedAddressEvent.getLongitude()));
                    }
                    utMap.put("channel", onConfirmSearchedAddressEvent.getSource());
                    utMap.put("address_id", addressResult.getIdString());
                    UTTrackerUtil.trackClick("submit", utMap, new UTTrackerUtil.SpmProvider() {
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
                sendRiskControlInfo(2, deliverAddress, generatedAddress, false);
            }
        };

        callback.bind(this).withLoading();
        if (userService.isLogin()) {
            mAddressApi.updateAddress(userService.getUserId(), addressId, new AddressApi.AddressRequest(generatedAddress)).a(callback);
        } else {
            mAddressApi.updateAddress(addressId, new AddressApi.AddressRequest(generatedAddress)).a(callback);
        }
    }

    /**
     * 1添加，2编辑
     * */
    final void sendRiskControlInfo(int property, DeliverAddress originalAddress, DeliverAddress newAddress, boolean result) {
        Map<String, Object> map = new HashMap<>();
        map.put("property", property);
        if (originalAddress != null) {
            map.put("old_info", originalAddress.getFullAddress() + "," + originalAddress.getPhone());
        }
        map.put("new_info", newAddress.getFullAddress() + "," + newAddress.getPhone());
        map.put("act_status", result);
        AnalyticsTracker.track("WM_ADDRESS_ANDROID", map);
    }

    // Only for a new address: asks the server whether to auto-fill at the current location, and
    // requests nearby POIs only when the answer is TRUE.
    private void fillAddressWithPoiIfNeed() {
        if (deliverAddress != null) {
            return;
        }

        // location[0] and location[1] are passed in that order here, and in the reverse order to
        // searchAddress in requestCurrentPoi.
        final double[] location = addressService.getLocation();
        BoundCallback<Boolean> callback = new BoundCallback<Boolean>() {
            @Override
            public void onDataResponse(Boolean fillPoi) {
                if (Boolean.TRUE.equals(fillPoi)) {
                    requestCurrentPoi(location);
                }
            }
        };

        callback.bind(this);
        otherBiz.checkAutoFillPoi(location[0], location[1], "add_address_autofill_poi", callback);
    }

    // Posts only the first POI as an unconfirmed LocationChangedEvent, so onEvent fills the form
    // and marks it for a check; an empty or null list changes nothing.
    final void requestCurrentPoi(double[] location) {
        BoundCallback<List<Poi2>> callback = new BoundCallback<List<Poi2>>() {
            @Override
            public void onDataResponse(List<Poi2> pois) {
                if (pois != null && !pois.isEmpty()) {
                    EventBus2.getDefault().post(new LocationChangedEvent(pois.get(0), false));
                }
            }
        };
        callback.bind(this);
        mAddressApi.searchAddress(1, location[1], location[0], "").a(callback);
    }

    // Closes the screen once an added address arrives, so a successful new-style add ends here
    // after its delayed post.
    public void onEvent(AddressAddedEvent event) {
        if (event != null && event.getAddress() != null) {
            finish();
        }
    }

    // Same for saved addresses, so a successful update also closes the screen.
    public void onEvent(AddressSavedEvent event) {
        if (event != null && event.getAddress() != null) {
            finish();
        }
    }
}
