/*
 * Declares native encryption and signing entry points on a class with a private constructor, so
 * outside code obtains an instance only through the native static getInstance. No method here has
 * a Java body other than the constructor.
 */
package ele.me.risk.framework.jaq;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.wireless.security.jaq.SecurityCipher;
import com.alibaba.wireless.security.jaq.SecuritySignature;

import ele.me.risk.common.SecurityCaller;

public class CryptUtil extends SecurityCaller {

  private static CryptUtil instance;

  private boolean initialized;
  private String keyName;
  private int mode;
  private SecurityCipher cipher;
  private SecuritySignature signature;

  /**
   * Private, so only code inside this class, including its native methods, can construct it.
   */
  private CryptUtil(Context context) {
    super(context);
  }

  //  初始化
  public native void O000000o(@NonNull Context context, @NonNull String keyName);

  private native String O00000Oo(@NonNull String plain);

  /**
   * Overloads are chosen by argument type, so passing a single String reaches this public method
   * rather than the private byte[] variant.
   */
  public native String O000000o(@NonNull String ciphertext);

  //  SecurityCipher加密数据
  public native String encryptString(@NonNull String data);

  private native String O000000o(@NonNull byte[] data);

  //  计算签名
  public native String sign(@NonNull String data);

  public native String atlasEncryptString(@NonNull String data);

  public native String atlasSign(@NonNull String data);

  /**
   * Static synchronized, so concurrent callers serialize on CryptUtil.class.
   */
  public static synchronized native CryptUtil getInstance(@NonNull Context context);
}
