/*
 * Wires AliLoginActivity to its layout: the constructor looks up each required view by id, stores
 * it in the activity's public fields, and attaches debouncing listeners that forward login and
 * other-login taps to the activity; unbind reverses all of it.
 */
package me.ele.login.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.login.R;

public class AliLoginActivity_ViewBinding<T extends AliLoginActivity> implements Unbinder {
  public T target;

  public View loginView;

  public View otherLoginView;

  @UiThread
  public AliLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.agreementTv = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'agreementTv'", TextView.class);
    target.mobileNumberTv = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field 'mobileNumberTv'", TextView.class);
    View view;
    // The login view is both a field and a click target, so it is looked up once, cast for the
    // field, and kept in loginView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.login, "field 'loginBtn' and method 'onClickLoginBtn'");
    target.loginBtn = Utils.castView(view, R.id.login, "field 'loginBtn'", TextView.class);
    loginView = view;
    view.setOnClickListener(new LoginButtonClickListener(this, target));
    target.aliAgreementTv = Utils.findRequiredViewAsType(source, R.id.ali_agreement, "field 'aliAgreementTv'", TextView.class);
    target.aliAgreementCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'aliAgreementCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.other_login, "method 'onClickOtherLoginBtn'");
    otherLoginView = view;
    view.setOnClickListener(new OtherLoginButtonClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.agreementTv = null;
    target.mobileNumberTv = null;
    target.loginBtn = null;
    target.aliAgreementTv = null;
    target.aliAgreementCheckBox = null;

    // Removing the listeners drops their references to the binding and activity.
    loginView.setOnClickListener(null);
    loginView = null;
    otherLoginView.setOnClickListener(null);
    otherLoginView = null;

    this.target = null;
  }
}
