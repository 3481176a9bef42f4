/*
 * Declares methods whose bodies live in a native library, which the static initializer loads
 * before any of them can be called. If loading fails, class initialization fails and none of these
 * methods can be used. The overloads named a are told apart only by their parameter types.
 */
package com.mobile.auth.gatewayauth.utils;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class Checker {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-227564372);
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }

    private static native void a(String first, String second, TokenResultListener listener);

    private static native boolean b(Context context, TokenResultListener listener);

    public static native HashMap<String, Object> a(Context context, String value);

    private static native String c();

    public static native boolean a(Context context, TokenResultListener listener);
}
