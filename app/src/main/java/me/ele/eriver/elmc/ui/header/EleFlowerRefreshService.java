/*
 * Refresh service that creates an EleFlowerHeaderView and forwards state and style changes to it.
 * Views passed back into changeToState and changeStyle are cast to EleFlowerHeaderView, so they
 * must be views that getRefreshView returned.
 */
package me.ele.eriver.elmc.ui.header;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.triver_render.view.refresh.ITriverPullRefreshService;

import me.ele.base.log.LogUtil2;

public class EleFlowerRefreshService implements ITriverPullRefreshService {
  public static final String TAG = "EleFlowerRefreshService";

  @Override public View getRefreshView(Context context) {
    View view = new EleFlowerHeaderView(context);
    RelativeLayout.LayoutParams layoutParams
        = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Pins the header to the bottom center of a RelativeLayout parent, 12 dp above the bottom
    // edge, converted to pixels for the device's density.
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    layoutParams.bottomMargin = CommonUtils.dip2px(context, 12.0F);
    view.setLayoutParams(layoutParams);
    return view;
  }

  @Override
  public void changeToState(View view, ITriverRefreshState state) {
    LogUtil2.info(TAG, state.toString());
    // A null view is only logged, and no state is forwarded.
    if (view != null) {
      ((EleFlowerHeaderView) view).changeToState(view, state);
    }
  }

  @Override public void changeStyle(View view, ITRiverRefreshStyle style) {
    if (view != null) {
      ((EleFlowerHeaderView) view).changeStyle(view, style);
    }
  }

  /**
   * Reports a height of 0 and ignores progress; the header keeps the wrap-content size set in
   * getRefreshView.
   */
  @Override public int getRefreshViewHeight(View view) {
    return 0;
  }

  @Override public void setProgress(View view, float progress) {

  }
}
