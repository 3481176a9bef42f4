/*
 * Launches mini apps through Triver using the URL rewritten by LRiverRoute, and when Triver
 * reports failure it opens the same link as an H5 page through the router's windvane scheme. The
 * H5 fallback only happens for http(s) URLs that carry a non-empty _wml_code query parameter. init
 * keeps the Application in static state and runs the configured init tasks, and later calls are
 * ignored, so the first Application and config win. Both open methods build the same launch Bundle
 * through appendArgs, while the popup method skips Triver and goes straight to the H5 fallback.
 */
package me.ele.eriver;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.lriver.LRiverRoute;
import com.alibaba.triver.Triver;

import java.util.List;

import me.ele.eriver.api.basic.Action1;
import me.ele.router.Router;

/**
 * 小程序容器中处理容器相关逻辑和行为管理类
 */
public class Miniapp {

    /**
     * Set only by the first init call, and null until then.
     */
    private static Application APPLICATION;

    private static boolean isInited;

    /**
     * The flag is set before the tasks run, so a task that calls init again returns at once
     * instead of running the tasks a second time.
     */
    public static void init(Application application, MiniappConfigs miniappConfigs) {
        if (isInited) {
            return;
        }

        APPLICATION = application;
        isInited = true;

        //小程序初始化一些task任务
        List<Action1> actions = miniappConfigs.getInitTaskList();
        // A null task list is allowed and skips the tasks, and each task receives the Application
        // as its argument.
        if (actions != null) {
            for (Action1 action : actions) {
                action.call(application);
            }
        }
    }

    /**
     * 跳转小程序页面
     */
    public static boolean openMiniApp(Context context, String url) {
        //获取升级后的小程序链接(LRiver 的链接)
        String lRiverUrl = LRiverRoute.getLRiverUrl(url);
        Bundle args = new Bundle();
        appendArgs(args);
        // 如果小程序开启失败，则尝试降级为 H5 页面
        if (!Triver.openApp(context, Uri.parse(lRiverUrl), args)) {
            // The fallback checks the rewritten URL, not the one passed in, so the _wml_code test
            // sees the LRiver form of the link.
            return directWml2H5Page(context, lRiverUrl);
        }
        return true;
    }

    public static boolean openMiniAppForRouter(Context context, String routerUri, String from) {
        //获取升级后的小程序链接(LRiver 的链接)
        String lRiverUrl = LRiverRoute.getLRiverUrl(routerUri);
        Bundle args = new Bundle();
        appendArgs(args);
        // 如果小程序开启失败，则尝试降级为 H5 页面
        if (!Triver.openApp(context, Uri.parse(lRiverUrl), args)) {
            return directWml2H5Page(context, lRiverUrl);
        }
        return true;
    }

    /**
     * 跳转弹出式小程序
     */
    public static boolean openPopupStyleMiniApp(Context context, String url, String appId) {
        return directWml2H5Page(context, url);
    }

    public static Application getApplication() {
        return APPLICATION;
    }

    public static void appendArgs(Bundle bundle) {
        // elapsedRealtime counts from boot and is unaffected by wall-clock changes, so later
        // readings can be subtracted from this stamp.
        bundle.putLong("jumpAppStartTimeStamp", SystemClock.elapsedRealtime());
        bundle.putBoolean("enableAnalytics", false);
    }

    public static boolean directWml2H5Page(Context context, String h5Url) {
        if (h5Url == null) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(h5Url)) {
            return false;
        }
        Uri uri = Uri.parse(h5Url);
        String wmlCode = uri.getQueryParameter("_wml_code");
        if (TextUtils.isEmpty(wmlCode)) {
            return false;
        }
        Router.open(context, "eleme://windvane?url=" + Uri.encode(h5Url));
        return true;
    }

}
