/*
 * Turns a local broadcast from an exchange popup into a coupon exchange request, and reports the
 * outcome as a coupon selection event. init builds the loading dialog and registers resultReceiver
 * for the exchange action, and destroy unregisters it, so the two calls must be paired. The
 * receiver takes the exchange parameters, group code and success action out of a TemplateObject
 * and hands them to exchange. exchange parses an ExchangeRule and calls ExchangeApi. A reply
 * carrying a coupon id posts a CouponSelectEvent on the event bus, and any other reply goes into
 * the failure path.
 */
package me.ele.ebatchorder.biz.customized.newretail.exchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.EventBusManager;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.design.loading.LoadingDialog2;
import me.ele.ebatchorder.bean.CouponResult;
import me.ele.ebatchorder.bean.ExchangeRule;
import me.ele.ebatchorder.biz.customized.newretail.event2.CouponSelectEvent;
import me.ele.ebatchorder.biz.customized.newretail.popup.NRPopupHelper;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.echeckout.util2.LogUtils2;
import me.ele.echeckout.placeorder.biz.network.PlaceOrderLog;

public class ExchangePopupBiz {
  private static final String TAG = "NRExchangePopupBiz";
  private static final String EXCHANGE_POPUP_ACTION = "EventExchangePopupNR";
  private static final String RED_PACKET_REFRESH_ACTION = "redPacketRefresh";

  @NonNull
  Context context;
  /**
   * Supplies the dialog container name that becomes the owner key of the posted event.
   */
  @NonNull
  NRPopupHelper popupManager;
  ExchangeApi exchangeApi;

  /**
   * Created in init; exchange checks it for null, so a call to exchange before init runs without a
   * loading indicator.
   */
  LoadingDialog2 loadingDialog;

  public ExchangePopupBiz(@NonNull Context context, @NonNull NRPopupHelper popupManager) {
    this.context = context;
    this.popupManager = popupManager;
    exchangeApi = new ExchangeApi();
  }

  public void init() {
    LogUtils2.i(TAG, "init context=" + context);
    loadingDialog = LoadingDialog2.builder(context)
        .setMessage("")
        .build();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(EXCHANGE_POPUP_ACTION);//兑换弹层
    LocalBroadcastManager.getInstance(context).registerReceiver(resultReceiver, intentFilter);
  }

  public void destroy() {
    LogUtils2.i(TAG, "destroy");
    LocalBroadcastManager.getInstance(context).unregisterReceiver(resultReceiver);
    EventBusManager.getDefault().unregister(this);
  }

  /**
   * Only intents that carry a TemplateObject under "params", with a non-empty exchange params
   * string and group code, reach exchange; every other intent is logged and dropped.
   */
  private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      LogUtils2.i(TAG, "onReceive intent=" + intent);
      if (intent != null && intent.getAction() != null) {
        Object params = intent.getSerializableExtra("params");
        LogUtils2.i(TAG, "onReceive params=" + params);
        if (params instanceof TemplateObject) {
          TemplateObject obj = (TemplateObject) params;
          // Both values are read through toString, so the template object must contain these keys.
          String exchangeParams = obj.getValueAt("exchangeParams").toString();
          String matchGroupCode = obj.getValueAt("matchGroupCode").toString();
          // The default is 2, which leaves the popup collapsed after success; only the value 1
          // expands it.
          int exchangeSuccessAction = 2;
          if (obj.containsKey("exchangeSuccessAction")){
            try {
              // If the stored value is not an Integer, the cast throws before the assignment, so
              // the default 2 stays and only an error is logged.
              exchangeSuccessAction = (Integer) obj.getValueAt("exchangeSuccessAction");
              LogUtils2.i(TAG, "onReceive exchangeSuccessAction=" + exchangeSuccessAction);
            } catch (Exception e) {
              LogUtils2.e2(TAG, "exchangeSuccessAction format error e="+e);
            }
          }
          LogUtils2.i(TAG, "onReceive exchangeParams=" + exchangeParams + " matchGroupCode="
              + matchGroupCode + " intentAction="+intent.getAction());

          if (StringUtils2.isEmpty(exchangeParams) || StringUtils2.isEmpty(matchGroupCode)) {
            return;
          }

          exchange(exchangeParams, matchGroupCode, exchangeSuccessAction);
        }
      }
    }
  };

  /**
   * May also be called directly. matchGroupCode and exchangeSuccessAction are not sent in the
   * request; they are only copied into the success event.
   */
  public void exchange(String exchangeParams, String matchGroupCode, int exchangeSuccessAction) {
    LogUtils2.infoTracked(TAG, "exchangePopupNR exchangeParams=" + exchangeParams
        + " matchGroupCode=" + matchGroupCode + " exchangeSuccessAction="+exchangeSuccessAction);

    // A parse failure returns here before the dialog is shown, so nothing needs dismissing.
    ExchangeRule exchangeRule = JsonUtils2.parseObjectAs(exchangeParams, ExchangeRule.class);
    if (exchangeRule == null) {
      LogUtils2.errorTracked(TAG, "exchangePopupNR exchangePopupNRParams error");
      return;
    }
    if (loadingDialog != null) {
      loadingDialog.show();
    }
    exchangeApi.requestExchange(exchangeRule, new GatewayCallback<JSONObject>() {
      @Override
      public void onSuccess(Call2 call, int status, JSONObject jsonObject) {
        LogUtils2.i(TAG, "exchangePopupNR onSuccess jsonObject="+JsonUtils2.toJsonString(jsonObject, ""));
        DialogDisplayer.dismissDialog(loadingDialog);
        CouponResult couponResult = JsonUtils2.toJavaObject(jsonObject, CouponResult.class);
        if (couponResult != null) {
          // A non-empty coupon id is the only sign of success; a non-null result without an id
          // falls through to the failure handling below.
          String id = JsonUtils2.getString(couponResult.getCoupon(), "id");
          if (StringUtils2.isNotEmpty(id)) {
            PlaceOrderLog.showToast("兑换成功");
            String ownerComponentKey = popupManager.getDialogContainerName();
            LogUtils2.i(TAG, "exchangePopupNR onSuccess owerComponentKey=" + ownerComponentKey);
            CouponSelectEvent couponSelectEvent = new CouponSelectEvent(ownerComponentKey);
            couponSelectEvent.setCheckState(0);
            couponSelectEvent.setGroupId(matchGroupCode);
            couponSelectEvent.setExchangeCouponId(id);
            //兑换成功后，如果需要拉起弹层，发 actionType 为 "4" 的事件，否则为 "3"
            if (1 == exchangeSuccessAction) {
              couponSelectEvent.setExpand(true);
              couponSelectEvent.setActionType("4");
            } else {
              couponSelectEvent.setExpand(false);
              couponSelectEvent.setActionType("3");
            }
            // Posted only after owner key, group id, coupon id, expand flag and action type are
            // all set.
            EventBusManager.getDefault().post(couponSelectEvent);

            return;
          }
        }
        // Sends replies that are not successes through the same failure handler, so the user sees
        // the failure toast. The exception carries the header message when one is present, or a
        // generic fallback text otherwise.
        onFailure(BusinessException.bizException(789, "CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR",
            couponResult != null && couponResult.getHeader() != null && StringUtils2.isNotEmpty(couponResult.getHeader().getMessage()) ?
                couponResult.getHeader().getMessage() : "哪里出错了"));
      }

      @Override
      public void onFailure(BusinessException e) {
        LogUtils2.errorTracked(TAG, "exchangePopupNR onFailure e=" + e);
        PlaceOrderLog.showToast("兑换失败");
        DialogDisplayer.dismissDialog(loadingDialog);
      }

      @Override
      public void onFinish(Call2 call) {
        // The dialog is dismissed on the success, failure and finish paths alike, so the indicator
        // closes whichever of these callbacks run.
        DialogDisplayer.dismissDialog(loadingDialog);
      }
    });
  }
}
