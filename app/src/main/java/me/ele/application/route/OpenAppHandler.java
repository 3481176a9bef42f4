package me.ele.application.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import me.ele.base.utils.LogHelper;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@RouterAlias("eleme://open_app")
@RouteKeys(names = ":S{url}+")
public class OpenAppHandler implements RouteHandler {

    /**
     * Uses the package manager's launch intent when the package is installed; otherwise it opens
     * the market details page for that package id.
     */
    private void openAppByPackage(Context context, String pkgname) {
        Intent intent = new Intent();
        intent = context.getPackageManager().getLaunchIntentForPackage(pkgname);
        try {
            if (null != intent) {
                // NEW_TASK is needed because the context may not be an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // not installed: open the store page instead
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=" + pkgname));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            LogHelper.error(e);
        }
    }

    @Override
    public void execute(UriRequest uriRequest) throws Exception {
        String arg = uriRequest.getString("url");
        if (arg.startsWith("weibo")) {
            Context context = uriRequest.getContext();
            openAppByPackage(context, "com.sina.weibo");
        }
    }
}
