/*
 * Exposes the split ids held by the given SplitCompat through the SplitIdGetter interface, reading
 * them on each call.
 */
package com.alibaba.android.split.core.splitcompat;

import com.alibaba.android.split.SplitIdGetter;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Set;

public final class SplitIdGetterImpl implements SplitIdGetter {
  private static transient IpChange $ipChange;
  private final SplitCompat splitCompat;

  public SplitIdGetterImpl(SplitCompat splitCompat) {
    this.splitCompat = splitCompat;
  }

  @Override
  public final Set<String> getIds() {
    IpChange ipChange = $ipChange;
    // A change object accepted for this key takes over the call and supplies the set.
    if (AndroidInstantRuntime.support(ipChange, "168070")) {
      return (Set<String>) ipChange.ipc$dispatch("168070", new Object[]{this});
    } else {
      return splitCompat.getSplitIds();
    }
  }
}
