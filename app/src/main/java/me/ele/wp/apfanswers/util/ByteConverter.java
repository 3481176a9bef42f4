/*
 * Converts between ints and four big-endian bytes and between char arrays and UTF-8 bytes, and
 * also decodes bytes into text that is cut at a '\0' terminator.
 */
package me.ele.wp.apfanswers.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class ByteConverter {
    public ByteConverter() {
    }

    public static int bytesToInt(byte[] data) {
        // Reads the first four bytes as a big-endian int. For example, {0,0,1,2} builds 0, then
        // 256, then 258. Fewer than four bytes throws ArrayIndexOutOfBoundsException.
        int c = (data[0] & 255) << 8 | data[1] & 255;
        c = (c << 8 | data[2] & 255) << 8;
        c |= data[3] & 255;
        return c;
    }

    public static byte[] intToBytes(int value) {
        // The inverse of bytesToInt: 258 gives {0,0,1,2}.
        byte[] b = new byte[]{(byte)(value >>> 24 & 255), (byte)(value >>> 16 & 255), (byte)(value >>> 8 & 255), (byte)(value & 255)};
        return b;
    }

    public static byte[] charsToBytes(char[] chars) {
        Charset cs = Charset.forName("UTF-8");
        CharBuffer cb = CharBuffer.allocate(chars.length);
        cb.put(chars);
        cb.flip();
        ByteBuffer bb = cs.encode(cb);
        // array() returns the whole backing array, which can extend past the encoded bytes.
        return bb.array();
    }

    public static char[] bytesToChars(byte[] bytes) {
        Charset cs = Charset.forName("UTF-8");
        ByteBuffer bb = ByteBuffer.allocate(bytes.length);
        bb.put(bytes);
        bb.flip();
        CharBuffer cb = cs.decode(bb);
        // cb.array() is the whole backing array and can be longer than the decoded chars.
        return cb.array();
    }

    public static char[] decodeNullTerminated(byte[] bytes) {
        Charset cs = Charset.forName("UTF-8");
        ByteBuffer bb = ByteBuffer.allocate(bytes.length);
        bb.put(bytes);
        bb.flip();
        CharBuffer cb = cs.decode(bb);
        int length = cb.length();
        // The terminator search starts just after the middle char, unless that char is '\0', in
        // which case it starts at 0. For example, "abcd\0\0" starts at 4 and gives "abcd". Empty
        // input makes cb.get throw IndexOutOfBoundsException.
        int startPos = length / 2;
        if (cb.get(startPos) == 0) {
            startPos = 0;
        } else {
            startPos++;
        }

        //找到第一个'\0'所在的位置
        int reviseIndex = startPos;
        for (; reviseIndex < length && cb.get(reviseIndex) != 0; ++reviseIndex) {
        }

        char[] result;
        // A terminator at index 0 or 1 returns the entire decoded array, so "a\0" comes back with
        // both chars.
        if (reviseIndex > 1) {
            result = new char[reviseIndex];
            cb.get(result, 0, reviseIndex);
        } else {
            result = cb.array();
        }

        return result;
    }
}
