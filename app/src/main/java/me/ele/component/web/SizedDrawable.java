/*
 * Wraps another drawable and reports a fixed square size as its intrinsic width and height, while
 * drawing and bounds go to the wrapped drawable. For a size of 48, a layout asks for 48 by 48
 * whatever the wrapped drawable's own size, and the wrapped drawable then draws within the bounds
 * it is given.
 */
package me.ele.component.web;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SizedDrawable extends Drawable {

  private final int size;
  private final Drawable wrapped;

  SizedDrawable(int size, Drawable wrapped) {
    this.size = size;
    this.wrapped = wrapped;
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    wrapped.draw(canvas);
  }

  @Override
  public void setBounds(@NonNull Rect bounds) {
    super.setBounds(bounds);
    wrapped.setBounds(bounds);
  }

  @Override
  public void setBounds(int left, int top, int right, int bottom) {
    super.setBounds(left, top, right, bottom);
    wrapped.setBounds(left, top, right, bottom);
  }

  @Override
  public int getIntrinsicHeight() {
    return size;
  }

  @Override
  public int getIntrinsicWidth() {
    return size;
  }

  @Override
  public int getOpacity() {
    return PixelFormat.UNKNOWN;
  }

  // Alpha and color filter are ignored.
  @Override
  public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
  }

  @Override
  public void setColorFilter(@Nullable ColorFilter colorFilter) {
  }
}
