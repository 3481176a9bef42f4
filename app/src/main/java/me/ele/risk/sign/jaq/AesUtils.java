/*
 * Holds key bytes, a key name and data text copied from the nested builder. Deriving the key and
 * plain buffers and producing the encrypted string are left to native methods.
 */
package me.ele.risk.sign.jaq;

public class AesUtils {
    private final static int KEY_SIZE = 16;
    private final static byte SEED_BYTE = 'A';


    private byte[] keyBytes;
    private String keyName;
    private String dataText;

    private AesUtils(a builder) {
        // The array is shared with the builder, not cloned, so later writes to it are seen by
        // both.
        keyBytes = builder.keyBytes;
        keyName = builder.keyName;
        dataText = builder.dataText;
    }

    private native byte[] getKeyBuff(String keyName);
    private native byte[] getPlainBuff(String dataText);

    public native String encrypt(String paramValue);


    // Builder; its class and method names are bound by the native library.
    public static class a {
        private byte seed;
        private byte[] keyBytes;
        private String keyName;
        private String dataText;

        public native a a(String value);
        public native a a(byte[] keyBytes);
        public native AesUtils a();
        public native a b(String value);
    }
}
