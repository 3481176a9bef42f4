/*
 * Provides an X509 trust manager that validates server chains with the platform's default trust
 * managers. It lets a chain through when the rejection is traced to an expired or not-yet-valid
 * certificate. Client chains get no check of their own and no accepted issuers are reported.
 * getTrustManagers lazily creates a one-element array around a single instance and returns that
 * same array afterwards. Each method routes through change.ipc$dispatch when AndroidInstantRuntime
 * supports its id.
 */
package com.ta.audid.upload;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class UtdidTrustManager implements X509TrustManager {
    private static final String TAG = "X509TrustManager";
    private static transient  IpChange $ipChange;
    /**
     * Null until the first getTrustManagers call; guarded by the class lock because that method is
     * static synchronized.
     */
    private static TrustManager[] trustManagers = null;

    static {
        ReportUtil.addClassCallTime(-579618881);
        ReportUtil.addClassCallTime(524502825);
    }

    UtdidTrustManager() {
    }

    /**
     * Returns the same array object on every call, so an element replaced by one caller is seen by
     * all later callers.
     */
    static synchronized TrustManager[] getTrustManagers() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116037")) {
            return (TrustManager[]) change.ipc$dispatch("116037", new Object[0]);
        } else if (trustManagers == null) {
            trustManagers = new TrustManager[]{new UtdidTrustManager()};
            return trustManagers;
        } else {
            return trustManagers;
        }
    }

    @Override // javax.net.ssl.X509TrustManager
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115981")) {
            change.ipc$dispatch("115981", new Object[]{this, chain, authType});
        }
    }

    @Override // javax.net.ssl.X509TrustManager
    public X509Certificate[] getAcceptedIssuers() {
        IpChange change = $ipChange;
        // An empty array, never null, when not dispatched.
        return AndroidInstantRuntime.support(change, "116028") ? (X509Certificate[]) change.ipc$dispatch("116028", new Object[]{this}) : new X509Certificate[0];
    }

    @Override // javax.net.ssl.X509TrustManager
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "116012")) {
            // A null or empty chain raises IllegalArgumentException rather than
            // CertificateException, so handlers catching only the latter will not see it.
            if (chain == null || chain.length <= 0) {
                throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
            }
            TrustManagerFactory trustManagerFactory = null;
            try {
                trustManagerFactory = TrustManagerFactory.getInstance("X509");
                // A null KeyStore makes the factory use the system's default trust anchors.
                trustManagerFactory.init((KeyStore) null);
            } catch (NoSuchAlgorithmException e) {
                throw new CertificateException(e);
            } catch (KeyStoreException e) {
                throw new CertificateException(e);
            }
            // Every default trust manager must accept the chain in turn; the cast assumes each one
            // the X509 factory returns is an X509TrustManager.
            if (trustManagerFactory != null && trustManagerFactory.getTrustManagers() != null) {
                for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                    try {
                        ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
                    } catch (CertificateException e) {
                        // A failure caused only by the validity period is tolerated
                        for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                            if ((cause instanceof CertificateExpiredException) || (cause instanceof CertificateNotYetValidException)) {
                                return;
                            }
                        }
                        // Any other rejection propagates unchanged to the caller.
                        throw e;
                    }
                }
            }
        } else {
            change.ipc$dispatch("116012", new Object[]{this, chain, authType});
        }
    }
}
