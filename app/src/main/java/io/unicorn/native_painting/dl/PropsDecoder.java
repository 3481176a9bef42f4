/*
 * Reads a fixed header (four bounds floats, an alpha and a feature bitmask) from the buffer at the
 * given offset, then reads one optional section per set bit, in a fixed order, into the caller's
 * props object. Image filter and clip path ids are resolved through the resource table. Fields
 * whose bits are clear are not written, so they keep any earlier values.
 */
package io.unicorn.native_painting.dl;

import android.os.Build;

import java.nio.ByteBuffer;

/** Decodes a props block into {@link GraphicsLayerProps}. */
public final class PropsDecoder {
  /**
   * Each bit marks one optional section in the bitmask; bits 5 to 7 are only checked when the
   * backdrop bit is set.
   */
  private static final int BIT_CLIP_RECT = 1 << 0;
  private static final int BIT_CLIP_RRECT = 1 << 1;
  private static final int BIT_TRANSFORM = 1 << 2;
  private static final int BIT_BACKDROP = 1 << 3;
  private static final int BIT_IMAGE_FILTER = 1 << 4;
  private static final int BIT_BACKDROP_WRAP_RECT = 1 << 5;
  private static final int BIT_BACKDROP_WRAP_RRECT = 1 << 6;
  private static final int BIT_BACKDROP_FILTER = 1 << 7;
  private static final int BIT_CLIP_PATH = 1 << 8;
  private PropsDecoder() {}

  public static void decode(
      ByteBuffer bb, int propsOff, AndroidDLResourceTable res, GraphicsLayerProps target) {
    AndroidDlReader r = new AndroidDlReader(bb);
    r.seek(propsOff);
    target.bounds[0] = r.readFloat();
    target.bounds[1] = r.readFloat();
    target.bounds[2] = r.readFloat();
    target.bounds[3] = r.readFloat();
    // Only the low 8 bits are kept, so a raw 0x1FF becomes 255.
    target.alpha = r.readU32() & 0xFF;
    int bitmask = r.readU32();
    if ((bitmask & BIT_CLIP_RECT) != 0) {
      target.ancestorClipRect = r.readRect();
    }
    if ((bitmask & BIT_CLIP_RRECT) != 0) {
      target.ancestorClipRRectBounds = r.readRect();
      float[] radii = new float[8];
      for (int i = 0; i < 8; i++) radii[i] = r.readFloat();
      target.ancestorClipRRectRadii = radii;
    }
    if ((bitmask & BIT_TRANSFORM) != 0) {
      float[] m = new float[16];
      for (int i = 0; i < 16; i++) m[i] = r.readFloat();
      target.transformM44 = m;
    }
    if ((bitmask & BIT_BACKDROP) != 0) {
      GraphicsLayerProps.Backdrop b = new GraphicsLayerProps.Backdrop();
      target.backdrop = b;
      // The backdrop filter id comes before the wrap geometry, so it must be read first.
      if ((bitmask & BIT_BACKDROP_FILTER) != 0) {
        // The backdrop filter id is consumed but not resolved.
        r.readU32();
        b.filter = null;
      }
      // If both wrap bits are set, only the rect branch runs; the rrect branch reads radii only,
      // with no bounds.
      if ((bitmask & BIT_BACKDROP_WRAP_RECT) != 0) {
        b.wrapRect = r.readRect();
      } else if ((bitmask & BIT_BACKDROP_WRAP_RRECT) != 0) {
        float[] radii = new float[8];
        for (int i = 0; i < 8; i++) radii[i] = r.readFloat();
        b.wrapRRectRadii = radii;
      }
    }
    if ((bitmask & BIT_IMAGE_FILTER) != 0) {
      int resId = r.readU32();
      target.imageFilter = res.resolveImageFilter(resId);
      // Below API 31, also resolve a color-filter fallback.
      if (Build.VERSION.SDK_INT < 31) {
        target.imageFilterColorFallback = res.resolveImageFilterColorFallback(resId);
      }
    }
    // CLIP_PATH sits AFTER IMAGE_FILTER in the wire layout, so we must drain
    // the IMAGE_FILTER id first to keep the reader cursor in sync.
    if ((bitmask & BIT_CLIP_PATH) != 0) {
      int resId = r.readU32();
      target.ancestorClipPath = res.resolvePath(resId);
    }
  }
}
