/*
 * Maps the red_envelopes route onto the H5 page USER_PROFILE_HONGBAO, building that page's scheme
 * with the request's context and dispatching it.
 */
package me.ele.account.route;

import me.ele.base.http.H5Page;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias(value = "eleme://red_envelopes")
public class RedEnvelopesRouteHandler implements Action3 {

    @Override
    public void execute(Request2 request) throws Exception {
        H5Page.USER_PROFILE_HONGBAO.schemeBuilder(request.getContext()).dispatch();
    }

}
