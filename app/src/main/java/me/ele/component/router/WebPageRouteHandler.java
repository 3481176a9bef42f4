/*
 * Opens AppUCWebActivity for a routed request, under the alias shown below it. It copies the
 * request's url, title, navType, navColor and lightStatusBar values into intent extras and starts
 * the activity from the request's context.
 */
package me.ele.component.router;

import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@RouteKeys(names = {":S{url}+", ":S{title}", ":i{navType}", ":S{navColor}", ":B{lightStatusBar}"})
@RouterAlias("eleme://aliweex")
public class WebPageRouteHandler implements RouteHandler {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(880903605);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override // me.ele.router.RouteHandler
    public void execute(UriRequest uriRequest) throws Exception {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for entry "50706", the call goes to the registered
        // dispatcher and the default body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "50706")) {
            ipChange.ipc$dispatch("50706", new Object[]{this, uriRequest});
            return;
        }
        Intent intent = new Intent(uriRequest.getContext(), AppUCWebActivity.class);
        intent.putExtra("url", uriRequest.getString("url"));
        intent.putExtra("title", uriRequest.getString("title"));
        // A missing navType becomes 0 and, two lines down, a missing lightStatusBar becomes false;
        // string values pass through as the request returns them.
        intent.putExtra("navType", uriRequest.getInt("navType", 0));
        intent.putExtra("navColor", uriRequest.getString("navColor"));
        intent.putExtra("lightStatusBar", uriRequest.getBoolean("lightStatusBar", false));
        uriRequest.getContext().startActivity(intent);
    }
}
