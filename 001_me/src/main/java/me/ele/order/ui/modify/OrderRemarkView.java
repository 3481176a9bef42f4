/*
 * Order-remark row that shows the remark text, opens the remark editor when the order allows
 * changes, and otherwise shows the order's reason as a toast. The message text and its color
 * follow the same three-step priority: a non-empty cached remark, then the order's remark, then a
 * fixed hint in a faded color. Every click sends the same two click events with the order and user
 * ids, whether or not editing was allowed.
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

public class OrderRemarkView extends OrderInfoBaseView {

  /**
   * Supplies the user id for the tracking maps and is read on each click.
   */
  @Inject
  protected AccountService userService;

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
  public String getMsg() {
    if (modifyOrderCacheInfo != null && StringUtils.isNotEmpty(modifyOrderCacheInfo.getRemarks())){
      return modifyOrderCacheInfo.getRemarks();
    }else if (StringUtils.isNotEmpty(modifyOrderInfo.getRemarks())) {
      return modifyOrderInfo.getRemarks();
    } else {
      return "口味偏好/餐具份数/配送要求";
    }
  }

  /**
   * These branches mirror getMsg, so real remark text uses color_6 and only the hint gets the
   * faded color; a change to the order of checks in one method must be made in the other.
   */
  @Override
  public int getMsgColor() {

    if (modifyOrderCacheInfo != null && StringUtils.isNotEmpty(modifyOrderCacheInfo.getRemarks())){
      return ResourceUtils.getColor(R.color.color_6);
    }else if (StringUtils.isNotEmpty(modifyOrderInfo.getRemarks())) {
      return ResourceUtils.getColor(R.color.color_6);
    } else {
      return ResourceUtils.getColor(R.color.od_color_black_transparent);
    }
  }

  @Override
  public boolean isArrowVisible() {
    return modifyOrderInfo.isRemarksSupportModify();
  }

  @Override
  public boolean isItemVisible() {
    // The row is hidden only when the remote switch is on and the order also marks remarks as
    // hideable; with the switch on and that flag false, the row still shows.
    return !isHiddle() || !modifyOrderInfo.isRemarksSupportHiddle();
  }

  @Override
  public boolean isSingleLine() {
    // Editable remarks may wrap over several lines, and read-only ones are cut to one line.
    return !modifyOrderInfo.isRemarksSupportModify();
  }

  @Override
  public OnClickListener getOnClickListener() {
    return new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (modifyOrderInfo.isRemarksSupportModify()) {
          // Passes the order's remark status and the commit style on to the editor screen.
          OrderActivityLauncher.startModifyRemark(getContext(), orderId, modifyOrderInfo.getRemarkStatus(),isCommit);
        } else {
          // With no alter text the click shows nothing, but the tracking below still runs.
          if (StringUtils.isNotEmpty(modifyOrderInfo.getRemarkAlterText())) {
            NaiveToast.makeText(getContext(), modifyOrderInfo.getRemarkAlterText(), 1500).show();
            // The exposure event is sent only in commit style.
            if (isCommit) {
              Map<String, String> map = new HashMap<>();
              map.put("order_id", orderId);
              map.put("user_id", userService.getUserId());
              map.put("title", modifyOrderInfo.getRemarkAlterText());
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
        // This runs after both branches, so each click is tracked whether it opened the editor,
        // showed a toast or did nothing.
        ClickTracker.track(v, 102509);
        UTTrackerUtil.trackClick("button-amendremarks", new UTTrackerUtil.SpmProvider() {
          @Override
          public String getSpmc() {
            return "amendremarks";
          }

          @Override
          public String getSpmd() {
            return "1";
          }
        });
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("user_id", userService.getUserId());
        UTTrackerUtil.trackClick("remarkscorrect", map, new UTTrackerUtil.SpmProvider() {
          @Override
          public String getSpmc() {
            return "remarkscorrect";
          }

          @Override
          public String getSpmd() {
            return "1";
          }
        });
      }
    };
  }

  @Override
  public String getSubMsg() {
    return "";
  }

  @Override
  public String getTitle() {
    return "订单备注";
  }

  @Override
  public boolean isItemEnabled() {
    return true;
  }
}
