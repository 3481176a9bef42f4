/*
 * Binds SetPasswordActivity's password field and submit view with findRequiredView, so a layout
 * missing either id fails at injection time; reset clears both references.
 */
package me.ele.account.ui.info;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;

public class SetPasswordActivity$$ViewInjector<T extends SetPasswordActivity> implements Injector<T> {
    @Override
    public void inject(Finder finder, final T target, Object source) {
        target.password = finder.castView((android.view.View) finder.findRequiredView(source, R.id.password, "field 'password'"), R.id.password, "field 'password'");
        target.submitvView = finder.findRequiredView(source, R.id.submit, "field 'submitvView'");
    }

    @Override
    public void reset(T target) {
        target.password = null;
        target.submitvView = null;
    }
}
