/*
 * Turns Flutter method calls into remote business requests and sends the outcome back to Dart.
 * onDartCallNative reads the API path, version, query, header and request options from the call.
 * It adds the device location and user id to the query and packs it into the request data. It then
 * starts an MtopBusiness request with an MtopResultListener that holds the Flutter Result. The
 * listener answers Dart with the raw response bytes on success, or with an error whose status is
 * the numeric callback code.
 */
package me.ele.flutter.services;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorlaro.flutter.flutterpage.module.PluginService;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.CollectionUtils2;
import me.ele.flutter.utils.FlutterMethodArgs;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * @Description: mtop服务
 */
public class MtopService extends PluginService {
    /**
     * Checked at the top of each method: when AndroidInstantRuntime.support reports the method's
     * id, the call and its arguments go to $ipChange.ipc$dispatch, and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    public static final String CHANNEL_NAME = "eleme.mtop2";

    static {
        ReportUtil.addClassCallTime(-498651135);
    }

    /**
     * The channel is handed to PluginService, which owns it.
     */
    public MtopService(MethodChannel channel) {
        super(channel);
    }

    @Override
    public void onDartCallNative(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (AndroidInstantRuntime.support($ipChange, "36595")) {
            $ipChange.ipc$dispatch("36595", new Object[]{this, call, result});
            return;
        }
        // Missing arguments take defaults: an empty API name, and version "1.0".
        MtopRequest request = new MtopRequest();
        request.setApiName(FlutterMethodArgs.getString(call, "path", ""));
        request.setVersion(FlutterMethodArgs.getString(call, "version", "1.0"));
        Map<String, String> queryMap = new HashMap<>();
        Map<String, Object> query = FlutterMethodArgs.getMap(call, "query");
        // setNeedEcode is driven by the "needLogin" argument and is false when that argument is
        // absent.
        request.setNeedEcode(FlutterMethodArgs.getBoolean(call, "needLogin", false));
        if (CollectionUtils2.isNotEmpty(query)) {
            for (Map.Entry<String, Object> entry : query.entrySet()) {
                // Every query value is turned into a string, so {"page": 2} becomes "page" → "2",
                // and a null value becomes the text "null".
                queryMap.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // The location keys are written after the caller's query, so they replace any caller
        // values with the same names. They are added only when both the manager and its
        // coordinates are present; geo[0] goes in as latitude and geo[1] as longitude.
        final AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
        if (addressManager != null) {
            double[] geo = addressManager.getLatLng();
            if (geo != null) {
                queryMap.put("latitude", String.valueOf(geo[0]));
                queryMap.put("longitude", String.valueOf(geo[1]));
                queryMap.put("userGeoHash", addressManager.getGeohash());
            }
        }
        final AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade != null) {
            // This is put after the query as well, so it replaces any caller "userId".
            queryMap.put("userId", accountFacade.getUserId());
        }
        // The data string is built only after every key is in queryMap, so later puts would not
        // reach the request.
        request.setData(ReflectUtil.convertMapToDataStr(queryMap));
        // The header map stays null when the call has no header entries, and it is passed on as
        // null.
        Map<String, String> header = null;
        Map<String, Object> paramHeader = FlutterMethodArgs.getMap(call, "header");
        if (CollectionUtils2.isNotEmpty(paramHeader)) {
            header = new HashMap<>();
            for (Map.Entry<String, Object> entry : paramHeader.entrySet()) {
                header.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // In the chain below, the JSON type is set only when "originaljson" is true. After that
        // come the headers, the HTTP method parsed from "method", the biz id, a custom host, and
        // the listener, and then the request starts.
        MtopBusiness business = MtopManager.shoppingBusiness(request);
        (FlutterMethodArgs.getBoolean(call, "originaljson") ? business.setJsonType(JsonTypeEnum.ORIGINALJSON) : business).headers(header).reqMethod(FlutterMethodArgs.toMethodEnum(FlutterMethodArgs.getString(call, "method"))).setBizId(FlutterMethodArgs.getString(call, "bizName")).setCustomDomain(FlutterMethodArgs.getString(call, "host")).registerListener(new MtopResultListener(result)).startRequest();
    }

    public static class MtopResultListener implements IRemoteBaseListener {
        private static transient IpChange $ipChange;
        /**
         * This is the Flutter reply handle for the one request that owns this listener.
         */
        MethodChannel.Result result;

        static {
            ReportUtil.addClassCallTime(1942772699);
            ReportUtil.addClassCallTime(-525336021);
        }

        protected MtopResultListener(MethodChannel.Result result2) {
            this.result = result2;
        }

        @Override
        public final void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
            if (AndroidInstantRuntime.support($ipChange, "36557")) {
                $ipChange.ipc$dispatch("36557", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
            } else if (mtopResponse == null) {
                replyError(String.valueOf(i), null, obj);
            } else {
                replyError(String.valueOf(i), mtopResponse.getRetMsg(), obj);
            }
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object obj) {
            if (AndroidInstantRuntime.support($ipChange, "36515")) {
                $ipChange.ipc$dispatch("36515", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
            } else if (mtopResponse == null) {
                replyError(String.valueOf(i), null, obj);
            } else {
                replyError(String.valueOf(i), mtopResponse.getRetMsg(), obj);
            }
        }

        @Override
        public final void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
            if (AndroidInstantRuntime.support($ipChange, "36537")) {
                $ipChange.ipc$dispatch("36537", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, obj});
            } else {
                replySuccess(mtopResponse.getBytedata());
            }
        }

        /**
         * replySuccess and replyError are the only places that write to result.
         */
        protected void replySuccess(byte[] responseData) {
            if (AndroidInstantRuntime.support($ipChange, "36551")) {
                $ipChange.ipc$dispatch("36551", new Object[]{this, responseData});
            } else {
                this.result.success(responseData);
            }
        }

        protected void replyError(String status, String message, Object details) {
            if (AndroidInstantRuntime.support($ipChange, "36532")) {
                $ipChange.ipc$dispatch("36532", new Object[]{this, status, message, details});
            } else {
                this.result.error(status, message, details);
            }
        }
    }
}
