/*
 * Bottom dialog that takes a payment password, shows a countdown, and reports what happened
 * through OperationCallback. The caller uses show or update with a remainingTime value. Countdown
 * values arrive through onReceive. The dialog reports back a typed password, a forgot-password
 * tap, a manual close, or a timeout. Typing a password switches the dialog into a loading state,
 * which update later reverses. Each user action also sends two tracking events carrying the cart,
 * restaurant and business type.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.ui.checkout.CheckoutDialog;
import me.ele.pay.ui.view.PasswordView;

public class InputPasswordDialog2 extends Dialog implements CheckoutDialog, PasswordView.OnPasswordTypedListener {

    /**
     * These views are bound by bindViews from the dialog layout during construction.
     */
    TextView payCountTime;
    PasswordView passwordView;
    TextView passwordErrorHint;
    TextView forgetPassword;
    ProgressBar progressLoading;
    private final String restaurantId;//当前餐厅的id
    private String cartId;
    /**
     * Sent to tracking as businessType + 1, so 0 is reported as "1".
     */
    private int businessType;//当前业务的类型

    /**
     * Replaced on every show or update call. It is invoked after dismissal for forget, close and
     * timeout.
     */
    private InputPasswordDialog2.OperationCallback operationCallback;

    // 绑定视图及点击事件
    void bindViews(Dialog dialog) {
        payCountTime = (TextView) dialog.findViewById(R.id.pay_count_time);
        passwordView = (PasswordView) dialog.findViewById(R.id.password);
        passwordErrorHint = (TextView) dialog.findViewById(R.id.password_error_hint);
        forgetPassword = (TextView) dialog.findViewById(R.id.forget_password);
        progressLoading = (ProgressBar) dialog.findViewById(R.id.progress_loading);
        // The forget-password view is looked up a second time only to attach a listener. Each
        // listener is attached only if its view exists in the layout.
        View forgetPasswordView = dialog.findViewById(R.id.forget_password);
        if (forgetPasswordView != null) {
            forgetPasswordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InputPasswordDialog2.this.forgetPassword();
                }
            });
        }
        View closeView = dialog.findViewById(R.id.close);
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InputPasswordDialog2.this.closeDialog();
                }
            });
        }
    }

    public InputPasswordDialog2(Activity context, String restaurantId, String cartId, int businessType, InputPasswordDialog2.OperationCallback operationCallback) {
        super(context);
        this.restaurantId = restaurantId;
        this.cartId = cartId;
        this.businessType = businessType;
        this.operationCallback = operationCallback;

        // requestFeature must come before setContentView, so the window is configured before the
        // layout is set.
        Window window = getWindow();
        window.getAttributes().gravity = Gravity.BOTTOM;
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // NOT_TOUCH_MODAL lets touches outside the dialog reach the window behind it.
        // WATCH_OUTSIDE_TOUCH reports those touches here as ACTION_OUTSIDE, which onTouchEvent
        // treats as a close.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setContentView(R.layout.bk_dialog_input_password);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        bindViews(this);
        // Registers this dialog, so a completed entry arrives in onPasswordTyped.
        passwordView.setOnPasswordTypedListener(this);
        progressLoading.getIndeterminateDrawable().setColorFilter(ColorUtils2.parseColor("#2396ff"), PorterDuff.Mode.SRC_IN);
    }

    public void show(int remainingTime, OperationCallback operationCallback) {
        // update runs first, so the callback and views are reset before the dialog is displayed.
        update(remainingTime, operationCallback);
        DialogDisplayer.showDialog(this);
    }

    public void update(int remainingTime, OperationCallback operationCallback) {
        this.operationCallback = operationCallback;

        // The hint text is set either way, but a value of -1 hides it. The remaining lines return
        // the input views to their typing state, undoing what onPasswordTyped hides.
        passwordErrorHint.setText(ResourceHelper.getFormattedString(R.string.bk_password_input_count_hint, remainingTime));
        if (remainingTime != -1) {
            passwordErrorHint.setVisibility(View.VISIBLE);
        } else {
            passwordErrorHint.setVisibility(View.GONE);
        }
        passwordView.setVisibility(View.VISIBLE);
        forgetPassword.setVisibility(View.VISIBLE);
        progressLoading.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An outside tap goes through closeDialog, so it gets the same tracking and
        // onManualCloseDialog as the close button.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            closeDialog();
            return true;
        }

        return super.onTouchEvent(event);
    }

    public void forgetPassword() {
        // Tracks the tap with the cart id, then sends a click with restaurant id and business
        // type. The dialog is dismissed before the callback runs.
        Map<String, Object> params = new HashMap<>();
        params.put("cart_id", cartId);
        EventTracker2.trackViewEventWithMap(forgetPassword, 102283, params);

        Map<String, String> spmParams = new HashMap<>(3);
        spmParams.put("restaurant_id", restaurantId);
        spmParams.put("biz_type", String.valueOf(businessType + 1));

        UTTrackerUtil.trackClick("button-forgetpassword", spmParams, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "forgetpassword";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

        DialogDisplayer.dismissDialog(this);
        operationCallback.onForgetPassword();
    }

    public void closeDialog() {
        // The view event is recorded against the forget-password view here too. This map carries
        // biz_type as a number, while spmParams carries it as a string.
        Map<String, Object> params = new HashMap<>();
        params.put("cart_id", cartId);
        params.put("biz_type", businessType + 1);
        EventTracker2.trackViewEventWithMap(forgetPassword, 102334, params);

        Map<String, String> spmParams = new HashMap<>(3);
        spmParams.put("restaurant_id", restaurantId);
        spmParams.put("biz_type", String.valueOf(businessType + 1));
        UTTrackerUtil.trackClick("button-closepasswordpopups", spmParams, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "closepasswordpopups";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

        DialogDisplayer.dismissDialog(this);
        operationCallback.onManualCloseDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is reported as handled without calling super, so Dialog never starts tracking it
        // and the press does not cancel the dialog. Other keys return whatever super returns.
        if (keyCode != KeyEvent.KEYCODE_BACK && !super.onKeyDown(keyCode, event)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onReceive(long millisLeft) {
        // Zero ends the countdown: the dialog is dismissed, onTimeout fires, and the text is not
        // updated.
        if (millisLeft == 0) {
            DialogDisplayer.dismissDialog(this);
            operationCallback.onTimeout();
            return;
        }

        // The value is split by 60 into two-digit parts, so 125 shows as 02:05 and 59 shows as
        // 00:59.
        String minute = String.format(Locale.CHINA, "%02d", millisLeft / 60);
        String second = String.format(Locale.CHINA, "%02d", millisLeft % 60);

        payCountTime.setText(minute + ":" + second);
    }

    @Override
    public void onPasswordTyped(String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("cart_id", cartId);
        EventTracker2.trackViewEventWithMap(passwordView, 102282, params);

        Map<String, String> spmParams = new HashMap<>(3);
        spmParams.put("restaurant_id", restaurantId);
        spmParams.put("biz_type", String.valueOf(businessType + 1));

        UTTrackerUtil.trackClick("button-passwordwrite", spmParams, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "passwordwrite";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

        // Hides the input, link and hint and shows the progress bar once the password is handed
        // on. The field is cleared, so a later update starts with an empty entry.
        passwordView.setVisibility(View.INVISIBLE);
        forgetPassword.setVisibility(View.INVISIBLE);
        passwordErrorHint.setVisibility(View.INVISIBLE);
        progressLoading.setVisibility(View.VISIBLE);
        passwordView.setText("");

        operationCallback.onPasswordTyped(password);
    }

    /**
     * The forget, close and timeout actions are reported after the dialog has been dismissed.
     * onPasswordTyped leaves the dialog showing in its loading state.
     */
    public interface OperationCallback {
        void onPasswordTyped(String password);

        void onForgetPassword();

        void onManualCloseDialog();

        void onTimeout();
    }
}
