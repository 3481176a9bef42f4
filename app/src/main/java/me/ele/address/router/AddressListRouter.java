package me.ele.address.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.address.app.DeliverAddressListActivity;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.base.AppLogger;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Params({":S{source_from}", ":S{bizType}"})
@RouterAlias("eleme://addresses")
public class AddressListRouter implements Executor2 {
    private static transient IpChange $ipChange;
    public static final String SCENE_NAME = "ELEME_ADDRESS_LIST";
    private static final String TAG = "AddressesRouterManager";

    @Override
    public void execute(RouteRequest routeRequest) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89918")) {
            change.ipc$dispatch("89918", new Object[]{this, routeRequest});
            return;
        }
        // The URI is the only source of the two query parameters, so without it nothing is
        // started.
        Uri uri = routeRequest.getUri();
        if (uri == null) {
            AppLogger.logWarn("Address", TAG, true, "uri can't be null");
            return;
        }
        Uri uri2 = uri;
        HashMap hashMap = new HashMap();
        hashMap.put("url", uri2);
        String queryParameter = uri.getQueryParameter("source_from");
        String queryParameter2 = uri.getQueryParameter("bizType");
        Bundle bundle = new Bundle();
        // scene_name, page_need_dev_tool, is_mist_page and the serialized PageConfig under
        // "lmagex" configure the page container. The scene name written here equals SCENE_NAME.
        bundle.putString("scene_name", "ELEME_ADDRESS_LIST");
        bundle.putBoolean("page_need_dev_tool", true);
        bundle.putString("is_mist_page", "1");
        bundle.putString("source_from", queryParameter);
        bundle.putString("bizType", queryParameter2);
        PageConfig pageConfig = new PageConfig();
        // Requests a dark status-bar style for the list page.
        pageConfig.setStatusBarStyle("dark");
        bundle.putSerializable("lmagex", pageConfig);
        Context context = routeRequest.getContext();
        Intent intent = new Intent(context, DeliverAddressListActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK
        // (268435456). An Activity context keeps the new screen in the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
