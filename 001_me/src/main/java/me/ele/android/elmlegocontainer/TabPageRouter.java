package me.ele.android.elmlegocontainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralrolia.android.econfig.EConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.elmlegocontainer.util.CommonUtils2;
import me.ele.pkg_sdk.io.PkgUtils;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.Router;
import me.ele.router.RouterAlias;

@Route
@RouterAlias("eleme://tab_page")
public class TabPageRouter implements Executor2 {
    private static transient IpChange $ipChange;

    private static final String TAG = "ELMTabPageRouter";

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63251")) {
            ipChange.ipc$dispatch("63251", new Object[]{this, request});
            return;
        }
        Context context = request.getContext();
        String url = request.getString("url");

        String originUrl = url;
        // The parsed Uri is only used on the fallback path below.
        Uri uri = Uri.parse(url);

        String manifestUrl = PkgUtils.toManifestUrl(url);
        // A default of "1" is passed for the open_tab_container key; any other value, for example
        // "0", skips the activity and goes to the fallback.
        String useTabbar = EConfig.instance().getConfig("ele_tab_container", "open_tab_container", "1");
        if (useTabbar != null && "1".equalsIgnoreCase(useTabbar)) {
            Intent intent = new Intent(context, ELMTabPageActivity.class);
            // Starting an activity from a non-Activity context such as the application requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("use_tabbar", useTabbar);
            // These keys must match the getStringExtra names read in ELMTabPageActivity.onCreate.
            intent.putExtra("manifestUrl", manifestUrl);
            intent.putExtra("originUrl", originUrl);
            Executor2.Navigator.startActivity(request, intent);
            return;
        }
        String removedUrl = CommonUtils2.removeTabbarParam(uri).toString();
        if (removedUrl.contains("wh_weex=true")) {
            RouteRequest weexRequest =
                    RouteRequest.newBuilder(request.getContext(), "eleme://weex_page")
                            .param("weex_tpl", removedUrl)
                            .build();
            Router.open(weexRequest);
        } else {
            RouteRequest webRequest =
                    RouteRequest.newBuilder(request.getContext(), "eleme://web")
                            .param("url", removedUrl)
                            .build();
            Router.open(webRequest);
        }
    }
}
