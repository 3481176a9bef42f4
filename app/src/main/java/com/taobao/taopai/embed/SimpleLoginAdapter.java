/*
 * Implements ITPLoginAdapter with a user id fixed at construction. UserSessionSupport uses it for
 * setUser and as the fallback when TBLoginAdapter cannot be built.
 */
package com.taobao.taopai.embed;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.common.ITPLoginAdapter;

/**
 * 只提供用户id的Login Adapter
 */
public class SimpleLoginAdapter implements ITPLoginAdapter {

    /**
     * Patch hook: a supported method id sends the call to ipc$dispatch.
     */
    private static transient IpChange $ipChange;

    /**
     * Holds the id exactly as given, which may be null when the adapter is set through
     * UserSessionSupport.setUser.
     */
    private String userId;

    static {
        ReportUtil.addClassCallTime(-1692859596);
        ReportUtil.addClassCallTime(-1485909043);
    }

    public SimpleLoginAdapter(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUserId() {
        if (AndroidInstantRuntime.support($ipChange, "140122")) {
            return (String) $ipChange.ipc$dispatch("140122", new Object[]{this});
        }
        return userId;
    }

    @Override
    public void login() {
        if (AndroidInstantRuntime.support($ipChange, "140140")) {
            $ipChange.ipc$dispatch("140140", new Object[]{this});
        }
        //拍摄也不会主动触发登录
    }
}
