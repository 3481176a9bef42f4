package com.ali.user.mobile.login.ui;

/** A password sign-in page. */
public interface UserLoginView extends BaseLoginView {
}
