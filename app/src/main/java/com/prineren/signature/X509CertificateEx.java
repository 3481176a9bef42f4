/*
 * Certificate wrapper whose getEncoded returns the byte array given to its constructor instead of
 * asking the wrapped certificate. Every other call falls through to the delegation in
 * X509CertificateWrapper.
 */
package com.prineren.signature;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.security.cert.X509Certificate;

public final class X509CertificateEx extends X509CertificateWrapper {

  private static transient IpChange $ipChange;

  private byte[] encodedBytes;

  static {
    ReportUtil.addClassCallTime(-244913014);
  }

  X509CertificateEx(X509Certificate certificate, byte[] encodedBytes) {
    super(certificate);
    this.encodedBytes = encodedBytes;
  }

  @Override public byte[] getEncoded() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102443")) {
      return (byte[]) change.ipc$dispatch("102443", new Object[]{this});
    }
    // The same array instance is returned on every call, so a caller that writes into it changes
    // what later calls see.
    return encodedBytes;
  }
}
