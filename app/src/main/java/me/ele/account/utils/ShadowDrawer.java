/*
 * Draws a blurred rounded-rectangle shadow around a view, using the colour, offset, blur and
 * per-corner radii held in a pooled ShadowParams. draw() needs the parent view to use a software
 * layer. On a call where it does not, draw() switches the layer and draws nothing, so the shadow
 * comes from a later call. When drawing, it builds the rounded path and clips so that only the
 * area outside the view's own shape is painted. It then paints the blurred path shifted by the
 * offset. The static Path, Paint and RectF are reused for every call and every view rather than
 * allocated per draw.
 */
package me.ele.account.utils;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ShadowDrawer {

  private final static String TAG = ShadowDrawer.class.getSimpleName();
  private static Path path = new Path();
  private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private static RectF rect = new RectF();
  /**
   * The clip rectangle is widened on each side by 1.3 times the blur radius, so the soft edge of
   * the blur fits inside it.
   */
  private static final float EXPANSION_FACTOR = 1.3F;

  private ShadowDrawer() {}

  public static void draw(Canvas canvas, View view, ShadowParams build) {
    View parentview = (View) view.getParent();
    // BlurMaskFilter takes effect only in software rendering, so the layer type is switched first
    // and drawing waits for a later call.
    if (parentview.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
      parentview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    } else {
      // The saved count is restored on every exit, so the clips and translate do not leak into the
      // caller's drawing.
      int sc = canvas.save();
      int height = view.getHeight();
      int width = view.getWidth();
      float radius = build.blurRadius * EXPANSION_FACTOR;

      int offsetX = build.offsetX;
      int offsetY = build.offsetY;
      buildPath(width, height, build);
      try {
        // REPLACE makes the view's rounded shape the clip and discards the incoming clip. If
        // clipPath throws, the canvas is restored and the params recycled before returning.
        canvas.clipPath(path, Region.Op.REPLACE);
      } catch (Exception e) {
        Log.e(TAG, "不支持clipPath");
        e.printStackTrace();
        canvas.restoreToCount(sc);
        build.recycle();
        return;
      }

      // Example: a 100×50 view with offset (4, 6) and blur 10 gives radius 13 and a rectangle from
      // (-9, -7) to (117, 69).
      rect.left = offsetX - radius;
      rect.top = offsetY - radius;
      rect.right = width + offsetX + radius;
      rect.bottom = height + offsetY + radius;
      // REVERSE_DIFFERENCE keeps the part of this rectangle that lies outside the current clip.
      // The final clip is therefore the shadow area around the shape, not the shape itself.
      canvas.clipRect(rect, Region.Op.REVERSE_DIFFERENCE);

      // The path was built at the view's origin. Translating moves the painted shadow by the
      // offset, while the clip already set stays in place.
      canvas.translate(offsetX, offsetY);
      paint.setColor(build.color);
      // The mask filter uses the raw blur radius; only the clip uses the expanded one. A new
      // filter object is created on each draw.
      paint.setMaskFilter(new BlurMaskFilter(build.blurRadius, BlurMaskFilter.Blur.NORMAL));
      canvas.drawPath(path, paint);
      canvas.restoreToCount(sc);
      // The params go back to the pool after use, so the object passed in must not be used again
      // by the caller.
      build.recycle();
    }
  }

  /**
   * Shrinks the corner radii so that the two corners on each side fit within that side's length.
   * For example, with w 100, a top-left radius of 80 and a top-right radius of 40, the ratio is
   * 100/120 ≈ 0.833. That gives about 66.7 and 33.3, and the two bottom radii shrink by the same
   * ratio.
   */
  private static void buildPath(int w, int h, ShadowParams build) {
    float ltr = build.topLeftRadius;
    float rtr = build.topRightRadius;
    float rbr = build.bottomRightRadius;
    float lbr = build.bottomLeftRadius;
    // The four sides are checked in turn, and all four radii are scaled together each time, so
    // later checks see the already reduced values.
    if (ltr + rtr > w) {
      float ratio = w / (ltr + rtr);
      ltr *= ratio;
      rtr *= ratio;
      rbr *= ratio;
      lbr *= ratio;
    }
    if (rtr + rbr > h) {
      float ratio = h / (rtr + rbr);
      ltr *= ratio;
      rtr *= ratio;
      rbr *= ratio;
      lbr *= ratio;
    }
    if (rbr + lbr > w) {
      float ratio = w / (rbr + lbr);
      ltr *= ratio;
      rtr *= ratio;
      rbr *= ratio;
      lbr *= ratio;
    }
    if (ltr + lbr > h) {
      float ratio = h / (ltr + lbr);
      ltr *= ratio;
      rtr *= ratio;
      rbr *= ratio;
      lbr *= ratio;
    }

    // The path runs clockwise from the top-left corner. With forceMoveTo false, arcTo joins each
    // arc to the previous end with a straight line, which draws the sides, and close() adds the
    // left side.
    path.reset();
    rect.left = 0;
    rect.top = 0;
    rect.right = ltr * 2;
    rect.bottom = ltr * 2;
    path.arcTo(rect, 180, 90, false);

    rect.left = w - rtr * 2;
    rect.top = 0;
    rect.right = w;
    rect.bottom = rtr * 2;
    path.arcTo(rect, -90, 90, false);

    rect.left = w - rbr * 2;
    rect.top = h - rbr * 2;
    rect.right = w;
    rect.bottom = h;
    path.arcTo(rect, 0, 90, false);

    rect.left = 0;
    rect.top = h - lbr * 2;
    rect.right = lbr * 2;
    rect.bottom = h;
    path.arcTo(rect, 90, 90, false);

    path.close();
  }

  public static class ShadowParams {
    int color;
    int offsetX;
    int offsetY;
    float blurRadius;
    int topLeftRadius;
    int topRightRadius;
    int bottomRightRadius;
    int bottomLeftRadius;

    /**
     * Shared pool of recycled instances; recycle() caps it at 50 entries.
     */
    private static List<ShadowParams> pool = new ArrayList<>();

    private ShadowParams() {}

    /**
     * Takes the last pooled instance when there is one. Pooled objects have every field reset to
     * zero.
     */
    public static ShadowParams obtain() {
      if (pool.isEmpty()) {
        return new ShadowParams();
      } else {
        return pool.remove(pool.size() - 1);
      }
    }

    /**
     * Copies every field into an obtained instance, so the copy and the original are independent
     * and recycling one leaves the other unchanged.
     */
    public static ShadowParams copy(ShadowParams build) {
      ShadowParams shadowParams = obtain();
      shadowParams.color = build.color;
      shadowParams.offsetX = build.offsetX;
      shadowParams.offsetY = build.offsetY;
      shadowParams.blurRadius = build.blurRadius;
      shadowParams.topLeftRadius = build.topLeftRadius;
      shadowParams.topRightRadius = build.topRightRadius;
      shadowParams.bottomRightRadius = build.bottomRightRadius;
      shadowParams.bottomLeftRadius = build.bottomLeftRadius;
      return shadowParams;
    }

    public ShadowParams setColor(int color) {
      this.color = color;
      return this;
    }

    public ShadowParams setOffsetX(int offsetX) {
      this.offsetX = offsetX;
      return this;
    }

    public ShadowParams setOffsetY(int offsetY) {
      this.offsetY = offsetY;
      return this;
    }

    public ShadowParams setBlurRadius(float blurRadius) {
      // Values below 1e-6, including zero and negatives, become 0.01.
      this.blurRadius = blurRadius < 1e-6 ? 0.01F : blurRadius;
      return this;
    }

    public ShadowParams setTopLeftRadius(int topLeftRadius) {
      this.topLeftRadius = topLeftRadius;
      return this;
    }

    public ShadowParams setTopRightRadius(int topRightRadius) {
      this.topRightRadius = topRightRadius;
      return this;
    }

    public ShadowParams setBottomRightRadius(int bottomRightRadius) {
      this.bottomRightRadius = bottomRightRadius;
      return this;
    }

    public ShadowParams setBottomLeftRadius(int bottomLeftRadius) {
      this.bottomLeftRadius = bottomLeftRadius;
      return this;
    }

    void recycle() {
      // The pool check uses equals() below, which compares field values as well as identity.
      if (pool.contains(this)) {
        throw new RuntimeException("build has been recycled!");
      }
      color = 0;
      offsetX = 0;
      offsetY = 0;
      blurRadius = 0;
      topLeftRadius = 0;
      topRightRadius = 0;
      bottomRightRadius = 0;
      bottomLeftRadius = 0;
      // Once the pool holds 50 objects, further recycled instances are not kept.
      if (pool.size() < 50) {
        pool.add(this);
      }
    }

    /**
     * Two params are equal when they are the same object or when all eight fields match.
     */
    @Override
    public boolean equals(Object obj) {
      if (obj instanceof ShadowParams) {
        ShadowParams p = (ShadowParams)obj;
        return p == this || (p.color == color && p.offsetX == offsetX && p.offsetY == offsetY &&
            p.blurRadius == blurRadius && p.topLeftRadius == topLeftRadius &&
            p.topRightRadius == topRightRadius && p.bottomRightRadius == bottomRightRadius &&
            p.bottomLeftRadius == bottomLeftRadius);
      }
      return false;
    }
  }
}
