package me.ele.application.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.PhoneDialer;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Params(":S{phone_number}+")
@RouterAlias("eleme://make_call")
public class CallRoute implements Executor2 {

    private static transient IpChange $ipChange;

    @Override
    public void execute(RouteRequest routeRequest) throws Exception {

        // If the runtime supports this key, the call goes through $ipChange and the dialing body
        // is skipped.
        if (AndroidInstantRuntime.support($ipChange, "37436")) {
            $ipChange.ipc$dispatch("37436", new Object[]{this, routeRequest});
            return;
        }
        String string = routeRequest.getString("phone_number");
        PhoneDialer.dial(routeRequest.getContext(), string);
    }
}
