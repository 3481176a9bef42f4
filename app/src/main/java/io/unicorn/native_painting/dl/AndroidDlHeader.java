package io.unicorn.native_painting.dl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Fixed 16-byte wire-buffer header: magic u32, version u32, props_off u32,
 * resource_off u32, all little-endian. Only version 3 is accepted.
 *
 * <p>All fatal conditions throw {@link IllegalStateException}.
 */
public final class AndroidDlHeader {

  /** Bytes, magic + version + props_off + resource_off. */
  public static final int HEADER_SIZE = 16;

  /** Bytes 0x50 0x4E 0x58 0x57 read as a little-endian u32. */
  public static final int MAGIC = 0x57584E50;

  /** The single wire version this renderer supports. */
  public static final int VERSION = 3;

  public final int propsOff;
  public final int resourceOff;

  private AndroidDlHeader(int propsOff, int resourceOff) {
    this.propsOff = propsOff;
    this.resourceOff = resourceOff;
  }

  /**
   * Reads the 16-byte header from the buffer's current position, switching the
   * buffer to little-endian.
   *
   * @throws IllegalStateException on buffer-too-small, bad magic, or version != 3.
   */
  public static AndroidDlHeader read(ByteBuffer buf) {
    // The byte order is set before the size check, so it stays changed on the caller's buffer even
    // when read throws.
    buf.order(ByteOrder.LITTLE_ENDIAN);
    if (buf.remaining() < HEADER_SIZE) {
      throw new IllegalStateException("wire buffer too small for header");
    }
    // On success the position advances exactly HEADER_SIZE bytes; on a bad magic or version it is
    // left partway through.
    int magic = buf.getInt();
    if (magic != MAGIC) {
      throw new IllegalStateException("bad wire magic: 0x" + Integer.toHexString(magic));
    }
    int version = buf.getInt();
    if (version != VERSION) {
      throw new IllegalStateException("unsupported wire version: " + version);
    }
    // Both offsets are raw bits and are not checked against the buffer size here; a bad value
    // fails only when it is later used to seek.
    int propsOff = buf.getInt();
    int resourceOff = buf.getInt();
    return new AndroidDlHeader(propsOff, resourceOff);
  }
}
