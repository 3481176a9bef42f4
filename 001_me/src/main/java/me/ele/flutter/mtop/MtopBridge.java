/*
 * Turns a config map from the caller into a single MTOP network request, runs it as a worker and
 * hands the response back as a Result. The constructor parses the config right away into fields
 * for the API name, version, headers, query, host, business id, HTTP method and flags. Nothing is
 * sent until doCollect runs; sendRequest then builds the request from those fields and registers a
 * callback. The callback stores a success or failure Result through setResult. The static getters
 * read the keyed values back out of that Result's output data.
 */
package me.ele.flutter.mtop;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.base.AppConfig3;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.StringUtils2;
import me.ele.flutter.services.Mtop2Service;
import me.ele.flutter.utils.MethodCallUtils;
import me.ele.progressive.Data2;
import me.ele.progressive.Result;
import me.ele.progressive.worker.Worker2;
import me.ele.progressive.worker.WorkerParameters;
import me.ele.service.address2.Environment2;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ReflectUtil;

public class MtopBridge extends Worker2 {

    /**
     * Output-data keys: a success stores RET_CODE_KEY as the integer 0 plus the raw bytes under
     * RET_DATA_KEY, while a failure stores the code, message and outDo object.
     */
    public static final String RET_DATA_KEY = "retData";

    public static final String RET_CODE_KEY = "retCode";

    public static final String RET_MSG_KEY = "retMsg";

    public static final String RET_OUT_DO_KEY = "retOutDo";

    /**
     * Stays null unless the config has a "header" key, even if that key's value is not a Map.
     */
    private Map<String, String> headers = null;

    private Map<String, String> query = null;

    private String host = null;

    private String apiName = null;

    private String version = null;

    private String bizName = null;

    private String method = null;

    private boolean originalJson = false;

    private boolean needLogin = false;

    /**
     * Only parses the config; the request goes out later, when doCollect is called.
     */
    public MtopBridge(String id, Map<String, Object> data, Map<String, Object> config) {
        super(new WorkerParameters(id));
        applyConfig(data, config);
    }

    /**
     * The API name comes from "path" (default empty) and the version from "version" (default
     * "1.0").
     */
    private void applyConfig(Map<String, Object> data, Map<String, Object> config) {
        String domain = null;

        this.apiName = MethodCallUtils.getString(config, "path", "");
        this.version = MethodCallUtils.getString(config, "version", "1.0");

        if (config.containsKey("header")) {
            Object headerObj = config.get("header");
            this.headers = new HashMap<String, String>();
            if (headerObj instanceof Map) {
                Map headerMap = (Map) headerObj;
                Iterator iterator = headerMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    // Keys starting with "@" are directives, not headers. Other values are
                    // resolved against data and JSON-serialized, so a resolved String such as abc
                    // is sent with surrounding quotes.
                    if (!((String) entry.getKey()).startsWith("@")) {
                        headers.put((String) entry.getKey(), JSON.toJSONString(MethodCallUtils.resolveValue(data, entry.getValue())));
                    } else {
                        // "@domain" picks the host for the current environment
                        if (((String) entry.getKey()).equals("@domain")) {
                            // The value must be a Map, or the cast throws. With the PPE
                            // environment the "pre" entry is used, for example, and a missing
                            // entry becomes the string "null" through String.valueOf.
                            Map domainMap = (Map) entry.getValue();
                            if (StringUtils2.equalsNullSafe(AppConfig3.currentEnv, Environment2.PPE.name)) {
                                domain = String.valueOf(domainMap.get("pre"));
                            } else if (StringUtils2.equalsNullSafe(AppConfig3.currentEnv, Environment2.DAILY.name)) {
                                domain = String.valueOf(domainMap.get("daily"));
                            } else {
                                domain = String.valueOf(domainMap.get("prod"));
                            }
                        }
                    }
                }
            }
        }

        if (config.containsKey("query")) {
            Object queryObj = config.get("query");
            query = MethodCallUtils.resolveStringMap(data, queryObj);
        }

        // Any "host" key wins, even if it yields an empty string, so "@domain" is then ignored.
        if (config.containsKey("host")) {
            this.host = MethodCallUtils.getString(config, "host", "");
        } else {
            this.host = domain;
        }

        if (config.containsKey("bizName")) {
            this.bizName = MethodCallUtils.getString(config, "bizName", "");
        }

        if (config.containsKey("method")) {
            this.method = MethodCallUtils.getString(config, "method", "");
        }

        // Only a value that reads exactly "true" turns a flag on; anything else, including "TRUE",
        // leaves it false.
        if ("true".equals(MethodCallUtils.getString(config, "originaljson", ""))) {
            this.originalJson = true;
        }

        if ("true".equals(MethodCallUtils.getString(config, "needLogin", ""))) {
            this.needLogin = true;
        }
    }

    private void sendRequest() {
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setVersion(version);
        request.setData(ReflectUtil.convertMapToDataStr(query));
        // The needLogin flag is passed on as the request's needEcode setting.
        request.setNeedEcode(this.needLogin);

        MtopBusiness mtopBusiness = MtopManager.shoppingBusiness(request);
        if (originalJson) {
            mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        }
        mtopBusiness.headers(headers)
                .reqMethod(MethodCallUtils.toMethodEnum(method))
                .setBizId(bizName)
                .setCustomDomain(host)
                .registerListener(new Mtop2Service.BaseMtopCallback() {
                    @Override
                    protected void onData(byte[] data) {

                        Data2 outputData = new Data2()
                                .put(RET_CODE_KEY, 0)
                                .put(RET_DATA_KEY, data);
                        // The Result is stored on this worker itself.
                        MtopBridge.this.setResult(MtopBridge.this, Result.success(outputData));

                    }

                    @Override
                    protected void onFailure(String retCode, String retMsg, Object retOutDo) {

                        Data2 outputData = new Data2()
                                .put(RET_CODE_KEY, retCode)
                                .put(RET_MSG_KEY, retMsg)
                                .put(RET_OUT_DO_KEY, retOutDo);
                        MtopBridge.this.setResult(MtopBridge.this, Result.failure(outputData));

                    }
                })
                .startRequest();
    }

    /**
     * The input data is ignored; every request parameter was fixed in the constructor.
     */
    @Override
    public void doCollect(final Data2 inputData) {

        sendRequest();

    }

    /**
     * Reads the code under RET_CODE_KEY, which the failure path sets as a String.
     */
    public static String getRetCode(Result re) {
        return (String) re.getOutputData().get(RET_CODE_KEY);
    }

    public static String getRetMsg(Result re) {
        return (String) re.getOutputData().get(RET_MSG_KEY);
    }

    public static Object getRetOutDo(Result re) {
        return re.getOutputData().get(RET_OUT_DO_KEY);
    }

    public static byte[] getRetData(Result re) {
        return (byte[]) re.getOutputData().get(RET_DATA_KEY);
    }

    public static boolean isSupported() {
        return true;
    }

}
