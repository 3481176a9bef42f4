/*
 * Closes the web page on screen when the pay cancel link is routed: the tracker's current activity
 * is finished only if it is one of the two web activity types, and otherwise nothing happens.
 */
package me.ele.booking.route;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.ActivityTracker;
import me.ele.component.web.AppWebActivity;
import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.router.Executor2;
import me.ele.router.RouterAlias;
import me.ele.router.RouteRequest;

@RouterAlias("http://pay_cancel")
public class PayCancelRoute implements Executor2 {

    private static transient IpChange $ipChange;

    @Override
    public void execute(RouteRequest request) throws Exception {
        // If the runtime supports a replacement for this method id, the call is handed to it with
        // the same arguments and the local body is skipped.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31261")) {
            change.ipc$dispatch("31261", new Object[]{this, request});
            return;
        }
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity instanceof AppWebActivity || activity instanceof AppUCWebActivity) {
            ActivityTracker.getInstance().getCurrentActivity().finish();
        }
    }
}
