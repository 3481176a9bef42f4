/*
 * Resolves the old unbind-mobile link for logged-in users. It launches the unbind page as an
 * activity, with a request code, instead of through the plain scheme builder that the neighbouring
 * routes use.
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
@Route(value = "eleme://old_unbind_mobile")
public class OldUnbindMobileRoute implements RouteHandler {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-378771487);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override
    public void execute(RouteRequest uriRequest) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25762")) {
            change.ipc$dispatch("25762", new Object[]{this, uriRequest});
            return;
        }
        // The request code 2000 tags the launched activity so that its result can be told apart
        // from the results of other activities started from the same context.
        WebPages.USER_PROFILE_UNBIND.activitySchemeBuilder(uriRequest.getContext())
                .withRequestCode(2000).navigate();
    }
}
