package me.ele.booking.ui.pay;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@Routable
@RouteKeys(names = {":S{merchant_id}", ":S{merchant_order_no}", ":OrderBrief[]{order_brief}", ":S{return_url}", ":S{x_shard}"})
@RouterAlias("eleme://pay")
public class PayRouteHandler implements RouteHandler {
    private static transient IpChange $ipChange;

    static {
        // Runs once at class load, reporting class use to the tracking SDK.
        ReportUtil.addClassCallTime(-1714499675);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override
    public void execute(UriRequest request) {
        IpChange ipChange = $ipChange;
        // When the runtime supports a replacement for this method, the call and its arguments go
        // there and the default navigation below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "20459")) {
            ipChange.ipc$dispatch("20459", new Object[]{this, request});
        } else {
            // The router helper starts PayActivity with this request.
            RouteHandler.NavigationHelper.dispatchTo(request, this, PayActivity.class);
        }
    }
}
