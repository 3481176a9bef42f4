/*
 * Opens a half-screen activity for the bottom-sheet route by building an intent from the request
 * and starting it with no transition animation.
 */
package me.ele.component.halfscreen;

import android.content.Intent;

import me.ele.base.utils.ViewHelper;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.Routable;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@Routable
@RouterAlias("eleme://tfsmBottomSheet")
@RouteKeys(names = {
        ":S{api}",
        ":i{height}",
        ":i{heightType}",
        ":i{useCityId}",
        ":S{utParams}",
        ":S{requestParams}"
})
public class HalfScreenRouteHandler implements RouteHandler {

    @Override
    public void execute(UriRequest uriRequest) throws Exception {

        Intent intent = uriRequest.toIntent(this);
        // Setting the class here fixes the target activity, whatever component the built intent
        // named.
        intent.setClass(uriRequest.getContext(), HalfScreenActivity.class);
        uriRequest.getContext().startActivity(intent);
        // Passing zero for both animations suppresses the default window transition, and it only
        // affects the start made just above.
        ViewHelper.getActivity(uriRequest.getContext()).overridePendingTransition(0, 0);
    }

}
