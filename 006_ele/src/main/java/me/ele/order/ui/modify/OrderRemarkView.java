/*
 * Fills the remark row of an order. The message is the saved remark, or a placeholder hint in a
 * muted colour. A tap opens remark editing unless the remark has already been modified, in which
 * case a toast shows the alteration text.
 */
package me.ele.order.ui.modify;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import me.ele.ClickTracker;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.utils.OrderNavigator;

public class OrderRemarkView extends OrderInfoBaseView {

  public OrderRemarkView(Context context) {
    super(context);
  }

  public OrderRemarkView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public OrderRemarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public String getTitle() {
    return "订单备注";
  }

  @Override
  public String getMsg() {
    // An empty remark shows a fixed hint text instead.
    if (StringUtils2.isNotEmpty(orderInfo.getRemarks())) {
      return orderInfo.getRemarks();
    }
    return "口味偏好/餐具份数/配送要求";
  }

  @Override
  public String getSubMsg() {
    return "";
  }

  @Override
  public int getMsgColor() {
    // The hint uses the transparent black colour and a real remark uses color_6, matching the
    // choice of message above.
    return StringUtils2.isEmpty(orderInfo.getRemarks()) ? ResourceUtils.getColor(R.color.od_color_black_transparent) : ResourceUtils.getColor(R.color.color_6);
  }

  @Override
  public boolean isArrowVisible() {
    // Once the remark has been modified it can no longer be edited, so the arrow hides, and
    // isSingleLine below lets the message wrap to show it in full.
    return !orderInfo.isRemarksModified();
  }

  @Override
  public boolean isItemEnabled() {
    return true;
  }

  @Override
  public boolean isItemVisible() {
    return true;
  }

  @Override
  public boolean isSingleLine() {
    return !orderInfo.isRemarksModified();
  }

  @Override
  public OnClickListener getOnClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (orderInfo.isRemarksModified()) {
          NaiveToast.makeText(getContext(), orderInfo.getRemarkAlterText(), 2000).show();
        } else {
          // Passes the tracking tag and the order's remark status on to the editing screen.
          OrderNavigator.startModifyRemark(getContext(), trackingTag, orderInfo.getRemarkStatus());
        }
        TrackUtils.trackEvent(view, 102509);
        try {
          ClickTracker.track(view, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
  }
}
