/*
 * Succeeds right away and shows the "toast" text half a second later, so the result is emitted
 * before the message appears.
 */
package me.ele.lxaas.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.MainHandler2;
import me.ele.lxaas.log.Logger2;
import me.ele.lxaas.model.ServiceInfo;
import me.ele.lxaas.plugin.BaseAction2;
import me.ele.naivetoast.NaiveToast;

/**
 * Toast提示
 */
public class ToastAction extends BaseAction2 {

  public static final String NAME = "toast";

  @Override
  public void execute(String actionName, JSONObject params) {
    String toast = params.getString("toast");
    if (!TextUtils.isEmpty(toast)) {
      // Empty or missing text skips the toast but not the success.
      MainHandler2.HANDLER.postDelayed(() -> showToast(toast), 500L);
    }
    succeed(new ServiceInfo(null));
    Logger2.reportActionParam(true, this, "");
  }

  /**
   * getContext is only read when the delayed task runs.
   */
  private void showToast(String msg) {
    NaiveToast.showText(getContext(), msg);
  }

  @Override
  public String getName() {
    return NAME;
  }

}
