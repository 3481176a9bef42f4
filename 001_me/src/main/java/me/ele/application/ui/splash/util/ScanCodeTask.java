/*
 * Handles a router request carrying a url and an id by fetching that url, with the device utdid
 * and the id appended, on a background task. If the JSON reply has code "20000" and the splash
 * interface identifier, the embedded module JSON is parsed into a splash result. Each ad in that
 * result is marked as a preview, and the result is stored as the cached launch ads. Toasts posted
 * to the main thread report success and, in debuggable builds only, the server message or an
 * exception.
 */
package me.ele.application.ui.splash.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ut.device.UTDevice;

import java.net.URLEncoder;
import java.util.HashMap;

import me.ele.application.biz.model.SpotlightAd;
import me.ele.application.ui.splash.SplashAdManager;
import me.ele.application.ui.splash.SplashDataFetcher;
import me.ele.base.BaseApplication;
import me.ele.base.http.HttpClientHolder;
import me.ele.base.http.MainHandler2;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.AppUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 扫码打开预览任务
 */
@Route
@Params(value = {":S{url}", ":S{id}"})
@RouterAlias(value = "eleme://app_zhaofu_mock_module_splash")
public class ScanCodeTask implements Executor2 {
    static HashMap<String, String> params = new HashMap<>();

    @Override
    public void execute(final RouteRequest request) throws Exception {
        // The HTTP call below is a blocking execute(), so the whole exchange runs inside a
        // TaskCoordinator task rather than on the calling thread.
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = HttpClientHolder.getOrCreateClient();
                    String utdid = UTDevice.getUtdid(BaseApplication.get());
                    // The utdid is URL-encoded because it goes into a query string; the
                    // one-argument URLEncoder.encode uses the platform default charset.
                    utdid = URLEncoder.encode(utdid);
                    String url1 = request.getString("url");
                    String id = request.getString("id");
                    url1 = String.format("%s?utdid=%s&id=%s", url1, utdid, id);
                    Request httpRequest = new Request.Builder().url(url1).build();
                    Response response = client.newCall(httpRequest).execute();
                    // A network error, a missing body or invalid JSON throws from here into the
                    // catch below, so nothing is cached in that case.
                    JSONObject jsonObject = JSON.parseObject(response.body().string());
                    if ("20000".equals(jsonObject.getString("code"))) {
                        // Only this interface identifier leads to caching; other replies with code
                        // "20000" still reach the success toast.
                        if (jsonObject.getString("interfaceIdentify").equals("mtop.alsc.eleme.bootup.screen.data.get")) {
                            SplashDataFetcher.SplashResult result = new SplashDataFetcher.SplashResult();
                            result.setCacheStrategy(0);
                            // moduleJson arrives with its quotes escaped as "&quot;". Restoring
                            // them to '"' is needed before it can be parsed as JSON into the
                            // result.
                            SplashDataFetcher.parseSplashData(JSON.parseObject(jsonObject.getString("moduleJson").replaceAll("&quot;", "\"")), result);
                            for (SpotlightAd ad : result.getAds()) {
                                ad.setPreView(true);
                            }
                            // The ads are flagged as previews before the result is handed to
                            // SplashAdManager, so the cached copies carry the flag.
                            BaseApplication.getInstance(SplashAdManager.class).cacheLaunchAds(result);
                            // This value is written only after cacheLaunchAds returned without
                            // throwing.
                            SplashPrefs.getInstance().saveInt("splash_cache_sucnum", 10);
                        }
                        // Toasts have to be shown on the main thread, hence the post from the
                        // background task.
                        MainHandler2.MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                NaiveToast.makeText("扫码成功", 1500).show();
                            }
                        });
                    } else {
                        // Outside debuggable builds a failing reply shows nothing to the user.
                        if (AppUtils2.isDebuggable(BaseApplication.get())) {
                            MainHandler2.MAIN_HANDLER.post(new Runnable() {
                                @Override
                                public void run() {
                                    NaiveToast.makeText("扫码失败" + jsonObject.getString("msg"), 1500).show();
                                }
                            });
                        }
                    }
                } catch (Exception ex) {
                    if (AppUtils2.isDebuggable(BaseApplication.get())) {
                        MainHandler2.MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                NaiveToast.makeText("接口异常", 1500).show();
                            }
                        });
                    }
                }
            }
        });
    }
}
