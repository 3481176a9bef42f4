/*
 * Legacy WindVane bridge plugin that sends an MTOP request described by a JSON string and reports
 * the outcome to the page. The string execute accepts only the send action and hands the result of
 * parseParam to the typed execute, which builds a CommonRequestClient from MtopApiParam and starts
 * it asynchronously. OldH5MtopDetector parses the same shape and can write officialApp and
 * authParam into it. Success is delivered on the main thread, and both outcomes are logged through
 * CommonUtils monitoring under the wopc_mtop_old tag.
 */
package com.taobao.wopccore.wopcsdk.h5.plugin;

import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.common.WopcError;
import com.taobao.wopccore.network.CommonRequestClient;
import com.taobao.wopccore.network.MtopRequestListener;
import com.taobao.wopccore.utils.CommonUtils;
import com.taobao.wopccore.utils.StringUtils;
import com.taobao.wopccore.utils.WindvaneUtils;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

@Deprecated
public class OldWopcMtopPlugin extends WVApiPlugin {

    /**
     * DetectorFactory matches this name, together with the send method, to route calls to
     * OldH5MtopDetector.
     */
    public static final String WV_API_NAME = "OldWopcMtopPlugin";

    /**
     * 调用普通mtop的接口
     */
    @Override
    public boolean execute(String action, String params, final WVCallBackContext wvCallBackContext) {
        // Any other action returns false without touching the callback.
        if (!"send".equals(action)) {
            return false;
        }
        execute(parseParam(params), wvCallBackContext);
        return true;
    }

    /**
     * 调用普通mtop的接口
     */
    protected boolean execute(final MtopApiParam param, final WVCallBackContext wvCallBackContext) {
        // A null param means the string did not parse into an object; the page gets HY_FAILED with
        // PARAM_ERROR data at once, and true is returned on both paths because the callback has
        // been or will be called.
        if (param == null) {
            WVResult result = new WVResult();
            result.setResult("HY_FAILED");
            result.setData(WopcError.ErrorType.PARAM_ERROR.toH5Json());
            wvCallBackContext.error(result);
        } else {
            HashMap<String, String> commonParams = param.buildBusinessParam();
            boolean needLogin = param.mtopApiIsNeedLogin;
            // A present authParam forces needLogin to true even when mtopParam.needLogin was
            // false.
            if(param.authParam != null){//如果有auth参数，标示需要登录用户，代码内部会走到mtop开发者流程
                needLogin = true;
            }
            CommonRequestClient requestClient = new CommonRequestClient.Builder()
                    .setApiName(param.mtopApi)
                    .setApiVersion(param.mtopApiVersion)
                    .setNeedLogin(needLogin)
                    .setCommonParams(commonParams)
                    .setListener(new MtopRequestListener<JSONObject>() {
                        @Override
                        public void onSuccess(final JSONObject response) {
                            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                                @Override
                                public void run() {
                                    WindvaneUtils.callMtopSuccess(param, wvCallBackContext, response.toJSONString());
                                    CommonUtils.moniterSuccess("wopc_mtop_old", "api=" + param.mtopApi,
                                            "param=" + JSON.toJSONString(param));
                                }
                            });
                        }

                        @Override
                        public void onFailure(final MtopResponse response) {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            WindvaneUtils.callMtopError(param, wvCallBackContext, CommonUtils.getErrorData(response), retCode, retMsg);
                            CommonUtils.moniterFail("wopc_mtop_old", retCode, retMsg, "api=" + param.mtopApi,
                                    "param=" + JSON.toJSONString(param));
                        }
                    }).buildRequestClient();
            // The app key becomes the open param only for non-official apps with a non-empty key;
            // official-app requests go without it.
            if (!param.officialApp && !TextUtils.isEmpty(param.appKey)) {
                //一般mtop请求，需要设置openParams
                requestClient.setOpenParam(param.appKey);
            }
            // Both setters act on the built client before executeAysnc starts the request.
            if(param.authParam != null){
                requestClient.setNeedAuth(param.authParam);
            }
            requestClient.executeAysnc();
        }
        return true;

    }


    /*
     * mtop调用时参数结构体
     *
     */
    public static class MtopApiParam {
        public String mtopApi;         //mtop接口名--required
        public String eventName;       //事件命名，用户数据统计
        public String mtopApiUa;       //mtop api需要的ua
        public JSONObject mtopParam;   //mtop api需要的json参数
        public String mtopApiVersion;  //mtop api request version
        /**
         * Package-private and false by default; parseParam sets it from mtopParam.needLogin.
         */
        boolean mtopApiIsNeedLogin = false;//mtop api request need login

        public String appKey;           //mtop通用请求需要的AppKey
        public boolean isAsync;
        public JSONObject authParam;
        public boolean officialApp;

        //构建业务参数列表
        HashMap<String, String> buildBusinessParam() {
            // Returns null when mtopParam is missing or empty, and an empty map when it lacks
            // businessParam; values are stringified with toString and null values skipped, so
            // businessParam {"id":5,"x":null} gives the map {id="5"}.
            HashMap<String, String> commonParams = null;
            if (this.mtopParam != null && !this.mtopParam.isEmpty()) {
                JSONObject businessObject = this.mtopParam.getJSONObject("businessParam");
                commonParams = new HashMap<>();
                if (businessObject != null) {
                    for (String key : businessObject.keySet()) {
                        Object o = businessObject.get(key);
                        if (o != null) {
                            commonParams.put(key, o.toString());
                        }
                    }
                }
            }
            return commonParams;
        }

    }

    /*
     * 解析插件调用参数。
     *
     */
    public static MtopApiParam parseParam(String params) {
        MtopApiParam result = new MtopApiParam();
        JSONObject object = JSONObject.parseObject(params);
        // A null parse result makes the whole method return null, which execute reports as a
        // parameter error.
        if (object == null) {
            return null;
        }
        result.mtopApi = StringUtils.obj2String(object.get("mtopApi"));

        // eventName defaults to empty text when the key is absent, rather than null.
        result.eventName = object.containsKey("eventName") ? object.getString("eventName") : "";
        // getBooleanValue yields false when isAsync is missing.
        result.isAsync = object.getBooleanValue("isAsync");
        result.appKey = object.getString("appKey");

        JSONObject mtopParam = object.getJSONObject("mtopParam");
        // Version, UA, login flag, authParam and officialApp are read only inside this block, so
        // without mtopParam they stay null or false and the version gets no default.
        if(mtopParam != null){
            result.mtopApiUa = StringUtils.obj2String(mtopParam.get("ua"));
            result.mtopApiVersion = StringUtils.obj2String(mtopParam.get("version"));
            // A missing or empty version defaults to "1.0".
            result.mtopApiVersion = TextUtils.isEmpty(result.mtopApiVersion) ? "1.0": result.mtopApiVersion;
            result.mtopApiIsNeedLogin = StringUtils.obj2Boolean(mtopParam.get("needLogin"));
            result.mtopParam = mtopParam;

            // authParam and officialApp are top-level keys, yet they are ignored whenever
            // mtopParam is absent because they are read here.
            result.authParam = object.getJSONObject("authParam");
            result.officialApp = object.getBooleanValue("officialApp");
        }

        return result;
    }
}
