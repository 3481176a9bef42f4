/*
 * Forwards each OAuth request to the strategy supplied at construction and returns that strategy's
 * Bundle unchanged.
 */
package com.alipay.mobile.accountopenauth.biz.oauthstrategy;

import android.os.Bundle;

import com.alipay.mobile.accountopenauth.api.OAuthStrategy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class StrategyContext {

    /**
     * Checked on every call; when set and supporting an entry, that entry runs instead of the
     * method body.
     */
    private static transient IpChange $ipChange;

    private OAuthStrategy mOAuthStrategy;

    static {
        ReportUtil.addClassCallTime(939994901);
    }

    public StrategyContext(OAuthStrategy oAuthStrategy) {
        this.mOAuthStrategy = oAuthStrategy;
    }

    public Bundle doOAuth(String authType, String scope, Bundle extras) {
        IpChange ipChange = $ipChange;
        // Route the call to an installed hot patch, if any
        if (AndroidInstantRuntime.support(ipChange,"158085")) {
            // The patch receives this instance followed by the three arguments in order.
            return (Bundle) ipChange.ipc$dispatch("158085", new Object[]{this, authType, scope, extras});
        }
        // A null strategy from the constructor makes this throw NullPointerException.
        return this.mOAuthStrategy.doOAuth(authType, scope, extras);
    }
}
