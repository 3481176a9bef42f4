/*
 * Activity that adds a new delivery address or edits an existing one, depending on whether an
 * address was passed in as an extra. onCreate binds the form, pre-fills it from that address and
 * attaches listener objects that receive this activity. buildAddress gathers and validates the
 * fields, and saveAddress chooses between finishing, creating and updating. The geoHash and
 * customPoi fields carry the picked location between the stored address, AddressEvent updates and
 * the built address. AddressUpdatedEvent and AddressSelectedEvent close the screen.
 */
package me.ele.account.ui.deliveraddress;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.squareup.okhttp.Response;

import javax.inject.Inject;

import me.ele.service.booking.model.DeliverAddress;
import me.ele.DeliverAddressApi;
import me.ele.DisplayUtils;
import me.ele.AddressCallback2;
import me.ele.AddressRequest;
import me.ele.ExtraKey;
import me.ele.Gender;
import me.ele.KeyboardUtils;
import me.ele.R;
import me.ele.StringUtils;
import me.ele.UserSession;
import me.ele.account.widget.EasyAutoCompleteEditText;
import me.ele.app.ui.address.AddressEvent;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.DialogBuilder;
import me.ele.base.widget.EasyEditText;

public class EditDeliverAddressActivity extends BaseActivity {

	/**
	 * Extra key for the address being edited; when no address arrives under it, the screen works
	 * in add mode.
	 */
	public static final String deliverAddressKey = "deliver_address";
	/**
	 * A null value means a new address is being added. A non-null value selects the modify title,
	 * pre-fills the form, enables the delete item and makes saveAddress update instead of create.
	 */
	@Inject
	@ExtraKey(value = deliverAddressKey)
	@Nullable
	protected DeliverAddress deliverAddress;

	@Inject
	protected DeliverAddressApi addressService;

	@Inject
	protected UserSession userSession;

	@InjectView(R.id.deliver_address_submit)
	protected View submit;

	@InjectView(R.id.deliver_address_name)
	protected TextView mAddress;

	@InjectView(R.id.deliver_address_sub)
	protected EditText subDetailAddress;

	@InjectView(R.id.address_sub_clear)
	protected ImageView subDetailClear;

	@InjectView(R.id.deliver_address_user_name)
	protected EasyEditText usernameEditText;

	@InjectView(R.id.deliver_address_phone)
	protected EasyAutoCompleteEditText phone;

	@InjectView(R.id.deliver_address_phone_bk)
	protected EasyEditText phoneBk;

	@InjectView(R.id.deliver_address_phone_bk_layout)
	protected View phoneBkLayout;

	@InjectView(R.id.deliver_address_phone_bk_icon)
	protected View phoneBkIconView;

	@InjectView(R.id.deliver_address_tag)
	protected TextView addressTag;

	@InjectView(R.id.deliver_address_tag_icon)
	protected View addressTagIcon;

	@InjectView(R.id.male)
	protected CheckBox maleCheckBox;

	@InjectView(R.id.female)
	protected CheckBox femaleCheckBox;

	@InjectView(R.id.add_detail_address_pop)
	protected View addDetailAddressPop;

	protected boolean firstLoad = true;

	/**
	 * Location of the chosen point. It is seeded from the edited address, replaced by
	 * AddressEvent, and copied into the built address only when non-empty.
	 */
	private String geoHash;
	/**
	 * Whether the selected location is a custom POI
	 */
	private boolean customPoi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateTitle();
		// The listener and pre-fill code below dereference the view fields, so it has to stay
		// after the layout is set.
		setContentView(R.layout.activity_edit_deliver_address);

		// Seeding the location state here lets an edited address keep its geohash and customPoi
		// when it is rebuilt without a new location being picked.
		if (deliverAddress != null) {
			geoHash = deliverAddress.getGeoHash();
			customPoi = deliverAddress.isCustomPoi();
		}

		submit.setOnClickListener(new SubmitClickListener(this));
		phoneBkIconView.setOnClickListener(new PhoneBkClickListener(this));
		addressTagIcon.setOnClickListener(new TagClickListener(this));
		mAddress.setOnClickListener(new AddressClickListener(this));

		setupGenderBoxes();
		bindDetailListeners();

		if (deliverAddress != null) {
			usernameEditText.setText(deliverAddress.getName());
			showAddress();
			phone.setText(deliverAddress.getPhone());
			// When a backup phone is stored, its row is shown and the icon is hidden; otherwise
			// both keep their layout defaults.
			if (!TextUtils.isEmpty(deliverAddress.getPhoneBak())) {
				phoneBk.setText(deliverAddress.getPhoneBak());
				phoneBkLayout.setVisibility(View.VISIBLE);
				phoneBkIconView.setVisibility(View.GONE);
			}

			AddressTagUtils.showTag(addressTag, deliverAddress.getTagName());
		}

		KeyboardUtils.showKeyboard(getActivity(), usernameEditText);

		setupPhoneSuggestions();

	}

	private void bindDetailListeners() {
		subDetailAddress.setOnFocusChangeListener(new DetailFocusListener(this));
		subDetailAddress.addTextChangedListener(new DetailTextWatcher(this));
		subDetailClear.setOnClickListener(new DetailClearListener(this));
	}

	private void setupGenderBoxes() {
		// Each gender box gets 12dp added to its left padding, and the other three paddings are
		// left as they were.
		maleCheckBox.setPadding(
				maleCheckBox.getPaddingLeft() + DisplayUtils.dp2px(this, 12f), maleCheckBox.getPaddingTop(),
				maleCheckBox.getPaddingRight(), maleCheckBox.getPaddingBottom());
		femaleCheckBox.setPadding(
				femaleCheckBox.getPaddingLeft() + DisplayUtils.dp2px(this, 12f),
				femaleCheckBox.getPaddingTop(), femaleCheckBox.getPaddingRight(),
				femaleCheckBox.getPaddingBottom());
		maleCheckBox.setOnClickListener(new MaleClickListener(this));
		femaleCheckBox.setOnClickListener(new FemaleClickListener(this));
		if (deliverAddress != null) {
			applyGender(deliverAddress.getGender());
		}
	}

	/**
	 * Requires a non-null deliverAddress. Without a geohash, both address fields are set to empty
	 * text instead of the stored values.
	 */
	protected void showAddress() {
		mAddress.setText(deliverAddress.hasGeohash() ? deliverAddress.getAddress() : "");
		subDetailAddress.setText(deliverAddress.hasGeohash() ? deliverAddress.getAddressDetail() : "");
	}

	private void setupPhoneSuggestions() {

		// Offers the session's own phone as the single suggestion, and only when that phone is not
		// blank. With a threshold of 1, the dropdown can appear after one typed character, offset
		// 10dp horizontally and 0dp vertically.
		if (StringUtils.isNotBlank(userSession.getPhone())) {
			final String[] suggestions = new String[]{userSession.getPhone()};
			ArrayAdapter<String> autoCompleteAdapter =
					new ArrayAdapter<String>(getContext(), R.layout.simple_dropdown_item, suggestions);
			phone.getEditText().setAdapter(autoCompleteAdapter);
			phone.getEditText().setThreshold(1);
			phone.getEditText().setDropDownHorizontalOffset(DisplayUtils.dp2px(getContext(), 10f));
			phone.getEditText().setDropDownVerticalOffset(DisplayUtils.dp2px(getContext(), 0f));
			phone.getEditText().setOnTouchListener(new PhoneTouchListener(this));
			phone.getEditText().setOnItemSelectedListener(new PhoneItemSelectListener(this));
		}
	}

	private void applyGender(Gender gender) {
		// Both boxes are cleared first, so at most one ends up checked; any gender other than MALE
		// or FEMALE leaves both unchecked.
		maleCheckBox.setChecked(false);
		femaleCheckBox.setChecked(false);

		if (gender == Gender.MALE) {
			maleCheckBox.setChecked(true);
		} else if (gender == Gender.FEMALE) {
			femaleCheckBox.setChecked(true);
		}
	}

	/**
	 * Returns null when validation fails. If neither gender box is checked, no gender is set.
	 * customPoi is only copied together with a non-empty geoHash, so an address without a location
	 * carries neither value.
	 */
	public DeliverAddress buildAddress() {
		DeliverAddress point = new DeliverAddress();

		point.setName(usernameEditText.getTextString().trim());

		if (maleCheckBox.isChecked()) {
			point.setGender(Gender.MALE);
		} else if (femaleCheckBox.isChecked()) {
			point.setGender(Gender.FEMALE);
		}

		point.setAddress(mAddress.getText().toString().trim());
		point.setAddressDetail(subDetailAddress.getText().toString().trim());
		point.setPhone(phone.getTextString().trim());
		point.setPhoneBak(phoneBk.getTextString().trim());
		point.setTagName(addressTag.getText().toString().trim());
		if (!TextUtils.isEmpty(geoHash)) {
			point.setGeoHash(geoHash);
			point.setIsCustomPoi(customPoi);
		}

		if (!validateAddress(point)) {
			return null;
		}

		return point;
	}

	public boolean validateAddress(DeliverAddress point) {
		// A null point yields false without calling validate; otherwise the result of
		// point.validate is returned, with AddressValidateCallback passed into it.
		return point != null && point.validate(new AddressValidateCallback(this));
	}

	public void onEvent(AddressEvent event) {
		// Events whose address or simple address is null are ignored. Otherwise the address text,
		// geohash, detail text and customPoi are replaced, the cursor moves to the end of the
		// detail field, and the keyboard opens on that field.
		if (event != null && event.getAddress() != null && event.getAddress().getSimpleAddress() != null) {
			mAddress.setText(event.getAddress().getSimpleAddress());
			geoHash = event.getAddress().getGeoHash();
			subDetailAddress.setText(event.getAddress().getShortAddress());
			subDetailAddress.setSelection(subDetailAddress.getText().toString().length());
			subDetailAddress.requestFocus();
			KeyboardUtils.showKeyboard(getActivity(), subDetailAddress);
			customPoi = event.isCustomPoi();
			showDetailPopup();
		}
	}

	private void showDetailPopup() {
		addDetailAddressPop.setVisibility(View.VISIBLE);

		// Schedules HidePopupRunnable on the popup view 3000 ms after it is made visible.
		addDetailAddressPop.postDelayed(new HidePopupRunnable(this), 3000);
	}

	private void updateTitle() {
		if (deliverAddress == null) {
			setTitle(R.string.add_new_deliver_address);
		} else {
			setTitle(R.string.modify_deliver_address);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The delete item appears only for an existing address whose session does not disable
		// deletion. It uses item id 0, which onOptionsItemSelected checks for.
		if (deliverAddress != null && !userSession.isDeleteDisabled()) {
			final MenuItem item = menu.add(Menu.NONE, 0, Menu.NONE, R.string.del);
			item.setIcon(R.drawable.address_icon_delete);
			MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true marks the delete selection as handled, so the superclass does not see it.
		if (item.getItemId() == 0 && deliverAddress != null) {
			confirmDelete(deliverAddress);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	protected void confirmDelete(final DeliverAddress deliverAddress) {
		// The dialog title reads "Delete address", the message asks to confirm deleting this
		// delivery address, and the buttons read "Cancel" and "OK". DeleteConfirmListener receives
		// the address to remove.
		new DialogBuilder(this).title("删除地址").message("确定删除该收货地址？").negativeText("取消").positiveText("确定").callback(new DeleteConfirmListener(this, deliverAddress))
				.show();
	}

	protected void deleteAddress(DeliverAddress address, retrofit.a<Response> callback) {
		// The delete request is keyed by the session user id and the address id; the outcome goes
		// to the given callback.
		addressService.deleteAddress(userSession.getUserId(), address.getId(), callback);
	}

	/**
	 * There are four outcomes. A null (invalid) address just finishes. In add mode it creates the
	 * address. An edited address whose content equals the original finishes without a request.
	 * Otherwise the original id is copied onto the new address and it is updated.
	 */
	private void saveAddress(DeliverAddress address) {
		if (address == null) {
			finish();
		} else if (deliverAddress == null) {
			createAddress(address);
		} else {
			if (address.contentEquals(deliverAddress)) {
				finish();
			} else {
				address.setId(deliverAddress.getId());
				updateAddress(address);
			}
		}
	}

	public void createAddress(DeliverAddress address) {
		AddressCallback2<DeliverAddress> callback = new CreateCallback(this);
		// Logged-in users go to the per-user endpoint and guests to the guest endpoint, each
		// receiving a fresh AddressRequest.
		if (userSession.isLogin()) {
			addressService.addAddress(userSession.getUserId(), new AddressRequest(address), callback.asCallback());
		} else {
			addressService.addGuestAddress(new AddressRequest(address), callback.asCallback());
		}
	}

	public void updateAddress(DeliverAddress address) {
		// The id is read from the passed address, so the caller must have set it; saveAddress
		// copies it from deliverAddress.
		int id = address.getId();
		AddressCallback2<DeliverAddress> callback = new UpdateCallback(this);
		if (userSession.isLogin()) {
			addressService.updateAddress(userSession.getUserId(), id, new AddressRequest(address),
					callback.asCallback());
		} else {
			addressService.updateGuestAddress(id, new AddressRequest(address), callback.asCallback());
		}
	}

	public void onEvent(AddressUpdatedEvent event) {
		// Closes the screen only when the event carries a non-null address.
		if (event != null && event.getAddress() != null) {
			finish();
		}
	}

	public void onEvent(AddressSelectedEvent event) {
		// Same rule as the update event: a selected address with a non-null value finishes the
		// screen.
		if (event != null && event.getAddress() != null) {
			finish();
		}
	}

}
