/*
 * Fills its bounds with one solid color or a linear gradient, for use as a view's background. The
 * constructors store the color data and call init, which builds the fill paint. onBoundsChange
 * copies the bounds into contentRect and, for gradients, builds the shader for the new size.
 * onDraw paints contentRect with that paint. A solid fill can be recolored later through
 * setDrawColor. Each method first hands the call to ipc$dispatch when
 * AndroidInstantRuntime.support reports its id, and then skips its own body.
 */
package com.taobao.android.weex_uikit.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_uikit.util.MUSResourcesUtil;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class BackgroundDrawable extends UIDrawable {
  private static transient IpChange $ipChange;

  @NonNull
  private Rect contentRect;

  @NonNull
  private Paint paint;

  /**
   * Gradient shader, kept between bounds changes and rebuilt only when width or height differs
   * from the values below.
   */
  private Shader shader;
  /**
   * Size that the current shader was built for, used to detect a resize in onBoundsChange.
   */
  private int width;
  private int height;
  private String direction;
  private int[] colors;
  private float[] positions;

  /**
   * Starts at 0 and stays unused in drawing until setDrawColor assigns it to the paint for solid
   * fills.
   */
  @ColorInt
  private int drawColor = 0;
  /**
   * Turned off only by the solid constructor when its color is Color.TRANSPARENT, so that fill
   * draws nothing.
   */
  private boolean needDraw = true;

  /**
   * Fixed per constructor, and it lets setDrawColor recolor the paint only for solid fills, since
   * a gradient's shader sets its pixels.
   */
  private final boolean singleColor;

  @ColorInt
  private int color;

  /**
   * direction stays null here, so onBoundsChange never builds a shader and the paint keeps this
   * color.
   */
  public BackgroundDrawable(@ColorInt final int color) {
    this.color = color;
    this.singleColor = true;
    init(false);
    if (color == Color.TRANSPARENT) {
      needDraw = false;
    }
  }

  /**
   * The paint gets no color here, and nothing is filled with the gradient until the first
   * onBoundsChange builds the shader.
   */
  public BackgroundDrawable(String direction, @ColorInt @NonNull int[] colors, float[] positions) {
    this.direction = direction;
    this.colors = colors;
    this.positions = positions;
    this.singleColor = false;

    init(true);
  }

  /**
   * positions is null, so LinearGradient spreads the two colors evenly from start point to end
   * point.
   */
  public BackgroundDrawable(String direction, @ColorInt int startColor, @ColorInt int endColor) {
    this(direction, new int[]{startColor, endColor}, null);
  }

  private void init(boolean gradient) {
    final IpChange ipChange = $ipChange;
    // The paint is set up here rather than in the field declarations, and both constructors call
    // it after assigning their fields.
    if (AndroidInstantRuntime.support(ipChange, "128766")) {
      ipChange.ipc$dispatch("128766", new Object[]{this, gradient});
      return;
    }
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    contentRect = new Rect();
    if (!gradient) {
      paint.setColor(color);
    }
    paint.setStyle(Paint.Style.FILL);
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "128779")) {
      ipChange.ipc$dispatch("128779", new Object[]{this, bounds});
      return;
    }
    super.onBoundsChange(bounds);

    // contentRect is copied from the bounds, so later changes to the caller's Rect do not move the
    // fill.
    contentRect.set(bounds);

    if(direction == null){
      return;
    }

    // Example: the first bounds of 200x100 create a shader because it is null; the same size at a
    // new position reuses it; 300x100 rebuilds it with new points from parseGradientDirection.
    if (shader == null || width != bounds.width() || height != bounds.height()) {
      final float[] points =
          MUSResourcesUtil.parseGradientDirection(direction, bounds.width(), bounds.height());
      shader = new LinearGradient(
          points[0], points[1],
          points[2], points[3],
          colors, positions, Shader.TileMode.CLAMP);

      paint.setShader(shader);
    }
    // Stored after the check so the next call compares against the size just applied.
    width = bounds.width();
    height = bounds.height();
  }

  @Override
  public void onDraw(@NonNull Canvas canvas) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "128787")) {
      ipChange.ipc$dispatch("128787", new Object[]{this, canvas});
      return;
    }
    if(needDraw) {
      canvas.drawRect(contentRect, paint);
    }
  }

  @Override
  public void setAlpha(int alpha) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "128805")) {
      ipChange.ipc$dispatch("128805", new Object[]{this, alpha});
      return;
    }
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(@Nullable ColorFilter colorFilter) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "128816")) {
      ipChange.ipc$dispatch("128816", new Object[]{this, colorFilter});
      return;
    }
    paint.setColorFilter(colorFilter);
  }

  public int getColor() {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "128739")) {
      return ((Integer) ipChange.ipc$dispatch("128739", new Object[]{this}));
    }
    return color;
  }

  public int getDrawColor() {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "128750")) {
      return ((Integer) ipChange.ipc$dispatch("128750", new Object[]{this}));
    }
    return drawColor;
  }

  public void setDrawColor(int drawColor) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "128830")) {
      ipChange.ipc$dispatch("128830", new Object[]{this, drawColor});
      return;
    }
    this.drawColor = drawColor;
    // For a gradient the value is only stored and no redraw is requested.
    if(singleColor) {
      paint.setColor(this.drawColor);
      invalidateSelf();
    }
  }

  @Override
  public int getOpacity() {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "128761")) {
      return ((Integer) ipChange.ipc$dispatch("128761", new Object[]{this}));
    }
    // Reported as opaque whatever the colors or alpha are.
    return PixelFormat.OPAQUE;
  }
}
