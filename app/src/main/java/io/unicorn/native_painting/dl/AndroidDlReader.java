package io.unicorn.native_painting.dl;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Little-endian cursor over the wire ByteBuffer. Offsets passed to
 * {@link #seek(int)} are absolute.
 *
 * <p>No bounds checks beyond what {@link ByteBuffer} already throws.
 */
public final class AndroidDlReader {

  private final ByteBuffer buf;

  public AndroidDlReader(ByteBuffer buf) {
    this.buf = buf;
    // This changes the byte order of the caller's buffer itself, which affects every other reader
    // of it.
    buf.order(ByteOrder.LITTLE_ENDIAN);
  }

  /** The underlying buffer. */
  public ByteBuffer buf() {
    return buf;
  }

  /** Absolute cursor offset. */
  public int position() {
    return buf.position();
  }

  /** Absolute seek. */
  public void seek(int pos) {
    ((Buffer) buf).position(pos);
  }

  /** Unsigned 8-bit value. */
  public int readU8() {
    return buf.get() & 0xff;
  }

  /** Unsigned 16-bit value. */
  public int readU16() {
    return buf.getShort() & 0xffff;
  }

  /** 32-bit value, returned as the raw bit pattern in an {@code int}. */
  public int readU32() {
    // Values of 2^31 and above come back negative; callers that need the unsigned value must widen
    // with Integer.toUnsignedLong.
    return buf.getInt();
  }

  /** 64-bit value. */
  public long readLong() {
    return buf.getLong();
  }

  /** 32-bit float. */
  public float readFloat() {
    return buf.getFloat();
  }

  /** Decodes four f32 into {@code [left, top, right, bottom]}. */
  public float[] readRect() {
    return new float[] {readFloat(), readFloat(), readFloat(), readFloat()};
  }

  /** Decodes two f32 into {@code [x, y]}. */
  public float[] readPoint() {
    return new float[] {readFloat(), readFloat()};
  }

  /** Copies {@code n} raw bytes out of the buffer. */
  public byte[] readBytes(int n) {
    // A negative n throws NegativeArraySizeException. If n is larger than what remains,
    // BufferUnderflowException is thrown and nothing is consumed.
    byte[] out = new byte[n];
    buf.get(out);
    return out;
  }

  /** Advances the cursor to the next multiple of 4. */
  public void alignTo4() {
    // Pad is 0 to 3 bytes; for example, position 13 gives pad 3 and lands on 16, while position 16
    // gives pad 0.
    int pad = (4 - (buf.position() & 3)) & 3;
    ((Buffer) buf).position(buf.position() + pad);
  }
}
