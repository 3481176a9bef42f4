/*
 * Full-screen dialog that takes a typed contact number and then reaches the merchant. It either
 * queries order data for a scheme or number to dial, or submits a change request and dials the
 * number that comes back. The dialog listens to its own input and enables the contact button only
 * when the whitespace-stripped text is a phone number. The type field picks the path in
 * contactMerchant: 0 queries, 1 submits a change, and any other value does nothing. orderService
 * must be injected before that method runs.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.utils.DialUtils;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewHelper;
import me.ele.component.widget.EasyEditText;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.biz.LoadingRequest;
import me.ele.order.biz.OrderApi;
import me.ele.order.biz.api.ChangeApi;
import me.ele.order.biz.model.BatchOrderModel;
import me.ele.order.biz.model.SchemeInfo2;
import me.ele.order.biz.model.ShortNumber;
import me.ele.order.biz.model.ShortNumberInfo;

public class MerchantContactDialog extends Dialog implements TextWatcher {
    protected String orderId;
    protected String phone;
    protected boolean anonymous;
    /**
     * Selects the contact path. 0 queries order data, 1 sends a change request, and any other
     * value makes contactMerchant do nothing.
     */
    protected int type;
    /**
     * When it is greater than zero, the change request carries this duration; zero or a negative
     * value sends the plain change request.
     */
    protected int duration;

    @Inject
    protected OrderApi orderService;

    protected Button contactButton;
    protected EasyEditText messageInput;

    /**
     * Only the click targets are null-checked. messageInput and contactButton are used later
     * without checks, so the layout must contain both.
     */
    void bindViews(Dialog dialog) {
        messageInput = dialog.findViewById(R.id.anonymous);
        contactButton = dialog.findViewById(R.id.contact);

        View view = dialog.findViewById(R.id.contact);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contactMerchant();
                }
            });
        }

        View closeLayout = dialog.findViewById(R.id.close);
        if (closeLayout != null) {
            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
    }

    public MerchantContactDialog(@NonNull Context context, String phone, String orderId,
                                 boolean anonymous, int type, int duration) {
        // Uses the platform's translucent full-screen theme with no title bar, and the window
        // background set in onCreate supplies the dim.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        setContentView(R.layout.od_dialog_new_anonymous);
        // Views are bound before the text listener is added and before updateSubmitState runs,
        // because both need the bound views.
        bindViews(this);
        ObjectWatcherUtils.watchObject(this);
        this.orderId = orderId;
        this.anonymous = anonymous;
        this.type = type;
        this.phone = phone;
        this.duration = duration;
        messageInput.addTextChangedListener(this);
        // Starts with the button disabled, since an empty string is not a phone number.
        updateSubmitState("");
    }

    public void showDialog() {
        DialogDisplayer.showDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window background to the dialog dim colour, so the translucent theme shows a
        // dimmed backdrop.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(
                    new ColorDrawable(ContextCompat.getColor(getContext(), R.color.design_dialog_dim))
            );
        }
    }

    public void contactMerchant() {
        if (messageInput == null) {
            return;
        }

        // The text is read unstripped here and only checked for emptiness; the button's enabled
        // state was decided on the version with whitespace removed.
        String message = messageInput.getTextString();

        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Type 0 uses the message only for the emptiness check above, then queries order data with
        // true and the anonymous flag.
        if (type == 0) {
            CallbackAdapter<BatchOrderModel> callback = new CallbackAdapter<BatchOrderModel>() {
                @Override
                public void onSuccess(Call2 call, int statusCode, BatchOrderModel result) {
                    super.onSuccess(call, statusCode, result);
                    SchemeInfo2 schemeInfo = result.getXiaomiScheme();
                    ShortNumber shortNumber = result.getShortNumberInfo();
                    // Prefer the scheme, then the short number, then the stored phone.
                    if (schemeInfo != null && StringUtils2.isNotEmpty(schemeInfo.getScheme())) {
                        // The scheme path leaves the dialog open, while the two dialing paths
                        // below dismiss it first.
                        SchemeDispatcher.dispatchUrl(MerchantContactDialog.this.getContext(), schemeInfo.getScheme());
                    } else if (shortNumber != null && StringUtils2.isNotEmpty(shortNumber.getShortNumber())) {
                        DialogDisplayer.dismissDialog(MerchantContactDialog.this);
                        DialUtils.dial(MerchantContactDialog.this.getContext(), shortNumber.getShortNumber());
                    } else if (StringUtils2.isNotEmpty(phone)) {
                        DialogDisplayer.dismissDialog(MerchantContactDialog.this);
                        DialUtils.dial(MerchantContactDialog.this.getContext(), phone);
                    } else {
                        // When none of the three routes is available, shows the error toast for
                        // 1500 ms, formatted with a fixed string argument.
                        NaiveToast.makeText(ResourceUtil.getString(R.string.od_im_error_toast, "商家"), 1500).show();
                    }
                }
            };
            callback.bind(ViewHelper.getActivity(getContext()));
            orderService.queryDishes(orderId, true, anonymous, callback);
        } else if (type == 1) {
            LoadingRequest<ShortNumberInfo> request = new LoadingRequest<ShortNumberInfo>() {
                @Override
                protected void onResult(ShortNumberInfo info) {
                    // Dismisses before dialing in every outcome; a missing or empty returned
                    // number falls back to the stored phone.
                    DialogDisplayer.dismissDialog(MerchantContactDialog.this);
                    if (info == null || TextUtils.isEmpty(info.getNumber())) {
                        DialUtils.dial(MerchantContactDialog.this.getContext(), phone);
                    } else {
                        DialUtils.dial(MerchantContactDialog.this.getContext(), info.getNumber());
                    }
                }
            };
            request.bind(ViewHelper.getActivity(getContext()));
            // Shows a cancelable loading indicator on the host activity while the change request
            // runs.
            request.withLoadingCancelable(ViewHelper.getActivity(getContext()), true);
            // For example, a duration of 30 sends a ChangeOrderTypeRequest carrying 30, while a
            // duration of 0 sends a ChangeRequest without any duration.
            if (duration > 0) {
                orderService.changeOrder(orderId, new ChangeApi.ChangeOrderTypeRequest(message, anonymous, type,
                        true, duration), request);
            } else {
                orderService.changeOrder(orderId, new ChangeApi.ChangeRequest(message, anonymous, type, true), request);
            }
        }
    }

    public void close() {
        DialogDisplayer.dismissDialog(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace is stripped before validation, so "123 456" is checked as "123456".
        updateSubmitState(stripSpaces(s.toString()));
    }

    private void updateSubmitState(String message) {
        if (StringUtils2.isPhoneNumber(message)) {
            contactButton.setEnabled(true);
        } else {
            contactButton.setEnabled(false);
        }
    }

    private String stripSpaces(String str) {
        // The pattern \s* matches runs of whitespace as well as empty positions, and replacing
        // them all with nothing removes every whitespace character. A null input becomes an empty
        // string.
        return str != null ? str.replaceAll("\\s*", "") : "";
    }
}
