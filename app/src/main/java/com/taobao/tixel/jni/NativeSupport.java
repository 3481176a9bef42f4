package com.taobao.tixel.jni;

/**
 * @hide
 */
public class NativeSupport {
    /**
     * @param h Higher 32bit address
     * @param l Lower 32bit address
     * @return 64bit address
     */
    public static long getAddress(int/*uint32_t*/ h, int/*uint32_t*/ l) {
        // The mask stops a negative l from sign-extending into the high word: h=1, l=-1 gives
        // 0x1FFFFFFFF.
        return (((long) h) << 32) | (l & 0xFFFFFFFFL);
    }

    public static int/*uint32_t*/ getAddressHigh(long address) {
        return (int) (address >> 32);
    }

    public static int/*uint32_t*/ getAddressLow(long address) {
        return (int) address;
    }
}
