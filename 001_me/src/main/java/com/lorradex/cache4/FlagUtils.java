package com.lorradex.cache4;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.download11.DownloadManager3;
import com.lorradex.meta.VersionInfo;

@VersionInfo({0, 1, 49, 39})
@Deprecated
public class FlagUtils
{
  private static transient IpChange $ipChange;

  /**
   * @param flag
   *        bits to test
   * @return true if every bit of flag is set
   */
  public static boolean hasFlag(int flag)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "213577"))
    {
      return (Boolean)change.ipc$dispatch("213577", new Object[]{flag});
    }
    int exp_switch = DownloadManager3.getDownloadExpSwitch();
    // True only when every bit of flag is set in the switch. With a switch of 6, a flag of 2 gives
    // true and a flag of 3 gives false; a flag of 0 always gives true.
    return (exp_switch & flag) == flag;
  }
}
