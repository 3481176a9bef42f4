/*
 * Creates a trust token by passing the caller's Bundle and callback to a new
 * AlipayTrustTokenCreatService, which is given the callback for the resulting Bundle. The callback
 * form of start is the only usable entry; the other two throw UnsupportedOperationException.
 */
package com.alipay.loginfacade.insideservice;

import android.os.Bundle;

import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.loginext.mobile.AlipayTrustTokenCreatService;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 *
 * create the trust token service
 *
 */
public class AlipayTrustTokenService implements IInsideService<Bundle, Bundle> {
    private static final String TAG = "AlipayTrustTokenService";

    static {
        ReportUtil.addClassCallTime(-1960821935);
        ReportUtil.addClassCallTime(-816137386);
    }

    @Override
    public void start(Bundle bundle) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public void start(IInsideServiceCallback<Bundle> iInsideServiceCallback, Bundle bundle) {
        // A new creator is built per request, so nothing is shared between calls.
        AlipayTrustTokenCreatService alipayTrustTokenCreatService = new AlipayTrustTokenCreatService();
        alipayTrustTokenCreatService.creatTrustToken(iInsideServiceCallback, bundle);
    }

    @Override
    public Bundle startForResult(Bundle bundle) throws Exception {
        throw new UnsupportedOperationException();
    }
}
