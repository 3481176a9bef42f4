/*
 * Serves Flutter method calls by either answering from a progressive preload worker or sending a
 * fresh Mtop request. onDartCallNative first looks in the call's header for a progressive id. When
 * the request handler is enabled and the registry reports state 0 or 1, the worker's listener is
 * left to answer Dart and no request is sent. Otherwise sendMtopRequest builds an MtopRequest from
 * the call's path, version, query and header, drops "@"-prefixed control keys, adds location and
 * user fields unless they are switched off, and lets a ResultChannelListener reply.
 * BaseMtopListener folds the three Mtop callbacks into two hooks: raw bytes or failure.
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
import me.ele.base.DebugConfig;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.flutter.mtop.MtopRequestHandler;
import me.ele.flutter.utils.AnswersReporter;
import me.ele.flutter.utils.MethodCallArgs;
import me.ele.progressive.Payload;
import me.ele.progressive.Result2;
import me.ele.progressive.ChainRegistry;
import me.ele.progressive.ResultListener;
import me.ele.progressive.worker.BaseTask;
import me.ele.progressive.worker.ProgressiveWorker;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address2.Environment2;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

@SuppressWarnings("unchecked")
public class MtopV2Plugin extends PluginService {
    public static final String MTOP2_CHANNEL = "eleme.mtop2";

    public MtopV2Plugin(MethodChannel mls) {
        super(mls);
    }

    @Override
    public void onDartCallNative(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        // The header map also carries control keys. sendMtopRequest reads it again, so the same
        // keys affect both the preload path and the request path.
        Map<String, Object> header = MethodCallArgs.getMap(methodCall, "header");
        if (MtopRequestHandler.isEnabled() && CollectionUtils2.isMapNotEmpty(header)) {
            String progressiveId = MethodCallArgs.getStringFromMap(header, "@wm_groot_progressive_id", "");

            if (!TextUtils.isEmpty(progressiveId)) {
                // A missing tag is passed as an empty string rather than null, and the returned
                // state decides whether the preload result is used.
                int state = ChainRegistry.startWorker(progressiveId,
                        "WMGROOT",
                        MethodCallArgs.getStringFromMap(header, "@wm_groot_progressive_tag", ""),
                        new Payload(),
                        new ResultListener() {
                            @Override
                            public void onDataFinish(BaseTask worker, Result2 result2) {
                                onProgressiveData((ProgressiveWorker) worker, result2);
                            }

                            public void onProgressiveData(ProgressiveWorker progressiveWorker, Result2 result2) {
                                // Both branches answer the original Dart result, so once a worker
                                // matches, this listener is the only thing that replies.
                                if (result2.isSuccess()) {
                                    result.success(MtopRequestHandler.getRetData(result2));
                                } else {
                                    result.error(MtopRequestHandler.getRetCode(result2), MtopRequestHandler.getRetMsg(result2), MtopRequestHandler.getRetOutDo(result2));
                                }
                            }
                        });

                // Only states 0 and 1 count as a hit. Any other value, for example 2 or -1, falls
                // through to a normal request below.
                boolean match = state == 0 || 1 == state;

                // Reporting is wrapped so that a failure to log the match metric cannot stop the
                // method from going on.
                try {
                    HashMap<String, String> values = new HashMap<>();
                    values.put("state", String.valueOf(state));
                    values.put("match", String.valueOf(match));

                    HashMap<String, Number> nums = new HashMap<>();
                    // The number is 1 on a hit and 0 on a miss, mirroring the "match" string.
                    nums.put("value", match ? 1 : 0);

                    AnswersReporter.reportWaimaiError("wm_groot_preload_match", nums, values, new HashMap<String, Object>(), LogLevel2.Info);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On a hit the method returns without replying, because the listener above owns
                // the reply.
                if (match) {
                    return;
                }
            }
        }

        // Reached when preload is disabled, the header is empty, there is no progressive id, or
        // the state did not match.
        sendMtopRequest(methodCall, new ResultChannelListener(result));
    }

    /**
     * Public and static, so the request building can be driven with any listener, and that
     * listener receives every outcome.
     */
    @SuppressWarnings("unchecked")
    public static void sendMtopRequest(@NonNull MethodCall methodCall, @NonNull final IRemoteBaseListener remoteBaseListener) {
        Map<String, Object> header = MethodCallArgs.getMap(methodCall, "header");

        MtopRequest mtopRequest = new MtopRequest();

        mtopRequest.setApiName(MethodCallArgs.getStringOrDefault(methodCall, "path", ""));
        // The version falls back to 1.0 when the call gives none, and the API name falls back to
        // an empty string.
        mtopRequest.setVersion(MethodCallArgs.getStringOrDefault(methodCall, "version", "1.0"));


        // Each flag starts on and is cleared only by a matching control key in the header.
        boolean addLocation = true;
        boolean addGeo = true;
        boolean addUserId = true;
        String domain = null;

        Map<String, String> headers = null;

        if (CollectionUtils2.isMapNotEmpty(header)) {
            headers = new HashMap<>();
            for (Map.Entry<String, Object> entry : header.entrySet()) {
                String key = entry.getKey();
                // Entries with empty keys are dropped entirely, neither sent nor read as flags.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // keys starting with "@" are control flags and are not sent as headers
                if (key.startsWith("@")) {
                    // Matching is by prefix, and the value is compared through String.valueOf.
                    // Either a boolean true or the string "true" turns the field off, while false
                    // or any other value leaves it on. "@" keys that match no branch, such as the
                    // progressive id and tag, are silently dropped.
                    if (key.startsWith("@no_userid")) {
                        addUserId = !"true".equals(String.valueOf(entry.getValue()));
                    } else if (key.startsWith("@no_location")) {
                        addLocation = !"true".equals(String.valueOf(entry.getValue()));
                    } else if (key.startsWith("@no_geo")) {
                        addGeo = !"true".equals(String.valueOf(entry.getValue()));
                    } else if (key.startsWith("@domain") && entry.getValue() instanceof Map) {
                        Map<String, Object> map = (Map<String, Object>) entry.getValue();
                        if (StringUtils2.equalsIgnoreNull(DebugConfig.env, Environment2.PPE.name)) {
                            domain = String.valueOf(map.get("pre"));
                        } else if (StringUtils2.equalsIgnoreNull(DebugConfig.env, Environment2.DAILY.name)) {
                            domain = String.valueOf(map.get("daily"));
                        } else {
                            domain = String.valueOf(map.get("prod"));
                        }
                    }
                } else {
                    // Non-control values are stringified, so a numeric 5 is sent as "5".
                    headers.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        Map<String, String> valuesMap = new HashMap<>();
        Map<String, Object> query = MethodCallArgs.getMap(methodCall, "query");
        // The needLogin argument sets setNeedEcode and defaults to false.
        mtopRequest.setNeedEcode(MethodCallArgs.getBooleanOrDefault(methodCall, "needLogin", false));
        // Query values are copied first, so the location and user fields added below overwrite any
        // query entry with the same name.
        if (CollectionUtils2.isMapNotEmpty(query)) {
            for (Map.Entry<String, Object> entry : query.entrySet()) {
                valuesMap.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        // Location and geo share one coordinate lookup. If the service or its coordinates are
        // missing, neither is added, not even userGeoHash, which comes from getCityId rather than
        // from the coordinates.
        if (addLocation || addGeo) {
            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            if (addressService != null) {
                double[] latlng = addressService.getLatLng();
                if (latlng != null) {
                    if (addLocation) {
                        // Index 0 is taken as latitude and index 1 as longitude.
                        valuesMap.put("latitude", String.valueOf(latlng[0]));
                        valuesMap.put("longitude", String.valueOf(latlng[1]));
                    }

                    if (addGeo) {
                        valuesMap.put("userGeoHash", addressService.getCityId());
                    }
                }
            }
        }

        if (addUserId) {
            AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
            if (accountService != null) {
                valuesMap.put("userId", accountService.getUserId());
            }
        }

        // The data string is built only after every field is in place, so later changes to
        // valuesMap would not reach the request.
        mtopRequest.setData(ReflectUtil.convertMapToDataStr(valuesMap));
        MtopBusiness business = MtopManager.shoppingBusiness(mtopRequest);

        // Without originaljson, the business keeps whatever JSON type shoppingBusiness gave it.
        if (MethodCallArgs.getBoolean(methodCall, "originaljson")) {
            business = business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        }

        String host = MethodCallArgs.getString(methodCall, "host");

        // An explicit host always wins over any domain chosen from the "@domain" header.
        if (!TextUtils.isEmpty(host)) {
            domain = host;
        }


        // headers stays null when the call had no header entries.
        business.headers(headers)
                .reqMethod(MethodCallArgs.toMethodEnum(MethodCallArgs.getString(methodCall, "method")))
                .setBizId(MethodCallArgs.getString(methodCall, "bizName"))
                .setCustomDomain(domain)
                .registerListener(remoteBaseListener)
                .startRequest();
    }

    /**
     * Hands the raw response bytes to Dart unchanged, leaving decoding to the Dart side. Errors
     * pass through the code, the message and the callback's extra object.
     */
    public static class ResultChannelListener extends BaseMtopListener {
        MethodChannel.Result result;

        protected ResultChannelListener(MethodChannel.Result result) {
            this.result = result;
        }

        @Override
        protected void onBytes(byte[] bytes) {
            result.success(bytes);
        }

        @Override
        protected void onFailure(String errorCode, String errMsg, Object info) {
            result.error(errorCode, errMsg, info);
        }
    }

    /**
     * Routes both onError and onSystemError into onFailure with the integer code as a string, so
     * 404 becomes "404", and with a null message when there is no response. onSuccess and
     * onSystemError are final, so only onError can be overridden.
     */
    public abstract static class BaseMtopListener implements IRemoteBaseListener {
        protected BaseMtopListener() {
        }

        protected abstract void onFailure(String errorCode, String errMsg, Object info);

        protected abstract void onBytes(byte[] bytes);

        @Override
        public final void onSystemError(int code, MtopResponse mtopResponse, Object o) {
            if (mtopResponse == null) {
                onFailure(String.valueOf(code), null, o);
            } else {
                onFailure(String.valueOf(code), mtopResponse.getRetMsg(), o);
            }
        }

        @Override
        public final void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            // Only the byte body is forwarded, and the parsed BaseOutDo is ignored.
            onBytes(mtopResponse.getBytedata());
        }

        @Override
        public void onError(int code, MtopResponse mtopResponse, Object o) {
            if (mtopResponse == null) {
                onFailure(String.valueOf(code), null, o);
            } else {
                onFailure(String.valueOf(code), mtopResponse.getRetMsg(), o);
            }
        }
    }
}
