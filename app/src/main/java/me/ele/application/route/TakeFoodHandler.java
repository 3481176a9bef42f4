package me.ele.application.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.http.WebPage;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@RouterAlias("eleme://take_food")
public class TakeFoodHandler implements Executor2 {
    private static transient IpChange $ipChange;

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37415")) {
            change.ipc$dispatch("37415", new Object[]{this, request});
            return;
        }

        // Reached only when no installed IpChange patch has taken the call first.
        WebPage.WHO_TO_TAKE_FOOD.schemeBuilder(request.getContext()).dispatch();

    }

}
