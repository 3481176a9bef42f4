/*
 * Routes the container's URL-opening requests to the IRouterProxy registered with RVProxy. Both
 * openURL overloads share one helper, and the overload without a Bundle passes null.
 */
package me.ele.eriver.kit_windmill.service;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.taobao.windmill.service.IWMLRouterService;

public class MiniRouterServiceImpl implements IWMLRouterService {


    @Override
    public void openURL(Context context, String url) {
        openURLInner(context, url, null);
    }

    @Override
    public void openURL(Context context, String url, Bundle bundle) {
        openURLInner(context, url, bundle);
    }

    /**
     * The body is empty, so feedback calls have no effect.
     */
    @Override
    public void openFeedback(Context context, String appId, String appName, String appLogo, String pageUrl, String extraInfo) {
    }

    private void openURLInner(Context context, String url, Bundle bundle) {
        // The second argument is always null; context, URL and the optional bundle go through as
        // given.
        RVProxy.get(IRouterProxy.class).openURL(context, null, url, bundle);
    }
}
