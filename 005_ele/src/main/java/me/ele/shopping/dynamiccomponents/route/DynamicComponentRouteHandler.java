package me.ele.shopping.dynamiccomponents.route;

import android.os.Bundle;

import me.ele.AutoRegister;
import me.ele.base.DeviceInfo;
import me.ele.Route;
import me.ele.RouteHandler;
import me.ele.UrlRouter;
import me.ele.base.UserAgent;
import me.ele.shopping.dynamiccomponents.utils.ViewComponentIntent;

@AutoRegister
@Route(url = "eleme://dynamic_components")
public class DynamicComponentRouteHandler implements RouteHandler {

    public void handle(UrlRouter urlRouter) throws Exception {
        Bundle headers = new Bundle();
        // The User-Agent and device info headers are taken from the router's context and passed
        // with the intent, so the started screen can send them with its requests.
        headers.putString("User-Agent", UserAgent.get(urlRouter.getContext()));
        headers.putString("X-DeviceInfo", DeviceInfo.get(urlRouter.getContext()));
        ViewComponentIntent.builder()
                .setUri(urlRouter.getUri())
                .setHeaders(headers)
                .build()
                .start(urlRouter.getContext());
    }
}
