package me.ele.component.route;

import android.content.Intent;

import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.RouteAlias;

@Params(value = {
        ":S{url}+",
        ":S{title}", ":i{navType}", ":S{navColor}", ":B{lightStatusBar}"
})
@RouteAlias(value = "eleme://aliweex")
public class WebViewRouteHandler implements Action3 {

    @Override
    public void execute(Request2 request) throws Exception {
        Intent intent = new Intent(request.getContext(), AppUCWebActivity.class);
        intent.putExtra("url", request.getString("url"));
        intent.putExtra("title", request.getString("title"));
        // A missing navType falls back to 0, and a missing lightStatusBar below falls back to
        // false, so both extras are always put on the Intent.
        intent.putExtra("navType", request.getInt("navType", 0));
        intent.putExtra("navColor",request.getString("navColor"));
        intent.putExtra("lightStatusBar", request.getBoolean("lightStatusBar", false));
        request.getContext().startActivity(intent);
    }

}
