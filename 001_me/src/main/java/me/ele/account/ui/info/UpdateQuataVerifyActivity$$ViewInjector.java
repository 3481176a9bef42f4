/*
 * Binds the verification code input, the voice code text view and the submit view to the
 * activity's fields on inject, and nulls all of them on reset. Each lookup is required, so the
 * layout must contain every id.
 */
package me.ele.account.ui.info;

import android.view.View;

import butterknife.ButterKnife;

import me.ele.R;
import me.ele.app.widget.VerificationCodeEditText;
import me.ele.app.widget.VoiceVerificationCodeTextView;

public class UpdateQuataVerifyActivity$$ViewInjector<T extends UpdateQuataVerifyActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.editText = (VerificationCodeEditText) finder.castView((View) finder.findRequiredView(source, R.id.verification_code_edittext, "field 'editText'"), R.id.verification_code_edittext, "field 'editText'");
        target.textView = (VoiceVerificationCodeTextView) finder.castView((View) finder.findRequiredView(source, R.id.voice_verification_text_view, "field 'textView'"), R.id.voice_verification_text_view, "field 'textView'");
        // submitView is kept as a plain View, so no castView type check is needed.
        target.submitView = (View) finder.findRequiredView(source, R.id.submit, "field 'submitView'");
    }

    @Override
    public void reset(T target) {
        // Nulling the fields drops the activity's references to views of a layout that is being
        // released.
        target.editText = null;
        target.textView = null;
        target.submitView = null;
    }
}
