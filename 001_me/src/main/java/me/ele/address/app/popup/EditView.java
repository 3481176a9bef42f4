/*
 * Renders and drives the add/edit delivery-address form inside a popup-style view: it looks up
 * every widget once, wires click, touch, focus and text listeners, and hands user actions to the
 * object returned by v(). Form state lives in the widgets themselves, and the gender choice is
 * also kept as a tag on the gender group, so methods such as collectAddress, isSubmittable and
 * buildSourceCode read the current values straight from the views. Prefill paths (fillAddress,
 * bindRecommend, showAddressInfo, setAirportMode) write into the same widgets and then refresh the
 * submit button. Optional contact and phone dropdowns are built per call from a list and shown
 * only while the related fields are empty.
 */
package me.ele.address.app.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import java.util.List;

import me.ele.R;
import me.ele.address.entity.ReceiverInfo;
import me.ele.address.util.AddressConfig;
import me.ele.address.util.AddressTextWatcher;
import me.ele.address.util.ElderDensityUtils;
import me.ele.address.util.PhoneNumberWatcher;
import me.ele.address.widget.TextRecognitionView;
import me.ele.address.widget.VerifyView;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.airport.AirportPoi;
import me.ele.component.airport.AoiInfo;
import me.ele.design.loading.AlscLoadingView;
import me.ele.service.booking.model.DeliverAddress;

/**
 * Form view for one address; each widget field below is assigned once in initViews and is never
 * reassigned, so every other method relies on the constructor having run first.
 */
public class EditView extends BaseView<EditPresenter> implements View.OnClickListener, View.OnTouchListener {
    private View shadowLayout;
    private TextView titleText;
    private View deleteLayout;
    private View backLayout;
    private View closeLayout;
    private View loadingLayout;
    private AlscLoadingView loadingView;
    private NestedScrollView scrollView;
    private TextRecognitionView recognitionView;
    private View addressLayout;
    private TextView addressNameText;
    private TextView addressDetailText;
    private TextView addressNoteText;
    private View houseNumberLayout;
    private EditText houseNumberEdit;
    private View clearHouseNumberLayout;
    private View airportLayout;
    private View airportValueLayout;
    private TextView airportAreaText;
    private RadioGroup tagGroup;
    private RadioButton homeRadio;
    private RadioButton companyRadio;
    private RadioButton schoolRadio;
    private RadioButton sebRadio;
    private EditText personNameEdit;
    private View cleanPersonLayout;
    private RadioGroup genderGroup;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private EditText phoneEdit;
    private View cleanPhoneLayout;
    private VerifyView phoneVerifyView;
    /**
     * Tip shown under the contact fields when bindRecommend receives non-empty recText; it is
     * hidden on the first edit of a prefilled name or phone.
     */
    protected TextView autoFillTipText;
    private Button submitButton;
    private TextView phoneAreaCodeText;
    private View areaCodeView;

    /**
     * Order matters: the layout must be inflated before initViews can find widgets, and
     * setListeners and bindPhoneVerify both dereference fields that initViews assigns.
     */
    public EditView(Activity context, EditPresenter presenter) {
        super(context, presenter);

        setContentView(R.layout.address_activity_edit_popup);

        initViews();
        setListeners();
        bindPhoneVerify();
    }

    /**
     * Looks up each widget by id from the inflated layout; the casts assume the layout declares
     * these ids with matching widget types.
     */
    private void initViews() {
        shadowLayout = findViewById(R.id.layout_shadow);
        titleText = (TextView) findViewById(R.id.tv_title);
        deleteLayout = findViewById(R.id.layout_delete);
        backLayout = findViewById(R.id.layout_back);
        closeLayout = findViewById(R.id.layout_close);

        loadingLayout = findViewById(R.id.layout_loading);
        loadingView = (AlscLoadingView) findViewById(R.id.view_loading);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);

        recognitionView = (TextRecognitionView) findViewById(R.id.text_recognition);

        addressLayout = findViewById(R.id.layout_address);
        addressNameText = (TextView) findViewById(R.id.tv_address_name);
        addressDetailText = (TextView) findViewById(R.id.tv_address_detail);
        addressNoteText = (TextView) findViewById(R.id.tv_address_note);

        houseNumberLayout = findViewById(R.id.layout_house_number);
        houseNumberEdit = (EditText) findViewById(R.id.edt_house_number);
        clearHouseNumberLayout = findViewById(R.id.layout_clear_house_number);

        airportLayout = findViewById(R.id.layout_airport);
        airportValueLayout = findViewById(R.id.layout_airport_value);
        airportAreaText = (TextView) findViewById(R.id.tv_airport_area);

        tagGroup = (RadioGroup) findViewById(R.id.rg_group_tag);
        homeRadio = (RadioButton) findViewById(R.id.rbtn_home);
        companyRadio = (RadioButton) findViewById(R.id.rbtn_company);
        schoolRadio = (RadioButton) findViewById(R.id.rbtn_school);
        sebRadio = (RadioButton) findViewById(R.id.rbtn_seb);

        personNameEdit = (EditText) findViewById(R.id.edt_person_name);
        cleanPersonLayout = findViewById(R.id.layout_clean_person);
        genderGroup = (RadioGroup) findViewById(R.id.rtb_group_gender);
        maleRadio = (RadioButton) findViewById(R.id.rbtn_male);
        femaleRadio = (RadioButton) findViewById(R.id.rbtn_female);

        phoneEdit = (EditText) findViewById(R.id.edt_address_phone);
        cleanPhoneLayout = findViewById(R.id.layout_clean_phone);
        phoneVerifyView = (VerifyView) findViewById(R.id.verify_phone_view);
        autoFillTipText = (TextView) findViewById(R.id.auto_fill_contact_tip);

        submitButton = (Button) findViewById(R.id.btn_submit);
        phoneAreaCodeText = (TextView) findViewById(R.id.tv_phone_areaCode);
        areaCodeView = findViewById(R.id.tv_areaCode);
    }

    /**
     * Starts the loading animation and attaches every listener; the four tag radios and two gender
     * radios share this class's onTouch so that an already checked option can be unchecked.
     */
    private void setListeners() {
        loadingView.playAnimation();

        shadowLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

        // Each method reference below only forwards the event to the matching v() call, keeping
        // form logic out of this view.
        recognitionView.setRecognitionListener(this::onRecognizedText);

        addressLayout.setOnClickListener(this::onAddressClick);

        houseNumberEdit.setOnClickListener(this::onHouseNumberClick);

        airportValueLayout.setOnClickListener(this::onAirportClick);

        personNameEdit.setOnClickListener(this::onPersonNameClick);
        phoneEdit.setOnClickListener(this::onPhoneClick);
        submitButton.setOnClickListener(this::onSubmitClick);
        areaCodeView.setOnClickListener(this::onNavigationClick);

        // Each editable field gets a clear button whose visibility follows the field's text and
        // focus.
        bindClearButton(houseNumberEdit, clearHouseNumberLayout);
        bindClearButton(personNameEdit, cleanPersonLayout);
        bindClearButton(phoneEdit, cleanPhoneLayout);

        tagGroup.setOnCheckedChangeListener(this::onTagChecked);
        homeRadio.setOnTouchListener(this);
        companyRadio.setOnTouchListener(this);
        schoolRadio.setOnTouchListener(this);
        sebRadio.setOnTouchListener(this);

        genderGroup.setOnCheckedChangeListener(this::onGenderChecked);
        maleRadio.setOnTouchListener(this);
        femaleRadio.setOnTouchListener(this);

        // Replacing the key listener limits typed input to the ten digits and asks for a
        // phone-style keyboard; pasted text is still subject to this filter.
        phoneEdit.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return "0123456789".toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });
    }

    private void onRecognizedText(String text) {
        v().searchPoi(text);
    }

    private void onAddressClick(View view) {
        v().onAddressClick();
    }

    private void onHouseNumberClick(View view) {
        v().onHouseNumberClick();
    }

    private void onAirportClick(View view) {
        v().openAirportPicker();
    }

    private void onPersonNameClick(View view) {
        v().onContactsClick();
    }

    private void onPhoneClick(View view) {
        v().onPhoneClick();
    }

    private void onSubmitClick(View view) {
        v().onSubmitClick();
    }

    private void onNavigationClick(View view) {
        v().onCountryCodeClick();
    }

    /**
     * Reports the selected tag as a code from 0 to 4: home 1, company 2, school 3, seb 4, and 0
     * for anything else, including the -1 id a RadioGroup passes when clearCheck() empties it.
     */
    private void onTagChecked(RadioGroup radioGroup, int id) {
        v().trackTagChecked();

        int tagCode = 0;
        if (id == R.id.rbtn_home) {
            tagCode = 1;
        } else if (id == R.id.rbtn_company) {
            tagCode = 2;
        } else if (id == R.id.rbtn_school) {
            tagCode = 3;
        } else if (id == R.id.rbtn_seb) {
            tagCode = 4;
        }

        // For example checking the company radio sends label "2"; clearing the group sends label
        // "0".
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(getContext()), "click_label",
                v().buildEventParams().putParam("label", Integer.toString(tagCode)).build(),
                new SpmParams(UTTrackerUtil.getB(getContext()), "label", 1));
    }

    /**
     * Keeps the chosen gender as a tag keyed by the group's own id so getGender can read it later
     * without mapping button ids again; any other id, such as -1 after clearCheck(), stores null.
     */
    private void onGenderChecked(RadioGroup radioGroup, int id) {
        int genderCode = 0;
        if (id == R.id.rbtn_male) {
            // Gender code 1 for male and 2 for female is only used in the tracking event below;
            // the stored value is the enum.
            genderGroup.setTag(R.id.rtb_group_gender, DeliverAddress.Gender.MALE);
            genderCode = 1;
        } else if (id == R.id.rbtn_female) {
            genderGroup.setTag(R.id.rtb_group_gender, DeliverAddress.Gender.FEMALE);
            genderCode = 2;
        } else {
            genderGroup.setTag(R.id.rtb_group_gender, null);
        }

        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(getContext()), "click_Gender",
                v().buildEventParams().putParam("gender", Integer.toString(genderCode)).build(),
                new SpmParams(UTTrackerUtil.getB(getContext()), "Gender", 1));
    }

    /**
     * Returns the address detail text view to callers despite the method name; it performs no
     * lifecycle work.
     */
    public View onStart() {
        return addressDetailText;
    }

    /**
     * Returns the address row view; no lifecycle work is done here.
     */
    public View onResume() {
        return addressLayout;
    }

    /**
     * Returns the form's scroll container; no lifecycle work is done here.
     */
    public NestedScrollView onPause() {
        return scrollView;
    }

    public TextView getAddressNoteText() {
        return addressNoteText;
    }

    public EditText getHouseNumberEdit() {
        return houseNumberEdit;
    }

    public EditText getPersonNameEdit() {
        return personNameEdit;
    }

    public EditText getPhoneEdit() {
        return phoneEdit;
    }

    /**
     * Returns the phone area code text view; no lifecycle work is done here.
     */
    public TextView onStop2() {
        return phoneAreaCodeText;
    }

    /**
     * Mode 0 shows the close button and hides back; every other value does the reverse, so the two
     * are never visible together.
     */
    public void setHeaderMode(int mode) {
        if (mode == 0) {
            backLayout.setVisibility(View.GONE);
            closeLayout.setVisibility(View.VISIBLE);
        } else {
            backLayout.setVisibility(View.VISIBLE);
            closeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Edit mode also shows delete and back, but add mode leaves header and delete visibility as
     * they were, so setHeaderMode decides them in that case.
     */
    public void setEditMode(boolean isEditMode) {
        if (isEditMode) {
            backLayout.setVisibility(View.VISIBLE);
            closeLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
        }

        if (isEditMode) {
            titleText.setText(R.string.address_title_modify_address);

            // In edit mode the form stays hidden behind the loading view until fillAddress hides
            // loading and shows the scroll view.
            loadingView.playAnimation();
            loadingLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            titleText.setText(R.string.address_title_add_address);

            loadingView.cancelAnimation();
            loadingLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches the form between normal, seb and airport layouts: airport shows the airport row,
     * seb or airport hides the house number row, and seb swaps the three ordinary tag radios for
     * the seb radio alone.
     */
    public void setAirportMode(boolean isSeb, boolean isAirport) {
        airportLayout.setVisibility(isAirport ? View.VISIBLE : View.GONE);
        houseNumberLayout.setVisibility(isSeb || isAirport ? View.GONE : View.VISIBLE);

        homeRadio.setVisibility(isSeb ? View.GONE : View.VISIBLE);
        companyRadio.setVisibility(isSeb ? View.GONE : View.VISIBLE);
        schoolRadio.setVisibility(isSeb ? View.GONE : View.VISIBLE);
        sebRadio.setVisibility(isSeb ? View.VISIBLE : View.GONE);

        // The previous selection is read before clearCheck so it can be restored; for example home
        // checked and isSeb false ends with home checked again, while seb checked and isSeb false
        // ends with no tag checked. Ids above 0 exclude the -1 that means none.
        final int checkedTagId = tagGroup.getCheckedRadioButtonId();
        tagGroup.clearCheck();
        // Seb mode forces the seb tag and empties the house number, since that row is hidden in
        // this mode.
        if (isSeb) {
            tagGroup.check(R.id.rbtn_seb);

            houseNumberEdit.setText("");
        } else if (checkedTagId > 0 && checkedTagId != R.id.rbtn_seb) {
            tagGroup.check(checkedTagId);
        }

        // A null v() is treated as an empty selectFrom, which still leads to the delayed focus
        // below.
        final String selectFrom = v() != null ? ((EditPresenter) v()).selectFrom : "";
        // When selectFrom is exactly "8" the automatic focus and keyboard step is skipped.
        boolean isShowKeyboard = "8".equals(selectFrom);
        if (!isShowKeyboard) {
            // Posted with a 100 ms delay on the UI handler; the focus target is the first visible
            // field: the person name when the house number row is hidden, otherwise the house
            // number.
            MainHandler2.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    EditText editText = null;
                    if (isSeb || isAirport) {
                        editText = personNameEdit;
                    } else {
                        editText = houseNumberEdit;
                    }
                    if (editText != null && editText.requestFocus()) {
                        if (editText.getText() != null) {
                            // Puts the cursor after any existing text; an empty field gives
                            // position 0.
                            editText.setSelection(Math.max(0, editText.getText().length()));
                        }

                        InputMethodManager methodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (methodManager != null) {
                            methodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                }
            }, 100);
        }

        // Visibility changes can make a different address source apply, so the submit button state
        // is recomputed.
        refreshSubmitButton();
    }

    /**
     * Builds a dropdown of suggested contacts for the name field and hooks it to the name field's
     * touch and text events; an empty or null list leaves the field untouched. Popup width is
     * 566/750 of the screen width, multiplied before dividing, so 1080 px gives 611280 / 750,
     * truncated to 815 px.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showContactPopup(final List<ReceiverInfo.Contact> contactList) {
        int width = getResources().getDisplayMetrics().widthPixels * 566 / 750;
        if (CollectionUtils2.isCollectionNotEmpty(contactList)) {
            View contactView = getLayoutInflater().inflate(R.layout.address_popup_address_contact_phone, null, false);
            final PopupWindow popupWindow = new PopupWindow(contactView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Outside touches dismiss the popup; tapping the popup's root view also dismisses it
            // through dismissPopup.
            popupWindow.setOutsideTouchable(true);
            contactView.setOnClickListener(view -> dismissPopup(popupWindow, view));

            final LinearLayout layoutItem = contactView.findViewById(R.id.layout_item);
            for (int index = 0; index < contactList.size(); index++) {
                // Dividers go only between items: three contacts produce item, line, item, line,
                // item. Each line is 1 px high with 16 dp side margins.
                if (index > 0) {
                    View line = new View(getContext());
                    LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    lineLayoutParams.leftMargin = ElderDensityUtils.dpToPx(getContext(), 16);
                    lineLayoutParams.rightMargin = ElderDensityUtils.dpToPx(getContext(), 16);
                    line.setLayoutParams(lineLayoutParams);
                    int lineColor = Color.parseColor("#333333");
                    line.setBackgroundColor(lineColor);
                    layoutItem.addView(line);
                }
                final int finalIndex = index;
                final ReceiverInfo.Contact contact = contactList.get(finalIndex);
                View itemView = getLayoutInflater().inflate(R.layout.address_item_popup_contact, layoutItem, false);
                final TextView nameText = itemView.findViewById(R.id.tv_name);
                TextView phoneText = itemView.findViewById(R.id.tv_phone);
                // In elder mode the name column is capped at 50 dp so the phone number keeps room
                // in the row.
                if (ElderDensityUtils.isElderModeEnabled()) {
                    nameText.setMaxWidth(ElderDensityUtils.dpToPx(getContext(), 50));
                }
                final String name = contact.getName();
                final String phone = contact.getShowPhone();
                nameText.setText(name);
                phoneText.setText(phone);
                layoutItem.addView(itemView);

                // The captured index is zero-based; onContactItemClick reports it as index + 1.
                itemView.setOnClickListener(view -> onContactItemClick(name, phone, finalIndex, popupWindow, view));
            }

            // This replaces any earlier touch listener on the name field, and each call also adds
            // another text watcher, so both triggers reopen the dropdown via showContactRecommend.
            personNameEdit.setOnTouchListener((view, motionEvent) -> onPersonNameTouch(popupWindow, contactList, view, motionEvent));
            personNameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    showContactRecommend(popupWindow, contactList);
                }
            });
        }
    }

    /**
     * Dismisses only if currently showing, so repeated taps are harmless.
     */
    private static void dismissPopup(PopupWindow popupWindow, View view) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Fills both name and phone from the tapped contact, places the cursor after the name, calls
     * finish(), then closes the dropdown; the click is tracked first with the one-based position.
     */
    private void onContactItemClick(String name, String phone, int finalIndex, PopupWindow popupWindow, View view) {
        UTTrackerUtil.trackClick(v().getPageName(), "click_Recommendedcontact",
                v().buildEventParams()
                        .putParam("name", name)
                        .putParam("phone", phone)
                        .build(),
                new SpmParams(v().getSpmb(), "Recommendedcontact", finalIndex + 1));

        // Setting the name text fires the name field's watchers, including the dropdown watcher,
        // which is skipped here because the popup is still showing and the name is no longer
        // empty.
        personNameEdit.setText(name);
        personNameEdit.setSelection(name.length());
        phoneEdit.setText(phone);

        finish();

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Opens the dropdown on finger-up and schedules a scroll to the bottom; returning false leaves
     * normal EditText touch handling, such as cursor placement and focus, in place.
     */
    private boolean onPersonNameTouch(PopupWindow popupWindow, List contactList, View view,
                                      MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            showContactRecommend(popupWindow, contactList);
        }
        postScrollToBottom();
        return false;
    }

    /**
     * Shows the dropdown only when it is not already showing and both name and phone are blank
     * after trimming, so a user who has typed either field sees no suggestions. It anchors under
     * the name field shifted 28 px up and logs one exposure per contact with positions 1 to n.
     */
    private void showContactRecommend(PopupWindow popupWindow, List<ReceiverInfo.Contact> contactList) {
        if (!popupWindow.isShowing() && TextUtils.isEmpty(personNameEdit.getText().toString().trim())
                && TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            popupWindow.showAsDropDown(personNameEdit, 0, -28, Gravity.START | Gravity.BOTTOM);
            for (int index = 0; index < contactList.size(); index++) {
                final ReceiverInfo.Contact contact = contactList.get(index);
                UTTrackerUtil.trackExpo(v().getPageName(), "exposure_Recommendedcontact",
                        v().buildEventParams().putParam("name", contact.getName())
                                .build(),
                        new SpmParams(v().getSpmb(), "Recommendedcontact", index + 1));
            }
        }
    }

    /**
     * Same dropdown construction as showContactPopup, using the phone item layout and the phone
     * field as anchor; an empty or null list does nothing.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showPhonePopup(final List<ReceiverInfo.Contact> phoneList) {
        // Width rule matches the contact popup: 566/750 of the screen width with integer
        // truncation.
        int width = getResources().getDisplayMetrics().widthPixels * 566 / 750;
        if (CollectionUtils2.isCollectionNotEmpty(phoneList)) {
            View contactView = getLayoutInflater().inflate(R.layout.address_popup_address_contact_phone, null, false);
            final PopupWindow popupWindow = new PopupWindow(contactView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            contactView.setOnClickListener(view -> dismissPhonePopup(popupWindow, view));
            final LinearLayout layoutItem = contactView.findViewById(R.id.layout_item);
            for (int index = 0; index < phoneList.size(); index++) {
                if (index > 0) {
                    View line = new View(getContext());
                    LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    lineLayoutParams.leftMargin = ElderDensityUtils.dpToPx(getContext(), 16);
                    lineLayoutParams.rightMargin = ElderDensityUtils.dpToPx(getContext(), 16);
                    line.setLayoutParams(lineLayoutParams);
                    int lineColor = Color.parseColor("#333333");
                    line.setBackgroundColor(lineColor);
                    layoutItem.addView(line);
                }

                final int finalIndex = index;
                final ReceiverInfo.Contact contact = phoneList.get(finalIndex);
                final String phone = contact.getShowPhone();
                View itemView = getLayoutInflater().inflate(R.layout.address_item_popup_phone, layoutItem, false);
                TextView phoneText = itemView.findViewById(R.id.tv_phone);
                phoneText.setText(phone);
                layoutItem.addView(itemView);
                itemView.setOnClickListener(view -> onPhoneItemClick(phone, popupWindow, finalIndex, view));
            }

            // Replaces the phone field's touch listener and adds one more text watcher per call,
            // both leading to showPhoneRecommend.
            phoneEdit.setOnTouchListener((view, motionEvent) -> onPhoneTouch(popupWindow, phoneList, view, motionEvent));
            phoneEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    showPhoneRecommend(popupWindow, phoneList);
                }
            });

        }
    }

    /**
     * Dismisses only a showing popup.
     */
    private static void dismissPhonePopup(PopupWindow popupWindow, View view) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Writes the chosen number into the phone field with the cursor at its end, calls finish(),
     * closes the dropdown, and then tracks the click with the one-based position.
     */
    private void onPhoneItemClick(String phone, PopupWindow popupWindow, int finalIndex, View view) {
        phoneEdit.setText(phone);
        phoneEdit.setSelection(phone.length());

        finish();

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        UTTrackerUtil.trackClick(v().getPageName(), "click_Recommendedphone",
                v().buildEventParams().putParam("phone", phone).build(),
                new SpmParams(v().getSpmb(), "Recommendedphone", finalIndex + 1));
    }

    /**
     * Same pattern as onPersonNameTouch: open on finger-up, schedule a scroll, and return false so
     * the field still handles the touch.
     */
    private boolean onPhoneTouch(PopupWindow popupWindow, List phoneList,
                                 View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            showPhoneRecommend(popupWindow, phoneList);
        }
        postScrollToBottom();
        return false;
    }

    /**
     * Unlike the contact dropdown this checks only the phone field, so suggestions still show when
     * a name is already typed; it anchors under the phone field shifted 30 px up.
     */
    private void showPhoneRecommend(PopupWindow popupWindow, List<ReceiverInfo.Contact> phoneList) {
        if (!popupWindow.isShowing() && TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            popupWindow.showAsDropDown(phoneEdit, 0, -30, Gravity.START | Gravity.BOTTOM);
            for (int index = 0; index < phoneList.size(); index++) {
                final ReceiverInfo.Contact item = phoneList.get(index);
                UTTrackerUtil.trackExpo(v().getPageName(), "exposure_Recommendedphone",
                        v().buildEventParams().putParam("phone", item.getShowPhone())
                                .build(),
                        new SpmParams(v().getSpmb(), "Recommendedphone", 1));
            }
        }
    }

    /**
     * Prefills name, area code and phone from the order only where each value is non-empty, so
     * existing text is kept for missing values.
     */
    public void bindRecommend(ReceiverInfo order) {
        boolean isRecName = false;
        if (!TextUtils.isEmpty(order.recName)) {
            isRecName = true;
            personNameEdit.setText(order.recName);
            personNameEdit.setSelection(order.recName.length());
        }

        if (!TextUtils.isEmpty(order.recAreaCode)) {
            phoneAreaCodeText.setText(order.recAreaCode);
        }

        boolean isRecPhone = false;
        if (!TextUtils.isEmpty(order.recPhone)) {
            isRecPhone = true;
            phoneEdit.setText(order.recPhone);
        }

        // The tip watcher is added after the setText calls above, so the prefill itself does not
        // hide the tip; only a later edit of a prefilled field does.
        if (!TextUtils.isEmpty(order.recText)) {
            autoFillTipText.setVisibility(View.VISIBLE);
            autoFillTipText.setText(order.recText);
            // beforeTextChanged hides the tip on the first change to a watched field; the watcher
            // stays attached but further calls just set GONE again.
            final TextWatcher tipWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    autoFillTipText.setVisibility(View.GONE);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            // Only fields that were actually prefilled are watched, so typing in an empty field
            // leaves the tip visible.
            if (isRecName) {
                personNameEdit.addTextChangedListener(tipWatcher);
            }

            if (isRecPhone) {
                phoneEdit.addTextChangedListener(tipWatcher);
            }
        } else {
            autoFillTipText.setVisibility(View.GONE);
        }
    }

    /**
     * Back, close and the shadow area share one path: finish() is tried first and
     * v().onBackPressed() runs only when it returns false.
     */
    @Override
    public void onClick(View view) {
        if (view == backLayout || view == closeLayout || view == shadowLayout) {
            if(!finish()) {
                v().onBackPressed();
            }
        } else if (view == deleteLayout) {
            UTTrackerUtil.trackClick(UTTrackerUtil.getPage(view), "click_deleteadress", v().buildEventParams().build(),
                    new SpmParams(UTTrackerUtil.getB(view), "deleteadress", 1));
            v().showDeleteDialog();
        }
    }

    /**
     * Loads a saved address into the form and ends the loading state; a null address returns early
     * and leaves the loading view as it was.
     */
    public void fillAddress(DeliverAddress address) {
        if (address == null) {
            return;
        }

        loadingLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);

        // The house number is set first; an seb tag later calls setAirportMode, which empties it
        // again.
        houseNumberEdit.setText(address.getAddressDetail());

        // Without a geohash the name, detail and hint are blanked, which leaves the detail row
        // hidden and the default hint in the house number field.
        if (address.hasGeohash()) {
            showAddressInfo(false, address.getAddress(), address.getAddressFullAddress(), address.getAddressDetailShadingDesc(), false, null);
        } else {
            showAddressInfo(false, "", "", "", false, null);
        }

        personNameEdit.setText(address.getName());
        phoneEdit.setText(address.getPhone());
        phoneAreaCodeText.setText(address.getAreaCode());

        // Clearing first makes an address with no gender end unchecked; the clear also resets the
        // stored gender tag to null through onGenderChecked.
        genderGroup.clearCheck();
        if (address.getGender() == DeliverAddress.Gender.MALE) {
            genderGroup.check(R.id.rbtn_male);
        } else if (address.getGender() == DeliverAddress.Gender.FEMALE) {
            genderGroup.check(R.id.rbtn_female);
        }

        // Clearing before checking means an unknown or absent tag leaves no tag selected.
        tagGroup.clearCheck();

        final DeliverAddress.AddressTag tag = address.getTag();

        if (tag == DeliverAddress.AddressTag.HOME) {
            tagGroup.check(R.id.rbtn_home);
        } else if (tag == DeliverAddress.AddressTag.COMPANY) {
            tagGroup.check(R.id.rbtn_company);
        } else if (tag == DeliverAddress.AddressTag.SCHOOL) {
            tagGroup.check(R.id.rbtn_school);
        } else if (tag == DeliverAddress.AddressTag.SEB) {
            // Seb is not checked directly; setAirportMode switches the radio set, checks seb and
            // moves focus.
            setAirportMode(true, false);
        }
    }

    /**
     * Shows the chosen address and switches between the house number row and the airport row; both
     * branches blank the airport area so a stale area never carries over. The note row and submit
     * state are refreshed afterwards.
     */
    public void showAddressInfo(boolean isAirport, String name, String detail, String gateNumberHint, boolean isNote, String tipTitle) {
        addressNameText.setText(name);
        addressDetailText.setText(detail);
        addressDetailText.setVisibility(TextUtils.isEmpty(detail) ? View.GONE : View.VISIBLE);

        // Airport addresses hide and empty the house number because the airport area picker
        // replaces it.
        if (isAirport) {
            houseNumberLayout.setVisibility(View.GONE);
            houseNumberEdit.setText("");

            airportLayout.setVisibility(View.VISIBLE);

            airportAreaText.setText("");
        } else {
            houseNumberLayout.setVisibility(View.VISIBLE);
            // A server hint takes precedence; an empty or null hint falls back to the fixed
            // default hint text.
            if (!TextUtils.isEmpty(gateNumberHint)) {
                houseNumberEdit.setHint(gateNumberHint);
            } else {
                houseNumberEdit.setHint("填写详细地址，例:1层102室");
            }
            airportLayout.setVisibility(View.GONE);
            airportAreaText.setText("");
        }

        setAddressNote(isNote, tipTitle);

        refreshSubmitButton();
    }

    /**
     * Shows or hides the note; the text is replaced only when the note is shown with a non-empty
     * title, otherwise the previous text is kept.
     */
    public void setAddressNote(boolean isNote, String tipTitle) {
        addressNoteText.setVisibility(isNote ? View.VISIBLE : View.GONE);
        if (isNote && !TextUtils.isEmpty(tipTitle)) {
            addressNoteText.setText(tipTitle);
        }
    }

    public void setAreaCode(String areaCode) {
        phoneAreaCodeText.setText(areaCode);
    }

    public void setAirportArea(String airportArea) {
        airportAreaText.setText(airportArea);
    }

    /**
     * An empty house number without a tip request goes to removeView3 for the house number field;
     * every other case calls finish().
     */
    public void checkHouseNumber(boolean isNeedTip) {
        if (TextUtils.isEmpty(houseNumberEdit.getText()) && !isNeedTip) {
            removeView3(houseNumberEdit);
        } else {
            finish();
        }
    }

    /**
     * Returns true when any of house number, name or phone holds text; the house number is not
     * trimmed, so spaces alone count as content.
     */
    public boolean onDestroy() {
        String houseNumber = houseNumberEdit.getText().toString();
        String personName = personNameEdit.getText().toString().trim();
        String personPhone = phoneEdit.getText().toString().trim();
        return !TextUtils.isEmpty(houseNumber) || !TextUtils.isEmpty(personName) || !TextUtils.isEmpty(personPhone);
    }

    /**
     * Copies the form into the given address object; the house number keeps its spacing while name
     * and phone are trimmed, and tag name and gender may be null when nothing is selected.
     */
    public void collectAddress(DeliverAddress address) {
        address.setAddress(addressNameText.getText().toString().trim());
        address.setAddressFullAddress(addressDetailText.getText().toString().trim());
        address.setAddressDetail(houseNumberEdit.getText().toString());
        address.setTagName(getTagName());
        address.setName(personNameEdit.getText().toString().trim());
        address.setGender(getGender());
        address.setPhone(phoneEdit.getText().toString().trim());
        address.setAreaCode(phoneAreaCodeText.getText().toString());
    }

    /**
     * Maps the checked tag radio to a fixed label string; no selection or any other id gives null.
     */
    private String getTagName() {
        final int id = tagGroup.getCheckedRadioButtonId();

        String tagName = null;
        if (id == R.id.rbtn_home) {
            tagName = "家";
        } else if (id == R.id.rbtn_company) {
            tagName = "公司";
        } else if (id == R.id.rbtn_school) {
            tagName = "学校";
        } else if (id == R.id.rbtn_seb) {
            tagName = "智能柜";
        }
        return tagName;
    }

    /**
     * Reads back the enum stored by onGenderChecked; null means no gender chosen.
     */
    private DeliverAddress.Gender getGender() {
        final Object tag = genderGroup.getTag(R.id.rtb_group_gender);

        return tag != null ? (DeliverAddress.Gender) tag : null;
    }

    /**
     * Uses the lenient check without the length rule, so a 10-digit phone can still show the
     * enabled style.
     */
    public void refreshSubmitButton() {
        if (isSubmittable(false)) {
            if (submitButton != null) {
                submitButton.setBackground(getResources().getDrawable(R.drawable.address_shape_button_enable));
                submitButton.setTextColor(0xffffffff);
            }
        } else {
            if (submitButton != null) {
                submitButton.setBackground(getResources().getDrawable(R.drawable.address_shape_button_light_grey));
                submitButton.setTextColor(0xff999999);
            }
        }
    }

    /**
     * Needs a non-empty address, name and phone. The address comes from the name text when neither
     * AOI info nor a selected POI exists, or from the AOI name when both exist; when only one
     * exists the address is empty and the result is false.
     */
    public boolean isSubmittable(boolean verifyPhoneLength) {
        String address = "";

        if (v().getAoiInfo() == null && v().getSelectedPoi() == null && addressNameText != null) {
            address = addressNameText.getText().toString().trim();
        } else if (v().getAoiInfo() != null && v().getSelectedPoi() != null) {
            address = v().getAoiInfo().getAoiName();
        }

        if (personNameEdit != null && phoneEdit != null) {
            final String name = personNameEdit.getText().toString().trim();
            final String phone = phoneEdit.getText().toString().trim();

            // With verifyPhoneLength true the trimmed phone must be exactly 11 characters, for
            // example "1380013800" with 10 digits fails while the same number with one more digit
            // passes.
            return !TextUtils.isEmpty(address) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)
                    && !(verifyPhoneLength && phone.length() != 11);
        }

        // Reached only if the name or phone field was never found.
        return false;
    }

    /**
     * Keeps the clear button in step with the field and refreshes the submit button on every text
     * change.
     */
    private void bindClearButton(final EditText editText, final View clearLayout) {
        editText.addTextChangedListener(new AddressTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The button is hidden as soon as the field empties, but is shown for new text
                // only while the field has focus, so programmatic prefills into an unfocused field
                // leave it hidden.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    clearLayout.setVisibility(View.GONE);
                } else {
                    if (editText.hasFocus()) {
                        clearLayout.setVisibility(View.VISIBLE);
                    }
                }
                refreshSubmitButton();
            }
        });

        // On focus gain the button appears only if text exists; losing focus always hides it.
        editText.setOnFocusChangeListener((view, b) -> updateClearVisibility(editText, clearLayout, view, b));
        clearLayout.setOnClickListener(view -> clearText(editText, clearLayout, view));
    }

    private static void updateClearVisibility(EditText editText, View clearLayout, View view, boolean b) {
        String text = editText.getText().toString();
        if (b && !TextUtils.isEmpty(text)) {
            clearLayout.setVisibility(View.VISIBLE);
        } else {
            clearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Setting empty text also triggers the watcher above, which hides the button again and
     * refreshes the submit state.
     */
    private static void clearText(EditText editText, View clearLayout, View view) {
        editText.setText("");
        clearLayout.setVisibility(View.GONE);
    }

    /**
     * Shared touch handler for the tag and gender radios that adds tap-to-uncheck and blocks
     * manual selection of the seb radio.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Every touch on the seb radio is consumed, so it can only be checked in code; finger-up
        // shows a toast instead.
        if (view.getId() == R.id.rbtn_seb) {
            if (action == MotionEvent.ACTION_UP) {
                showToast(R.string.address_seb_clk_message);
            }
            return true;
        }

        // Tapping an already checked radio is turned into ACTION_CANCEL before the button sees it,
        // which releases its pressed state without toggling, and then clearCheck empties the
        // group; that fires the group listener with -1.
        if (action == MotionEvent.ACTION_UP) {
            final RadioButton checkButton = (RadioButton) view;
            final RadioGroup checkGroup = (RadioGroup) view.getParent();
            if (checkButton.isChecked()) {
                motionEvent.setAction(MotionEvent.ACTION_CANCEL);

                checkButton.onTouchEvent(motionEvent);
                checkGroup.clearCheck();
                return true;
            }
        }
        // Returning false for unchecked radios leaves standard selection to the RadioButton.
        return false;
    }

    /**
     * Phone verification is attached only when the config flag is on; otherwise the phone field
     * gets no verification watcher.
     */
    private void bindPhoneVerify() {
        if (!AddressConfig.getInstance().isEditVerifyPhoneEnabled()) {
            return;
        }

        phoneEdit.addTextChangedListener(new PhoneNumberWatcher(v().getLifecycle(), phoneVerifyView, v().bizScene, phoneAreaCodeText));
    }

    /**
     * The 200 ms delay lets the keyboard or popup appear and layout settle before scrolling.
     */
    private void postScrollToBottom() {
        postDelayed(this::scrollToBottom, 200);
    }

    /**
     * Uses the scroll view's own measured height as the target y, which is at least as far as the
     * visible bottom.
     */
    private void scrollToBottom() {
        scrollView.smoothScrollTo(0, scrollView.getMeasuredHeight());
    }

    /**
     * Builds a semicolon-separated list of which fields are filled: 1 address, 2 name, 3 phone, 4
     * house number, 5 tag, 6 address present with defSelectFrom "5" or "6". For example only name
     * and phone filled gives "2;3", and nothing filled gives "0".
     */
    public String buildSourceCode(AoiInfo aoi, AirportPoi airport, String defSelectFrom) {
        StringBuilder source = new StringBuilder();

        // Address resolution matches isSubmittable but uses the passed AOI and airport: both null
        // uses the name text, both present uses the AOI name, one present yields empty.
        String address = "";
        if (aoi == null && airport == null && addressNameText != null) {
            address = addressNameText.getText().toString().trim();
        } else if (aoi != null && airport != null) {
            address = aoi.getAoiName();
        }

        if (!TextUtils.isEmpty(address)) {
            source.append("1");
        }

        if (personNameEdit != null && !TextUtils.isEmpty(personNameEdit.getText().toString().trim())) {
            appendSeparator(source);
            source.append("2");
        }

        if (phoneEdit != null && !TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            appendSeparator(source);
            source.append("3");
        }

        if (houseNumberEdit != null && !TextUtils.isEmpty(houseNumberEdit.getText().toString().trim())) {
            appendSeparator(source);
            source.append("4");
        }

        if (!TextUtils.isEmpty(getTagName())) {
            appendSeparator(source);
            source.append("5");
        }

        // Code 6 depends on the same address as code 1, so it never appears without 1.
        if (!TextUtils.isEmpty(address) && ("5".equals(defSelectFrom) || "6".equals(defSelectFrom))) {
            appendSeparator(source);
            source.append("6");
        }

        // An empty result becomes "0" so callers always receive a non-empty code.
        if (source.length() <= 0) {
            source.append("0");
        }
        return source.toString();
    }

    /**
     * Adds ";" only after existing content, so the result never begins with a separator.
     */
    private void appendSeparator(StringBuilder builder) {
        if (builder != null && builder.length() > 0) {
            builder.append(";");
        }
    }
}
