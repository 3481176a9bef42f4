package com.ali.user.mobile.login.service.impl;

import android.text.TextUtils;

import java.util.Properties;

/**
 * Keeps where the current login was started from, for the tracking of its result.
 */
public class UserLoginServiceImpl {
    private static volatile String sFrom;

    /** Adds where the login was started from, if known, to the tracking properties. */
    public static void addFrom(Properties properties) {
        String from = sFrom;
        if (properties != null && !TextUtils.isEmpty(from)) {
            properties.setProperty("from", from);
        }
    }
}
