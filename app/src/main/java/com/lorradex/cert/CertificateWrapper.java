/*
 * Wraps an existing X509Certificate and answers every certificate query by forwarding it to that
 * wrapped certificate, unless the static hot-patch hook claims the method first. Each override
 * follows one pattern: copy the hook into a local, ask AndroidInstantRuntime whether the method's
 * own string id is supported, and if so hand the call to ipc$dispatch and return its result cast
 * to the method's return type; otherwise call the same method on the delegate. The hook is static,
 * so one patch state is shared by all wrappers, while each wrapper owns one delegate fixed at
 * construction.
 */
package com.lorradex.cert;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Set;

@VersionInfo(value = {0, 1, 767, 280})
public class CertificateWrapper extends X509Certificate {

    // Hot-patch hook; when a patch supports a method id, the call is dispatched to it instead.
    private static transient IpChange $ipChange;

    // Final and public, so callers can reach the wrapped certificate directly; it is set once in
    // the constructor, and every call the hook does not claim lands here.
    public final X509Certificate delegate;

    // No null check is made; a null delegate only surfaces as a NullPointerException once an
    // unpatched method reaches it.
    public CertificateWrapper(X509Certificate delegate) {
        this.delegate = delegate;
    }

    @Override
    public Set<String> getCriticalExtensionOIDs() {
        // Reading the static field once into a local means the support check and the dispatch use
        // the same hook even if the field is replaced between them; every method below opens with
        // this same step.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200878")) {
            // The argument array holds this first, then the method's parameters in declaration
            // order; this method has none, so the array is just {this}.
            return (Set<java.lang.String>) change.ipc$dispatch("200878", new Object[]{this});
        }
        return delegate.getCriticalExtensionOIDs();
    }

    @Override
    public byte[] getExtensionValue(String s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200890")) {
            // With one parameter the array becomes {this, s}, so a patch receives the requested
            // OID string exactly as the caller passed it.
            return (byte[]) change.ipc$dispatch("200890", new Object[]{this, s});
        }
        return delegate.getExtensionValue(s);
    }

    @Override
    public Set<String> getNonCriticalExtensionOIDs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200907")) {
            return (Set<java.lang.String>) change.ipc$dispatch("200907", new Object[]{this});
        }
        return delegate.getNonCriticalExtensionOIDs();
    }

    @Override
    public boolean hasUnsupportedCriticalExtension() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201031")) {
            // The Boolean cast unboxes the dispatch result, so a patch that returns null here
            // would throw NullPointerException instead of returning false.
            return (Boolean) change.ipc$dispatch("201031", new Object[]{this});
        }
        return delegate.hasUnsupportedCriticalExtension();
    }

    @Override
    public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200851")) {
            // Void methods discard the dispatch result and return at once, so the delegate is
            // never also called; a patched checkValidity therefore throws only what the patch
            // throws.
            change.ipc$dispatch("200851", new Object[]{this});
            return;
        }
        delegate.checkValidity();
    }

    @Override
    public void checkValidity(Date date) throws CertificateExpiredException, CertificateNotYetValidException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200861")) {
            change.ipc$dispatch("200861", new Object[]{this, date});
            return;
        }
        // Validity is judged against the given date rather than the current time; expiry and
        // not-yet-valid exceptions from the delegate pass through unchanged.
        delegate.checkValidity(date);
    }

    @Override
    public int getVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201025")) {
            // Integer unboxing works as in hasUnsupportedCriticalExtension: a null from a patch
            // becomes a NullPointerException.
            return (Integer) change.ipc$dispatch("201025", new Object[]{this});
        }
        return delegate.getVersion();
    }

    @Override
    public BigInteger getSerialNumber() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200958")) {
            return (BigInteger) change.ipc$dispatch("200958", new Object[]{this});
        }
        return delegate.getSerialNumber();
    }

    @Override
    public Principal getIssuerDN() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200893")) {
            return (Principal) change.ipc$dispatch("200893", new Object[]{this});
        }
        return delegate.getIssuerDN();
    }

    @Override
    public Principal getSubjectDN() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200988")) {
            return (Principal) change.ipc$dispatch("200988", new Object[]{this});
        }
        return delegate.getSubjectDN();
    }

    @Override
    public Date getNotBefore() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200929")) {
            return (Date) change.ipc$dispatch("200929", new Object[]{this});
        }
        return delegate.getNotBefore();
    }

    @Override
    public Date getNotAfter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200917")) {
            return (Date) change.ipc$dispatch("200917", new Object[]{this});
        }
        return delegate.getNotAfter();
    }

    @Override
    public byte[] getTBSCertificate() throws CertificateEncodingException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201019")) {
            return (byte[]) change.ipc$dispatch("201019", new Object[]{this});
        }
        // CertificateEncodingException from the delegate propagates to the caller; the wrapper
        // adds no handling of its own.
        return delegate.getTBSCertificate();
    }

    @Override
    public byte[] getSignature() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200984")) {
            return (byte[]) change.ipc$dispatch("200984", new Object[]{this});
        }
        return delegate.getSignature();
    }

    @Override
    public String getSigAlgName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200969")) {
            return (String) change.ipc$dispatch("200969", new Object[]{this});
        }
        return delegate.getSigAlgName();
    }

    @Override
    public String getSigAlgOID() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200976")) {
            return (String) change.ipc$dispatch("200976", new Object[]{this});
        }
        return delegate.getSigAlgOID();
    }

    @Override
    public byte[] getSigAlgParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200980")) {
            return (byte[]) change.ipc$dispatch("200980", new Object[]{this});
        }
        return delegate.getSigAlgParams();
    }

    @Override
    public boolean[] getIssuerUniqueID() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200901")) {
            return (boolean[]) change.ipc$dispatch("200901", new Object[]{this});
        }
        return delegate.getIssuerUniqueID();
    }

    @Override
    public boolean[] getSubjectUniqueID() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201005")) {
            return (boolean[]) change.ipc$dispatch("201005", new Object[]{this});
        }
        return delegate.getSubjectUniqueID();
    }

    @Override
    public boolean[] getKeyUsage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200903")) {
            return (boolean[]) change.ipc$dispatch("200903", new Object[]{this});
        }
        return delegate.getKeyUsage();
    }

    @Override
    public int getBasicConstraints() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200869")) {
            // Per X509Certificate, the value is -1 for a certificate that is not a CA, or the
            // path-length constraint for a CA; the wrapper passes that value through untouched,
            // whether it comes from the patch or the delegate.
            return (Integer) change.ipc$dispatch("200869", new Object[]{this});
        }
        return delegate.getBasicConstraints();
    }

    @Override
    public byte[] getEncoded() throws CertificateEncodingException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200888")) {
            return (byte[]) change.ipc$dispatch("200888", new Object[]{this});
        }
        // Because the encoded bytes come from the delegate, a wrapper and its delegate encode
        // identically unless a patch intervenes.
        return delegate.getEncoded();
    }

    @Override
    public void verify(PublicKey publicKey)
            throws CertificateException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201074")) {
            // As with checkValidity, a patched verify signals failure only through what the patch
            // itself throws; returning normally counts as a successful verification to callers.
            change.ipc$dispatch("201074", new Object[]{this, publicKey});
            return;
        }
        delegate.verify(publicKey);
    }

    @Override
    public void verify(PublicKey publicKey, String s)
            throws CertificateException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201080")) {
            // Here the array has three entries, {this, publicKey, s}, where s is the signature
            // provider name that the unpatched path hands to the delegate's verify.
            change.ipc$dispatch("201080", new Object[]{this, publicKey, s});
            return;
        }
        delegate.verify(publicKey, s);
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201046")) {
            return (String) change.ipc$dispatch("201046", new Object[]{this});
        }
        // Overriding toString keeps the printed form identical to the wrapped certificate's
        // instead of the default Object form.
        return delegate.toString();
    }

    @Override
    public PublicKey getPublicKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200945")) {
            return (PublicKey) change.ipc$dispatch("200945", new Object[]{this});
        }
        // Like every accessor here, the key is fetched fresh on each call with no caching, so each
        // call goes through the hook check again before reaching the delegate.
        return delegate.getPublicKey();
    }

}
