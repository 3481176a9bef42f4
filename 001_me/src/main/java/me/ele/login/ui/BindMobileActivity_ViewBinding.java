/*
 * Binds the activity's views from its layout into its public fields and routes clicks on the
 * submit view to submitMobile through a debouncing listener. The constructor must run before the
 * activity touches any of these fields. unbind clears every field and removes the click listener
 * so nothing points at the views afterwards. A second call to unbind fails.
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

public class BindMobileActivity_ViewBinding<T extends BindMobileActivity> implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    public T target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    public View submitView;

    @UiThread
    public BindMobileActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mobileET = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field 'mobileET'", EasyEditText.class);
        target.verificationCodeET = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verificationCodeET'", EasyEditText.class);
        target.verificationCodeButton = Utils.findRequiredViewAsType(source, R.id.send_sms_verification_code, "field 'verificationCodeButton'", VerificationButton.class);
        target.voiceVerificationTextView = Utils.findRequiredViewAsType(source, R.id.voice_verification_text_view, "field 'voiceVerificationTextView'", VoiceVerificationTextView.class);
        View view;
        // The submit view is both a bound field and the click target, so it is looked up once and
        // cast afterwards.
        view = Utils.findRequiredView(source, R.id.submit, "field 'submitButton' and method 'submitMobile'");
        target.submitButton = Utils.castView(view, R.id.submit, "field 'submitButton'", TextView.class);
        submitView = view;
        // The debouncing listener drops rapid repeat taps, so one tap does not start two bind
        // requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitMobile();
            }
        });
        target.protocolTV = Utils.findRequiredViewAsType(source, R.id.protocol_text, "field 'protocolTV'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mobileET = null;
        target.verificationCodeET = null;
        target.verificationCodeButton = null;
        target.voiceVerificationTextView = null;
        target.submitButton = null;
        target.protocolTV = null;

        submitView.setOnClickListener(null);
        submitView = null;

        this.target = null;
    }
}
