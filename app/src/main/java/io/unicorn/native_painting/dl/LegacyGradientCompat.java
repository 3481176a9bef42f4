package io.unicorn.native_painting.dl;

import android.graphics.Shader;
import android.os.Build;

/** Gradient compatibility helpers for older Android versions. */
final class LegacyGradientCompat {

  private LegacyGradientCompat() {}

  /** Degenerate gradients get the fallback below this API level. */
  static final int DEGENERATE_GRADIENT_API_GATE = 29;

  /** Samples per source segment in {@link #expandGradientForPremulOnLegacy}. */
  private static final int GRADIENT_PREMUL_SUBDIVISIONS = 8;

  /** Epsilon for treating linear-gradient endpoints as the same point. */
  private static final float LINEAR_GRADIENT_DEGENERATE_EPSILON_PX = 1.0e-4f;

  /** True below {@link #DEGENERATE_GRADIENT_API_GATE}. */
  static boolean shouldApplyDegenerateFallback() {
    return Build.VERSION.SDK_INT < DEGENERATE_GRADIENT_API_GATE;
  }

  /**
   * True when the endpoints of a linear gradient coincide or any stop position
   * is NaN or infinite.
   */
  static boolean isLinearGradientDegenerate(
      float startX, float startY, float endX, float endY, float[] positions) {
    // The distance is computed in double. Endpoints closer than 1e-4 px, such as (10,10) and
    // (10.00005,10), count as one point. A NaN or infinite endpoint fails this comparison and is
    // not caught here.
    if (Math.hypot((double) endX - startX, (double) endY - startY)
        < LINEAR_GRADIENT_DEGENERATE_EPSILON_PX) {
      return true;
    }
    for (int i = 0; i < positions.length; i++) {
      float position = positions[i];
      if (Float.isNaN(position) || Float.isInfinite(position)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Single color a degenerate gradient is drawn with: transparent for no
   * colors, the last color for CLAMP or a single color, otherwise the
   * position-weighted average of the gradient.
   */
  static int makeDegenerateGradientColor(
      int[] colors, float[] positions, Shader.TileMode tileMode) {
    if (colors.length == 0) {
      return 0; // transparent
    }
    // Under CLAMP, and for a single color, the last color is used as is.
    if (tileMode == Shader.TileMode.CLAMP || colors.length == 1) {
      return colors[colors.length - 1];
    }
    return weightedAverageGradientColor(colors, positions);
  }

  /**
   * Average ARGB color over [0, 1]: each segment contributes the mean of its
   * end colors weighted by its width, and the ranges before the first and after
   * the last stop contribute the first and last color.
   */
  static int weightedAverageGradientColor(int[] colors, float[] positions) {
    double red = 0;
    double green = 0;
    double blue = 0;
    double alpha = 0;
    // positions must have an entry for every color. With one color the loop never runs and the
    // result is 0.
    int segments = colors.length - 1;
    for (int i = 0; i < colors.length - 1; i++) {
      // Pinning maps a NaN position to the minimum. Because right is pinned to at least left,
      // decreasing stops give zero-width segments. For example, stops 0.2 and 0.6 weight the first
      // color by 0.2 in the head, each end color by 0.2 in the segment, and the last color by 0.4
      // in the tail; the weights always sum to 1.
      float left = pinSkia(positions[i], 0, 1);
      float right = pinSkia(positions[i + 1], left, 1);
      float width = right - left;
      if (i == 0 && left > 0) {
        int color = colors[0];
        alpha += ((color >>> 24) & 0xff) * left;
        red += ((color >>> 16) & 0xff) * left;
        green += ((color >>> 8) & 0xff) * left;
        blue += ((color >>> 0) & 0xff) * left;
      }
      if (i == segments - 1 && right < 1) {
        int color = colors[colors.length - 1];
        double tail = 1 - right;
        alpha += ((color >>> 24) & 0xff) * tail;
        red += ((color >>> 16) & 0xff) * tail;
        green += ((color >>> 8) & 0xff) * tail;
        blue += ((color >>> 0) & 0xff) * tail;
      }

      int startColor = colors[i];
      int endColor = colors[i + 1];
      double midpointWeight = 0.5 * width;
      alpha += midpointWeight
          * (((startColor >>> 24) & 0xff) + ((endColor >>> 24) & 0xff));
      red += midpointWeight
          * (((startColor >>> 16) & 0xff) + ((endColor >>> 16) & 0xff));
      green += midpointWeight
          * (((startColor >>> 8) & 0xff) + ((endColor >>> 8) & 0xff));
      blue += midpointWeight
          * (((startColor >>> 0) & 0xff) + ((endColor >>> 0) & 0xff));
    }
    // Channels are rounded and then clamped. An alpha of 128 or more makes the packed int
    // negative, which is still a valid ARGB value.
    return (clamp255((int) Math.round(alpha)) << 24)
        | (clamp255((int) Math.round(red)) << 16)
        | (clamp255((int) Math.round(green)) << 8)
        | clamp255((int) Math.round(blue));
  }

  private static int clamp255(int value) {
    return value < 0 ? 0 : (value > 255 ? 255 : value);
  }

  /** Clamps {@code value} to at most {@code max}, then to at least {@code min}. */
  static float pinSkia(float value, float min, float max) {
    if (max < value) value = max;
    // Written as !(min < value) so that NaN also falls to min.
    if (!(min < value)) value = min;
    return value;
  }

  /**
   * Below API 26, resamples a gradient whose stops have differing alpha so that
   * each segment is interpolated in premultiplied space: every segment is split
   * into {@link #GRADIENT_PREMUL_SUBDIVISIONS} steps and each sample is stored
   * unpremultiplied.
   *
   * @return the expanded gradient, or {@code null} when nothing must change.
   */
  static ExpandedGradient expandGradientForPremulOnLegacy(int[] colors, float[] positions) {
    // From API 26 on, the gradient is returned unchanged.
    if (Build.VERSION.SDK_INT >= 26) {
      return null;
    }
    if (colors == null || colors.length < 2) {
      return null;
    }
    int firstAlpha = (colors[0] >>> 24) & 0xff;
    boolean uniform = true;
    for (int i = 1; i < colors.length; i++) {
      if (((colors[i] >>> 24) & 0xff) != firstAlpha) {
        uniform = false;
        break;
      }
    }
    if (uniform) {
      return null; // with uniform alpha premultiplied and plain interpolation agree
    }

    int segments = colors.length - 1;
    // One sample is shared at each inner stop; for example, 3 colors give 2 * 8 + 1 = 17 samples.
    int total = segments * GRADIENT_PREMUL_SUBDIVISIONS + 1;
    int[] outColors = new int[total];
    float[] outPositions = new float[total];
    int out = 0;
    for (int s = 0; s < segments; s++) {
      int c0 = colors[s];
      int c1 = colors[s + 1];
      float a0 = ((c0 >>> 24) & 0xff) / 255f;
      float a1 = ((c1 >>> 24) & 0xff) / 255f;
      float pr0 = ((c0 >>> 16) & 0xff) / 255f * a0;
      float pg0 = ((c0 >>> 8) & 0xff) / 255f * a0;
      float pb0 = (c0 & 0xff) / 255f * a0;
      float pr1 = ((c1 >>> 16) & 0xff) / 255f * a1;
      float pg1 = ((c1 >>> 8) & 0xff) / 255f * a1;
      float pb1 = (c1 & 0xff) / 255f * a1;
      // positions must be non-null and have an entry for every color.
      float p0 = positions[s];
      float p1 = positions[s + 1];
      // The previous segment already emitted this segment's start sample,
      // so only the first segment emits its start.
      for (int k = (s == 0 ? 0 : 1); k <= GRADIENT_PREMUL_SUBDIVISIONS; k++) {
        float t = k / (float) GRADIENT_PREMUL_SUBDIVISIONS;
        float pr = pr0 * (1f - t) + pr1 * t;
        float pg = pg0 * (1f - t) + pg1 * t;
        float pb = pb0 * (1f - t) + pb1 * t;
        float a = a0 * (1f - t) + a1 * t;
        int r, g, b;
        // Near-zero alpha would divide by almost nothing, so such samples become transparent black
        // instead.
        if (a > 1e-6f) {
          float inv = 1f / a;
          r = clamp255(Math.round(pr * inv * 255f));
          g = clamp255(Math.round(pg * inv * 255f));
          b = clamp255(Math.round(pb * inv * 255f));
        } else {
          r = g = b = 0; // fully transparent sample
        }
        outColors[out] = (clamp255(Math.round(a * 255f)) << 24) | (r << 16) | (g << 8) | b;
        // For example, with p0 = 0.2, p1 = 0.6 and k = 2, t is 0.25 and the stop is 0.3.
        outPositions[out] = p0 + (p1 - p0) * t;
        out++;
      }
    }
    return new ExpandedGradient(outColors, outPositions);
  }

  /** Resampled gradient colors and stop positions. */
  static final class ExpandedGradient {
    final int[] colors;
    final float[] stops;

    ExpandedGradient(int[] colors, float[] stops) {
      this.colors = colors;
      this.stops = stops;
    }
  }
}
