/*
 * Resolves the order-detail redirect route by sending the request's orderId, action and extra to
 * the order detail service, which answers through an asynchronous callback. A returned scheme is
 * opened as an activity route; with no scheme, a returned error text is toasted. A request failure
 * toasts the response's retMsg or a fixed fallback text.
 */
package me.ele.orderdetail.action;

import android.text.TextUtils;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.orderdetail.api.OrderDetailApi;
import me.ele.orderdetail.api.OrderDetailMtopApi;
import me.ele.orderdetail.model.SchemeResult;
import me.ele.orderdetail.mtop.request.MtopCallback2;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.RouteAlias;
import me.ele.router2.ActivityRouteBuilder;

import mtopsdk.mtop.domain.MtopResponse;

@RouteAlias("eleme://wm_order_detail_redirect_scheme")
@Params(value = {
        ":S{orderId}+",
        ":S{action}+"
})
public class RedirectSchemeAction implements Action3 {

    protected OrderDetailApi orderDetailService = BaseApplication.getInstance(OrderDetailMtopApi.class);

    @Override
    public void execute(final Request2 request) throws Exception {
        String orderId = request.getString("orderId");
        String action = request.getString("action");
        String extra = request.getString("extra");
        // The callback runs after queryScheme answers, so it reads the context from the captured
        // request rather than from local state.
        MtopCallback2 mtopCallback2 = new MtopCallback2<SchemeResult>() {
            @Override
            public void handleData(SchemeResult data) {
                if (data == null) {
                    return;
                }
                // scheme跳转地址
                if (StringUtils2.isNotEmpty(data.getResponseData())) {
                    ActivityRouteBuilder .of(request.getContext(), data.getResponseData()).start();
                }
                // toast输出的文案
                else if (StringUtils2.isNotEmpty(data.getErrorMsg())) {
                    NaiveToast.makeText(data.getErrorMsg(), 1500).enqueue();
                }
            }

            @Override
            public void handleError(int i, MtopResponse mtopResponse) {
                // The fallback text covers both a null response and an empty retMsg.
                NaiveToast.makeText(null != mtopResponse && !TextUtils.isEmpty(mtopResponse.getRetMsg()) ? mtopResponse.getRetMsg() : "服务器未知异常", 1500).enqueue();
            }
        };
        this.orderDetailService.queryScheme(orderId, action, extra, mtopCallback2);
    }
}
