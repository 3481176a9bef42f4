/*
 * Result returned by an interceptor: intercept is OR-ed into the answer of
 * InterceptorEngine.check, and consumed stops any further interceptors from running.
 */
package com.taobao.taopai.business.bizrouter.interceptor;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 拦截器数据
 */
public class InterceptorResult {
    public boolean intercept;//是否拦截
    public boolean consumed;//拦截后继续往下走还是停止

    static {
        ReportUtil.addClassCallTime(-693941060);
    }

    public InterceptorResult(boolean intercept, boolean consumed) {
        this.intercept = intercept;
        this.consumed = consumed;
    }
}
