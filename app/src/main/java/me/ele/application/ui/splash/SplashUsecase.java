/*
 * Fetches splash-screen ad data from one mtop API, choosing the scene through a sceneCode request
 * field, and turns the reply into AdInfo objects. Both fetch methods build a GET request from the
 * current latitude and longitude and send it with a callback. On success, that callback parses
 * data.data.fields, stores the daily show count in Hawk and the threshold in LowDeviceLimiter, and
 * maps each item to a TimedPromotion or O2oCampaign. Each overridden callback ends with one onNext
 * and then onCompleted: null for a missing body or any mtop error, otherwise the list, which may
 * be empty or partial. requestRealTimePlayControl calls the same API with the caller's own
 * callback and does no parsing.
 */
package me.ele.application.ui.splash;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.application.biz.model.O2oCampaign;
import me.ele.application.biz.model.TimedPromotion;
import me.ele.application.ui.splash.limit.LowDeviceLimiter;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.http.mtop.MtopManager;
import me.ele.log.LogFacade;
import me.ele.o2oads.support.DeviceInfo2;
import me.ele.service.address.AddressManager;
import me.ele.service.share2.AdInfo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import rx.Subscriber;

/**
 * The two fetch methods share near-identical request and parsing code, differing only in
 * sceneCode, extInfo and the model class built per item, so this silences the duplicate-code
 * warning; a change to one usually has to be mirrored in the other.
 */
@SuppressWarnings("Duplicates")
public class SplashUsecase {
    /**
     * Read at the start of each method: when a replacement exists for the method's key, the call
     * and its arguments go to it and the body below does not run.
     */
    private static transient IpChange $ipChange;

    /**
     * Every LogFacade.logLong call in this class uses LOG_TAG together with this tag.
     */
    private static final String USECASE_TAG = "SplashUsecaseNew";

    private static final String LOG_TAG = "SplashEle";

    static {
        ReportUtil.addClassCallTime(-1417318177);
    }

    /**
     * Requests the "splashScreen" scene and delivers its items to the subscriber as TimedPromotion
     * objects.
     */
    public static void fetchSplashScreen(final Subscriber<? super List<AdInfo>> subscriber) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43660")) {
            change.ipc$dispatch("43660", new Object[]{subscriber});
            return;
        }
        final MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.eleme.bootup.screen.data.get");
        AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
        double[] latLng = addressManager.getLatLng();
        Map<String, String> paramsMap = new HashMap<String, String>();
        // With fewer than two coordinates the map stays empty, and the request is still sent, as
        // "{}" with no sceneCode.
        if (latLng.length >= 2) {
            paramsMap.put("sceneCode", "splashScreen");
            paramsMap.put("latitude", String.valueOf(latLng[0]));
            paramsMap.put("longitude", String.valueOf(latLng[1]));
            paramsMap.put("districtAdCode", addressManager.getPoiName());
            paramsMap.put("prefectureAdCode", addressManager.getGeohash());
        }
        // All parameters travel as one JSON string in the request data; the coordinates are sent
        // as strings, e.g. 31.2 becomes "31.2".
        String s = JSON.toJSONString(paramsMap);
        request.setData(s);
        request.setVersion("1.0");
        // The request asks for neither the ecode flag nor a session, so it is not tied to a
        // logged-in user.
        request.setNeedEcode(false);
        request.setNeedSession(false);

        MtopManager.MtopCallback2 mtopCallback = new MtopManager.MtopCallback2() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-538134100);
            }

            @Override
            public void onSuccess(int requestId, MtopResponse response, BaseOutDo baseOutDo) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "43630")) {
                    change1.ipc$dispatch("43630", new Object[]{this, requestId, response, baseOutDo});
                    return;
                }
                super.onSuccess(requestId, response, baseOutDo);
                // A reply without a body is reported like an error, as null rather than an empty
                // list, so subscribers must handle both forms.
                if (response == null || response.getBytedata() == null) {
                    LogFacade.logLong(LOG_TAG, USECASE_TAG, Log.INFO, "feedback result: null");
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }
                // Created before the try so that the finally block always has a list to emit,
                // however early parsing stops.
                List<AdInfo> infoList = new ArrayList<>();

                try {
                    // new String(byte[]) decodes with the platform default charset.
                    String jsonStr = new String(response.getBytedata());

                    JSONObject jsonObject = JSON.parseObject(jsonStr);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // If "data" is absent, parsing is skipped and an empty list is emitted. If the
                    // inner data, fields or content is missing, a NullPointerException is thrown
                    // instead, which the catch logs, with the same empty result.
                    if (data != null) {
                        JSONObject nDest = data.getJSONObject("data");
                        JSONObject fieldObject = nDest.getJSONObject("fields");
                        JSONArray jsonArray = fieldObject.getJSONArray("items");
                        // 获取外层计数
                        JSONObject contentObject = fieldObject.getJSONObject("content");
                        String showTimes = contentObject.getString("showTimes");
                        // getIntValue yields 0 when the key is missing, and that 0 is still passed
                        // to updateThreshold.
                        int compareThresholdValue = contentObject.getIntValue("compareThresholdValue");
                        LowDeviceLimiter.getInstance().updateThreshold(compareThresholdValue);
                        String code = fieldObject.getString("code");
                        // Saved before the item loop, so the show count and threshold persist even
                        // when a later item fails to parse.
                        Hawk.put("splash_daily_count", showTimes);

                        // Items are mapped in order. If item i lacks extra, action or content, the
                        // exception ends the loop and only earlier items are emitted. Example:
                        // with three items where the second has no action, the subscriber gets a
                        // list holding only the first.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonItems = jsonArray.getJSONObject(i);
                            JSONObject jsonTimeObject = jsonItems.getJSONObject("extra");
                            JSONObject jsonActionObject = jsonItems.getJSONObject("action");
                            String targetUrl = jsonActionObject.getString("targetUrl");

                            String startTime = jsonTimeObject.getString("beginDateTime");
                            String endTime = jsonTimeObject.getString("endDateTime");
                            JSONObject ads = jsonItems.getJSONObject("content");
                            String str = ads.toJSONString();
                            // content is serialized back to text and read by Gson into the model.
                            // The setters below then copy in the fields that sit outside content:
                            // the times, the id, the shared code and the target URL.
                            TimedPromotion timedPromotion = GsonProvider.getGson().fromJson(str, TimedPromotion.class);
                            String id = jsonItems.getString("id");
                            timedPromotion.setBeginDateTime(startTime);
                            timedPromotion.setEndDateTime(endTime);
                            timedPromotion.setId(id);
                            // code comes from the fields object, so every item in one reply
                            // carries the same value.
                            timedPromotion.setCode(code);
                            timedPromotion.setUrl(targetUrl);
                            // customBtn was filled by Gson from content and is reused here as the
                            // button image.
                            timedPromotion.setBtnImage(timedPromotion.customBtn);
                            // 处理分段数据
                            JSONObject datePartition = jsonTimeObject.getJSONObject("datePartition");
                            // Without datePartition, subPartition keeps whatever Gson set. With
                            // it, a missing subPartitions array throws and ends the loop.
                            if (datePartition != null) {

                                timedPromotion.subPartition = datePartition.getJSONArray("subPartitions").toJavaList(TimedPromotion.Slot.class);
                            }
                            JSONObject logExtInfo = jsonItems.getJSONObject("logExtInfo");
                            if (logExtInfo != null) {
                                // The ad info is kept as the raw string found under logExtInfo.
                                timedPromotion.alsc_ad_info = logExtInfo.getString("alscAdInfo");
                            }
                            infoList.add(timedPromotion);
                        }
                    }
                } catch (Exception e) {
                    // Only the exception message is logged, which may be null; the items parsed so
                    // far still go out from the finally block.
                    LogFacade.logLong(LOG_TAG, USECASE_TAG, Log.INFO, e.getMessage());
                } finally {
                    // Runs after both normal parsing and an exception, so a reply with a body
                    // yields exactly one onNext and one onCompleted.
                    subscriber.onNext(infoList);
                    subscriber.onCompleted();
                }

            }

            @Override
            public void onFailed(int requestId, MtopResponse response) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "43622")) {
                    change1.ipc$dispatch("43622", new Object[]{this, requestId, response});
                    return;
                }
                super.onFailed(requestId, response);
                // Every failure callback below follows this pattern: log the callback name with
                // the request id, then emit null and complete. The subscriber therefore cannot
                // tell the kinds of failure apart.
                LogFacade.logLong(LOG_TAG, USECASE_TAG, Log.INFO, "feedback result: onFailed:" + requestId);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }

            @Override
            public void networkError(int requestId, MtopResponse response) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "43617")) {
                    change1.ipc$dispatch("43617", new Object[]{this, requestId, response});
                    return;
                }
                super.networkError(requestId, response);
                // Network errors are not retried here.
                LogFacade.logLong(LOG_TAG, USECASE_TAG, Log.INFO, "feedback result: networkError:" + requestId);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }

            @Override
            public void requestExpired(int requestId, MtopResponse response) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "43642")) {
                    change1.ipc$dispatch("43642", new Object[]{this, requestId, response});
                    return;
                }
                super.requestExpired(requestId, response);
                // An expired request is not resent; it yields null like the others.
                LogFacade.logLong(LOG_TAG, USECASE_TAG, Log.INFO, "feedback result: requestExpired:" + requestId);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }

            @Override
            public void sessionInvalid(int requestId, MtopResponse response) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "43644")) {
                    change1.ipc$dispatch("43644", new Object[]{this, requestId, response});
                    return;
                }
                super.sessionInvalid(requestId, response);
                // No login or session refresh is attempted before emitting null.
                LogFacade.logLong(LOG_TAG, USECASE_TAG, Log.INFO, "feedback result: sessionInvalid:" + requestId);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }

            @Override
            public void antiBrush(int requestId, MtopResponse response) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "43606")) {
                    change1.ipc$dispatch("43606", new Object[]{this, requestId, response});
                    return;
                }
                super.antiBrush(requestId, response);
                // antiBrush likewise logs and yields null.
                LogFacade.logLong(LOG_TAG, USECASE_TAG, Log.INFO, "feedback result: antiBrush:" + requestId);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }

            @Override
            public void apiLocked(int requestId, MtopResponse response) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "43611")) {
                    change1.ipc$dispatch("43611", new Object[]{this, requestId, response});
                    return;
                }
                super.apiLocked(requestId, response);
                // A locked API is not retried either.
                LogFacade.logLong(LOG_TAG, USECASE_TAG, Log.INFO, "feedback result: apiLocked:" + requestId);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }

            @Override
            public void apiLockedAndRequestQueued(int requestId, MtopResponse response) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "43614")) {
                    change1.ipc$dispatch("43614", new Object[]{this, requestId, response});
                    return;
                }
                super.apiLockedAndRequestQueued(requestId, response);
                // Even when the request is reported as queued, null is emitted and the stream
                // completes here without waiting.
                LogFacade.logLong(LOG_TAG, USECASE_TAG, Log.INFO, "feedback result: apiLockedAndRequestQueued:" + requestId);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        };
        // The business object is built from the request; the original JSON type keeps the raw body
        // that onSuccess reads with getBytedata.
        MtopBusiness mtopBusiness = MtopManager.guideBusiness(request);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.GET);
        SplashLog.logInfo("合约通链路", "请求新巨鳄接口");
        // BaseOutDo is only the declared output type; the callbacks above read the raw bytes, not
        // a parsed object.
        MtopManager.syncRequest(mtopBusiness, BaseOutDo.class, mtopCallback);
    }


    /**
     * Same flow as fetchSplashScreen for the "bootupScreenData" scene. It sends no district or
     * prefecture codes, adds an extInfo object with the local display count and IMEI, and builds
     * O2oCampaign items.
     */
    public static void fetchBootupScreen(final Subscriber<? super List<AdInfo>> subscriber) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43651")) {
            change.ipc$dispatch("43651", new Object[]{subscriber});
            return;
        }
        final MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.eleme.bootup.screen.data.get");
        AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
        double[] latLng = addressManager.getLatLng();
        Map<String, String> paramsMap = new HashMap<String, String>();
        if (latLng.length >= 2) {
            paramsMap.put("sceneCode", "bootupScreenData");
            paramsMap.put("latitude", String.valueOf(latLng[0]));
            paramsMap.put("longitude", String.valueOf(latLng[1]));
            JSONObject obj = new JSONObject();
            String imei = DeviceInfo2.getImei();
            // The key is sent exactly as spelled; its value is SplashCounter.getDisplayCount()
            // boxed as an Integer.
            obj.put("showdTime", Integer.valueOf(SplashCounter.getDisplayCount()));
            // TextUtils.isEmpty treats null and "" alike, so a device without an IMEI sends "0"
            // and the key is always present.
            obj.put("imei", TextUtils.isEmpty(imei) ? "0" : imei);
            // extInfo is nested as a JSON string inside the outer JSON, so its quotes are escaped
            // in the request data, e.g. "extInfo":"{\"imei\":\"0\",...}".
            paramsMap.put("extInfo", obj.toJSONString());
        }
        String s = JSON.toJSONString(paramsMap);
        request.setData(s);
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);

        MtopManager.MtopCallback2 mtopCallback = new MtopManager.MtopCallback2() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-538134099);
            }

            @Override
            public void onSuccess(int requestId, MtopResponse response, BaseOutDo baseOutDo) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "43697")) {
                    change1.ipc$dispatch("43697", new Object[]{this, requestId, response, baseOutDo});
                    return;
                }
                super.onSuccess(requestId, response, baseOutDo);
                if (response == null || response.getBytedata() == null) {
                    LogFacade.logLong(LOG_TAG, USECASE_TAG, Log.INFO, "feedback result: null");
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }
                List<AdInfo> infoList = new ArrayList<>();

                try {
                    String jsonStr = new String(response.getBytedata());

                    JSONObject jsonObject = JSON.parseObject(jsonStr);
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null) {
                        JSONObject nDest = data.getJSONObject("data");
                        JSONObject fieldObject = nDest.getJSONObject("fields");
                        JSONArray jsonArray = fieldObject.getJSONArray("items");
                        // 获取外层计数
                        JSONObject contentObject = fieldObject.getJSONObject("content");
                        String showTimes = contentObject.getString("showTimes");
                        int compareThresholdValue = contentObject.getIntValue("compareThresholdValue");
                        LowDeviceLimiter.getInstance().updateThreshold(compareThresholdValue);
                        String code = fieldObject.getString("code");
                        // As in the splash path, this shares the "splash_daily_count" Hawk key, so
                        // whichever fetch finishes last sets the count.
                        Hawk.put("splash_daily_count", showTimes);
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonItems = jsonArray.getJSONObject(i);
                            JSONObject jsonTimeObject = jsonItems.getJSONObject("extra");
                            JSONObject jsonActionObject = jsonItems.getJSONObject("action");
                            String targetUrl = jsonActionObject.getString("targetUrl");

                            String startTime = jsonTimeObject.getString("beginDateTime");
                            String endTime = jsonTimeObject.getString("endDateTime");
                            JSONObject ads = jsonItems.getJSONObject("content");
                            String str = ads.toJSONString();
                            // Items here become O2oCampaign; the rest of the per-item copying
                            // matches the splash path.
                            O2oCampaign p = GsonProvider.getGson().fromJson(str, O2oCampaign.class);
                            String id = jsonItems.getString("id");
                            p.setBeginDateTime(startTime);
                            p.setEndDateTime(endTime);
                            p.setId(id);
                            p.setCode(code);
                            p.setUrl(targetUrl);
                            p.setBtnImage(p.customBtn);
                            // 处理分段数据
                            JSONObject datePartition = jsonTimeObject.getJSONObject("datePartition");
                            if (datePartition != null) {
                                // Slots are still read as TimedPromotion.Slot, the same type the
                                // splash path uses.
                                p.subPartition = datePartition.getJSONArray("subPartitions").toJavaList(TimedPromotion.Slot.class);
                            }
                            JSONObject logExtInfo = jsonItems.getJSONObject("logExtInfo");
                            if (logExtInfo != null) {
                                p.alsc_ad_info = logExtInfo.getString("alscAdInfo");
                            }
                            // A failure on a later item leaves this and earlier items in the list
                            // that finally emits.
                            infoList.add(p);
                        }
                    }
                } catch (Exception e) {
                    LogFacade.logLong(LOG_TAG, USECASE_TAG, Log.INFO, e.getMessage());
                } finally {
                    // Emitted after both normal parsing and an exception, so the subscriber always
                    // gets a list here, never null.
                    subscriber.onNext(infoList);
                    subscriber.onCompleted();
                }

            }

            @Override
            public void onFailed(int requestId, MtopResponse response) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "43692")) {
                    change1.ipc$dispatch("43692", new Object[]{this, requestId, response});
                    return;
                }
                super.onFailed(requestId, response);
                // As in the splash callback, every failure below logs the request id, emits null
                // and completes.
                LogFacade.logLong(LOG_TAG, USECASE_TAG, Log.INFO, "feedback result: onFailed:" + requestId);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }

            @Override
            public void networkError(int requestId, MtopResponse response) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "43686")) {
                    change1.ipc$dispatch("43686", new Object[]{this, requestId, response});
                    return;
                }
                super.networkError(requestId, response);
                // Network errors are not retried here.
                LogFacade.logLong(LOG_TAG, USECASE_TAG, Log.INFO, "feedback result: networkError:" + requestId);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }

            @Override
            public void requestExpired(int requestId, MtopResponse response) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "43704")) {
                    change1.ipc$dispatch("43704", new Object[]{this, requestId, response});
                    return;
                }
                super.requestExpired(requestId, response);
                LogFacade.logLong(LOG_TAG, USECASE_TAG, Log.INFO, "feedback result: requestExpired:" + requestId);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }

            @Override
            public void sessionInvalid(int requestId, MtopResponse response) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "43713")) {
                    change1.ipc$dispatch("43713", new Object[]{this, requestId, response});
                    return;
                }
                super.sessionInvalid(requestId, response);
                // No session recovery is attempted here.
                LogFacade.logLong(LOG_TAG, USECASE_TAG, Log.INFO, "feedback result: sessionInvalid:" + requestId);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }

            @Override
            public void antiBrush(int requestId, MtopResponse response) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "43671")) {
                    change1.ipc$dispatch("43671", new Object[]{this, requestId, response});
                    return;
                }
                super.antiBrush(requestId, response);
                LogFacade.logLong(LOG_TAG, USECASE_TAG, Log.INFO, "feedback result: antiBrush:" + requestId);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }

            @Override
            public void apiLocked(int requestId, MtopResponse response) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "43675")) {
                    change1.ipc$dispatch("43675", new Object[]{this, requestId, response});
                    return;
                }
                super.apiLocked(requestId, response);
                LogFacade.logLong(LOG_TAG, USECASE_TAG, Log.INFO, "feedback result: apiLocked:" + requestId);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }

            @Override
            public void apiLockedAndRequestQueued(int requestId, MtopResponse response) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "43682")) {
                    change1.ipc$dispatch("43682", new Object[]{this, requestId, response});
                    return;
                }
                super.apiLockedAndRequestQueued(requestId, response);
                // A queued request is not awaited; the stream completes here.
                LogFacade.logLong(LOG_TAG, USECASE_TAG, Log.INFO, "feedback result: apiLockedAndRequestQueued:" + requestId);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        };
        MtopBusiness mtopBusiness = MtopManager.guideBusiness(request);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.GET);
        SplashLog.logInfo("合约通链路", "请求合约通接口");
        // The callback is passed straight into the request call; any further handling is left to
        // MtopManager.
        MtopManager.syncRequest(mtopBusiness, BaseOutDo.class, mtopCallback);
    }

    /**
     * Sends the "realTimePlayControl" scene with the caller's extInfo and hands every reply to the
     * caller's callback unchanged; nothing here parses, logs or signals a subscriber.
     */
    public static void requestRealTimePlayControl(String extInfo, MtopManager.MtopCallback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43655")) {
            change.ipc$dispatch("43655", new Object[]{extInfo, callback});
            return;
        }
        final MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.eleme.bootup.screen.data.get");
        AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
        double[] latLng = addressManager.getLatLng();
        Map<String, String> paramsMap = new HashMap<>();
        // As in the fetch methods, missing coordinates leave out sceneCode and extInfo as well,
        // and "{}" is sent.
        if (latLng.length >= 2) {
            paramsMap.put("sceneCode", "realTimePlayControl");
            paramsMap.put("latitude", String.valueOf(latLng[0]));
            paramsMap.put("longitude", String.valueOf(latLng[1]));
            // extInfo is stored as given. fastjson's default output drops null map values, so a
            // null extInfo is simply absent from the data.
            paramsMap.put("extInfo", extInfo);
        }
        String s = JSON.toJSONString(paramsMap);
        request.setData(s);
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);

        MtopBusiness mtopBusiness = MtopManager.guideBusiness(request);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.GET);
        // The caller's callback receives all outcomes, including the error cases the fetch methods
        // turn into null.
        MtopManager.syncRequest(mtopBusiness, BaseOutDo.class, callback);
    }
}
