/*
 * Draws a color swatch: a filled circle centered in a square view, plus a larger ring when checked
 * and an optional outline at the fill radius. Colors, radii and the outline flag come from XML
 * attributes, with defaults when absent. onMeasure sizes the view from the ring radius and stroke
 * width so the ring fits. setChecked and toggle share one path that redraws only when the state
 * actually changes.
 */
package com.taobao.android.pissarro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

/**
 * 选颜色的色块
 */
public class ColorView extends View implements Checkable {

  private static transient IpChange $ipChange;
  /**
   * Ring stroke width in raw pixels, not scaled by density; onMeasure also adds it to the ring
   * diameter.
   */
  private int mRingStorkWidth = 6;
  private int mFillRadius;
  private int mFillColor;
  private Paint mPaint;
  private boolean mOutline;
  private Paint mOutlinePaint;
  private boolean mChecked;
  private int mRingColor;
  private Paint mRingPaint;
  private int mRingRadius;

  public ColorView(Context context) {
    this(context, null);
  }

  public ColorView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ColorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Converts the dp defaults below to pixels; at density 2 the ring radius default is
    // (int)(12.5*2)=25 px and the fill radius default is (int)(7.5*2)=15 px.
    float density = context.getResources().getDisplayMetrics().density;

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorView);
    // Both colors fall back to opaque red when the attribute is not set.
    mFillColor = a.getColor(R.styleable.ColorView_fill_color, 0XFFFF0000);
    mRingColor = a.getColor(R.styleable.ColorView_ring_color, 0XFFFF0000);
    mRingRadius = a.getDimensionPixelOffset(R.styleable.ColorView_ring_radius, (int)(12.5 * density));
    mFillRadius = a.getDimensionPixelOffset(R.styleable.ColorView_fill_radius, (int)(7.5 * density));
    mOutline = a.getBoolean(R.styleable.ColorView_fill_outline, false);
    // The TypedArray must not be read after recycle, so every attribute is read first.
    a.recycle();

    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    mPaint.setDither(true);
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setColor(mFillColor);

    // The copy keeps the fill paint's anti-alias and dither settings, then becomes a 3 px stroke
    // in the ring color.
    mOutlinePaint = new Paint(mPaint);
    mOutlinePaint.setStyle(Paint.Style.STROKE);
    mOutlinePaint.setStrokeWidth(3);
    mOutlinePaint.setColor(mRingColor);

    mRingPaint = new Paint();
    mRingPaint.setAntiAlias(true);
    mRingPaint.setDither(true);
    mRingPaint.setStyle(Paint.Style.STROKE);
    mRingPaint.setStrokeWidth(mRingStorkWidth);
    mRingPaint.setColor(mRingColor);
  }

  @Override protected void onDraw(Canvas canvas) {
    // When the IpChange hook reports support for this id, the call is handed to it and the body
    // below is skipped; the other methods follow the same pattern.
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115106")) {
      $ipChange.ipc$dispatch(
              "115106",
              new Object[]{this, canvas});
      return;
    }
    super.onDraw(canvas);
    // The center uses integer division, so for an odd width such as 57 it lands at 28.
    canvas.drawCircle(getWidth() / 2, getHeight() / 2, mFillRadius, mPaint);
    if (mChecked) {
      canvas.drawCircle(getWidth() / 2, getHeight() / 2, mRingRadius, mRingPaint);
    }
    // The outline is drawn last so it sits over the edge of the filled circle.
    if (mOutline) canvas.drawCircle(getWidth() / 2, getHeight() / 2, mFillRadius, mOutlinePaint);
  }

  public int getColor() {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115082")) {
      return (int) $ipChange.ipc$dispatch(
              "115082",
              new Object[]{this});
    }
    return mFillColor;
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115112")) {
      $ipChange.ipc$dispatch(
              "115112",
              new Object[]{this, widthMeasureSpec, heightMeasureSpec});
      return;
    }
    // With ring radius 25 and stroke 6 the diameter is 56; the stroke is centered on the radius,
    // so it reaches 3 px beyond 25 on each side.
    int diameter = mRingRadius * 2 + mRingStorkWidth;
    int width = getDefaultSize(diameter, widthMeasureSpec);
    int height = getDefaultSize(diameter, heightMeasureSpec);
    // Taking the larger side keeps the view square, even if that exceeds an exact size given for
    // the other dimension.
    int size = Math.max(width, height);
    setMeasuredDimension(size, size);
  }

  /**
   * Static and hides View.getDefaultSize; unlike that version, AT_MOST returns the wanted size
   * even when the parent's limit is smaller.
   */
  public static int getDefaultSize(int size, int measureSpec) {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115086")) {
      return (int) $ipChange.ipc$dispatch(
              "115086",
              new Object[]{size, measureSpec});
    }
    int result = size;
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);

    switch (specMode) {
      case MeasureSpec.UNSPECIFIED:
      case MeasureSpec.AT_MOST:
      default:
        result = size;
        break;

      // Only an exact spec overrides the wanted size, for example a spec of EXACTLY 100 px returns
      // 100.
      case MeasureSpec.EXACTLY:
        result = specSize;
        break;
    }
    return result;
  }

  @Override public void setChecked(boolean checked) {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115127")) {
      $ipChange.ipc$dispatch(
              "115127",
              new Object[]{this, checked});
      return;
    }
    // Setting the same value does nothing, so repeated calls cause no redraw.
    if (mChecked != checked) {
      mChecked = checked;
      invalidate();
    }
  }

  @Override public boolean isChecked() {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115100")) {
      return (boolean) $ipChange.ipc$dispatch(
              "115100",
              new Object[]{this});
    }
    return mChecked;
  }

  @Override public void toggle() {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115135")) {
      $ipChange.ipc$dispatch(
              "115135",
              new Object[]{this});
      return;
    }
    setChecked(!mChecked);
  }
}
