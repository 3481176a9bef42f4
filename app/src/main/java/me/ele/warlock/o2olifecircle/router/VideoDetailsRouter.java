package me.ele.warlock.o2olifecircle.router;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.NavigationUtils;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.Route;
import me.ele.router.UriRequest;

@Route(value = "eleme://video_detail")
@Routable
public class VideoDetailsRouter implements RouteHandler {

    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(657868635);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override
    public void execute(UriRequest router) throws Exception {
        // If $ipChange is set, the call is passed to its ipc$dispatch along with this handler and
        // the request, and nothing is opened here.
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("execute.(Lme/ele/n/n;)V", new Object[]{this, router});
            return;
        }
        // Forward the old route to its newer page, keeping the query.
        String nativeUrl = router.toString().replace("eleme://video_detail", "eleme://video_detail_v2");
        NavigationUtils.open(router.getContext(), nativeUrl);
    }
}
