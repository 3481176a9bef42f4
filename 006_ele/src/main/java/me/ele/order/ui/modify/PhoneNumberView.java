/*
 * Fills the delivery phone row of an order. The row is shown and enabled only when the order has a
 * phone status, and it displays the number in spaced groups. A tap opens phone editing unless the
 * number has already been modified, in which case a toast shows the alteration text.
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

public class PhoneNumberView extends OrderInfoBaseView {

  public PhoneNumberView(Context context) {
    super(context);
  }

  public PhoneNumberView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public PhoneNumberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public String getTitle() {
    return "收餐电话";
  }

  @Override
  public String getMsg() {
    // An empty number gives an empty message instead of being formatted.
    return StringUtils2.isNotEmpty(orderInfo.getPhoneNumber()) ? formatPhoneNumber(orderInfo.getPhoneNumber()) : "";
  }

  @Override
  public String getSubMsg() {
    return "";
  }

  @Override
  public int getMsgColor() {
    return ResourceUtils.getColor(R.color.color_6);
  }

  @Override
  public boolean isArrowVisible() {
    return !orderInfo.isPhoneNumberModified();
  }

  @Override
  public boolean isItemEnabled() {
    // Both the enabled state and visibility depend on a non-null phone status, so a row without
    // one is hidden.
    return orderInfo.getPhoneStatus() != null;
  }

  @Override
  public boolean isItemVisible() {
    return orderInfo.getPhoneStatus() != null;
  }

  @Override
  public View.OnClickListener getOnClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (orderInfo.isPhoneNumberModified()) {
          NaiveToast.makeText(getContext(), orderInfo.getPhoneNumberAlterText(), 2000).show();
        } else {
          // Opens editing with the tracking tag and the current number.
          OrderNavigator.startModifyPhone(getContext(), PhoneNumberView.this.trackingTag, orderInfo.getPhoneNumber(), false);
        }
        TrackUtils.trackEvent(view, 102508);
        try {
          ClickTracker.track(view, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
  }

  // groups the number as 3-4-rest, separated by spaces
  private static String formatPhoneNumber(String phoneNumber) {
    // Example: "12345678901" becomes "123 45678901" after the first replace; then the first 8
    // characters, "123 4567", get a trailing space, giving "123 4567 8901". Input shorter than 3
    // characters is returned unchanged, and if fewer than 8 characters remain after the first
    // step, only one space is added.
    return phoneNumber.replaceFirst("(.{3})", "$1 ").replaceFirst("(.{8})", "$1 ");
  }
}
