/*
 * Turns an lmagex_flutter route into a flutter route for the page/lmagex path, carrying the query
 * values and derived scene data in one "params" JSON object. execute first drops an identical
 * scheme repeated within a short window. It then asks shouldInterceptRoute whether to fall back to
 * a spare URL. Only if not does it register the "lmagex" service handler once, prepare the
 * preloader, look up the scene config and let putFeatureConfig and buildFlutterSceneConfig each
 * add one JSON string before dispatching. The static fields hold the dedupe state and the one-time
 * registration flag, shared by all instances.
 */
package me.ele.flutter.route;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.state.PageState;
import me.ele.android.lmagex.state.StateProvider;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.repository.impl.SceneConfigRepository;
import me.ele.base.BaseApplication;
import me.ele.base.RemoteSoManager;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.coupon.CouponUriHandler;
import me.ele.flutter.services.ResultCallback;
import me.ele.flutter.services.Mtop2CacheService;
import me.ele.flutter.services.ServiceBinder;
import me.ele.flutter.services.ServiceHandler;
import me.ele.flutter.utils.FlutterLogger;
import me.ele.flutter.utils.JsonHelper;
import me.ele.flutter.utils.MethodCallArgs;
import me.ele.flutter.utils.setup.FlutterPreloader;
import me.ele.log.AppLog;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.service.address.AddressService;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

@Route
@RouterAlias("eleme://lmagex_flutter")
public class LMagexFlutterRouteHandler implements Executor2 {
    /**
     * Checked at the top of each method: when AndroidInstantRuntime.support accepts that method's
     * id, the call is handed to $ipChange and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "LMagexFlutterRoute";
    private static final String FEATURE_KEY = "lmagex_flutter_feature";
    /**
     * Static, so registration happens once per class load no matter how many handler instances
     * route.
     */
    private static boolean featureRegistered;
    /**
     * Time and scheme of the last route that passed the dedupe check; both are updated before
     * interception, so even a route that falls back to the spare URL blocks an identical repeat.
     */
    private static long lastRouteTime;
    private static String lastScheme = "";

    @Override
    public void execute(RouteRequest routeRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28372")) {
            ipChange.ipc$dispatch("28372", new Object[]{this, routeRequest});
            return;
        }
        try {
            LogUtil2.error(TAG, "scheme:" + (routeRequest != null ? routeRequest.toString() : "null"));
            long currentTimeMillis = System.currentTimeMillis();
            // Ignore the same scheme routed again within 3 seconds
            if (lastRouteTime + 3000 > currentTimeMillis && StringUtils2.equalsIgnoreNull(lastScheme, routeRequest.toString())) {
                // Example: a route at t=10000 ms sets lastRouteTime; the same scheme at t=12500 is
                // skipped because 10000+3000 > 12500, while one at t=13000 passes.
                LogUtil2.error(TAG, "skip: " + lastRouteTime + "  " + lastScheme);
                return;
            }
            lastRouteTime = currentTimeMillis;
            lastScheme = routeRequest.toString();
            if (shouldInterceptRoute(routeRequest)) {
                return;
            }
            registerServices();
            FlutterPreloader.prepare();
            // The outgoing request targets the generic flutter scheme; path=page/lmagex picks the
            // page and everything else travels inside the params object built below.
            RouteRequest.Builder newBuilder = RouteRequest.newBuilder(routeRequest.getContext(), "eleme://flutter").appendParam("path", "page/lmagex");
            Set<String> queryParameterNames = routeRequest.getUri().getQueryParameterNames();
            JSONObject jSONObject = new JSONObject();
            // hashMap feeds the scene config lookup and holds escaped values, while jSONObject is
            // handed to flutter with the raw values.
            Map<String, Object> hashMap = new HashMap<>();
            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            if (addressService != null) {
                hashMap.put("cityCode", addressService.getStreetName());
            }
            for (String str7 : queryParameterNames) {
                String string2 = routeRequest.getString(str7);
                // scene_name and lmagex are kept out of the lookup map but are still copied raw
                // into jSONObject at the end of the loop.
                if (!TextUtils.equals(str7, "scene_name") && !TextUtils.equals(str7, "lmagex")) {
                    // JSON-escape the value and strip the surrounding quotes
                    SerializeWriter serializeWriter = new SerializeWriter((Writer) null, JSON.DEFAULT_GENERATE_FEATURE, SerializerFeature.EMPTY);
                    try {
                        new JSONSerializer(serializeWriter, SerializeConfig.globalInstance).write(string2);
                        // Serializing a string yields a quoted JSON literal, e.g. a value a"b
                        // becomes "a\"b" and after trimming the first and last character a\"b, so
                        // quotes and backslashes stay escaped when substituted into the config.
                        String writer = serializeWriter.toString();
                        if (writer != null && writer.length() >= 2) {
                            writer = writer.substring(1, writer.length() - 1);
                        }
                        hashMap.put(str7, writer);
                    } catch (Exception e) {
                        // On a serialization failure the raw value is used, so the key is never
                        // missing from the lookup map.
                        hashMap.put(str7, string2);
                    } finally {
                        serializeWriter.close();
                    }
                }
                jSONObject.put(str7, string2);
            }
            // Runs after the loop, so its lmagex_flutter_feature entry replaces any raw query
            // value of the same name that the loop copied in.
            putFeatureConfig(routeRequest, jSONObject);
            // The scene config is looked up with the escaped parameters; the result is stored
            // serialized and also passed to buildFlutterSceneConfig, which tolerates a null
            // config.
            PageConfig sceneConfigModel = SceneConfigRepository.getSceneConfigModel(false, routeRequest.getString("scene_name"), hashMap, null, null);
            jSONObject.put("sceneConfig", JSON.toJSONString(sceneConfigModel));
            buildFlutterSceneConfig(sceneConfigModel, jSONObject);
            // params is attached only after both helpers have written into jSONObject.
            newBuilder.putParam("params", jSONObject);
            newBuilder.dispatch();
        } catch (Throwable th) {
            th.printStackTrace();
            AppLog.report("LMagexFlutter", TAG, 6, "route throwable=" + th);
        }
    }

    /**
     * Returns true when the route was handled elsewhere: either the coupon handler forwarded it,
     * or a spare URL exists and the scene is in the remote downgrade list or the flutter module
     * failed to load. Every call past the coupon check logs an analytics event with these flags.
     */
    private boolean shouldInterceptRoute(@NonNull RouteRequest routeRequest) {
        IpChange ipChange = $ipChange;
        boolean support = AndroidInstantRuntime.support(ipChange, "28400");
        if (support) {
            return (Boolean) ipChange.ipc$dispatch("28400", new Object[]{this, routeRequest});
        }
        if (CouponUriHandler.tryForwardToList(routeRequest)) {
            return true;
        }
        String string = routeRequest.getString("scene_name");
        String string2 = routeRequest.getString("spareUrl");
        String config = OrangeConfig.getInstance().getConfig("eleme_android_lmagex_flutter", "need_downgrade_scene_name_list", "[]");
        // The list defaults to "[]", an empty list, so without remote config only a failed module
        // load can trigger the fallback.
        boolean contains = JsonHelper.parseStringList(config).contains(string);
        // Called even when there is no spare URL, because its result is also logged.
        boolean loadModule = RemoteSoManager.loadModule("flutter");
        boolean isEmpty = TextUtils.isEmpty(string2);
        // Fall back to the spare url when the scene is downgraded or the flutter so is not ready
        boolean z = !isEmpty && (contains || !loadModule);
        // Example: spareUrl set, scene not listed, module loaded gives z = true && (false ||
        // false) = false, so flutter is used; with the module not loaded z becomes true.
        if (z) {
            SchemeDispatcher.dispatchUrl(routeRequest.getContext(), string2);
        }
        // Tags are "1"/"0" strings; the raw downgrade config and the scheme go into the second
        // map.
        HashMap hashMap = new HashMap();
        hashMap.put("sceneName", string);
        hashMap.put("isSoReady", loadModule ? "1" : "0");
        hashMap.put("isConfigDowngrade", contains ? "1" : "0");
        hashMap.put("isSpareUrlEmpty", isEmpty ? "1" : "0");
        hashMap.put("useSpareUrl", z ? "1" : "0");
        HashMap<String, Object> hashMap2 = new HashMap<>();
        hashMap2.put("needDowngradeSceneNameListConfig", config);
        hashMap2.put("scheme", routeRequest.toString());
        APFAnswers.getInstance().logEvent("lmagex_flutter_route", hashMap2, hashMap, "BasisFlutter", LogLevel2.Info);
        FlutterLogger.logInfo(TAG, "onInterceptRoute tags=" + hashMap.toString());
        return z;
    }

    /**
     * Adds lmagex_flutter_feature to params as a JSON string only when remote config holds a
     * non-empty object for this scene; otherwise params is left untouched. A scheme value that
     * fails to parse is logged and treated as an empty object.
     */
    private void putFeatureConfig(@NonNull RouteRequest routeRequest, @NonNull JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28367")) {
            ipChange.ipc$dispatch("28367", new Object[]{this, routeRequest, jSONObject});
            return;
        }
        String string = routeRequest.getString("scene_name");
        // The remote config key is the scene name itself, so each scene has its own feature
        // object.
        String config = OrangeConfig.getInstance().getConfig("eleme_android_lmagex_flutter_feature", string, "");
        FlutterLogger.logInfo(TAG, "dealWithLMagexFlutterFeature sceneName=" + string + " lmagexFlutterFeatureConfigStr=" + config);
        JSONObject jSONObject2 = null;
        if (!TextUtils.isEmpty(config)) {
            try {
                jSONObject2 = JSON.parseObject(config);
            } catch (Exception e) {
                FlutterLogger.logWarn(TAG, "parseObject error, lmagexFlutterFeatureConfigStr=" + config);
            }
        }
        if (jSONObject2 == null || jSONObject2.size() == 0) {
            FlutterLogger.logInfo(TAG, "eleme_android_lmagex_flutter_feature " + string + " feature config is empty");
            return;
        }
        JSONObject jSONObject3 = null;
        String string2 = routeRequest.getString(FEATURE_KEY);
        if (!TextUtils.isEmpty(string2)) {
            try {
                jSONObject3 = JSON.parseObject(string2);
            } catch (Exception e2) {
                FlutterLogger.logWarn(TAG, "parseObject error, lmagexFlutterFeatureValue=" + string2);
            }
        }
        if (jSONObject3 == null) {
            jSONObject3 = new JSONObject();
        }
        // Remote feature config overrides the values passed in the scheme
        jSONObject3.putAll(jSONObject2);
        // Example: scheme {a:1,b:2} merged with remote {b:3} gives {"a":1,"b":3}.
        jSONObject.put("lmagex_flutter_feature", jSONObject3.toJSONString());
    }

    /**
     * Builds flutterSceneConfig as a JSON string with renderDataShareMemory,
     * lmagexLoadNativeTemplate and, when a preload was started, preloadUniqueId. Both remote
     * switches count as on only for "1" and default to "0".
     */
    private void buildFlutterSceneConfig(PageConfig pageConfig, @NonNull JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28357")) {
            ipChange.ipc$dispatch("28357", new Object[]{this, pageConfig, jSONObject});
            return;
        }
        JSONObject jSONObject2 = new JSONObject();
        String config = OrangeConfig.getInstance().getConfig("eleme_android_lmagex_flutter", "render_data_share_memory", "0");
        jSONObject2.put("renderDataShareMemory", Boolean.valueOf(TextUtils.equals(config, "1")));
        boolean equals = TextUtils.equals(OrangeConfig.getInstance().getConfig("eleme_android_lmagex_flutter", "preload_request_in_route", "0"), "1");
        String str = null;
        if (equals) {
            // The id is generated as soon as the switch is on, even if the config chain below is
            // missing, so the log can show an id that no preload used.
            str = UUID.randomUUID().toString();
            JSONObject jSONObject3 = new JSONObject();
            // A preload runs only when the scene config has request.main.params; otherwise flutter
            // receives no preloadUniqueId.
            if (!(pageConfig == null || pageConfig.request == null || pageConfig.request.main == null || pageConfig.request.main.params == null)) {
                jSONObject3.put("path", pageConfig.request.main.params.get("api"));
                jSONObject3.put("version", pageConfig.request.main.params.get("version"));
                jSONObject3.put("method", pageConfig.request.main.params.get("method"));
                jSONObject3.put("query", pageConfig.request.main.params.get("data"));
                JSONObject jSONObject4 = new JSONObject();
                Object obj = pageConfig.request.main.params.get("domain");
                // A domain map supplies per-environment hosts, with the defaults filling missing
                // keys; any other value uses the defaults for all three.
                if (obj instanceof Map) {
                    Map map = (Map) obj;
                    jSONObject4.put("prod", MethodCallArgs.getStringFromMap(map, "prod", "api.example"));
                    jSONObject4.put("pre", MethodCallArgs.getStringFromMap(map, "pre", "pre-api.example"));
                    jSONObject4.put("daily", MethodCallArgs.getStringFromMap(map, "daily", "daily-api.example"));
                } else {
                    jSONObject4.put("prod", "api.example");
                    jSONObject4.put("pre", "pre-api.example");
                    jSONObject4.put("daily", "daily-api.example");
                }
                JSONObject jSONObject5 = new JSONObject();
                Object obj2 = pageConfig.request.main.params.get("headers");
                // @domain is put before the headers are merged, so a headers map with its own
                // @domain key replaces it.
                jSONObject5.put("@domain", jSONObject4);
                if (obj2 instanceof Map) {
                    jSONObject5.putAll((Map) obj2);
                }
                jSONObject3.put("header", jSONObject5);
                // The same id goes to the preload and, via preloadUniqueId, into the scene config
                // passed to flutter, linking the two.
                Mtop2CacheService.preload(str, jSONObject3);
                jSONObject2.put("preloadUniqueId", str);
            }
        }
        FlutterLogger.logInfo(TAG, "dealFlutterSceneConfig renderDataShareMemoryConfig=" + config + " preloadRequestInRoute=" + equals + " preloadUniqueId=" + str);
        jSONObject2.put("lmagexLoadNativeTemplate", Boolean.valueOf(FlutterPreloader.isLoadNativeTemplate()));
        jSONObject.put("flutterSceneConfig", jSONObject2.toJSONString());
    }

    /**
     * Registers one ServiceHandler for the service name lmagex the first time a route gets past
     * interception; later calls do nothing because featureRegistered stays true.
     */
    private void registerServices() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28393")) {
            ipChange.ipc$dispatch("28393", new Object[]{this});
        } else if (!featureRegistered) {
            ServiceBinder.register(new ServiceHandler() {
                private static transient IpChange $ipChange;

                @Override
                public Set<String> getServiceNames() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "28327")) {
                        return (Set) ipChange2.ipc$dispatch("28327", new Object[]{this});
                    }
                    // A new set on each call, holding only "lmagex".
                    return new HashSet<String>() {
                        {
                            add("lmagex");
                        }
                    };
                }

                @Override
                public void onInvoke(String str, final Map<String, Object> map, final ResultCallback resultCallback) {
                    Object userInfo;
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "28330")) {
                        ipChange2.ipc$dispatch("28330", new Object[]{this, str, map, resultCallback});
                    } else if (map == null || !map.containsKey("method")) {
                        if (map == null || !map.containsKey("field")) {
                            if (resultCallback != null) {
                                resultCallback.onError(new Throwable("Unimplementation"));
                            }
                        } else if (resultCallback != null) {
                            resultCallback.onSuccess(new HashMap());
                        }
                    } else {
                        Object obj = map.get("method");
                        map.get("args");
                        if (obj instanceof String && "getUserInfo".equals(obj)) {
                            userInfo = LMagexFlutterRouteHandler.getUserInfo();
                        } else {
                            userInfo = null;
                        }
                        if (resultCallback != null) {
                            final Object obj3 = userInfo;
                            resultCallback.onSuccess(new HashMap<String, Object>() {
                                {
                                    put("result", obj3);
                                }
                            });
                        }
                    }
                }
            });
            featureRegistered = true;
        }
    }

    /**
     * Fills a map from the current PageState of the StateProvider service; on an exception the
     * entries put so far are returned, possibly none, so the caller never gets null.
     */
    private static Map<String, Object> getUserInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28388")) {
            return (Map) ipChange.ipc$dispatch("28388", new Object[0]);
        }
        Map<String, Object> hashMap = new HashMap<>();
        try {
            PageState state = LMagexInitializer.getService(StateProvider.class).getState();
            hashMap.put("isLogined", state.enabled);
            hashMap.put("userId", state.pageName);
            hashMap.put("userName", state.url);
            hashMap.put("mobile", state.title);
            hashMap.put("havanaId", state.source);
            hashMap.put("avatar", state.errorMsg);
        } catch (Exception e) {
            AppLog.log("LMagexFlutter", TAG, 6, "getUserInfo e=" + e);
        }
        return hashMap;
    }
}
