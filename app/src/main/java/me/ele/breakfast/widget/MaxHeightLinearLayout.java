/*
 * LinearLayout whose height is capped by a maxHeight attribute. Before measuring, it rewrites the
 * parent's height spec so that no mode allows more than the cap, then lets LinearLayout measure as
 * usual. A cap of 0, the value when the attribute is missing, leaves the spec unchanged.
 */
package me.ele.breakfast.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import me.ele.breakfast.R;

public class MaxHeightLinearLayout extends LinearLayout {

  private int maxHeight;

  public MaxHeightLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  public MaxHeightLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int theme) {
    super(context, attrs, theme);
    readAttributes(context, attrs);
  }

  private void readAttributes(@NonNull Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.bf_MaxHeightLinearLayout);
    maxHeight = a.getDimensionPixelSize(R.styleable.bf_MaxHeightLinearLayout_bf_maxHeight, 0);
    a.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (maxHeight > 0) {
      final int size = View.MeasureSpec.getSize(heightMeasureSpec);
      switch (View.MeasureSpec.getMode(heightMeasureSpec)) {
        case View.MeasureSpec.AT_MOST:
          // With maxHeight 300, AT_MOST 500 becomes AT_MOST 300, while AT_MOST 200 stays 200.
          heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
              Math.min(size, maxHeight),
              View.MeasureSpec.AT_MOST
          );
          break;
        case View.MeasureSpec.UNSPECIFIED:
          // With no parent limit, the cap becomes an upper bound, so the layout may still end up
          // shorter than maxHeight.
          heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
              maxHeight,
              View.MeasureSpec.AT_MOST
          );
          break;
        case View.MeasureSpec.EXACTLY:
          // EXACTLY stays exact but is clipped: with maxHeight 300, EXACTLY 500 becomes EXACTLY
          // 300 and EXACTLY 200 is kept.
          heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
              Math.min(size, maxHeight),
              View.MeasureSpec.EXACTLY
          );
          break;
      }
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
