/*
 * Opens the shop membership web page for the userId taken from the route link, with no login
 * requirement declared. The id is handed to the page's scheme builder together with the request's
 * context.
 */
package me.ele.account.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.http.WebPages;
import me.ele.router.Route;
import me.ele.router.RouteHandler;
import me.ele.router.Params;
import me.ele.router.RouteRequest;

@Params(value = ":S{userId}+")
@Route(value = "eleme://shop_members")
public class ShopMembersRoute implements RouteHandler {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1792858998);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override
    public void execute(RouteRequest uriRequest) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25757")) {
            change.ipc$dispatch("25757", new Object[]{this, uriRequest});
            return;
        }
        // The userId key must match the {userId} name in the @Params pattern for the value to be
        // read from the link.
        WebPages.SHOP_MEMBERSHIP.schemeBuilder(uriRequest.getContext(), uriRequest.getParam("userId")).navigate();
    }

}
