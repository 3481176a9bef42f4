package me.ele.application.route;

import android.content.ComponentName;
import android.content.Intent;

import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@Routable
@RouteKeys(names = {
        ":S{url}+",
        ":S{title}",
        ":i{navType}",
        ":S{navColor}",
        ":B{fromWeex}",
        ":S{paramContains}",
        ":S{wvBgColor}"
})
@RouterAlias("eleme://windvane")
public class WindvaneRouter implements RouteHandler {

    @Override
    public void execute(UriRequest request) throws Exception {
        try {
            Intent intent = request.toIntent(getClass());
            // Sets the target explicitly, replacing whatever component the built intent had.
            intent.setComponent(new ComponentName(request.getContext(), AppUCWebActivity.class));
            intent.setData(request.getUri());
            NavigationHelper.startIntent(request, intent);
        } catch (Exception e) {
            // Failures are only printed, so no Exception leaves execute.
            e.printStackTrace();
        }
    }
}
