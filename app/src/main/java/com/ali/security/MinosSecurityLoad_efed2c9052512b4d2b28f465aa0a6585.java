package com.ali.security;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

public class MinosSecurityLoad_efed2c9052512b4d2b28f465aa0a6585 {
   private static transient IpChange $ipChange;
   private static AtomicBoolean isLoadLibrary = new AtomicBoolean(false);

   /**
    * A skipped call returns at once, possibly before the concurrent load finishes.
    */
   public static void SLoad(String sLibraryName) {
      IpChange change = $ipChange;
      // Hot-patch hook: hand the call to the installed patch when one is present
      if(AndroidInstantRuntime.support(change, "125296")) {
         change.ipc$dispatch("125296", new Object[]{sLibraryName});
         return;
      }
      // Skip the load if another call is loading at the same time
      if(isLoadLibrary.compareAndSet(false, true)) {
         System.loadLibrary(sLibraryName);
         // Resetting means only overlapping calls are blocked, whatever library name each passes;
         // later calls load again.
         isLoadLibrary.set(false);
      }

   }
}
