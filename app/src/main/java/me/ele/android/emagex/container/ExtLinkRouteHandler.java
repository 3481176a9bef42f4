package me.ele.android.emagex.container;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import me.ele.android.lmagex.container.PageConfig;
import me.ele.base.ActivityTracker;
import me.ele.router.RouteHandler;
import me.ele.router.Routable;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@Routable
@RouterAlias("eleme://lmagex_extLink")
public class ExtLinkRouteHandler implements RouteHandler {

    @Override
    public void execute(UriRequest request) throws Exception {
        Activity activity = resolveActivity(request);
        Intent intent = new Intent();
        Uri uri = request.getUri();
        String sceneName = uri.getQueryParameter("scene_name");
        String pageId = uri.getQueryParameter("pageId");
        // A link without scene_name opens nothing, while a missing pageId is still passed on as
        // null.
        if (TextUtils.isEmpty(sceneName)) {
            return;
        }

        PageConfig pageConfig = new PageConfig();
        pageConfig.setBackgroundColor("#fff");
        intent.putExtra("scene_name", sceneName);
        intent.putExtra("pageId", pageId);
        intent.putExtra("lmagex", pageConfig);
        intent.putExtra("pageLifeCycleClass", DemoPageLifeCycle.class);


        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only when no Activity was found.
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(request.getContext(), EMagexActivity.class);
        request.getContext().startActivity(intent);

        // Calling overridePendingTransition(0, 0) right after startActivity turns off the opening
        // animation, and it needs an Activity.
        if (activity != null) {
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Returns the context itself if it is an Activity, or the base context of a single
     * ContextWrapper layer, so deeper wrapping gives null; a null context falls back to the
     * tracked current activity.
     */
    private Activity resolveActivity(UriRequest request) {
        Context context = request.getContext();
        if (context == null) {
            return ActivityTracker.getInstance().getCurrentActivity();
        }

        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            Context wrapperBaseContext = contextWrapper.getBaseContext();
            if (wrapperBaseContext instanceof Activity) {
                activity = (Activity) wrapperBaseContext;
            }
        }

        return activity;
    }
}
