/*
 * Bridges Dart method-channel calls to mtop network requests. onDartCallNative first tries to hand
 * the call to a progressive preload keyed by a header id and reports whether it matched. Otherwise
 * it calls sendRequest, which turns the call's arguments into an MtopRequest, separates "@"
 * control headers from real ones, injects location, geo hash and user id unless disabled, picks a
 * domain and starts the request. The callback classes at the end turn mtop success and failure
 * into a byte array or an error on the Dart result.
 */
package me.ele.flutter.services;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorlaro.flutter.flutterpage.module.PluginService;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.AppConfig3;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.flutter.mtop.MtopBridge;
import me.ele.flutter.utils.ErrorReporter;
import me.ele.flutter.utils.MethodCallUtils;
import me.ele.progressive.Data2;
import me.ele.progressive.ProgressiveListener;
import me.ele.progressive.ProgressiveManager;
import me.ele.progressive.Result;
import me.ele.progressive.worker.AbstractWorker;
import me.ele.progressive.worker.Worker2;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;
import me.ele.service.location.env.ENV;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * Subclasses reuse the static sendRequest with their own listeners.
 */
public class Mtop2Service extends PluginService {

    public static final String CHANNEL_NAME = "eleme.mtop2";

    public Mtop2Service(MethodChannel channel) {
        super(channel);
    }

    @Override
    public void onDartCallNative(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Map<String, Object> header = MethodCallUtils.getMap(call, "header");

        // Progressive preloading is tried only when the bridge is available and the call carries
        // headers; otherwise the call goes straight to a normal request.
        if (MtopBridge.isSupported() && CollectionUtils2.isNotEmpty(header)) {
            String progressiveId = MethodCallUtils.getString(header, "@wm_groot_progressive_id", "");
            if (!TextUtils.isEmpty(progressiveId)) {
                // The listener replies to the Dart result itself when the progressive worker
                // finishes: return data on success, or code, message and out object on failure.
                int dealResult = ProgressiveManager.deal(progressiveId, "WMGROOT",
                        MethodCallUtils.getString(header, "@wm_groot_progressive_tag", ""), new Data2(),
                        new ProgressiveListener() {
                            @Override
                            public void onDataFinish(AbstractWorker abstractWorker, Result result) {
                                this.onResult((Worker2) abstractWorker, result);
                            }

                            public void onResult(Worker2 worker, Result dataResult) {
                                if (dataResult.isSuccess()) {
                                    result.success(MtopBridge.getRetData(dataResult));
                                } else {
                                    result.error(MtopBridge.getRetCode(dataResult), MtopBridge.getRetMsg(dataResult), MtopBridge.getRetOutDo(dataResult));
                                }
                            }
                        });

                // Return codes 0 and 1 count as a match; any other value falls through to a normal
                // request.
                boolean match = dealResult == 0 || dealResult == 1;
                // Reporting is wrapped so an exception from the metric call cannot stop the
                // request path below.
                try {
                    HashMap<String, String> tags = new HashMap<>();
                    tags.put("state", String.valueOf(dealResult));
                    tags.put("match", String.valueOf(match));
                    HashMap<String, Number> measures = new HashMap<>();
                    measures.put("value", match ? 1 : 0);
                    ErrorReporter.reportError("wm_groot_preload_match", measures, tags, new HashMap<>(),
                            LogLevel2.Info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On a match the progressive listener owns the reply, so no second request is sent
                // from here.
                if (match) {
                    return;
                }
            }
        }
        sendRequest(call, new ResultMtopCallback(result));
    }

    /**
     * Builds and starts one mtop request from the call's "header", "query", "path", "version",
     * "needLogin", "originaljson", "host", "method" and "bizName" arguments; results go to the
     * given listener, not straight to a Dart result.
     */
    public static void sendRequest(@NonNull MethodCall call, @NonNull IRemoteBaseListener listener) {
        Map<String, Object> header = MethodCallUtils.getMap(call, "header");
        Map<String, String> mtopHeaders = null;
        boolean useLocation = true;
        boolean useGeo = true;
        boolean useUserId = true;
        String customDomain = null;

        if (CollectionUtils2.isNotEmpty(header)) {
            //将 header 中特殊字符的 key 分离出来
            mtopHeaders = new HashMap<>();
            for (Map.Entry<String, Object> entry : header.entrySet()) {
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key)) {
                    if (key.startsWith("@")) {
                        if (key.startsWith("@no_userid")) { //no_userid header 表示不注入 userid
                            // A value whose string form is "true", such as Boolean true or the
                            // string "true", disables injection, and other values leave it on;
                            // because startsWith is used, a key like "@no_userid_x" matches too.
                            useUserId = !("true".equals(String.valueOf(entry.getValue())));
                        } else if (key.startsWith("@no_location")) { //no_location header 表示不注入 location
                            useLocation = !("true".equals(String.valueOf(entry.getValue())));
                        } else if (key.startsWith("@no_geo")) { //no_geo header 表示不注入 geo
                            useGeo = !("true".equals(String.valueOf(entry.getValue())));
                        } else if (key.startsWith("@domain") && entry.getValue() instanceof Map) { //根据不同环境决定请求域名，从 domain header 中获取
                            Map<?, ?> tmp = (Map<?, ?>) entry.getValue();
                            if (StringUtils2.equalsNullSafe(AppConfig3.env, ENV.PPE.name)) {
                                customDomain = String.valueOf(tmp.get("pre"));
                            } else if (StringUtils2.equalsNullSafe(AppConfig3.env, ENV.DAILY.name)) {
                                customDomain = String.valueOf(tmp.get("daily"));
                            } else {
                                customDomain = String.valueOf(tmp.get("prod"));
                            }
                        }
                    } else {
                        // Keys without "@" are sent as real headers with values turned into
                        // strings, e.g. the number 3 becomes "3"; "@" keys, including the
                        // progressive id and tag, are never forwarded.
                        mtopHeaders.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
        }

        // Values are strings because this map is serialized into the mtop data string below.
        Map<String, String> data = new HashMap<>();
        Map<String, Object> params = MethodCallUtils.getMap(call, "query");

        MtopRequest request = new MtopRequest();
        request.setApiName(MethodCallUtils.getString(call, "path", ""));
        request.setVersion(MethodCallUtils.getString(call, "version", "1.0"));

        // needLogin is passed to setNeedEcode and defaults to false.
        request.setNeedEcode(MethodCallUtils.getBool(call, "needLogin", false));

        if (CollectionUtils2.isNotEmpty(params)) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Query values are stringified; the injected keys written below replace query
                // entries of the same name.
                data.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        if (useLocation || useGeo) {
            AddressService locationService = BaseApplication.getInstance(AddressService.class);
            if (locationService != null) {
                double[] latlng = locationService.getLatLng();
                // Without coordinates neither latitude/longitude nor the geo hash is added, even
                // though the geo hash comes from the city code; index 0 is latitude and index 1
                // longitude.
                if (latlng != null) {
                    if (useLocation) {
                        data.put("latitude", String.valueOf(latlng[0]));
                        data.put("longitude", String.valueOf(latlng[1]));
                    }
                    if (useGeo) {
                        data.put("userGeoHash", locationService.getCityCode());
                    }
                }
            }
        }

        if (useUserId) {
            AccountBridge accountBridge = BaseApplication.getInstance(AccountBridge.class);
            if (accountBridge != null) {
                // Added whenever the account service exists, replacing any "userId" passed in the
                // query.
                data.put("userId", accountBridge.getUserId());
            }
        }

        request.setData(ReflectUtil.convertMapToDataStr(data));

        // The business object carries the request; the headers passed below are null when the call
        // had no header map.
        MtopBusiness business = MtopManager.shoppingBusiness(request);

        //use raw json string
        if (MethodCallUtils.getBool(call, "originaljson")) {
            business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        }
        String domain = MethodCallUtils.getString(call, "host");
        if (!TextUtils.isEmpty(domain)) {
            customDomain = domain; // an explicit host overrides the @domain header
        }

        // customDomain stays null unless an @domain header or the host argument set it.
        business
                .headers(mtopHeaders)
                .reqMethod(MethodCallUtils.toMethodEnum(MethodCallUtils.getString(call, "method")))
                .setBizId(MethodCallUtils.getString(call, "bizName"))
                .setCustomDomain(customDomain)
                .registerListener(listener)
                .startRequest();
    }

    /**
     * Adapter that replies to a Dart result with the raw response bytes or with an error.
     */
    public static class ResultMtopCallback extends BaseMtopCallback {
        MethodChannel.Result result;

        protected ResultMtopCallback(MethodChannel.Result result) {
            this.result = result;
        }

        @Override
        protected void onData(byte[] data) {
            result.success(data);
        }

        @Override
        protected void onFailure(String errorCode, String errorMsg, Object rawResponse) {
            result.error(errorCode, errorMsg, rawResponse);
        }
    }

    /**
     * Maps the three mtop listener outcomes onto two hooks: success passes the response bytes to
     * onData, and both error kinds pass the numeric code as a string plus the response message
     * (null when there is no response) to onFailure. onSuccess and onSystemError are final;
     * onError can still be overridden.
     */
    public static abstract class BaseMtopCallback implements IRemoteBaseListener {
        protected BaseMtopCallback() {
        }

        @Override
        public void onError(int what, MtopResponse response, Object o) {
            if (response == null) {
                this.onFailure(String.valueOf(what), null, o);
            } else {
                this.onFailure(String.valueOf(what), response.getRetMsg(), o);
            }
        }

        @Override
        public final void onSuccess(int what, MtopResponse response, BaseOutDo baseOutDo, Object o) {
            this.onData(response.getBytedata());
        }

        @Override
        public final void onSystemError(int what, MtopResponse response, Object o) {
            if (response == null) {
                this.onFailure(String.valueOf(what), null, o);
            } else {
                this.onFailure(String.valueOf(what), response.getRetMsg(), o);
            }
        }

        protected abstract void onData(byte[] data);

        protected abstract void onFailure(String errorCode, String errorMsg, Object rawResponse);
    }
}
