/*
 * A thin vertical bar that mirrors the scroll position of an attached RecyclerView and fades out
 * after scrolling stops. attach registers a scroll listener, and each scroll event redraws the bar
 * and restarts a fade animation. onDraw maps the list's scroll offset, extent and range onto this
 * view's height. Nothing is drawn before attach is called, or when the content fits without
 * scrolling.
 */
package me.ele.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;

/**
 * 自定义的RecyclerView的滚动条
 */
public class RecyclerViewScrollBar extends View {

  private static final int FADE_DELAY = 1000;
  private static final int FADE_DURATION = 1000;

  private static final int MIN_SCROLLBAR_HEIGHT = 30;
  private RectF rectF;
  private Paint paint;
  private RecyclerView recyclerView;
  private int minHeight = ScreenUtil2.dpToPx(MIN_SCROLLBAR_HEIGHT);

  /**
   * fillBefore keeps the bar opaque during the 1000 ms start offset, and fillAfter leaves it
   * invisible once the 1000 ms fade ends.
   */
  private AlphaAnimation fadeOut = new AlphaAnimation(1F, 0F) {
    {
      setFillBefore(true);
      setFillAfter(true);
      setStartOffset(FADE_DELAY);
      setDuration(FADE_DURATION);
    }
  };

  private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      invalidate();
      // Resetting and restarting on every scroll event keeps the bar visible while scrolling
      // continues, so it fades only after one second with no scroll.
      fadeOut.reset();
      clearAnimation();
      startAnimation(fadeOut);
    }
  };

  public RecyclerViewScrollBar(Context context) {
    this(context, null);
  }

  public RecyclerViewScrollBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RecyclerViewScrollBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    paint = new Paint();
    paint.setAntiAlias(true);
    rectF = new RectF();
    paint.setColor(ResourceHelper.getColor(R.color.color_aaa));
    paint.setAlpha(150);
    // This 4 dp becomes the suggested minimum width that onMeasure uses.
    setMinimumWidth(ScreenUtil2.dpToPx(4));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Uses the minimum sizes unless the parent's measure spec imposes an exact or smaller size.
    setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (recyclerView == null) {
      return;
    }
    int verticalOffset = recyclerView.computeVerticalScrollOffset();
    int verticalRange = recyclerView.computeVerticalScrollRange();
    int verticalExt = recyclerView.computeVerticalScrollExtent();
    if (verticalRange == 0) {
      return;
    }
    if (verticalExt >= verticalRange) {
      return;
    }
    // Example: height 1000, offset 0, extent 100 and range 10000 give pos 0 and bottom 10, a bar
    // 10 pixels tall.
    float pos = (float) getMeasuredHeight() * verticalOffset / verticalRange;
    float bottom = (float) getMeasuredHeight() * (verticalOffset + verticalExt) / verticalRange;
    float barHeight = bottom - pos;
    if (barHeight < (float) minHeight) {
      // stretch the bar to the minimum height, spread proportionally above and below
      float delta = ((float) minHeight - barHeight);
      // Continuing with minHeight 90: delta is 80, so pos moves up by 80*10/1000 = 0.8 and bottom
      // moves down by 80*990/1000 = 79.2, making the bar 90 tall. Near the top most of the growth
      // goes downward, and near the bottom most goes upward.
      pos -= delta * bottom / (float) getMeasuredHeight();
      bottom += delta * ((float) getMeasuredHeight() - bottom) / (float) getMeasuredHeight();
    }

    rectF.left = 0;
    rectF.top = (int) pos;
    rectF.right = getMeasuredWidth();
    rectF.bottom = (int) bottom;
    canvas.drawRect(rectF, paint);
  }

  public void setMinHeight(int value) {
    // The value is in pixels and takes effect on the next draw.
    minHeight = value;
  }

  public void attach(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    // Redraws and the fade are driven by this listener's onScrolled calls.
    recyclerView.addOnScrollListener(onScrollListener);
  }
}
