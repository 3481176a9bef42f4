package me.ele.orderdetail.action;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.http.callback.DefaultResultCallback;
import me.ele.naivetoast.NaiveToast;
import me.ele.orderdetail.model.ApiResult;
import me.ele.orderdetail.service.OrderDetailService;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.router.scheme.SchemeRequest;

import mtopsdk.mtop.domain.MtopResponse;

@RouteKeys(names = {":S{orderId}+", ":S{action}+"})
@RouterAlias("eleme://wm_order_detail_redirect_scheme")
public class RedirectSchemeHandler implements RouteHandler {
    private static transient IpChange $ipChange;
    // Fetched from the application registry once, when the handler is constructed, not on each
    // request.
    protected OrderDetailService orderDetailService = BaseApplication.getInstance(OrderDetailService.class);

    static {
        ReportUtil.addClassCallTime(271269064);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override // me.ele.router.RouteHandler
    public void execute(final UriRequest uriRequest) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37145")) {
            ipChange.ipc$dispatch("37145", new Object[]{this, uriRequest});
            return;
        }
        // "extra" is passed along although it is not a declared route key, so it may be null;
        // uriRequest itself is used here without a null check.
        this.orderDetailService.getScheme(uriRequest.getString("orderId"), uriRequest.getString("action"), uriRequest.getString("extra"), new DefaultResultCallback() {
            private static transient IpChange $ipChange;

            @Override // me.ele.http.callback.DefaultResultCallback
            public void onHandleSuccess(Object obj) {
                // Bridge from the untyped callback: it casts to ApiResult, so any other result
                // type throws ClassCastException.
                onHandleSuccess((ApiResult) obj);
            }

            static {
                ReportUtil.addClassCallTime(-1303433387);
            }

            public void onHandleSuccess(ApiResult apiResult) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37082")) {
                    ipChange.ipc$dispatch("37082", new Object[]{this, apiResult});
                    return;
                }
                // A null result ends quietly, with no navigation and no toast.
                if (apiResult == null) {
                    return;
                }
                // Response data takes precedence over the error message: when both are non-empty
                // only the scheme is followed, and when both are empty nothing visible happens.
                if (StringUtils2.isNotEmpty(apiResult.getResponseData())) {
                    SchemeRequest.newBuilder(uriRequest.getContext(), apiResult.getResponseData()).build();
                } else if (StringUtils2.isNotEmpty(apiResult.getErrorMessage())) {
                    NaiveToast.makeText(apiResult.getErrorMessage(), 1500).show();
                }
            }

            @Override // me.ele.http.callback.DefaultResultCallback
            public void onHandleFailure(int errorCode, MtopResponse mtopResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37077")) {
                    ipChange.ipc$dispatch("37077", new Object[]{this, Integer.valueOf(errorCode), mtopResponse});
                    return;
                }
                // Uses the fixed text when there is no response or its message is empty; errorCode
                // is not used.
                NaiveToast.makeText((mtopResponse == null || TextUtils.isEmpty(mtopResponse.getRetMsg())) ? "服务器未知异常" : mtopResponse.getRetMsg(), 1500).show();
            }
        });
    }
}
