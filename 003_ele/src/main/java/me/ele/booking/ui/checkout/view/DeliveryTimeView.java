/*
 * Renders the checkout row for delivery time, using state from the inherited checkoutInfo field.
 * The message is chosen in order of precedence: a matching scheduled slot, a "select" prompt for
 * book-only orders, then the base text with an optional expected reach time. The subtitle comes
 * from the delivery tip and can carry a question-mark icon whose click opens the tip's scheme.
 * Tapping the row opens a DeliveryTimeSelectionDialog, but only when the delivery dates are valid.
 * A DeliveryTimeEvent then sends the chosen time to CheckoutManager while a progress indicator is
 * shown.
 */
package me.ele.booking.ui.checkout.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.taobao.atlas.util.StringUtils;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.DeliveryDay;
import me.ele.booking.biz.model.DeliveryTime;
import me.ele.booking.ui.checkout.CheckoutBaseView;
import me.ele.booking.ui.checkout.dialog.DeliveryTimeSelectionDialog;
import me.ele.service.shopping.model.ServerCart;

public class DeliveryTimeView extends CheckoutBaseView {

  /**
   * This dialog is kept between clicks so a second tap does not open another dialog while one is
   * already showing.
   */
  private DeliveryTimeSelectionDialog selectionDialog;

  public DeliveryTimeView(Context context) {
    this(context, null);
  }

  public DeliveryTimeView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DeliveryTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public int getTitleColor() {
    return ResourceUtils.getColor(R.color.black);
  }

  @Override
  public int getTitleTypeFace() {
    return Typeface.BOLD;
  }

  @Override
  public int getMsgTypeFace() {
    return Typeface.BOLD;
  }

  @Override
  public int getMsgColor() {
    return ResourceUtils.getColor(R.color.bk_color_base_view_text_blue);
  }

  @Override
  public CharSequence getTitle() {
    return "送达时间";
  }


  @Override
  public int getMsgSize() {
    return 15;
  }

  @Override
  public boolean isMsgSingleLine() {
    return false;
  }

  @Override
  public CharSequence getMsg() {
    String asapTime = ResourceUtils.getString(R.string.bk_send_asap_reach_time_book_only);
    StringBuilder stringBuilder = new StringBuilder(asapTime);
    String msgStr;
    // When a reach time is present, the expected-reach text is appended to the base string and a
    // tracking event fires; otherwise the base string is used alone.
    if (StringUtils.isNotEmpty(checkoutInfo.getDeliveryReachTime())) {
      stringBuilder.append(ResourceUtils.getString(R.string.bk_expect_reach_time,
        checkoutInfo.getDeliveryReachTime()));

      msgStr = stringBuilder.toString();
      TrackUtils.track(this, 3614, "time", checkoutInfo.getDeliveryReachTime());
    } else {
      msgStr = asapTime;
    }


    String scheduledTime = checkoutInfo.getDeliveryScheduledTime();
    // If there is no scheduled time, book-only orders replace the computed text with the prompt to
    // select a time, and other orders keep it.
    if (TextUtils.isEmpty(scheduledTime)) {
      if (checkoutInfo.isBookOnly()) {
        msgStr = ResourceUtils.getString(R.string.bk_select_delivery_time);
      }
    } else {
      // show the date and moment of the scheduled slot if it is among the offered dates
      if (CollectionUtils.isNotEmpty(checkoutInfo.getDeliveryDates())) {
        // The search stops at the first slot whose delivery time equals the scheduled time. For
        // example, day "D" holding a slot with moment "M" yields "D M" and returns at once,
        // skipping the book-only check below.
        for (DeliveryDay day : checkoutInfo.getDeliveryDates()) {
          for (DeliveryTime time : day.getTimeList()) {
            if (scheduledTime.equals(time.getDeliveryTime())) {
              msgStr = day.getDate() + " " + time.getDeliverMoment();
              return msgStr;
            }
          }
        }
      }
      // This is reached only when the scheduled time matched no offered slot. Book-only orders
      // then show the select prompt; other orders fall back to the base or reach-time text.
      if (checkoutInfo.isBookOnly()) {
        msgStr = ResourceUtils.getString(R.string.bk_select_delivery_time);
      }
    }
    return msgStr;
  }

  @Override
  public boolean isArrowShown() {
    // The arrow uses the same validity check as the click listener, so it appears only when a tap
    // can open the dialog.
    return checkoutInfo.isDeliveryDatesValid();
  }

  @Override
  public boolean isActionEnabled() {
    return true;
  }

  @Override
  public boolean isContentVisible() {
    return true;
  }

  @Override
  public CharSequence getSubTitle() {
    ServerCart.DeliveryTip deliveryTip = checkoutInfo.getDeliveryTip();
    return deliveryTip != null ? buildSubTitle(deliveryTip) : null;
  }

  /**
   * The tip content is coloured across its whole length, using the tip's own colour when given and
   * a grey resource otherwise. When a scheme exists, three spaces are appended and covered by the
   * question-mark image. For content of length 10, that image spans offsets 10 to 13.
   */
  public CharSequence buildSubTitle(ServerCart.DeliveryTip deliveryTip) {
    SpannableStringBuilder ssb = new SpannableStringBuilder();
    ssb.append(deliveryTip.getContent());
    ssb.setSpan(new ForegroundColorSpan(
      StringUtils2.isNotEmpty(deliveryTip.getColor()) ? ColorUtils.parseColor(deliveryTip.getColor()) : ResourceUtils.getColor(R.color.color_999)),
      0, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    if (StringUtils2.isNotEmpty(deliveryTip.getScheme())) {
      ssb.append("   ");
      Drawable drawable = ResourceUtils.getDrawable(R.drawable.bk_icon_question_mark_regular);
      // An ImageSpan draws its drawable within the drawable's bounds, so setting them to the
      // intrinsic size is what gives the icon a visible size.
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      ImageSpan span = new ImageSpan(drawable);
      ssb.setSpan(span, ssb.length() - 3, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    return ssb;
  }

  @Override
  public OnClickListener getSubTitleOnClickListener() {
    return new OnClickListener() {
      @Override
      public void onClick(View view) {
        // The tip is read again at click time, so the link follows the current checkoutInfo rather
        // than the one present when the subtitle was built.
        ServerCart.DeliveryTip deliveryTip = checkoutInfo.getDeliveryTip();
        if (deliveryTip != null && StringUtils.isNotEmpty(deliveryTip.getScheme())) {
          UrlRouter3.open(getContext(), deliveryTip.getScheme());
          TrackUtils.track(DeliveryTimeView.this, 2581);
        }
        try {
          ClickTracker.trackClick(view, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
  }

  @Override
  public OnClickListener getOnClickListener() {
    return new OnClickListener() {
      @Override
      public void onClick(View view) {
        List<DeliveryDay> deliveryDates = checkoutInfo.getDeliveryDates();
        if (checkoutInfo.isDeliveryDatesValid()) {
          TrackUtils.track(DeliveryTimeView.this, 210, "restaurant_id", checkoutInfo.getShopId());
          // A new dialog is built only when none exists or the previous one has closed. It is
          // seeded with the current scheduled time, so the existing choice can be shown.
          if (selectionDialog == null || !selectionDialog.isShowing()) {
            selectionDialog = new DeliveryTimeSelectionDialog(getContext(), checkoutInfo.getShopId());
            selectionDialog.bindData(checkoutInfo.getDeliveryScheduledTime(), deliveryDates,
              checkoutInfo.isBookOnly());
            selectionDialog.show();
          }
        }
        try {
          ClickTracker.trackClick(view, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
  }

  /**
   * Carries the chosen delivery time to onEvent, which reads the private field directly, as the
   * enclosing class is allowed to.
   */
  public static class DeliveryTimeEvent {
    private String time;

    public DeliveryTimeEvent(String time) {
      this.time = time;
    }
  }

  public void onEvent(DeliveryTimeEvent event) {
    // The shop id here comes from the CheckoutManager singleton's checkout info, not from this
    // view's checkoutInfo field.
    TrackUtils.track(this, 211, "restaurant_id", CheckoutManager.getInstance().getCheckoutInfo().getShopId());
    Activity activity = ActivityUtils.getActivity(getContext());
    // onCheckoutReady is left empty, so nothing in this view reacts directly when the new time has
    // been applied.
    CheckoutManager.CheckoutCallback ckCallback = new CheckoutManager.CheckoutCallback(activity) {
      @Override
      public void onCheckoutReady(CheckoutInfo checkoutInfo) {
      }
    };
    ckCallback.attach(activity)
      .showProgress("正在设置...", false);
    // If the manager reports that checkout data is required, the hosting activity is finished.
    try {
      CheckoutManager.getInstance().setDeliverTime(event.time, ckCallback);
    } catch (CheckoutRequiredException e) {
      e.printStackTrace();
      activity.finish();
    }
  }
}
