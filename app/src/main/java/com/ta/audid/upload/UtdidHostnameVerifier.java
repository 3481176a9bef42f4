/*
 * Builds a hostname verifier bound to one host name given at construction. verify passes that
 * stored name, not the connected one, to the platform's default HttpsURLConnection verifier.
 * equals holds only between instances carrying the same non-empty name. Each method first hands
 * the call to change.ipc$dispatch when AndroidInstantRuntime supports its id.
 */
package com.ta.audid.upload;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class UtdidHostnameVerifier implements HostnameVerifier {
    /**
     * Public and mutable; verify reads it on every call, so reassigning it changes later checks.
     */
    public String bizHost;
    private static transient  IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2043070643);
        ReportUtil.addClassCallTime(-2082760585);
    }

    public UtdidHostnameVerifier(String bizHost) {
        this.bizHost = bizHost;
    }

    // The session is checked against bizHost rather than the hostname that was connected to
    @Override
    public boolean verify(String hostname, SSLSession session) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "115938") ? ((Boolean) change.ipc$dispatch("115938", new Object[]{this, hostname, session})).booleanValue() : HttpsURLConnection.getDefaultHostnameVerifier().verify(this.bizHost, session);
    }

    @Override
    public boolean equals(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115921")) {
            return ((Boolean) change.ipc$dispatch("115921", new Object[]{this, obj})).booleanValue();
        } else if (TextUtils.isEmpty(this.bizHost) || !(obj instanceof UtdidHostnameVerifier)) {
            return false;
        } else {
            String host = ((UtdidHostnameVerifier) obj).bizHost;
            // An empty name on the other side also yields false, so two instances with empty names
            // never match.
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            return this.bizHost.equals(host);
        }
    }
}
