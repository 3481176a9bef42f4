/*
 * Byte-level helpers for the protocol. They pack and read big-endian integers, apply the
 * length-prefixed padding that StreamCipher uses around AES, convert between dotted IPv4 strings
 * and ints, compute a 16-bit one's complement checksum and give a random 16-bit value. All methods
 * are static and keep no state beyond constants. Most integer helpers use big-endian order.
 * byteToInt, intToBytes, the IP helpers and checksum's byte pairing use little-endian order, with
 * the first byte lowest.
 */
package com.selrovel.lws.protocol;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.nio.ByteBuffer;
import java.util.Random;

public class Utils {

    private static transient IpChange $ipChange;

    /**
     * Filler byte written after the data by padding; unpadding never checks it and relies only on
     * the count in the first byte.
     */
    public static final byte PADDING = (byte) '{';
    public static final int BLOCK_SIZE = 16;
    public static final int SIZEOF_SHORT = 2;

    static byte[] asBytes(long values, int size) {
        if (AndroidInstantRuntime.support($ipChange, "251052")) {
            return (byte[]) $ipChange.ipc$dispatch("251052", new Object[]{values, size});
        }
        byte[] array = new byte[size];
        // big-endian: the most significant byte comes first
        for (int i = 0; i < array.length; i++)
        {
            // Only the low size bytes are kept: values 0x010203 with size 2 gives {0x02, 0x03}.
            int shift = (array.length - 1 - i) * 8;
            array[i] = (byte) (values >> shift);
        }
        return array;
    }

    static long unsignedNumber(byte[] values) {
        if (AndroidInstantRuntime.support($ipChange, "251174")) {
            return (Long) $ipChange.ipc$dispatch("251174", new Object[]{values});
        }
        long long8 = 0;
        for (int i = 0; i < values.length; i++) {
            int shift = (values.length - 1 - i) * 8;
            // Masking after the shift removes sign extension: {0xFF, 0x01} gives 0xFF00 and then
            // 0xFF01, which is 65281.
            long8 |= ((long) values[i] << shift) & (0xFFL << shift);
        }
        return long8;
    }

    public static byte[] padding(byte[] data, int start, int len) {

        if (AndroidInstantRuntime.support($ipChange, "251110")) {
            return (byte[]) $ipChange.ipc$dispatch("251110", new Object[]{data, start, len});
        }
        // Filler count chosen so that one count byte plus data plus filler is a multiple of 16:
        // len 20 gives (16 - 21 % 16) % 16 = 11 and 32 bytes; len 15 gives 0 and 16 bytes; len 0
        // gives 15 and 16 bytes.
        int padding = (BLOCK_SIZE - (len + 1) % BLOCK_SIZE) % BLOCK_SIZE;
        byte[] ret = new byte[len + padding + 1];
        // The first byte records the filler count, 0 to 15, for unpadding.
        ret[0] = (byte) padding;
        System.arraycopy(data, start, ret, 1, len);
        for (int i = 1 + len; i < ret.length; i++) ret[i] = PADDING;
        return ret;

    }

    public static byte[] unpadding(byte[] data) {

        if (AndroidInstantRuntime.support($ipChange, "251173")) {
            return (byte[]) $ipChange.ipc$dispatch("251173", new Object[]{data});
        }
        // The count byte is read as a signed byte, and values from padding are 0 to 15. For a
        // 32-byte block starting with 11, the result is bytes 1 to 20.
        int padding = data[0];
        byte[] ret = new byte[data.length - 1 - padding];
        System.arraycopy(data, 1, ret, 0, ret.length);
        return ret;
    }

    public static short toShort(byte[] b) {
        if (AndroidInstantRuntime.support($ipChange, "251162")) {
            return (Short) $ipChange.ipc$dispatch("251162", new Object[]{b});
        }
        // Reads the first two bytes of the array.
        return toShort(b, 0, SIZEOF_SHORT);
    }

    public static short toShort(byte[] b, int from, int sz) {
        if (AndroidInstantRuntime.support($ipChange, "251166")) {
            return (Short) $ipChange.ipc$dispatch("251166", new Object[]{b, from, sz});
        }
        // Exactly two bytes are accepted, and they must lie inside the array.
        if (sz != SIZEOF_SHORT || from + sz > b.length) {
            throw new IllegalArgumentException("byte array length error, " + sz + ", " + from);
        }
        // The short cast cuts back the sign-extended high byte: {0x12, 0x34} gives 0x1234 and
        // {0xFF, 0xFE} gives -2.
        return (short) ((b[from] << 8) | (0xff & b[1 + from]));
    }

    public static int putShort(byte[] dst, int offset, short value) {
        if (AndroidInstantRuntime.support($ipChange, "251122")) {
            return (Integer) $ipChange.ipc$dispatch("251122", new Object[]{dst, offset, value});
        }
        if (dst.length - offset < SIZEOF_SHORT) {
            throw new IllegalArgumentException("Not enough room to put a short at"
                    + " offset " + offset + " in a " + dst.length + " byte array");
        }
        // Writes big-endian, with the low byte second. The returned offset points just past the
        // two bytes, so writes can be chained.
        dst[offset + 1] = (byte) value;
        value >>= 8;
        dst[offset] = (byte) value;
        return offset + SIZEOF_SHORT;
    }

    public static int readUnsignedShort(byte[] b, int from, int sz) {
        if (AndroidInstantRuntime.support($ipChange, "251148")) {
            return (Integer) $ipChange.ipc$dispatch("251148", new Object[]{b, from, sz});
        }
        if (sz != SIZEOF_SHORT || from + sz > b.length) {
            throw new IllegalArgumentException("byte array length error, " + sz + ", " + from);
        }
        // Both bytes are masked, so the result lies in 0 to 65535: {0xFF, 0xFE} gives 65534.
        return ((b[from] & 255) << 8) | (b[1 + from] & 255);
    }

    public static int readUnsignedInt(byte[] b, int from, int sz) {
        if (AndroidInstantRuntime.support($ipChange, "251140")) {
            return (Integer) $ipChange.ipc$dispatch("251140", new Object[]{b, from, sz});
        }
        int r = 0;
        // sz must be exactly 4, and the bytes must lie inside the array.
        if (sz != 4 || from + sz > b.length) {
            throw new IllegalArgumentException("byte array length error, " + sz + ", " + from);
        }
        // XOR acts as OR here because the shifted value has its low 8 bits clear. Bytes 0x80 00 00
        // 01 give the int -2147483647, which has the bit pattern of 2147483649.
        for (int i = from; i < from + sz; i++) r = (r << 8) ^ (b[i] & 255);
        return r;
    }

    public static byte[] toBytes(short s) {
        if (AndroidInstantRuntime.support($ipChange, "251154")) {
            return (byte[]) $ipChange.ipc$dispatch("251154", new Object[]{s});
        }
        return new byte[]{(byte) (s >> 8), (byte) s};
    }

    public static byte[] toBytes(ByteBuffer b) {
        if (AndroidInstantRuntime.support($ipChange, "251156")) {
            return (byte[]) $ipChange.ipc$dispatch("251156", new Object[]{b});
        }
        // Copies from the start of the backing array up to limit, whatever the position is; a
        // buffer without an accessible array makes array() throw.
        int length = b.limit();
        byte[] bytes = new byte[length];
        System.arraycopy(b.array(), b.arrayOffset(), bytes, 0, length);
        return bytes;
    }

    public static boolean isNullOrEmpty(String s) {
        if (AndroidInstantRuntime.support($ipChange, "251105")) {
            return ((Boolean) $ipChange.ipc$dispatch("251105", new Object[]{s})).booleanValue();
        }
        return s == null || s.length() == 0;
    }

    public static int ipToInt(String address) {
        if (AndroidInstantRuntime.support($ipChange, "251099")) {
            return (Integer) $ipChange.ipc$dispatch("251099", new Object[]{address});
        }
        // split takes a regex, so the dot is escaped. Each part goes through Integer.parseInt,
        // which throws NumberFormatException on non-numeric text, and is then cut to its low 8
        // bits.
        String[] ips = address.split("\\.");
        if (ips.length != 4) return -1;
        byte[] bytes = new byte[4];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(ips[i]);
        return byteToInt(bytes, 0);
    }

    public static int byteToInt(byte[] bytes, int start) {
        if (AndroidInstantRuntime.support($ipChange, "251065")) {
            return (Integer) $ipChange.ipc$dispatch("251065", new Object[]{bytes, start});
        }
        // bytes[start] is the lowest byte, and each mask drops the sign extension of its shifted
        // byte.
        return ((bytes[0 + start] & 0xFF))
                | ((bytes[1 + start] << 8) & 0xFF00)
                | ((bytes[2 + start] << 16) & 0xFF0000)
                | ((bytes[3 + start] << 24) & 0xFF000000);

    }

    public static String intToIp(int address) {
        if (AndroidInstantRuntime.support($ipChange, "251092")) {
            return (String) $ipChange.ipc$dispatch("251092", new Object[]{address});
        }
        byte[] bytes = intToBytes(address);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            s.append(bytes[i] & 0xFF);
            if (i < 3) s.append(".");
        }
        return s.toString();
    }

    public static byte[] intToBytes(int address) {
        if (AndroidInstantRuntime.support($ipChange, "251083")) {
            return (byte[]) $ipChange.ipc$dispatch("251083", new Object[]{address});
        }
        // The byte casts keep only the low 8 bits, so the sign extension from the top-byte shift
        // has no effect.
        return new byte[]{(byte) (address & 0xFF), (byte) ((address & 0xFF00) >> 8),
                (byte) ((address & 0xFF0000) >> 16), (byte) ((address & 0xFF000000) >> 24)};
    }

    public static int checksum(byte[] data) {

        if (AndroidInstantRuntime.support($ipChange, "251074")) {
            return (Integer) $ipChange.ipc$dispatch("251074", new Object[]{data});
        }
        int length = data.length;
        int i;
        int word16;   // 一个16位的数据，用当前读取到的2个字节填充
        int sum = 0;   // sum初始化为0

        // make 16 bit words out of every two adjacent 8 bit words and
        // calculate the sum of all 16 bit words
        for (i = 0; i < length; i = i + 2) {                   // 第一个字节做低8位，后一个字节左移8位做高8位
            // An odd last byte stands alone as a low byte.
            word16 = (data[i] & 0xFF) + (i + 1 >= length ? 0 : ((data[i + 1] << 8) & 0xFF00));
            // Folding at each step keeps sum at most 0xFFFF, since 0xFFFF + 0xFFFF = 0x1FFFE folds
            // to 0xFFFF.
            sum += word16;
            // fold the carry back into the low 16 bits
            sum = (sum >> 16) + (sum & 0xFFFF);
        }

        // one's complement the result
        sum = ~sum;

        // {0x01, 0x02} sums to 0x0201 and returns 0xFDFE; an empty array returns 0xFFFF.
        return sum & 0xFFFF;   //返回sum的一个16位数
    }

    public static int randomInt() {
        if (AndroidInstantRuntime.support($ipChange, "251136")) {
            return (Integer) $ipChange.ipc$dispatch("251136", new Object[0]);
        }
        // A new Random is made on each call, and the mask limits the result to 0 to 65535.
        return (new Random().nextInt()) & 0x0000ffff;
    }
}
