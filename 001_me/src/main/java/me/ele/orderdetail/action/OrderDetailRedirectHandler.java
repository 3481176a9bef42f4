/*
 * Sends a cancel-order request built from the routed URI and reacts to the CancelResult it
 * returns. All query parameters of the URI are copied into a map and passed to
 * OrderDetailApi.cancelOrderWithParams along with a callback. On success the callback may show a
 * toast and post an OrderRefreshEvent, then either opens a returned scheme or shows an error
 * message. On failure it shows the response message.
 */
package me.ele.orderdetail.action;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusManager;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.http.callback.DefaultResultCallback;
import me.ele.naivetoast.NaiveToast;
import me.ele.orderdetail.api.OrderDetailApi;
import me.ele.orderdetail.model.CancelResult;
import me.ele.orderdetail.model.OrderRefreshEvent;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

import mtopsdk.mtop.domain.MtopResponse;

@RouteKeys(names = {":S{orderId}+", ":S{action}+"})
@RouterAlias("eleme://wm_order_detail_redirect_operation_scheme")
public class OrderDetailRedirectHandler implements RouteHandler {
    protected OrderDetailApi orderDetailService;

    public OrderDetailRedirectHandler() {
        // The API is looked up from BaseApplication once per handler instance and reused for every
        // execute call.
        orderDetailService = BaseApplication.getInstance(OrderDetailApi.class);
    }

    @Override
    public void execute(UriRequest request) throws Exception {

        DefaultResultCallback callback = new DefaultResultCallback() {
            @Override
            public void onHandleSuccess(Object object) {
                // The success payload is cast to CancelResult, and a null payload is ignored.
                handleSuccessResult((CancelResult) object);
            }

            public void handleSuccessResult(CancelResult cancelResult) {
                if (cancelResult == null) {
                    return;
                }
                if (StringUtils2.isNotEmpty(cancelResult.getToast())) {
                    NaiveToast.makeText(cancelResult.getToast(), 1500).show();
                }
                if (cancelResult.isRefresh()) {
                    EventBusManager.getDefault().post(new OrderRefreshEvent("refresh"));
                }

                Log.d("ZZ_TEST", "onHandleSuccess: " + cancelResult.getScheme() + cancelResult.isRefresh() + cancelResult.getToast());
                // A non-empty scheme takes priority, so errorMsg is not shown when a scheme is
                // present; the toast and the refresh run independently before this.
                if (StringUtils2.isNotEmpty(cancelResult.getScheme())) {
                    SchemeDispatcher.dispatchUrl(request.getContext(), cancelResult.getScheme());
                } else if (StringUtils2.isNotEmpty(cancelResult.getErrorMsg())) {
                    NaiveToast.makeText(cancelResult.getErrorMsg(), 1500).show();
                }
            }

            @Override
            public void onHandleFailure(int errorCode, MtopResponse response) {
                // A missing response, or one with an empty message, falls back to a fixed built-in
                // text.
                NaiveToast.makeText(response == null || TextUtils.isEmpty(response.getRetMsg()) ? "\u670d\u52a1\u5668\u672a\u77e5\u5f02\u5e38" : response.getRetMsg(), 1500).show();
            }
        };

        // 将 uri 的全部查询参数透传给接口
        Map<String, String> params = new HashMap<>();
        Uri uri = request.getUri();
        // With no URI nothing is sent and the callback never runs; a URI with no query parameters
        // still sends a request, with an empty map.
        if (uri != null) {
            Set<String> names = uri.getQueryParameterNames();
            if (CollectionUtils2.isNotEmpty(names)) {
                for (String name : names) {
                    // For a name repeated in the query, getQueryParameter returns only the first
                    // value.
                    params.put(name, uri.getQueryParameter(name));
                }
            }

            orderDetailService.cancelOrderWithParams(params, callback);
        }
    }
}
