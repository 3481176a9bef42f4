/*
 * Holds an ad response header, its ad info body and a raw byte array in one object; the getters
 * return the header and body fields unless the IpChange runtime reports support for the getter's
 * id, in which case its dispatched result is returned. The data array has no getter and is read
 * directly.
 */
package com.lorradex.autotest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import com.lorradex.meta.VersionInfo;

@VersionInfo(value = {0, 1, 347, 1232})
public class Envelope {
  public AdResponse header;
  public AdInfo body;
  public byte[] data;

  public Envelope(AdResponse aDResponse, AdInfo aDInfo, byte[] bArr) {
    this.header = aDResponse;
    this.body = aDInfo;
    this.data = bArr;
  }

  public AdInfo getBody() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "193860")) {
      return (AdInfo) ipChange.ipc$dispatch("193860", new Object[]{this});
    }
    return body;
  }

  public AdResponse getHeader() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "193851")) {
      return (AdResponse) ipChange.ipc$dispatch("193851", new Object[]{this});
    }
    return header;
  }

  // Static and transient, so one instance serves every Envelope.
  private static transient IpChange $ipChange;
}
