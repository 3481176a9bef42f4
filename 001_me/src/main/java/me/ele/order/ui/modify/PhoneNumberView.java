/*
 * Phone-number row that shows the contact number split into digit groups, opens the phone editor
 * when the order allows changes, and otherwise shows the order's reason as a toast.
 * getCurrentPhoneNumber picks a non-empty cached number first, then the order's number, else an
 * empty string. Both the displayed text and the editor launch use that value. The row appears only
 * when the order carries a phone status, and each click also sends tracking events with the order
 * and user ids.
 */
package me.ele.order.ui.modify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.utils.ClickTracker;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.utils.OrderActivityLauncher;
import me.ele.service.account.AccountService;

public class PhoneNumberView extends OrderInfoBaseView {
  @Inject
  protected AccountService userService;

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
  public String getMsg() {
    // An empty current number returns an empty message and skips formatting.
    String phoneNumber = getCurrentPhoneNumber();
    if (StringUtils.isNotEmpty(phoneNumber)) {
      return phoneFormat(phoneNumber);
    } else {
      return "";
    }
  }

  public String getCurrentPhoneNumber(){
    if (modifyOrderCacheInfo != null && StringUtils.isNotEmpty(modifyOrderCacheInfo.getPhoneNumber())) {
      return modifyOrderCacheInfo.getPhoneNumber();
    } else if (StringUtils.isNotEmpty(modifyOrderInfo.getPhoneNumber())) {
      return modifyOrderInfo.getPhoneNumber();
    } else {
      return "";
    }
  }

  @Override
  public int getMsgColor() {
    return ResourceUtils.getColor(R.color.color_6);
  }

  @Override
  public boolean isArrowVisible() {
    return modifyOrderInfo.isPhoneNumberSupportModify();
  }

  @Override
  public boolean isItemEnabled() {
    // Uses the same null check as isItemVisible, so a row without a phone status is both hidden
    // and disabled.
    return modifyOrderInfo.getPhoneStatus() != null;
  }

  @Override
  public boolean isItemVisible() {
    // Needs a phone status first, then follows the remark row's rule: the row is hidden only when
    // the remote switch is on and the order marks the phone as hideable.
    return modifyOrderInfo.getPhoneStatus() != null && (!isHiddle() || !modifyOrderInfo.isPhoneSupportHiddle());
  }

  @Override
  public OnClickListener getOnClickListener() {
    return new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (modifyOrderInfo.isPhoneNumberSupportModify()) {
          // Passes both the current number, which may be a cached edit, and the order's own
          // number, so the editor gets the value on screen and the stored one.
          OrderActivityLauncher.startModifyPhone(getContext(), orderId, getCurrentPhoneNumber(), false,
              modifyOrderInfo.getPhoneNumber(),isCommit);
        } else {
          if (StringUtils.isNotEmpty(modifyOrderInfo.getPhoneNumberAlterText())) {
            NaiveToast.makeText(getContext(), modifyOrderInfo.getPhoneNumberAlterText(), 1500).show();

            // The exposure event is sent only in commit style.
            if (isCommit) {
              Map<String, String> map = new HashMap<>();
              map.put("order_id", orderId);
              map.put("user_id", userService.getUserId());
              map.put("title", modifyOrderInfo.getPhoneNumberAlterText());
              UTTrackerUtil.trackExpo("correctnumber", map, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                  return "correctnumber";
                }

                @Override
                public String getSpmd() {
                  return "1";
                }

              });
            }
          }
        }
        // This runs after both branches, so every click is tracked even when only a toast was
        // shown or nothing happened.
        ClickTracker.track(v, 102508);
        UTTrackerUtil.trackClick("button-amendphone", new UTTrackerUtil.SpmProvider() {
          @Override
          public String getSpmc() {
            return "amendphone";
          }

          @Override
          public String getSpmd() {
            return "1";
          }
        });
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("user_id", userService.getUserId());
        UTTrackerUtil.trackClick("phonecorrect", map, new UTTrackerUtil.SpmProvider() {
          @Override
          public String getSpmc() {
            return "phonecorrect";
          }

          @Override
          public String getSpmd() {
            return "1";
          }
        });
      }
    };
  }

  // Inserts a space after the 3rd and the 7th digit
  private static String phoneFormat(String str) {
    // Example: 13812345678 becomes 138 12345678 after the first replace, then a space goes after
    // the first eight characters, counting that space, giving 138 1234 5678. Input shorter than
    // three characters is returned unchanged, and input of three to six characters gets only the
    // first space.
    return str.replaceFirst("(.{3})", "$1 ")
        .replaceFirst("(.{8})", "$1 ");
  }

  @Override
  public String getSubMsg() {
    return "";
  }

  @Override
  public String getTitle() {
    return "收餐电话";
  }
}
