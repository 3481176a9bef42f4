/*
 * Maps a mode to a default preload strategy: modes 7 and 8 get a show-delete strategy, and every
 * other mode gets a no-op strategy.
 */
package com.lorradex.predict;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.preload2.NoopPreloadStrategy;
import com.lorradex.preload2.PreloadStrategy;
import com.lorradex.preload2.ShowDeletePreloadStrategy;

@com.lorradex.meta.VersionInfo(value = {0, 1, 734, 39})
public class StrategyFactory {
   private static transient IpChange $ipChange;

   public static PreloadStrategy create(int mode) {
      IpChange change = $ipChange;
      if (!AndroidInstantRuntime.support(change, "210792")) {
         return mode != 7 && mode != 8 ? new NoopPreloadStrategy(mode) : new ShowDeletePreloadStrategy(mode);
      } else {
         return (PreloadStrategy)change.ipc$dispatch("210792", new Object[]{mode});
      }
   }

   // Applies the same test as create, but returns it as 1 for modes 7 and 8 and 0 otherwise rather
   // than as a boolean.
   public static int isSpecialMode(int mode) {
      IpChange change = $ipChange;
      return !AndroidInstantRuntime.support(change, "210794") ? (mode != 7 && mode != 8 ? 0 : 1) : (Integer)change.ipc$dispatch("210794", new Object[]{mode});
   }
}
