package me.ele.android.emagex.container;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;

import me.ele.android.lmagex.container.PageConfig;
import me.ele.base.ActivityTracker;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias("eleme://lmagex_extLink")
public class ExtLinkRoute implements Action3 {

    @Override
    public void execute(Request2 request) throws Exception {
        Activity activity = findActivity(request);

        Intent intent = new Intent();
        String sceneName = request.getUri().getQueryParameter("scene_name");
        String pageId = request.getUri().getQueryParameter("pageId");
        // A missing or empty scene_name ends the route here, so no activity is started.
        if (TextUtils.isEmpty(sceneName)) {
            return;
        }

        PageConfig config = new PageConfig();
        config.setBackgroundColor("#fff");
        intent.putExtra("scene_name", sceneName);
        intent.putExtra("pageId", pageId);
        intent.putExtra("lmagex", config);
        intent.putExtra("pageLifeCycleClass", DemoPageLifeCycle.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(request.getContext(), EMagexActivity.class);
        request.getContext().startActivity(intent);
        if (activity != null) {
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * A null context falls back to the tracker's current activity. Otherwise only a direct
     * Activity, or one wrapped a single ContextWrapper level deep, is found; anything else yields
     * null.
     */
    private Activity findActivity(Request2 request) {
        Activity activity = null;
        Context context = request.getContext();
        if (context == null) {
            return ActivityTracker.getInstance2().getCurrentActivity();
        }
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            Context c = ((ContextWrapper) context).getBaseContext();
            if (c instanceof Activity) {
                activity = (Activity) c;
            }
        }
        return activity;
    }
}
