package me.ele.account.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.UrlRouter;
import me.ele.router.Route;
import me.ele.router.RouteHandler;
import me.ele.router.Params;
import me.ele.router.UriRequest;

/**
 * Declares the url parameter that execute reads with getString.
 */
@Params(value = ":S{url}+")
@Route(value = "eleme://recharge_successed")
public class RechargeSuccessRoute implements RouteHandler {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1533275137);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override
    public void execute(UriRequest uriRequest) throws Exception {
        IpChange change = $ipChange;
        // When the runtime supports the installed change, the call goes to it with this handler
        // and the request, and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "25768")) {
            change.ipc$dispatch("25768", new Object[]{this, uriRequest});
            return;
        }
        String url = uriRequest.getString("url");
        UrlRouter.create(uriRequest.getContext(), "eleme://web")
                .withParam("url", url)
                .open();
    }
}
