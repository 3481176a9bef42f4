/*
 * Builds a vertical layout, centered horizontally, whose children are inflated from a layout
 * resource.
 */
package me.ele.warlock.o2olifecircle.emagex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class RecommendImView extends LinearLayout {

  static {
    ReportUtil.addClassCallTime(-213520787);
  }

  public RecommendImView(Context context) {
    // Both shorter constructors pass down to the three-argument one, so setup runs once.
    this(context, null);
  }

  public RecommendImView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RecommendImView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER_HORIZONTAL);
    // Passing this as root attaches the inflated views as this layout's children.
    inflate(context, R.layout.life_delicious_transform_im_main, this);
  }
}
