/*
 * Shows and hides a cancelable LoadingDialog for the context given at construction, hiding the
 * soft keyboard before each show.
 */
package me.ele.account.utils;

import android.app.Activity;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.SoftKeyboardHelper;

public class LoadingDialogUtil {

  private static transient IpChange $ipChange;

  Context context;
  private LoadingDialog dialog;

  public LoadingDialogUtil(Context context) {
    this.context = context;
  }

  /**
   * 显示加载弹窗，点击系统back键可退出
   *
   * @param message 显示内容，可为null
   */
  public void show(String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "52759")) {
      ipChange.ipc$dispatch("52759", new Object[] { this, message });
      return;
    }

    if (context == null) {
      return;
    }
    // A dialog is only built for an Activity context, and each such call replaces the field, so
    // dismiss closes just the most recent dialog; with any other context dialog stays null and
    // show does nothing.
    if (context instanceof Activity) {
      dialog = new LoadingDialog((Activity) context);
      dialog.setCancelable(true);
    }

    if (dialog != null) {
      SoftKeyboardHelper.hideKeyboardForActivity(context);
      dialog.showMessage(message);
    }
  }

  public void dismiss() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "52757")) {
      ipChange.ipc$dispatch("52757", new Object[] { this });
      return;
    }

    // Does nothing if show never created a dialog.
    if (dialog != null) {
      dialog.dismiss();
    }
  }
}
