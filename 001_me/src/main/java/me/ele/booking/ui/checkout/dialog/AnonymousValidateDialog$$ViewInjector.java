/*
 * Binds the anonymous validate dialog's views by resource id and clears them again. Each required
 * view is looked up and then cast to its field's type; reset nulls the same five fields.
 */
package me.ele.booking.ui.checkout.dialog;

import android.view.View;

import butterknife.ButterKnife;

import me.ele.R;

public class AnonymousValidateDialog$$ViewInjector<T extends me.ele.booking.ui.checkout.dialog.AnonymousValidateDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title_view id is stored in the field named subTitleView.
    view = finder.findRequiredView(source, R.id.title_view, "field 'subTitleView'");
    target.subTitleView = finder.castView(view, R.id.title_view, "field 'subTitleView'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submitView'");
    // submitView is declared as a plain View, so it is assigned without a cast.
    target.submitView = view;
    view = finder.findRequiredView(source, R.id.validation_tips, "field 'tipsTextView'");
    target.tipsTextView = finder.castView(view, R.id.validation_tips, "field 'tipsTextView'");
    view = finder.findRequiredView(source, R.id.verification_edittext, "field 'verificationCodeET'");
    target.verificationCodeET = finder.castView(view, R.id.verification_edittext, "field 'verificationCodeET'");
    view = finder.findRequiredView(source, R.id.voice_verification_text_view, "field 'voiceVerificationCodeTV'");
    target.voiceVerificationCodeTV = finder.castView(view, R.id.voice_verification_text_view, "field 'voiceVerificationCodeTV'");
  }

  /**
   * Nulls exactly the fields set in inject so the target keeps no views.
   */
  @Override public void reset(T target) {
    target.subTitleView = null;
    target.submitView = null;
    target.tipsTextView = null;
    target.verificationCodeET = null;
    target.voiceVerificationCodeTV = null;
  }
}
