/*
 * Draws a bitmap stretched over the drawable's bounds and derives its size and a bitmap transform
 * from those bounds. onBoundsChange stores the bounds as the intrinsic size, keeps a copy shifted
 * up by its own height, and rebuilds the bitmap matrix if a bitmap is present. setBitmap rebuilds
 * the matrix only once bounds exist, so the two calls work in either order. Offsets given to
 * applyOffset build up in pendingOffset until targetBounds exists, and are then added to its top.
 */
package me.ele.components.refresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class RefreshImageDrawable extends Drawable implements Animatable {

  private static final float SCROLL_RATIO = 0.15F;
  private Bitmap bitmap;
  private Matrix bitmapMatrix;
  private Rect bounds, offsetBounds;
  private int intrinsicWidth;
  private int intrinsicHeight;
  private Rect targetBounds;
  private Matrix matrix;
  private int pendingOffset;
  private Matrix tempMatrix = new Matrix();

  RefreshImageDrawable(Context context) {
    //Ignore
  }

  @Override protected void onBoundsChange(Rect bounds) {
    this.bounds = new Rect(bounds);
    intrinsicWidth = this.bounds.width();
    intrinsicHeight = this.bounds.height();
    this.offsetBounds = new Rect(bounds);
    offsetBounds.offset(0, getHiddenOffset());
    if (bitmap != null) {
      bitmapMatrix = computeBitmapMatrix(bitmap);
    }
    updateLayout();
  }

  /**
   * Needs bounds to be set; a height of 100 gives -100, which places content one full height above
   * the bounds.
   */
  private int getHiddenOffset() {
    return -(int) bounds.height();
  }

  void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
    if (bounds != null) {
      bitmapMatrix = computeBitmapMatrix(bitmap);
      updateLayout();
    }
  }

  /**
   * Scales the bitmap to the bounds height, centres it horizontally and lifts it by the hidden
   * offset. With 400x100 bounds and a 300x50 bitmap, ratio is 2 and newWidth is 600, so offsetX is
   * -100.
   */
  private Matrix computeBitmapMatrix(Bitmap bitmap) {
    int targetWidth = bounds.width();
    int targetHeight = bounds.height();
    int width = bitmap.getWidth();
    float ratio = (float) targetHeight / bitmap.getHeight();
    int newWidth = (int) (width * ratio + 0.5F);
    int offsetX = -(newWidth - targetWidth) / 2;

    Matrix m = new Matrix();
    m.postTranslate(offsetX, getHiddenOffset());
    // preScale is applied to points before the earlier postTranslate, so scaling uses bitmap
    // pixels and the translation uses bounds pixels.
    m.preScale(ratio, ratio);
    return m;
  }

  public void setTopOffset(int offset) {
    if (targetBounds != null) {
      targetBounds.offsetTo(targetBounds.left, offset);
      invalidateSelf();
    }
  }

  /**
   * With 5 pending and an offset of 10, the top moves by 15 and the pending amount is cleared.
   */
  void applyOffset(int offset) {
    if (targetBounds != null) {
      //消费上次没有用完的offset
      offset += pendingOffset;
      setTopOffset(targetBounds.top + offset);
      pendingOffset = 0;
    } else {
      pendingOffset += offset;
    }
  }

  @Override public void stop() {
    throw new RuntimeException("Hey, you can't stop me");
  }

  @Override public int getIntrinsicWidth() {
    return intrinsicWidth;
  }

  @Override public int getIntrinsicHeight() {
    return intrinsicHeight;
  }

  @Override public void draw(@NonNull Canvas canvas) {
    if (bitmap == null || bitmap.isRecycled()) {
      return;
    }

    // The whole bitmap is stretched into the intrinsic size, which equals the latest bounds size.
    // A null or recycled bitmap draws nothing.
    Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    Rect target = new Rect(0, 0, intrinsicWidth, intrinsicHeight);
    canvas.drawBitmap(bitmap, src, target, null);
  }

  void updateLayout() {
  }

  @Override public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override public boolean isRunning() {
    return true;
  }

  @Override public void setAlpha(int alpha) {
  }

  @Override public void setColorFilter(ColorFilter colorFilter) {
  }

  @Override public void start() {
  }
}
