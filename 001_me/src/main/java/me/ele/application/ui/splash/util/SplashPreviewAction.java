/*
 * Handles the splash_preview route. With a campaign_id, it fetches that campaign's splash data,
 * marks every parsed ad as a preview, and hands the result to SplashAdManager's launch-ad cache.
 * Without one, it resets a stored counter and re-subscribes the normal splash feed. In both
 * branches the real work happens off the calling thread, either on BackgroundHandler or in the
 * request's asynchronous listener.
 */
package me.ele.application.ui.splash.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.application.biz.model.SpotlightAd;
import me.ele.application.ui.splash.SplashAdManager;
import me.ele.application.ui.splash.SplashDataFetcher;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.looper.BackgroundHandler;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

@RouterAlias(value = "eleme://splash_preview")
@Route
@Params(value = ":S{campaign_id}")
public class SplashPreviewAction implements Executor2 {

    /**
     * Patch hook checked at the top of each method: when the runtime reports a patch for the
     * method's id, the call is forwarded to it and the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    public void execute(RouteRequest routeRequest) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36680")) {
            ipChange.ipc$dispatch("36680", new Object[]{this, routeRequest});
            return;
        }

        // Null and empty ids take the same branch, since TextUtils.isEmpty covers both.
        final String campaignId = routeRequest.getString("campaign_id");
        if (TextUtils.isEmpty(campaignId)) {
            // Stores 0 under splash_cache_sucnum; the preview branch stores 10 under the same key.
            SplashPrefs.getInstance().saveInt("splash_cache_sucnum", 0);
            //无活动 id 时直接重新订阅闪屏数据
            final SplashAdManager manager = BaseApplication.getInstance(SplashAdManager.class);
            // The resubscribe runs on the background handler after a 100 ms delay rather than
            // inside execute.
            BackgroundHandler.postDelayed(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36651")) {
                        ipChange.ipc$dispatch("36651", new Object[]{this});
                        return;
                    }

                    manager.subscribeAds(manager.getSplashObservable());
                }
            }, 100L);

        } else {
            SplashPrefs.getInstance().saveInt("splash_cache_sucnum", 10);
            // The request is asynchronous, so execute returns before either callback runs.
            SplashDataFetcher.requestPreviewSplash(campaignId, new MtopManager.MtopRequestListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onSuccess(int statusCode, MtopResponse response, BaseOutDo baseOutDo) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36759")) {
                        ipChange.ipc$dispatch("36759", new Object[]{this, statusCode, response, baseOutDo});
                        return;
                    }

                    super.onSuccess(statusCode, response, baseOutDo);
                    // A null response or a missing body ends the success path: nothing is cached
                    // and no toast is built.
                    if (response != null && response.getBytedata() != null) {
                        SplashDataFetcher.SplashResult splashResult = new SplashDataFetcher.SplashResult();
                        // Cache strategy 0 is set before parsing, so parseSplashData fills a
                        // result that already carries it.
                        splashResult.setCacheStrategy(0);
                        // The body bytes are decoded with the platform default charset and parsed
                        // as a single JSON object.
                        JSONObject jsonObject = JSON.parseObject(new String(response.getBytedata()));
                        SplashDataFetcher.parseSplashData(jsonObject, splashResult);
                        // Every ad is flagged as a preview before caching, so the result handed to
                        // the cache holds only preview-marked ads.
                        for (SpotlightAd ad : splashResult.getAds()) {
                            ad.setPreView(true);
                        }

                        BaseApplication.getInstance(SplashAdManager.class).cacheLaunchAds(splashResult);

                        NaiveToast.makeActivityToast("扫码成功", 1500).cancel();
                    }
                }

                @Override
                public void onFailed(int statusCode, MtopResponse response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36753")) {
                        ipChange.ipc$dispatch("36753", new Object[]{this, statusCode, response});
                        return;
                    }

                    // A failure only gets the listener's default handling; the counter written
                    // before the request stays at 10.
                    super.onFailed(statusCode, response);
                }
            });
        }
    }
}
