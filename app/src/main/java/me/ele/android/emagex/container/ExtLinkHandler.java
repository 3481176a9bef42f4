package me.ele.android.emagex.container;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.emagex.lifecycle.LmagexPageLifeCycle;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.base.ActivityTracker;
import me.ele.router.Executor2;
import me.ele.router.RouteRequest;
import me.ele.router.Route;
import me.ele.router.RouterAlias;

@Route
@RouterAlias(value = "eleme://lmagex_extLink")
public class ExtLinkHandler implements Executor2 {
    private static transient IpChange $ipChange;

    public ExtLinkHandler() {
    }

    @Override
    public void execute(RouteRequest request) throws Exception {
        // When the runtime reports a handler for this id, the whole call goes to ipc$dispatch and
        // the body below does not run; the same guard opens the other methods here.
        IpChange $ipChange = ExtLinkHandler.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "64062")) {
            $ipChange.ipc$dispatch("64062", new Object[]{this, request});
        } else {
            Activity activity = this.resolveActivity(request);
            Intent intent = new Intent();
            String sceneName = request.getUri().getQueryParameter("scene_name");
            String pageId = request.getUri().getQueryParameter("pageId");
            // Without a scene_name nothing is launched and the call returns quietly; pageId is
            // copied even when it is absent.
            if (!TextUtils.isEmpty(sceneName)) {
                PageConfig pageConfig = new PageConfig();
                pageConfig.setBackgroundColor("#fff");
                intent.putExtra("scene_name", sceneName);
                intent.putExtra("pageId", pageId);
                intent.putExtra("lmagex", pageConfig);

                intent.putExtra("pageLifeCycleClass", LmagexPageLifeCycle.class);
                // The flag is added only when no activity was resolved, so a launch that has no
                // activity behind it still carries it.
                if (activity == null) {
                    intent.addFlags(268435456);
                }

                intent.setClass(request.getContext(), EMagexActivity.class);
                request.getContext().startActivity(intent);
                if (activity != null) {
                    activity.overridePendingTransition(0, 0);
                }

            }
        }
    }

    /**
     * A null context falls back to the tracker's current activity, an Activity is used as is, and
     * a ContextWrapper is unwrapped one level only, so a wrapper around a wrapper around an
     * activity yields null.
     */
    private Activity resolveActivity(RouteRequest request) {
        IpChange $ipChange = ExtLinkHandler.$ipChange;
        Activity activity;
        if (AndroidInstantRuntime.support($ipChange, "64070")) {
            activity = (Activity) $ipChange.ipc$dispatch("64070", new Object[]{this, request});
            return activity;
        } else {
            activity = null;
            Context context = request.getContext();
            if (context == null) {
                return ActivityTracker.getInstance().getCurrentActivity();
            } else {
                if (context instanceof Activity) {
                    activity = (Activity) context;
                } else if (context instanceof ContextWrapper) {
                    ContextWrapper wrapper = (ContextWrapper) context;
                    Context baseContext = wrapper.getBaseContext();
                    if (baseContext instanceof Activity) {
                        activity = (Activity) baseContext;
                    }
                }

                return activity;
            }
        }
    }
}
