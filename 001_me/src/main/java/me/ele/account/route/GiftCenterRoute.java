/*
 * Resolves the gift center link, which the router annotations mark as needing a logged-in user, by
 * navigating to the user-profile mall web page built from the request's context.
 */
package me.ele.account.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.http.WebPages;
import me.ele.router.LoginRequired;
import me.ele.router.Route;
import me.ele.router.RouteHandler;
import me.ele.router.RouteRequest;

@LoginRequired
@Route(value = "eleme://gift_center")
public class GiftCenterRoute implements RouteHandler {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1080064125);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override
    public void execute(RouteRequest uriRequest) throws Exception {
        IpChange change = $ipChange;
        // When the installed patch reports support for this key, it receives this handler and the
        // request, and the early return skips the navigation below.
        if (AndroidInstantRuntime.support(change, "25756")) {
            change.ipc$dispatch("25756", new Object[]{this, uriRequest});
            return;
        }
        WebPages.USER_PROFILE_MALL.schemeBuilder(uriRequest.getContext()).navigate();
    }
}
