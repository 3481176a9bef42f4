/*
 * Hostname verifier bound to a fixed business host: the platform's default verifier checks the TLS
 * session against bizHost, whatever hostname the connection reports. Two verifiers are equal only
 * when both hosts are non-empty and identical, and getHost exposes the same value.
 */
package com.alibaba.analytics.core.sync;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class UtHostnameVerifier implements HostnameVerifier {
    private static transient IpChange $ipChange;

    /**
     * Public and mutable; verify, equals and getHost read its current value on each call.
     */
    public String bizHost;

    static {
        ReportUtil.addClassCallTime(535341270);
        ReportUtil.addClassCallTime(-2082760585);
    }

    public UtHostnameVerifier(String bizHost) {
        this.bizHost = bizHost;
    }

    // Verifies the session against the business host instead of the connected hostname
    @Override
    public boolean verify(String hostname, SSLSession session) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92135")) {
            return (Boolean) change.ipc$dispatch("92135", new Object[]{this, hostname, session});
        }
        // The hostname argument is ignored, so a connection reached by IP or by another name
        // passes whenever the session's certificate matches bizHost.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(bizHost, session);
    }

    @Override
    public boolean equals(Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92117")) {
            return (Boolean) change.ipc$dispatch("92117", new Object[]{this, o});
        }
        // A null or empty host on either side makes the result false, so a verifier with a null
        // host is not equal even to itself.
        if (TextUtils.isEmpty(bizHost)
            || !(o instanceof UtHostnameVerifier)) {
            return false;
        }
        String another = ((UtHostnameVerifier) o).bizHost;
        if (TextUtils.isEmpty(another)) {
            return false;
        }
        return bizHost.equals(another);
    }

    public String getHost() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92127")) {
            return (String) change.ipc$dispatch("92127", new Object[]{this});
        }
        return bizHost;
    }
}
