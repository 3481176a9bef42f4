/*
 * An ImageView that tints its image with a color from the fl_filterColor attribute, gray when
 * unset. The color is applied once, at construction.
 */
package me.ele.filterbar.filter.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import me.ele.R;

/**
 * 扩展的ImageView 用于滤镜
 */
public class FilterImageView extends AppCompatImageView {
  int filterColor = Color.GRAY;

  public FilterImageView(Context context) {
    this(context, null);
  }

  public FilterImageView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @SuppressLint("CustomViewStyleable")
  public FilterImageView(
      Context context, @Nullable AttributeSet attrs, int defStyleAttr
  ) {
    super(context, attrs, defStyleAttr);

    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.fl_FilterImageView);
    filterColor = ta.getColor(R.styleable.fl_FilterImageView_fl_filterColor, Color.GRAY);
    // TypedArray must be recycled once the value is read.
    ta.recycle();

    build();
  }

  private void build() {
    // ImageView.setColorFilter(int) tints with SRC_ATOP, so the image keeps its shape and takes
    // the color.
    setColorFilter(filterColor);
  }
}
