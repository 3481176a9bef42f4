/*
 * Reports whether a single sign-on login is present, as "1" or "0", by reading SSO login info
 * through the application context. The callback form of start and startForResult both run the same
 * check. The start form without a callback is unsupported.
 */
package com.alipay.loginfacade.insideservice;

import android.text.TextUtils;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.user.mobile.login.sso.impl.SsoServiceImpl;
import com.alipay.user.mobile.login.sso.info.SsoLoginInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 *
 * Alipay login status service
 *
 */
public class AlipayLoginStateService implements IInsideService<Void, String> {

    private static final String HAS_LOGIN = "1";
    private static final String HAS_NOT_LOGIN = "0";

    static {
        ReportUtil.addClassCallTime(1818178890);
        ReportUtil.addClassCallTime(-816137386);
    }

    @Override
    public void start(Void aVoid) throws Exception {
        // Only the callback and result forms are usable; calling this one always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void start(IInsideServiceCallback<String> iInsideServiceCallback, Void aVoid)
        throws Exception {
        // With a null callback this does nothing, and the login state is never read.
        if (null != iInsideServiceCallback) {
            iInsideServiceCallback.onComplted(startForResult(null));
        }
    }

    @Override
    public String startForResult(Void aVoid) throws Exception {
        return getLoginState();
    }

    // the current login state
    private String getLoginState() {
        SsoLoginInfo ssoLoginInfo = SsoServiceImpl.getInstance(
            LauncherApplication.getApplication().getApplicationContext()).fetchSsoLoginInfo();
        // Both the token and the id must be non-empty to count as logged in; a null info, or one
        // missing either field, yields "0".
        if (ssoLoginInfo != null && !TextUtils.isEmpty(ssoLoginInfo.loginToken)
            && !TextUtils.isEmpty(ssoLoginInfo.loginId)) {
            return HAS_LOGIN;
        } else {
            return HAS_NOT_LOGIN;
        }
    }
}
