/*
 * Reports whether a package declares a service that is exported, enabled, guarded by no
 * permission, and whose name equals serviceName. The service list is read from PackageManager.
 */
package com.lorradex.cache4;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

@VersionInfo({0, 1, 49, 82})
public class ServiceUtils
{
  private static transient IpChange $ipChange;

  public static boolean hasExportedService(Context context,
    String packageName, String serviceName)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "213567"))
    {
      return (Boolean)change.ipc$dispatch("213567", new Object[]{context,
        packageName, serviceName});
    }
    try
    {
      // An exception, such as an unknown package or a null services array for a package declaring
      // none, is caught and gives false. ServiceInfo.name holds the full class name, so
      // serviceName must too.
      PackageInfo pinfo = context.getPackageManager().getPackageInfo(
        packageName, PackageManager.GET_SERVICES);
      for (ServiceInfo srv : pinfo.services)
      {

        if (srv.exported && srv.enabled && srv.permission == null
          && srv.name.equals(serviceName))
        {

          return true;
        }
      }
    }
    catch (Throwable e)
    {

    }
    return false;
  }
}
