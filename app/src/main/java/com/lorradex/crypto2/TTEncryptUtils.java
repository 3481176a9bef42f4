/*
 * Static encrypt and decrypt helpers over a byte array and an int key. Each first hands off to the
 * hot-patch hook when supported. Otherwise it calls com.lorradex.crypto2.TTEncryptUtils with the
 * same arguments and returns that result.
 */
package com.lorradex.crypto2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(
   value = {0, 1, 836, 837}
)
public class TTEncryptUtils {
   // Hot-patch hook: when a patch supports a method, the call is forwarded to it.
   private static transient IpChange $ipChange;

   public static byte[] encrypt(byte[] b, int k) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "226999")) {
         return (byte[])change.ipc$dispatch("226999", new Object[]{b, k});
      } else {
         try {
            b = com.lorradex.crypto2.TTEncryptUtils.encrypt(b, k);
            return b;
         } catch (Throwable e) {
            return null;
         }
      }
   }

   public static byte[] decrypt(byte[] b, int k) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "227010")) {
         return (byte[])change.ipc$dispatch("227010", new Object[]{b, k});
      } else {
         try {
            // This uses the same catch-all as encrypt: a failed decrypt yields null, never an
            // exception.
            b = com.lorradex.crypto2.TTEncryptUtils.decrypt(b, k);
            return b;
         } catch (Throwable e) {
            return null;
         }
      }
   }
}
