/*
 * Sends a code to a mobile number by text or voice and, when the server asks, runs a captcha
 * prompt and resends. sendCode keeps the request, and every reply goes to a fresh CaptchaHandler.
 * Success dismisses any prompt and starts the matching countdown, a captcha demand opens a
 * CaptchaDialog, a wrong captcha reloads its image, and other errors reset the button or start the
 * voice countdown. The dialog's confirm writes the captcha onto the same request and sends it
 * again, so that request is state shared across calls.
 */
package me.ele.login.verify;

import android.content.Context;
import android.content.DialogInterface;

import javax.inject.Inject;

import me.ele.ApiError2;
import me.ele.base.ViewInjector;
import me.ele.base.ui.DialogBuilder;
import me.ele.component.verification.EasyCaptchaEditText;
import me.ele.component.verification.VerificationButton;
import me.ele.component.verification.VoiceVerificationTextView;
import me.ele.login.R;
import me.ele.login.biz.model.ValidateTokenResponse;
import me.ele.login.verify.SendCodeService.SendCodeRequest;

public class SendCodeController {

  @Inject
  protected SendCodeService verificationService;

  private Context context;
  private VerificationButton verificationButton;
  private VoiceVerificationTextView voiceVerificationView;
  private CaptchaDialog captchaDialog;
  /**
   * The request last given to sendCode; the captcha retry changes and resends this same object, so
   * sendCode must run before any dialog callback.
   */
  private SendCodeRequest request;

  /**
   * Last successful reply; null until a send succeeds.
   */
  private ValidateTokenResponse sendCodeResponse;
  private EasyCaptchaEditText.ClickCallback captchaCallback;
  private DialogInterface.OnShowListener onShowListener;

  public SendCodeController(Context context, VerificationButton verificationButton, VoiceVerificationTextView voiceVerificationView) {
    this.context = context;
    this.verificationButton = verificationButton;
    this.voiceVerificationView = voiceVerificationView;
    // Fills verificationService, which sendCode needs.
    ViewInjector.inject(this);
  }

  /**
   * Told when the captcha image of a later captcha dialog is refreshed.
   */
  public SendCodeController setCaptchaCallback(EasyCaptchaEditText.ClickCallback captchaCallback) {
    this.captchaCallback = captchaCallback;
    return this;
  }

  /**
   * Told each time a captcha dialog is shown.
   */
  public SendCodeController setOnShowListener(DialogInterface.OnShowListener onShowListener) {
    this.onShowListener = onShowListener;
    return this;
  }

  public void sendCode(SendCodeRequest request) {
    this.request = request;
    CaptchaHandler<ValidateTokenResponse> callback = createCallback();
    verificationService.sendCode(request).a(callback);
  }

  private void sendCodeWithCaptcha(String captchaValue, String captchaHash) {
    // The captcha fields stay on the request afterwards, so they go out again with any later send
    // of it.
    request.setCaptchaHash(captchaHash);
    request.setCaptchaValue(captchaValue);
    CaptchaHandler<ValidateTokenResponse> callback = createCallback();
    verificationService.sendCode(request).a(callback);
  }

  private CaptchaHandler<ValidateTokenResponse> createCallback() {
    return new CaptchaHandler<ValidateTokenResponse>(context) {
      @Override
      protected void onSuccess(ValidateTokenResponse result) {
        super.onSuccess(result);
        // CaptchaDialog.dismiss does nothing if the user already cancelled it.
        if (captchaDialog != null) {
          captchaDialog.dismiss();
        }
        // With viaAudio true the user sees an info dialog and the voice view counts down; with
        // false only the button counts down.
        if (request.isViaAudio()) {
          new DialogBuilder(SendCodeController.this.context).title(R.string.voice_verification)
            .content(R.string.voice_verification_wait_call)
            .positiveText(R.string.i_see)
            .cancelable(true)
            .show();
          voiceVerificationView.startCountdown();
        } else {
          verificationButton.startCountDown();
        }
        // Overwrites any earlier reply, so getMobile returns the newest token.
        sendCodeResponse = result;
      }

      @Override
      protected void onCaptchaError() {
        // Only acts on an open prompt: the wrong answer is cleared and a new image is fetched
        // while the dialog stays up.
        if (captchaDialog != null && !captchaDialog.isCancelled()) {
          captchaDialog.clearInput();
          captchaDialog.loadCaptcha();
        }
      }

      @Override
      protected void handleError(ApiError2 error) {
        // A text request frees the button for another try; a voice request starts the voice
        // countdown even on error, as onCancel does.
        if (!request.isViaAudio()) {
        verificationButton.reset();
        } else {
          voiceVerificationView.startCountdown();
        }
      }

      @Override
      protected void onCaptchaRequired() {
        // A prompt that is still open is reused, so repeated captcha demands do not stack dialogs;
        // a cancelled one is replaced by a new one.
        if (captchaDialog == null || captchaDialog.isCancelled()) {
          captchaDialog = createCaptchaDialog();
          // Set before show, since show fetches the image with this value.
          captchaDialog.setMobile(request.getMobile());
          captchaDialog.show();
        }
      }
    };
  }

  private CaptchaDialog createCaptchaDialog() {
    CaptchaDialog dialog = new CaptchaDialog(context, new CaptchaDialog.Listener() {
      @Override
      public void onConfirm(String captchaValue, String captchaHash) {
        sendCodeWithCaptcha(captchaValue, captchaHash);
      }

      @Override
      public void onCancel() {
        if (!request.isViaAudio()) {
        verificationButton.reset();
        } else {
          voiceVerificationView.startCountdown();
        }
      }
    });
    // Callbacks set on the controller after this point reach only dialogs made later.
    dialog.setCaptchaCallback(captchaCallback);
    dialog.setOnShowListener(onShowListener);
    return dialog;
  }

  public String getMobile() {
    // Returns the validate token from the last successful reply, or an empty string before any
    // success.
    return sendCodeResponse != null ? sendCodeResponse.getValidateToken() : "";
  }


}
