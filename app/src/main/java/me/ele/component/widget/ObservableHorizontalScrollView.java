package me.ele.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 可以观察到水平滑动事件的ScrollView
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

  public ObservableHorizontalScrollView(Context context) {
    super(context);
  }

  public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Only one listener is kept; each call replaces it, and null stops the callbacks.
   */
  private OnScrollChangeListener2 onScrollChangeListener;

  /**
   * This overloads View's own setOnScrollChangeListener with a different listener type, and the
   * two are kept separately.
   */
  public void setOnScrollChangeListener(OnScrollChangeListener2 onScrollChangeListener) {
    this.onScrollChangeListener = onScrollChangeListener;
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    if (null != onScrollChangeListener) {
      // Runs after the superclass has handled the scroll change, and passes both axes even though
      // the name says horizontal.
      onScrollChangeListener.onHorizontalScroll(l, t, oldl, oldt);
    }
  }

  public interface OnScrollChangeListener2 {
    /**
     * Called when the scroll position of this view changes.
     *
     * @param l    Current horizontal scroll origin.
     * @param t    Current vertical scroll origin.
     * @param oldl Previous horizontal scroll origin.
     * @param oldt Previous vertical scroll origin.
     */
    void onHorizontalScroll(int l, int t, int oldl, int oldt);
  }

}
