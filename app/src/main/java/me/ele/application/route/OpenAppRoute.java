package me.ele.application.route;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.LogUtils2;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Params(":S{url}+")
@RouterAlias("eleme://open_app")
public class OpenAppRoute implements Executor2 {

    private static transient IpChange $ipChange;

    private void openApp(Context context, String packageName) {
        if (!AndroidInstantRuntime.support($ipChange, "37430")) {
            Intent intent = new Intent();
            PackageManager packageManager = context.getPackageManager();
            Intent launchIntentForPackage = packageManager
                    .getLaunchIntentForPackage(packageName);
            try {
                if (launchIntentForPackage != null) {
                    // NEW_TASK is needed because the route context may not be an Activity, and
                    // Android requires it to start an activity from a context that is not an
                    // Activity.
                    launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launchIntentForPackage);
                } else {
                    // Not installed: open the store page instead
                    intent = new Intent("android.intent.action.VIEW");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=" + packageName));
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                LogUtils2.error("OpenAppRoute", e.getMessage(), e);
            }
        } else {
            $ipChange.ipc$dispatch("37430", new Object[]{this, context, packageName});
        }
    }

    @Override
    public void execute(RouteRequest routeRequest) throws Exception {
        if (AndroidInstantRuntime.support($ipChange, "37424")) {
            $ipChange.ipc$dispatch("37424", new Object[]{this, routeRequest});
            return;
        }
        String string = routeRequest.getString("url");
        // A url without this prefix is ignored, with no fallback.
        if (string.startsWith("weibo")) {
            openApp(routeRequest.getContext(), "com.sina.weibo");
        }
    }
}
