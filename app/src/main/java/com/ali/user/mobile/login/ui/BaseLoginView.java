package com.ali.user.mobile.login.ui;

/** What a sign-in presenter needs of its page. */
public interface BaseLoginView {
}
