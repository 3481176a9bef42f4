/*
 * Clips its children to the largest circle centred in the layout. The circle path is rebuilt on
 * every size change and applied around the drawing of the children.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundLayout extends FrameLayout {

  private Path clipPath = new Path();

  public RoundLayout(Context context) {
    super(context);
  }

  public RoundLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    clipPath.reset();
    // The radius is half the smaller side, e.g. 100 x 80 gives a circle of radius 40 at (50, 40).
    clipPath.addCircle(w / 2, h / 2, Math.min(w / 2, h / 2), Path.Direction.CW);
    clipPath.close();
  }

  @Override protected void dispatchDraw(Canvas canvas) {
    try {
      int savedCount = canvas.save();
      canvas.clipPath(clipPath);
      super.dispatchDraw(canvas);
      canvas.restoreToCount(savedCount);
    } catch (Exception e) {
      super.dispatchDraw(canvas);
      e.printStackTrace();
    }
  }

}
