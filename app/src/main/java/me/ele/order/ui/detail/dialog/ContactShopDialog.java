/*
 * Shows a full-screen dialog where the user types a message and then contacts a shop, either by
 * opening a scheme or by dialing a number obtained from the order service. The constructor
 * inflates the layout, binds the views through bindViews, registers itself as the text listener
 * and starts with the send button disabled; each edit re-enables it only when non-whitespace text
 * is present. Clicking the contact view calls submit, which branches on mode: mode 0 loads contact
 * info and picks a scheme, a short number or the fallback number, and mode 1 queries a short
 * number using the typed text. Any other mode value makes submit do nothing.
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

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.base.network.EmptyCallback;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.PhoneDialer;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ViewUtils5;
import me.ele.component.widget.EasyEditText;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.biz.LoadingCallback2;
import me.ele.order.biz.OrderService;
import me.ele.order.biz.api.ChangeOrderApi;
import me.ele.order.biz.model.ContactInfo;
import me.ele.order.biz.model.SchemeInfo2;
import me.ele.order.biz.model.ShortNumber;
import me.ele.order.biz.model.ShortNumberHolder;

public class ContactShopDialog extends Dialog implements TextWatcher {

    protected OrderService orderApi;
    protected String shopId;
    protected boolean isAnonymous;
    /**
     * Selects the submit branch: 0 loads contact info, 1 queries a short number, and any other
     * value leaves submit without effect.
     */
    protected int mode;

    /**
     * Passed to PhoneDialer.dial as the number of last resort in both submit branches.
     */
    protected String fallbackUrl;

    /**
     * A positive value switches the mode 1 request to the parameter type that also carries this
     * amount.
     */
    protected int amount;

    /**
     * Looks views up on the given dialog, so it must run after setContentView; the contact view is
     * both stored as submitButton and wired to submit, and the close view dismisses the dialog.
     * The null checks leave a listener unset when its view is absent from the layout.
     */
    void bindViews(Dialog bindWith) {
        input = (EasyEditText) bindWith.findViewById(R.id.anonymous);

        submitButton = (Button) bindWith.findViewById(R.id.contact);
        View contact = bindWith.findViewById(R.id.contact);
        if (contact != null) {
            contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });
        }
        View close = bindWith.findViewById(R.id.close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDialog();
                }
            });
        }
    }

    protected EasyEditText input;

    protected Button submitButton;

    public ContactShopDialog(@NonNull Context context, String fallbackUrl, String shopId, boolean isAnonymous, int mode, int amount) {
        // Uses a translucent fullscreen theme; onCreate later supplies the dim background colour.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(R.layout.od_dialog_new_anonymous);
        // Must follow setContentView and must precede the listener and button-state calls below,
        // which use input and submitButton.
        bindViews(this);
        LeakWatcher.watchObject((Object) this);
        this.orderApi = BaseApplication.getInstance(OrderService.class);
        this.shopId = shopId;
        this.isAnonymous = isAnonymous;
        this.mode = mode;
        this.fallbackUrl = fallbackUrl;
        this.amount = amount;
        input.addTextChangedListener(this);
        // Starts with the send button disabled, because the field is empty when the dialog is
        // built.
        updateButtonState("");
    }

    /**
     * Shows the dialog through DialogDisplayer; closeDialog and the submit callbacks dismiss it
     * through the same helper.
     */
    public void showDialog() {
        DialogDisplayer.showDialog(ContactShopDialog.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.design_dialog_dim)));
        }
    }

    /**
     * Returns early when the field is missing or its text is empty; otherwise mode decides which
     * service call runs, and that call's callback performs the contact action. Whitespace-only
     * text is not rejected here, only by the disabled button.
     */
    public void submit() {
        if (null == input) {
            return;
        }
        String content = input.getTextString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (mode == 0) {
            // Prefer a scheme, then a short number, then the fallback number
            EmptyCallback<ContactInfo> response = new EmptyCallback<ContactInfo>() {
                @Override
                public void onSuccess(Call2 call, int statusCode, ContactInfo contactInfo) {
                    super.onSuccess(call, statusCode, contactInfo);
                    // A non-blank scheme is dispatched without dismissing the dialog; the short
                    // number and fallback paths dismiss it first and then dial. When none of the
                    // three is usable, a formatted error toast is built instead.
                    SchemeInfo2 schemeInfo = contactInfo.getXiaomiInfo();
                    ShortNumber shortNumber = contactInfo.getShortNumberInfo();
                    if (schemeInfo != null && StringUtils2.isNotBlank(schemeInfo.getScheme())) {
                        SchemeDispatcher.dispatchUrl(ContactShopDialog.this.getContext(), schemeInfo.getScheme());
                    } else if (shortNumber != null && StringUtils2.isNotBlank(shortNumber.getShortNumber())) {
                        DialogDisplayer.dismissDialog(ContactShopDialog.this);
                        PhoneDialer.dial(ContactShopDialog.this.getContext(), shortNumber.getShortNumber());
                    } else if (StringUtils2.isNotBlank(fallbackUrl)) {
                        DialogDisplayer.dismissDialog(ContactShopDialog.this);
                        PhoneDialer.dial(ContactShopDialog.this.getContext(), fallbackUrl);
                    } else {
                        NaiveToast.makeActivityToast(ResourceHelper.getFormattedString(
                                R.string.od_im_error_toast, "商家"), 1500).cancel();
                    }
                }
            };
            // Binds the callback to the activity that hosts this dialog's context before the
            // request is sent.
            response.bind(ViewUtils5.getActivity(getContext()));
            // Sends the shop id, a true flag and the anonymity flag; the typed text is not part of
            // this request.
            orderApi.loadOrderList(shopId, true,
                    isAnonymous, response);
        } else if (mode == 1) {
            // On success the dialog is dismissed first; then a null holder or an empty number
            // falls back to dialing fallbackUrl.
            LoadingCallback2<ShortNumberHolder> callback = new LoadingCallback2<ShortNumberHolder>() {
                @Override
                protected void handleSuccess(ShortNumberHolder data) {
                    DialogDisplayer.dismissDialog(ContactShopDialog.this);
                    if (data == null || TextUtils.isEmpty(data.getNumber())) {
                        PhoneDialer.dial(ContactShopDialog.this.getContext(), fallbackUrl);
                    } else {
                        PhoneDialer.dial(ContactShopDialog.this.getContext(), data.getNumber());
                    }
                }
            };
            callback.bind(ViewUtils5.getActivity(getContext()));
            // Shows a loading indicator on the host activity that the user is allowed to cancel.
            callback.withLoadingCancelable(ViewUtils5.getActivity(getContext()), true);
            // Example: amount 3 sends ChangeOrderWithBizType carrying the text, the anonymity
            // flag, the mode, true and 3; an amount of 0 or below sends ChangeOrderParams without
            // an amount.
            if (amount > 0) {
                orderApi.queryOrders(shopId, new ChangeOrderApi.ChangeOrderWithBizType(
                        content, isAnonymous, mode, true, amount), callback);
            } else {
                orderApi.queryOrders(shopId, new ChangeOrderApi.ChangeOrderParams(
                        content, isAnonymous, mode, true), callback);
            }
        }
    }

    public void closeDialog() {
        DialogDisplayer.dismissDialog(ContactShopDialog.this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Strips every whitespace character before the check, so "  " keeps the button disabled
        // while " a b " becomes "ab" and enables it.
        updateButtonState(stripWhitespace(s.toString()));
    }

    /**
     * Enables the send button only for non-empty text; callers pass text that has already been
     * stripped.
     */
    private void updateButtonState(String newText) {
        if (StringUtils2.isNotEmpty(newText)) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * The pattern removes each run of whitespace anywhere in the text; a null input yields an
     * empty string.
     */
    private String stripWhitespace(String sequence) {
        return sequence != null ? sequence.replaceAll("\\s*", "") : "";
    }
}
