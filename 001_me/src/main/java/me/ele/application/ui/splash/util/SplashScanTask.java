/*
 * Handles a routed request that carries a url and an id. On a background thread it fetches that
 * url with the device utdid appended. When the reply's code is "20000" and it names the
 * splash-data interface, it turns the escaped moduleJson into splash ads, flags each one as a
 * preview and stores them through SplashAdLoader. Outcomes are shown as toasts posted to the main
 * thread, and failure toasts appear only in debuggable builds.
 */
package me.ele.application.ui.splash.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.device.UTDevice;

import java.net.URLEncoder;
import java.util.HashMap;

import me.ele.application.biz.model.SplashAd;
import me.ele.application.ui.splash.SplashAdLoader;
import me.ele.application.ui.splash.SplashDataFetcher;
import me.ele.base.BaseApplication;
import me.ele.base.http.HttpClients;
import me.ele.base.http.MainHandlerHolder;
import me.ele.base.task.BackgroundExecutor;
import me.ele.base.utils.DebugUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteAction;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * These annotations register the action under its route alias and declare the two string
 * parameters, url and id, that are read below.
 */
@Route
@Params(value = {":S{url}", ":S{id}"})
@RouteAlias(value = "eleme://app_zhaofu_mock_module_splash")
public class SplashScanTask implements RouteAction {
    private static transient IpChange $ipChange;
    static HashMap<String, String> cachedParams = new HashMap<>();

    @Override
    public void execute(final RouteRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35593")) {
            ipChange.ipc$dispatch("35593", new Object[]{this, request});
            return;
        }
        // execute returns at once. The blocking network call and the parsing run on
        // BackgroundExecutor.
        BackgroundExecutor.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35461")) {
                    ipChange.ipc$dispatch("35461", new Object[]{this});
                    return;
                }
                try {
                    OkHttpClient client = HttpClients.getSharedClient();
                    // The utdid is URL-encoded because it becomes a query value, while the url and
                    // id are inserted as given.
                    String utdid = URLEncoder.encode(UTDevice.getUtdid(BaseApplication.get()));
                    Object url = request.getString("url");
                    Object id = request.getString("id");
                    // For url "u", utdid "a+b" and id "7", the encoded utdid is "a%2Bb" and the
                    // request goes to "u?utdid=a%2Bb&id=7".
                    String url2 = String.format("%s?utdid=%s&id=%s", new Object[]{url, utdid, id});
                    // The call is synchronous. A network failure, a missing body or a reply that
                    // isn't a JSON object ends up in the catch block below.
                    String responseStr = client.newCall(new Request.Builder().url(url2).build()).execute().body().string();
                    JSONObject jsonObject = JSON.parseObject(responseStr);
                    // Any code other than "20000", including a missing one, takes the failure
                    // branch.
                    if ("20000".equals(jsonObject.getString("code"))) {
                        // If interfaceIdentify is absent, this dereference throws and the catch
                        // block reports it. A different identifier skips saving but still shows
                        // the success toast.
                        if (jsonObject.getString("interfaceIdentify").equals("mtop.alsc.eleme.bootup.screen.data.get")) {
                            SplashDataFetcher.SplashResult result = new SplashDataFetcher.SplashResult();
                            result.setCacheStrategy(0);
                            // moduleJson arrives with its quotes escaped as &quot;, so they are
                            // restored before the text is parsed as JSON.
                            JSONObject modelJson = JSON.parseObject(jsonObject.getString("moduleJson").replaceAll("&quot;", "\""));
                            SplashDataFetcher.parseSplashData(modelJson, result);
                            for (SplashAd ad : result.getAds()) {
                                ad.setPreView(true);
                            }
                            BaseApplication.getInstance(SplashAdLoader.class).saveAds(result);
                            SplashConfig.getInstance().saveInt("splash_cache_sucnum", 10);
                        }
                        // The toast is posted to the main thread because it is a UI call and this
                        // code runs on a background thread.
                        MainHandlerHolder.MainThreadHandler.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "35561")) {
                                    ipChange.ipc$dispatch("35561", new Object[]{this});
                                } else {
                                    NaiveToast.makeText("扫码成功", 1500).enqueue();
                                }
                            }
                        });
                    } else if (DebugUtils.isDebuggable(BaseApplication.get())) {
                        // In non-debuggable builds a rejected reply is dropped without feedback.
                        // The toast text appends the reply's msg field.
                        MainHandlerHolder.MainThreadHandler.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "35671")) {
                                    ipChange.ipc$dispatch("35671", new Object[]{this});
                                } else {
                                    NaiveToast.makeText("扫码失败" + jsonObject.getString("msg"), 1500).enqueue();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception from building the request through saving the ads lands here.
                    // Outside debuggable builds it is swallowed silently.
                    if (DebugUtils.isDebuggable(BaseApplication.get())) {
                        MainHandlerHolder.MainThreadHandler.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "35575")) {
                                    ipChange.ipc$dispatch("35575", new Object[]{this});
                                } else {
                                    NaiveToast.makeText("接口异常", 1500).enqueue();
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}
