/*
 * Handles a splash-preview route: with a campaign_id it fetches that campaign's splash data, flags
 * every parsed ad as a preview, stores the result through the shared SplashAdLoader and shows a
 * short toast; without one it resets a stored counter and regenerates ads from the loader's own
 * source.
 */
package me.ele.application.ui.splash.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import me.ele.application.biz.model.SplashAd;
import me.ele.application.ui.splash.SplashAdLoader;
import me.ele.application.ui.splash.SplashDataFetcher;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.looper.LooperHandler;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

@Route
@Params(value = ":S{campaign_id}")
@RouteAlias(value = "eleme://splash_preview")
public class SplashPreviewHandler implements Action3 {

    @Override
    public void execute(Request2 request) throws Exception {
        String campaignId = request.getString("campaign_id");
        if (TextUtils.isEmpty(campaignId)) {
            // With no campaign id, the stored counter is reset to 0. After a 100 ms delay, the
            // loader saves ads built from its own source. The loader is looked up once, before the
            // task is posted.
            SplashConfig.getInstance().saveInt("splash_cache_sucnum", 0);
            SplashAdLoader loader = BaseApplication.getInstance(SplashAdLoader.class);
            LooperHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loader.saveAds(loader.createAdSource());
                }
            }, 100L);
        } else {
            // A preview sets the same counter to 10 before the request is sent, so the value is
            // written even if the request later fails.
            SplashConfig.getInstance().saveInt("splash_cache_sucnum", 10);
            SplashDataFetcher.requestPreviewSplash(campaignId, new MtopManager.ResultCallback() {
                @Override
                public void onSuccess(int index, MtopResponse response, BaseOutDo baseOutDo) {
                    super.onSuccess(index, response, baseOutDo);
                    // Parsing only runs when there is a response with a body. Otherwise nothing is
                    // saved and no toast appears.
                    if (response != null && response.getBytedata() != null) {
                        SplashDataFetcher.SplashResult result = new SplashDataFetcher.SplashResult();
                        // The cache strategy is set to 0 on the fresh result before parsing fills
                        // in its ads.
                        result.setCacheStrategy(0);
                        SplashDataFetcher.parseSplashData(JSON.parseObject(new String(response.getBytedata())), result);
                        // Mark every parsed ad as a preview.
                        for (SplashAd ad : result.getAds()) {
                            ad.setPreView(true);
                        }
                        BaseApplication.getInstance(SplashAdLoader.class).saveAds(result);
                        NaiveToast.makeText("扫码成功", 1500).enqueue();
                    }
                }

                @Override
                public void onFailed(int index, MtopResponse response) {
                    super.onFailed(index, response);
                }
            });
        }
    }
}
