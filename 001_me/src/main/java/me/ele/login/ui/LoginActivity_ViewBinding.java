/*
 * Binds the login screen's views onto a LoginActivity and wires its submit button, then undoes
 * both on unbind. The constructor looks up each required view under the given source and writes it
 * into the activity's fields, so the activity can use them only after this runs. unbind may be
 * called once; it clears those fields, detaches the stored click listener and drops the target.
 */
package me.ele.login.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.component.verification.VerificationButton;
import me.ele.component.verification.VoiceVerificationTextView;
import me.ele.component.widget.EasyEditText;
import me.ele.login.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    public T target;
    /**
     * Kept only so unbind can detach the click listener set on it.
     */
    public View submitView;

    @UiThread
    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mobileNumberEditText = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field 'mobileNumberEditText'", EasyEditText.class);
        target.verificationCodeEditText = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verificationCodeEditText'", EasyEditText.class);
        target.verificationCodeButton = Utils.findRequiredViewAsType(source, R.id.send_sms_verification_code, "field 'verificationCodeButton'", VerificationButton.class);
        target.voiceVerificationTextView = Utils.findRequiredViewAsType(source, R.id.voice_verification_text_view, "field 'voiceVerificationTextView'", VoiceVerificationTextView.class);
        target.agreementView = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'agreementView'", TextView.class);
        // Looked up without a type cast because only its click is needed; a missing id fails here
        // with an error naming onSubmitLogin.
        View view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmitLogin'");
        submitView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // calls onSubmitLogin once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mobileNumberEditText = null;
        target.verificationCodeEditText = null;
        target.verificationCodeButton = null;
        target.voiceVerificationTextView = null;
        target.agreementView = null;

        submitView.setOnClickListener(null);
        submitView = null;

        this.target = null;
    }
}
