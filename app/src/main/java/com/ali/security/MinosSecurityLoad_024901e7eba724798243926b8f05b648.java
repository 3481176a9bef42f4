/*
 * Loads a native library by name, forwarding the call to an installed change handler when the
 * runtime supports it, and lets one caller at a time reach the load.
 */
package com.ali.security;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

public class MinosSecurityLoad_024901e7eba724798243926b8f05b648 {

  private static transient IpChange $ipChange;

  private static AtomicBoolean isLoadLibrary = new AtomicBoolean(false);

  public static void SLoad(final String libName) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "125770")) {
      ipChange.ipc$dispatch("125770", new Object[] { libName });
      return;
    }

    // A caller arriving while another load runs returns at once, neither loading nor waiting.
    if (isLoadLibrary.compareAndSet(false, true)) {
      try {
        System.loadLibrary(libName);
      } finally {
        // Reset even if loading throws, so later calls can load again.
        isLoadLibrary.set(false);
      }
    }
  }
}
