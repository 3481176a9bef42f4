/*
 * RecyclerView that measures as usual and then clamps its height to an optional maximum, taken
 * from the maxHeight attribute or from setMaxHeight.
 */
package me.ele.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.R;

/**
 * RecyclerView可以指定最大高度的控件,子view少的时候wrap_content,多的时候最大高度
 */
public class MaxHeightRecyclerView extends RecyclerView {

  private final static int UNDEFINED = -1;
  /**
   * -1 means no cap; a value of zero or more is a height in pixels.
   */
  private int mMaxHeight = UNDEFINED;

  public MaxHeightRecyclerView(@NonNull Context context) {
    super(context);
    init(context, null, 0);
  }

  public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs, 0);
  }

  public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs, defStyle);
  }

  protected void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
    if (null != attrs) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.comp_MaxHeightRecyclerView);
      mMaxHeight = typedArray.getDimensionPixelOffset(R.styleable.comp_MaxHeightRecyclerView_maxHeight, UNDEFINED);
      typedArray.recycle();
    }
  }

  /**
   * Takes effect at the next measure pass, since no layout is requested here.
   */
  public void setMaxHeight(int maxHeight) {
    mMaxHeight = maxHeight;
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    super.onMeasure(widthSpec, heightSpec);
    // Example: with a cap of 500, children wanting 800 measure 500, while children wanting 300
    // keep 300, so short lists still wrap their content.
    if (mMaxHeight >= 0 && getMeasuredHeight() > mMaxHeight) {
      setMeasuredDimension(getMeasuredWidth(), mMaxHeight);
    }
  }
}
