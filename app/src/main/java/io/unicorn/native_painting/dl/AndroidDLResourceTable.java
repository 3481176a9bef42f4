package io.unicorn.native_painting.dl;

import android.graphics.ColorFilter;
import android.graphics.MaskFilter;
import android.graphics.Path;
import android.graphics.RenderEffect;
import android.os.Build;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.taobao.android.weex_framework.util.WeexTracing;

import io.unicorn.native_painting.graphics.FilterResolver;

import java.nio.ByteBuffer;

/**
 * Reader for the resource table of a display-list buffer: paths and filters
 * referenced by id from the ops, decoded into Android {@link Path} and filter
 * objects once and looked up during replay.
 */
public final class AndroidDLResourceTable {

  /**
   * Shared table with no entries, so every resolve method returns null. After construction this
   * class only reads its arrays, so one instance can serve every caller.
   */
  public static final AndroidDLResourceTable EMPTY =
      new AndroidDLResourceTable(
          new SparseArray<Path>(0),
          new SparseArray<Object>(0),
          new SparseArray<ColorFilter>(0));

  private final SparseArray<Path> paths;
  /**
   * Color, mask and image filters share one id space here. Each resolver checks the type, so an id
   * looked up as the wrong kind gives null rather than a ClassCastException.
   */
  private final SparseArray<Object> filters;
  /**
   * {@link ColorFilter} fallbacks for image filters, keyed by filter id. Only
   * decoded below API 31, where {@link RenderEffect} is not available.
   */
  private final SparseArray<ColorFilter> imageFilterColorFallbacks;

  private AndroidDLResourceTable(
      SparseArray<Path> paths,
      SparseArray<Object> filters,
      SparseArray<ColorFilter> imageFilterColorFallbacks) {
    this.paths = paths;
    this.filters = filters;
    this.imageFilterColorFallbacks = imageFilterColorFallbacks;
  }

  /** Resolves a path id; null if the id is unknown. */
  @Nullable
  public Path resolvePath(int pathId) {
    return paths.get(pathId);
  }

  /** Resolves a color filter id; null for id 0, unknown ids or other filter types. */
  @Nullable
  public ColorFilter resolveColorFilter(int filterRefId) {
    if (filterRefId == 0) {
      return null;
    }
    Object filter = filters.get(filterRefId);
    return filter instanceof ColorFilter ? (ColorFilter) filter : null;
  }

  /** Resolves a mask filter id; null for id 0, unknown ids or other filter types. */
  @Nullable
  public MaskFilter resolveMaskFilter(int maskFilterRefId) {
    if (maskFilterRefId == 0) {
      return null;
    }
    Object filter = filters.get(maskFilterRefId);
    return filter instanceof MaskFilter ? (MaskFilter) filter : null;
  }

  /**
   * Resolves an image filter id to a {@link RenderEffect}. Returns null for id 0,
   * unknown ids, other filter types and on devices below API 31.
   */
  @Nullable
  public RenderEffect resolveImageFilter(int imageFilterRefId) {
    // The version check must run before the helper is touched, because the helper names
    // RenderEffect, which exists only from API 31.
    if (imageFilterRefId == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
      return null;
    }
    return RenderEffectApi31Helper.resolveTypedImageFilter(filters, imageFilterRefId);
  }

  /**
   * Resolves the {@link ColorFilter} fallback decoded for an image filter id on
   * devices below API 31; null for id 0 or when no fallback exists.
   */
  @Nullable
  public ColorFilter resolveImageFilterColorFallback(int imageFilterRefId) {
    if (imageFilterRefId == 0) {
      return null;
    }
    return imageFilterColorFallbacks.get(imageFilterRefId);
  }

  /**
   * Parses the resource table starting at the absolute offset {@code resourceOff}
   * of the buffer. Unknown path verbs, fill types and filter classes throw
   * {@link IllegalStateException}.
   */
  public static AndroidDLResourceTable parse(ByteBuffer buf, int resourceOff) {
    WeexTracing.begin("AndroidDLResourceTable#parse");
    try {
      return parseInternal(buf, resourceOff);
    } finally {
      WeexTracing.end("AndroidDLResourceTable#parse");
    }
  }

  private static AndroidDLResourceTable parseInternal(ByteBuffer buf, int resourceOff) {
    AndroidDlReader r = new AndroidDlReader(buf);
    // The reader switches the caller's buffer to little-endian and moves its position, so the
    // buffer is left wherever parsing stopped.
    r.seek(resourceOff);

    // Path table: id, fill type, verb count, point count, then the verbs aligned
    // to 4 bytes, then the points the verbs consume.
    int pathCount = r.readU32();
    // readU32 returns raw bits, so a count with the high bit set is negative and the loop reads no
    // paths.
    SparseArray<Path> paths = new SparseArray<>(pathCount);
    for (int i = 0; i < pathCount; i++) {
      int pathId = r.readU32();
      int fillType = r.readU32();
      int verbCount = r.readU32();
      // The points are consumed verb by verb below, so this count is skipped and never checked
      // against them.
      r.readU32(); // point count, not needed
      byte[] verbs = r.readBytes(verbCount);
      // Pads past the verb bytes so the points start on a 4-byte boundary; for example, 5 verbs
      // need 3 pad bytes.
      r.alignTo4();
      Path path = new Path();
      path.setFillType(toFillType(fillType));
      // Each verb pulls its own floats from the stream in order: Move and Line take 2, Quad and
      // Conic take 4, Cubic takes 6, Close takes none.
      for (int v = 0; v < verbCount; v++) {
        switch (verbs[v] & 0xff) {
          case 0: // Move
            path.moveTo(r.readFloat(), r.readFloat());
            break;
          case 1: // Line
            path.lineTo(r.readFloat(), r.readFloat());
            break;
          case 2: // Quad
            path.quadTo(r.readFloat(), r.readFloat(), r.readFloat(), r.readFloat());
            break;
          case 3: // Conic, drawn as a quad
            // Reads exactly the same four floats as a quad and no conic weight, so the stream
            // stays in step and the curve becomes a plain quadratic.
            path.quadTo(r.readFloat(), r.readFloat(), r.readFloat(), r.readFloat());
            break;
          case 4: // Cubic
            path.cubicTo(
                r.readFloat(), r.readFloat(),
                r.readFloat(), r.readFloat(),
                r.readFloat(), r.readFloat());
            break;
          case 5: // Close
            path.close();
            break;
          default:
            throw new IllegalStateException("unknown SkPath verb: " + (verbs[v] & 0xff));
        }
      }
      // If a path id repeats, the later path replaces the earlier one.
      paths.put(pathId, path);
    }

    // Filter table: id, filter class (0 color, 1 image, 2 mask), kind and payload,
    // decoded by FilterResolver.
    int filterCount = r.readU32();
    SparseArray<Object> filters = new SparseArray<>(filterCount);
    SparseArray<ColorFilter> imageFilterColorFallbacks = new SparseArray<>(0);
    // Fallback color filters are decoded only where RenderEffect is unavailable; on API 31 and up
    // the fallback table stays empty.
    boolean decodeImageFilterSidecars = Build.VERSION.SDK_INT < Build.VERSION_CODES.S;
    for (int i = 0; i < filterCount; i++) {
      int filterId = r.readU32();
      int filterClass = r.readU8();
      int logicalKind = r.readU32();
      int payloadSize = r.readU32();
      // The whole payload is consumed before decoding, so the cursor stays on the next entry even
      // when a decoder returns null.
      byte[] payload = r.readBytes(payloadSize);
      switch (filterClass) {
        case 0:
          ColorFilter colorFilter = FilterResolver.decodeColorFilter(logicalKind, payload);
          // A null decode leaves the id absent, so resolving it later returns null.
          if (colorFilter != null) {
            filters.put(filterId, colorFilter);
          }
          break;
        case 1:
          RenderEffect imageFilter = FilterResolver.decodeImageFilter(logicalKind, payload);
          if (imageFilter != null) {
            filters.put(filterId, imageFilter);
          }
          if (decodeImageFilterSidecars) {
            ColorFilter sidecar =
                FilterResolver.decodeImageFilterAsColorFilter(logicalKind, payload);
            if (sidecar != null) {
              imageFilterColorFallbacks.put(filterId, sidecar);
            }
          }
          break;
        case 2:
          MaskFilter maskFilter = FilterResolver.decodeMaskFilter(logicalKind, payload);
          if (maskFilter != null) {
            filters.put(filterId, maskFilter);
          }
          break;
        default:
          throw new IllegalStateException("unknown filter_class: " + filterClass);
      }
    }

    // Text blob table: only empty descriptors are accepted.
    int textCount = r.readU32();
    for (int i = 0; i < textCount; i++) {
      r.readU32();
      // Each text entry is two u32 values; any nonzero second value aborts the whole parse.
      if (r.readU32() != 0) {
        throw new IllegalStateException("TextBlob descriptor decoding not implemented (text op out of scope)");
      }
    }

    // Bytes after the text table are not read or checked.
    return new AndroidDLResourceTable(paths, filters, imageFilterColorFallbacks);
  }

  /**
   * Wire values 0 to 3 map to the four fill types; any other value aborts the parse.
   */
  private static Path.FillType toFillType(int fillType) {
    switch (fillType) {
      case 0:
        return Path.FillType.WINDING;
      case 1:
        return Path.FillType.EVEN_ODD;
      case 2:
        return Path.FillType.INVERSE_WINDING;
      case 3:
        return Path.FillType.INVERSE_EVEN_ODD;
      default:
        throw new IllegalStateException("unknown fill_type: " + fillType);
    }
  }

  /** Keeps the {@link RenderEffect} type check in a class only used on API 31+. */
  @RequiresApi(Build.VERSION_CODES.S)
  private static final class RenderEffectApi31Helper {
    @Nullable
    static RenderEffect resolveTypedImageFilter(
        SparseArray<Object> filters, int imageFilterRefId) {
      Object filter = filters.get(imageFilterRefId);
      return filter instanceof RenderEffect ? (RenderEffect) filter : null;
    }
  }
}
