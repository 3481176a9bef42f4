package com.ali.security;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

public class MinosSecurityLoad_e15a63edf0ac5778d7c90518ec7e2233 {
  private static transient IpChange $ipChange;
  /**
   * True only during a load, not after one, so sequential calls each load again.
   */
  private static AtomicBoolean isLoadLibrary= new AtomicBoolean(false);

  public static void SLoad(final String so) {
    // Hot-patch hook: a registered replacement takes over the call.
    IpChange change = $ipChange;
    if(AndroidInstantRuntime.support(change, "132655")) {
      change.ipc$dispatch("132655", new Object[]{so});
      return;
    }
    // Skips the load while another call is already loading a library.
    if(MinosSecurityLoad_e15a63edf0ac5778d7c90518ec7e2233.isLoadLibrary.compareAndSet(false,true)) {
      System.loadLibrary(so);
      // Skipped if loadLibrary throws; the flag then stays true and later calls load nothing.
      MinosSecurityLoad_e15a63edf0ac5778d7c90518ec7e2233.isLoadLibrary.set(false);
    }
  }

}
