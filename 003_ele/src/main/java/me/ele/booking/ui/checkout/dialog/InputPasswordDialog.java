/*
 * Bottom-anchored dialog for entering a payment password, reporting results through
 * PasswordCallback. Submitting hides the input and shows a spinner until the caller restores it
 * through showPasswordError or onPasswordError, or closes the dialog. As a CountDownListener it
 * shows the remaining time as mm:ss and closes itself at zero. The forget, close and submit
 * actions each send a tracking event with the cart id.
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

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.ele.ColorUtils;
import me.ele.DialogUtils;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.booking.R;
import me.ele.booking.ui.checkout.CountDownListener;
import me.ele.pay.ui.view.PasswordView;

public class InputPasswordDialog extends Dialog implements CountDownListener, PasswordView.OnPasswordTypedListener {

  private String cartId;

  @BindView(R.id.pay_alipay_nopass_enabled)
  TextView forgetPassword;
  @BindView(R.id.checkout_view)
  TextView passwordErrorHint;
  @BindView(R.id.pay_alipay_nopass_title)
  PasswordView passwordView;
  @BindView(R.id.delivery_fee_view)
  TextView payCountTime;
  @BindView(R.id.unable_checkout_reason_view)
  ProgressBar progressLoading;

  /**
   * Every action calls this callback without a null check, so it must be non-null.
   * showPasswordError may replace it.
   */
  private PasswordCallback callback;

  public InputPasswordDialog(Activity activity, String cartId, PasswordCallback callback) {
    super(activity);

    this.cartId = cartId;
    this.callback = callback;

    Window window = getWindow();
    window.getAttributes().gravity = Gravity.BOTTOM;
    // requestFeature has to run before setContentView, otherwise Android throws.
    window.requestFeature(Window.FEATURE_NO_TITLE);
    // With NOT_TOUCH_MODAL set, touches outside the dialog go to the window behind instead of
    // being consumed here.
    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    // Deliver outside touches so the dialog can close itself
    window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

    setContentView(R.layout.bk_dialog_input_password);
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT);
    // The soft keyboard opens as soon as the dialog shows.
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    ViewInjector.inject(this);

    this.passwordView.setOnPasswordTypedListener(this);
    this.progressLoading.getIndeterminateDrawable()
        .setColorFilter(ColorUtils.parseColor("#2396ff"),
            PorterDuff.Mode.SRC_IN);
  }

  /**
   * This restores the input after a failed attempt and shows the dialog again.
   */
  public void onPasswordError(int hating, PasswordCallback callback) {
    showPasswordError(hating, callback);
    DialogUtils.show(this);
  }

  /**
   * When hating is -1 the hint is hidden. Any other value is formatted into the hint and shown.
   * The text is set in both cases.
   */
  public void showPasswordError(int hating, PasswordCallback callback) {
    this.callback = callback;
    this.passwordErrorHint.setText(
        ResourceUtils.getString(R.string.bk_password_input_count_hint, hating));
    if (hating != -1) {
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
    // An outside touch is handled exactly like the close button: it is tracked, the dialog is
    // dismissed, and onClose is called.
    if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
      closeDialog();
      return true;
    }
    return super.onTouchEvent(event);
  }

  @OnClick({R.id.pay_alipay_nopass_enabled})
  public void forgetPassword() {
    Map properties = new HashMap();
    properties.put("cart_id", cartId);
    TrackUtils.track(forgetPassword, 102283, properties);

    // The dialog is dismissed before the callback runs, so the callback never sees it still open.
    DialogUtils.dismiss(this);
    callback.onForget();
  }

  @OnClick({R.id.title})
  public void closeDialog() {
    Map properties = new HashMap();
    properties.put("cart_id", cartId);
    TrackUtils.track(forgetPassword, 102334, properties);

    DialogUtils.dismiss(this);
    callback.onClose();
  }

  @Override
  public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
    // Back is consumed and never reaches super, so it cannot dismiss the dialog. Other keys follow
    // the default handling.
    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
  }

  @Override
  public void onTick(long remainingTimeSecond) {
    // At zero the dialog closes and reports instead of displaying 00:00.
    if (remainingTimeSecond == 0) {
      DialogUtils.dismiss(this);
      callback.onCountdownFinished();
      return;
    }
    // For example, 125 seconds gives "02" and "05", displayed as 02:05.
    String strMin = String
        .format(Locale.CHINA, "%02d", remainingTimeSecond / 60);
    String strSecond = String
        .format(Locale.CHINA, "%02d", remainingTimeSecond % 60);
    payCountTime.setText(strMin + ":" + strSecond);
  }

  @Override
  public void onPasswordSubmitted(String password) {
    Map properties = new HashMap();
    properties.put("cart_id", cartId);
    TrackUtils.track(passwordView, 102282, properties);

    // INVISIBLE keeps these views' space, so the dialog does not change height while the spinner
    // shows.
    passwordView.setVisibility(View.INVISIBLE);
    forgetPassword.setVisibility(View.INVISIBLE);
    passwordErrorHint.setVisibility(View.INVISIBLE);
    progressLoading.setVisibility(View.VISIBLE);

    // The field is cleared before the password is handed off, so a retry starts empty.
    passwordView.setText("");
    callback.onSubmit(password);
  }

  public interface PasswordCallback {

    void onSubmit(String password);

    void onForget();

    void onClose();

    void onCountdownFinished();
  }
}
