/*
 * Shows a captcha dialog that cannot be dismissed by tapping outside it. The dialog holds a
 * picture-code input. show() fetches a new picture before it displays the dialog. The OK button
 * checks that the input is not empty and passes the text to the listener, but it does not close
 * the dialog. Cancel closes the dialog and reports the cancellation. While the dialog stays open,
 * the caller can use clearCaptchaInput and refreshCaptcha to reset it after a wrong code.
 */
package me.ele.component.verification;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import me.ele.R;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.EditTextRule;
import me.ele.component.widget.EditTextValidator;

/**
 * 图形验证码dialog
 */
public class CaptchaDialog {
    private Context context;
    private CaptchaListener listener;
    private EasyCaptchaEditText captchaEditText;
    private EditTextValidator inputValidator;
    private MaterialDialog dialog;

    public interface CaptchaListener {
        void onCaptchaEntered(String captcha);

        void onCaptchaCancelled();
    }

    public CaptchaDialog(Context context, CaptchaListener listener) {
        this.context = context;
        this.listener = listener;

        inputValidator = new EditTextValidator();
        // Auto-dismiss is off, so OK leaves the dialog open for a retry with a new picture. The
        // dialog only closes through onNegative or dismiss().
        dialog = new StableAlertDialogBuilder(context)
                .setTitle(context.getString(R.string.title_captcha_dialog))
                .setPositiveTextRes(R.string.ok)
                .setNegativeTextRes(R.string.cancel)
                .setAutoDismiss(false)
                .setCancelable(false)
                .setCustomViewRes(R.layout.dialog_captcha, false)
                .setButtonCallback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // When the field is empty, validateAll fails and the listener is not
                        // called. The single rule registered later in the constructor decides
                        // this.
                        if (inputValidator.validateAll()) {
                            EasyCaptchaEditText captchaEditText = (EasyCaptchaEditText) dialog.getCustomView().findViewById(R.id.captcha);
                            CaptchaDialog.this.listener.onCaptchaEntered(captchaEditText.getTextString());
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // Auto-dismiss is off, so Cancel has to close the dialog itself before it
                        // notifies the listener.
                        dialog.dismiss();
                        CaptchaDialog.this.listener.onCaptchaCancelled();
                    }
                })
                .build();
        captchaEditText = (EasyCaptchaEditText) dialog.getCustomView().findViewById(R.id.captcha);
        captchaEditText.hideClearIcon();
        // The 200 ms delay counts from when the dialog is built, not from when show() is called.
        captchaEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 延迟弹出软键盘
                SoftKeyboardHelper.showKeyboard(CaptchaDialog.this.context, captchaEditText.getEditText());
            }
        }, 200);
        // This is the only rule validateAll checks: the text must be non-empty, and the error
        // message comes from the captcha string resource.
        inputValidator.register(captchaEditText, context.getString(R.string.captcha), new EditTextRule.Validator() {
            @Override
            public boolean isValid(String input) {
                return StringUtils2.isNotEmpty(input);
            }

            @Override
            public String getErrorMessage(String input) {
                return CaptchaDialog.this.context.getString(R.string.please_input_validation_code);
            }
        });
    }

    public void show() {
        // Each show() asks the field for a new picture, so reopening the dialog never shows a
        // stale one.
        refreshCaptcha();
        dialog.show();
    }

    public void dismiss() {
        // Does nothing when there is no dialog or it is already cancelled.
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

    public void clearCaptchaInput() {
        // Passing null empties the input but keeps the current picture.
        captchaEditText.setText(null);
    }
}
