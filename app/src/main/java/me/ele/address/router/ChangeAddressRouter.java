package me.ele.address.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.application.ui.address.ChangeAddressActivity;
import me.ele.base.AppLogger;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@RouterAlias("eleme://change_address")
public class ChangeAddressRouter implements Executor2 {
    private static transient IpChange $ipChange;
    private static final String TAG = "AddressesRouterManager";

    @Override
    public void execute(RouteRequest routeRequest) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89921")) {
            change.ipc$dispatch("89921", new Object[]{this, routeRequest});
            return;
        }
        Uri uri = routeRequest.getUri();
        if (uri == null) {
            AppLogger.logWarn("Address", TAG, true, "uri can't be null");
            return;
        }
        Uri uri2 = uri;
        HashMap hashMap = new HashMap();
        hashMap.put("url", uri2);
        Context context = routeRequest.getContext();
        Intent intent = new Intent(context, ChangeAddressActivity.class);
        // A non-Activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK
        // (268435456) to start an activity. An Activity context keeps the screen in the current
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        context.startActivity(intent);
    }
}
