package io.unicorn.native_painting.dl;

import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.RenderEffect;

import androidx.annotation.Nullable;

import java.util.Arrays;

/** Mutable per-layer properties; {@link #reset()} restores the defaults for reuse. */
public final class GraphicsLayerProps {

  /** {left, top, right, bottom}. */
  public final float[] bounds = new float[4];
  /** {left, top, right, bottom}, or null when absent. */
  @Nullable public float[] ancestorClipRect;
  /** {left, top, right, bottom} for the rounded-rect clip, or null. */
  @Nullable public float[] ancestorClipRRectBounds;
  /** Radii for the rounded-rect clip, or null. */
  @Nullable public float[] ancestorClipRRectRadii;
  /** Clip path, or null. */
  @Nullable public Path ancestorClipPath;
  /** 4x4 transform matrix, or null. */
  @Nullable public float[] transformM44;
  /** Layer backdrop filter, or null. */
  @Nullable public Backdrop backdrop;
  /** Layer opacity, 0-255. */
  public int alpha = 255;

  /** Image filter of the layer, or null. */
  @Nullable public RenderEffect imageFilter;
  /** Color-filter fallback for the image filter on devices without RenderEffect, or null. */
  @Nullable public ColorFilter imageFilterColorFallback;

  /** Resets every field to its default. */
  public void reset() {
    // bounds is final and reused, so it is zeroed in place rather than replaced.
    Arrays.fill(bounds, 0f);
    ancestorClipRect = null;
    ancestorClipRRectBounds = null;
    ancestorClipRRectRadii = null;
    ancestorClipPath = null;
    transformM44 = null;
    // Only the reference is dropped; the old Backdrop keeps its fields, which Backdrop.reset
    // clears when the object is reused.
    backdrop = null;
    // 255 is fully opaque, the default for a fresh layer.
    alpha = 255;
    imageFilter = null;
    imageFilterColorFallback = null;
  }

  /** Backdrop filter state: image filter + wrap rect + wrap-rrect radii. */
  public static final class Backdrop {
    @Nullable public RenderEffect filter;
    @Nullable public float[] wrapRect;
    @Nullable public float[] wrapRRectRadii;

    /**
     * Clears the filter and both wrap shapes so a reused instance carries nothing over from its
     * last layer.
     */
    public void reset() {
      filter = null;
      wrapRect = null;
      wrapRRectRadii = null;
    }
  }
}
