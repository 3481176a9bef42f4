package me.ele.newretail.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import me.ele.muise.engine.WeexInstanceFactory;
import me.ele.muise.utils.WeexUrlUtils;
import me.ele.router.RouteRequest;

/**
 * Warms up a Muise instance for a routed page before the page is opened.
 */
public class MusPreLoader {
    public static final String TAG = "PreLoadUtils";
    public static final String INIT_DATA_ACTION = "initData";

    private static final String MUS_CONTROL_TAG = "RetailMusInstanceInitControl";

    private static final MusPreLoader INSTANCE = new MusPreLoader();

    private MusPreLoader() {
    }

    public static MusPreLoader getInstance() {
        return INSTANCE;
    }

    /**
     * pageId is the route given to RouteRequest. Preloading happens only if the built request
     * carries page_name and a template.
     */
    public void preloadPage(Context context, @NonNull String pageId) {
        RouteRequest request = RouteRequest.newBuilder(context, pageId).build();
        preloadFromRequest(request);
    }

    private void preloadFromRequest(RouteRequest request) {
        if (request == null || request.getContext() == null) {
            return;
        }

        String pageId = request.getParam("page_name");
        if (TextUtils.isEmpty(pageId)) {
            return;
        }

        // weex_tpl takes precedence, and _mus_tpl is used only when weex_tpl is missing or empty.
        String tpl = request.getParam("weex_tpl");
        if (TextUtils.isEmpty(tpl)) {
            tpl = request.getParam("_mus_tpl");
        }
        if (TextUtils.isEmpty(tpl)) {
            return;
        }

        String url = WeexUrlUtils.buildWeexUrl(request.toString(), tpl);
        startMusInstance(request.getContext(), pageId, tpl, url, System.currentTimeMillis());
    }

    private void startMusInstance(Context context, final String pageName, final String tpl,
            final String url, final long time) {
        WeexInstanceFactory.getInstance().preloadInstance(context,
                pageName, tpl, false, null);
    }
}
