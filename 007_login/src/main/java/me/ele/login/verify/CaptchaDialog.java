/*
 * Shows a modal image-captcha prompt and reports the typed answer. The constructor injects
 * captchaService and builds a dialog with a captcha input and a non-empty rule. show then fetches
 * an image for the current mobile, and each refresh from the input fetches again. On OK the typed
 * text and the hash from the last fetched response go to the Listener, but the dialog stays open
 * for the caller to dismiss. setMobile must come before show, since loadCaptcha sends that field.
 */
package me.ele.login.verify;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.afollestad.materialdialogs.MaterialDialog;

import javax.inject.Inject;

import me.ele.DialogUtils;
import me.ele.KeyboardUtils;
import me.ele.ResultCallback;
import me.ele.StringUtils2;
import me.ele.base.ViewInjector;
import me.ele.base.ui.DialogBuilder;
import me.ele.component.R;
import me.ele.component.verification.CaptchaInterceptor;
import me.ele.component.verification.EasyCaptchaEditText;
import me.ele.component.widget.InputValidator;
import me.ele.component.widget.ValidatedField.ValidationRule;

public class CaptchaDialog implements CaptchaInterceptor {

  @Inject
  protected CaptchaService captchaService;

  private MaterialDialog dialog;
  private String mobile;
  private EasyCaptchaEditText captchaInput;
  private InputValidator validator;
  /**
   * Last response from fetchCaptcha; while it is still null, OK sends a null hash.
   */
  private CaptchaService.CaptchaResponse captchaResponse;
  private Context context;
  private Listener listener;

  public CaptchaDialog(Context context, Listener listener) {
    this.context = context;
    this.listener = listener;
    // Must run before loadCaptcha, which reads captchaService.
    ViewInjector.inject(this);
    validator = new InputValidator();
    // Back presses and outside taps cannot close it, so only the two buttons end the prompt.
    dialog = new DialogBuilder(context).title(context.getString(R.string.title_captcha_dialog))
      .positiveText(R.string.ok)
      .negativeText(R.string.cancel)
      .cancelable(false)
      .canceledOnTouchOutside(false)
      .customView(R.layout.dialog_captcha, false)
      .callback(new MaterialDialog.ButtonCallback() {
        @Override
        public void onPositive(MaterialDialog dialog) {
          // Nothing is sent while the input is empty; the validator reports the error instead and
          // the dialog stays up.
          if (validator.validate()) {
            // Reads the input from the dialog's custom view, the same view later stored in
            // captchaInput.
            EasyCaptchaEditText captchaInput = (EasyCaptchaEditText) dialog.getCustomView().findViewById(R.id.captcha);
            if (captchaResponse != null) {
              listener.onConfirm(captchaInput.getTextString(), captchaResponse.getCaptchaHash());
            } else {
              listener.onConfirm(captchaInput.getTextString(), null);
            }
          }
        }

        @Override
        public void onNegative(MaterialDialog dialog) {
          // Dismisses before telling the listener, so onCancel sees the dialog already closed.
          dialog.dismiss();
          listener.onCancel();
        }
      }).build();
    captchaInput = (EasyCaptchaEditText) dialog.getCustomView().findViewById(R.id.captcha);
    // Routes refresh requests from the input to onCaptchaRefresh.
    captchaInput.setCaptchaIntercept(this);
    captchaInput.init();
    // Posted 200 ms later on the input view, so the keyboard request runs after construction
    // rather than inside it.
    captchaInput.postDelayed(new Runnable() {
      @Override
      public void run() {
        KeyboardUtils.showKeyboard(CaptchaDialog.this.context, captchaInput.getEditText());
      }
    }, 200);
    validator.addRule(captchaInput, context.getString(R.string.captcha), new ValidationRule() {
      @Override
      public boolean isValid(String value) {
        return StringUtils2.isNotEmpty(value);
      }

      @Override
      public String getErrorMessage(String value) {
        return CaptchaDialog.this.context.getString(R.string.please_input_validation_code);
      }
    });
  }

  public void show() {
    // Each show requests a fresh image before the dialog appears.
    loadCaptcha();
    DialogUtils.show(dialog);
  }

  public void dismiss() {
    // Skipped once the dialog is cancelled, so calling it after the Cancel button does nothing.
    if (dialog != null && !dialog.isCancelled()) {
      DialogUtils.dismiss(dialog);
    }
  }

  public boolean isCancelled() {
    return dialog.isCancelled();
  }


  public void loadCaptcha() {
    ResultCallback<CaptchaService.CaptchaResponse> callback = new ResultCallback<CaptchaService.CaptchaResponse>() {

      @Override
      protected void onSuccess(CaptchaService.CaptchaResponse result) {
        super.onSuccess(result);
        captchaResponse = result;
        // The response carries the image as Base64 text, decoded to bytes and then to a Bitmap for
        // the input. Each response replaces the earlier one, so OK always pairs the typed text
        // with the newest hash.
        byte[] decodedString = Base64.decode(result.getCaptchaImage(), Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        captchaInput.setImageCaptcha(decodedByte);
      }
    };
    // Sends the stored mobile as the request argument; the callback is passed to the returned
    // call's a method.
    captchaService.fetchCaptcha(mobile).a(callback);
  }

  public void clearInput() {
    captchaInput.setText("");
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public void setCaptchaCallback(EasyCaptchaEditText.ClickCallback captchaCallback) {
    captchaInput.setCallBack(captchaCallback);
  }

  public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
    dialog.setOnShowListener(onShowListener);
  }

  @Override
  public boolean onCaptchaRefresh() {
    // Fetches a new image and returns true to the input.
    loadCaptcha();
    return true;
  }

  /**
   * onConfirm may fire more than once while the dialog stays open; onCancel fires only after the
   * Cancel button.
   */
  public interface Listener {
    void onConfirm(String captchaValue, String captchaHash);

    void onCancel();
  }
}
