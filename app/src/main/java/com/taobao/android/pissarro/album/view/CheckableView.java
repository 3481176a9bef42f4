/*
 * Draws a round selection badge with two looks: unchecked is a translucent filled circle with a
 * border and a tick, and checked is a background drawable holding either a tick or a number,
 * chosen by mType. The state setters change mChecked, mNumber, mType and mEnabled, and onDraw
 * reads those fields to decide what to paint. The animated setters run the plain setters and then
 * add a short scale bounce. onMeasure keeps the view square, and getTickRect depends on that
 * because it sizes the tick from the width alone.
 */
package com.taobao.android.pissarro.album.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class CheckableView extends View implements Checkable {
  private static transient IpChange $ipChange;
  private static final float DEFAULT_STROKE_WIDTH = 1.5f;
  public static final int DEFAULT_TEXT_SIZE = 14;
  public static final int DEFAULT_RADIUS = 10;
  private static final int CONTENT_SIZE = 16;
  public static final int TYPE_NORMAL = 0;
  public static final int TYPE_NUMBER = 1;

  /**
   * Radius in pixels of both the unchecked circle and the checked background square. The radius
   * and the border and text sizes are resolved in the constructor.
   */
  private int mRadius;
  private float mBorderWidth;
  private int mBorderColor = Color.WHITE;
  private float mDensity;
  private Paint mStrokePaint;
  private Paint mCheckBgPaint;
  private int mCheckBackgroundColor = Color.parseColor("#ff5000");
  private Paint mDefaultBgPaint;
  private int mUnCheckbgColor = Color.parseColor("#66000000");
  private int mTextSize;
  private int mTextColor;
  private TextPaint mTextPaint;
  private boolean mEnabled = true;
  private Rect mCheckRect;
  private Drawable mCheckDrawable;
  private Drawable mCheckedBgDrawable;
  private boolean mChecked;
  /**
   * -1 means no number is set. In TYPE_NUMBER mode, onDraw then paints only the checked
   * background.
   */
  private int mNumber = -1;
  private int mType;
  private static final int DEFAULT_VIEW_SIZE = 30;

  public CheckableView(Context context) {
    this(context, null);
  }

  public CheckableView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Each attribute falls back to a default in dp, scaled by display density and truncated to int.
   * At density 3 the border is 4 px (1.5 × 3 = 4.5) and the radius is 30 px.
   */
  public CheckableView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mDensity = context.getResources().getDisplayMetrics().density;
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckableView);
    mBorderColor = a.getColor(R.styleable.CheckableView_piso_borderColor, Color.WHITE);
    mBorderWidth = a.getDimensionPixelOffset(R.styleable.CheckableView_piso_borderWidth, (int) (DEFAULT_STROKE_WIDTH * mDensity));
    mRadius = a.getDimensionPixelOffset(R.styleable.CheckableView_piso_radius, (int) (DEFAULT_RADIUS * mDensity));
    mType = a.getInt(R.styleable.CheckableView_piso_type, TYPE_NORMAL);
    mTextSize = a.getDimensionPixelSize(R.styleable.CheckableView_textSize, (int) (DEFAULT_TEXT_SIZE * mDensity));
    mTextColor = a.getColor(R.styleable.CheckableView_textColor, Color.WHITE);
    mCheckBackgroundColor = a.getColor(R.styleable.CheckableView_checkedbgColor, mCheckBackgroundColor);
    mUnCheckbgColor = a.getColor(R.styleable.CheckableView_unCheckbgColor, mUnCheckbgColor);
    a.recycle();

    mStrokePaint = new Paint();
    mStrokePaint.setAntiAlias(true);
    mStrokePaint.setDither(true);
    mStrokePaint.setStyle(Paint.Style.STROKE);
    mStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    mStrokePaint.setStrokeWidth(mBorderWidth);
    mStrokePaint.setColor(mBorderColor);

    mDefaultBgPaint = new Paint();
    mDefaultBgPaint.setAntiAlias(true);
    mDefaultBgPaint.setDither(true);
    mDefaultBgPaint.setStyle(Paint.Style.FILL);
    mDefaultBgPaint.setColor(mUnCheckbgColor);

    mCheckBgPaint = new Paint();
    mCheckBgPaint.setAntiAlias(true);
    mCheckBgPaint.setStyle(Paint.Style.FILL);
    mCheckBgPaint.setColor(mCheckBackgroundColor);
    mCheckBgPaint.setDither(true);

    mTextPaint = new TextPaint();
    mTextPaint.setAntiAlias(true);
    mTextPaint.setColor(mTextColor);
    mTextPaint.setTextSize(mTextSize);

    Drawable checkDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.pissarro_check, context.getTheme());
    // The tick is tinted with the border colour, so the tick and the unchecked ring share one
    // colour.
    DrawableCompat.setTintList(checkDrawable, ColorStateList.valueOf(mBorderColor));
    mCheckDrawable = checkDrawable;

    mCheckedBgDrawable = getResources().getDrawable(R.drawable.pissarro_checked_bg);
  }

  /**
   * The bounce plays only on a change from unchecked to checked. Setting the same state again, or
   * unchecking, changes the state without animating.
   */
  public void setCheckedWithAnimation(boolean isChecked) {
    if (AndroidInstantRuntime.support($ipChange, "88101")) {
      $ipChange.ipc$dispatch("88101", new Object[]{this, isChecked});
      return;
    }
    boolean changed = mChecked != isChecked;
    setChecked(isChecked);
    if (changed && isChecked) {
      triggerBubbleAnimation();
    }
  }

  /**
   * Scales X and Y together through the same 14 keyframes over 250 ms. The view grows from half
   * size to 1.3×, then settles back to exactly 1.0, so it ends at its normal size.
   */
  public void triggerBubbleAnimation() {
    if (AndroidInstantRuntime.support($ipChange, "88166")) {
      $ipChange.ipc$dispatch("88166", new Object[]{this});
      return;
    }
    final float[] SCALE_SIZES = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
    AnimatorSet animationSet = new AnimatorSet();
    animationSet.playTogether(ObjectAnimator.ofFloat(this, "scaleX", SCALE_SIZES),
      ObjectAnimator.ofFloat(this, "scaleY", SCALE_SIZES));
    animationSet.setDuration(250);
    animationSet.start();
  }

  /**
   * Unlike setCheckedWithAnimation, this always bounces, even when the number is unchanged and
   * setNumber does nothing.
   */
  public void setNumberWithAnimation(int number) {
    if (AndroidInstantRuntime.support($ipChange, "88134")) {
      $ipChange.ipc$dispatch("88134", new Object[]{this, number});
      return;
    }
    setNumber(number);
    triggerBubbleAnimation();
  }

  /**
   * A new number also marks the view checked, so in TYPE_NUMBER mode it shows without a separate
   * setChecked call. An equal number is ignored and causes no redraw.
   */
  public void setNumber(int number) {
    if (AndroidInstantRuntime.support($ipChange, "88120")) {
      $ipChange.ipc$dispatch("88120", new Object[]{this, number});
      return;
    }
    if (mNumber != number) {
      mChecked = true;
      mNumber = number;
      invalidate();
    }
  }

  public int getType() {
    if (AndroidInstantRuntime.support($ipChange, "88009")) {
      return (int) $ipChange.ipc$dispatch("88009", new Object[]{this});
    }
    return mType;
  }

  public void setType(int type) {
    if (AndroidInstantRuntime.support($ipChange, "88139")) {
      $ipChange.ipc$dispatch("88139", new Object[]{this, type});
      return;
    }
    mType = type;
    invalidate();
  }

  @Override
  public void setChecked(boolean checked) {
    if (AndroidInstantRuntime.support($ipChange, "88088")) {
      $ipChange.ipc$dispatch("88088", new Object[]{this, checked});
      return;
    }
    // Redraws only on a real change.
    if (mChecked != checked) {
      mChecked = checked;
      invalidate();
    }
    // Unchecking always clears the number, even if the view was already unchecked, so a later
    // check in TYPE_NUMBER mode shows an empty badge until setNumber is called.
    if (!checked) {
      mNumber = -1;
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    if (AndroidInstantRuntime.support($ipChange, "88110")) {
      $ipChange.ipc$dispatch("88110", new Object[]{this, enabled});
      return;
    }
    if (mEnabled != enabled) {
      mEnabled = enabled;
      invalidate();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (AndroidInstantRuntime.support($ipChange, "88038")) {
      $ipChange.ipc$dispatch("88038", new Object[]{this, canvas});
      return;
    }
    super.onDraw(canvas);
    final int cx = getWidth() / 2;
    final int cy = getHeight() / 2;
    if (mChecked) {
      // The checked background fills a square of side 2 × mRadius centred in the view.
      mCheckedBgDrawable.setBounds(new Rect(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius));
      mCheckedBgDrawable.draw(canvas);
      if (mType == TYPE_NORMAL) {
        mCheckDrawable.setBounds(getTickRect());
        mCheckDrawable.draw(canvas);
      } else if (mType == TYPE_NUMBER) {
        if (mNumber != -1) {
          String numStr = String.valueOf(mNumber);
          // The number is centred on the canvas size, not on cx/cy. Because ascent is negative,
          // subtracting descent and ascent puts the baseline so that the glyphs sit vertically
          // centred.
          int x = (int) (canvas.getWidth() - mTextPaint.measureText(numStr)) / 2;
          int y = (int) (canvas.getHeight() - mTextPaint.descent() - mTextPaint.ascent()) / 2;
          canvas.drawText(numStr, x, y, mTextPaint);
        }
      }
    } else {
      // The fill is painted first and the border stroke over it, so the ring stays visible on top
      // of the translucent background.
      canvas.drawCircle(cx, cy, mRadius, mDefaultBgPaint);
      canvas.drawCircle(cx, cy, mRadius, mStrokePaint);
      mCheckDrawable.setBounds(getTickRect());
      mCheckDrawable.draw(canvas);
    }
    // Disabled views draw at half opacity.
    setAlpha(mEnabled ? 1.0f : 0.5f);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (AndroidInstantRuntime.support($ipChange, "88056")) {
      $ipChange.ipc$dispatch("88056", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
      return;
    }
    // Default side is 30 dp, for example 60 px at density 2. The larger of the two resolved sizes
    // is used for both sides, so the view is always square.
    int defaultWidth = (int) (DEFAULT_VIEW_SIZE * mDensity);
    int width = getDefaultSize(defaultWidth, widthMeasureSpec);
    int height = getDefaultSize(defaultWidth, heightMeasureSpec);
    int size = Math.max(width, height);
    setMeasuredDimension(size, size);
  }

  /**
   * Static, so it hides View.getDefaultSize instead of overriding it. AT_MOST and UNSPECIFIED both
   * return the default and ignore the offered size, and only EXACTLY uses the spec size.
   */
  public static int getDefaultSize(int size, int measureSpec) {
    if (AndroidInstantRuntime.support($ipChange, "87977")) {
      return (int) $ipChange.ipc$dispatch("87977", new Object[]{size, measureSpec});
    }
    int result = size;
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);
    switch (specMode) {
      case MeasureSpec.AT_MOST:
      case MeasureSpec.UNSPECIFIED:
        result = size;
        break;
      case MeasureSpec.EXACTLY:
        result = specSize;
        break;
    }
    return result;
  }

  private Rect getTickRect() {
    if (AndroidInstantRuntime.support($ipChange, "88000")) {
      return (Rect) $ipChange.ipc$dispatch("88000", new Object[]{this});
    }
    // Computed on the first draw and reused afterwards. The tick is a 16 dp square centred on the
    // width, and the width is used for both axes. For width 60 and density 2, margin = 30 − 16 =
    // 14, giving the rect (14, 14, 46, 46).
    if (mCheckRect == null) {
      int w = getWidth();
      final int margin = (int) (w / 2 - CONTENT_SIZE * mDensity / 2);
      mCheckRect = new Rect(margin, margin, w - margin, w - margin);
    }
    return mCheckRect;
  }

  @Override
  public boolean isChecked() {
    if (AndroidInstantRuntime.support($ipChange, "88024")) {
      return (boolean) $ipChange.ipc$dispatch("88024", new Object[]{this});
    }
    return mChecked;
  }

  @Override
  public void toggle() {
    if (AndroidInstantRuntime.support($ipChange, "88149")) {
      $ipChange.ipc$dispatch("88149", new Object[]{this});
      return;
    }
    // The bounce plays only when toggling ends in the checked state.
    setChecked(!mChecked);
    if (mChecked) {
      triggerBubbleAnimation();
    }
  }
}
