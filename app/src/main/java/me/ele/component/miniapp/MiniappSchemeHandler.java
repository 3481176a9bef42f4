package me.ele.component.miniapp;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;
import me.ele.router.RouteRequest;

@Params(value = {":S{url}+", ":i{is_popup}", ":S{data}"})
@Route
@RouteAlias(value = "eleme://miniapp")
public class MiniappSchemeHandler implements Action3 {
    private static transient IpChange $ipChange;

    @Override
    public void execute(Request2 request2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47535")) {
            change.ipc$dispatch("47535", new Object[]{this, request2});
            return;
        }
        // The native redirect is tried first, and the channel redirect is never reached when it
        // succeeds, because && short-circuits.
        if (!MiniToNativeRouter.routeMiniToNative(RouteRequest.newBuilder(request2.getContext(), request2.getUri()).build()) && !WmChannelRouter.routeWmChannel(request2)) {
            String url = request2.getString("url");
            int isPopup = request2.getInt("is_popup", 0);
            String data = request2.getString("data");
            // Only is_popup equal to 1 opens a popup. A missing value defaults to 0, and any other
            // number, such as 2, opens a full page, which receives the whole request string
            // instead of data.
            if (isPopup == 1) {
                MiniappLauncher.openPopup(request2.getContext(), url, data);
            } else {
                MiniappLauncher.openForRouter(request2.getContext(), url, request2.toString());
            }
        }
    }
}
