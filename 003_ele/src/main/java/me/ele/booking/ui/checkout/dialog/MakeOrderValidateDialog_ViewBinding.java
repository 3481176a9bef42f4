/*
 * Assigns the eight view fields of a MakeOrderValidateDialog from a given root view and clears
 * them again in unbind. Each lookup is required, so the layout must contain every listed id with a
 * view of the matching type. No click listeners are attached here; the dialog sets its own in its
 * init methods.
 */
package me.ele.booking.ui.checkout.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;
import me.ele.booking.ui.checkout.widget.MakeOrderVerificationCodeEditText;
import me.ele.booking.ui.checkout.widget.MakeOrderVoiceCallingHintView;
import me.ele.booking.ui.checkout.widget.MakeOrderVoiceTextView;
import me.ele.component.verification.VerificationButton;

public class MakeOrderValidateDialog_ViewBinding implements Unbinder {
    private MakeOrderValidateDialog target;

    /**
     * The root must be passed in, because MakeOrderValidateDialog is not a Dialog and has no
     * window to take a root from.
     */
    @UiThread
    public MakeOrderValidateDialog_ViewBinding(MakeOrderValidateDialog target, View source) {
        this.target = target;

        target.titleTV = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'titleTV'", TextView.class);
        target.subTitleTV = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitleTV'", TextView.class);
        target.requestVoiceCodeBtn = Utils.findRequiredViewAsType(source, R.id.request_voice_code, "field 'requestVoiceCodeBtn'", VerificationButton.class);
        target.callingPhoneHintView = Utils.findRequiredViewAsType(source, R.id.voice_calling_hint, "field 'callingPhoneHintView'", MakeOrderVoiceCallingHintView.class);
        target.verifyCodeET = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verifyCodeET'", MakeOrderVerificationCodeEditText.class);
        target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submitBtn'", TextView.class);
        target.dialogHintTV = Utils.findRequiredViewAsType(source, R.id.dialog_hint, "field 'dialogHintTV'", TextView.class);
        target.getVoiceCodeTV = Utils.findRequiredViewAsType(source, R.id.get_voice_code, "field 'getVoiceCodeTV'", MakeOrderVoiceTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MakeOrderValidateDialog target = this.target;
        // Unbinding twice throws, because the first call nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, any dialog code that touches these views would throw a NullPointerException,
        // so unbind belongs after the dialog is finished.
        target.titleTV = null;
        target.subTitleTV = null;
        target.requestVoiceCodeBtn = null;
        target.callingPhoneHintView = null;
        target.verifyCodeET = null;
        target.submitBtn = null;
        target.dialogHintTV = null;
        target.getVoiceCodeTV = null;
    }
}
