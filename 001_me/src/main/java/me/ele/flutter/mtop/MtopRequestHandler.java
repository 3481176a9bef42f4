/*
 * Sends one MTOP request described by a config map and delivers its outcome through the
 * ProgressiveWorker result mechanism. The constructor reads path, version, header, query, host,
 * bizName, method and two flags from the config, resolving header and query values against params
 * via MethodCallArgs. Nothing is sent until onListenerAdded runs, which builds the MtopRequest and
 * registers a listener. That listener turns success bytes into a payload with retCode 0 and
 * retData, and failures into retCode, retMsg and retOutDo; the static getters read those same keys
 * back from a Result2.
 */
package me.ele.flutter.mtop;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.DebugConfig;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.StringUtils2;
import me.ele.flutter.services.MtopV2Plugin;
import me.ele.flutter.utils.MethodCallArgs;
import me.ele.progressive.Payload;
import me.ele.progressive.Result2;
import me.ele.progressive.worker.ProgressiveWorker;
import me.ele.progressive.worker.BuildParameters;
import me.ele.service.address2.Environment2;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ReflectUtil;

public class MtopRequestHandler extends ProgressiveWorker {


    /**
     * Keys shared by the payloads written in the listener and by the static getters below.
     */
    public static final String retDataKey = "retData";
    public static final String retCodeKey = "retCode";
    public static final String retMsgKey = "retMsg";
    public static final String retOutDoKey = "retOutDo";

    /**
     * These fields are filled once by applyParams; null means the config did not supply them.
     */
    private Map<String, String> headers = null;
    private Map<String, String> queryParams = null;
    private String host = null;
    private String apiName = null;
    private String version = null;
    private String bizName = null;
    private String method = null;
    private boolean originalJson = false;
    private boolean needLogin = false;


    public MtopRequestHandler(String payload, Map<String, Object> params, Map<String, Object> config) {
        super(new BuildParameters(payload));
        applyParams(params, config);
    }

    private void applyParams(Map<String, Object> params, Map<String, Object> config) {
        // A missing path gives an empty API name, and a missing version falls back to "1.0".
        this.apiName = MethodCallArgs.getStringFromMap(config, "path", "");
        this.version = MethodCallArgs.getStringFromMap(config, "version", "1.0");

        String envDomain = null;

        if (config.containsKey("header")) {
            Object rawheader = config.get("header");
            // Created whenever the "header" key exists, even when its value is not a map, so
            // headers is then empty rather than null.
            this.headers = new HashMap<>();
            if (rawheader instanceof Map) {
                Map<String, Object> header = (Map) rawheader;
                for (Map.Entry<String, Object> entry : header.entrySet()) {
                    // Keys starting with "@" are directives rather than real headers
                    if (!entry.getKey().startsWith("@")) {
                        // Each value is resolved against params and then JSON-encoded, so a
                        // resolved String abc is sent as "abc" with the quotes included.
                        this.headers.put(entry.getKey(), JSON.toJSONString(MethodCallArgs.resolveValue(params, entry.getValue())));
                    } else if (entry.getKey().equals("@domain")) {
                        // Chooses a domain by DebugConfig.currentEnv: PPE takes "pre", DAILY takes
                        // "daily", and any other environment takes "prod"; String.valueOf turns a
                        // missing entry into the text "null".
                        Map domain = (Map) entry.getValue();
                        if (StringUtils2.equalsIgnoreNull(DebugConfig.currentEnv, Environment2.PPE.name)) {
                            envDomain = String.valueOf(domain.get("pre"));
                        } else if (StringUtils2.equalsIgnoreNull(DebugConfig.currentEnv, Environment2.DAILY.name)) {
                            envDomain = String.valueOf(domain.get("daily"));
                        } else {
                            envDomain = String.valueOf(domain.get("prod"));
                        }
                    }
                }
            }
        }
        if (config.containsKey("query")) {
            this.queryParams = MethodCallArgs.resolveStringMap(params, config.get("query"));
        }

        // An explicit host takes precedence over @domain; with neither, host stays null.
        if (config.containsKey("host")) {
            this.host = MethodCallArgs.getStringFromMap(config, "host", "");
        } else {
            this.host = envDomain;
        }

        if (config.containsKey("bizName")) {
            this.bizName = MethodCallArgs.getStringFromMap(config, "bizName", "");
        }
        if (config.containsKey("method")) {
            this.method = MethodCallArgs.getStringFromMap(config, "method", "");
        }

        // Both flags are set only by the exact string "true"; any other value leaves them false.
        if ("true".equals(MethodCallArgs.getStringFromMap(config, "originaljson", ""))) {
            originalJson = true;
        }

        if ("true".equals(MethodCallArgs.getStringFromMap(config, "needLogin", ""))) {
            needLogin = true;
        }
    }

    private void startRequest2() {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(apiName);
        mtopRequest.setVersion(version);
        // The data string is built from the resolved query map, which is still null when the
        // config has no "query".
        mtopRequest.setData(ReflectUtil.convertMapToDataStr(queryParams));
        // The needLogin flag is passed as the request's need-ecode setting.
        mtopRequest.setNeedEcode(needLogin);

        MtopBusiness mtopBusiness = MtopManager.shoppingBusiness(mtopRequest);
        // ORIGINALJSON is applied only when the flag is set; otherwise the JSON type from
        // MtopManager.shoppingBusiness stays.
        if (originalJson) {
            mtopBusiness = mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        }

        mtopBusiness.headers(headers)
                .reqMethod(MethodCallArgs.toMethodEnum(this.method))
                .setBizId(bizName)
                .setCustomDomain(host)
                .registerListener(new MtopV2Plugin.BaseMtopListener() {
                    @Override
                    protected void onBytes(byte[] bytes) {
                        // Success always reports retCode as the integer 0 together with the raw
                        // response bytes.
                        Payload payload = new Payload().put(retCodeKey, 0).put(retDataKey, bytes);
                        MtopRequestHandler.this.setResult(MtopRequestHandler.this, Result2.success(payload));
                    }

                    @Override
                    protected void onFailure(String retCode, String retMsg, Object outDo) {
                        // Failure forwards the server's code, message and outDo object unchanged.
                        Payload payload = new Payload().put(retCodeKey, retCode).put(retMsgKey, retMsg).put(retOutDoKey, outDo);
                        MtopRequestHandler.this.setResult(MtopRequestHandler.this, Result2.failure(payload));
                    }

                }).startRequest();
    }

    /**
     * The request starts here, not in the constructor, and every call starts a new request.
     */
    @Override
    public void onListenerAdded(Payload payload) {

        startRequest2();
    }

    /**
     * Each getter reads one key from the Result2 output data; retData is present only in success
     * payloads, while retMsg and retOutDo are present only in failure payloads.
     */
    public static String getRetCode(Result2 payload) {
        return (String) payload.getOutputData().get(retCodeKey);
    }

    public static String getRetMsg(Result2 payload) {
        return (String) payload.getOutputData().get(retMsgKey);
    }

    public static Object getRetOutDo(Result2 payload) {
        return payload.getOutputData().get(retOutDoKey);
    }

    public static byte[] getRetData(Result2 payload) {
        return (byte[]) payload.getOutputData().get(retDataKey);
    }

    /**
     * Returns true unconditionally.
     */
    public static boolean isEnabled() {
        return true;
    }
}
