package io.unicorn.native_painting.dl;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import androidx.annotation.RequiresApi;

/**
 * Maps the wire blend mode ids of {@link OpEnums.BlendMode} to Android blend modes. Unknown ids
 * fall back to SRC_OVER, the default mode of a paint.
 */
public final class BlendModeMapping {
  private BlendModeMapping() {}

  /** Modes with no PorterDuff counterpart (the separable and non-separable color modes) draw as SRC_OVER. */
  public static PorterDuff.Mode toPorterDuffMode(int blendModeId) {
    switch (blendModeId) {
      case OpEnums.BlendMode.CLEAR:
        return PorterDuff.Mode.CLEAR;
      case OpEnums.BlendMode.SRC:
        return PorterDuff.Mode.SRC;
      case OpEnums.BlendMode.DST:
        return PorterDuff.Mode.DST;
      case OpEnums.BlendMode.SRC_OVER:
        return PorterDuff.Mode.SRC_OVER;
      case OpEnums.BlendMode.DST_OVER:
        return PorterDuff.Mode.DST_OVER;
      case OpEnums.BlendMode.SRC_IN:
        return PorterDuff.Mode.SRC_IN;
      case OpEnums.BlendMode.DST_IN:
        return PorterDuff.Mode.DST_IN;
      case OpEnums.BlendMode.SRC_OUT:
        return PorterDuff.Mode.SRC_OUT;
      case OpEnums.BlendMode.DST_OUT:
        return PorterDuff.Mode.DST_OUT;
      case OpEnums.BlendMode.SRC_ATOP:
        return PorterDuff.Mode.SRC_ATOP;
      case OpEnums.BlendMode.DST_ATOP:
        return PorterDuff.Mode.DST_ATOP;
      case OpEnums.BlendMode.XOR:
        return PorterDuff.Mode.XOR;
      case OpEnums.BlendMode.PLUS:
        return PorterDuff.Mode.ADD;
      case OpEnums.BlendMode.MODULATE:
      case OpEnums.BlendMode.MULTIPLY:
        return PorterDuff.Mode.MULTIPLY;
      case OpEnums.BlendMode.SCREEN:
        return PorterDuff.Mode.SCREEN;
      case OpEnums.BlendMode.OVERLAY:
        return PorterDuff.Mode.OVERLAY;
      case OpEnums.BlendMode.DARKEN:
        return PorterDuff.Mode.DARKEN;
      case OpEnums.BlendMode.LIGHTEN:
        return PorterDuff.Mode.LIGHTEN;
      default:
        return PorterDuff.Mode.SRC_OVER;
    }
  }

  @RequiresApi(29)
  public static final class Api29Helper {
    private Api29Helper() {}

    static BlendMode toBlendMode(int blendModeId) {
      switch (blendModeId) {
        case OpEnums.BlendMode.CLEAR:
          return BlendMode.CLEAR;
        case OpEnums.BlendMode.SRC:
          return BlendMode.SRC;
        case OpEnums.BlendMode.DST:
          return BlendMode.DST;
        case OpEnums.BlendMode.SRC_OVER:
          return BlendMode.SRC_OVER;
        case OpEnums.BlendMode.DST_OVER:
          return BlendMode.DST_OVER;
        case OpEnums.BlendMode.SRC_IN:
          return BlendMode.SRC_IN;
        case OpEnums.BlendMode.DST_IN:
          return BlendMode.DST_IN;
        case OpEnums.BlendMode.SRC_OUT:
          return BlendMode.SRC_OUT;
        case OpEnums.BlendMode.DST_OUT:
          return BlendMode.DST_OUT;
        case OpEnums.BlendMode.SRC_ATOP:
          return BlendMode.SRC_ATOP;
        case OpEnums.BlendMode.DST_ATOP:
          return BlendMode.DST_ATOP;
        case OpEnums.BlendMode.XOR:
          return BlendMode.XOR;
        case OpEnums.BlendMode.PLUS:
          return BlendMode.PLUS;
        case OpEnums.BlendMode.MODULATE:
          return BlendMode.MODULATE;
        case OpEnums.BlendMode.SCREEN:
          return BlendMode.SCREEN;
        case OpEnums.BlendMode.OVERLAY:
          return BlendMode.OVERLAY;
        case OpEnums.BlendMode.DARKEN:
          return BlendMode.DARKEN;
        case OpEnums.BlendMode.LIGHTEN:
          return BlendMode.LIGHTEN;
        case OpEnums.BlendMode.COLOR_DODGE:
          return BlendMode.COLOR_DODGE;
        case OpEnums.BlendMode.COLOR_BURN:
          return BlendMode.COLOR_BURN;
        case OpEnums.BlendMode.HARD_LIGHT:
          return BlendMode.HARD_LIGHT;
        case OpEnums.BlendMode.SOFT_LIGHT:
          return BlendMode.SOFT_LIGHT;
        case OpEnums.BlendMode.DIFFERENCE:
          return BlendMode.DIFFERENCE;
        case OpEnums.BlendMode.EXCLUSION:
          return BlendMode.EXCLUSION;
        case OpEnums.BlendMode.MULTIPLY:
          return BlendMode.MULTIPLY;
        case OpEnums.BlendMode.HUE:
          return BlendMode.HUE;
        case OpEnums.BlendMode.SATURATION:
          return BlendMode.SATURATION;
        case OpEnums.BlendMode.COLOR:
          return BlendMode.COLOR;
        case OpEnums.BlendMode.LUMINOSITY:
          return BlendMode.LUMINOSITY;
        default:
          return BlendMode.SRC_OVER;
      }
    }

    public static ColorFilter createBlendModeColorFilter(int color, int blendModeId) {
      return new BlendModeColorFilter(color, toBlendMode(blendModeId));
    }

    public static void setBlendMode(Paint paint, int blendModeId) {
      paint.setBlendMode(toBlendMode(blendModeId));
    }

    public static void drawColor(Canvas canvas, int color, int blendModeId) {
      canvas.drawColor(color, toBlendMode(blendModeId));
    }
  }
}
