/*
 * Turns a groot name and scene from a router request into a page launch. It first applies the same
 * three-second repeat guard as the flutter route. Flags stored in Hawk and A/B buckets may then
 * divert the request to other routes. Otherwise a template config is looked up through a chain of
 * sources, reported to analytics, prefetched, and passed with the parsed params to a Flutter page
 * at "page/dynamic". When MtopRequestHandler is enabled and the config carries a requestConfig
 * map, those requests are queued in a WorkerChain before launch, and its registration id goes into
 * the page params. getDefaultConfig holds fixed fallback configs for a set of names.
 */
package me.ele.flutter.route;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.flutter.template.TemplateManager;
import me.ele.flutter.mtop.MtopRequestHandler;
import me.ele.flutter.page.FlutterActivity;
import me.ele.flutter.pops2.PopFlutterActivity;
import me.ele.flutter.utils.AnswersReporter;
import me.ele.flutter.utils.GrootConfig;
import me.ele.flutter.utils.JsonHelper;
import me.ele.progressive.ChainRegistry;
import me.ele.progressive.WorkerChain;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.wp.apfanswers.event.LogLevel2;

@Route
@Params(value = {":S{name}+", ":S{scene}+"})
@RouterAlias(value = "eleme://groot")
public class GrootRouteHandler implements Executor2 {

    // instant patch hook, set by the patch runtime
    private static transient IpChange $ipChange;
    // Static, so the last executed request string and its time are shared by every instance of
    // this handler.
    private static String lastScheme = "";
    private static long lastExecuteTime = 0;

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28331")) {
            ipChange.ipc$dispatch("28331", new Object[]{this, request});
            return;
        }
        LogUtil2.error("GrootRoute", "scheme:" + (request!=null?request.toString():"null"));

        long currentTime = System.currentTimeMillis();
        // The window matches the flutter route: an identical request string within 3000 ms of the
        // last executed one returns without effect. A skipped call does not move the window.
        if ((lastExecuteTime+3000) > currentTime && StringUtils2.equalsIgnoreNull(lastScheme, request.toString())) {
            LogUtil2.error("FlutterRoute", "skip: " + lastExecuteTime + "  " + lastScheme);
            return;
        }
        lastExecuteTime = currentTime;
        lastScheme = request.toString();
        String name = request.getString("name");
        String view = request.getString("view");
        String loadType = request.getString("load_type");
        // True only when view is exactly "1". A null or any other value opens the full-screen
        // activity, and TextUtils.equals tolerates null.
        boolean isPopView = TextUtils.equals("1", view);
        String scene = request.getString("scene");

        // Clearing scene has two effects. The scene-gated diversions below can no longer match,
        // since they require "wm_groot_config". The config lookup is also skipped, because an
        // empty scene leaves configOption null.
        if (Hawk.get("flutter_debug_groot_native", false)) {
            scene="";
        }

        // This flag wins over every name check below. Each groot request is re-sent to the flutter
        // route with a fixed path, name and scene, and only the original params are carried over.
        if (Hawk.get("flutter_groot2native", false)) {
            ActivitySchemeRequest.createFromString(request.getContext(), "eleme://flutter")
                    .addParam("path", "page/groot2native")
                    .addParam("name", "wm_evaluation_page")
                    .addParam("scene", "wm_groot_config")
                    .addParam("params", request.getString("params"))
                    .build();
            return;
        }

        // The question dialog under the config scene, with its A/B bucket enabled, always ends
        // here by opening a popup alert route and returning.
        if (TextUtils.equals(name, "wm_question_dialog") && TextUtils.equals(scene, "wm_groot_config") && AbTestHelper.isTargetValueNew("android_lmagex_dialog_question", "enable", "0", "1")) {

            String params = request.getString("params");
            String orderId = "";
            boolean flag = false;
            // Expects params to be JSON with an extInfo object. A null or unparsable string, or a
            // missing extInfo, ends in the catch, which leaves flag false and orderId empty, so
            // the else branch runs.
            try {
                JSONObject object = JSON.parseObject(params);
                JSONObject object2 = object.getJSONObject("extInfo");
                orderId = object2.getString("orderId");
                String queryBill = object2.getString("questionnaireTag");
                // For example, a questionnaireTag of "order_evaluation" sets flag. A null tag or
                // one without "evaluation" leaves it false.
                if (queryBill != null && queryBill.contains("evaluation")) flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (flag) {
                // This branch discards the incoming params and builds new ones holding only
                // interactiveType and the orderId, joined in by string concatenation. The else
                // branch passes the original params through unchanged.
                ActivitySchemeRequest.createFromString(request.getContext(), "eleme://waimai_popup_alert")
                        .addParam("type", "4")
                        .addParam("scene_name", "wm_rate_efficient_popup")
                        .addParam("popup", "{\"mask\":{\"color\":\"#7F000000\"},\"contentBackgroundColor\":\"#00FFFFFF\",\"maskColor\":\"#7F000000\",\"disableAutoClose\":true,\"animationType\":\"bottom\"}")
                        .addParam("params", "{\"interactiveType\":\"question\",\"orderId\":\""+orderId+"\"}")
                        .build();
            } else {
                ActivitySchemeRequest.createFromString(request.getContext(), "eleme://waimai_popup_alert")
                        .addParam("type", "4")
                        .addParam("scene_name", "wm_order_question_dialog")
                        .addParam("popup", "{\"mask\":{\"color\":\"#7F000000\"},\"contentBackgroundColor\":\"#00FFFFFF\",\"maskColor\":\"#7F000000\",\"disableAutoClose\":true,\"animationType\":\"bottom\"}")
                        .addParam("params", params)
                        .build();
            }
            return;
        }
        // With their A/B buckets enabled, the evaluation page and the order rate page go to the
        // lmagex route. They pass fixed scene and page fields plus the untouched params, and
        // return before any config lookup.
        if (TextUtils.equals(name, "wm_evaluation_page") && TextUtils.equals(scene, "wm_groot_config") && AbTestHelper.isTargetValueNew("bucket_605245", "enable", "0", "1")) {
            String params = request.getString("params");
            ActivitySchemeRequest.createFromString(request.getContext(), "eleme://lmagex")
                    .addParam("scene_name", "wm_evaluation_center")
                    .addParam("useNestVersionThree", "1")
                    .addParam("is_mist_page", "1")
                    .addParam("page_name", "pjzx")
                    .addParam("spm_b", "20778774")
                    .addParam("lmagex", "{\"showNavigationBar\":\"NO\",\"statusBarStyle\":\"dark\"}")
                    .addParam("params", params)
                    .build();
            return;
        }
        if (TextUtils.equals(name, "wm_order_rate") && TextUtils.equals(scene, "wm_groot_config") && AbTestHelper.isTargetValueNew("bucket_662509", "enable", "0", "1")) {
            String params = request.getString("params");
            ActivitySchemeRequest.createFromString(request.getContext(), "eleme://lmagex")
                    .addParam("scene_name", "wm_write_comment")
                    .addParam("useNestVersionThree", "1")
                    .addParam("is_mist_page", "1")
                    .addParam("page_name", "Page_comment")
                    .addParam("spm_b", "13126764")
                    .addParam("lmagex", "{\"showNavigationBar\":\"NO\",\"statusBarStyle\":\"dark\"}")
                    .addParam("params", params)
                    .build();
            return;
        }
        // A config is resolved only when both scene and name are non-empty. Otherwise configOption
        // stays null and the page launches without one, unless a later step aborts.
        Map<String, Object> configOption = null;
        if (TextUtils.isEmpty(scene) || TextUtils.isEmpty(name)) {
            configOption = null;
        } else {
            // Sources are tried in order, each only when the previous one gave null: the
            // latest-version config by name, then the template config by scene and name, then the
            // stored template from TemplateManager, then getDefaultConfig.
            configOption = GrootConfig.getLatestVersionConfig(name);
            // Recorded before the template fallback, so the report can tell whether the first
            // source answered or the second did.
            boolean isLatestVersionConfigFlag = (configOption != null);
            if (configOption == null) {
                configOption = GrootConfig.getGrootTemplateConfig(scene, name);
            }
            // Reports value 1 when one of the first two sources found a config and 0 otherwise.
            // Any exception while building or sending the report is caught and only printed, so
            // navigation continues.
            try {
                HashMap<String, String> tags = new HashMap<>();
                tags.put("name", name);
                tags.put("scene", String.valueOf(scene));
                tags.put("app_version", AppUtils2.getVersionName(request.getContext()));
                tags.put("version", configOption == null ? "" : String.valueOf(configOption.get("version")));
                HashMap<String, Number> eventValue = new HashMap<>();
                eventValue.put("value", configOption == null ? 0 : 1);
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("name", name);
                extra.put("isNewConfig", String.valueOf(isLatestVersionConfigFlag));
                extra.put("scene", String.valueOf(scene));
                extra.put("config", String.valueOf(configOption));
                AnswersReporter.reportWaimaiError("wm_groot_jarvis_grey_config", eventValue, tags, extra, LogLevel2.Info);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // from stays empty only when one of the first two sources succeeded. It is set by
            // either later fallback, which triggers the failure report below. If both fallbacks
            // also return null, from is "Other" and the config is still null.
            String from = "";
            if (configOption == null) {
                configOption = TemplateManager.getInstance().loadParams(name);
                from = "Stroage";
            }
            if (configOption == null) {
                configOption = getDefaultConfig(name);
                from = "Other";
            }
            if (!TextUtils.isEmpty(from)) {
                try {
                    HashMap<String, String> tags = new HashMap<>();
                    tags.put("code", "failure");
                    tags.put("name", name);
                    tags.put("source", "Other");
                    tags.put("errConfigType", "errConfigType");
                    tags.put("has_stroage", String.valueOf(false));
                    tags.put("app_version", AppUtils2.getVersionName(request.getContext()));
                    tags.put("version", configOption == null ? "" : String.valueOf(configOption.get("version")));

                    HashMap<String, Number> eventValue = new HashMap<>();
                    eventValue.put("value", 1);
                    HashMap<String, Object> extra = new HashMap<>();
                    extra.put("name", name);
                    extra.put("scene", String.valueOf(scene));

                    AnswersReporter.reportWaimaiError("wm_groot_config_error", eventValue, tags, extra, LogLevel2.Info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When groot_host_enable is set and a stored string exists under "groot_debug_config_"
            // plus the name, its parsed JSON replaces whatever config was found, even a non-null
            // one.
            boolean defEnabled = Hawk.get("groot_host_enable", false);
            if (defEnabled) {
                String hostOption = (String) Hawk.get("groot_debug_config_" + name);
                if (!TextUtils.isEmpty(hostOption)) {
                    configOption = JSON.parseObject(hostOption);
                }
            }
            // With load_type "1", a missing config aborts silently. With any other load_type the
            // page still launches, carrying a null configOption.
            if (configOption == null && TextUtils.equals(loadType, "1")) {
                return;
            }
            if (configOption != null) {
                // Starts fetching the template for the resolved config before the page is started,
                // and passes null as the second argument.
                TemplateManager.getInstance().fetchTemplate(configOption, null);
            }
        }

        boolean isGrootNative2Flutter = Hawk.get("flutter_debug_groot_native", false);
        // For example, name "wm_order_cancel" gives "page_dynamic_wm_order_cancel". It overwrites
        // any "_pops2_unique_id" present in the parsed params. The flutter route instead takes
        // this id from the request.
        String pageName = "page_dynamic_" + name;

        Map<String, Object> params = JsonHelper.parseJsonObject(request.getString("params"));
        if (params == null) {
            params = new HashMap<>();
        }

        //set popsUniqueId
        params.put("_pops2_unique_id", pageName);
        String progressiveId = null;
        // Requests are queued only when the handler is enabled and a config exists. Each
        // requestConfig entry whose value is a Map becomes a worker named by its key, and entries
        // with other values are skipped.
        if (MtopRequestHandler.isEnabled() && configOption != null) {
            String configVersion = String.valueOf(configOption.get("version"));
            Object requestConfig = configOption.get("requestConfig");
            if (requestConfig instanceof Map) {
                Map requestConfigMap = (Map) requestConfig;
                if (CollectionUtils2.isMapNotEmpty(requestConfigMap)) {
                    // All workers share one chain, which is registered only when at least one
                    // requestConfig entry exists.
                    WorkerChain workerChain = WorkerChain.create("WMGROOT");
                    Set<Map.Entry> entries = requestConfigMap.entrySet();
                    for (Map.Entry entry : entries) {
                        if (entry.getValue() instanceof Map) {
                            String workerName = (String) entry.getKey();
                            Map config = (Map) entry.getValue();
                            workerChain.addWorker(new MtopRequestHandler(workerName, params, config));
                        }
                    }
                    // Registered with a delay of 15 * 1000 = 15000 ms. The returned id is what the
                    // page params receive.
                    progressiveId = ChainRegistry.registerDelayed(workerChain, 15 * 1000);
                }
            }
            // These three keys are written whenever the outer condition holds. If requestConfig is
            // absent, not a map or empty, the id written is null. A config without "version" gives
            // the string "null", since String.valueOf is used.
            params.put("wm_groot_progressive_id", progressiveId);
            params.put("wm_groot_progressive_name", name);
            params.put("wm_groot_progressive_version", configVersion);
        }

        // The page receives name, view, the params and the resolved config as one map.
        // wm_app_environment defaults to "0" when nothing is stored in Hawk.
        Map<String, Object> launchParams = new HashMap<>();
        launchParams.put("name", name);
        launchParams.put("view", view);
        launchParams.put("params", params);
        launchParams.put("configOption", configOption);
        launchParams.put("wm_app_environment", Hawk.get("wm_groot_app_environment", "0"));

        if (isPopView) {
            PopFlutterActivity.startFlutterActivity(request.getContext(), PopFlutterActivity.class, "page/dynamic", launchParams);
        } else {
            FlutterActivity.startFlutterActivity(request.getContext(), FlutterActivity.class, "page/dynamic", launchParams);
        }
    }

    // Returns a newly built map on each call for the listed names, so callers may change it. Each
    // map holds name, md5, version, strategy 2 and url, and "wm_shop_combo_select" also carries an
    // app_version. execute calls this only after the first three config sources all returned null.
    private static Map<String, Object> getDefaultConfig(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28352")) {
            return (Map) ipChange.ipc$dispatch("28352", new Object[]{name});
        }

        if (TextUtils.equals(name, "wm_shop_favor")) {
            HashMap<String, Object> configOption = new HashMap<>();
            configOption.put("name", "wm_shop_favor");
            configOption.put("md5", "64d1df91d3648fdb52c60ae3da8689f4");
            configOption.put("version", 8);
            configOption.put("strategy", 2);
            configOption.put("url", "https://templates.example/transformer/templates/64d1df91d3648fdb52c60ae3da8689f4_1653060090069_wm_shop_favor.ast");
            return configOption;
        }

        if (TextUtils.equals(name, "wm_shop_combo_select")) {
            HashMap<String, Object> configOption = new HashMap<>();
            configOption.put("name", "wm_shop_combo_select");
            configOption.put("md5", "ba5021718b86137ea7a7439425a10364");
            configOption.put("version", 67);
            configOption.put("strategy", 2);
            configOption.put("url", "https://templates.example/transformer/templates/ba5021718b86137ea7a7439425a10364_1675243220841_wm_shop_combo_select.ast");
            configOption.put("app_version", "10.12.0");
            return configOption;
        }

        if (TextUtils.equals(name, "wm_order_cancel")) {
            HashMap<String, Object> configOption = new HashMap<>();
            configOption.put("name", "wm_order_cancel");
            configOption.put("md5", "dc040487f8e0ccb4b1fc3c1b89597459");
            configOption.put("version", 5);
            configOption.put("strategy", 2);
            configOption.put("url", "https://templates.example/transformer/templates/dc040487f8e0ccb4b1fc3c1b89597459_1653059297025_wm_order_cancel.ast");
            return configOption;
        }

        if (TextUtils.equals(name, "wm_order_guarantee")) {
            HashMap<String, Object> configOption = new HashMap<>();
            configOption.put("name", "wm_order_guarantee");
            configOption.put("md5", "0d7d6fcf73a3bbe8da581cdc1c3e13d2");
            configOption.put("version", 3);
            configOption.put("strategy", 2);
            configOption.put("url", "https://templates.example/transformer/templates/0d7d6fcf73a3bbe8da581cdc1c3e13d2_1653058642125_wm_order_guarantee.ast");
            return configOption;
        }

        if (TextUtils.equals(name, "wm_order_urgent_dispatch")) {
            HashMap<String, Object> configOption = new HashMap<>();
            configOption.put("name", "wm_order_urgent_dispatch");
            configOption.put("md5", "db0edd8484361959fc68295068259ab2");
            configOption.put("version", 7);
            configOption.put("strategy", 2);
            configOption.put("url", "https://templates.example/transformer/templates/db0edd8484361959fc68295068259ab2_1653313096093_wm_order_urgent_dispatch.ast");
            return configOption;
        }

        if (TextUtils.equals(name, "wm_question_dialog")) {
            HashMap<String, Object> configOption = new HashMap<>();
            configOption.put("name", "wm_question_dialog");
            configOption.put("md5", "535398c8b911e29a8cf821e8c35875d0");
            configOption.put("version", 8);
            configOption.put("strategy", 2);
            configOption.put("url", "https://templates.example/transformer/templates/535398c8b911e29a8cf821e8c35875d0_1653057088617_wm_question_dialog.ast");
            return configOption;
        }

        if (TextUtils.equals(name, "wm_rate_photo_view")) {
            HashMap<String, Object> configOption = new HashMap<>();
            configOption.put("name", "wm_rate_photo_view");
            configOption.put("md5", "1b82e3672258944d64d45c7f277c53f0");
            configOption.put("version", 20);
            configOption.put("strategy", 2);
            configOption.put("url", "https://templates.example/transformer/templates/1b82e3672258944d64d45c7f277c53f0_1653314146738_wm_rate_photo_view.ast");
            return configOption;
        }

        if (TextUtils.equals(name, "wm_evaluation_page")) {
            HashMap<String, Object> configOption = new HashMap<>();
            configOption.put("name", "wm_evaluation_page");
            configOption.put("md5", "1e4d2d9e663e4cd585997749c7aa4315");
            configOption.put("version", 13);
            configOption.put("strategy", 2);
            configOption.put("url", "https://templates.example/transformer/templates/1e4d2d9e663e4cd585997749c7aa4315_1653312848968_wm_evaluation_page.ast");
            return configOption;
        }

        if (TextUtils.equals(name, "wm_order_rate")) {
            HashMap<String, Object> configOption = new HashMap<>();
            configOption.put("name", "wm_order_rate");
            configOption.put("md5", "2f6238cf2cfd9153cbf765a4ac1a424b");
            configOption.put("version", 64);
            configOption.put("strategy", 2);
            configOption.put("url", "https://templates.example/transformer/templates/2f6238cf2cfd9153cbf765a4ac1a424b_1653051240288_wm_order_rate.ast");
            return configOption;
        }

        // Any other name gets null, so execute's config stays null unless the debug override in
        // Hawk supplies one.
        return null;
    }
}
