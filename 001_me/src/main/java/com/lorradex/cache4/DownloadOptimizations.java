/*
 * Answers two per-download feature switches by reading one integer setting each from the settings
 * found by the download's id. A switch is on only when the stored value is exactly 1, and a null
 * download is always off.
 */
package com.lorradex.cache4;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.download4.DownloadInfo;
import com.lorradex.meta.VersionInfo;
import com.lorradex.settings4.DownloadSettings;

@VersionInfo({0, 1, 49, 72})
public class DownloadOptimizations
{
  private static transient IpChange $ipChange;

  public static boolean shouldOptimizeHeadRequest(DownloadInfo stat)
  {
    IpChange change = $ipChange;
    // When AndroidInstantRuntime.support reports this id, the call goes to $ipChange and its
    // result is returned instead of running the body.
    if (AndroidInstantRuntime.support(change, "213975"))
    {
      return (Boolean)change.ipc$dispatch("213975", new Object[]{stat});
    }
    if (stat == null)
    {
      return false;
    }
    return DownloadSettings.getById(stat.getId()).getInt("optimize_head_request") == 1;
  }

  public static boolean shouldOptimizeSavePath(DownloadInfo stat)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "213973"))
    {
      return (Boolean)change.ipc$dispatch("213973", new Object[]{stat});
    }
    if (stat == null)
    {
      return false;
    }
    return DownloadSettings.getById(stat.getId()).getInt("optimize_save_path") == 1;
  }

}
