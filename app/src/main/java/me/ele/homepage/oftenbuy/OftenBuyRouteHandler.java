/*
 * Handles the often-buy route. It starts the web container when the external link service exists
 * but is not ready, then dispatches to the home route. When the cache config is enabled, it later
 * posts a StateMap event through the main handler. The event carries the refresh flag as its
 * expanded state and the pvTrack text parsed into a string map. The delay is 3000 ms when the web
 * container was not ready beforehand and 800 ms otherwise.
 */
package me.ele.homepage.oftenbuy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import de.greenrobot.event.EventBus;

import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.homepage.state.StateMap;
import me.ele.homepage.utils.HomePageConfig;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.RouteAlias;
import me.ele.service.launch.link.ExternalLinkService;

@RouteAlias("eleme://oftenBuy")
public class OftenBuyRouteHandler implements Action3 {
    private static final String TAG = "OftenBuyRouter";

    @Override
    public void execute(Request2 request) throws Exception {
        ExternalLinkService externalLinkService = HomePageUtils.getCachedInstance(ExternalLinkService.class);
        // Captured before initWebContainer() is called, so a service that was not ready yet takes the
        // 3000 ms path.
        boolean initialized = externalLinkService != null && externalLinkService.isWebContainerInited();
        if (!initialized && externalLinkService != null) {
            externalLinkService.initWebContainer();
        }
        SchemeDispatcher.dispatch(request.getContext(), "eleme://home");

        // Checked after the home dispatch, so a disabled config still opens home but sends no
        // state event.
        if (!HomePageConfig.getInstance().isCacheEnabled()) {
            AppLogger.logError("HomePage", TAG, "oftenbuy is disable");
            return;
        }

        boolean refresh = request.getBoolean("refresh", false);
        String pvTrack = request.getString("pvTrack");

        if (!initialized) {
            postPvTrackDelayed(refresh, pvTrack, 3 * 1000);
        } else {
            postPvTrackDelayed(refresh, pvTrack, 800);
        }
    }

    private void postPvTrackDelayed(final boolean refresh, final String pvTrack, int delayMillis) {
        final StateMap stateMap = new StateMap();
        stateMap.setExpanded(refresh);
        // A malformed pvTrack is only logged, and the event is still posted carrying just the
        // expanded flag.
        if (!TextUtils.isEmpty(pvTrack)) {
            try {
                stateMap.setItems((Map) JSON.parseObject(pvTrack, new TypeReference<Map<String, String>>() {
                }.getType()));
            } catch (Throwable e) {
                AppLogger.logErrorThrowable("HomePage", TAG, e, "error occurred on parse pvTrack");
            }

        }
        // The StateMap is built before posting, and EventBus delivers it to whatever subscribers
        // are registered when the delay ends.
        MainHandler2.MainHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(stateMap);
            }
        }, delayMillis);
    }
}
