/*
 * Shows a dialog that cannot be cancelled, holding a captcha input field, and passes the entered
 * code or a cancel through CaptchaCallback. The constructor builds the dialog, takes the captcha
 * field from its custom view, schedules the soft keyboard and registers a rule that the field must
 * not be empty. show() loads a fresh captcha picture before displaying the dialog. Auto-dismiss is
 * off and OK does not close the dialog, so the caller closes it after a submission, for example
 * with dismiss().
 */
package me.ele.component.verification;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import me.ele.R;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.KeyboardHelper2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.FormValidator;
import me.ele.component.widget.ValidationRule;

public class CaptchaDialogHelper {
    private Context context;
    private MaterialDialog dialog;
    private EasyCaptchaEditText captchaEditText;
    private FormValidator validator;
    private CaptchaCallback callback;

    public interface CaptchaCallback {

        void onCaptchaSubmitted(String securityCode);

        void onCaptchaCancelled();
    }

    public CaptchaDialogHelper(Context context, CaptchaCallback callback) {
        this.context = context;
        this.callback = callback;
        validator = new FormValidator();
        dialog = new StableAlertDialogBuilder(context)
                .setTitle(context.getString(R.string.title_captcha_dialog))
                .setPositiveTextRes(R.string.ok)
                .setNegativeTextRes(R.string.cancel)
                .setAutoDismiss(false)
                .setCancelable(false)
                .setCustomViewRes(R.layout.dialog_captcha, false)
                .setCallback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // When validation fails the callback is skipped and the dialog stays open,
                        // so the user can correct the input.
                        if (validator.validateAll()) {
                            EasyCaptchaEditText captchaEditText = (EasyCaptchaEditText) dialog.getCustomView
                                    ().findViewById(R.id
                                    .captcha);
                            CaptchaDialogHelper.this.callback.onCaptchaSubmitted(captchaEditText.getTextString());
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // Cancel closes the dialog here itself because auto-dismiss is turned off.
                        dialog.dismiss();
                        CaptchaDialogHelper.this.callback.onCaptchaCancelled();
                    }
                })
                .create();

        // This lookup only works after create(), because the custom view exists only once the
        // dialog is built.
        captchaEditText = (EasyCaptchaEditText) dialog.getCustomView().findViewById(R.id.captcha);
        captchaEditText.hideClearIcon();
        // 延时弹出键盘
        captchaEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardHelper2.showSoftInput(context, captchaEditText.getEditText());
            }
        }, 200);
        validator.addRule(
                captchaEditText,
                context.getString(R.string.captcha),
                new ValidationRule.Validator() {
                    @Override
                    public boolean isValid(String input) {
                        // Null or empty input fails this rule, so OK does nothing until a code is
                        // typed.
                        return StringUtils2.isNotEmpty(input);
                    }

                    @Override
                    public String getErrorMessage(String field) {
                        return CaptchaDialogHelper.this.context.getString(R.string.please_input_validation_code);
                    }
                });
    }

    public void show() {
        // Each call requests a new picture code, so reopening the dialog never shows a stale
        // captcha.
        refreshCaptcha();
        dialog.show();
    }

    public void dismiss() {
        // The check skips a dialog that has already been cancelled.
        if (dialog != null && !dialog.isCancelled()) {
            dialog.dismiss();
        }
    }

    public boolean isCancelled() {
        return dialog.isCancelled();
    }

    public void refreshCaptcha() {
        captchaEditText.requestPicCode();
    }

    public void clearInput() {
        // Clears the field, for example after the server rejects a code, so a new one can be
        // typed.
        captchaEditText.setText(null);
    }
}
