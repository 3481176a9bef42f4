package me.ele.lxaas;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.router.Action2;
import me.ele.router.Params;
import me.ele.router.Request;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias("eleme://wm_xaas")
@Params(value = ":S{params}")
public class XaasWmRouter implements Action2 {
    private static transient IpChange $ipChange;

    @Override
    public void execute(Request request) {
        IpChange ipChange2 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange2, "")) {
            LxaasRouter.route(request);
        } else {
            ipChange2.ipc$dispatch("", new Object[]{this, request});
        }
    }
}
