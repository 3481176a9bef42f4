/*
 * Draws a circular progress ring. A white arc sweeps clockwise from the top in proportion to
 * progress over max, and the progress number with a percent sign is centred inside it. Measuring
 * takes the exact size from the parent, or otherwise a square just big enough for the ring and its
 * stroke. Drawing centres the fixed-radius ring in that measured size, and setProgress stores a
 * new value and asks for a redraw.
 */
package me.ele.im.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MediaProgress extends View {

  private Paint mBackPaint, mFrontPaint;
  private Paint mTextPaint;

  private float mStrokeWidth = Util.dp2px(getContext(), 2);   // 圆环画笔粗细
  private float mHalfStrokeWidth = mStrokeWidth / 2;   // 圆环画笔粗细的一半

  private int mWidth, mHeight;
  private float mRadius = Util.dp2px(getContext(), 20);  // 圆环半径
  private RectF mRect;

  private int mProgress = 0;
  private int mMax = 100;

  public MediaProgress(Context context) {
    super(context);
    init();
  }

  public MediaProgress(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public MediaProgress(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    mBackPaint = new Paint();
    mBackPaint.setColor(Color.TRANSPARENT);
    mBackPaint.setAntiAlias(true);
    mBackPaint.setStyle(Paint.Style.STROKE);
    mBackPaint.setStrokeWidth(mStrokeWidth);

    mFrontPaint = new Paint();
    mFrontPaint.setColor(Color.WHITE);
    mFrontPaint.setAntiAlias(true);
    mFrontPaint.setStyle(Paint.Style.STROKE);
    mFrontPaint.setStrokeWidth(mStrokeWidth);

    mTextPaint = new Paint();
    mTextPaint.setColor(Color.WHITE);
    mTextPaint.setAntiAlias(true);
    mTextPaint.setTextSize(Util.sp2px(getContext(), 14));
    mTextPaint.setTextAlign(Paint.Align.CENTER);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    mWidth = getRealSize(widthMeasureSpec);
    mHeight = getRealSize(heightMeasureSpec);
    setMeasuredDimension(mWidth, mHeight);

  }

  @Override
  protected void onDraw(Canvas canvas) {
    initRect();
    // The cast to float comes before the division, so the ratio keeps its fraction. For example,
    // progress 25 of max 100 gives 25 / 100 * 360 = 90 degrees.
    float angle = (float) mProgress / mMax * 360;
    canvas.drawCircle(mWidth / 2, mHeight / 2, mRadius, mBackPaint);  // 画背景
    // A start angle of -90 puts the arc's start at twelve o'clock, and a positive sweep runs
    // clockwise.
    canvas.drawArc(mRect, -90, angle, false, mFrontPaint);  // 画前景
    Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
    float top = fontMetrics.top;//为基线到字体上边框的距离
    float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
    // Font metrics top is negative and bottom is positive, so subtracting their average centres
    // the text box on the ring. For example, top -20 and bottom 5 put the baseline 7.5 below
    // centerY.
    int baseLineY = (int) (mRect.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
    canvas.drawText(mProgress + "%", mWidth / 2 + mHalfStrokeWidth, baseLineY, mTextPaint);
    invalidate();
  }

  /**
   * 根据模式得到View的实际宽高
   */
  public int getRealSize(int measureSpec) {
    int realSize;
    int mode = MeasureSpec.getMode(measureSpec);
    int size = MeasureSpec.getSize(measureSpec);
    switch (mode) {
      case MeasureSpec.AT_MOST:
      case MeasureSpec.UNSPECIFIED:
        // The ring's diameter plus one full stroke width, half a stroke on each side. A 20dp
        // radius with a 2dp stroke gives 42dp, and the spec's size is not used in these modes.
        realSize = (int) (mRadius * 2 + mStrokeWidth);
        break;
      case MeasureSpec.EXACTLY:
      default:
        realSize = size;
        break;
    }

    return realSize;
  }

  // 初始化圆弧的位置
  private void initRect() {
    // The rect is built on the first draw from the width and height measured at that moment, and
    // later draws reuse it.
    if (mRect == null) {
      mRect = new RectF();
      int diameter = (int) (mRadius * 2);
      // These offsets centre the square around the ring. A width of 100 with a diameter of 80
      // gives left 10 and right 90.
      int left = (mWidth - diameter) / 2;
      int top = (mHeight - diameter) / 2;
      int right = left + diameter;      // 右边
      int bottom = top + diameter;
      mRect.set(left, top, right, bottom);     // 为弧形确定位置
    }
  }

  public void setProgress(int mProgress) {
    // The value is stored as given, with no check against mMax.
    this.mProgress = mProgress;
    invalidate();
  }
}
