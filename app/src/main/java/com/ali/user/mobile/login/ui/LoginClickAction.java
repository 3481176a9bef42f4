package com.ali.user.mobile.login.ui;

/** The actions on a sign-in page that need the user's consent to the terms first. */
public class LoginClickAction {
    public static final int ACTION_LOGIN = 1;
    public static final int ACTION_REG = 2;
    public static final int ACTION_REG_SEND_EMAIL = 3;
    public static final int ACTION_ALIPAY = 4;
    public static final int ACTION_FACE = 5;
}
