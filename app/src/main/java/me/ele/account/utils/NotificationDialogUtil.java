/*
 * Builds and shows three confirmation dialogs for notification settings through DialogDisplayer
 * and ElemeDialog: turning off notifications or in-app banners, closing notifications, and
 * unsubscribing. Button taps are routed back to the caller through DialogCallback or a
 * ButtonClickListener. The message-setting dialog can be rate-limited to once per day using a
 * timestamp that Hawk keeps across launches. Every method first checks the instant-runtime hook
 * and, when it reports support for its id, forwards the call to $ipChange and skips its own body.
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
import me.ele.design.dialog.ElemeDialog;

public class NotificationDialogUtil {

    /**
     * Instant-runtime hook for the static methods; each anonymous listener below declares its own
     * hook.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * 86,400,000 ms; the gap that must pass before the rate-limited dialog may appear again.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Has a side effect: a false result also stores the current time, so the next call within a
     * day returns true.
     */
    private static boolean isDialogShownRecently() {
        if (AndroidInstantRuntime.support($ipChange, "19165")) {
            return (Boolean) $ipChange.ipc$dispatch("19165", new Object[0]);
        }

        // The default of 0 means a first-ever call sees a gap of the full epoch time and returns
        // false.
        long lastTime = Hawk.get("ac_message_setting_dialog_last_time", 0L);
        long currentTime = System.currentTimeMillis();

        // Strict comparison: with lastTime = 1,000 and currentTime = 86,401,000 the gap equals
        // ONE_DAY_MILLIS, so this returns true and no new time is stored. If the clock has moved
        // backwards the gap is negative, which also returns true.
        if (currentTime - lastTime > ONE_DAY_MILLIS) {
            Hawk.put("ac_message_setting_dialog_last_time", currentTime);
            return false;
        }

        return true;
    }

    /**
     * The flag picks the banner wording or the general wording for title, content and confirm
     * text. With needCheckFrequency false, the dialog always shows and the stored time is neither
     * read nor written.
     */
    public static void showMessageSettingDialog(boolean isAppBannerSetting, boolean needCheckFrequency,
            Context context, DialogCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "19180")) {
            $ipChange.ipc$dispatch("19180", new Object[]{isAppBannerSetting, needCheckFrequency, context, callback});
            return;
        }

        // When suppressed, the callback gets onConfirm exactly as if the user had tapped the
        // positive button, and no dialog appears. The && keeps the stored time untouched unless
        // checking is requested.
        if (needCheckFrequency && isDialogShownRecently()) {
            if (callback != null) {
                callback.onConfirm();
            }
            return;
        }

        String title = isAppBannerSetting ? "是否关闭APP内横幅通知" : "是否关闭消息通知";
        String content = isAppBannerSetting
                ? "关闭后，消息将不再弹出APP内横幅通知，仅在消息中心内展示"
                : "关闭后，不再接收此类系统通知和APP内横幅，未读消息数将以红点展示";
        String confirmText = isAppBannerSetting ? "关闭通知" : "确认关闭";

        // Outside taps do not close the dialog, but it is cancelable. No cancel listener is set
        // here, so closing it that way calls neither callback method.
        DialogDisplayer.showDialog(ElemeDialog.newBuilder(context)
                                  .setTitle((CharSequence) title)
                                  .setContent(content)
                                  .setPositiveText(confirmText)
                                  .setNegativeText("我再想想")
                                  .setPositiveListener(new ElemeDialog.ButtonClickListener() {
                                      private static transient /* synthetic */ IpChange $ipChange;

                                      @Override
                                      public void onClick(ElemeDialog dialog) {
                                          if (AndroidInstantRuntime.support($ipChange, "19236")) {
                                              $ipChange.ipc$dispatch("19236", new Object[]{this, dialog});
                                              return;
                                          }

                                          // A null callback is allowed; the dialog is still
                                          // dismissed.
                                          if (callback != null) {
                                              callback.onConfirm();
                                          }
                                          DialogDisplayer.dismissDialog(dialog);
                                      }
                                  })
                                  .setNegativeListener(new ElemeDialog.ButtonClickListener() {
                                      private static transient /* synthetic */ IpChange $ipChange;

                                      @Override
                                      public void onClick(ElemeDialog dialog) {
                                          if (AndroidInstantRuntime.support($ipChange, "19296")) {
                                              $ipChange.ipc$dispatch("19296", new Object[]{this, dialog});
                                              return;
                                          }

                                          if (callback != null) {
                                              callback.onCancel();
                                          }
                                          DialogDisplayer.dismissDialog(dialog);
                                      }
                                  })
                                  .setCanceledOnTouchOutside(false)
                                  .setCancelable(true)
                                  .setAutoDismiss(true)
                                  .build());
    }

    /**
     * Same callback contract as the message-setting dialog, but with no frequency check. Its
     * content highlights one phrase in colour.
     */
    public static void showCloseNotifyDialog(Context context, DialogCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "19218")) {
            $ipChange.ipc$dispatch("19218", new Object[]{context, callback});
            return;
        }

        SpannableString spannableString = new SpannableString("为了保障您的外卖体验，建议保留订单交易通知");
        String subTextTarget = "订单交易";
        // The target phrase is part of the literal above, so the index is never -1. Both strings
        // must be edited together, or setSpan gets a negative start.
        int startIndex = spannableString.toString().indexOf(subTextTarget);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0DB7FD")), startIndex,
                                startIndex + subTextTarget.length(), 0);

        DialogDisplayer.showDialog(ElemeDialog.newBuilder(context)
                                  .setTitle((CharSequence) "是否关闭通知")
                                  .setContent(spannableString)
                                  .setPositiveText("关闭通知")
                                  .setNegativeText("保留重要通知")
                                  .setPositiveListener(new ElemeDialog.ButtonClickListener() {
                                      private static transient /* synthetic */ IpChange $ipChange;

                                      @Override
                                      public void onClick(ElemeDialog dialog) {
                                          if (AndroidInstantRuntime.support($ipChange, "19263")) {
                                              $ipChange.ipc$dispatch("19263", new Object[]{this, dialog});
                                              return;
                                          }

                                          if (callback != null) {
                                              callback.onConfirm();
                                          }
                                          DialogDisplayer.dismissDialog(dialog);
                                      }
                                  })
                                  .setNegativeListener(new ElemeDialog.ButtonClickListener() {
                                      private static transient /* synthetic */ IpChange $ipChange;

                                      @Override
                                      public void onClick(ElemeDialog dialog) {
                                          if (AndroidInstantRuntime.support($ipChange, "19283")) {
                                              $ipChange.ipc$dispatch("19283", new Object[]{this, dialog});
                                              return;
                                          }

                                          if (callback != null) {
                                              callback.onCancel();
                                          }
                                          DialogDisplayer.dismissDialog(dialog);
                                      }
                                  })
                                  .setCanceledOnTouchOutside(false)
                                  .setCancelable(true)
                                  .setAutoDismiss(true)
                                  .build());
    }

    /**
     * The roles are reversed: the positive button only closes the dialog. The caller's listener
     * runs only for the negative button, which carries the unsubscribe action.
     */
    public static void showUnsubscribeDialog(Context context, ElemeDialog.ButtonClickListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "19210")) {
            $ipChange.ipc$dispatch("19210", new Object[]{context, listener});
            return;
        }

        // The negative button goes through dispatchDialogClick, so a null listener still dismisses
        // the dialog.
        DialogDisplayer.showDialog(ElemeDialog.newBuilder(context)
                                  .setTitle((CharSequence) "确定要取消订阅吗")
                                  .setContent("你将不会再收到来自该订阅的消息")
                                  .setAutoDismiss(true)
                                  .setPositiveText("我再想想")
                                  .setNegativeText("取消订阅")
                                  .setPositiveListener(DialogDisplayer::dismissDialog)
                                  .setNegativeListener(dialog -> dispatchDialogClick(listener, dialog))
                                  .setCanceledOnTouchOutside(false)
                                  .setCancelable(true)
                                  .build());
    }

    /**
     * Calls the listener first and then dismisses, so the listener sees the dialog while it is
     * still open.
     */
    private static void dispatchDialogClick(ElemeDialog.ButtonClickListener listener, ElemeDialog dialog) {
        if (AndroidInstantRuntime.support($ipChange, "19172")) {
            $ipChange.ipc$dispatch("19172", new Object[]{listener, dialog});
            return;
        }

        if (listener != null) {
            listener.onClick(dialog);
        }
        DialogDisplayer.dismissDialog(dialog);
    }

    /**
     * Result of the two-button dialogs. The positive button maps to onConfirm and the negative
     * button to onCancel.
     */
    public interface DialogCallback {
        /**
         * Also called with no dialog shown, when the message-setting dialog is suppressed by the
         * once-per-day check.
         */
        void onConfirm();
        /**
         * Called only from a negative-button tap, never from the frequency check.
         */
        void onCancel();
    }
}
