/*
 * X509 trust manager that hands server checks to the platform's default trust managers, rebuilt
 * from the system key store on every call, and still accepts a chain whose failure is an expired
 * or not-yet-valid certificate. Client checks only log, and no accepted issuers are advertised.
 * getTrustManagers returns a shared one-element array holding an instance made lazily under the
 * class lock.
 */
package com.alibaba.analytics.core.sync;

import com.alibaba.analytics.utils.Logger;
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

public class UtTrustManager implements X509TrustManager {
    private static transient IpChange $ipChange;
    private static final String TAG = "X509TrustManager";

    /**
     * Cached single-element array; the same array object goes to every caller, so changing its
     * slot affects later callers.
     */
    private static TrustManager[] trustManagers = null;

    static {
        ReportUtil.addClassCallTime(1031348578);
        ReportUtil.addClassCallTime(524502825);
    }

    /**
     * Package-private, so only code in this package can create instances.
     */
    UtTrustManager() {

    }

    static synchronized TrustManager[] getTrustManagers() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92205")) {
            return (TrustManager[]) change.ipc$dispatch("92205", new Object[0]);
        }
        if (trustManagers == null) {
            trustManagers = new TrustManager[] { new UtTrustManager() };
        }

        return trustManagers;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
        throws CertificateException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92162")) {
            change.ipc$dispatch("92162", new Object[]{this, chain, authType});
            return;
        }
        // Accepts any client chain: the method only logs and never throws.
        Logger.d(TAG, "checkClientTrusted");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] originalX509CertificateArray, String authType)
        throws CertificateException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92169")) {
            change.ipc$dispatch("92169", new Object[]{this, originalX509CertificateArray, authType});
            return;
        }
        Logger.d(TAG, "checkServerTrusted");
        // Null or empty chains fail with IllegalArgumentException rather than
        // CertificateException.
        if (originalX509CertificateArray == null || originalX509CertificateArray.length <= 0) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }
        TrustManagerFactory tmf = null;
        try {
            // A null KeyStore makes the factory use the system's default trusted CA store; a
            // missing algorithm or key store error is rethrown wrapped in CertificateException.
            tmf = TrustManagerFactory.getInstance("X509");
            tmf.init((KeyStore) null);
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateException(e);
        } catch (KeyStoreException e) {
            throw new CertificateException(e);
        }

        if (tmf != null && tmf.getTrustManagers() != null) {
            TrustManager[] tms = tmf.getTrustManagers();

            // Each manager is cast to X509TrustManager, so a manager of another type would throw
            // ClassCastException. The chain passes when every manager accepts it, or when the loop
            // stops at a tolerated failure.
            for (TrustManager trustManager : tms) {
                try {
                    ((X509TrustManager) trustManager).checkServerTrusted(originalX509CertificateArray,
                        authType);
                } catch (CertificateException e) {
                    // Expired or not-yet-valid certificates are tolerated; other failures are rethrown
                    Throwable t = e;
                    boolean expiredOrNonYet =
                        false;
                    // Walks the cause chain, so an expiry wrapped inside another exception is
                    // still recognised; for a CertificateException whose cause is
                    // CertificateExpiredException, the flag is set on the second step.
                    while (t != null) {
                        if (t instanceof CertificateExpiredException
                            || t instanceof CertificateNotYetValidException) {
                            expiredOrNonYet = true;
                            break;
                        }
                        t = t.getCause();
                    }
                    if (!expiredOrNonYet) {
                        throw e;
                    }

                    // After a tolerated failure the loop ends, so later managers are not consulted
                    // and the method returns normally.
                    break;
                }
            }
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92193")) {
            return (X509Certificate[]) change.ipc$dispatch("92193", new Object[]{this});
        }
        // Empty array, so no issuer hints are offered to a peer that asks for client certificates.
        return new X509Certificate[] {};
    }
}
