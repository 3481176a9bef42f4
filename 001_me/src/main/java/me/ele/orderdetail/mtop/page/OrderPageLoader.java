/*
 * Fetches an order-detail page as a progressive-loading task. doCollect reads the order keys from
 * the incoming DataMap and picks a request type from the task name. It builds the business call
 * through OrderMtopManager and sends it through MtopRequestProcessor, to be parsed as
 * OrderMtopPagePO. Each callback outcome fills one result DataMap and hands it to setResult as a
 * success or a failure.
 */
package me.ele.orderdetail.mtop.page;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Collection;

import me.ele.base.http.mtop.MtopManager;
import me.ele.orderdetail.mtop.common.CheckoutException2;
import me.ele.orderdetail.mtop.fast.OrderMtopManager;
import me.ele.orderdetail.mtop.fast.OrderMtopPagePO;
import me.ele.progressive.DataMap;
import me.ele.progressive.Result2;
import me.ele.progressive.intercept.Interceptor2;
import me.ele.progressive.task.TaskInfo2;
import me.ele.progressive.task.Worker2;
import me.ele.wm.request.MtopRequestProcessor;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class OrderPageLoader extends Worker2 {
  static {
    ReportUtil.addClassCallTime(-2003166838);
  }
  public OrderPageLoader(TaskInfo2 taskInfo) {
    super(taskInfo);
  }

  public OrderPageLoader(TaskInfo2 taskInfo, boolean enabled) {
    super(taskInfo, enabled);
  }

  public OrderPageLoader(TaskInfo2 taskInfo, boolean enabled, Collection<Interceptor2<Worker2>> interceptors) {
    super(taskInfo, enabled, interceptors);
  }

  @Override
  public void doCollect(final DataMap data) {
    // Each key must hold a String; absent or other-typed values become an empty string, e.g. an
    // Integer orderId of 123 is sent as an empty id.
    final String orderId = (data.get("orderId") instanceof String) ? (String) data.get("orderId") : "";
    final String taobaoId = (data.get("taobaoId") instanceof String) ? (String) data.get("taobaoId") : "";
    final String alscOrderId = (data.get("alscOrderId") instanceof String) ? (String) data.get("alscOrderId") : "";
    final String extraStr = (data.get("extraStr") instanceof String) ? (String) data.get("extraStr") : "";
    // Shared by every callback branch: success stores mtopResponse and baseOutDo, while failures
    // store mtopResponse and exception.
    final DataMap result = new DataMap();

    // Task name fast maps to type 1 and slow to type 2; any other name leaves type empty, and the
    // request is still sent.
    String name = this.taskInfo.getName();
    String type = "";
    if ("fast".equals(name)) {
      type = "1";
    } else if ("slow".equals(name)) {
      type = "2";
    }
    // The second argument is always an empty string here; the order keys follow in the order they
    // were read above.
    MtopBusiness business = OrderMtopManager
        .getInstance()
        .buildBusiness(type,"",orderId,taobaoId,alscOrderId,extraStr);

    // Same object as OrderPageLoader.this; it is passed to setResult so the result is tied to this
    // worker.
    final OrderPageLoader loader = this;
    MtopRequestProcessor
        .getInstance()
        .request(business, OrderMtopPagePO.class, new MtopManager.MtopCallback2() {
          @Override
          public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo2) {
            // The base handler runs first, before the result is filled and published.
            super.onSuccess(i, mtopResponse, baseOutDo2);
            result.put("mtopResponse", mtopResponse);
            result.put("baseOutDo", baseOutDo2);
            OrderPageLoader.this.setResult(loader, Result2.success(result));
          }

          @Override
          public void onFailed(int i, MtopResponse mtopResponse) {
            super.onFailed(i, mtopResponse);
            result.put("mtopResponse", mtopResponse);
            // The flag passed to buildCheckoutException is true only in networkError; every other
            // failure kind passes false.
            result.put("exception", CheckoutException2.buildCheckoutException(false, mtopResponse));
            // Failure results still carry the raw mtopResponse next to the built exception.
            OrderPageLoader.this.setResult(loader, Result2.failure(result));
          }

          @Override
          public void networkError(int i, MtopResponse mtopResponse) {
            super.networkError(i, mtopResponse);
            result.put("mtopResponse", mtopResponse);
            // The only branch that passes true.
            result.put("exception", CheckoutException2.buildCheckoutException(true, mtopResponse));
            OrderPageLoader.this.setResult(loader, Result2.failure(result));
          }

          @Override
          public void requestExpired(int i, MtopResponse mtopResponse) {
            super.requestExpired(i, mtopResponse);
            result.put("mtopResponse", mtopResponse);
            result.put("exception", CheckoutException2.buildCheckoutException(false, mtopResponse));
            OrderPageLoader.this.setResult(loader, Result2.failure(result));
          }

          @Override
          public void sessionInvalid(int i, MtopResponse mtopResponse) {
            super.sessionInvalid(i, mtopResponse);
            result.put("mtopResponse", mtopResponse);
            result.put("exception", CheckoutException2.buildCheckoutException(false, mtopResponse));
            OrderPageLoader.this.setResult(loader, Result2.failure(result));
          }

          @Override
          public void antiBrush(int i, MtopResponse mtopResponse) {
            super.antiBrush(i, mtopResponse);
            result.put("mtopResponse", mtopResponse);
            result.put("exception", CheckoutException2.buildCheckoutException(false, mtopResponse));
            OrderPageLoader.this.setResult(loader, Result2.failure(result));
          }

          @Override
          public void apiLocked(int i, MtopResponse mtopResponse) {
            super.apiLocked(i, mtopResponse);
            result.put("mtopResponse", mtopResponse);
            result.put("exception", CheckoutException2.buildCheckoutException(false, mtopResponse));
            OrderPageLoader.this.setResult(loader, Result2.failure(result));
          }

          @Override
          public void apiLockedAndRequestQueued(int i, MtopResponse mtopResponse) {
            super.apiLockedAndRequestQueued(i, mtopResponse);
            result.put("mtopResponse", mtopResponse);
            result.put("exception", CheckoutException2.buildCheckoutException(false, mtopResponse));
            // No branch catches exceptions, so one thrown by the base handler or by
            // buildCheckoutException skips setResult for that outcome.
            OrderPageLoader.this.setResult(loader, Result2.failure(result));
          }
        });
  }

}
