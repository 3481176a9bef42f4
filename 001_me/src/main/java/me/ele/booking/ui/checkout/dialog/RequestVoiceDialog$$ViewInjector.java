/*
 * Binds the voice-request dialog's title view and verification button by resource id, casting each
 * to its field type. reset clears both fields again.
 */
package me.ele.booking.ui.checkout.dialog;

import android.view.View;

import butterknife.ButterKnife;

import me.ele.R;

public class RequestVoiceDialog$$ViewInjector<T extends me.ele.booking.ui.checkout.dialog.RequestVoiceDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_view, "field 'subTitleView'");
    target.subTitleView = finder.castView(view, R.id.title_view, "field 'subTitleView'");
    view = finder.findRequiredView(source, R.id.verification_button, "field 'verificationButton'");
    target.verificationButton = finder.castView(view, R.id.verification_button, "field 'verificationButton'");
  }

  /**
   * Nulls the two fields set in inject.
   */
  @Override public void reset(T target) {
    target.subTitleView = null;
    target.verificationButton = null;
  }
}
