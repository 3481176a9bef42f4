package com.ali.user.mobile.login.ui;

/** An SMS sign-in page. */
public interface UserMobileLoginView extends BaseLoginView {
}
