/*
 * Holds a listener and two strings captured at construction and hands its work to the native
 * method a(). The body of a() comes from the library loaded when the class initializes, so that
 * library must be present before any instance runs.
 */
package com.mobile.auth.gatewayauth.utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.mobile.auth.gatewayauth.TokenResultListener;

public final class Checker$1 extends h.a_2 {
    public static transient volatile IpChange $ipChange;
    public final TokenResultListener val$a;
    public final String val$b;
    public final String val$c;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }

    /**
     * baseListener goes to the superclass. The other three arguments are kept unchanged for the
     * native a() to read.
     */
    public Checker$1(TokenResultListener baseListener, TokenResultListener listener, String first, String second) {
        super(baseListener);
        this.val$a = listener;
        this.val$b = first;
        this.val$c = second;
    }

    @Override
    public native void a();
}
