/*
 * Gives Java code a class whose methods all live in a native library, loaded by the static
 * initializer the first time the class is initialized. Only the constructor has a Java body, and
 * it passes the Context to SecurityCaller.
 */
package ele.me.risk.framework;

import android.content.Context;

import ele.me.risk.common.SecurityCaller;
import ele.me.risk.framework.jaq.CryptUtil;
import ele.me.risk.framework.jaq.StorageUtil;

import java.util.Map;

public class SecurityEntry extends SecurityCaller {
  static {
    // If the library cannot be found, this throws UnsatisfiedLinkError during class initialization
    // and the class cannot be used afterwards.
    System.loadLibrary("magine.xvg");
  }

  private static SecurityEntry securityEntry;
  public CryptUtil cryptUtil;
  public StorageUtil storageUtil;

  public SecurityEntry(Context context) {
    super(context);
  }

  public native String gd(Context context);

  public native String gc(Context context, Map<String, String> params, String shopId);

  public native void init(String channel, String partnerId);

  public native String gsc(Context context, Map<String, String> params, String shopId);

  public native String ca(Context context);

  public native String gr(String partnerId);

  /**
   * Being static synchronized, concurrent calls serialize on the SecurityEntry class object while
   * the native body runs.
   */
  public static synchronized native SecurityEntry getInstance(final Context context);
}
