/*
 * An image view that can take its height from its width using a height-to-width ratio. The ratio
 * starts at zero, which means ordinary ImageView measuring. The one-argument setImageDrawable
 * derives the ratio from the drawable's intrinsic height over width, and setAspectRatio stores a
 * ratio directly. onMeasure uses the ratio whenever the width spec is AT_MOST or EXACTLY.
 * onSizeChanged forwards every size change to an optional listener.
 */
package me.ele.newretail.jsbridge.imagepreview.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class RatioImageViewEX extends AppCompatImageView {
  /**
   * Height divided by content width; a value of zero or less turns off ratio measuring.
   */
  private float aspectRatio = 0.0F;
  private OnSizeChangedListener onSizeChangedListener;

  public RatioImageViewEX(Context context)
  {
    super(context);
    init(null);
  }

  public RatioImageViewEX(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(attrs);
  }

  public RatioImageViewEX(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  private void init(AttributeSet attrs)
  {
    if ((attrs != null) && (getContext() != null))
    {
      this.aspectRatio = 0.0F;
    }
  }

  public float getAspectRatio()
  {
    return this.aspectRatio;
  }

  public void setAspectRatio(float aspectRatio)
  {
    // Non-positive values and repeats are ignored, so this method cannot reset a ratio back to
    // zero once it is set.
    if ((aspectRatio <= 0.0F) || (this.aspectRatio == aspectRatio))
      return;
    this.aspectRatio = aspectRatio;
    invalidate();
  }

  public void setOnSizeChangedListener(OnSizeChangedListener listener)
  {
    this.onSizeChangedListener = listener;
  }

  // with a known ratio and a bounded width, the height follows from the content width
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    // -2147483648 and 1073741824 are MeasureSpec.AT_MOST and EXACTLY. An UNSPECIFIED width gives
    // no width to derive a height from, so normal measuring applies.
    if ((this.aspectRatio > 0.0F) && ((widthMode == -2147483648) || (widthMode == 1073741824)))
    {
      int paddingLeft = getPaddingLeft();
      int paddingRight = getPaddingRight();
      int paddingTop = getPaddingTop();
      int paddingBottom = getPaddingBottom();
      // The requested width is just the horizontal padding. Example: EXACTLY 500 with 10 px
      // padding on each side and ratio 0.75 gives width 500, content 480, and height 20 + 360 =
      // 380.
      int width = resolveSizeAndState(paddingRight + paddingLeft + 0, widthMeasureSpec, 0);
      setMeasuredDimension(width, paddingTop + paddingBottom + (int)((width - paddingLeft - paddingRight) * this.aspectRatio));
    }else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
  }

  /**
   * AT_MOST clamps to the spec size and adds MEASURED_STATE_TOO_SMALL (0x1000000) when the desired
   * size is larger. UNSPECIFIED keeps the desired size, and EXACTLY takes the spec size.
   */
  public static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState)
  {
    int result = size;
    int specMode = View.MeasureSpec.getMode(measureSpec);
    int specSize = View.MeasureSpec.getSize(measureSpec);
    switch (specMode) 
    {
    default:
      break;
    case -2147483648:
      if (specSize < size)
      {
        result = 0x1000000 | specSize;
        break;
      }
      // fits: fall through and keep the desired size
      
    case 0:
      result = size;
      break;
      
    case 1073741824:
      result = specSize;
    }

    // Only the high state byte of the child state is merged in, so it cannot alter the size bits.
    int state = childMeasuredState & 0xFF000000;
    return result | state;
  }
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
  {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    if (this.onSizeChangedListener != null)
    {
      // Called after super, so the listener sees the view with its new size already applied.
      this.onSizeChangedListener.onSizeChanged2(this, width, height, oldWidth, oldHeight);
    }
  }

  public void setImageDrawable(Drawable drawable, boolean keepAspectRatio)
  {
    if (!keepAspectRatio && drawable != null)
    {
       // Example: a drawable 800 wide and 600 high gives 600 / 800 = 0.75. A non-positive result
       // is dropped by setAspectRatio, and the previous ratio stays.
       setAspectRatio((float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
    }
    super.setImageDrawable(drawable);

  }

  public void setImageDrawable(Drawable drawable)
  {
    setImageDrawable(drawable, false);
  }

  public static abstract interface OnSizeChangedListener
  {
    public abstract void onSizeChanged2(RatioImageViewEX view, int width, int height, int oldWidth, int oldHeight);
  }
}
