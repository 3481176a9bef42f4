/* Stand-in for the sign-in SDK: what the app tells it about itself. */
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

import java.util.Locale;
import java.util.Map;

public interface IDataProvider {
    Context getContext();

    int getSite();

    String getAppkey();

    String getTTID();

    String getDeviceId();

    Locale getCurrentLanguage();

    Map<String, String> getCurrentAccount();

    boolean supportPwdLogin();

    boolean supportFaceLogin();

    boolean supportMobileLogin();

    boolean isNeedFindPassword();

    boolean enableElder();

    boolean isShowHistoryFragment();

    boolean isOnlyUseCache();

    boolean isUseCache();

    String getAlipaySsoDesKey();

    String getSessionDailyDomain();

    String getSessionPreDomain();

    String getSessionOnlineDomain();

    void openPage(String url);
}
