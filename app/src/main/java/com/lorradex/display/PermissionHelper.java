/*
 * Sends runtime-permission requests through PrivacyApi, falling back to the Activity's own method,
 * and checks this process's permissions, mapping a failed check to a result chosen by API level.
 */
package com.lorradex.display;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

import me.ele.q.exception.EmptyException;

import p.r.o.x.y.PrivacyApi;

@VersionInfo(value =  {0,1,63,72} )
public class PermissionHelper{
   private static transient IpChange $ipChange;

   // When AndroidInstantRuntime.support accepts $ipChange for this id, ipc$dispatch handles the
   // call and the body below is skipped.
   public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {IpChange change = $ipChange; if (AndroidInstantRuntime.support(change, "204075")){change.ipc$dispatch("204075", new Object[]{activity,permissions,requestCode});return;}
      // Below API 23 nothing is requested, because Activity.requestPermissions exists only from
      // 23.
      if (Build.VERSION.SDK_INT >= 23) {
         try {
            PrivacyApi.requestPermissions(activity, permissions, requestCode);
         }
         catch (EmptyException e) {
            // Used when PrivacyApi throws EmptyException, so the request still reaches the system.
            activity.requestPermissions(permissions, requestCode);
         }
      }
   }

   public static int checkPermissionStatus(Context context, String permission) {IpChange change = $ipChange; if (AndroidInstantRuntime.support(change, "204083")){return (int)change.ipc$dispatch("204083", new Object[]{context,permission});}
      if (permission == null) {
         throw new IllegalArgumentException("permission is null");
      }
      try {
         return context.checkPermission(permission, Process.myPid(), Process.myUid());
      }
      catch (Throwable e) {
         // A failed check reads as denied (-1) from API 23 and as granted (0) before it.
         return Build.VERSION.SDK_INT >= 23 ? -1 : 0;
      }
   }
}
