/*
 * Requests a prize popup for the external-link landing scene through a deep link, then on a later
 * call asks that same popup to show. One shared instance holds the popup id and two flags: the
 * first requestPop after reset sends the request on a background task, and later calls try to show
 * it at most once per reset, once an id exists.
 */
package me.ele.warlock.extlink.app.v2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.task.Coordinator;
import com.taobao.orange.util.MD5Util;

import java.net.URLEncoder;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.BaseApplication;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.service.account.AccountFacade;
import me.ele.warlock.extlink.util.ParamMap;
import me.ele.warlock.extlink.util.ExtlinkGuideConfig;

public class PrizePopHelper {

  private static final PrizePopHelper instance = new PrizePopHelper();

  public static PrizePopHelper getInstance() {
    return instance;
  }

  private String popId;

  private AtomicBoolean requesting = new AtomicBoolean();

  private AtomicBoolean popShown = new AtomicBoolean();

  private AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);

  private PrizePopHelper() {
  }

  public void requestPop(ParamMap params, boolean popPre) {
    if (!ExtlinkGuideConfig.getInstance().isPopup()) {
      return;
    }
    // Only the caller that flips the flag launches the request; concurrent or later callers go to
    // showPopResult instead.
    if (requesting.compareAndSet(false, true)) {
      Coordinator.execute(() -> this.openPopRequest(params, popPre), 23);
    } else {
      showPopResult();
    }
  }

  private void openPopRequest(ParamMap params, boolean popPre) {
    params.put("sceneCode", "extlink_landing_floating");
    JSONObject object = new JSONObject();
    object.put("api", "mtop.ele.alsc.growth.whale.MarketService.prizeQuery");
    object.put("v", "1.0");
    object.put("method", "GET");
    object.put("bizName", "shopping");
    object.put("useWua", true);
    AccountFacade account = accountService;
    // True only when an account service exists and the user is logged in.
    object.put("needEcode", (account != null) && account.isLogin());
    object.put("data", params);
    // A fresh hash of a random UUID links the later show request to this popup.
    popId = MD5Util.md5(UUID.randomUUID().toString());
    // The JSON is URL-encoded so its quotes and ampersands stay inside the data parameter.
    String url = "eleme://poprequest?type=mtop&scene=extlink_landing_floating&popPre=" + popPre + "&id=" + popId + "&cancelable=false&canceledOnTouchOutside=false&data=" + URLEncoder.encode(object.toJSONString());
    SchemeDispatcher.dispatchUrl(BaseApplication.get(), url);
  }

  private void showPopResult() {
    if (!ExtlinkGuideConfig.getInstance().isPopup()) {
      return;
    }
    // The flag is set even when popId is still empty, so an early call uses up the single show
    // until reset.
    if (popShown.compareAndSet(false, true) && !TextUtils.isEmpty(popId)) {
      String url = "eleme://poprequest?popPreShow=true&id=" + popId;
      SchemeDispatcher.dispatchUrl(BaseApplication.get(), url);
    }
  }

  public void reset() {
    requesting.set(false);
    popShown.set(false);
  }

}
