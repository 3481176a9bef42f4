/*
 * Holds a saved login scheme together with the time it was created and how long it stays usable,
 * and reports whether that window is still open.
 */
package com.alipay.mobile.transfer.model;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 登录 token 的 scheme 及其时限
 */
public class SsoTokenInfo {

    private static final String TAG = "SsoTokenInfo";

    //回调的scheme
    private String schemeUrl = "";
    //开始计时的时间
    private long startTime;
    //多久之后失效
    private long invalidTime;

    static {
        ReportUtil.addClassCallTime(-860539444);
    }

    /**
     * The clock starts at construction, in milliseconds; a null time throws NullPointerException
     * when it is unboxed into the long field.
     */
    public SsoTokenInfo(String scheme, Long time) {
        this.invalidTime = time;
        this.schemeUrl = scheme;
        this.startTime = System.currentTimeMillis();
    }

    public String getSchemeUrl() {
        return schemeUrl;
    }

    public void setSchemeUrl(String schemeUrl) {
        this.schemeUrl = schemeUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
    }

    /**
     * 这里先做一个时间限制，
     * 调用时的时间 - 开始时间 < 过期时间
     */

    public boolean isInvalid(){
        // Returns true while the window is open: with startTime 1000 and invalidTime 5000, a call
        // at 4000 gives 3000 < 5000, which is true, and a call at 7000 gives false; an invalidTime
        // of 0 is false at once.
        boolean validTime =  System.currentTimeMillis() - startTime < invalidTime;
        LoggerFactory.f().b(TAG, "transfer login ssoToken isInvalid:" + validTime);
        return validTime;
    }

    @Override
    public String toString(){
        return "SsoTokenInfo scheme:" + schemeUrl + " and startTime:" + startTime + " and invalidTime:" + invalidTime;
    }



}
