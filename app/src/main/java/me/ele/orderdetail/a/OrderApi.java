package me.ele.orderdetail.a;

import java.util.Map;

import me.ele.http.callback.DefaultResultCallback;
import me.ele.j.reflect.ModuleMarker;
import me.ele.orderdetail.model.ApiResult;
import me.ele.orderdetail.model.CancelResult;
import me.ele.orderdetail.model.OrderDetailResult;

/**
 * OrderApiImpl is bound as the implementation through its ImplementsModule annotation.
 */
@ModuleMarker
public interface OrderApi {

    /**
     * Results arrive asynchronously through the callback.
     */
    void getTimeline(String orderId, DefaultResultCallback<OrderDetailResult> callback);

    /**
     * 获取Scheme
     *
     * @param action action
     * @param extra  extra
     * @param callback callback
     */
    void getScheme(final String code, final String action, String extra, DefaultResultCallback<ApiResult> callback);

    /**
     * 取消定单
     *
     * @param orderId  orderId
     * @param action   action
     * @param extra    extra
     * @param callback callback
     */
    void cancelOrder(String orderId, String action, String extra, DefaultResultCallback<CancelResult> callback);

    /**
     * Same as cancelOrder, but the caller's map is the whole request body.
     */
    void cancelOrderWithParams(Map<String, String> params, DefaultResultCallback<CancelResult> callback);
}
