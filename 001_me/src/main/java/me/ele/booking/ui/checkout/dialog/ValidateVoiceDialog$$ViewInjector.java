/*
 * Copies views from an inflated voice-validation layout into the matching fields of a
 * ValidateVoiceDialog, and clears them again in reset. inject must run on the dialog's layout
 * before any of those fields are read, and reset drops every view reference that inject set.
 */
package me.ele.booking.ui.checkout.dialog;

import android.view.View;

import butterknife.ButterKnife;

import me.ele.R;

public class ValidateVoiceDialog$$ViewInjector<T extends ValidateVoiceDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails with an exception naming the field if the id is absent from the
        // layout, so binding needs all five ids to be present.
        view = finder.findRequiredView(source, R.id.title_view, "field 'subTitleView'");
        target.subTitleView = finder.castView(view, R.id.title_view, "field 'subTitleView'");
        view = finder.findRequiredView(source, R.id.mobile_voice_bind_mobile, "field 'bindMobileCB'");
        target.bindMobileCB = finder.castView(view, R.id.mobile_voice_bind_mobile, "field 'bindMobileCB'");
        view = finder.findRequiredView(source, R.id.mobile_voice_submit, "field 'submitView'");
        // No castView call is needed here because submitView is declared as a plain View.
        target.submitView = view;
        view = finder.findRequiredView(source, R.id.verification_edittext, "field 'verificationEditText'");
        target.verificationEditText = finder.castView(view, R.id.verification_edittext, "field 'verificationEditText'");
        view = finder.findRequiredView(source, R.id.voice_verification_text_view, "field 'voiceVerificationCodeTV'");
        target.voiceVerificationCodeTV = finder.castView(view, R.id.voice_verification_text_view, "field 'voiceVerificationCodeTV'");
    }

    @Override
    public void reset(T target) {

        target.subTitleView = null;
        target.bindMobileCB = null;
        target.submitView = null;
        target.verificationEditText = null;
        target.voiceVerificationCodeTV = null;
    }
}
