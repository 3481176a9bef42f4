package me.ele.application.route;

import me.ele.base.utils.DialUtils;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

/**
 * Passes the phone_number parameter to DialUtils exactly as received.
 */
@RouterAlias("eleme://make_call")
@RouteKeys(names = ":S{phone_number}+")
public class PhoneCallHandler implements RouteHandler {

    @Override
    public void execute(UriRequest uriRequest) throws Exception {
        // The key must match the phone_number name declared in RouteKeys.
        String phoneNumber = uriRequest.getString("phone_number");
        DialUtils.dial(uriRequest.getContext(), phoneNumber);
    }
}
