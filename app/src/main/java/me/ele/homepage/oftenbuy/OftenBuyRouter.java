package me.ele.homepage.oftenbuy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import de.greenrobot.event.EventBus;

import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.homepage.model2.ConfigState;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.router.Executor2;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.service.launch.link.ExternalLinkService;

@RouterAlias(value = "eleme://oftenBuy")
public class OftenBuyRouter implements Executor2 {

    private static final String TAG = "OftenBuyRouter";

    @Override
    public void execute(RouteRequest request) throws Exception {
        ExternalLinkService externalLinkService = HomePageUtils.getCachedInstance(ExternalLinkService.class);
        // loadSuccess is false when the service is missing too, so that case also takes the longer
        // delay.
        boolean loadSuccess = externalLinkService != null && externalLinkService.isWebContainerInited();
        if (!loadSuccess && externalLinkService != null) {
            externalLinkService.initWebContainer();
        }
        // Home is dispatched even when the often-buy bucket is disabled; only the event is skipped
        // then.
        SchemeDispatcher.dispatchUrl(request.getContext(), "eleme://home");

        if (!JarvisHomePageConfig.getInstance().isTmsBucketOpenForPageBucket()) {
            AppLogger.logError("HomePage", TAG, "oftenbuy is disable");
        } else {
            boolean refresh = request.getBoolean("refresh", false);
            String pvTrack = request.getString("pvTrack");
            // wait longer when the service was not loaded yet
            if (!loadSuccess) {
                postEvent(refresh, pvTrack, 3000);
            } else {
                postEvent(refresh, pvTrack, 800);
            }
        }
    }

    /**
     * The event's enabled flag carries the refresh argument, and its params come from pvTrack
     * parsed as a JSON object of strings, e.g. {"a":"1"} becomes a=1.
     */
    private void postEvent(final boolean isRefresh, final String session, final int delay) {
        final ConfigState config = new ConfigState();
        config.setEnabled(isRefresh);
        if (!TextUtils.isEmpty(session)) {
            try {
                config.setParams(JSON.parseObject(session, new TypeReference<Map<String, String>>() {
                }.getType()));
            } catch (Throwable throwable) {
                AppLogger.logErrorThrowable("HomePage", TAG, throwable, "error occurred on parse pvTrack");
            }
        }
        // Posted on the UI handler after the given delay in milliseconds.
        MainHandler2.UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(config);
            }
        }, delay);
    }


}
