/*
 * Builds confirmation dialogs for turning off notifications and for cancelling a subscription,
 * each shown through DialogDisplayer as non-cancelable, auto-dismissing and with a close icon. The
 * two notification dialogs report the choice through DialogListener, calling onClose for the
 * closing button and onKeep for the keeping one, then dismissing the dialog.
 * showCloseNotificationDialog can be limited to once per 24 hours using a timestamp kept in Hawk,
 * and a dialog skipped that way is reported as a close.
 */
package me.ele.account.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import me.ele.base.utils.DialogDisplayer;
import me.ele.design.dialog.DesignDialog;

/**
 * description: 通知设置的二次确认弹窗
 */
public class NotificationDialogs {

  private static transient IpChange $ipChange;
  /**
   * 24 * 60 * 60 * 1000 is 86,400,000, computed in int (it fits) and widened to long.
   */
  private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

  /**
   * Reads the stored time (0 when absent); if more than 24 hours have passed it stores now and
   * returns false so the caller shows the dialog, otherwise true. Example: stored t, called at
   * t+25h returns false and stores t+25h; a call at t+26h then returns true. The window is a
   * rolling 24 hours, not a calendar day, and the time is stored before the dialog actually
   * appears.
   */
  private static boolean wasShownToday() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "52794")) {
      return (Boolean) ipChange.ipc$dispatch("52794", new Object[0]);
    }

    long lastTime = Hawk.get("ac_message_setting_dialog_last_time", 0L);
    long now = System.currentTimeMillis();
    if (now - lastTime > ONE_DAY_MILLIS) {
      Hawk.put("ac_message_setting_dialog_last_time", now);
      return false;
    }
    return true;
  }

  /**
   * @param isAppBanner 是否关闭APP内横幅通知
   * @param onceDaily   是否一天弹窗一次
   * @param listener    回调
   */
  public static void showCloseNotificationDialog(boolean isAppBanner, boolean onceDaily, Context context, DialogListener listener) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "52804")) {
      ipChange.ipc$dispatch("52804", new Object[] { isAppBanner, onceDaily, context, listener });
      return;
    }

    // With onceDaily set and a dialog already within the window, the listener gets onClose at
    // once, as if the user had confirmed, and no dialog is shown.
    if (onceDaily) {
      if (wasShownToday()) {
        if (listener != null) {
          listener.onClose();
        }
        return;
      }
    }
    // isAppBanner picks between two sets of wording, one for in-app banners only and one for
    // message notifications in general, for the title, message and positive button.
    String title = isAppBanner ? "是否关闭APP内横幅通知" : "是否关闭消息通知";
    String content = isAppBanner ? "关闭后，消息将不再弹出APP内横幅通知，仅在消息中心内展示" : "关闭后，不再接收此类系统通知和APP内横幅，未读消息数将以红点展示";
    String ok = isAppBanner ? "关闭通知" : "确认关闭";
    DialogDisplayer.showDialog(
      DesignDialog.builder(context)
        .title(title)
        .message(content)
        .positiveText(ok)
        .negativeText("我再想想")
        .onPositive(new DesignDialog.OnButtonClickListener() {
          @Override
          public void onClick(DesignDialog dialog) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "52752")) {
              ipChange.ipc$dispatch("52752", new Object[] { this, dialog });
              return;
            }

            if (listener != null) {
              listener.onClose();
            }
            // The listener runs before dismissal, so it still sees the dialog open.
            DialogDisplayer.dismissDialog(dialog);
          }
        })
        .onNegative(new DesignDialog.OnButtonClickListener() {
          @Override
          public void onClick(DesignDialog dialog) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "52766")) {
              ipChange.ipc$dispatch("52766", new Object[] { this, dialog });
              return;
            }

            if (listener != null) {
              listener.onKeep();
            }
            DialogDisplayer.dismissDialog(dialog);
          }
        })
        .cancelable(false).autoDismiss(true).showCloseIcon(true).build()
    );
  }

  public static void showOrderNotificationDialog(Context ctx, DialogListener listener) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "52824")) {
      ipChange.ipc$dispatch("52824", new Object[] { ctx, listener });
      return;
    }

    // Highlights the four characters 订单交易 inside the message; start comes from indexOf on the same
    // literal, and start + 4 covers exactly that phrase, so both strings must change together.
    SpannableString spannableString = new SpannableString("为了保障您的外卖体验，建议保留订单交易通知");
    int start = "为了保障您的外卖体验，建议保留订单交易通知".indexOf("订单交易");
    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6200")),
      start, start + 4, 0);
    DialogDisplayer.showDialog(DesignDialog.builder(ctx)
      .title("是否关闭通知")
      .message(spannableString)
      .positiveText("关闭通知")
      .negativeText("保留重要通知")
      .onPositive(new DesignDialog.OnButtonClickListener() {
        @Override
        public void onClick(DesignDialog dialog) {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "52699")) {
            ipChange.ipc$dispatch("52699", new Object[] { this, dialog });
            return;
          }

          if (listener != null) {
            listener.onClose();
          }
          DialogDisplayer.dismissDialog(dialog);
        }
      })
      .onNegative(new DesignDialog.OnButtonClickListener() {
        @Override
        public void onClick(DesignDialog dialog) {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "52707")) {
            ipChange.ipc$dispatch("52707", new Object[] { this, dialog });
            return;
          }

          if (listener != null) {
            listener.onKeep();
          }
          DialogDisplayer.dismissDialog(dialog);
        }
      })
      .cancelable(false).autoDismiss(true).showCloseIcon(true).build()
    );
  }

  /**
   * The buttons are reversed compared with the dialogs above: positive keeps the subscription and
   * only closes the dialog, while negative cancels and goes through onDialogClick to the caller's
   * listener.
   */
  public static void showCancelSubscriptionDialog(Context context, DesignDialog.OnButtonClickListener listener) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "52819")) {
      ipChange.ipc$dispatch("52819", new Object[] { context, listener });
      return;
    }

    DialogDisplayer.showDialog(
      DesignDialog.builder(context)
        .title("确定要取消订阅吗")
        .message("你将不会再收到来自该订阅的消息")
        .showCloseIcon(true)
        .positiveText("我再想想")
        .negativeText("取消订阅")
        .onPositive(DialogDisplayer::dismissDialog)
        .onNegative(dialog -> onDialogClick(listener, dialog))
        .cancelable(false).autoDismiss(true)
        .build()
    );
  }

  /**
   * Hands the dialog to the listener, if any, then dismisses it, so the listener runs while the
   * dialog is still showing.
   */
  private static void onDialogClick(DesignDialog.OnButtonClickListener listener, DesignDialog dialog) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "52801")) {
      ipChange.ipc$dispatch("52801", new Object[] { listener, dialog });
      return;
    }

    if (listener != null) {
      listener.onClick(dialog);
    }
    DialogDisplayer.dismissDialog(dialog);
  }

  /**
   * onClose means notifications should be turned off, either by the user's choice or because a
   * once-daily dialog was skipped; onKeep means the user chose to keep them.
   */
  public interface DialogListener {
    void onClose();

    void onKeep();
  }
}
