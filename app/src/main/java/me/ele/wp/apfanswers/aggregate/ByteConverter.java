package me.ele.wp.apfanswers.aggregate;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class ByteConverter {

    public static int bytesToInt(byte[] bytes) {
        return (bytes[0] & 0xFF) << 8 << 8 << 8 |
                (bytes[1] & 0xFF) << 8 << 8 |
                (bytes[2] & 0xFF) << 8 |
                (bytes[3] & 0xFF);

    }

    public static byte[] intToBytes(int src) {
        byte[] des = new byte[4];
        //由高位到低位
        des[0] = (byte) ((src >>> 24) & 0xff);
        des[1] = (byte) ((src >>> 16) & 0xff);
        des[2] = (byte) ((src >>> 8) & 0xff);
        des[3] = (byte) ((src) & 0xff);
        return des;
    }

    public static byte[] charsToUtf8Bytes(char[] ss) {
        Charset charset = Charset.forName("UTF-8");
        CharBuffer charBuffer = CharBuffer.allocate(ss.length);
        charBuffer.put(ss);
        ((Buffer) charBuffer).flip();
        ByteBuffer byteBuffer = charset.encode(charBuffer);
        return byteBuffer.array();
    }

    public static char[] utf8BytesToChars(byte[] bb) {
        Charset charset = Charset.forName("UTF-8");
        ByteBuffer byteBuffer = ByteBuffer.allocate(bb.length);
        ((Buffer) byteBuffer.put(bb)).flip();
        CharBuffer decode = charset.decode(byteBuffer);
        return decode.array();
    }
    //读入的缓冲大小可能偏大，读到真实的利用空间字符数组
    public static char[] utf8BytesToNullTerminatedChars(byte[] bb) {
        Charset charset = Charset.forName("UTF-8");
        ByteBuffer byteBuffer = ByteBuffer.allocate(bb.length);
        ((Buffer) byteBuffer.put(bb)).flip();
        CharBuffer decode = charset.decode(byteBuffer);
        int len = decode.length();
        int mid = len / 2;
        int i = 0;
        if(decode.get(mid) == 0){
            i = 0;
        } else {
            i = mid + 1;
        }
        for (; i < len; i++) {
            if(decode.get(i) == 0){
                break;//'\u0000'
            }
        }
        if(i > 1){
            char dst[] = new char[i];
            decode.get(dst,0, i);
            return dst;
        } else {
            return decode.array();
        }
    }

}
