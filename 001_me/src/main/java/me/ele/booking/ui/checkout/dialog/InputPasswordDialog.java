/*
 * Shows a bottom-anchored payment password sheet with a countdown, and reports each outcome to a
 * Callback from the caller. The constructor sets up the window, binds the views and registers
 * itself as the PasswordView listener. Typing a complete password hides the input, shows a spinner
 * and passes the password to the callback. The caller then calls showPasswordError or
 * updatePasswordError to restore the input after a failed attempt. onReceive drives the countdown
 * and dismisses at zero.
 */
package me.ele.booking.ui.checkout.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.ui.checkout.CheckoutDialog;
import me.ele.pay.ui.view.PasswordView;

public class InputPasswordDialog extends Dialog implements CheckoutDialog, PasswordView.OnPasswordTypedListener {

    @BindView(R.id.pay_count_time)
    public TextView payCountTime;

    @BindView(R.id.checkout_amount_hint)
    public TextView passwordErrorHint;

    @BindView(R.id.password_view)
    public PasswordView passwordView;

    @BindView(R.id.btn_input_password_forget)
    public TextView forgetPassword;

    @BindView(R.id.progress_loading)
    public ProgressBar progressLoading;

    /**
     * The cart id goes with every analytics event, and bizType is reported as bizType + 1, so 0 is
     * sent as "1". callback must be non-null before any event fires, since every handler calls it
     * without a check.
     */
    private String cartId;
    private int bizType;
    private Callback callback;

    static {
        ReportUtil.addClassCallTime(-1311361774);
        ReportUtil.addClassCallTime(482038238);
        ReportUtil.addClassCallTime(189903111);
    }

    /**
     * onTimeout, onForgetPassword and onCloseDialog are invoked after the dialog is dismissed;
     * onPasswordSubmit leaves it showing with the spinner.
     */
    public interface Callback {
        void onTimeout();

        void onPasswordSubmit(String psw);

        void onForgetPassword();

        void onCloseDialog();
    }

    public InputPasswordDialog(Activity activity, String cartID, int bizType, Callback callback) {
        super(activity);

        this.cartId = cartID;
        this.bizType = bizType;
        this.callback = callback;

        Window window = getWindow();
        window.getAttributes().gravity = Gravity.BOTTOM;
        // requestFeature must run before setContentView or Android throws. The two touch flags let
        // taps outside reach the window behind while still delivering ACTION_OUTSIDE to
        // onTouchEvent.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setContentView(R.layout.dialog_input_password);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Binding must follow setContentView so the views exist, and must come before the next two
        // statements, which use the bound fields.
        ViewInjector.inject(InputPasswordDialog.this);

        this.passwordView.setOnPasswordTypedListener(this);

        this.progressLoading.getIndeterminateDrawable().setColorFilter(
                ColorUtils.parseColor("#2396ff"), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Does the same as updatePasswordError and also shows the dialog.
     */
    public void showPasswordError(int remainCount, Callback callback) {
        this.updatePasswordError(remainCount, callback);
        DialogUtils.show(this);
    }

    /**
     * Restores the state that onPasswordTyped hid. For example, a remainCount of 2 is formatted
     * into a visible hint, while -1 hides the hint. The new callback replaces the old one for all
     * later events.
     */
    public void updatePasswordError(int remainCount, Callback callback) {
        this.callback = callback;
        this.passwordErrorHint.setText(ResourceUtils.getString(R.string.booking_input_password_error_hint, remainCount));
        if (remainCount != -1) {
            this.passwordErrorHint.setVisibility(View.VISIBLE);
        } else {
            this.passwordErrorHint.setVisibility(View.GONE);
        }

        this.passwordView.setVisibility(View.VISIBLE);
        this.forgetPassword.setVisibility(View.VISIBLE);

        this.progressLoading.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A tap outside the dialog runs the same path as the close button, including its analytics
        // and onCloseDialog, and the event is consumed.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            this.closeDialog();
            return true;
        }

        return super.onTouchEvent(event);
    }

    @OnClick(R.id.btn_input_password_forget)
    public void forgetPassword() {
        Map<String, Object> map = new HashMap<>();
        map.put("cart_id", cartId);
        TrackUtils.trackEvent(forgetPassword, 102283, map);
        Map<String, String> tmpMap = new HashMap<>(3);
        tmpMap.put("restaurant_id", CheckoutManager.getInstance().getCheckoutInfo().getShopId());
        tmpMap.put("biz_type", String.valueOf(bizType+1));
        UTTrackerUtil.trackClick("button-forgetpassword", tmpMap, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "forgetpassword";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

        DialogUtils.dismiss(this);
        this.callback.onForgetPassword();
    }

    @OnClick(R.id.btn_dialog_close)
    public void closeDialog() {
        Map<String, Object> map = new HashMap<>();
        map.put("cart_id", cartId);
        map.put("biz_type", bizType + 1);
        TrackUtils.trackEvent(forgetPassword, 102334, map);
        Map<String, String> tmpMap = new HashMap<>(3);
        tmpMap.put("restaurant_id", CheckoutManager.getInstance().getCheckoutInfo().getShopId());
        tmpMap.put("biz_type", String.valueOf(bizType+1));
        UTTrackerUtil.trackClick("button-closepasswordpopups", tmpMap, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "closepasswordpopups";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        DialogUtils.dismiss(this);
        this.callback.onCloseDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is swallowed, so the user leaves through the close button, an outside tap,
        // forget-password or the countdown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReceive(long millisInFuture) {

        // The value is read as whole seconds: 125 gives "02" and "05", shown as 02:05. Zero
        // dismisses the dialog and reports onTimeout instead of updating the text.
        if (millisInFuture == 0) {
            DialogUtils.dismiss(this);
            callback.onTimeout();
        } else {
            String minutesStr = String.format(Locale.CHINA, "%02d", millisInFuture / 60);
            String secondStr = String.format(Locale.CHINA, "%02d", millisInFuture % 60);
            this.payCountTime.setText(minutesStr + ":" + secondStr);
        }
    }

    @Override
    public void onPasswordTyped(String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("cart_id", cartId);
        TrackUtils.trackEvent(passwordView, 102282, map);
        Map<String, String> tmpMap = new HashMap<>(3);
        tmpMap.put("restaurant_id", CheckoutManager.getInstance().getCheckoutInfo().getShopId());
        tmpMap.put("biz_type", String.valueOf(bizType+1));
        UTTrackerUtil.trackClick("button-passwordwrite", tmpMap, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "passwordwrite";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        // INVISIBLE rather than GONE keeps the sheet's height while the spinner shows. The field
        // is cleared before submitting so that a retry starts empty.
        this.passwordView.setVisibility(View.INVISIBLE);
        this.forgetPassword.setVisibility(View.INVISIBLE);
        this.passwordErrorHint.setVisibility(View.INVISIBLE);

        this.progressLoading.setVisibility(View.VISIBLE);

        this.passwordView.setText("");

        this.callback.onPasswordSubmit(password);
    }
}
