/*
 * Hands a trust-login request, carried in a Bundle, to AlipayTrustLoginService and logs each entry
 * point. Only the callback form of start does real work: it writes a behavior log, then starts the
 * login with the caller's callback and bundle, so any outcome reaches the caller only through that
 * callback. The plain start and startForResult just log, and startForResult always returns null.
 */
package com.alipay.loginfacade.insideservice;

import android.os.Bundle;

import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.trustlogin.mobile.AlipayTrustLoginService;
import com.alipay.user.mobile.log.AliUserLog;
import com.alipay.user.mobile.log.LoggerUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 *
 * token trust login service
 *
 */
public class AlipayTokenTrustLoginService implements IInsideService<Bundle, String> {
    private static final String TAG = "AlipayTokenTrustLoginService";

    static {
        ReportUtil.addClassCallTime(9964622);
        ReportUtil.addClassCallTime(-816137386);
    }

    public AlipayTokenTrustLoginService() {
        AliUserLog.d(TAG, "AlipayTokenTrustLoginService service constructor");
    }

    @Override
    public void start(Bundle bundle) throws Exception {
        AliUserLog.d(TAG, "AlipayTokenTrustLoginService start 1");
    }

    @Override
    public void start(IInsideServiceCallback<String> iInsideServiceCallback, Bundle bundle)
        throws Exception {
        AliUserLog.d(TAG, "AlipayTokenTrustLoginService start 2.0");
        // The behavior log is written before the login starts, so it is recorded even if starting
        // the login fails.
        LoggerUtils.writeUpdateBehaviorLog("event", "inside_login_init",
            "UC-INSIDE-LOGIN-INIT-170401-1", "");
        doLogin(iInsideServiceCallback,bundle);
    }

    private void doLogin(IInsideServiceCallback<String> iInsideServiceCallback,Bundle params) {
        // A fresh AlipayTrustLoginService is built on every call, so this class keeps no login
        // state between requests.
        AlipayTrustLoginService alipayTrustLoginService = new AlipayTrustLoginService();
        alipayTrustLoginService.startLogin(iInsideServiceCallback,params);
    }

    @Override
    public String startForResult(Bundle bundle) throws Exception {
        AliUserLog.d(TAG, "AlipayTokenTrustLoginService start 3");
        // Callers that need an outcome must use the callback form, because this always gives null.
        return null;
    }
}
