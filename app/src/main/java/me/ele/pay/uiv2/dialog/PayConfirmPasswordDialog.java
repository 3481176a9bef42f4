/*
 * Shows a borderless password-entry dialog for confirming a payment, which closes by itself at a
 * deadline. The constructor builds the window and wires the views once, and showConfirmDialog
 * fills them for each showing and arms the timeout on the Handler. Every exit goes through
 * dismissDialog, which removes the pending timeout and posts TRANSACT_CANCEL for every exit except
 * a typed password. A typed password is handed to the third-party payer and reported to the
 * listener, and then the PayManager2 is released.
 */
package me.ele.pay.uiv2.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import me.ele.R;
import me.ele.pay.PayEvent;
import me.ele.pay.PayManager;
import me.ele.pay.PayManager2;
import me.ele.pay.TrackingHelper;
import me.ele.pay.api2.TimeUtils2;
import me.ele.pay.callback.PayListener;
import me.ele.pay.thirdparty.DefaultThirdPartyPayer;
import me.ele.pay.ui.util.MoneyFormatter;
import me.ele.pay.ui.view.PasswordView;

public class PayConfirmPasswordDialog extends AppCompatDialog
        implements View.OnClickListener, PasswordView.OnPasswordTypedListener {

    /**
     * Closes the dialog as a cancellation when the confirm deadline passes.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            dismissDialog(true);
        }
    };
    private Handler handler = new Handler();
    private TextView hintView;
    private PasswordView passwordView;
    private PayListener listener;
    private TextView forgetPasswordView;
    private String forgetPasswordUrl;
    private PayManager2 payManager;
    private View payAmountHintView;
    private TextView payAmountView;

    public PayConfirmPasswordDialog(@NonNull Context context, PayManager2 payManager, PayListener listener) {
        super(context);
        // Back presses and outside touches do not close a non-cancelable dialog by themselves, so
        // onBackPressed and onTouchEvent close it through dismissDialog.
        setCancelable(false);
        Window window = getWindow();
        // Window features must be requested before setContentView, which is why this step comes
        // before the layout is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Together with the next flag, touches outside pass to the windows behind, while the
        // dialog still gets ACTION_OUTSIDE, which onTouchEvent treats as a cancel.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_confirm_password_digit);
        hintView = findViewById(R.id.hint_confirm_password);
        ((ImageView) findViewById(R.id.close_button)).setOnClickListener(this);
        payAmountHintView = findViewById(R.id.pay_amount_hint);
        payAmountView = findViewById(R.id.pay_amount);
        passwordView = findViewById(R.id.password);
        passwordView.setOnPasswordTypedListener(this);
        forgetPasswordView = findViewById(R.id.forget_password);
        this.listener = listener;
        this.payManager = payManager;
    }

    public void showConfirmDialog(String userName, long paymentMoneyInCents, long confirmPasswordDeadline,
                                  boolean isChangingPayMethod, String forgetPasswordUrl) {
        super.show();
        this.forgetPasswordUrl = forgetPasswordUrl;
        hintView.setText(Html.fromHtml(getContext().getString(R.string.pay_hint_confirm_password, userName)));
        // These two hints show for a plain repeat payment, and the amount hint replaces them when
        // the pay method is being changed; the amount text is set in both cases.
        TextView pay_again_hint = findViewById(R.id.pay_again_hint);
        TextView pay_again_hint_2 = findViewById(R.id.pay_again_hint_2);
        pay_again_hint.setVisibility(isChangingPayMethod ? View.GONE : View.VISIBLE);
        pay_again_hint_2.setVisibility(isChangingPayMethod ? View.GONE : View.VISIBLE);
        payAmountHintView.setVisibility(isChangingPayMethod ? View.VISIBLE : View.GONE);
        payAmountView.setText(MoneyFormatter.formatCents(paymentMoneyInCents));
        passwordView.setText(null);
        if (TextUtils.isEmpty(forgetPasswordUrl)) {
            // INVISIBLE keeps the link's space in the layout. Disabling it blocks clicks even if a
            // listener remains from an earlier showing that had a URL.
            forgetPasswordView.setVisibility(View.INVISIBLE);
            forgetPasswordView.setEnabled(false);
        } else {
            forgetPasswordView.setVisibility(View.VISIBLE);
            forgetPasswordView.setEnabled(true);
            forgetPasswordView.setOnClickListener(this);
        }
        // Removing first leaves at most one pending timeout when the dialog is shown again. The
        // delay is the time left until the monotonic deadline, so a deadline that has already
        // passed makes the timeout run at once.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, confirmPasswordDeadline - TimeUtils2.monotonicMillis());
    }


    @Override
    public void onBackPressed() {
        // The base call does not close a non-cancelable dialog, so dismissDialog does the closing
        // and posts the cancel event.
        super.onBackPressed();
        dismissDialog(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            dismissDialog(true);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.close_button) {
            TrackingHelper.sendEvent("1487");
            // Clears any password stored on the payer before closing as a cancel.
            DefaultThirdPartyPayer.getInstance().setPayParam(null);
            dismissDialog(true);

        } else if (i == R.id.forget_password) {
            TrackingHelper.sendEvent("1481");
            // Cancels the transaction and clears the stored expire time before opening the URL
            // saved by showConfirmDialog through the web intent action.
            PayManager.cancelTransaction();
            dismissDialog(true);
            PayManager2.clearExpireTime();
            v
                    .getContext()
                    .startActivity(new Intent("me.ele.intent.action.WEB").putExtra("url", forgetPasswordUrl));

        }
    }

    @Override
    public void onPasswordTyped(String password) {
        DefaultThirdPartyPayer.getInstance().setPayParam(password);
        if (listener != null) {
            listener.onPasswordEntered();
        }
        payManager.release();
        // Closed without the cancel event, since this path is not a cancellation.
        dismissDialog(false);
    }

    private void dismissDialog(boolean isCancel) {
        super.dismiss();
        // Removing the timeout here stops it from firing after the dialog is already gone.
        handler.removeCallbacks(timeoutRunnable);
        if (isCancel) {
            PayManager.postEvent(PayEvent.EventType.TRANSACT_CANCEL);
        }
    }
}
