/*
 * Stand-in for the maker's network client SDK's ByteArray: a buffer and the length of the data in it.
 */
package anet.channel.bytes;

public class ByteArray {

    private final byte[] buffer;
    private int dataLength;

    private ByteArray(byte[] buffer, int dataLength) {
        this.buffer = buffer;
        this.dataLength = dataLength;
    }

    public static ByteArray create(int size) {
        return new ByteArray(new byte[size], 0);
    }

    public static ByteArray wrap(byte[] bytes, int length) {
        return new ByteArray(bytes, length);
    }

    public static ByteArray wrap(byte[] bytes) {
        return new ByteArray(bytes, bytes.length);
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getBufferLength() {
        return buffer.length;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public void recycle() {
        ByteArrayPool.getInstance().refund(this);
    }
}
