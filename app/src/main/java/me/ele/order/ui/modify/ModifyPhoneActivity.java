/*
 * Lets the user change the phone number on an order, either by typing it or by picking it from the
 * device contacts. onCreate binds the views, prefills the injected number and, when opened from
 * order detail or with the check flag, fetches the order detail, which may lock the input. submit
 * validates the text and then takes one of two paths. In commit mode it only posts a
 * PhoneChangedEvent and closes. Otherwise it sends a phone-number update to the order service and
 * closes on success. The contact path asks for READ_CONTACTS first, then reads the chosen number
 * through a CursorLoader into the editor.
 */
package me.ele.order.ui.modify;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

import me.ele.ExtraKey;
import me.ele.R;
import me.ele.base.EventBus2;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.PermissionUtils2;
import me.ele.base.utils.StringUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.EasyAutoCompleteEditText;
import me.ele.router.Route;
import me.ele.router.Params;
import me.ele.router.Routable;
import me.ele.naivetoast.NaiveToast;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.order.biz.LoadingRequest;
import me.ele.order.biz.OrderApi;
import me.ele.order.biz.api.UpdateApi;
import me.ele.order.biz.model.OrderStatusInfo3;
import me.ele.order.event.PhoneChangedEvent;
import me.ele.service.account.AccountFacade;

/**
 * The route declares only order_id, phone_number and check; the other injected extras must come
 * from an explicit Intent.
 */
@Routable
@Params({":S{order_id}+", ":S{phone_number}", ":B{check}"})
@Route("eleme://modify_order_phone")
public class ModifyPhoneActivity extends ContentLoadingActivity {

    // Each key names the intent extra injected into the field of the same name below.
    public static final String ORDER_ID_KEY = "order_id";
    public static final String PHONE_NUMBER_KEY = "phone_number";
    public static final String FROM_ORDER_DETAIL_KEY = "fromOrderDetail";
    public static final String CHECK_KEY = "check";
    public static final String ORDER_PHONE_NUMBER_KEY = "order_phone_number";
    public static final String COMMIT_KEY = "commit";

    // This is the only request code that onActivityResult acts on; the permission request uses its
    // own code.
    private static final int REQUEST_PICK_CONTACT = 1;

    private static final int REQUEST_READ_CONTACTS_PERMISSION = 2;

    @Inject
    @ExtraKey(value = ORDER_ID_KEY)
    protected String orderId;

    @Inject
    @ExtraKey(value = PHONE_NUMBER_KEY)
    protected String phoneNumber;

    @Inject
    @ExtraKey(value = FROM_ORDER_DETAIL_KEY)
    protected boolean fromOrderDetail;

    @Inject
    @ExtraKey(value = CHECK_KEY)
    protected boolean check;

    // Commit mode changes the submit label, hides the title and sends the number back by event
    // instead of calling the server.
    @Inject
    @ExtraKey(value = COMMIT_KEY)
    protected boolean commit;

    // This is compared with the typed number only in commit mode, to reject an unchanged value.
    @Inject
    @ExtraKey(value = ORDER_PHONE_NUMBER_KEY)
    protected String orderPhoneNumber;

    @Inject
    protected OrderApi orderBizService;

    @Inject
    protected AccountFacade accountService;

    protected EasyAutoCompleteEditText phoneEditor;

    protected LinearLayout addressBookButton;

    protected TextView submitButton;

    protected TextView titleView;

    // Must run after setContentView, or every lookup returns null. The listeners are guarded
    // against missing views, but onCreate and setInputEnabled use the fields without a null check.
    void bindViews(Activity activity) {
        phoneEditor = (EasyAutoCompleteEditText) activity.findViewById(R.id.phone_editor);
        addressBookButton = (LinearLayout) activity.findViewById(R.id.address_book);
        submitButton = (TextView) activity.findViewById(R.id.submit);
        titleView = (TextView) activity.findViewById(R.id.title);

        View submit = activity.findViewById(R.id.submit);
        if (submit != null) {
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });
        }
        View addressBook = activity.findViewById(R.id.address_book);
        if (addressBook != null) {
            addressBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickContact();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改收餐电话");
        setContentView(R.layout.od_activity_modify_phone_number);
        bindViews(this);
        // This prefill happens before any order-detail fetch, so a later lock still leaves the
        // number visible.
        if (StringUtils.isNotEmpty(phoneNumber)) {
            phoneEditor.setText(phoneNumber);
        }
        if (commit) {
            submitButton.setText("确认");
            titleView.setVisibility(View.GONE);
        }
        // The fetch is asynchronous. Until it answers, the input stays enabled and can be
        // submitted.
        if (fromOrderDetail || check) {
            loadOrderPhone();
        }
    }

    // Binding the request to this activity ties its loading state to this screen; the fetched
    // detail goes to handleCheckResult.
    private void loadOrderPhone() {
        LoadingRequest<OrderStatusInfo3> callback = new LoadingRequest<OrderStatusInfo3>() {
            @Override
            protected void onResult(OrderStatusInfo3 result) {
                handleCheckResult(result);
            }
        };
        callback.bind(this);
        orderBizService.fetchDetail(orderId, callback);
    }

    private void handleCheckResult(OrderStatusInfo3 result) {
        // A non-empty alert text from the server locks the input and shows that text for 1.5
        // seconds.
        if (StringUtils.isNotEmpty(result.getAlertText())) {
            setInputEnabled(false);
            NaiveToast.makeText(this, result.getAlertText(), 1500).show();
        } else if (result.isPhoneNumberSupportModify()) {
            setInputEnabled(false);
            NaiveToast.makeText(this, result.getPhoneNumberAlterText(), 1500).show();
        }
    }

    // A locked screen disables the button and the text field, and hides the address-book entry
    // entirely.
    private void setInputEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
        phoneEditor.getEditText().setEnabled(enabled);
        if (enabled) {
            addressBookButton.setVisibility(View.VISIBLE);
        } else {
            addressBookButton.setVisibility(View.GONE);
        }
    }

    // Validation runs first on every path, so neither the event nor the server call ever sees
    // empty input.
    public void submit() {
        if (!validatePhoneNumber(phoneEditor.getTextString())) {
            return;
        }

        // For example, with an original number of 13800138000, typing the same value stops here
        // with a toast. If the original is empty, the check is skipped.
        if (commit && StringUtils.isNotEmpty(orderPhoneNumber) && StringUtils.equals(phoneEditor.getTextString(), orderPhoneNumber)) {
            NaiveToast.makeText(getActivity(), "您修改的手机号与原手机号一致，请重新确认", 1500).show();
            return;
        }

        // In commit mode the new number is only handed back to the caller.
        if (commit) {
            EventBus2.getInstance().post(new PhoneChangedEvent(phoneEditor.getTextString()));
            finish();
            return;
        }

        // On success the screen closes. On failure the base handling runs first, and then the
        // input is locked so the same request cannot be resent from this screen.
        LoadingRequest<Void> callback = new LoadingRequest<Void>() {
            @Override
            protected void onResult(Void result) {
                ModifyPhoneActivity.this.finish();
            }

            @Override
            public void onFailure(BusinessException exception) {
                super.onFailure(exception);
                setInputEnabled(false);
            }
        };
        callback.bind(this);
        // The update carries only the typed text and the PHONENUMBER type; the order is identified
        // by the injected orderId.
        orderBizService.updateOrder(orderId, new UpdateApi.UpdateRequest(phoneEditor.getTextString(), UpdateApi.UpdateType.PHONENUMBER), callback);
    }

    // With the permission already held, the picker opens at once; otherwise it opens only from the
    // grant callback.
    public void pickContact() {
        if (!PermissionUtils2.hasPermission(Manifest.permission.READ_CONTACTS)) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, ModifyPhoneActivity.REQUEST_READ_CONTACTS_PERMISSION, new BaseActivity.PermissionCallback() {
                @Override
                public void onPermissionsGranted() {
                    startContactPicker();
                }

                // On denial nothing happens, so the button silently does nothing.
                @Override
                public void onPermissionsDenied(List<String> permissionsGranted, List<String> permissionsDenied) {

                }
            });
            return;
        }
        startContactPicker();
    }

    private void startContactPicker() {
        Intent pick = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        // Setting the Phone content type makes the picker return a phone data row, whose Uri
        // onActivityResult queries for its NUMBER column.
        pick.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(pick, REQUEST_PICK_CONTACT);
    }

    public boolean validatePhoneNumber(String phone) {
        // Empty input gets its own resource message; any other input then faces the pattern check
        // below.
        if (StringUtils.isEmpty(phone)) {
            NaiveToast.makeTextRes(getActivity(), R.string.please_input_mobile_number, 1500).show();
            return false;
        }
        // The masked form of an existing number (1xx****xxxx) is also accepted.
        if (!StringUtils.isBlank(phone) && !Pattern.matches("^1\\d{2}\\*{4}\\d{4}$", phone)) {
            NaiveToast.makeText(getActivity(), "请填写合法的手机号", 1500).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored and leaves the editor unchanged.
        if (requestCode == REQUEST_PICK_CONTACT && resultCode == RESULT_OK) {
            Uri phoneUri = data.getData();
            String[] select = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER};

            // Only the NUMBER column is requested, with no selection or sort. The listener id 1 is
            // arbitrary, since only one listener is registered.
            CursorLoader cursorLoader = new CursorLoader(this, phoneUri, select, null, null, null);
            cursorLoader.registerListener(1, new Loader.OnLoadCompleteListener<Cursor>() {
                @Override
                public void onLoadComplete(Loader<Cursor> loader, Cursor data) {
                    handleCursor(loader, data);
                }

                public void handleCursor(Loader<Cursor> loader, Cursor cursor) {
                    // A null cursor returns before close, since there is nothing to release.
                    if (cursor == null) {
                        return;
                    }
                    int numberCol = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    // Only the first row is read; an empty cursor leaves the editor untouched.
                    if (cursor.moveToFirst()) {
                        String phoneNumber = cursor.getString(numberCol);
                        if (StringUtils.isNotEmpty(phoneNumber)) {
                            // All whitespace is removed, so for example "138 0013 8000" becomes
                            // "13800138000" before it reaches the editor.
                            phoneEditor.setText(phoneNumber.replaceAll("\\s*", ""));
                        }
                    }
                    // The cursor is closed here because this listener, not a LoaderManager, owns
                    // it.
                    cursor.close();
                }
            });

            // Loading starts only now that the listener is registered, so its result is not
            // missed.
            cursorLoader.startLoading();
        }
    }
}
