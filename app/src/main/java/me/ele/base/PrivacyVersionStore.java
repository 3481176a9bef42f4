/*
 * Persists a privacy protocol version as a long in its own SharedPreferences file. hasPrivacyFile
 * looks for that file's XML on disk, while hasPrivacyVersion reads the stored value, which
 * getPrivacyVersion reports as -1 when absent. Each method first offers the call to $ipChange and
 * runs its own body only when that hook does not support the method's id.
 */
package me.ele.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

public class PrivacyVersionStore {

  private static transient IpChange $ipChange;

  private static final String privacyVersionFile = "FILE_PRIVACY_PROTOCOL_VERSION";

  private static final String privacyVersionKey = "KEY_PRIVACY_PROTOCOL_VERSION";

  public static boolean hasPrivacyFile(Context context) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "59330")) {
      return (Boolean) ipChange.ipc$dispatch("59330", new Object[]{context});
    } else {
      // The path starts from the parent of the files directory, so this tells whether the
      // preferences file was ever written without opening it.
      String file = String.format("%s/shared_prefs/%s.xml", context.getFilesDir().getParentFile().getAbsolutePath(), privacyVersionFile);
      return new File(file).exists();
    }
  }

  public static boolean hasPrivacyVersion(Context context) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "59343")) {
      return (Boolean) ipChange.ipc$dispatch("59343", new Object[]{context});
    } else {
      // A saved 0 counts as present; only the -1 default or a saved negative value reads as
      // missing.
      return getPrivacyVersion(context) >= 0;
    }
  }

  public static void savePrivacyVersion(Context context, long version) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "59348")) {
      ipChange.ipc$dispatch("59348", new Object[]{context, version});
    } else {
      SharedPreferences sharedPreferences = context.getSharedPreferences(privacyVersionFile, Context.MODE_PRIVATE);
      // commit writes synchronously, so the XML file exists once this returns.
      sharedPreferences.edit().putLong(privacyVersionKey, version).commit();
    }
  }

  public static long getPrivacyVersion(Context context) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "59337")) {
      return (Long) ipChange.ipc$dispatch("59337", new Object[]{context});
    } else {
      SharedPreferences sharedPreferences = context.getSharedPreferences(privacyVersionFile, Context.MODE_PRIVATE);
      return sharedPreferences.getLong(privacyVersionKey, -1);
    }
  }

}
