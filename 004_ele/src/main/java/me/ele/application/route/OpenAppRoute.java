package me.ele.application.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import me.ele.OutScopeActivityProviderFactory;
import me.ele.RouteHandler;
import me.ele.RouteParams;
import me.ele.RoutePath;
import me.ele.UrlRouter;

@RoutePath(value = "eleme://open_app")
@RouteParams(value = ":S{url}+")
public class OpenAppRoute implements RouteHandler {
    private void launchApp(Context context, String pkg){
        Intent intent = new Intent();
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, and that null selects the store branch below.
        intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        try {
            if (intent != null) {
                // NEW_TASK is required when the context is not an Activity, because starting an
                // activity from any other context needs it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id="+pkg));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            OutScopeActivityProviderFactory.report(e);
        }
    }

    public void handle(UrlRouter urlRouter) throws Exception {
        String url = urlRouter.getString("url");
        // Urls that do not start with "weibo" are accepted and do nothing.
        if (url.startsWith("weibo")) {
            launchApp(urlRouter.getContext(), "com.sina.weibo");
        }
    }
}
