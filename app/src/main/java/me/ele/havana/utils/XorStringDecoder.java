package me.ele.havana.utils;

public class XorStringDecoder {

    private XorStringDecoder() {
        // 私有构造函数，防止实例化
    }

    // XOR 密钥，用于加密和解密的共享密钥
    private static final int XOR_KEY = 90;

    public static final int[] ENCODED_FIRST = {/* placeholder */};

    public static final int[] ENCODED_SECOND = {/* placeholder */};

    /**
     * 解密 XOR 加密的整数数组，将其转换为字符串
     *
     * @param encodedInts 加密后的整数数组
     * @return 解密后的字符串
     */
    public static String decodeXor(int[] encodedInts) {
        if (encodedInts == null || encodedInts.length == 0) {
            return ""; // 如果 encodedInts 为空或长度为 0，返回空字符串
        }

        char[] decodedChars = new char[encodedInts.length];

        for (int i = 0; i < encodedInts.length; i++) {
            decodedChars[i] = (char) (encodedInts[i] ^ XOR_KEY); // 将加密的整数与 XOR_KEY 进行异或运算，得到解密后的字符
        }

        return new String(decodedChars); // 将解密后的字符数组转换为字符串，并返回结果
    }
}
