/*
 * ITPLoginAdapter backed by the login4android Login API. The user id is read live on every call,
 * and login starts a login flow only when no user id is present.
 */
package com.taobao.taopai.embed;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.login4android.api.Login;
import com.taobao.taopai.common.ITPLoginAdapter;

public class TBLoginAdapter implements ITPLoginAdapter {

    /**
     * Patch hook: a supported method id routes the call to ipc$dispatch and skips the body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(578196432);
        ReportUtil.addClassCallTime(-1485909043);
    }

    public TBLoginAdapter() {
        // The result is discarded; the call exists so that a missing or failing Login API throws
        // during construction, where UserSessionSupport.getInstance catches it.
        Login.getUserId();
    }

    @Override
    public String getUserId() {
        if (AndroidInstantRuntime.support($ipChange, "140137")) {
            return (String) $ipChange.ipc$dispatch("140137", new Object[]{this});
        }
        // The id is not cached, so it reflects any login or logout that happens after
        // construction.
        return Login.getUserId();
    }

    @Override
    public void login() {
        if (AndroidInstantRuntime.support($ipChange, "140159")) {
            $ipChange.ipc$dispatch("140159", new Object[]{this});
            return;
        }
        // TextUtils.isEmpty treats null and empty alike, so either starts Login.login(true), while
        // a logged-in user is left alone.
        if (TextUtils.isEmpty(getUserId())) {
            Login.login(true);
        }
    }
}
