package me.ele.application.route;

import me.ele.PhoneCaller;
import me.ele.RouteHandler;
import me.ele.RouteParams;
import me.ele.RoutePath;
import me.ele.UrlRouter;

@RoutePath(value = "eleme://make_call")
@RouteParams(value = ":S{phone_number}+")
public class CallRoute implements RouteHandler {
    public void handle(UrlRouter urlRouter) throws Exception {
        String phoneNumber = urlRouter.getString("phone_number");
        PhoneCaller.call(urlRouter.getContext(), phoneNumber);
    }
}
