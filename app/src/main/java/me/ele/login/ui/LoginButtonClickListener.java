/*
 * Click listener for the login button that forwards each debounced tap to
 * AliLoginActivity.onClickLoginBtn; the ButterKnife base class ignores clicks arriving in quick
 * succession.
 */
package me.ele.login.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public class LoginButtonClickListener extends DebouncingOnClickListener {
  public final AliLoginActivity_ViewBinding binding;

  public final AliLoginActivity activity;

  public LoginButtonClickListener(AliLoginActivity_ViewBinding binding, AliLoginActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClickLoginBtn();
  }
}
