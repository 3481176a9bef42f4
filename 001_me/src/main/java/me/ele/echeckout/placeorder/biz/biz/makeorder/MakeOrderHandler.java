/*
 * Handles the makeOrder UI event. It drops repeated taps, passes the submission through a
 * MakeOrderInterceptor, and then submits through the presenter's submitter. When the submit
 * succeeds, the response's data object goes back to the event's ActionResultCallback.
 */
package me.ele.echeckout.placeorder.biz.biz.makeorder;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.mist.action.ActionResultCallback;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.presenter.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.base.AbstractAlscPresenterBiz;
import me.ele.echeckout.ultronage.base.CheckoutCallback;

public class MakeOrderHandler extends AbstractAlscPresenterBiz {

  private static final String TAG = "MakeOrderEventHandler";
  public static final String MAKE_ORDER_ACTION = "makeOrder";

  @NonNull
  private MakeOrderInterceptor dispatcher;

  public MakeOrderHandler(@NonNull PlaceOrderApi presenter,
      @NonNull MakeOrderInterceptor dispatcher) {
    super(presenter);
    this.dispatcher = dispatcher;
  }

  /**
   * Static, so the 800 ms window is shared by every handler instance rather than kept per handler.
   */
  private static long lastClickTime;

  @Override
  protected void handle(EventDispatcher2.EventHost o, View view, String action, BaseModel2 model,
      JSONObject params, @NonNull ActionResultCallback callback) {
    long time = System.currentTimeMillis();
    // 800ms内的重复点击不再下单
    if (time - lastClickTime < 800L) {
      return;
    }
    // Example: with the last accepted tap at 300 ms, a tap at 1000 ms is ignored (700 < 800) and
    // one at 1800 ms is accepted. Ignored taps never move the window.
    lastClickTime = System.currentTimeMillis();
    // submitOrder runs only if the interceptor invokes this lambda.
    dispatcher.intercept(() -> submitOrder(callback));
  }

  private void submitOrder(ActionResultCallback callback) {
    getPresenter2().getSubmiter().submit(new CheckoutCallback() {
      @Override
      public void onMtopSuccess(JSONObject response, long timeUsed) {
        super.onMtopSuccess(response, timeUsed);
        // A null response leaves the callback uncalled; a response without data passes null to it.
        if (response != null) {
          JSONObject jsonObject = response.getJSONObject("data");
          if (callback != null) {
            callback.onResult(jsonObject);
          }
        }
      }
    });
  }

  /**
   * Changes the shared throttle window for all instances; for example, 0 lets the next tap through
   * at once.
   */
  public void setLastClickTime(long lastClickTime2) {
    lastClickTime = lastClickTime2;
  }

  @Override
  protected String getEventName() {
    return MAKE_ORDER_ACTION;
  }
}
