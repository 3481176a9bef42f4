/*
 * Binds RegisterActivity's views from a finder source: inject looks up each required view by id,
 * casts it to the field's type and stores it on the target. reset nulls those same three fields so
 * the target drops its view references.
 */
package me.ele.account.ui.register;

import android.view.View;

import me.ele.R;

@SuppressWarnings("unchecked")
public class RegisterActivity$$ViewInjector<T extends RegisterActivity> implements butterknife.ButterKnife.Injector<T> {
	@Override
	public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.mobile_number, "field 'mobileNumberEditText'");
        target.mobileNumberEditText = finder.castView(view, R.id.mobile_number, "field 'mobileNumberEditText'");
		view = finder.findRequiredView(source, R.id.agreement, "field 'agreementView'");
        target.agreementView = finder.castView(view, R.id.agreement, "field 'agreementView'");
		view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
        // submit is declared as a plain View, so it is stored without a cast.
        target.submit = view;
	}

	@Override
	public void reset(T target) {
        target.mobileNumberEditText = null;
        target.agreementView = null;
        target.submit = null;
	}
}
