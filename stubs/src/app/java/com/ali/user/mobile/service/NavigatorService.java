/* Stand-in for the sign-in SDK: opens its pages. */
package com.ali.user.mobile.service;

import android.content.Context;

import com.ali.user.mobile.model.UrlParam;

public interface NavigatorService {
    void openWebViewPage(Context context, UrlParam param);

    void navToLoginPage(Context context, String loginParamJson, boolean fromRegister);
}
