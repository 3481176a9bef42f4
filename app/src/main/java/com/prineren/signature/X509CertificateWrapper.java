/*
 * Wraps an X509Certificate and passes each overridden X509Certificate query, the verify overloads
 * and toString on to it unchanged, so a subclass can replace only what it needs. Each method first
 * asks AndroidInstantRuntime.support whether the hook handles its id. If it does, this and the
 * arguments go to ipc$dispatch, and the result is cast to the method's return type. Otherwise the
 * wrapped certificate answers.
 */
package com.prineren.signature;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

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

public class X509CertificateWrapper extends X509Certificate {

  /**
   * Checked at the start of every method; when support reports false for a method's id, the
   * wrapped certificate handles the call.
   */
  private static transient IpChange $ipChange;

  /**
   * Set once at construction with no null check, so a null here shows up only as a
   * NullPointerException on the first delegated call.
   */
  private final X509Certificate certificate;

  static {
    ReportUtil.addClassCallTime(1426584348);
  }

  /**
   * Package-private, so only code in com.prineren.signature, such as X509CertificateEx, can create
   * wrappers.
   */
  X509CertificateWrapper(X509Certificate certificate) {
    this.certificate = certificate;
  }


  @Override public Set<String> getCriticalExtensionOIDs() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102445")) {
      return (Set) change.ipc$dispatch("102445", new Object[]{this});
    }
    return certificate.getCriticalExtensionOIDs();
  }

  /**
   * oid is the dotted-decimal identifier. The wrapped certificate returns the DER-encoded
   * extension value, or null when that extension is absent.
   */
  @Override public byte[] getExtensionValue(String oid) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102452")) {
      return (byte[]) change.ipc$dispatch("102452", new Object[]{this, oid});
    }
    return certificate.getExtensionValue(oid);
  }

  @Override public Set<String> getNonCriticalExtensionOIDs() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102494")) {
      return (Set) change.ipc$dispatch("102494", new Object[]{this});
    }
    return certificate.getNonCriticalExtensionOIDs();
  }

  @Override public boolean hasUnsupportedCriticalExtension() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102573")) {
      // The Boolean cast is unboxed, so a null result from dispatch would throw
      // NullPointerException; the same holds for the Integer casts below.
      return (Boolean) change.ipc$dispatch("102573", new Object[]{this});
    }
    return certificate.hasUnsupportedCriticalExtension();
  }

  /**
   * Checks against the current time. It throws CertificateExpiredException after notAfter and
   * CertificateNotYetValidException before notBefore, and returns normally inside the window.
   */
  @Override public void checkValidity()
      throws CertificateExpiredException, CertificateNotYetValidException {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102406")) {
      change.ipc$dispatch("102406", new Object[]{this});
      return;
    }
    certificate.checkValidity();
  }

  /**
   * Same check as above, but against the given date instead of now.
   */
  @Override public void checkValidity(Date date)
      throws CertificateExpiredException, CertificateNotYetValidException {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102420")) {
      change.ipc$dispatch("102420", new Object[]{this, date});
      return;
    }
    certificate.checkValidity(date);
  }

  /**
   * Gives 1, 2 or 3 for X.509 versions v1 to v3.
   */
  @Override public int getVersion() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102570")) {
      return (Integer) change.ipc$dispatch("102570", new Object[]{this});
    }
    return certificate.getVersion();
  }

  @Override public BigInteger getSerialNumber() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102524")) {
      return (BigInteger) change.ipc$dispatch("102524", new Object[]{this});
    }
    return certificate.getSerialNumber();
  }

  /**
   * Only the Principal forms of the issuer and subject names are delegated here.
   */
  @Override public Principal getIssuerDN() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102461")) {
      return (Principal) change.ipc$dispatch("102461", new Object[]{this});
    }
    return certificate.getIssuerDN();
  }

  @Override public Principal getSubjectDN() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102560")) {
      return (Principal) change.ipc$dispatch("102560", new Object[]{this});
    }
    return certificate.getSubjectDN();
  }

  @Override public Date getNotBefore() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102514")) {
      return (Date) change.ipc$dispatch("102514", new Object[]{this});
    }
    return certificate.getNotBefore();
  }

  @Override public Date getNotAfter() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102507")) {
      return (Date) change.ipc$dispatch("102507", new Object[]{this});
    }
    return certificate.getNotAfter();
  }

  /**
   * Returns the DER-encoded signed part of the certificate, which verify checks against
   * getSignature using the algorithm that getSigAlgName names.
   */
  @Override public byte[] getTBSCertificate() throws CertificateEncodingException {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102567")) {
      return (byte[]) change.ipc$dispatch("102567", new Object[]{this});
    }
    return certificate.getTBSCertificate();
  }

  @Override public byte[] getSignature() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102555")) {
      return (byte[]) change.ipc$dispatch("102555", new Object[]{this});
    }
    return certificate.getSignature();
  }

  @Override public String getSigAlgName() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102530")) {
      return (String) change.ipc$dispatch("102530", new Object[]{this});
    }
    return certificate.getSigAlgName();
  }

  @Override public String getSigAlgOID() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102535")) {
      return (String) change.ipc$dispatch("102535", new Object[]{this});
    }
    return certificate.getSigAlgOID();
  }

  /**
   * Null when the signature algorithm carries no parameters.
   */
  @Override public byte[] getSigAlgParams() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102549")) {
      return (byte[]) change.ipc$dispatch("102549", new Object[]{this});
    }
    return certificate.getSigAlgParams();
  }

  /**
   * Both unique-ID getters return null when the field is absent from the certificate.
   */
  @Override public boolean[] getIssuerUniqueID() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102473")) {
      return (boolean[]) change.ipc$dispatch("102473", new Object[]{this});
    }
    return certificate.getIssuerUniqueID();
  }

  @Override public boolean[] getSubjectUniqueID() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102565")) {
      return (boolean[]) change.ipc$dispatch("102565", new Object[]{this});
    }
    return certificate.getSubjectUniqueID();
  }

  /**
   * Null when the certificate has no key-usage extension.
   */
  @Override public boolean[] getKeyUsage() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102491")) {
      return (boolean[]) change.ipc$dispatch("102491", new Object[]{this});
    }
    return certificate.getKeyUsage();
  }

  /**
   * -1 means the certificate is not a CA. Otherwise the value is the allowed path length, and
   * Integer.MAX_VALUE means no limit.
   */
  @Override public int getBasicConstraints() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102433")) {
      return (Integer) change.ipc$dispatch("102433", new Object[]{this});
    }
    return certificate.getBasicConstraints();
  }

  /**
   * equals and hashCode are not overridden. The inherited Certificate versions compare and hash
   * this method's output, so a subclass that overrides getEncoded also changes equality.
   */
  @Override public byte[] getEncoded() throws CertificateEncodingException {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102448")) {
      return (byte[]) change.ipc$dispatch("102448", new Object[]{this});
    }
    return certificate.getEncoded();
  }

  /**
   * Returns normally on success and throws on any mismatch or failure; there is no boolean result.
   */
  @Override public void verify(PublicKey key)
      throws CertificateException, NoSuchAlgorithmException, InvalidKeyException,
      NoSuchProviderException, SignatureException {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102582")) {
      change.ipc$dispatch("102582", new Object[]{this, key});
      return;
    }
    certificate.verify(key);
  }

  /**
   * sigProvider names the security provider whose Signature implementation performs the check.
   */
  @Override public void verify(PublicKey key, String sigProvider)
      throws CertificateException, NoSuchAlgorithmException, InvalidKeyException,
      NoSuchProviderException, SignatureException {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102586")) {
      change.ipc$dispatch("102586", new Object[]{this, key, sigProvider});
      return;
    }
    certificate.verify(key, sigProvider);
  }

  /**
   * The text comes from the wrapped certificate, so it does not show overrides such as the encoded
   * bytes in X509CertificateEx.
   */
  @Override public String toString() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102579")) {
      return (String) change.ipc$dispatch("102579", new Object[]{this});
    }
    return certificate.toString();
  }

  /**
   * The subject's key, as used when verifying a certificate that this one issued.
   */
  @Override public PublicKey getPublicKey() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102516")) {
      return (PublicKey) change.ipc$dispatch("102516", new Object[]{this});
    }
    return certificate.getPublicKey();
  }
}
