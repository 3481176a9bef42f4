/*
 * Makes the image view square by setting its height to whatever width the normal measurement
 * produced.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

import me.ele.base.image.AppDraweeView;

public class SquareAppDraweeView extends AppDraweeView {

  public SquareAppDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
    super(context, hierarchy);
  }

  public SquareAppDraweeView(Context context) {
    super(context);
  }

  public SquareAppDraweeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Super measures first so the width respects the parent's constraints; the height it chose is
   * then replaced by that width.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = getMeasuredWidth();
    setMeasuredDimension(width, width);
  }

}
