/*
 * Screen for changing an order's phone number. onCreate fills the editor from the phone_number
 * extra and, when the account has a phone, offers that phone in a drop-down. When the screen is
 * opened from order detail, it also loads the order and locks the form if the server reports alert
 * text or an already modified number. submit validates the text and sends a PHONENUMBER update; it
 * closes on success and locks the form on any failure. The address-book row opens the contacts
 * picker, and onActivityResult puts the picked number into the editor.
 */
package me.ele.order.ui.modify;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.regex.Pattern;

import javax.inject.Inject;

import me.ele.ApiError;
import me.ele.Callback2;
import me.ele.CallbackEventA;
import me.ele.CallbackEventD;
import me.ele.DisplayUtils;
import me.ele.ExtraKey;
import me.ele.ResultCallback;
import me.ele.StringUtils2;
import me.ele.UserService;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.EasyAutoCompleteEditText;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.api.ModifyOrderApi;
import me.ele.order.biz.model.OrderStatus3;
import me.ele.service.InputChecker;

public class ModifyPhoneActivity extends ContentLoadingActivity {
    public static final String FROM_ORDER_DETAIL = "fromOrderDetail";
    public static final String ORDER_ID = "order_id";
    public static final String PHONE_NUMBER = "phone_number";
    /**
     * Request code for the contacts picker. onClickAddressBook and onActivityResult both use the
     * literal 1, so the three values must stay equal.
     */
    private static final int REQUEST_CONTACT = 1;
    @BindView(R.id.navigation_header_container)
    protected LinearLayout addressBook;
    @Inject
    @ExtraKey(name = "order_id")
    protected String orderId;
    @Inject
    @ExtraKey(name = "fromOrderDetail")
    protected boolean fromOrderDetail;
    @Inject
    @ExtraKey(name = "phone_number")
    protected String phoneNumber;
    @Inject
    protected OrderBizApi orderService;
    @BindView(R.id.snackbar_action)
    protected EasyAutoCompleteEditText phoneEditor;
    @Inject
    protected UserService session;
    @BindView(R.id.btn_capture)
    protected TextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改收餐电话");
        setContentView(R.layout.od_activity_modify_phone_number);
        // The editor is set up before the order request is sent, so a response that disables it
        // always finds it initialised.
        initPhoneEditor();
        if (this.fromOrderDetail) {
            loadOrderPhone();
        }
    }

    private void initPhoneEditor() {
        this.phoneEditor.setText(this.phoneNumber);
        // The drop-down and touch listener exist only when the account has a phone; otherwise the
        // editor has no suggestions.
        if (StringUtils2.isNotEmpty(this.session.getPhone())) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.od_simple_dropdown_item, new String[]{this.session.getPhone()});
            this.phoneEditor.getEditText().setAdapter(adapter);
            // A threshold of 1 lets the suggestion appear after a single typed character.
            this.phoneEditor.getEditText().setThreshold(1);
            this.phoneEditor.getEditText().setDropDownHorizontalOffset(DisplayUtils.dpToPx(10.0f));
            this.phoneEditor.getEditText().setDropDownVerticalOffset(DisplayUtils.dpToPx(0.0f));
            this.phoneEditor.getEditText().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Action 0 is MotionEvent.ACTION_DOWN. On a press with no popup showing and
                    // text that is not a valid phone number, the account's phone is offered.
                    // Returning false lets the EditText still handle the touch normally.
                    if (event.getAction() == 0 && !ModifyPhoneActivity.this.phoneEditor.getEditText().isPopupShowing() && !StringUtils2.isPhoneNumber(ModifyPhoneActivity.this.phoneEditor.getTextString())) {
                        ModifyPhoneActivity.this.phoneEditor.getEditText().showDropDown();
                    }
                    return false;
                }
            });
        }
    }

    private void loadOrderPhone() {
        Callback2 callback = new ResultCallback<OrderStatus3>() {
            @Override
            protected void onSuccess(OrderStatus3 data) {
                super.onSuccess(data);
                ModifyPhoneActivity.this.handleModifyResult(data);
            }
        };
        callback.bind(this);
        this.orderService.loadShopInfo(this.session.getUserId(), this.orderId, callback);
    }

    private void handleModifyResult(OrderStatus3 data) {
        // Alert text takes precedence and locks the form with its own message. A modified number
        // locks it with getPhoneNumberAlterText only when there is no alert text. If neither
        // applies, the form stays enabled.
        if (StringUtils2.isNotEmpty(data.getAlertText())) {
            setSubmitEnabled(false);
            NaiveToast.make(this, data.getAlertText(), 2000).show();
        } else if (data.isPhoneNumberModified()) {
            setSubmitEnabled(false);
            NaiveToast.make(this, data.getPhoneNumberAlterText(), 2000).show();
        }
    }

    private void setSubmitEnabled(boolean enabled) {
        this.submit.setEnabled(enabled);
        this.phoneEditor.getEditText().setEnabled(enabled);
        // 0 and 8 are View.VISIBLE and View.GONE, so locking the form also hides the address-book
        // row.
        if (enabled) {
            this.addressBook.setVisibility(0);
        } else {
            this.addressBook.setVisibility(8);
        }
    }

    @OnClick({2131820768})
    public void submit() {
        // Invalid input only triggers the toast inside validatePhone. No request is sent, and the
        // form stays enabled.
        if (validatePhone(this.phoneEditor.getTextString())) {
            Callback2 callback = new ResultCallback<Void>() {
                @Override
                protected void onSuccess(Void user) {
                    ModifyPhoneActivity.this.finish();
                }

                @Override
                protected void onFailure(CallbackEventA event) {
                    super.onFailure(event);
                    // A failure, an error or an API error all disable submit, the editor and the
                    // address book, so the user cannot retry from this screen.
                    ModifyPhoneActivity.this.setSubmitEnabled(false);
                }

                @Override
                protected void onError(CallbackEventD event) {
                    super.onError(event);
                    ModifyPhoneActivity.this.setSubmitEnabled(false);
                }

                @Override
                protected void onApiError(ApiError e) {
                    super.onApiError(e);
                    ModifyPhoneActivity.this.setSubmitEnabled(false);
                }
            };
            callback.bind(this);
            this.orderService.submitReport(this.session.getUserId(), this.orderId, new ModifyOrderApi.ModifyOrderRequest(this.phoneEditor.getTextString(), ModifyOrderApi.UpdateType.PHONENUMBER), callback);
        }
    }

    @OnClick({2131820997})
    public void onClickAddressBook() {
        // Asks a contacts app for a phone entry. The result comes back in onActivityResult with
        // request code 1.
        Intent intent = new Intent("android.intent.action.PICK", Uri.parse("content://contacts"));
        intent.setType("vnd.android.cursor.dir/phone_v2");
        startActivityForResult(intent, 1);
    }

    public boolean validatePhone(String mobile) {
        // The checks run in order. Blank input gets the input prompt. Otherwise input passes
        // StringUtils2.isPhoneNumber or the masked pattern: '1', two digits, four '*', four
        // digits, 11 characters in all. Anything else gets the invalid-number toast.
        if (InputChecker.isBlank(mobile)) {
            NaiveToast.make(getContext(), R.string.please_input_mobile_number, 2000).show();
            return false;
        } else if (StringUtils2.isPhoneNumber(mobile) || Pattern.matches("^1\\d{2}\\*{4}\\d{4}$", mobile)) {
            // a masked number such as 138****1234 is accepted unchanged
            return true;
        } else {
            NaiveToast.make(getContext(), "请填写合法的手机号", 2000).show();
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. A cancelled picker or any other request code leaves the editor
        // unchanged.
        if (requestCode == 1 && resultCode == -1) {
            Uri uri = data.getData();
            // data1 is the contacts data column that holds the number for a phone_v2 entry.
            String[] projection = {"data1"};
            CursorLoader loader = new CursorLoader(this, uri, projection, null, null, null);
            // The cursor arrives asynchronously in this listener after startLoading below.
            loader.registerListener(1, new Loader.OnLoadCompleteListener<Cursor>() {
                public void onLoadComplete(Loader<Cursor> loader, Cursor cursor) {
                    handleCursor(loader, cursor);
                }

                public void handleCursor(Loader<Cursor> loader, Cursor cursor) {
                    if (cursor != null) {
                        int phoneNumberIndex = cursor.getColumnIndex("data1");
                        // Only the first row is used. An empty cursor leaves the editor unchanged
                        // but is still closed.
                        if (cursor.moveToFirst()) {
                            String phoneNumber = cursor.getString(phoneNumberIndex);
                            if (StringUtils2.isNotEmpty(phoneNumber)) {
                                // Example: "138 1234 5678" becomes "13812345678", so spaces stored
                                // in the contact do not fail validatePhone.
                                ModifyPhoneActivity.this.phoneEditor.setText(phoneNumber.replaceAll("\\s*", ""));
                            }
                        }
                        cursor.close();
                    }
                }
            });
            loader.startLoading();
        }
    }
}
