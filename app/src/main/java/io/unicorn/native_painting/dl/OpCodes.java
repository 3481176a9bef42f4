/*
 * Defines the integer opcodes of the display-list wire format as plain constants, in three
 * contiguous groups: paint attributes at 0-26, canvas state, transforms and clips at 27-43, and
 * draws at 44-73. The values run from 0 to 73 without gaps or duplicates, so OP_COUNT equal to 74
 * bounds every opcode. Because the numbers are the wire encoding, renumbering an existing constant
 * changes what a given byte means.
 */
package io.unicorn.native_painting.dl;

/** Opcode constants of the display-list wire format. */
public final class OpCodes {

  /**
   * Private so the class is never instantiated; it only carries constants.
   */
  private OpCodes() {}

  /** Number of opcodes; exclusive upper bound of the opcode range. */
  public static final int OP_COUNT = 74;

  // ---- paint attributes (0-26) ----
  public static final int OP_SET_ANTI_ALIAS = 0;
  public static final int OP_SET_INVERT_COLORS = 1;
  public static final int OP_SET_STROKE_CAP = 2;
  public static final int OP_SET_STROKE_JOIN = 3;
  public static final int OP_SET_STYLE = 4;
  public static final int OP_SET_STROKE_WIDTH = 5;
  public static final int OP_SET_STROKE_MITER = 6;
  public static final int OP_SET_COLOR = 7;
  public static final int OP_SET_BLEND_MODE = 8;
  /**
   * The path-effect group lists its set ops before its clear op, while the color-filter,
   * color-source, image-filter and mask-filter groups list the clear op first, so the distance
   * from a clear code to its set codes differs between groups.
   */
  public static final int OP_SET_SK_PATH_EFFECT = 9;
  public static final int OP_SET_POD_PATH_EFFECT = 10;
  public static final int OP_CLEAR_PATH_EFFECT = 11;
  public static final int OP_CLEAR_COLOR_FILTER = 12;
  public static final int OP_SET_POD_COLOR_FILTER = 13;
  public static final int OP_SET_SK_COLOR_FILTER = 14;
  public static final int OP_CLEAR_COLOR_SOURCE = 15;
  public static final int OP_SET_POD_COLOR_SOURCE = 16;
  public static final int OP_SET_SK_COLOR_SOURCE = 17;
  public static final int OP_SET_IMAGE_COLOR_SOURCE = 18;
  public static final int OP_SET_RUNTIME_EFFECT_COLOR_SOURCE = 19;
  public static final int OP_CLEAR_IMAGE_FILTER = 20;
  public static final int OP_SET_POD_IMAGE_FILTER = 21;
  public static final int OP_SET_SK_IMAGE_FILTER = 22;
  /**
   * The image-filter group has four codes, one more than the mask-filter group that follows it.
   */
  public static final int OP_SET_SHARED_IMAGE_FILTER = 23;
  public static final int OP_CLEAR_MASK_FILTER = 24;
  public static final int OP_SET_POD_MASK_FILTER = 25;
  public static final int OP_SET_SK_MASK_FILTER = 26;

  // ---- canvas state, transforms and clips (27-43) ----
  public static final int OP_SAVE = 27;
  public static final int OP_SAVE_LAYER = 28;
  public static final int OP_SAVE_LAYER_BACKDROP = 29;
  public static final int OP_RESTORE = 30;
  public static final int OP_TRANSLATE = 31;
  public static final int OP_SCALE = 32;
  public static final int OP_ROTATE = 33;
  public static final int OP_SKEW = 34;
  public static final int OP_TRANSFORM2_D_AFFINE = 35;
  public static final int OP_TRANSFORM_FULL_PERSPECTIVE = 36;
  public static final int OP_TRANSFORM_RESET = 37;
  /**
   * Intersect clips occupy 38-40 and difference clips 41-43 in the same shape order of rect,
   * rounded rect and path, so each difference code is the matching intersect code plus 3.
   */
  public static final int OP_CLIP_INTERSECT_RECT = 38;
  public static final int OP_CLIP_INTERSECT_R_RECT = 39;
  public static final int OP_CLIP_INTERSECT_PATH = 40;
  public static final int OP_CLIP_DIFFERENCE_RECT = 41;
  public static final int OP_CLIP_DIFFERENCE_R_RECT = 42;
  public static final int OP_CLIP_DIFFERENCE_PATH = 43;

  // ---- draws (44-73) ----
  public static final int OP_DRAW_PAINT = 44;
  public static final int OP_DRAW_COLOR = 45;
  public static final int OP_DRAW_LINE = 46;
  public static final int OP_DRAW_RECT = 47;
  public static final int OP_DRAW_OVAL = 48;
  public static final int OP_DRAW_CIRCLE = 49;
  public static final int OP_DRAW_R_RECT = 50;
  public static final int OP_DRAW_DR_RECT = 51;
  public static final int OP_DRAW_ARC = 52;
  public static final int OP_DRAW_PATH = 53;
  public static final int OP_DRAW_POINTS = 54;
  public static final int OP_DRAW_LINES = 55;
  public static final int OP_DRAW_POLYGON = 56;
  public static final int OP_DRAW_VERTICES = 57;
  public static final int OP_DRAW_IMAGE = 58;
  public static final int OP_DRAW_IMAGE_WITH_ATTR = 59;
  public static final int OP_DRAW_IMAGE_RECT = 60;
  public static final int OP_DRAW_IMAGE_NINE = 61;
  public static final int OP_DRAW_IMAGE_NINE_WITH_ATTR = 62;
  public static final int OP_DRAW_ATLAS = 63;
  public static final int OP_DRAW_ATLAS_CULLED = 64;
  public static final int OP_DRAW_SK_PICTURE = 65;
  public static final int OP_DRAW_SK_PICTURE_MATRIX = 66;
  public static final int OP_DRAW_DISPLAY_LIST = 67;
  public static final int OP_DRAW_TEXT_BLOB = 68;
  public static final int OP_DRAW_TEXT_FRAME = 69;
  public static final int OP_DRAW_SHADOW = 70;
  public static final int OP_DRAW_SHADOW_TRANSPARENT_OCCLUDER = 71;
  public static final int OP_DRAW_SUB_GRAPHICS_LAYER = 72;
  /**
   * The last code is 73, one below OP_COUNT; a code added after it must also raise OP_COUNT, or
   * the new value falls outside the range 0 to OP_COUNT.
   */
  public static final int OP_DRAW_PLATFORM_VIEW = 73;
}
