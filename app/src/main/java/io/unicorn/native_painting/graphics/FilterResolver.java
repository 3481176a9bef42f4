/*
 * Turns little-endian byte payloads, each tagged with an integer type id, into Android
 * ColorFilter, MaskFilter and RenderEffect objects, and can also turn some image filters into a
 * plain ColorMatrix filter. Image-filter payloads nest: color-filter and compose payloads carry
 * length-prefixed child payloads that are decoded recursively through decodeColorFilter,
 * decodeImageFilter or decodeImageFilterAsColorMatrix. The image-filter decoders check header
 * sizes and declared lengths and return null on bad input, on unknown ids and, for RenderEffect,
 * below API 31. Blur sigmas are converted to Android blur radii by sigmaToBlurMaskFilterRadius.
 */
package io.unicorn.native_painting.graphics;

import android.graphics.BlurMaskFilter;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.MaskFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RenderEffect;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import io.unicorn.native_painting.dl.BlendModeMapping;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FilterResolver {
  private FilterResolver() {}

  @Nullable
  public static ColorFilter decodeColorFilter(int type, byte[] data) {
    // No length check here, so the payload must hold every field read: 8 bytes for type 1 and 80
    // bytes for type 2.
    final ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    switch (type) {
      case 1: {
        // Blend mode color filter.
        final int blendModeId = buffer.getInt();
        final int color = buffer.getInt();
        // From API 29 the blend-mode id is passed to BlendModeMapping as is; older devices
        // translate it to a PorterDuff.Mode instead.
        if (Build.VERSION.SDK_INT >= 29) {
          return BlendModeMapping.Api29Helper.createBlendModeColorFilter(color, blendModeId);
        }
        final PorterDuff.Mode mode = BlendModeMapping.toPorterDuffMode(blendModeId);
        return new PorterDuffColorFilter(color, mode);
      }
      case 2: {
        // 4x5 color matrix.
        final float[] matrix = new float[20];
        for (int index = 0; index < matrix.length; index++) {
          matrix[index] = buffer.getFloat();
        }
        // The matrix is row-major, 4 rows of 5, and its offset column is rescaled before Android
        // sees it.
        return new ColorMatrixColorFilter(new ColorMatrix(toAndroidColorMatrix(matrix)));
      }
      // Each color channel becomes 255 minus its value and alpha is kept, so red 200 becomes 55.
      case 4:
        // Color inversion.
        return new ColorMatrixColorFilter(new ColorMatrix(new float[] {
            -1f, 0f, 0f, 0f, 255f,
            0f, -1f, 0f, 0f, 255f,
            0f, 0f, -1f, 0f, 255f,
            0f, 0f, 0f, 1f, 0f
        }));
      default:
        return null;
    }
  }

  @Nullable
  public static MaskFilter decodeMaskFilter(int type, byte[] data) {
    final ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    switch (type) {
      case 1: {
        // Payload layout is a float sigma followed by one unsigned style byte, 5 bytes in all.
        final float sigma = buffer.getFloat();
        final int blurStyle = buffer.get() & 0xff;
        final float radius = sigmaToBlurMaskFilterRadius(sigma);
        // A sigma of 0.5 or less maps to radius 0, and no mask filter is made.
        if (radius <= 0f) {
          return null;
        }
        // The sigma is kept next to the derived radius so readers of the filter can see the value
        // it was built from.
        return new SigmaBlurMaskFilter(radius, toBlurStyle(blurStyle), sigma);
      }
      default:
        return null;
    }
  }

  @Nullable
  public static RenderEffect decodeImageFilter(int type, byte[] data) {
    // Ids 1, 2, 3 and 6 map to blur, color filter, drop shadow and compose; any other id yields
    // null.
    switch (type) {
      case 1:
        return decodeBlurImageFilter(data);
      case 2:
        return decodeColorFilterImageFilter(data);
      case 3:
        return decodeDropShadowImageFilter(data);
      case 6:
        return decodeComposeImageFilter(data);
      default:
        return null;
    }
  }

  /**
   * Works on any API level, but only filters that reduce to one color matrix (ids 2 and 6) give a
   * result.
   */
  @Nullable
  public static ColorFilter decodeImageFilterAsColorFilter(int type, byte[] data) {
    final ColorMatrix matrix = decodeImageFilterAsColorMatrix(type, data);
    return matrix != null ? new ColorMatrixColorFilter(matrix) : null;
  }

  @Nullable
  private static ColorMatrix decodeImageFilterAsColorMatrix(int type, byte[] data) {
    switch (type) {
      case 2:
        return decodeColorFilterImageAsMatrix(data);
      case 6:
        return decodeComposeImageAsMatrix(data);
      default:
        return null;
    }
  }

  @Nullable
  private static ColorMatrix decodeColorFilterImageAsMatrix(byte[] data) {
    // Layout is an int child type, an int child length, then the child bytes; 8 bytes cover the
    // two header ints.
    if (data == null || data.length < 8) {
      return null;
    }
    final ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    final int filterType = buffer.getInt();
    final int filterDataLen = buffer.getInt();
    // The declared length must fit in the bytes after the header, which also rejects negative
    // values.
    if (filterDataLen < 0 || filterDataLen > data.length - 8) {
      return null;
    }
    // Only matrix color filters reduce to a ColorMatrix; blend-mode and inversion children give
    // null here.
    if (filterType != 2) {
      return null;
    }
    // A matrix needs 20 floats, that is 80 bytes.
    if (filterDataLen < 20 * 4) {
      return null;
    }
    final float[] matrix = new float[20];
    for (int index = 0; index < matrix.length; index++) {
      matrix[index] = buffer.getFloat();
    }
    return new ColorMatrix(toAndroidColorMatrix(matrix));
  }

  @Nullable
  private static ColorMatrix decodeComposeImageAsMatrix(byte[] data) {
    // Layout is outer type, outer length, outer bytes, then inner type, inner length, inner bytes;
    // 16 bytes cover both headers.
    if (data == null || data.length < 16) {
      return null;
    }
    final ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    final int outerType = buffer.getInt();
    final int outerLen = buffer.getInt();
    // Subtracting 16 keeps room for the inner header after the outer bytes.
    if (outerLen < 0 || outerLen > data.length - 16) {
      return null;
    }
    final byte[] outerData = new byte[outerLen];
    buffer.get(outerData);
    final int innerType = buffer.getInt();
    final int innerLen = buffer.getInt();
    // With 100 bytes of data and an outer length of 40, the inner length may be at most 44.
    if (innerLen < 0 || innerLen > data.length - 16 - outerLen) {
      return null;
    }
    final byte[] innerData = new byte[innerLen];
    buffer.get(innerData);
    final ColorMatrix outerMatrix = decodeImageFilterAsColorMatrix(outerType, outerData);
    final ColorMatrix innerMatrix = decodeImageFilterAsColorMatrix(innerType, innerData);
    if (outerMatrix != null && innerMatrix != null) {
      // postConcat applies the outer matrix after the inner one, so the inner filter acts on the
      // color first.
      final ColorMatrix combined = new ColorMatrix(innerMatrix);
      combined.postConcat(outerMatrix);
      return combined;
    }
    // If only one half reduces to a matrix, that half is returned alone and the other is dropped.
    return outerMatrix != null ? outerMatrix : innerMatrix;
  }

  @Nullable
  private static RenderEffect decodeBlurImageFilter(byte[] data) {
    // Two float sigmas plus one tile-mode byte make 9 bytes.
    if (data == null || data.length < 9) {
      return null;
    }
    if (Build.VERSION.SDK_INT < 31) {
      return null;
    }
    final ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    final float sigmaX = buffer.getFloat();
    final float sigmaY = buffer.getFloat();
    final int tileMode = buffer.get() & 0xff;
    final float radiusX = sigmaToBlurMaskFilterRadius(sigmaX);
    final float radiusY = sigmaToBlurMaskFilterRadius(sigmaY);
    // Blur is kept when only one axis has a positive radius; it is dropped only when both are
    // zero.
    if (radiusX <= 0f && radiusY <= 0f) {
      return null;
    }
    return RenderEffectApi31Helper.createBlurEffect(radiusX, radiusY, toTileMode(tileMode));
  }

  /**
   * Offsets at indices 4, 9, 14 and 19 are scaled by 255 because Android adds them in 0 to 255
   * channel units, so 0.5 becomes 127.5; the clone leaves the caller's array unchanged.
   */
  static float[] toAndroidColorMatrix(float[] matrix) {
    final float[] result = matrix.clone();
    result[4] *= 255f;
    result[9] *= 255f;
    result[14] *= 255f;
    result[19] *= 255f;
    return result;
  }

  @Nullable
  private static RenderEffect decodeColorFilterImageFilter(byte[] data) {
    if (data == null || data.length < 8) {
      return null;
    }
    // No RenderEffect color filter factory on this API level.
    if (Build.VERSION.SDK_INT < 31) {
      return null;
    }

    final ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    final int colorFilterType = buffer.getInt();
    final int colorFilterDataLen = buffer.getInt();
    // Same bounds rule as the matrix path: the child length must fit in the bytes after the 8-byte
    // header.
    if (colorFilterDataLen < 0 || colorFilterDataLen > data.length - 8) {
      return null;
    }

    final byte[] colorFilterData = new byte[colorFilterDataLen];
    buffer.get(colorFilterData);

    // The child may be any id decodeColorFilter accepts, so blend-mode, matrix and inversion
    // filters all work.
    final ColorFilter colorFilter = decodeColorFilter(colorFilterType, colorFilterData);
    if (colorFilter == null) {
      return null;
    }
    // An IllegalArgumentException from the platform is turned into null, like every other failure
    // here.
    try {
      return RenderEffectApi31Helper.createColorFilterEffect(colorFilter);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  @Nullable
  private static RenderEffect decodeDropShadowImageFilter(byte[] data) {
    // Five 4-byte fields (dx, dy, sigmaX, sigmaY, color) plus one shadow-only flag byte make 21
    // bytes.
    if (data == null || data.length < 21) {
      return null;
    }
    if (Build.VERSION.SDK_INT < 31) {
      return null;
    }

    final ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    final float dx = buffer.getFloat();
    final float dy = buffer.getFloat();
    final float sigmaX = buffer.getFloat();
    final float sigmaY = buffer.getFloat();
    final int color = buffer.getInt();
    // The byte is read signed, but only its zero or nonzero value matters.
    final int shadowOnly = buffer.get();

    // SRC_IN paints the shadow color only where the source has alpha, so the shadow takes the
    // content's shape.
    final ColorFilter shadowFilter = 
        new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);

    final float radiusX = sigmaToBlurMaskFilterRadius(sigmaX);
    final float radiusY = sigmaToBlurMaskFilterRadius(sigmaY);

    try {
      // Shadow content: color filter -> blur(DECAL) -> offset.
      RenderEffect shadow = RenderEffectApi31Helper.createColorFilterEffect(shadowFilter);
      // The blur step is skipped when both radii are zero, leaving a hard-edged shadow.
      if (radiusX > 0f || radiusY > 0f) {
        shadow = RenderEffectApi31Helper.createBlurEffectOnInput(
            radiusX, radiusY, shadow, android.graphics.Shader.TileMode.DECAL);
      }
      shadow = RenderEffectApi31Helper.createOffsetEffect(dx, dy, shadow);

      if (shadowOnly != 0) {
        return shadow;
      }
      // The shadow is the destination and a zero offset with no input, which passes the source
      // content through, is drawn over it with SRC_OVER.
      return RenderEffectApi31Helper.createBlendModeEffect(
          shadow,
          RenderEffectApi31Helper.createOffsetEffect(0f, 0f, null),
          android.graphics.BlendMode.SRC_OVER);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  @Nullable
  private static RenderEffect decodeComposeImageFilter(byte[] data) {
    // Same two-child layout and bounds rules as decodeComposeImageAsMatrix.
    if (data == null || data.length < 16) {
      return null;
    }
    if (Build.VERSION.SDK_INT < 31) {
      return null;
    }

    final ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    final int outerType = buffer.getInt();
    final int outerLen = buffer.getInt();
    if (outerLen < 0 || outerLen > data.length - 16) {
      return null;
    }
    final byte[] outerData = new byte[outerLen];
    buffer.get(outerData);
    final int innerType = buffer.getInt();
    final int innerLen = buffer.getInt();
    if (innerLen < 0 || innerLen > data.length - 16 - outerLen) {
      return null;
    }
    final byte[] innerData = new byte[innerLen];
    buffer.get(innerData);

    final RenderEffect outerEffect = decodeImageFilter(outerType, outerData);
    final RenderEffect innerEffect = decodeImageFilter(innerType, innerData);
    // The chain feeds the inner effect's output into the outer effect.
    if (outerEffect != null && innerEffect != null) {
      try {
        return RenderEffectApi31Helper.createChainEffect(outerEffect, innerEffect);
      } catch (IllegalArgumentException e) {
        return null;
      }
    }
    // Unlike the matrix path, one child that fails to decode makes the whole compose null.
    return null;
  }

  /**
   * Unknown tile ids fall back to CLAMP.
   */
  private static android.graphics.Shader.TileMode toTileMode(int tileModeId) {
    switch (tileModeId) {
      case 0:
        return android.graphics.Shader.TileMode.CLAMP;
      case 1:
        return android.graphics.Shader.TileMode.REPEAT;
      case 2:
        return android.graphics.Shader.TileMode.MIRROR;
      case 3:
        // DECAL needs API 31; fall back to CLAMP on older builds.
        return Build.VERSION.SDK_INT >= 31
            ? android.graphics.Shader.TileMode.DECAL
            : android.graphics.Shader.TileMode.CLAMP;
      default:
        return android.graphics.Shader.TileMode.CLAMP;
    }
  }

  /**
   * Unknown style ids fall back to NORMAL.
   */
  private static BlurMaskFilter.Blur toBlurStyle(int blurStyleId) {
    switch (blurStyleId) {
      case 0:
        return BlurMaskFilter.Blur.NORMAL;
      case 1:
        return BlurMaskFilter.Blur.SOLID;
      case 2:
        return BlurMaskFilter.Blur.OUTER;
      case 3:
        return BlurMaskFilter.Blur.INNER;
      default:
        return BlurMaskFilter.Blur.NORMAL;
    }
  }

  @VisibleForTesting
  static float sigmaToBlurMaskFilterRadius(float sigma) {
    if (sigma > 0.5f) {
      return (sigma - 0.5f) / 0.57735f;
    }
    return 0f;
  }

  /**
   * Adds the source sigma to a BlurMaskFilter, which is otherwise built from the converted radius
   * only.
   */
  public static final class SigmaBlurMaskFilter extends BlurMaskFilter {
    public final float sigma;

    public SigmaBlurMaskFilter(float radius, BlurMaskFilter.Blur style, float sigma) {
      super(radius, style);
      this.sigma = sigma;
    }
  }

  @RequiresApi(31)
  private static final class RenderEffectApi31Helper {
    @Keep
    static RenderEffect createBlurEffect(
        float radiusX,
        float radiusY,
        android.graphics.Shader.TileMode tileMode) {
      return RenderEffect.createBlurEffect(radiusX, radiusY, tileMode);
    }

    @Keep
    static RenderEffect createColorFilterEffect(ColorFilter colorFilter) {
      return RenderEffect.createColorFilterEffect(colorFilter);
    }

    @Keep
    static RenderEffect createChainEffect(RenderEffect outer, RenderEffect inner) {
      return RenderEffect.createChainEffect(outer, inner);
    }

    @Keep
    static RenderEffect createBlurEffectOnInput(
        float radiusX,
        float radiusY,
        RenderEffect input,
        android.graphics.Shader.TileMode tileMode) {
      return RenderEffect.createBlurEffect(radiusX, radiusY, input, tileMode);
    }

    @Keep
    static RenderEffect createOffsetEffect(float offsetX, float offsetY, @Nullable RenderEffect input) {
      return input == null
          ? RenderEffect.createOffsetEffect(offsetX, offsetY)
          : RenderEffect.createOffsetEffect(offsetX, offsetY, input);
    }

    @Keep
    static RenderEffect createBlendModeEffect(
        RenderEffect input,
        RenderEffect overlay,
        android.graphics.BlendMode blendMode) {
      return RenderEffect.createBlendModeEffect(input, overlay, blendMode);
    }
  }
}
