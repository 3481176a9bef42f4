/*
 * Paints view borders and clips view content to rounded corners on an Android Canvas. It keeps
 * per-side widths and colors in left, top, right, bottom order, plus a radii array.
 * setRoundedRadius reads the widths stored by setBorder, so setBorder must come first, and
 * initOutlineProvider reads the radii already stored. applyClip either hands a rounded outline to
 * the view or clips the canvas to a rounded path and returns the save count. applyDraw strokes one
 * path when all sides share width and color; otherwise it fills one quadrilateral per side,
 * clipped to a rounded ring when radii are set. Path, RectF and PointF scratch objects are reused
 * and overwritten on every call.
 */
package com.lorrezo.android.mist.flex.border;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Arrays;

/**
 * Each instance keeps its border settings and its scratch drawing objects between calls, so
 * settings made once apply to every later applyClip and applyDraw.
 */
public class BorderManager implements IBorderProvider {
  /**
   * Starting values for the AND and OR folds in allBorderSameWidth and
   * fastBorderCompatibleColorOrZero: AND starts with every bit set, OR with none.
   */
  private static final int ALL_BITS_SET = 0xffffffff;
  private static final int ALL_BITS_UNSET = 0x00000000;

  /**
   * Per-side border widths in pixels, indexed left 0, top 1, right 2, bottom 3. The caller's array
   * is kept, not copied, and applyDraw needs at least four entries.
   */
  protected int[] width;
  /**
   * Per-side ARGB colors in the same left, top, right, bottom order as width.
   */
  protected int[] color;
  /**
   * Corner radii as given to setRoundedRadius. Path.addRoundRect in applyClipF reads eight values
   * from it, while drawRoundedBorders reads only its first four entries.
   */
  protected float[] radii;
  /**
   * Radii for the stroked path in applyDraw, each reduced by half the uniform border width. Equals
   * radii when widths are unset, uneven or not positive.
   */
  protected float[] drawRadii;

  /**
   * Set by initOutlineProvider only for uniform radii on API 28 and above. When non-null,
   * applyClipF installs it on the view instead of clipping the canvas.
   */
  protected ViewOutlineProvider outlineProvider;

  protected Paint clipPaint = new Paint();
  /**
   * Shared paint for every border draw. Its color, style, stroke width and path effect are changed
   * by each drawing branch, and several are left as the last draw set them.
   */
  protected Paint paint = new Paint();
  /**
   * Reused by applyClipF for the clip shape and by applyDraw for the stroked border; each resets
   * it first.
   */
  protected Path path = new Path();
  /**
   * Scratch rectangle returned by getBounds and getDrawBounds. Each call overwrites it, so a
   * returned rect holds only until the next such call.
   */
  protected RectF bounds = new RectF();
  /**
   * Lazily created scratch holders for drawRoundedBorders. The RectF carries the four widths in
   * its fields, not a geometry, and the int array holds the rounded corner radii.
   */
  RectF borderWidthForRoundedBorders = null;
  int[] borderRadiiForRoundedBorders = null;

  /**
   * Fallback width that setBorder uses when a border is required but all widths are zero or less.
   * With a density of 2.75 it is ceil(8.25) = 9 pixels.
   */
  private static final int DEFAULT_BORDER_WIDTH = (int) Math.ceil(1f * 3 * FlexParseUtil.getDensity());
  /**
   * Draw filter that adds the anti-alias and bitmap-filter flags to every paint used on the
   * canvas; prepareCanvas installs it when radii are set.
   */
  public static final PaintFlagsDrawFilter sAntiAliasFlags =
      new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

  /**
   * Returns the stored radii array itself, or null after clearBorder.
   */
  public float[] getRadii() {
    return radii;
  }

  /**
   * Whether a provider is created depends on radii at call time, but the provider reads radii[0]
   * again each time the view asks for its outline.
   */
  public void initOutlineProvider() {
    // No radii means no outline. On API 27 and below with radii set, the previous provider is left
    // unchanged.
    if (radii == null || radii.length == 0) {
      outlineProvider =  null;
    } else {
      if (isSupportOutline()) {
        // 如果是不均匀圆角
        if( radii != null && radii.length > 0 ) {
          // Any corner that differs from the first disables the outline, because setRoundRect
          // takes a single radius. applyClipF then falls back to clipping with a path.
          for(int i = 1; i < radii.length; ++i) {
            if( radii[0] != radii[i] ) {
              outlineProvider =  null;
              return;
            }
          }
        }

        outlineProvider = new ViewOutlineProvider() {
          final Rect rect = new Rect();
          @Override
          public void getOutline(View view, Outline outline) {
            // The outline covers the whole view at its current size, so it follows layout changes
            // without rebuilding the provider.
            rect.set(0, 0, view.getWidth(), view.getHeight());
            float radius = 0;
            if (radii != null && radii.length > 0) {
              radius = radii[0];
            }
            outline.setRoundRect(rect, radius);
            // Clipping to the outline is switched on inside the callback, so installing the
            // provider is all applyClipF has to do.
            view.setClipToOutline(true);
          }
        };
      }
    }
  }

  boolean isSupportOutline() {
    // True on API 28 and later; O_MR1 is API 27.
    return Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1;
  }

  /**
   * With needBorder set, this substitutes the default width for uniform non-positive widths, black
   * for unfilled borders, and zero widths when no style is given. A path effect from borderStyle
   * is applied only for uniform positive values in the widths argument. For example, {2,2,2,2}
   * with a style uses getPathEffect(2), while {2,1,2,1} clears the effect.
   */
  @Override
  public void setBorder(int[] widths, int[] colors, boolean filled, BorderStyle borderStyle, boolean needBorder) {
    this.width = widths;
    this.color = colors;
    paint.setAntiAlias(true);
    paint.setFlags(paint.getFlags() | Paint.ANTI_ALIAS_FLAG);

    if (needBorder) {
      // allBorderSameWidth is false for an empty array, which keeps widths[0] from being read on
      // it.
      if (allBorderSameWidth(widths) && widths[0] <= 0) {
        this.width = new int[] {
            DEFAULT_BORDER_WIDTH, DEFAULT_BORDER_WIDTH, DEFAULT_BORDER_WIDTH,
            DEFAULT_BORDER_WIDTH
        };
      }

      // When not filled, the given colors are replaced by opaque black on all four sides.
      if (filled == false) {
        this.color = new int[] {
            Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK
        };
      }

      // Without a style the widths become zero, so applyDraw returns early and nothing is drawn.
      if (borderStyle == null) {
        this.width = new int[] {
            0, 0, 0, 0
        };
        paint.setPathEffect(null);
      } else {
        if (allBorderSameWidth(widths) && widths[0] > 0) {
          paint.setPathEffect(borderStyle.getPathEffect(widths[0]));
        } else {
          paint.setPathEffect(null);
        }
      }
    } else {
      // Without needBorder, widths and colors are used as given, and only the path effect is
      // chosen here.
      if (borderStyle != null && allBorderSameWidth(widths) && widths[0] > 0) {
        paint.setPathEffect(borderStyle.getPathEffect(widths[0]));
      } else {
        paint.setPathEffect(null);
      }
    }
  }

  /**
   * True when every element is identical. AND keeps only the bits set in all elements and OR keeps
   * the bits set in any, so they match only when no bit differs. For {3,3} both give 3; for {3,1}
   * AND gives 1 and OR gives 3. An empty array gives 0xffffffff against 0, so the result is false.
   */
  private boolean allBorderSameWidth(int[] widths) {
    int andBits = ALL_BITS_SET;
    int orBits = ALL_BITS_UNSET;
    for (int width : widths) {
      andBits = andBits & width;
      orBits = orBits | width;
    }
    return andBits == orBits;
  }

  /**
   * Derives drawRadii from the width stored by setBorder, so a call before setBorder leaves
   * drawRadii equal to radii. With width 3 the inset is ceil(1.5) = 2, so a radius of 10 becomes
   * 8.
   */
  @Override
  public void setRoundedRadius(float[] radii) {
    this.radii = radii;
    if (width != null && allBorderSameWidth(width) && width[0] > 0 && radii != null) {
      float borderWidthHalf = (float) Math.ceil(width[0]/2.0f);
      // drawRadii always has eight slots here; slots beyond the length of radii stay 0.
      this.drawRadii = new float[8];
      for(int i = 0, size = radii.length; i < size; ++i) {
        drawRadii[i] = radii[i] - borderWidthHalf;
      }
    } else {
      this.drawRadii = radii;
    }
    paint.setFlags(paint.getFlags() | Paint.ANTI_ALIAS_FLAG);
  }

  @Override
  public void clearBorder() {
    this.width = null;
    this.color = null;
    this.radii = null;

    this.drawRadii = null;
  }

  /**
   * Clips against the canvas clip bounds; the return value is the same as in applyClipF.
   */
  public Integer applyClip(Canvas canvas) {
    return applyClipF(canvas, null, null);
  }

  public Integer applyClip(Canvas canvas, View view) {
    return applyClipF(canvas, null, view);
  }

  public Integer applyClip(Canvas canvas, Rect canvasBounds, View view) {
    // Copies the integer rect into the shared bounds and passes that same object on, which
    // getBounds then copies onto itself.
    bounds.set(canvasBounds);

    return applyClipF(canvas, bounds, view);
  }

  /**
   * Returns null when nothing was saved, either because no radii are set or because a view on API
   * 28+ received the outline provider. Otherwise it saves the canvas, clips to a rounded rect over
   * the given or current clip bounds, and returns the save count.
   */
  public Integer applyClipF(Canvas canvas, RectF canvasBounds, View view) {
    if (radii == null) {
      return null;
    }

    // With a view on API 28+ but no provider, as with uneven radii, control falls through to
    // clipping with a path.
    if (view != null && isSupportOutline()) {
      if (outlineProvider != null) {
        view.setOutlineProvider(outlineProvider);
        return null;
      }
    }

    RectF copy = getBounds(canvas, canvasBounds);
    path.reset();
    // radii must hold at least eight values here, because Path.addRoundRect takes an x and a y
    // radius for each corner.
    path.addRoundRect(copy, radii, Path.Direction.CW);

    prepareCanvas(canvas);
    // Saving before clipPath lets a restore to this count remove the rounded clip again.
    Integer count = canvas.save();
    canvas.clipPath(path);
    canvas.drawARGB(0, 0, 0, 0);
    return count;
  }

  public void applyDraw(Canvas canvas) {
    applyDraw(canvas, null);
  }
  /**
   * Paints the border over the given bounds or the canvas clip bounds. When all widths are equal
   * and positive and every visible side shares one nonzero color, it strokes a single rect or
   * rounded path. Otherwise radii send it to drawRoundedBorders and square corners to
   * drawRectangularBorders.
   */
  public void applyDraw(Canvas canvas, RectF canvasBounds) {
    // Fewer than four widths or colors, or none at all, draw nothing.
    if (width == null || width.length < 4 ||
        color == null || color.length < 4 ) {
      return;
    }

    // Uniform widths of zero or less draw nothing, including the zeros setBorder writes when no
    // style is given.
    if (allBorderSameWidth(width) && width[0] <= 0) {
      return;
    }

    path.reset();
    prepareCanvas(canvas);

    final int colorLeft = color[0];
    final int colorTop = color[1];
    final int colorRight = color[2];
    final int colorBottom = color[3];
    final int leftWidth = width[0];
    final int topWidth = width[1];
    final int rightWidth = width[2];
    final int bottomWidth = width[3];

    final int fastBorderCompatibleColor =
        fastBorderCompatibleColorOrZero(
            leftWidth,
            topWidth,
            rightWidth,
            bottomWidth,
            colorLeft,
            colorTop,
            colorRight,
            colorBottom);
    // A fast color of 0 cannot be told apart from mixed colors, so a uniform transparent-black
    // border takes the per-side branch, where drawQuadrilateral skips color 0.
    if (allBorderSameWidth(width) && width[0] > 0 && fastBorderCompatibleColor != 0) {
      paint.setColor(fastBorderCompatibleColor);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(width[0]);
      // Insets the bounds by about half the stroke width, because a stroke is centred on its path.
      final RectF copy = getDrawBounds(canvas, canvasBounds, true);
      // Exceptions while building the path are logged, and whatever path was built is still drawn.
      try {
        if (radii != null) {
          path.addRoundRect(copy, drawRadii, Path.Direction.CW);
        } else {
          path.addRect(copy, Path.Direction.CW);
        }
      } catch (Throwable e) {
        KbdLog.e("error occur while update Path.", e);
      }
      canvas.drawPath(path, paint);
    } else {
      final RectF copy = getDrawBounds(canvas, canvasBounds, false);
      if (radii != null) {
        drawRoundedBorders(canvas, copy);
      } else {
        drawRectangularBorders(canvas, copy);
      }
    }
  }

  /**
   * Fills the shared bounds from the given rect or, when that is null, from the canvas clip
   * bounds, and returns that shared object.
   */
  protected RectF getBounds(Canvas canvas, RectF canvasBounds) {
    if (canvasBounds != null) {
      bounds.set(canvasBounds);
    } else {
      bounds.set(canvas.getClipBounds());
    }
    return bounds;
  }

  /**
   * When strokeExpand is set, this insets each side by round(width[0]/2 - 0.5): 0 for width 1, 1
   * for widths 2 and 3, and 2 for width 4. Only width[0] is used, which matches the uniform-width
   * stroke in applyDraw, the caller that passes true.
   */
  protected RectF getDrawBounds(Canvas canvas, RectF canvasBounds, boolean strokeExpand) {
    float strokePadding = 0;
    if (width != null && strokeExpand) {
      strokePadding = Math.round(width[0] / 2.0 - 0.5);
    }

    if (canvasBounds != null) {
      bounds.set(
          canvasBounds.left + strokePadding,
          canvasBounds.top + strokePadding,
          canvasBounds.right - strokePadding,
          canvasBounds.bottom - strokePadding);
    } else {
      final Rect clipBounds = canvas.getClipBounds();
      bounds.set(
          clipBounds.left + strokePadding,
          clipBounds.top + strokePadding,
          clipBounds.right - strokePadding,
          clipBounds.bottom - strokePadding);
    }
    return bounds;
  }

  private RectF getBounds(Canvas canvas, Rect canvasBounds) {
    if (canvasBounds != null) {
      bounds.set(canvasBounds);
    } else {
      bounds.set(canvas.getClipBounds());
    }
    return bounds;
  }

  /**
   * Installs the anti-alias draw filter on API 21+ when radii are set. The filter stays on the
   * canvas after this returns.
   */
  protected void prepareCanvas(Canvas canvas) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return;
    }

    if (radii != null) {
      canvas.setDrawFilter(sAntiAliasFlags);
    }
  }

  /* Draws rectangular borders; sides with different colors are drawn as separate quadrilaterals. */
  private void drawRectangularBorders(Canvas canvas, RectF bounds) {
    final int leftWidth = width[0];
    final int topWidth = width[1];
    final int rightWidth = width[2];
    final int bottomWidth = width[3];

    // Nothing is drawn unless at least one side has a positive width.
    if (leftWidth > 0 || rightWidth > 0 || topWidth > 0 || bottomWidth > 0) {
      final int colorLeft = color[0];
      final int colorTop = color[1];
      final int colorRight = color[2];
      final int colorBottom = color[3];

      float left = bounds.left;
      float top = bounds.top;
      float right = 0;
      float bottom = 0;

      final int fastBorderCompatibleColor =
          fastBorderCompatibleColorOrZero(
              leftWidth,
              topWidth,
              rightWidth,
              bottomWidth,
              colorLeft,
              colorTop,
              colorRight,
              colorBottom);
      // With one color for all visible sides, four rects are laid out pinwheel style. Left stops
      // above the bottom strip, top starts right of the left strip, right starts below the top
      // strip, and bottom stops left of the right strip, so no corner is covered twice.
      if (fastBorderCompatibleColor != 0) {
        // A shared color with zero alpha, such as 0x00FF0000, paints nothing, so drawing stops
        // here.
        if (Color.alpha(fastBorderCompatibleColor) == 0) {
          return;
        }

        right = bounds.right;
        bottom = bounds.bottom;
        paint.setColor(fastBorderCompatibleColor);

        // Left border
        if (leftWidth > 0) {
          canvas.drawRect(left, top, (int) (left + leftWidth), bottom - bottomWidth, paint);
        }

        // Top border
        if (topWidth > 0) {
          canvas.drawRect(left + leftWidth, top, right, (int) (top + topWidth), paint);
        }

        // Right border
        if (rightWidth > 0) {
          canvas.drawRect((int) (right - rightWidth), top + topWidth, right, bottom, paint);
        }

        // Bottom border
        if (bottomWidth > 0) {
          canvas.drawRect(left, (int) (bottom - bottomWidth), right - rightWidth, bottom, paint);
        }
      } else {
        // different color, need triangle
        paint.setAntiAlias(false);
        // For mixed colors, anti-aliasing is turned off and the style is forced to FILL; the style
        // is restored and anti-aliasing switched back on at the end. Each side is a trapezoid from
        // its two outer corners to its two inner corners, so neighbouring sides meet on the corner
        // diagonals.
        Paint.Style oldStyle = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);

        float width = bounds.width();
        float height = bounds.height();

        // Left border
        if (leftWidth > 0) {
          // Points run outer top-left, inner top-left, inner bottom-left, outer bottom-left.
          float x = left + leftWidth;
          float y = top + height;
          drawQuadrilateral(canvas, colorLeft, left, top, x, top + topWidth, x, y - bottomWidth, left, y);
        }

        // Top border
        if (topWidth > 0) {
          // Here x holds the y coordinate of the inner top edge and y the x coordinate of the
          // outer right edge. Points run outer top-left, inner top-left, inner top-right, outer
          // top-right.
          float x = top + topWidth;
          float y = left + width;
          drawQuadrilateral(canvas, colorTop, left, top, left + leftWidth, x, y - rightWidth, x, y, top);
        }

        // Right border
        if (rightWidth > 0) {
          // Here x is the outer right edge and y the outer bottom edge. Points run outer
          // top-right, outer bottom-right, inner bottom-right, inner top-right.
          float x = left + width;
          float y = top + height;
          drawQuadrilateral(canvas, colorRight, x, top, x, y, x - rightWidth, y - bottomWidth, x - rightWidth, top + topWidth);
        }

        // Bottom border
        if (bottomWidth > 0) {
          // Here x is the outer bottom edge and y the outer right edge. Points run outer
          // bottom-left, outer bottom-right, inner bottom-right, inner bottom-left.
          float x = top + height;
          float y = left + width;
          drawQuadrilateral(canvas, colorBottom, left, x, y, x, y - rightWidth, x - bottomWidth, left + leftWidth, x - bottomWidth);
        }

        paint.setAntiAlias(true);
        paint.setStyle(oldStyle);
      }
    }
  }

  /**
   * Fills the closed four-point polygon with the shared paint and the lazily created
   * mPathForBorder. Color 0, transparent black, returns before any allocation or drawing.
   */
  private void drawQuadrilateral(Canvas canvas, int color, float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
    if (color == 0) {
      return;
    }

    if (mPathForBorder == null) {
      mPathForBorder = new Path();
    }
    paint.setColor(color);
    mPathForBorder.reset();
    mPathForBorder.moveTo(x0, y0);
    mPathForBorder.lineTo(x1, y1);
    mPathForBorder.lineTo(x2, y2);
    mPathForBorder.lineTo(x3, y3);
    mPathForBorder.lineTo(x0, y0);
    canvas.drawPath(mPathForBorder, paint);
  }

  /**
   * Scratch path shared by every drawQuadrilateral call and reset on each one.
   */
  private Path mPathForBorder;

  /* Draws rounded borders. Supports different colors, widths and border radii per side. */
  private void drawRoundedBorders(Canvas canvas, RectF bounds) {
    if (borderWidthForRoundedBorders == null) {
      borderWidthForRoundedBorders = new RectF();
    }
    // Its left, top, right and bottom fields carry width[0] to width[3], not coordinates, for
    // updatePath to read per side.
    RectF borderWidth = borderWidthForRoundedBorders;
    borderWidth.set(width[0], width[1], width[2], width[3]);

    if (borderRadiiForRoundedBorders == null) {
      borderRadiiForRoundedBorders = new int[4];
    }
    int[] borderRadius = borderRadiiForRoundedBorders;
    // Clearing first leaves missing corners at 0 when radii has fewer than four entries. Values
    // are rounded to whole pixels, so 7.5 becomes 8.
    Arrays.fill(borderRadius, 0);
    final float[] radius = radii;
    if (radius != null) {
      int size = Math.min(borderRadius.length, radius.length);
      for (int i = 0; i < size; i++) {
        borderRadius[i] = Math.round(radius[i]);
      }
    }

    // Builds the outer and inner clip paths and the four inner corner points that the
    // quadrilaterals below use.
    updatePath(bounds, borderWidth, borderRadius);

    // The matching restore at the end removes both clips before returning.
    canvas.save();

    if (borderWidth.top > 0.0f ||
        borderWidth.bottom > 0.0f ||
        borderWidth.left > 0.0f ||
        borderWidth.right > 0.0f) {

      paint.setStyle(Paint.Style.FILL);
      // Intersecting with the outer rounded rect and then subtracting the inner one limits drawing
      // to the border ring, so the straight-edged quadrilaterals come out curved at the corners.
      canvas.clipPath(mOuterClipPathForBorderRadius, Region.Op.INTERSECT);
      canvas.clipPath(mInnerClipPathForBorderRadius, Region.Op.DIFFERENCE);

      int colorLeft = color[0];
      int colorTop = color[1];
      int colorRight = color[2];
      int colorBottom = color[3];

      float left = 0;
      float right = 0;
      float top = 0;
      float bottom = 0;

      // Quadrilaterals start at the outer rect corners and end at the inner corner points, so
      // adjacent colors meet on the line between the two.
      left = mOuterClipTempRectForBorderRadius.left;
      right = mOuterClipTempRectForBorderRadius.right;
      top = mOuterClipTempRectForBorderRadius.top;
      bottom = mOuterClipTempRectForBorderRadius.bottom;

      if (borderWidth.left > 0.0f) {
        drawQuadrilateral(canvas, colorLeft, left, top,
            mInnerTopLeftCorner.x, mInnerTopLeftCorner.y,
            mInnerBottomLeftCorner.x, mInnerBottomLeftCorner.y,
            left, bottom);
      }
      if (borderWidth.top > 0.0f) {
        drawQuadrilateral(canvas, colorTop, left, top,
            mInnerTopLeftCorner.x, mInnerTopLeftCorner.y,
            mInnerTopRightCorner.x, mInnerTopRightCorner.y,
            right, top);
      }
      if (borderWidth.right > 0.0f) {
        drawQuadrilateral(canvas, colorRight, right, top,
            mInnerTopRightCorner.x, mInnerTopRightCorner.y,
            mInnerBottomRightCorner.x, mInnerBottomRightCorner.y,
            right, bottom);
      }
      if (borderWidth.bottom > 0.0f) {
        drawQuadrilateral(canvas, colorBottom, left, bottom,
            mInnerBottomLeftCorner.x, mInnerBottomLeftCorner.y,
            mInnerBottomRightCorner.x, mInnerBottomRightCorner.y,
            right, bottom);
      }
    }

    canvas.restore();
  }

  /**
   * Scratch geometry written by updatePath and read by drawRoundedBorders: the inner and outer
   * clip paths, their rects, and the four points where adjacent side colors meet.
   */
  private Path mInnerClipPathForBorderRadius;
  private RectF mInnerClipTempRectForBorderRadius;

  private Path mOuterClipPathForBorderRadius;
  private RectF mOuterClipTempRectForBorderRadius;

  private PointF mInnerTopLeftCorner, mInnerBottomLeftCorner, mInnerTopRightCorner,
      mInnerBottomRightCorner;

  /**
   * Builds the inner rect by insetting each side by its width, gives the outer corners circular
   * radii, and gives the inner corners elliptical radii equal to the outer radius minus the
   * adjacent widths, never below 0. With a top-left radius of 10, left width 2 and top width 4,
   * the inner corner gets an x radius of 8 and a y radius of 6.
   */
  private void updatePath(RectF outerRect, RectF borderWidth, int[] borderRadius) {
    if (mInnerClipPathForBorderRadius == null) {
      mInnerClipPathForBorderRadius = new Path();
    }

    if (mOuterClipPathForBorderRadius == null) {
      mOuterClipPathForBorderRadius = new Path();
    }

    if (mInnerClipTempRectForBorderRadius == null) {
      mInnerClipTempRectForBorderRadius = new RectF();
    }

    if (mOuterClipTempRectForBorderRadius == null) {
      mOuterClipTempRectForBorderRadius = new RectF();
    }

    mInnerClipPathForBorderRadius.reset();
    mOuterClipPathForBorderRadius.reset();

    mInnerClipTempRectForBorderRadius.set(outerRect);
    mOuterClipTempRectForBorderRadius.set(outerRect);

    mInnerClipTempRectForBorderRadius.top += borderWidth.top;
    mInnerClipTempRectForBorderRadius.bottom -= borderWidth.bottom;
    mInnerClipTempRectForBorderRadius.left += borderWidth.left;
    mInnerClipTempRectForBorderRadius.right -= borderWidth.right;

    // borderRadius is indexed top-left 0, top-right 1, bottom-right 2, bottom-left 3, matching the
    // clockwise corner order addRoundRect uses.
    float radiusTL = borderRadius[0];
    float radiusTR = borderRadius[1];
    float radiusBL = borderRadius[3];
    float radiusBR = borderRadius[2];

    float innerRadiusTopLeftX = Math.max(radiusTL - borderWidth.left, 0f);
    float innerRadiusTopLeftY = Math.max(radiusTL - borderWidth.top, 0f);
    float innerRadiusTopRightX = Math.max(radiusTR - borderWidth.right, 0f);
    float innerRadiusTopRightY = Math.max(radiusTR - borderWidth.top, 0f);
    float innerRadiusBottomRightX = Math.max(radiusBR - borderWidth.right, 0f);
    float innerRadiusBottomRightY = Math.max(radiusBR - borderWidth.bottom, 0f);
    float innerRadiusBottomLeftX = Math.max(radiusBL - borderWidth.left, 0f);
    float innerRadiusBottomLeftY = Math.max(radiusBL - borderWidth.bottom, 0f);

    mInnerClipPathForBorderRadius.addRoundRect(
        mInnerClipTempRectForBorderRadius,
        new float[]{
            innerRadiusTopLeftX, innerRadiusTopLeftY,
            innerRadiusTopRightX, innerRadiusTopRightY,
            innerRadiusBottomRightX, innerRadiusBottomRightY,
            innerRadiusBottomLeftX, innerRadiusBottomLeftY
        },
        Path.Direction.CW);

    mOuterClipPathForBorderRadius.addRoundRect(
        mOuterClipTempRectForBorderRadius,
        new float[]{
            radiusTL, radiusTL,
            radiusTR, radiusTR,
            radiusBR, radiusBR,
            radiusBL, radiusBL,
        },
        Path.Direction.CW);

    /*
      Calculate border fill for rounded corners.
     */
    if (mInnerTopLeftCorner == null) {
      mInnerTopLeftCorner = new PointF();
    }
    // Each corner point starts at the inner rect corner. It is then moved to where the line from
    // the outer corner through that inner corner crosses the ellipse boxed by twice the inner
    // radii, and stays put if there is no crossing.
    mInnerTopLeftCorner.x = mInnerClipTempRectForBorderRadius.left;
    mInnerTopLeftCorner.y = mInnerClipTempRectForBorderRadius.top;
    getEllipseIntersectionWithLine(
        mInnerClipTempRectForBorderRadius.left,
        mInnerClipTempRectForBorderRadius.top,
        mInnerClipTempRectForBorderRadius.left + (2 * innerRadiusTopLeftX),
        mInnerClipTempRectForBorderRadius.top + (2 * innerRadiusTopLeftY),
        mOuterClipTempRectForBorderRadius.left,
        mOuterClipTempRectForBorderRadius.top,
        mInnerClipTempRectForBorderRadius.left,
        mInnerClipTempRectForBorderRadius.top,
        mInnerTopLeftCorner);

    if (mInnerBottomLeftCorner == null) {
      mInnerBottomLeftCorner = new PointF();
    }
    mInnerBottomLeftCorner.x = mInnerClipTempRectForBorderRadius.left;
    mInnerBottomLeftCorner.y = mInnerClipTempRectForBorderRadius.bottom;
    getEllipseIntersectionWithLine(
        mInnerClipTempRectForBorderRadius.left,
        mInnerClipTempRectForBorderRadius.bottom - (2 * innerRadiusBottomLeftY),
        mInnerClipTempRectForBorderRadius.left + (2 * innerRadiusBottomLeftX),
        mInnerClipTempRectForBorderRadius.bottom,
        mOuterClipTempRectForBorderRadius.left,
        mOuterClipTempRectForBorderRadius.bottom,
        mInnerClipTempRectForBorderRadius.left,
        mInnerClipTempRectForBorderRadius.bottom,
        mInnerBottomLeftCorner);

    if (mInnerTopRightCorner == null) {
      mInnerTopRightCorner = new PointF();
    }
    // The right-hand corners mirror this, with the ellipse box reaching left from the inner right
    // edge.
    mInnerTopRightCorner.x = mInnerClipTempRectForBorderRadius.right;
    mInnerTopRightCorner.y = mInnerClipTempRectForBorderRadius.top;
    getEllipseIntersectionWithLine(
        mInnerClipTempRectForBorderRadius.right - (2 * innerRadiusTopRightX),
        mInnerClipTempRectForBorderRadius.top,
        mInnerClipTempRectForBorderRadius.right,
        mInnerClipTempRectForBorderRadius.top + (2 * innerRadiusTopRightY),
        mOuterClipTempRectForBorderRadius.right,
        mOuterClipTempRectForBorderRadius.top,
        mInnerClipTempRectForBorderRadius.right,
        mInnerClipTempRectForBorderRadius.top,
        mInnerTopRightCorner);

    if (mInnerBottomRightCorner == null) {
      mInnerBottomRightCorner = new PointF();
    }
    mInnerBottomRightCorner.x = mInnerClipTempRectForBorderRadius.right;
    mInnerBottomRightCorner.y = mInnerClipTempRectForBorderRadius.bottom;
    getEllipseIntersectionWithLine(
        mInnerClipTempRectForBorderRadius.right - (2 * innerRadiusBottomRightX),
        mInnerClipTempRectForBorderRadius.bottom - (2 * innerRadiusBottomRightY),
        mInnerClipTempRectForBorderRadius.right,
        mInnerClipTempRectForBorderRadius.bottom,
        mOuterClipTempRectForBorderRadius.right,
        mOuterClipTempRectForBorderRadius.bottom,
        mInnerClipTempRectForBorderRadius.right,
        mInnerClipTempRectForBorderRadius.bottom,
        mInnerBottomRightCorner);
  }

  /*
   * Intersects the line through (x1, y1) and (x2, y2) with the ellipse inscribed in
   * the given bounds and stores the intersection point in dest if one exists.
   */
  private void getEllipseIntersectionWithLine(double left,
                                              double top,
                                              double right,
                                              double bottom,
                                              double x1,
                                              double y1,
                                              double x2,
                                              double y2,
                                              PointF dest) {

    // Works in coordinates centred on the ellipse, so the ellipse equation has no linear terms.
    double centerX = (left + right) / 2;
    double centerY = (top + bottom) / 2;
    double x1a = x1 - centerX;
    double y1a = y1 - centerY;
    double radiusX = Math.abs(right - left) / 2;
    double radiusY = Math.abs(bottom - top) / 2;

    // line relative to the ellipse center: y = slope * x + intercept
    double slope = (y2 - centerY - y1a) / (x2 - centerX - x1a);
    double intercept = y1a - x1a * slope;
    double radiusY2 = radiusY * radiusY;
    double radiusX2 = radiusX * radiusX;
    // Substituting y = slope*x + intercept into x²/radiusX² + y²/radiusY² = 1 gives A x² + B x + C
    // = 0, with C = radiusX²(intercept² - radiusY²). xa is the root taken with the minus sign, the
    // smaller x.
    double A = radiusY2 + radiusX2 * slope * slope;
    double B = radiusX * 2 * radiusX * intercept * slope;
    double twoA = A * 2;
    // A line that misses the ellipse takes the square root of a negative number. Points that share
    // an x, or an ellipse with zero radii, lead to 0/0 or infinite ratios. All of these give NaN,
    // so dest keeps the value the caller set.
    double xa = -B / twoA - Math.sqrt(-(radiusX2 * (intercept * intercept - radiusY2)) / A + Math.pow(B / twoA, 2));

    double x = xa + centerX;
    double y = slope * xa + intercept + centerY;
    if (!Double.isNaN(x) && !Double.isNaN(y)) {
      dest.x = (float)x;
      dest.y = (float)y;
    }
  }

  // 返回有效颜色或者0
  private int fastBorderCompatibleColorOrZero(
      int leftWidth,
      int topWidth,
      int rightWidth,
      int bottomWidth,
      int colorLeft,
      int colorTop,
      int colorRight,
      int colorBottom) {

    // Sides without width are neutral in both folds, so AND equals OR only when every visible side
    // has the same color, and that color is returned. With left, right and bottom red and top blue
    // at width 0, the blue is ignored and red is returned. With no visible side, AND stays
    // 0xffffffff and OR 0, so 0 is returned; a shared color of 0 also returns 0.
    final int iPaintColor = (leftWidth > 0 ? colorLeft : ALL_BITS_SET) &
        (topWidth > 0 ? colorTop : ALL_BITS_SET) &
        (rightWidth > 0 ? colorRight : ALL_BITS_SET) &
        (bottomWidth > 0 ? colorBottom : ALL_BITS_SET);
    final int iAll = (leftWidth > 0 ? colorLeft : ALL_BITS_UNSET) |
        (topWidth > 0 ? colorTop : ALL_BITS_UNSET) |
        (rightWidth > 0 ? colorRight : ALL_BITS_UNSET) |
        (bottomWidth > 0 ? colorBottom : ALL_BITS_UNSET);
    if (iPaintColor != iAll) {
      return 0;
    }

    return iPaintColor;
  }
}
