/*
 * Tells a web page whether the account service reports a logged-in user, returned as a map with a
 * single "useHavana" boolean entry.
 */
package me.ele.component.web.api.impl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.component.web.api.HavanaInfoApi;
import me.ele.service.account.AccountFacade;

public class HavanaInfoImpl implements HavanaInfoApi {
    /**
     * When AndroidInstantRuntime.support accepts this dispatcher, getHavanaInfo is routed to
     * ipc$dispatch instead.
     */
    private static transient IpChange $ipChange;
    protected AccountFacade accountService;

    static {
        ReportUtil.addClassCallTime(-1723808833);
        ReportUtil.addClassCallTime(20028740);
    }

    public HavanaInfoImpl(AccountFacade accountService) {
        this.accountService = accountService;
    }

    @Override
    public Map<String, Object> getHavanaInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54150"))
            return (Map<String, Object>) change.ipc$dispatch("54150", new Object[]{this});
        Map<String, Object> result = new HashMap<>();
        // A null accountService, which the constructor accepts, gives false instead of a
        // NullPointerException; otherwise the value is isLogin() at call time.
        if (accountService == null) {
            result.put("useHavana", false);
        } else {
            result.put("useHavana", accountService.isLogin());
        }
        return result;
    }
}
