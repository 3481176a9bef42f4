/*
 * Binds AboutUsFragment's two text fields and sets click listeners on four rows named after the
 * fragment's @OnClick methods. Each listener is built with this injector and the target. reset
 * clears only the two fields, and the listeners stay on their views.
 */
package me.ele.app.ui;

import android.view.View;

import me.ele.R;

@SuppressWarnings("unchecked")
public class AboutUsFragment$$ViewInjector<T extends AboutUsFragment> implements butterknife.ButterKnife.Injector<T> {
	@Override
	public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.version_name, "field 'versionNameTextView'");
        target.versionNameTextView = finder.castView(view, R.id.version_name, "field 'versionNameTextView'");
		view = finder.findRequiredView(source, R.id.id_about_firm, "field 'firmTextView'");
        target.firmTextView = finder.castView(view, R.id.id_about_firm, "field 'firmTextView'");
		// Views bound only to a method have no field, so nothing is stored. The description names
		// the method for the error thrown if the id is missing.
		view = finder.findRequiredView(source, R.id.check_upgrade, "method 'checkUpgrade'");
		((View) view).setOnClickListener(new CheckUpgradeClickListener(this, target));
		view = finder.findRequiredView(source, R.id.business_cooperation, "method 'onClickBusinessCooperation'");
		((View) view).setOnClickListener(new BusinessCooperationClickListener(this, target));
		view = finder.findRequiredView(source, R.id.welcome_page, "method 'showWelcomePage'");
		((View) view).setOnClickListener(new WelcomePageClickListener(this, target));
		view = finder.findRequiredView(source, R.id.agreement, "method 'showAgreement'");
		((View) view).setOnClickListener(new ShowAgreementClickListener(this, target));
	}

	@Override
	public void reset(T target) {
        target.versionNameTextView = null;
        target.firmTextView = null;
	}
}
