package me.ele.message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@RouterAlias(value = "eleme://message_center_v2")
public class MessageCenterV2Router implements Executor2 {
    private static transient IpChange $ipChange;

    @Override
    public void execute(RouteRequest request) throws Exception {
        // A supported patch id diverts the call to ipc$dispatch, and then no redirect happens
        // here.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39770")) {
            ipChange.ipc$dispatch("39770", new Object[]{this, request});
            return;
        }
        RouteRequest.newBuilder(request.getContext(), "eleme://message_center_v4").start();
    }
}
