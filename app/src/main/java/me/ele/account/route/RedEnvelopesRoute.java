/*
 * Handles the red-envelopes route by starting the page that WebPage.USER_PROFILE_HONGBAO builds a
 * scheme for, using the request's context.
 */
package me.ele.account.route;

import me.ele.base.http.WebPage;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@RouterAlias("eleme://red_envelopes")
@Route
public class RedEnvelopesRoute implements Executor2 {

    @Override
    public void execute(RouteRequest request) throws Exception {
        WebPage.USER_PROFILE_HONGBAO.schemeBuilder(request.getContext()).start();
    }
}
