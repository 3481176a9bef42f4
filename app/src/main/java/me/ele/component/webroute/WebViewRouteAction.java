package me.ele.component.webroute;

import android.content.Intent;

import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Params({":S{url}+", ":S{title}", ":i{navType}", ":S{navColor}", ":B{lightStatusBar}"})
@RouterAlias("eleme://aliweex")
public class WebViewRouteAction implements Executor2 {
  @Override
  public void execute(RouteRequest request) throws Exception {
    Intent intent = new Intent(request.getContext(), AppUCWebActivity.class);
    intent.putExtra("url",request.getString("url"));
    intent.putExtra("title", request.getString("title"));
    // Missing navType and lightStatusBar fall back to 0 and false.
    intent.putExtra("navType", request.getInt("navType", 0));
    intent.putExtra("navColor", request.getString("navColor"));
    intent.putExtra("lightStatusBar", request.getBoolean("lightStatusBar", false));
    // The request's own context starts the activity, with no intent flags added.
    request.getContext().startActivity(intent);
  }

}
