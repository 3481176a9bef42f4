/*
 * Mutable holder that records whether a value was ever supplied, so a caller can tell a value
 * explicitly set to null apart from no value at all. The value can be replaced by later calls, but
 * once the flag becomes true nothing clears it.
 */
package com.taobao.android.weex_framework.util;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Output<T> {
  private static transient IpChange $ipChange;
  @Nullable
  private T value;
  private boolean set = false;

  static {
    ReportUtil.addClassCallTime(-1606492014);
  }

  public void set(@Nullable T value) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "96768")) {
      ipChange.ipc$dispatch("96768", new Object[]{this, value});
      return;
    }
    this.value = value;
    // The flag is set even for null, so afterwards isSet returns true while get returns null.
    this.set = true;
  }

  public boolean isSet() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "96753")) {
      return (Boolean) ipChange.ipc$dispatch("96753", new Object[]{this});
    }
    return set;
  }

  @Nullable
  public T get() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "96746")) {
      return (T) ipChange.ipc$dispatch("96746", new Object[]{this});
    }
    return value;
  }
}
