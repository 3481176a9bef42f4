/*
 * Serves Flutter method calls by sending an Mtop request and replying in two stages.
 * onDartCallNative answers true at once, and the outcome is later pushed to Dart through
 * callDartFunction on the same channel name. Unlike the V2 path, location, geo and user id are
 * always added when available, and every header entry, "@"-prefixed or not, is sent as a header.
 * MtopCallbackListener wraps each outcome in a JSON envelope carrying the key taken from the
 * call's "key" argument, plus status, ret and data fields.
 */
package me.ele.flutter.services;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.lorlaro.flutter.flutterpage.module.PluginService;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.CollectionUtils2;
import me.ele.flutter.utils.MethodCallArgs;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

public class MtopPlugin extends PluginService {
    public static final String MTOP_CHANNEL = "eleme.mtop";

    public MtopPlugin(MethodChannel mls) {
        super(mls);
    }

    @Override
    public void onDartCallNative(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        MtopRequest mtopRequest = new MtopRequest();

        mtopRequest.setApiName(MethodCallArgs.getStringOrDefault(methodCall, "path", ""));
        mtopRequest.setVersion(MethodCallArgs.getStringOrDefault(methodCall, "version", "1.0"));

        Map<String, String> valuesMap = new HashMap<>();
        Map<String, Object> query = MethodCallArgs.getMap(methodCall, "query");
        mtopRequest.setNeedEcode(MethodCallArgs.getBooleanOrDefault(methodCall, "needLogin", false));
        if (CollectionUtils2.isMapNotEmpty(query)) {
            for (Map.Entry<String, Object> entry : query.entrySet()) {
                valuesMap.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        // Coordinates and userGeoHash are added together, and only when both the service and its
        // coordinates exist. They are written after the query copy, so they overwrite same-named
        // query entries.
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        if (addressService != null) {
            double[] latlng = addressService.getLatLng();
            if (latlng != null) {
                valuesMap.put("latitude", String.valueOf(latlng[0]));
                valuesMap.put("longitude", String.valueOf(latlng[1]));
                valuesMap.put("userGeoHash", addressService.getCityId());
            }
        }

        AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
        if (accountService != null) {
            valuesMap.put("userId", accountService.getUserId());
        }

        mtopRequest.setData(ReflectUtil.convertMapToDataStr(valuesMap));

        Map<String, Object> header = MethodCallArgs.getMap(methodCall, "header");
        Map<String, String> headers = null;
        if (CollectionUtils2.isMapNotEmpty(header)) {
            headers = new HashMap<>();
            for (Map.Entry<String, Object> entry : header.entrySet()) {
                // Keys are copied without filtering, and values are stringified.
                headers.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        MtopBusiness mtopBusiness = MtopManager.shoppingBusiness(mtopRequest);
        mtopBusiness.headers(headers)
                .reqMethod(MethodCallArgs.toMethodEnum(MethodCallArgs.getString(methodCall, "method")))
                .setBizId(MethodCallArgs.getString(methodCall, "bizName"))
                .setCustomDomain(MethodCallArgs.getString(methodCall, "host"))
                .registerListener(new MtopCallbackListener((String) methodCall.argument("key")) {
                    @Override
                    protected void onSuccessJson(JSONObject result) {
                        callDartFunction(MTOP_CHANNEL, result, null);
                    }

                    @Override
                    protected void onErrorJson(JSONObject error) {
                        callDartFunction(MTOP_CHANNEL, error, null);
                    }
                }).startRequest();

        // Replies before the network result exists, so true only means the request was started.
        result.success(true);
    }

    /**
     * Subclasses override onSuccessJson and onErrorJson, while the Mtop callbacks build the
     * envelope and forward it.
     */
    public static class MtopCallbackListener implements IRemoteBaseListener {
        private String key;

        protected MtopCallbackListener(String key) {
            this.key = key;
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            // With no response, the callback's int code becomes status and retCode and retMsg are
            // null. Otherwise status is the response code, paired with the response's retCode and
            // retMsg.
            if (mtopResponse == null) {
                onErrorJson(buildResultWithStatus(key, "FAILURE", i, null, null, null));
            } else {
                onErrorJson(buildResultWithStatus(key, "FAILURE", mtopResponse.getResponseCode(), mtopResponse.getRetCode(), mtopResponse.getRetMsg(), null));
            }
        }

        @Override
        public final void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            if (mtopResponse.getBytedata() != null) {
                JSON json = null;
                try {
                    // Clearing UseBigDecimal from the default features makes fastjson parse
                    // decimals as Double rather than BigDecimal. A parse failure leaves json null,
                    // and success is still reported.
                    json = (JSON) JSON.parseObject(new String(mtopResponse.getBytedata(), StandardCharsets.UTF_8), JSONObject.class, JSON.DEFAULT_PARSER_FEATURE & ~Feature.UseBigDecimal.mask);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If onSuccessJson throws, the exception is printed and the code goes on to call
                // it a second time with null data.
                try {
                    onSuccessJson(buildResult(key, "SUCCESS", json));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Also reached when the body is null, giving a success envelope with null data.
            onSuccessJson(buildResult(key, "SUCCESS", null));
        }

        @Override
        public final void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            if (mtopResponse == null) {
                onErrorJson(buildResultWithStatus(key, "FAILURE", i, null, null, null));
            } else {
                onErrorJson(buildResultWithStatus(key, "FAILURE", mtopResponse.getResponseCode(), mtopResponse.getRetCode(), mtopResponse.getRetMsg(), null));
            }
        }

        /**
         * Success envelopes always carry status 0 and have no retCode or retMsg fields.
         */
        private JSONObject buildResult(String key, String status, JSON data) {
            JSONObject result = new JSONObject();
            result.put("key", key);
            result.put("status", 0);
            result.put("ret", status);
            result.put("data", data);
            return result;
        }

        private JSONObject buildResultWithStatus(String key, String ret, int status, String retCode, String retMsg, JSON data) {
            JSONObject result = new JSONObject();
            result.put("key", key);
            result.put("status", status);
            result.put("ret", ret);
            result.put("retCode", retCode);
            result.put("retMsg", retMsg);
            result.put("data", data);
            return result;
        }

        /**
         * Empty by default, so a listener that overrides neither hook discards every result.
         */
        protected void onSuccessJson(JSONObject result) {

        }

        protected void onErrorJson(JSONObject error) {

        }
    }
}
