/*
 * Click listener for the other-login view; each debounced tap calls
 * AliLoginActivity.onClickOtherLoginBtn, which finishes the screen and opens the regular login
 * route.
 */
package me.ele.login.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public class OtherLoginButtonClickListener extends DebouncingOnClickListener {
  public final AliLoginActivity_ViewBinding binding;

  public final AliLoginActivity activity;

  public OtherLoginButtonClickListener(AliLoginActivity_ViewBinding binding, AliLoginActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClickOtherLoginBtn();
  }
}
