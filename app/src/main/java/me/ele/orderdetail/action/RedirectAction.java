/*
 * Turns a routed order-detail redirect into a server-chosen navigation. execute reads orderId,
 * action and extra from the route request and passes them to the order-detail API's fetchScheme
 * with a ResultCallback. The callback later either opens the returned scheme from the caller's
 * context or shows an error toast, and execute returns as soon as the fetch is issued.
 */
package me.ele.orderdetail.action;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.orderdetail.api.OrderDetailApi;
import me.ele.orderdetail.api.OrderDetailApiImpl;
import me.ele.orderdetail.model.OrderSchemeData;
import me.ele.orderdetail.mtop.callback.ResultCallback;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.ActivitySchemeRequest;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Only orderId and action are declared as route params here; extra is still read in execute and
 * may be absent from the request.
 */
@Params({":S{orderId}+", ":S{action}+"})
@RouterAlias("eleme://wm_order_detail_redirect_scheme")
public class RedirectAction implements Executor2 {

    private static transient IpChange $ipChange;

    // The service is looked up once per instance from the application; its fetchScheme call starts
    // the whole redirect.
    protected OrderDetailApi detailService = BaseApplication.getInstance(OrderDetailApiImpl.class);

    @Override
    public void execute(final RouteRequest request) throws Exception {
        IpChange change = $ipChange;
        // If the instant runtime reports a patch for this method key, the call is handed to it and
        // the body below is skipped.
        if (AndroidInstantRuntime.support(change, "930")) {
            change.ipc$dispatch("930", new Object[]{this, request});
            return;
        }

        String orderId = request.getString("orderId");
        String action = request.getString("action");
        String extra = request.getString("extra");

        // The anonymous callback captures the final request so onData can still reach its context
        // when the asynchronous response arrives.
        ResultCallback<OrderSchemeData> callback = new ResultCallback<OrderSchemeData>() {
            private static transient IpChange $ipChange;

            @Override
            public void onData(OrderSchemeData data) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "903")) {
                    change.ipc$dispatch("903", new Object[]{this, data});
                    return;
                }

                // A null result ends the flow silently, with no navigation and no toast.
                if (data == null) {
                    return;
                }
                // A non-empty responseData takes priority and is opened as a scheme string.
                // errorMsg is consulted only when responseData is empty, and if both are empty
                // nothing happens.
                if (StringUtils2.isNotEmpty(data.getResponseData())) {
                    ActivitySchemeRequest.createFromString(request.getContext(), data.getResponseData()).open();
                } else if (StringUtils2.isNotEmpty(data.getErrorMsg())) {
                    NaiveToast.makeActivityToast(data.getErrorMsg(), 1500).cancel();
                }
            }

            @Override
            public void onFailure(int status, MtopResponse mtopResponse) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "889")) {
                    change.ipc$dispatch("889", new Object[]{this, status, mtopResponse});
                    return;
                }

                // For example, a null response or a blank retMsg falls back to the fixed built-in
                // message, so onFailure always has some text to toast.
                String error = mtopResponse != null && !TextUtils.isEmpty(mtopResponse.getRetMsg()) ? mtopResponse.getRetMsg() : "服务器未知异常";
                NaiveToast.makeActivityToast(error, 1500).cancel();
            }
        };

        detailService.fetchScheme(orderId, action, extra, callback);
    }
}
