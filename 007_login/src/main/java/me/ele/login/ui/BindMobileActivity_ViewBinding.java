/*
 * Connects BindMobileActivity's fields to views looked up by id under a root view. Every lookup is
 * required. The submit view also gets a debounced click listener that calls submitMobile and then
 * reports the click to ClickTracker. unbind clears the fields and the listener, and it can run
 * only once.
 */
package me.ele.login.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.component.verification.VerificationButton;
import me.ele.component.verification.VoiceVerificationTextView;
import me.ele.component.widget.EasyEditText;
import me.ele.login.R;

public class BindMobileActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the bindings as cleared.
     */
    private BindMobileActivity target;

    /**
     * Kept so unbind can remove the click listener it installed.
     */
    private View submitView;

    @UiThread
    public BindMobileActivity_ViewBinding(BindMobileActivity target) {
        // Uses the window's decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindMobileActivity_ViewBinding(final BindMobileActivity target, View source) {
        this.target = target;

        View view;
        target.mobileET = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field 'mobileET'", EasyEditText.class);
        target.verificationCodeET = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verificationCodeET'", EasyEditText.class);
        target.verificationCodeButton = Utils.findRequiredViewAsType(source, R.id.send_sms_verification_code, "field 'verificationCodeButton'", VerificationButton.class);
        target.voiceVerificationTextView = Utils.findRequiredViewAsType(source, R.id.voice_verification_text_view, "field 'voiceVerificationTextView'", VoiceVerificationTextView.class);
        // One lookup serves both the submitButton field and the click target, so the view is found
        // once and then cast.
        view = Utils.findRequiredView(source, R.id.submit, "field 'submitButton' and method 'submitMobile'");
        target.submitButton = Utils.castView(view, R.id.submit, "field 'submitButton'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submitMobile();
                // Tracking runs after the submit, and its exceptions are caught and printed so
                // they cannot interrupt the click.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BindMobileActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mobileET = null;
        target.verificationCodeET = null;
        target.verificationCodeButton = null;
        target.voiceVerificationTextView = null;
        target.submitButton = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
