package me.ele.message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@RouterAlias("eleme://message_settings")
@Route
public class MessageSettingsRouter implements Executor2 {
    private static transient IpChange $ipChange;

    @Override
    public void execute(RouteRequest request) throws Exception {
        // A supported patch id routes the call through ipc$dispatch and skips the redirect.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39758")) {
            ipChange.ipc$dispatch("39758", new Object[]{this, request});
            return;
        }
        RouteRequest.newBuilder(request.getContext(), "eleme://message_settings_2").start();
    }
}
