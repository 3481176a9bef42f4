/*
 * Holds AES settings gathered by the nested Builder and exposes a native encrypt; the Builder is
 * the only way to construct it because the constructor is private.
 */
package ele.me.risk.framework.jaq;

public class AesUtils {

  private AesUtils(Builder builder) {
    key = builder.key;
    customKey = builder.customKey;
    mode = builder.mode;
  }

  private native byte[] O000000o(String encryptKey);

  private native byte[] O00000Oo(String data);

  //  aes加密数据
  public native String encrypt(String cleartext);

  public static class Builder {
    private byte[] key;
    private String customKey;
    private String mode;
    private byte keyType;

    //    设置加密模式
    public Builder setMode(String mode) {
      this.mode = mode;
      return this;
    }

    //    设置key
    public Builder setKey(byte[] key) {
      this.key = key;
      return this;
    }

    public Builder setCustomKey(String customKey) {
      this.customKey = customKey;
      return this;
    }

    /**
     * Fills defaults for an unset key and mode: build() with no setters gives a 16-byte ASCII key
     * and CBC mode without padding. customKey stays null if it is never set.
     */
    public AesUtils build() {
      if (key == null) {
        key = "thisisdefaultaes".getBytes();
      }
      if (mode == null) {
        mode = "AES/CBC/NoPadding";
      }
      return new AesUtils(this);
    }
  }

  private byte[] key;
  private String customKey;
  private String mode;
  private final static int blockSize = 16;
  private final static byte marker = (byte) 'A';
}
