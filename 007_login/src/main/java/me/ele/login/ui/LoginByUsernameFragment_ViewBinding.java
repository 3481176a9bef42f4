/*
 * Butter Knife binding for LoginByUsernameFragment. The constructor looks up the three input views
 * by id, writes them into the fragment's fields, and wires the submit view to onSubmitLogin
 * through a debouncing click listener. unbind reverses this once, nulling the fields and removing
 * the listener.
 */
package me.ele.login.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.component.verification.EasyCaptchaEditText;
import me.ele.component.widget.EasyEditText;
import me.ele.login.R;

public class LoginByUsernameFragment_ViewBinding implements Unbinder {
  private LoginByUsernameFragment target;

  private View submitView;

  @UiThread
  public LoginByUsernameFragment_ViewBinding(final LoginByUsernameFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or has another type; the quoted text
    // names the field in that error.
    target.username = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'username'", EasyEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'password'", EasyEditText.class);
    target.captcha = Utils.findRequiredViewAsType(source, R.id.login_captcha, "field 'captcha'", EasyCaptchaEditText.class);
    view = Utils.findRequiredView(source, R.id.login_submit, "method 'onSubmitLogin'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSubmitLogin();

        // Tracking runs after onSubmitLogin, and any exception it throws is caught and printed, so
        // a tracking failure does not reach the click handler.
        try {
          ClickTracker.track(clickedView, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginByUsernameFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.username = null;
    target.password = null;
    target.captcha = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
