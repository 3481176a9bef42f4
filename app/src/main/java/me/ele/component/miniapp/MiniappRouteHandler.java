package me.ele.component.miniapp;

import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Params(value = {":S{url}+", ":i{is_popup}", ":S{data}"})
@RouterAlias(value = "eleme://miniapp")
@Route
public class MiniappRouteHandler implements Executor2 {

    @Override
    public void execute(RouteRequest request) {
        // 小程序内部跳转转换为原生页面
        if (MiniToNativeRouter.routeMiniToNative(request)) {
            return;
        }
        //小程序渠道跳转native
        if (ChannelMiniappRouter.routeChannel(request)) {
            return;
        }
        String url = request.getString("url");
        int isPopup = request.getInt("is_popup", 0);
        String data = request.getString("data");
        // Only the value 1 selects the popup, which receives the data parameter; the other path
        // passes the full request text instead.
        if (isPopup == 1) {
            MiniappLauncher.openPopup(request.getContext(), url, data);
        } else {
            MiniappLauncher.openForRouter(request.getContext(), url, request.toString());
        }
    }
}
