/*
 * Binds the validate dialog's five views by resource id, casting each to its field type, and reset
 * clears them again.
 */
package me.ele.booking.ui.checkout.dialog;

import android.view.View;

import butterknife.ButterKnife;

import me.ele.R;

public class ValidateDialog$$ViewInjector<T extends me.ele.booking.ui.checkout.dialog.ValidateDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.verification_edittext, "field 'verificationCodeET'");
    target.verificationCodeET = finder.castView(view, R.id.verification_edittext, "field 'verificationCodeET'");
    view = finder.findRequiredView(source, R.id.validate_mobile_voice, "field 'voiceVerificationTextView'");
    target.voiceVerificationTextView = finder.castView(view, R.id.validate_mobile_voice, "field 'voiceVerificationTextView'");
    view = finder.findRequiredView(source, R.id.title_view, "field 'subTitleView'");
    target.subTitleView = finder.castView(view, R.id.title_view, "field 'subTitleView'");
    view = finder.findRequiredView(source, R.id.bind_mobile, "field 'bindMobileCB'");
    target.bindMobileCB = finder.castView(view, R.id.bind_mobile, "field 'bindMobileCB'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submitView'");
    // Here submit is cast to the field's TextView type.
    target.submitView = finder.castView(view, R.id.submit, "field 'submitView'");
  }

  /**
   * Nulls the five fields set in inject.
   */
  @Override public void reset(T target) {
    target.verificationCodeET = null;
    target.voiceVerificationTextView = null;
    target.subTitleView = null;
    target.bindMobileCB = null;
    target.submitView = null;
  }
}
