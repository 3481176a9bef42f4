/*
 * Declares a natively implemented key-value store whose get, put and remove methods take String
 * keys. The constructor is private, so callers obtain an instance through the static native
 * O000000o(Context).
 */
package ele.me.risk.framework.jaq;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.alibaba.wireless.security.jaq.SecurityStorage;

import ele.me.risk.common.SecurityCaller;

public class StorageUtil extends SecurityCaller {

  private static StorageUtil instance;

  private boolean initialized;
  private String value;
  private SecurityStorage storage;
  private SharedPreferences preferences;
  private final String prefix = "";
  private boolean sharedInit;

  /**
   * Private, so instances are created only by code inside this class.
   */
  private StorageUtil(Context context) {
    super(context);
  }

  //  初始化存储对象
  public native void O000000o(@NonNull Context context, @NonNull String name);

  //  获取指定key对应的value
  public native String getString(@NonNull String key);

  //  存储key,value并返回
  public native int putString(@NonNull String key, @NonNull String value);

  //  删除指定key对应的value
  public native void removeString(@NonNull String key);

  /**
   * Static with one parameter, so it does not clash with the instance O000000o(Context, String).
   * Synchronized locks StorageUtil.class.
   */
  public static synchronized native StorageUtil O000000o(@NonNull Context context);
}
