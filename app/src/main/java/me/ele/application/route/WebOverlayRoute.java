/*
 * Starts WebOverlayActivity for the web_overlay route. It passes the url, a background color, a
 * fixed navType of 3 and the hideViewWhenLoading flag as intent extras, and hideViewWhenLoading is
 * false when the route omits it.
 */
package me.ele.application.route;

import android.content.Context;
import android.content.Intent;

import me.ele.RouteHandler;
import me.ele.router.Params;
import me.ele.Route;
import me.ele.UrlRouter;
import me.ele.component.web.WebOverlayActivity;
import me.ele.StringUtils2;

@Route(value = "eleme://web_overlay")
@Params(value = {
        ":S{url}+", ":S{bgColor}", ":B{hideViewWhenLoading}"
})
public class WebOverlayRoute implements RouteHandler {

    @Override
    public void handle(UrlRouter router) throws Exception {
        String url = router.getString("url");
        String bgColor = router.getString("bgColor");
        boolean hideViewWhenLoading = router.getBoolean("hideViewWhenLoading", false);
        // With no bgColor the overlay gets #99000000, an ARGB value of black with alpha 0x99,
        // which is 153 out of 255.
        bgColor = StringUtils2.isEmpty(bgColor)? "#99000000" : bgColor;

        Context context = router.getContext();
        Intent intent = new Intent(context, WebOverlayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("bgColor", bgColor);
        intent.putExtra("navType", 3);
        intent.putExtra("hideViewWhenLoading", hideViewWhenLoading);
        context.startActivity(intent);
    }
}
