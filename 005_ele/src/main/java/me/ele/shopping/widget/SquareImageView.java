/*
 * An ImageView that measures itself as a square, taking the width from normal ImageView
 * measurement and using it as the height too.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

  public SquareImageView(Context context) {
    super(context);
  }

  public SquareImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = getMeasuredWidth();
    // The height spec's result is discarded, so a measured width of 90 px yields 90 x 90.
    setMeasuredDimension(width, width);
  }

}
