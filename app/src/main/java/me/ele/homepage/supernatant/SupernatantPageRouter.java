package me.ele.homepage.supernatant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;

import me.ele.android.emagex.container.EMagexPopupActivity;
import me.ele.android.emagex.EMagexBootstrap;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.android.lmagex.container.PopupConfig2;
import me.ele.android.lmagex.model.CornerRadius;
import me.ele.android.lmagex.model.Margin;
import me.ele.base.AppLogger;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.scene.SceneConfig;
import me.ele.homepage.scene.SceneTracker;
import me.ele.router.Executor2;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@RouterAlias("eleme://supernatant")
public class SupernatantPageRouter implements Executor2 {

    /**
     * Scene name shared by the bundle, the tracking map and the pre-request call.
     */
    public static final String SCENE_NAME = "ELEME_SUPERNATANT_PAGE";

    private static final String ROUTER_NAME = "supernatantPageRouter";

    @Override
    public void execute(RouteRequest request) throws Exception {
        Uri uri = request.getUri();
        if (uri == null) {
            // A null URI only logs a warning; no page opens.
            AppLogger.logWarn("HomePage", ROUTER_NAME, true, "uri can't be null");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", uri);
        Bundle bundle = new Bundle();
        String eventName = "scheme";
        // Reported while the map still holds only the url; scene_name and the query values are
        // added to the same map afterwards for preSign.
        SceneTracker.reportEvent(eventName, ROUTER_NAME, params);
        params.put("scene_name", SCENE_NAME);
        PageConfig pageConfig = new PageConfig();
        PopupConfig2 popupConfig2 = new PopupConfig2();

        Margin padding = new Margin();
        // Top margin is 7% of the screen height, truncated to int; for example, a 2000 px screen
        // gives 140 px.
        padding.setTop((int) (ScreenUtil2.getScreenHeight() * 0.07));
        popupConfig2.setMargin(padding);

        popupConfig2.setAnimationType("bottom");
        popupConfig2.setMaskColor("#65000000");

        CornerRadius cornerRadius = new CornerRadius();
        // Only the top corners are rounded.
        cornerRadius.setTopLeft(6);
        cornerRadius.setTopRight(6);
        popupConfig2.setCornerRadius(cornerRadius);
        popupConfig2.setContentBackgroundColor("#F4F8FB");

        pageConfig.setPopup(popupConfig2);
        bundle.putSerializable("lmagex", pageConfig);
        bundle.putString("scene_name", SCENE_NAME);
        bundle.putBoolean("page_need_dev_tool", true);
        // Passes the lifecycle callback by class name, because the bundle carries strings and
        // serializables rather than an instance.
        bundle.putString("pageLifeCycleClass", SupernatantPageLifeCycle.class.getName());
        bundle.putSerializable("page_name", "FeedsShop_floatpage");
        // Reading query parameters can throw on URIs that are not hierarchical; the catch keeps
        // the route going without any of these values.
        try {
            String bizScene = uri.getQueryParameter("bizScene");
            String spmUrl = uri.getQueryParameter("spmUrl");
            String tag = uri.getQueryParameter("tag");
            String pageInfo = uri.getQueryParameter("pageInfo");
            String bizInfo = uri.getQueryParameter("bizInfo");

            // Each value is copied only when non-empty, into both the extras and the tracking map;
            // spmUrl is also stored under spm_b.
            if (!TextUtils.isEmpty(bizScene)) {
                bundle.putString("bizScene", bizScene);
                params.put("bizScene", bizScene);
            }
            if (!TextUtils.isEmpty(spmUrl)) {
                bundle.putString("spmUrl", spmUrl);
                bundle.putSerializable("spm_b", spmUrl);
                params.put("spmUrl", spmUrl);
            }
            if (!TextUtils.isEmpty(tag)) {
                bundle.putString("tag", tag);
                params.put("tag", tag);
            }
            if (!TextUtils.isEmpty(pageInfo)) {
                bundle.putString("pageInfo", pageInfo);
                params.put("pageInfo", pageInfo);
            }
            if (!TextUtils.isEmpty(bizInfo)) {
                bundle.putString("bizInfo", bizInfo);
                params.put("bizInfo", bizInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When enabled, preSign receives the map as built so far: url, scene_name and any
        // non-empty query values.
        if (SceneConfig.getInstance().isPreRequestEnabled()) {
            SceneTracker.logMessage(eventName, ROUTER_NAME, "Pre request is enable");
            EMagexBootstrap.preSign(SCENE_NAME, params);
        } else {
            SceneTracker.logMessage(eventName, ROUTER_NAME, "Pre request is disable");
        }

        Context context = request.getContext();
        Intent intent = new Intent(context, EMagexPopupActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // Android throws without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(bundle);

        try {
            // Launch failures are logged rather than rethrown, so the route call itself does not
            // fail.
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
            SceneTracker.logMessage(eventName, ROUTER_NAME, "SceneLanding is starting.");
        } catch (Exception e) {
            SceneTracker.logFormatted(eventName, ROUTER_NAME, "%s: %s", e.getClass().getName(), e.getMessage());
        }
    }
}
