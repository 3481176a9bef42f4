/*
 * Fixed integer codes used by the display-list wire format, with one nested holder class per kind
 * of value: blend modes, stroke caps and joins, paint styles, path verbs and fill types, filter
 * kinds, blur styles, tile modes, gradient kinds and path effects. The numbers are part of the
 * format, so changing one changes how the same byte stream is read.
 */
package io.unicorn.native_painting.dl;

/** DL wire-format enum values. Pure constants. */
public final class OpEnums {
  private OpEnums() {}

  /**
   * Codes 0 to 28 run without gaps, from the Porter-Duff modes through the separable and
   * non-separable blend modes.
   */
  public static final class BlendMode {
    public static final int CLEAR = 0, SRC = 1, DST = 2, SRC_OVER = 3, DST_OVER = 4;
    public static final int SRC_IN = 5, DST_IN = 6, SRC_OUT = 7, DST_OUT = 8;
    public static final int SRC_ATOP = 9, DST_ATOP = 10, XOR = 11;
    public static final int PLUS = 12, MODULATE = 13, SCREEN = 14, OVERLAY = 15, DARKEN = 16;
    public static final int LIGHTEN = 17, COLOR_DODGE = 18, COLOR_BURN = 19, HARD_LIGHT = 20;
    public static final int SOFT_LIGHT = 21, DIFFERENCE = 22, EXCLUSION = 23, MULTIPLY = 24;
    public static final int HUE = 25, SATURATION = 26, COLOR = 27, LUMINOSITY = 28;
    private BlendMode() {}
  }

  public static final class Cap {
    public static final int BUTT = 0, ROUND = 1, SQUARE = 2;
    private Cap() {}
  }

  public static final class Join {
    public static final int MITER = 0, ROUND = 1, BEVEL = 2;
    private Join() {}
  }

  public static final class Style {
    public static final int FILL = 0, STROKE = 1, FILL_AND_STROKE = 2;
    private Style() {}
  }

  public static final class Verb {
    public static final int MOVE = 0, LINE = 1, QUAD = 2, CONIC = 3, CUBIC = 4, CLOSE = 5;
    private Verb() {}
  }

  /**
   * Codes restart at 1 inside Color, Mask and Image, so the same number names different filters,
   * and a kind value is ambiguous without knowing its filter family.
   */
  public static final class FilterKind {
    public static final int UNKNOWN = 0;
    public static final class Color { public static final int BLEND_MODE = 1, MATRIX = 2;
      public static final int LINEAR_TO_SRGB = 3; public static final int AUTO_DARK = 4; private Color() {} }
    public static final class Mask { public static final int BLUR = 1; }
    /**
     * Image kinds have a gap, since COMPOSE is 6, so a code cannot be computed from its position.
     */
    public static final class Image { public static final int BLUR = 1;
      public static final int COLOR_FILTER = 2;
      public static final int DROP_SHADOW = 3;
      public static final int COMPOSE = 6;
      private Image() {} }
    private FilterKind() {}
  }

  public static final class BlurStyle {
    public static final int NORMAL = 0, SOLID = 1, OUTER = 2, INNER = 3;
    private BlurStyle() {}
  }

  public static final class TileMode {
    public static final int CLAMP = 0, REPEAT = 1, MIRROR = 2, DECAL = 3;
    private TileMode() {}
  }

  /**
   * Gradient kinds start at 1, and zero is not assigned here.
   */
  public static final class ColorSourceKind {
    public static final int LINEAR = 1, RADIAL = 2, SWEEP = 3, CONICAL = 4;
    private ColorSourceKind() {}
  }

  public static final class PathEffectKind {
    public static final int DASH = 1, DISCRETE = 2, CORNER = 3, COMPOSE = 4;
    private PathEffectKind() {}
  }

  public static final class FilterClass { public static final int COLOR_FILTER = 0, IMAGE_FILTER = 1, MASK_FILTER = 2; private FilterClass() {} }

  public static final class FillType { public static final int WINDING = 0, EVEN_ODD = 1, INVERSE_WINDING = 2, INVERSE_EVEN_ODD = 3; private FillType() {} }
}
