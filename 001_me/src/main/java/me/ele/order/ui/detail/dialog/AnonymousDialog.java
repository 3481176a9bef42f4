/*
 * A full-screen dialog where the user enters text and submits an anonymity choice for one order
 * through OrderService. The constructor inflates the layout, binds views and injected members,
 * stores the order settings and starts the submit button disabled. Each text edit re-enables or
 * disables that button from the whitespace-stripped input. On submit, the stored type picks the
 * request: type 1 sends the text and an optional amount and toasts the server message, and type 0
 * only sets the anonymous flag. Both paths dismiss the dialog on success.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.request.RequestCallback;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.ToastUtils;
import me.ele.component.widget.EasyEditText;
import me.ele.order.R;
import me.ele.order.biz.OrderService;
import me.ele.order.biz.api.OrderApi.AnonymousRequest;
import me.ele.order.biz.api.OrderApi.AnonymousRequestWithAmount;
import me.ele.order.biz.model.AnonymousResult;

/**
 * Also listens to its own text field so the submit button follows the input.
 */
public class AnonymousDialog extends Dialog implements TextWatcher {

    @Inject
    public OrderService orderService;

    @BindView(R.id.view_anonymous)
    public EasyEditText viewAnonymous;
    @BindView(R.id.view_contact)
    public Button viewContact;

    /**
     * Order the request targets; sent as the first argument of both service calls.
     */
    public String orderId;
    /**
     * Anonymity value forwarded unchanged to both request paths.
     */
    public boolean anonymous;
    /**
     * Selects the submit path in contact(): 1 submits the text, 0 only sets the flag, and any
     * other value sends nothing.
     */
    public int type;
    /**
     * Fallback toast text used when a type 1 result is null or has an empty message.
     */
    public String errorMessage;
    /**
     * Sent only when positive; zero or negative falls back to the request without an amount.
     */
    public int amount;

    public AnonymousDialog(@NonNull Context context, String errorMessage, String orderId, boolean anonymous, int type, int amount) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // Layout must be set before ViewInjector.inject, or the bound views would not exist yet.
        setContentView(R.layout.od_dialog_anonymous);
        ViewInjector.inject(this);
        // Fills orderService, which contact() needs before any submit.
        ViewInjector.injectMembers(this);

        this.orderId = orderId;
        this.anonymous = anonymous;
        this.type = type;
        this.errorMessage = errorMessage;
        this.amount = amount;

        viewAnonymous.addTextChangedListener(this);
        // Passing an empty string disables the submit button until the user types something.
        updateSubmitState("");
    }

    public void showDialog() {
        DialogUtils.show(this);
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        Window win = getWindow();
        if (null != win) {
            win.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.transparent_black_60)));
        }
    }

    /**
     * Returns without a request when the view is unbound or the raw text is empty.
     */
    @OnClick(R.id.view_contact)
    public void contact() {
        if (viewAnonymous == null) {
            return;
        }
        String anonymous = viewAnonymous.getTextString();
        if (TextUtils.isEmpty(anonymous)) {
            return;
        }

        if (type == 1) {
            RequestCallback<AnonymousResult> callback = new RequestCallback<AnonymousResult>() {
                @Override
                public void onSuccess(AnonymousResult data) {
                    handleResult(data);
                }

                // Dismisses first, then toasts the server message if present, else errorMessage.
                public void handleResult(AnonymousResult result) {
                    DialogUtils.dismiss(AnonymousDialog.this);
                    if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                        ToastUtils.show(AnonymousDialog.this.getContext(), result.getMessage());
                    } else {
                        ToastUtils.show(AnonymousDialog.this.getContext(), AnonymousDialog.this.errorMessage);
                    }
                }
            };
            // The callback is bound to the hosting activity and shows a loading indicator while
            // the request runs.
            callback.bind(ContextUtils.getActivity(getContext()));
            callback.withLoading(true);

            // 金额大于 0 时随请求一并提交
            if (amount > 0) {
                // For example amount 5 sends AnonymousRequestWithAmount carrying 5, while amount 0
                // sends the plain AnonymousRequest.
                orderService.submitAnonymous(orderId,
                        new AnonymousRequestWithAmount(anonymous, this.anonymous, type, true, amount), callback);
            } else {
                orderService.submitAnonymous(orderId, new AnonymousRequest(anonymous, this.anonymous, type, true), callback);
            }

        } else if (type == 0) {
            RequestCallback callback = new RequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    handleResult();
                }

                private void handleResult() {
                    DialogUtils.dismiss(AnonymousDialog.this);
                }
            };

            callback.bind(ContextUtils.getActivity(getContext())).withLoading(true);
            orderService.setAnonymous(orderId, true, this.anonymous, callback);
        }
    }

    @OnClick(R.id.view_close)
    public void close() {
        DialogUtils.dismiss(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace is stripped first, so input of only spaces counts as empty and keeps the
        // button disabled.
        updateSubmitState(removeWhitespace(s.toString()));
    }

    /**
     * Enables the button only for a non-empty string; null or empty disables it.
     */
    private void updateSubmitState(String number) {
        if (StringUtils.isNotEmpty(number)) {
            viewContact.setEnabled(true);
        } else {
            viewContact.setEnabled(false);
        }
    }

    private String removeWhitespace(String src) {
        // The pattern removes every whitespace run, for example " 12 3 " becomes "123"; null
        // becomes "".
        return src == null ? "" : src.replaceAll("\\s*", "");
    }

}
